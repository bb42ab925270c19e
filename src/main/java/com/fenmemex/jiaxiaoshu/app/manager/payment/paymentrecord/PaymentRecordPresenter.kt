/*
 * Pages through the reported payments into one list that a single RowAdapter shows, and lets a
 * waiting payment be confirmed. loadData attaches the adapter and then refreshes. refreshData and
 * loadMoreData both go through load, which replaces the list on page 1 and appends on any other
 * page. load then records the page and tells the view whether more pages exist. Rows are drawn by
 * bind, and confirming posts the chosen end date and reloads from page 1.
 */
package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentrecord

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.activity.ShowBigImage
import com.fenmemex.jiaxiaoshu.app.manager.payment.payTypeName
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import java.util.Calendar

/**
 * The payments parents reported, newest first, PAGE_SIZE a page: the course, the way and amount,
 * the voucher and the remark. A payment that waits is confirmed with the day the student is now
 * paid until.
 */
class PaymentRecordPresenter : BasePresenter<PaymentRecordContract.View>() {
    /**
     * Shared by reference with the adapter, so it is cleared and filled in place and never
     * replaced.
     */
    private val records = ArrayList<JSONObject>()
    /**
     * The last page that arrived; loadMoreData asks for the one after it.
     */
    private var page = 1
    private val adapter = RowAdapter(R.layout.item_payment_record, records, { view, record -> bind(view, record) })

    fun loadData() {
        mView?.initRecyclerView(1, adapter)
        refreshData()
    }

    fun refreshData() = load(1)

    fun loadMoreData() = load(page + 1)

    /**
     * The parameter shadows the field, which is set only once the answer arrives, so a failed
     * request leaves the page count unchanged.
     */
    private fun load(page: Int) {
        post(UrlConfig.teacher + TeacherUrlMoDular.getPaymentRecordList.modular, ApiManager.setpage_size(page, PAGE_SIZE)) {
            val list = JSON.parseArray(it, JSONObject::class.java)
            // Page 1 replaces the list: a refresh after three pages drops 30 rows before adding
            // the new 10.
            if (page == 1) records.clear()
            records.addAll(list)
            this.page = page
            adapter.notifyDataSetChanged()
            // A short page, such as 7 of 10, ends paging; a full page of 10 still allows one more
            // request, which may come back empty.
            if (list.size < PAGE_SIZE) mView?.disableLoadmore()
            mView?.resetRecycle()
        }
    }

    private fun bind(view: View, record: JSONObject) {
        view.findViewById<TextView>(R.id.item_pr_title).text = record.getString("stu_name") + " · " + record.getString("course_name")
        view.findViewById<TextView>(R.id.item_pr_info).text =
                payTypeName(record.getString("pay_type")) + " ￥" + record.getString("net_accept") + " · " + record.getString("add_time")
        view.findViewById<TextView>(R.id.item_pr_remark).text = record.getString("remarks")
        val voucher = view.findViewById<ImageView>(R.id.item_pr_img)
        ImageLoader.loadImage(mContext, record.getString("img"), voucher)
        voucher.setOnClickListener {
            mContext?.startActivity(Intent(mContext, ShowBigImage::class.java).putExtra("remotepath", record.getString("img")))
        }
        val state = view.findViewById<TextView>(R.id.item_pr_state)
        // Any is_finsh other than "1", a missing one included, counts as waiting.
        val waiting = record.getString("is_finsh") != "1"
        state.text = if (waiting) "确认收款" else "已确认 · 到期" + record.getString("trust_out_time")
        state.isEnabled = waiting
        // Rows are recycled, so a confirmed record clears the listener that a waiting record may
        // have left on this view.
        state.setOnClickListener(if (waiting) View.OnClickListener { confirm(record) } else null)
    }

    /** Asks for the day the student is paid until, then confirms the payment. */
    private fun confirm(record: JSONObject) {
        // The picker opens on today's date.
        val today = Calendar.getInstance()
        val dialog = DatePickerDialog(mContext, { _, year, month, day ->
            val input = JSONObject()
            input["pay_id"] = record.getString("pay_id")
            // The picker's months count from 0, so month 2 with day 5 is sent as -03-05, with the
            // year padded to four digits.
            input["trust_out_time"] = String.format("%04d-%02d-%02d", year, month + 1, day)
            post(UrlConfig.headmaster + HeadmasterUrlMoDular.surePayment.modular, ApiManager.getjsonobject(ApiManager.sigencode(input))) {
                // The reload starts again from page 1, so the confirmed row shows its end date,
                // and pages past the first must be loaded again.
                refreshData()
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        dialog.setTitle("缴费到期日期")
        dialog.show()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
