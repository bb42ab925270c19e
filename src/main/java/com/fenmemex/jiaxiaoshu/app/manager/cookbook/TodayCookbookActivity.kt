/*
 * Shows today's recipe as a three-column grid, with lunch and dinner toggle buttons and an intro
 * text. initUI reads the parent flag and copies it to the presenter. Parents get a read-only
 * intro. Other users edit the intro in btn_describe and send it with todaycook_btn. The right-hand
 * title text shows the selected date and also triggers publishing.
 */
package com.fenmemex.jiaxiaoshu.app.manager.cookbook

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_todaycookbook.*

class TodayCookbookActivity :  BaseActivity<TodayCookbookPresenter>(),TodayCookbookContract.View  {

    // Stays false until initUI reads the extra, and editIntro relies on it to pick the target
    // view.
    var is_parent: Boolean = false

    // For parents, the intro goes into tv_describe, which is then made visible. Otherwise it fills
    // the editable btn_describe, which is hidden for parents.
    override fun editIntro(intro: String) {
        if (is_parent) {
            tv_describe.text = intro
            tv_describe.visibility = View.VISIBLE
        } else {
            btn_describe.setText(intro)
        }
    }

    override fun selectDate(text: String) {
        setRightText(text)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_todaycookbook
    }

    override fun initEventAndData() {
        presenter?.loadData()
        presenter?.refresh()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitle("今日食谱")
        is_parent = intent.getBooleanExtra("is_parent", false)
        if (is_parent) {
            todaycook_btn.visibility = View.GONE
            btn_describe.visibility = View.GONE
        }

        presenter?.is_parent = is_parent
        // Lunch starts out selected, and the click handlers keep exactly one of the two buttons
        // selected.
        btn_type_lunch.isSelected = true
        btn_type_dinner.isSelected = false

        // The list has neither paging nor pull-to-refresh, so it changes only through the
        // presenter.
        todaycook_recyclerView.setLoadingMoreEnabled(false)
        todaycook_recyclerView.setPullRefreshEnabled(false)
    }

    override fun initPresenter() {
        attachPresenter(TodayCookbookPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        setOnClick(btn_type_lunch) {
            btn_type_lunch.isSelected = true
            btn_type_dinner.isSelected = false
            // The presenter gets type 1 for lunch and type 2 for dinner.
            presenter?.selectType(1)
        }
        setOnClick(btn_type_dinner) {
            btn_type_lunch.isSelected = false
            btn_type_dinner.isSelected = true
            presenter?.selectType(2)
        }
        setOnClick(tv_right) {
            presenter?.publish()
        }
        setOnClick(todaycook_btn) {
            // Whatever text is in btn_describe at the moment of the click is submitted.
            presenter?.submitIntro(btn_describe.text.toString())
        }
    }

    override fun initRecyclerView(adapter: RecyclerView.Adapter<*>) {
        todaycook_recyclerView.layoutManager=GridLayoutManager(this,3)
        todaycook_recyclerView.adapter=adapter
        todaycook_recyclerView.setEmptyView(view_empty)
    }

}
