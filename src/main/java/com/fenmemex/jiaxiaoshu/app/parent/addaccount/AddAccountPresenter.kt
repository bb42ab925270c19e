package com.fenmemex.jiaxiaoshu.app.parent.addaccount

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.parent.child.addchild.AddAccountContract
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * The family accounts of a child (student id 0: the parent's first child): the list, with a last
 * row that opens the form; the form adds one by name and phone, the phone typed or picked from the
 * contacts, and shows the list again.
 */
class AddAccountPresenter : BasePresenter<AddAccountContract.View>() {
    private var studentId = 0
    /**
     * This is null until initRecyclerView runs. A screen without a list still calls loadData,
     * which then draws nothing.
     */
    private var list: RecyclerView? = null

    fun setStudentId(studentId: Int) {
        this.studentId = studentId
    }

    fun initRecyclerView(list: RecyclerView) {
        this.list = list
        list.layoutManager = LinearLayoutManager(mContext)
        loadData()
    }

    /** The child's accounts, into the list where the screen has one. */
    fun loadData() {
        post(UrlConfig.guardian + GuardianUrlMoDular.getFamilyAccountList.modular, ApiManager.student_id(studentId.toString())) {
            // A null parse becomes an empty list. The empty JSONObject appended last has no name
            // or phone, so it reads 添加子账户 and "+", and only that row opens the form.
            list?.adapter = RowAdapter(R.layout.item_schoole_row, JSON.parseArray(it, JSONObject::class.java).orEmpty() + JSONObject(), { view, account ->
                view.findViewById<TextView>(R.id.item_row_title).text = account.getString("name") ?: "添加子账户"
                view.findViewById<TextView>(R.id.item_row_right).text = account.getString("phone") ?: "+"
            }) { account ->
                if (account.isEmpty()) mContext?.startActivity(Intent(mContext, AddAccountTwoActivity::class.java).putExtra("student_id", studentId))
            }
        }
    }

    /** The server checks the name and phone. */
    fun addAccount(name: String, phone: String) {
        val account = JSONObject()
        // The id is sent as a string, as the list request sends it.
        account["student_id"] = studentId.toString()
        account["name"] = name
        account["phone"] = phone
        post(UrlConfig.guardian + GuardianUrlMoDular.addFamilyAccount.modular, ApiManager.getjsonobject(ApiManager.sigencode(account))) {
            // CLEAR_TOP drops the screens above an existing list screen, which then starts again
            // and reloads; the form then finishes.
            mContext?.startActivity(Intent(mContext, AddAccountActivity::class.java).putExtra("student_id", studentId)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            (mContext as? Activity)?.finish()
        }
    }

    /** The contact picked: its first phone number (its last 11 digits) goes into the form. */
    fun setContactUri(uri: Uri) {
        val resolver = mContext!!.contentResolver
        // This is null when the picked uri has no row.
        val id = resolver.query(uri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
        val phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", arrayOf(id), null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
        // A contact with no number gives an empty field; "139-1234-5678" gives "13912345678".
        mView?.requestPhone(phone.orEmpty().replace(Regex("[^0-9]"), "").takeLast(11))
    }
}
