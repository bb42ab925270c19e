/*
 * Lets the user pick a payment method: each of three buttons opens the pay-detail screen with a
 * numeric type and passes on this screen's own pay_id extra, which becomes 0 when absent.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect

import android.content.Intent
import android.os.Bundle

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect.parentpayselectdetail.ParentPaySelectDetailActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_payselect.*

class ParentPaySelectActivity : BaseActivity<ParentPaySelectPresenter>(), ParentPaySelectContract.View {
    override fun initPresenter() {
        // attach follows setPresenter so that it acts on the new instance.
        setPresenter(ParentPaySelectPresenter())
        presenter?.attach(this, this)
    }

    override fun getLayoutID(): Int = R.layout.activity_payselect

    // Nothing is loaded here, since this screen only routes on to the detail screen.
    override fun initEventAndData() {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("选择支付方式")
    }

    override fun initClick() {
        // The type codes passed on are 0 for WeChat Pay, 1 for Alipay and 2 for UnionPay.
        setOnClick(api_wechat) {
            //微信支付
            startActivity(Intent().setClass(this, ParentPaySelectDetailActivity::class.java)
                    .putExtra("type", 0)
                    .putExtra("pay_id", intent.getIntExtra("pay_id", 0)))
        }
        setOnClick(api_ali) {
            //ali 支付
            startActivity(Intent().setClass(this, ParentPaySelectDetailActivity::class.java)
                    .putExtra("type", 1)
                    .putExtra("pay_id", intent.getIntExtra("pay_id", 0)))
        }
        setOnClick(api_bank) {
            //银联支付
            startActivity(Intent().setClass(this, ParentPaySelectDetailActivity::class.java)
                    .putExtra("type", 2)
                    .putExtra("pay_id", intent.getIntExtra("pay_id", 0)))
        }
    }
}
