/*
 * Builds today's feedback rows for the child in studentId. The noon record is requested first, and
 * the night record is requested in its callback, so both answers are parsed together. Each known
 * field is then paired with its label and its record's heading. Only the fields with text become
 * rows, noon items first, in the order listed, and parentRows shows them.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentfeedback

import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.parent.parentRows
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.model.StudentNightModel
import com.fenmemex.jiaxiaoshu.model.StudentRoonModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's noon and night feedback the school wrote for the child: a row for each item written, as
 * the parents' daily pages name them (student id 0: the parent's first child).
 */
class ParentFeedBackPresenter : BasePresenter<BaseXRecycleViewContract.View>() {
    private var studentId = 0

    fun setStudentId(studentId: Int) {
        this.studentId = studentId
    }

    fun loadData() {
        // Today is taken from the device clock as yyyy-MM-dd, and the same string is sent in both
        // requests.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        // Both requests send the same studentId and date; only the URL differs.
        post(UrlConfig.guardian + GuardianUrlMoDular.getStudentDailyRoonInfoByDate.modular,
                ApiManager.getStudentDailyInfoByDate(studentId.toString(), today)) { noonRecord ->
            post(UrlConfig.guardian + GuardianUrlMoDular.getStudentDailyNightInfoByDate.modular,
                    ApiManager.getStudentDailyInfoByDate(studentId.toString(), today)) { nightRecord ->
                val noon = JSON.parseObject(noonRecord, StudentRoonModel::class.java)
                // A null parse, as from an empty answer, leaves noon or night null, and every item
                // of that record is then dropped below.
                val night = JSON.parseObject(nightRecord, StudentNightModel::class.java)
                // Each item becomes (label, heading, value) with "->" turned into "：". For
                // example, night_dinner "吃得很好->两碗饭" gives the row 晚餐情况, 晚托反馈, 吃得很好：两碗饭. A null or
                // empty value gives no row, so a day with nothing written shows an empty list.
                val rows = listOf("午托反馈" to listOf("午餐情况" to noon?.noon_lunch, "午休情况" to noon?.noon_rest,
                        "水果点心" to noon?.noon_snap, "午托总结" to noon?.noon_overview),
                        "晚托反馈" to listOf("水果点心" to night?.night_snap, "晚餐情况" to night?.night_dinner,
                                "看书" to night?.read_book, "画画" to night?.drawing, "玩耍" to night?.play,
                                "做作业" to night?.do_homework, "其他" to night?.other, "已完成作业" to night?.homework_done,
                                "未完成作业" to night?.homework_none, "晚托总结" to night?.night_overview,
                                "作业辅导总结" to night?.homework_overview))
                        .flatMap { (record, items) ->
                            // a value such as "吃得很好->两碗饭" is its kind and its detail
                            items.filter { !it.second.isNullOrEmpty() }.map { Triple(it.first, record, it.second!!.replace("->", "：")) }
                        }
                // The rows use parentRows, so the label is the title, the heading is the right
                // text, and the value is the content.
                mView?.initRecyclerView(parentRows(rows))
                mView?.resetRecycle()
            }
        }
    }
}
