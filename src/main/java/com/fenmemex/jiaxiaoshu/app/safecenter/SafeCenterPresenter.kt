/*
 * Fills the safety screen's list with two fixed rows and routes each tap by the row's text. The
 * password row opens FlowActivity with the password fragment and an extra 1. The phone row opens
 * FlowActivity with the phone-check fragment.
 */
package com.fenmemex.jiaxiaoshu.app.safecenter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.activity.FlowActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.fragment.ForgetpasswordFrame
import com.fenmemex.jiaxiaoshu.fragment.VerifyPhoneFragent

/** Changing the password (by SMS code) and the phone, with the safety screens the Java settings open. */
class SafeCenterPresenter : BasePresenter<SafeCenterContract.View>() {
    /**
     * The presenter must have its context before this call, since both the layout manager and the
     * row taps use mContext.
     */
    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = RowAdapter(R.layout.item_schoole_row, listOf("更改密码", "修改手机号码"),
                { view, title -> view.findViewById<TextView>(R.id.item_row_title).text = title }) {
            // The match is on the title string itself, so changing a row's text also means
            // changing this comparison; any other title goes to the phone screen.
            if (it == "更改密码") FlowActivity.startThis(mContext, it, 1, ForgetpasswordFrame::class.java.name)
            else FlowActivity.startThis(mContext, it, VerifyPhoneFragent::class.java.name)
        }
    }
}
