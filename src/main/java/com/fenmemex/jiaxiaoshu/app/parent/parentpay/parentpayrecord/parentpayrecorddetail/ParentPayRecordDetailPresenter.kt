/*
 * Loads one payment record. setPayId stores the id, and loadData sends it as pay_id in a signed
 * JSON body, then passes the parsed record to the view.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord.parentpayrecorddetail

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.AlreadyPaidRecordBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/** One payment of the child. */
class ParentPayRecordDetailPresenter : BasePresenter<ParentPayRecordDetailContract.View>() {
    /**
     * Stays 0 until setPayId is called, so loadData must come after setPayId, or the request asks
     * for pay_id 0.
     */
    private var payId = 0

    fun setPayId(payId: Int) {
        this.payId = payId
    }

    fun loadData() {
        val input = JSONObject()
        input["pay_id"] = payId
        post(UrlConfig.guardian + GuardianUrlMoDular.getAlreadyPaidRecord.modular, ApiManager.getjsonobject(ApiManager.sigencode(input))) {
            mView?.initContent(JSON.parseObject(it, AlreadyPaidRecordBean::class.java))
        }
    }
}
