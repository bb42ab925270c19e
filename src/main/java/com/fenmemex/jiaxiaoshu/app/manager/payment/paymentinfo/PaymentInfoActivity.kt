/*
 * Shows three payment-method entries, and tapping one opens PaymentInfoAddActivity with an integer
 * "type" extra: 1 for api_wechat, 0 for api_ali and 2 for api_bank. The presenter is created and
 * attached during setup, but this screen never calls it, and initEventAndData does nothing.
 */
package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo

import android.content.Intent
import android.os.Bundle

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo.addinfo.PaymentInfoAddActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_paymentinfo.*

/** 填写收款信息 */
class PaymentInfoActivity : BaseActivity<PaymentInfoPresenter>(), PaymentInfoContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_paymentinfo
    }

    override fun initEventAndData() {
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("填写收款信息")
    }

    override fun initPresenter() {
        setPresenter(PaymentInfoPresenter())
        // getPresenter() is null-safe, so attachView would be silently skipped if setPresenter had
        // not run first.
        getPresenter()?.attachView(this, this)
    }

    override fun initClick() {
        //微信支付（Wechat Pay）
        setClickListener(api_wechat) {
            // The three listeners differ only in the type value, so a new payment method needs a
            // new view, a new listener and a new type code.
            startActivity(
                Intent().setClass(this, PaymentInfoAddActivity::class.java)
                    .putExtra("type", 1)
            )
        }
        //支付宝支付（Alipay）
        setClickListener(api_ali) {
            startActivity(
                Intent().setClass(this, PaymentInfoAddActivity::class.java)
                    .putExtra("type", 0)
            )
        }
        //网银支付（Online banking）
        setClickListener(api_bank) {
            startActivity(
                Intent().setClass(this, PaymentInfoAddActivity::class.java)
                    .putExtra("type", 2)
            )
        }
    }
}
