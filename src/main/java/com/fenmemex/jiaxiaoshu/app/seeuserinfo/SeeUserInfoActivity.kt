/*
 * Shows another user's profile as read-only. It reads the user_id extra from the launching intent
 * and asks the presenter for that user's info and for further data. When setBaseUserVisitorBean is
 * called, it fills the avatar, signature, name, birth date and address labels. It reuses the
 * teacher-info layout, hides the sex field and the logout button, and passes avatar taps to the
 * presenter.
 */
package com.fenmemex.jiaxiaoshu.app.seeuserinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.GetBaseUserVisitorBean
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.example.myapplication.views.diyimage.DIYImageView

/**
 * 看用户资料
 */
class SeeUserInfoActivity : BaseActivity<SeeUserInfoPresenter>(), SeeUserInfoContract.View {
    /**
     * The address comes in as its own argument, not from the bean. Each label is its caption
     * joined to the raw value.
     */
    @SuppressLint("SetTextI18n")
    override fun setBaseUserVisitorBean(bean: GetBaseUserVisitorBean, address: String) {
        //头像
        ImageLoader.display(this, bean.head_pic, findViewById<DIYImageView>(R.id.personal_headiv_civ))
        //个性签名
        findViewById<TextView>(R.id.child_sign_tv).text = "个性签名:" + bean.person_sign
        //名字
        findViewById<TextView>(R.id.child_name_tv).text = "名字:" + bean.true_name
        //sex
        findViewById<RelativeLayout>(R.id.child_sex_rl).visibility = View.GONE
        //birthday
        findViewById<TextView>(R.id.child_birthday_tv).text = "出生年月:" + bean.birth_date
        //address
        findViewById<TextView>(R.id.child_address_tv).text = "家庭住址:" + address
    }


    override fun getLayoutID(): Int {
        return R.layout.activity_teacherinfo
    }

    override fun initEventAndData() {
        // getStringExtra gives null when the intent carries no user_id extra, and that null is
        // passed on unchanged.
        presenter?.requestUserInfo(intent.getStringExtra("user_id"))
        presenter?.requestData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("个人资料")
        // The sex text here and the sex row hidden in setBaseUserVisitorBean together keep sex off
        // this screen.
        findViewById<TextView>(R.id.child_sex_tv).visibility = View.GONE
        findViewById<Button>(R.id.outlogin_btn).visibility = View.GONE
    }

    override fun initPresenter() {
        setPresenter(SeeUserInfoPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        onViewClick(findViewById<DIYImageView>(R.id.personal_headiv_civ)) {
            presenter?.onHeadClick()
        }
    }


}
