/*
 * Screen for publishing a growth record for one child, with the same layout and presenter wiring
 * as the home-school circle post screen. Two intent extras shape it: is_parent hides the adr_ll
 * section, and student_id identifies the child. On the publish tap, the text, the student id and
 * the adr_sb switch state are all handed to the presenter before submit. Photos from the base
 * class's takePhoto flow are forwarded by original path.
 */
package com.fenmemex.jiaxiaoshu.app.manager.childrecord.addchildrecord

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.TakePhotoActivity
import com.jph.takephoto.model.TResult
import kotlinx.android.synthetic.main.activity_addchildrecord.*

/**
 *
 * *添加幼儿记录
 */
class AddChildRecordActivity : TakePhotoActivity<AddChildRecordPresenter>(), AddChildRecordContract.View {

    // 0 shows the tag list as a 6-column vertical staggered grid, and 1 shows the image list as a
    // horizontal row. Other values are ignored.
    override fun initRecyclerView(which: Int, adapter: RecyclerView.Adapter<*>) {
        when (which) {
            0 -> {
                adr_tip_recycleview.layoutManager = StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL)
                adr_tip_recycleview.adapter = adapter
            }
            1 -> {
                adr_img_recycleview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                adr_img_recycleview.adapter = adapter
            }
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_addchildrecord

    override fun initEventAndData() {
        presenter?.initData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("发布成长记录")
        setRightText("发布")
        // A missing extra counts as false, so adr_ll stays visible unless is_parent is passed as
        // true.
        if (intent.getBooleanExtra("is_parent", false)){
            adr_ll.visibility = View.GONE
        }
    }

    override fun initPresenter() {
        mPresenter = AddChildRecordPresenter()
        presenter?.attachView(this, this)
    }

    override fun initClick() {

        setOnClick(tv_right) {
            presenter?.setContent(adr_edit.text.toString())
            // The id is read from the intent on every tap, and a missing student_id extra yields
            // 0.
            presenter?.setStudentId(intent.getIntExtra("student_id",0))
            // adr_sb is read even when adr_ll has been hidden for parents, so its current state is
            // always sent.
            presenter?.setChecked(adr_sb.isChecked)
            presenter?.submit()
        }
    }

    override fun btnPickByTake(type: Int) {
        takePhoto(type)
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        // A result without an image or original path is not added to the presenter.
        if (result.image?.originalPath != null) {
            presenter?.addImage(result.image?.originalPath!!)
        }
    }

}
