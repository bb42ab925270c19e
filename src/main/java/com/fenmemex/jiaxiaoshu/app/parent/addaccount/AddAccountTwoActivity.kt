/*
 * Form for adding a sub-account to a student from a name and a phone number. The number can be
 * typed in or picked from the system contacts. Picking starts ACTION_PICK with request code 1123.
 * On success, the returned contact URI goes to the presenter via setContactUri. requestPhone
 * writes a number back into the phone field.
 */
package com.fenmemex.jiaxiaoshu.app.parent.addaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.parent.child.addchild.AddAccountContract
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_addaccounttwo.*

class AddAccountTwoActivity : BaseActivity<AddAccountPresenter>(), AddAccountContract.View {


    override fun getLayoutID(): Int {
        return R.layout.activity_addaccounttwo
    }

    override fun initEventAndData() {
        mPresenter?.setStudentId(intent.getIntExtra("student_id",0))
        mPresenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("添加子账户")
    }

    override fun initPresenter() {
        mPresenter = AddAccountPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initClick() {
        setOnClick(activity_aat_btn) {
            // Both fields are passed exactly as entered.
            mPresenter?.addAccount(activity_aat_name.text.toString(), activity_aat_phone.text.toString())
        }
        setOnClick(activity_aat_toconnectlist) {
            selectPhone()
        }
    }

    override fun requestPhone(phone: String) {
        activity_aat_phone.setText(phone)
    }

    fun selectPhone() {
        // 获取系统全部联系人

        startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),1123)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a completed pick forwards a URI. A cancelled pick leaves the phone field
            // unchanged.
            1123 -> if (resultCode == Activity.RESULT_OK) {
                mPresenter?.setContactUri(data?.data!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
