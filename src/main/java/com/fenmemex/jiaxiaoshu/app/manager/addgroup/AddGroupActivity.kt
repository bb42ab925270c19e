/*
 * Screen for writing and publishing a home-school circle post with text and photos, built on the
 * child-record layout. initPresenter creates the presenter and attaches this activity to it as its
 * view. initEventAndData asks the presenter to load data, and the presenter hands list adapters
 * back through initRecyclerView. Photos taken through the base class's takePhoto flow arrive in
 * takeSuccess and are passed on by file path. Tapping the right-hand title text sends the typed
 * text to the presenter and then submits.
 */
package com.fenmemex.jiaxiaoshu.app.manager.addgroup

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
 *  *发布家校圈记录
 */
class AddGroupActivity : TakePhotoActivity<AddGroupPresenter>(), AddGroupContract.View {

    // which picks the target list: 0 puts the adapter in the tag list as a 6-column vertical
    // staggered grid, and 1 puts it in the image list as a single horizontal row. Any other value
    // is ignored.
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
        setTitleText("发布家校圈记录")
        setRightText("发布")
        adr_edit.setHint("发布家校圈记录")
        // The shared layout's tag list and adr_ll section are hidden here, so only the text field
        // and the image list remain visible.
        adr_tip_recycleview.visibility = View.GONE
        adr_ll.visibility = View.GONE
    }

    override fun initPresenter() {
        mPresenter = AddGroupPresenter()
        presenter?.attachView(this, this)
    }

    override fun initClick() {

        setOnClick(tv_right) {
            // The text is read once, at tap time, and set before submit so that submit sees the
            // current content.
            presenter?.setContent(adr_edit.text.toString())
            presenter?.submit()
        }
    }

    override fun btnPickByTake(type: Int) {
        takePhoto(type)
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        // Only a result with an original path is forwarded. A result with no image or no path is
        // dropped after the base handling.
        if (result.image?.originalPath != null) {
            presenter?.addImage(result.image?.originalPath!!)
        }
    }

}
