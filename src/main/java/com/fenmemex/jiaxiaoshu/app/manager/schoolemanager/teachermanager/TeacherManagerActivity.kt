/*
 * Lists the school's teachers on a recycler-view screen and offers two ways to add one. Tapping
 * the right-hand title text calls the presenter's addTeacher. The selectPhone callback opens the
 * system contact picker, and a successful pick is passed to importTeacher. Every presenter call
 * uses ?., so it does nothing until initPresenter has bound and attached one.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.base.BaseXRecycleViewAvtivity

class TeacherManagerActivity : BaseXRecycleViewAvtivity<TeacherManagerPresenter>(), BaseXRecycleViewContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_teachermanager
    }

    override fun initEventAndData() {
        presenter?.loadTeachers()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("老师管理")
        setRightText("添加")
    }


    override fun initPresenter() {
        bindPresenter(TeacherManagerPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        super.initClick()
        setClickListener(findViewById<TextView>(R.id.tv_right)) {
            presenter?.addTeacher()
        }
    }

    /**
     * Opens the contacts list for the user to pick from; the chosen contact returns through
     * onActivityResult tagged with PICK_PHONE_CODE.
     */
    override fun selectPhone() {
        val pickContact = Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(pickContact, PICK_PHONE_CODE)
    }

    companion object {
        const val PICK_PHONE_CODE = 1123//请求码
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick arrives with RESULT_CANCELED, and results for other request codes fall
        // through, so neither reaches the presenter.
        if (requestCode == PICK_PHONE_CODE && resultCode == RESULT_OK) {
            presenter?.importTeacher(data?.data!!)
        }
        // The base class's onActivityResult still runs for every result, including the ones
        // handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
