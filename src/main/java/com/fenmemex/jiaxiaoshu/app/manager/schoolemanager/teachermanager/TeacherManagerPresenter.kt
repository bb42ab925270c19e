/*
 * Lists the organization's teachers and adds new ones. loadTeachers fetches the list and binds one
 * RowAdapter row per AuTeacherModel. A row can open one of two screens, and each receives only the
 * teacher's user_id. A teacher can be added in two ways: through the form, or through
 * importTeacher, which reads a picked contact in two queries. Both ways end in joinTeacher, which
 * any BasePresenter can call, so AddTeacherPresenter shares it. The list reloads after an import,
 * and also on any REFREASHTEACHERLIST event, which AddTeacherPresenter posts after its own add.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.addteacher.AddTeacherActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherinfo.TeacherInfoActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherpremiss.TeacherPremissActivity
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.model.AuTeacherModel
import io.reactivex.functions.Consumer

/**
 * The organization's teachers: a row opens the teacher's profile, its "权限" the permissions. A
 * teacher is added by hand (AddTeacherActivity) or from the phone's contacts; the list reloads on
 * REFREASHTEACHERLIST.
 */
class TeacherManagerPresenter : BasePresenter<BaseXRecycleViewContract.View>() {
    /**
     * The subscription is made once, when the presenter is built, so any later REFREASHTEACHERLIST
     * post reloads the list; its payload (AddTeacherPresenter sends the phone) is ignored.
     */
    init {
        RxBus.subscribe("REFREASHTEACHERLIST", Consumer<Any> { loadTeachers() })
    }

    fun loadTeachers() {
        // No parameters are sent (PutNull), and the response text is parsed as a list of
        // AuTeacherModel, one row each.
        post(UrlConfig.teacher + TeacherUrlMoDular.getTeacherOfOrganization.modular, ApiManager.PutNull()) {
            mView?.initRecyclerView(RowAdapter(R.layout.item_schoole_row, JSON.parseArray(it, AuTeacherModel::class.java), { view, teacher ->
                view.findViewById<TextView>(R.id.item_row_title).text = teacher.realname
                // The right text "权限" has its own click listener, which opens the permissions
                // screen; a tap on the rest of the row runs the last lambda and opens the profile.
                view.findViewById<TextView>(R.id.item_row_right).text = "权限"
                view.findViewById<TextView>(R.id.item_row_right).setOnClickListener { open(TeacherPremissActivity::class.java, teacher) }
            }) { teacher -> open(TeacherInfoActivity::class.java, teacher) })
            mView?.resetRecycle()
        }
    }

    private fun open(screen: Class<*>, teacher: AuTeacherModel) {
        // Both screens get the teacher as user_id under the extra "teacher_id", the key they must
        // read it by.
        mContext?.startActivity(Intent(mContext, screen).putExtra("teacher_id", teacher.user_id))
    }

    /** By hand, or picked from the contacts. */
    fun addTeacher() {
        // which is the item's index: 0 opens the form, and 1 asks the view to pick a contact,
        // whose Uri importTeacher then takes.
        AlertDialog.Builder(mContext).setTitle("添加老师").setItems(arrayOf("手动添加", "从通讯录导入")) { _, which ->
            if (which == 0) {
                mContext?.startActivity(Intent(mContext, AddTeacherActivity::class.java))
            } else {
                mView?.selectPhone()
            }
        }.show()
    }

    /** The contact picked: their name and first phone number (its last 11 digits) join as a teacher. */
    fun importTeacher(uri: Uri) {
        // This needs an attached context; with a null mContext the !! throws before any query.
        val resolver = mContext!!.contentResolver
        // id, name and phone stay empty when a query has no row, and joinTeacher is still called
        // with whatever they hold.
        var id = ""
        var name = ""
        var phone = ""
        // The first query reads the contact's _ID and display name; the phone query below selects
        // Phone rows whose CONTACT_ID equals that id.
        resolver.query(uri, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) {
                id = it.getString(0)
                name = it.getString(1) ?: ""
            }
        }
        resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", arrayOf(id), null)?.use {
            if (it.moveToFirst()) {
                // Example: "+86 138-0013-8000" keeps its digits "8613800138000", and takeLast(11)
                // leaves "13800138000"; a shorter number is kept whole.
                phone = (it.getString(0) ?: "").replace(Regex("[^0-9]"), "").takeLast(11)
            }
        }
        // The list reloads only through this callback, after the add request returns.
        joinTeacher(name, phone) { loadTeachers() }
    }
}

/** The teacher of this name and phone joins the principal's organization. */
fun BasePresenter<*>.joinTeacher(name: String, phone: String, done: () -> Unit) {
    // The body holds just realname and phone, and it goes through sigencode and getjsonobject
    // before posting.
    val teacher = JSONObject()
    teacher["realname"] = name
    teacher["phone"] = phone
    post(UrlConfig.headmaster + HeadmasterUrlMoDular.addTeacher.modular, ApiManager.getjsonobject(ApiManager.sigencode(teacher))) {
        done()
    }
}
