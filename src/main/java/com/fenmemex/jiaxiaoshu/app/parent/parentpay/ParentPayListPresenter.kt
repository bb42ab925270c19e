/*
 * Builds the payment list from two requests. The payment-info post gives the child's row and one
 * row per course. loadPaidRows then fetches the paid records, and showRows binds the three groups
 * in that order. A course row that is not reported opens the pay-way screen with its course id.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect.ParentPaySelectActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.bean.StuPaymentInfoBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * The child's payments: the day it is paid until, the courses of its school to pay (one reported
 * and not yet confirmed is submitted), then those paid.
 */
class ParentPayListPresenter : BasePresenter<BaseXRecycleViewContract.View>() {

    fun loadData() {
        post(UrlConfig.guardian + GuardianUrlMoDular.getStuPaymentInfo.modular, ApiManager.PutNull()) {
            val info = JSON.parseObject(it, StuPaymentInfoBean::class.java)
            // An out_day that is not a whole number leaves the state text empty: "-3" gives 已过期3天
            // and "5" gives 剩余5天.
            val days = info.out_day.toLongOrNull()
            // An empty trust_out_time shows the unpaid text in place of a date.
            val child = PayRow(info.stu_name + " · 到期 " + (info.trust_out_time.takeIf { it.isNotEmpty() } ?: "未缴费"),
                    if (days == null) "" else if (days < 0) "已过期${-days}天" else "剩余${days}天")
            val courses = info.course_list.map { course ->
                PayRow(course.course_name + " ￥" + course.course_price, if (course.isask == 1) "已提交" else "去缴费") {
                    // A tap on a row whose isask is 1 opens nothing.
                    if (course.isask != 1) {
                        mContext?.startActivity(Intent(mContext, ParentPaySelectActivity::class.java).putExtra("pay_id", course.course_id))
                    }
                }
            }
            // The rows are bound only inside the paid-list callback, so the view gets the child,
            // course and paid rows together in one call.
            loadPaidRows { paid -> showRows(listOf(child) + courses + paid) }
        }
    }
}
