/*
 * Screen where a parent files a leave request. initPresenter creates and attaches a
 * ParentLeavePresenter, and initEventAndData asks it to loadData. Taps on the two date rows and
 * the submit button are forwarded to the presenter. The presenter reports a picked date back
 * through showDate, using the same type code that was passed to selectDate. Every presenter call
 * is null-safe, so taps do nothing while no presenter is set.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentleave

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.parent.parentleave.parentleavelist.ParentLeaveListActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity

class ParentLeaveActivity : BaseActivity<ParentLeavePresenter>(), ParentLeaveContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_parentleave
    }

    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("请假")
        setRightText("请假记录")
    }

    override fun initPresenter() {
        setPresenter(ParentLeavePresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        val rightTv = findViewById<TextView>(R.id.tv_right)
        // The "请假记录" text set in initUI is this right-hand title view, so tapping it opens the
        // leave-record list.
        setClick(rightTv) {
            val intent = Intent()
            intent.setClass(this, ParentLeaveListActivity::class.java)
            startActivity(intent)
        }

        // 0 selects the start date, 1 the end date
        val startDateRow = findViewById<RelativeLayout>(R.id.activity_pl_start_rl)
        setClick(startDateRow) {
            presenter?.selectDate(0)
        }

        val endDateRow = findViewById<RelativeLayout>(R.id.activity_pl_end_rl)
        setClick(endDateRow) {
            presenter?.selectDate(1)
        }

        val btn = findViewById<Button>(R.id.activity_pl_btn)
        setClick(btn) {
            // The field is read when the button is tapped, so the text at that moment is
            // submitted; an empty field is passed as an empty string.
            var edt = findViewById<EditText>(R.id.activity_pl_edt)
            presenter?.submitLeave(edt.text.toString())
        }
    }

    override fun showDate(type: Int, date: String) {
        // Only 0 fills the start label; any other value, not just 1, fills the end label.
        if (type == 0) {
            val tv = findViewById<TextView>(R.id.activity_pl_start_tv)
            tv.text = date
        } else {
            val tv = findViewById<TextView>(R.id.activity_pl_end_tv)
            tv.text = date
        }
    }
}
