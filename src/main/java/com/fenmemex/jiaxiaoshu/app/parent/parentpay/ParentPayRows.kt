package com.fenmemex.jiaxiaoshu.app.parent.parentpay

import android.content.Intent
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord.parentpayrecorddetail.ParentPayRecordDetailActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.bean.AlreadyPaidBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/** A row of the parent's payment lists: its text, its state, and what a tap opens. */
class PayRow(val title: String, val state: String, val open: () -> Unit = {})

/** The child's payments, newest first; each opens its record. */
fun BasePresenter<*>.loadPaidRows(done: (List<PayRow>) -> Unit) {
    post(UrlConfig.guardian + GuardianUrlMoDular.getAlreadyPaidList.modular, ApiManager.PutNull()) {
        // is_finsh is compared with the string "1". Any other value, or none, shows the payment as
        // waiting.
        done(JSON.parseArray(it, AlreadyPaidBean::class.java).map { paid ->
            PayRow(paid.content, if (paid.is_finsh == "1") "已确认" else "待确认") {
                mContext?.startActivity(Intent(mContext, ParentPayRecordDetailActivity::class.java).putExtra("pay_id", paid.pay_id))
            }
        })
    }
}

/** The rows in the list of the screen, the refresh over. */
fun BasePresenter<BaseXRecycleViewContract.View>.showRows(rows: List<PayRow>) {
    // Every row uses the shared row layout with its title and state. A tap runs the row's own
    // action, which does nothing by default.
    mView?.initRecyclerView(RowAdapter(R.layout.item_schoole_row, rows, { view, row ->
        view.findViewById<TextView>(R.id.item_row_title).text = row.title
        view.findViewById<TextView>(R.id.item_row_right).text = row.state
    }) { it.open() })
    mView?.resetRecycle()
}
