/*
 * Edits one receiving account of the school. The "type" extra, 1 when absent, sets the title and
 * the presenter's type. For type 2 it also swaps the QR section for the bank fields. Loading runs
 * from initEventAndData through the presenter back into showInfo. A tap on the QR picture makes
 * the presenter call btnPickByTake, and the taken photo goes back to the presenter to upload and
 * returns through showQrcode. Save hands over all four text fields, and saved closes the screen.
 */
package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo.addinfo

import android.os.Bundle
import android.view.View
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.TakePhotoActivity
import com.fenmemex.jiaxiaoshu.bean.GetQrcodeBean
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.jph.takephoto.model.TResult
import kotlinx.android.synthetic.main.activity_paymentinfoadd.*

/** 收款信息: the school's WeChat ("type" 1) or Alipay (0) QR picture and account, or its bank account (2). */
class PaymentInfoAddActivity : TakePhotoActivity<PaymentInfoAddPresenter>(), PaymentInfoAddContract.View {

    override fun getLayoutID(): Int = R.layout.activity_paymentinfoadd

    override fun initPresenter() {
        presenter = PaymentInfoAddPresenter()
        presenter?.attachView(this, this)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        // The presenter chooses its wx_ or ali_ keys and its bank branch from this type, so it is
        // stored there as well as read here.
        val type = intent.getIntExtra("type", 1)
        presenter?.type = type
        setTitleText(when (type) {
            1 -> "微信收款信息"
            0 -> "支付宝收款信息"
            else -> "银行卡收款信息"
        })
        setRightText("保存")
        if (type == 2) {
            apia_qrcode_ll.visibility = View.GONE
            apia_bank_ll.visibility = View.VISIBLE
        }
    }

    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun initClick() {
        apia_qrcode_iv.setOnClick {
            presenter?.addImage()
        }
        setOnClick(findViewById(R.id.tv_right)) {
            // All four fields are sent every time; the presenter posts only those that belong to
            // its type.
            presenter?.save(apia_account_edt.text.toString(), apia_bank_num_edt.text.toString(),
                    apia_bank_name_edt.text.toString(), apia_bank_own_edt.text.toString())
        }
    }

    override fun showInfo(bean: GetQrcodeBean) {
        // Any type other than 1, the bank type 2 included, fills the Alipay account and picture
        // here; for 2 that section is hidden.
        if (intent.getIntExtra("type", 1) == 1) {
            apia_account_edt.setText(bean.wx_account)
            showQrcode(bean.wx_qrcode)
        } else {
            apia_account_edt.setText(bean.ali_account)
            showQrcode(bean.ali_qrcode)
        }
        apia_bank_num_edt.setText(bean.bank_num)
        apia_bank_name_edt.setText(bean.bank_name)
        apia_bank_own_edt.setText(bean.bank_own)
    }

    override fun showQrcode(url: String) {
        // An empty address loads nothing and keeps the picture already shown.
        if (url.isNotEmpty()) ImageLoader.loadImage(this, url, apia_qrcode_iv)
    }

    override fun btnPickByTake(pickType: Int) {
        takePhotoByType(pickType)
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        // Only the original path is uploaded; a result without an image or a path does nothing.
        result.image?.originalPath?.let { presenter?.uploadImage(it) }
    }

    override fun saved() {
        finish()
    }
}
