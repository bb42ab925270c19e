/*
 * Sends the user to the system camera or image picker and turns the answer into a local file path
 * for takeSuccess. takePhoto keeps the camera's target in cameraFile so that onActivityResult can
 * read it back, and the two request codes tell the answers apart. A result other than RESULT_OK,
 * or an answer that yields no path, never reaches takeSuccess.
 */
package com.fenmemex.jiaxiaoshu.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.jph.takephoto.model.TImage
import com.jph.takephoto.model.TResult
import java.io.File

/**
 * Base of the screens that add a picture: takePhoto(0) starts the camera, takePhoto(1) the
 * gallery; the picture's file path comes back through takeSuccess(TResult) (a gallery picture is
 * copied into the cache first when it is no file).
 */
open class TakePhotoActivity<P> : BaseActivity<P>() {
    val mContext: Context
        get() = this

    private var cameraFile: File? = null

    fun takePhoto(type: Int) {
        if (type == 0) {
            // Uses the external cache when there is one and the internal cache otherwise; the
            // millisecond stamp gives each shot its own file.
            val file = File(externalCacheDir ?: cacheDir, "takephoto_${System.currentTimeMillis()}.jpg")
            cameraFile = file
            // The camera app writes straight into that file through the FileProvider URI, which
            // the write flag lets it open.
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FILE_AUTHORITY, file))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY)
        }
    }

    fun takePhotoByType(pickType: Int) = takePhoto(pickType)

    open fun takeSuccess(result: TResult) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val path = when (requestCode) {
            // A missing or empty file means the camera wrote nothing, so there is no path.
            REQUEST_CAMERA -> cameraFile?.takeIf { it.length() > 0 }?.path
            // A file URI is used as it is; any other URI is copied into cacheDir, and a stream
            // that cannot be opened gives no path.
            REQUEST_GALLERY -> data?.data?.let { uri ->
                if (uri.scheme == "file") uri.path else contentResolver.openInputStream(uri)?.use { input ->
                    val file = File(cacheDir, "takephoto_${System.currentTimeMillis()}.jpg")
                    file.outputStream().use { input.copyTo(it) }
                    file.path
                }
            }
            else -> null
        }
        if (path != null) takeSuccess(TResult(TImage(path)))
    }

    companion object {
        const val REQUEST_CAMERA = 6701
        const val REQUEST_GALLERY = 6702
        /** The authority of the app's MyFileProvider (AndroidManifest.xml). */
        const val FILE_AUTHORITY = "com.fenmemex.jiaxiaoshu.fileprovider"
    }
}
