/*
 * Shows the payment details for the method a parent picked, then collects a receipt photo and a
 * remark to submit. The intent's "type" extra chooses the screen: a WeChat or Alipay QR code that
 * can be saved or shared, or bank account text. The presenter gets the pay id and a remapped pay
 * type, loads the data, and hands it back through setQrcode. img_pic carries the loaded QR link to
 * the tap and long-press handlers.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect.parentpayselectdetail

import android.os.Bundle
import android.view.View
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.TakePhotoActivity
import com.fenmemex.jiaxiaoshu.bean.GetQrcodeBean
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.fenmemex.jiaxiaoshu.tools.LogUtil
import com.bumptech.glide.Glide
import com.jph.takephoto.model.TResult
import kotlinx.android.synthetic.main.activity_parentselectdetail.*

class ParentPaySelectDetailActivity : TakePhotoActivity<ParentPaySelectDetailPresenter>(), ParentPaySelectDetailContract.View {

    // Read from the "type" extra in initUI, defaulting to 0; 0 is WeChat, 1 Alipay, 2 bank card.
    var type = 0
    // Filled by setQrcode only for the QR types; the bank-card branch never sets it.
    var img_pic = ""

    override fun setQrcode(bean: GetQrcodeBean) {
        // Reads type, so initUI must have set it before the presenter's loadData answers.
        when(type){
            0->{
                img_pic = bean.wx_qrcode
                ImageLoader.loadImage(this,bean.wx_qrcode,apprd_Img_iv)
            }
            1->{
                img_pic = bean.ali_qrcode
                ImageLoader.loadImage(this,bean.ali_qrcode,apprd_Img_iv)
            }
            2->{
                bank_num.text = "填写银行卡号:" + bean.bank_num
                bank_name.text = "填写开户银行:" + bean.bank_name
                bank_username.text = "填写开户人姓名:" + bean.bank_own
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_parentselectdetail
    }

    override fun initEventAndData() {
        presenter?.payId = intent.getIntExtra("pay_id",0)
        // Overwritten below for types 0 to 2, so only other values reach the presenter unchanged;
        // for example, type 0 sends payType 2 and type 2 sends 3.
        presenter?.payType = type
        when(type){
            0->{//微信
                presenter?.payType = 2
            }
            1->{//支付宝
                presenter?.payType = 1
            }
            2->{//银行卡
                presenter?.payType = 3
            }
        }
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type",0)
        setRightText("提交")
        when(type){
            0 ->{
                setTitle("微信支付二维码")
                apprd_Img_tip.text = "长按以上收款二维码→保存图片→打开微信→选择扫一扫→扫描相册中二维码→付款成功后截屏支付成功界面以作支付凭证"
            }
            1 ->{
                setTitle("支付宝支付二维码")
                apprd_Img_tip.text = "长按以上收款二维码→保存图片→打开支付宝→选择扫一扫→扫描相册中二维码→付款成功后截屏支付成功界面以作支付凭证"
            }
            2 ->{
                setTitle("银行卡支付")
                upload_img_ll.visibility = View.GONE
                upload_info_ll.visibility = View.VISIBLE
            }
        }
    }

    override fun initPresenter() {
        presenter = ParentPaySelectDetailPresenter()
        presenter?.attachView(this, this)
    }

    override fun initClick() {

        tv_right.setOnClick{
            presenter?.submitRemark(apprd_remark_edt.text.toString())
        }

        apprd_addImg_iv.setOnClick{
            presenter?.addImage()
        }

        // A tap saves the shown QR image and a long press shares it, both through img_pic.
        apprd_Img_iv.setOnClick{
            presenter?.saveQrcode(img_pic)
        }

        apprd_Img_iv.setOnLongClick{
            presenter?.shareQrcode(img_pic)
        }
    }

    override fun btnPickByTake(pickType: Int) {
        takePhotoByType(pickType)
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        LogUtil.log("takeSuccess：" + result.image?.originalPath)

        // If there is no image or path, both the upload and the preview are skipped.
        val path = result.image?.originalPath
        path?.let {
            presenter?.uploadImage(it)
            Glide.with(mContext).load(it).into(apprd_addImg_iv)
        }
    }

}
