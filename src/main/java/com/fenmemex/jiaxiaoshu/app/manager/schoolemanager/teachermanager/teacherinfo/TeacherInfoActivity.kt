/*
 * Shows one teacher's profile in the shared teacher info layout, with the sex rows and logout
 * button hidden. On open it reads the "teacher_id" extra and asks the presenter for that teacher's
 * info and for the base info. The results come back through setBaseUserVisitorBean, which fills in
 * the avatar and the labelled text rows. Tapping the avatar is forwarded to the presenter's
 * onHeadClick.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherinfo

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

class TeacherInfoActivity : BaseActivity<TeacherInfoPresenter>(), TeacherInfoContract.View {


    /**
     * The address arrives as its own argument rather than from the bean. Each text row gets a
     * fixed Chinese label prefix before the value.
     */
    override fun setBaseUserVisitorBean(bean: GetBaseUserVisitorBean, address: String) {
        val personalHeadCIV = findViewById<DIYImageView>(R.id.personal_headiv_civ)
        ImageLoader.loadImage(this, bean.head_pic, personalHeadCIV)
        findViewById<TextView>(R.id.child_sign_tv).text = "个性签名:" + bean.person_sign
        findViewById<TextView>(R.id.child_name_tv).text = "老师名字:" + bean.true_name
        // The sex row is hidden here as a whole, in addition to its text view being hidden in
        // initUI.
        findViewById<RelativeLayout>(R.id.child_sex_rl).visibility = View.GONE
        findViewById<TextView>(R.id.child_birthday_tv).text = "出生年月:" + bean.birth_date
        findViewById<TextView>(R.id.child_address_tv).text = "家庭住址:" + address

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_teacherinfo
    }


    override fun initEventAndData() {
        // getStringExtra gives null when the extra is missing, and that null is passed straight to
        // the presenter.
        val teacherId = intent.getStringExtra("teacher_id")
        presenter?.loadTeacherInfo(teacherId)
        // Both requests are sent at open, one right after the other, with no wait between them.
        presenter?.loadBaseInfo()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("老师资料")
        findViewById<TextView>(R.id.child_sex_tv).visibility = View.GONE
        // The logout button belongs to the shared layout and has no role on this screen.
        findViewById<Button>(R.id.outlogin_btn).visibility = View.GONE

    }


    override fun initPresenter() {
        bindPresenter(TeacherInfoPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        setClickListener(findViewById<DIYImageView>(R.id.personal_headiv_civ)) {
            presenter?.onHeadClick()
        }
    }


}
