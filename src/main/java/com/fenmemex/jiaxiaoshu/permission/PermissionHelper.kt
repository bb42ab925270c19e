/*
 * Turns Android runtime permission requests into RxJava streams. ensureEach makes each upstream
 * item call request, which answers granted permissions at once and leaves the rest waiting on
 * PublishSubjects held by one headless fragment. The fragment is found or added by tag, asks
 * Android, and in onRequestPermissionsResult pushes one result into each waiting subject and
 * completes it. Results are concatenated in the order the permissions were passed.
 */
package com.fenmemex.jiaxiaoshu.permission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

/**
 * Runtime permissions as RxJava: a headless fragment asks Android and receives the answers.
 */
class PermissionHelper(private val activity: Activity) {

    /** One result per permission, for every item upstream. */
    fun ensureEach(vararg permissions: String): ObservableTransformer<String, PermissionResult> =
            ObservableTransformer { upstream -> upstream.flatMap { request(*permissions) } }

    private fun request(vararg permissions: String): Observable<PermissionResult> {
        // The fragment must exist before any subject is stored or any request is made, because it
        // both owns the subjects and receives the callback.
        val fragment = fragment()
        val results = permissions.map { name ->
            if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                // A granted permission needs no dialog, so its rationale flag is false.
                Observable.just(PermissionResult(name, true, false))
            } else {
                // getOrPut reuses a subject that is already waiting for this name, so overlapping
                // requests for one permission share the same answer.
                fragment.subjects.getOrPut(name) { PublishSubject.create() }
            }
        }
        // Only names not yet granted are sent; if CAMERA is granted and STORAGE is not, only
        // STORAGE is asked and CAMERA's result is emitted at once.
        val asked = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (asked.isNotEmpty()) fragment.requestPermissions(asked.toTypedArray(), REQUEST_CODE)
        // concat subscribes to the sources one by one, so results come out in argument order and
        // each result waits until the earlier subjects complete.
        return Observable.concat(results)
    }

    private fun fragment(): PermissionFragment {
        val manager = activity.fragmentManager
        (manager.findFragmentByTag(TAG) as? PermissionFragment)?.let { return it }
        val fragment = PermissionFragment()
        // commitNow adds the fragment at once, so requestPermissions can be called on it right
        // away, and the tag lets later calls find the same fragment.
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    class PermissionFragment : Fragment() {
        val subjects = HashMap<String, PublishSubject<PermissionResult>>()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { i, name ->
                val subject = subjects.remove(name) ?: return@forEachIndexed
                subject.onNext(PermissionResult(name, grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(name)))
                subject.onComplete()
            }
        }
    }

    companion object {
        private const val TAG = "PermissionHelper"
        /**
         * The fragment ignores callbacks with any other request code, so every request made
         * through it must use this value.
         */
        private const val REQUEST_CODE = 42
    }
}
