package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo.addinfo

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.app.manager.payment.pickPicture
import com.fenmemex.jiaxiaoshu.app.manager.payment.uploadPicture
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetQrcodeBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * One receiving account of the school, by type: 1 WeChat and 0 Alipay (a QR picture and the
 * account), 2 a bank (number, bank and holder), stored under the keys of GetQrcodeBean.
 */
class PaymentInfoAddPresenter : BasePresenter<PaymentInfoAddContract.View>() {
    var type = 1
    /**
     * Used only for types 0 and 1. Type 1 gives "wx_qrcode"; any other type gives "ali_qrcode".
     */
    private val prefix: String
        get() = if (type == 1) "wx_" else "ali_"
    /**
     * The address saved with the account. It starts as the stored one from loadData, and each
     * upload replaces it.
     */
    private var qrcode = ""

    fun loadData() {
        post(UrlConfig.getQrcode, ApiManager.PutNull()) {
            val bean = JSON.parseObject(it, GetQrcodeBean::class.java)
            // A missing picture counts as "", so save sends an empty address rather than null.
            qrcode = (if (type == 1) bean.wx_qrcode else bean.ali_qrcode) ?: ""
            mView?.showInfo(bean)
        }
    }

    fun addImage() = pickPicture { mView?.btnPickByTake(it) }

    fun uploadImage(path: String) = uploadPicture(path) {
        qrcode = it
        mView?.showQrcode(it)
    }

    /** The server checks what is needed and says what is missing. */
    fun save(account: String, bankNum: String, bankName: String, bankOwn: String) {
        val input = JSONObject()
        input["type"] = type
        // Only the keys of this type are sent, so the other accounts are not part of the request.
        if (type == 2) {
            input["bank_num"] = bankNum
            input["bank_name"] = bankName
            input["bank_own"] = bankOwn
        } else {
            input[prefix + "qrcode"] = qrcode
            input[prefix + "account"] = account
        }
        post(UrlConfig.headmaster + HeadmasterUrlMoDular.setQrcode.modular, ApiManager.getjsonobject(ApiManager.sigencode(input))) {
            mView?.saved()
        }
    }
}
