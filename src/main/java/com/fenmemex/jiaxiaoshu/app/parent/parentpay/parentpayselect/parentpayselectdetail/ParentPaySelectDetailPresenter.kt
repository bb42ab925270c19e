package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect.parentpayselectdetail

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.app.manager.payment.pickPicture
import com.fenmemex.jiaxiaoshu.app.manager.payment.savePicture
import com.fenmemex.jiaxiaoshu.app.manager.payment.sharePicture
import com.fenmemex.jiaxiaoshu.app.manager.payment.uploadPicture
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.ParentPayListActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetQrcodeBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * Paying a course (payId) outside the app, by payType 1 Alipay, 2 WeChat, 3 bank: the school's
 * receiving account, and the voucher picture and remark that tell the school it is paid.
 */
class ParentPaySelectDetailPresenter : BasePresenter<ParentPaySelectDetailContract.View>() {
    /**
     * The screen sets both before submitRemark, and both are sent as they stand.
     */
    var payId = 0
    var payType = 0
    /**
     * Set by uploadPicture's callback. It stays empty until an upload completes, and is sent empty
     * if none has.
     */
    private var voucher = ""

    fun loadData() {
        post(UrlConfig.getQrcode, ApiManager.PutNull()) {
            mView?.setQrcode(JSON.parseObject(it, GetQrcodeBean::class.java))
        }
    }

    fun addImage() = pickPicture { mView?.btnPickByTake(it) }

    /**
     * A later upload replaces the earlier one, so only the last voucher is submitted.
     */
    fun uploadImage(path: String) = uploadPicture(path) { voucher = it }

    fun saveQrcode(url: String) = savePicture(url)

    fun shareQrcode(url: String) = sharePicture(url)

    /** Sends the voucher and remark; the payment list then shows the course waiting. */
    fun submitRemark(remark: String) {
        val input = JSONObject()
        input["pay_id"] = payId
        input["pay_type"] = payType
        input["img"] = voucher
        input["remarks"] = remark
        post(UrlConfig.guardian + GuardianUrlMoDular.submitPayment.modular, ApiManager.getjsonobject(ApiManager.sigencode(input))) {
            // CLEAR_TOP closes the screens above the payment list already on the stack. This
            // screen is then finished too.
            mContext?.startActivity(Intent(mContext, ParentPayListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            (mContext as? Activity)?.finish()
        }
    }
}
