/*
 * Lists the campuses and sends a parent's choice. initRecycleView sets the layout manager, then
 * loads the campuses and binds each SchoolListBean as its school name and principal's name. A tap
 * on a row sends only that campus's school_id. When that request returns, a toast shows and the
 * screen closes.
 */
package com.fenmemex.jiaxiaoshu.app.parent.child.addchild

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.schoole.AddChildContract
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.SchoolListBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.view.XToast

/**
 * The campuses to choose from, with their principal: a tap asks the campus to take the parent's
 * child, which its principal approves.
 */
class AddChildPresenter : BasePresenter<AddChildContract.View>() {
    fun initRecycleView(list: RecyclerView) {
        // The layout manager is set before the request, so the adapter can show as soon as the
        // answer arrives.
        list.layoutManager = LinearLayoutManager(mContext)
        post(UrlConfig.guardian + GuardianUrlMoDular.getOrganizationList.modular, ApiManager.PutNull()) {
            // orEmpty turns a null parse, such as from an empty answer, into an empty list, so an
            // adapter is still set.
            list.adapter = RowAdapter(R.layout.item_schoole_row, JSON.parseArray(it, SchoolListBean::class.java).orEmpty(), { view, school ->
                view.findViewById<TextView>(R.id.item_row_title).text = school.school_name
                view.findViewById<TextView>(R.id.item_row_right).text = school.mana_name
            }) { school ->
                post(UrlConfig.guardian + GuardianUrlMoDular.bindStudentToOrganization.modular,
                        ApiManager.bindStudentToOrganization(school.school_id)) {
                    // The screen closes only when mContext is an Activity; otherwise just the
                    // toast shows.
                    XToast.show("已提交申请，请等待校长审核")
                    (mContext as? Activity)?.finish()
                }
            }
        }
    }
}
