package com.fenmemex.jiaxiaoshu.app.parent.parentleave

import android.app.Activity
import android.app.DatePickerDialog
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** A leave request of the parent's child: from a start to an end date, with a reason; the school sees it. */
class ParentLeavePresenter : BasePresenter<ParentLeaveContract.View>() {
    /**
     * This one format writes the shown dates, parses them back and sends them.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /** The start (0) and end (1) dates. */
    private val dates = arrayOf(format.format(Date()), format.format(Date()))

    /** Both dates start as today. */
    fun loadData() {
        mView?.showDate(0, dates[0])
        mView?.showDate(1, dates[1])
    }

    /** Picks the start (0) or end (1) date, from the one it shows. */
    fun selectDate(type: Int) {
        val shown = Calendar.getInstance()
        // dates[type] is only ever written in format's pattern, so parse reads it back.
        shown.time = format.parse(dates[type])
        DatePickerDialog(mContext!!, DatePickerDialog.OnDateSetListener { _, year, month, day ->
            dates[type] = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)
            mView?.showDate(type, dates[type])
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** The server checks the reason and the dates; once it has the request, the screen closes. */
    fun submitLeave(reason: String) {
        val leave = JSONObject()
        // Both dates are sent as they are shown, yyyy-MM-dd.
        leave["start_date"] = dates[0]
        leave["end_date"] = dates[1]
        leave["reason"] = reason
        post(UrlConfig.guardian + GuardianUrlMoDular.submitStudentLeave.modular, ApiManager.getjsonobject(ApiManager.sigencode(leave))) {
            (mContext as? Activity)?.finish()
        }
    }
}
