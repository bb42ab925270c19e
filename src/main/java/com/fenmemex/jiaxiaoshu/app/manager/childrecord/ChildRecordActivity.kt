/*
 * Shows children's growth records in a grid, with a top filter bar of all, class, status and
 * teacher tabs and a search box. The presenter drives the screen through the contract callbacks:
 * initType fills and opens the dropdown list, topType writes the chosen option back onto its tab
 * label, and initRecyclerView puts a new adapter on the grid and closes the dropdown. Each tab
 * label's isSelected flag records which tab's dropdown is open, and topTypeselect resets all four.
 * Every presenter call uses ?., so it is skipped while initPresenter has not yet assigned the
 * presenter.
 */
package com.fenmemex.jiaxiaoshu.app.manager.childrecord

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.b.a.f
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_childmanager.*

class ChildRecordActivity : BaseActivity<ChildRecordPresenter>(), ChildRecordContract.View {
    // GONE rather than INVISIBLE, so the hidden overlay also takes no space in the layout.
    override fun showTypeShowDown(visible: Boolean) {
        if (visible) {
            acm_type_select.visibility = View.VISIBLE
        } else {
            acm_type_select.visibility = View.GONE
        }
    }

    // type matches the index passed to selectType: 0 all, 1 class, 2 status, 3 teacher; any other
    // value changes nothing. Deselecting the label lets the next tap on that tab reopen the
    // dropdown.
    override fun topType(type: Int, mes: String) {
        when (type) {
            0 -> {
                acm_type_all_tv.text = mes
                acm_type_all_tv.isSelected = false
            }
            1 -> {
                acm_type_class_tv.text = mes
                acm_type_class_tv.isSelected = false
            }
            2 -> {
                acm_type_status_tv.text = mes
                acm_type_status_tv.isSelected = false
            }
            3 -> {
                acm_type_teacher_tv.text = mes
                acm_type_teacher_tv.isSelected = false
            }
        }
    }

    // Called after selectType: the dropdown gets a fresh vertical list manager on each call, then
    // the overlay is revealed.
    override fun initType(type: Int, adapter: RecyclerView.Adapter<*>) {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        acm_select_recyclerView.layoutManager = manager
        acm_select_recyclerView.adapter = adapter
        showTypeShowDown(true)
    }

    // Hides the dropdown first, so choosing an option also closes it. When the adapter is not of
    // type f and clear is true, the search box is emptied: searchViewClear is raised before
    // setQuery(""), so the onQueryTextChange that follows skips the search, and focus is dropped.
    override fun initRecyclerView(spanCount: Int, adapter: RecyclerView.Adapter<*>, clear: Boolean) {

        showTypeShowDown(false)
        val manager = GridLayoutManager(this, spanCount)
        acm_recyclerView.layoutManager = manager
        if (adapter is f){
            adapter.a(manager)
            adapter.a(false)
            adapter.c(false)
        }else{
            if (clear){
                searchViewClear = true
                sign_edit.setQuery("", false)
                sign_edit.isFocusable = false
                sign_edit.clearFocus()
            }
        }
        // Lowers the flag before the adapter is set, whether or not the listener has already reset
        // it, so later typing searches again.
        searchViewClear = false
        acm_recyclerView.adapter = adapter
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_childmanager
    }

    // Both the teacher flag and the last-time value are passed on as read; the flag defaults to
    // false when the extra is absent.
    override fun initEventAndData() {
        presenter?.setTeacher(intent.getBooleanExtra("is_teacher", false))
        presenter?.loadData()
        presenter?.loadLastTime(SharedPreferencesTools.getInstance().getString("child_list_last_time"))
    }

    override fun searchViewBindData(list: ArrayList<GetAllStudentListBean.StudentDataBean>) {

    }

    // When set, the next query change (caused by clearing the search box) does not start a search
    var searchViewClear = false

    override fun initUI(savedInstanceState: Bundle?) {

        setTitle("成长记录")
        // The teacher filter tab is hidden when the screen is opened as a teacher.
        if (intent.getBooleanExtra("is_teacher", false)) acm_type_teacher.visibility = View.GONE
        sign_edit.setOnQueryTextListener(object : android.support.v7.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // A change caused by initRecyclerView's clear only lowers the flag; every other
            // change, including an empty query, goes to searchData. Returning false leaves the
            // default handling to SearchView.
            override fun onQueryTextChange(newText: String): Boolean {
                if (!searchViewClear){
                    presenter?.searchData(newText)
                }else{
                    searchViewClear = false
                }
                return false
            }
        })

    }

    override fun initPresenter() {
        presenter = ChildRecordPresenter()
        presenter?.attachView(this, this)
    }

    // First tap on an unselected tab asks the presenter for that tab's options and leaves only
    // that label selected. Tapping it again clears all selections and closes the dropdown. A tap
    // on the overlay itself also closes it and clears the selections.
    override fun initClick() {
        acm_type_select.setClick {
            acm_type_select.visibility = View.GONE
            topTypeselect()
        }
        acm_type_all.setClick {
            if (!acm_type_all_tv.isSelected) {
                presenter?.selectType(0)
                topTypeselect()
                acm_type_all_tv.isSelected = true
            } else {
                topTypeselect()
                acm_type_select.visibility = View.GONE
            }
        }
        acm_type_class.setClick {
            if (!acm_type_class_tv.isSelected) {
                presenter?.selectType(1)
                topTypeselect()
                acm_type_class_tv.isSelected = true
            } else {
                topTypeselect()
                acm_type_select.visibility = View.GONE
            }
        }

        acm_type_status_tv.setClick {
            if (!acm_type_status_tv.isSelected) {
                presenter?.selectType(2)
                topTypeselect()
                acm_type_status_tv.isSelected = true
            } else {
                topTypeselect()
                acm_type_select.visibility = View.GONE
            }
        }
        acm_type_teacher.setClick {
            if (!acm_type_teacher_tv.isSelected) {
                presenter?.selectType(3)
                topTypeselect()
                acm_type_teacher_tv.isSelected = true
            } else {
                topTypeselect()
                acm_type_select.visibility = View.GONE
            }
        }
    }

    // Clears every label, so that afterwards at most the one label the caller sets again counts as
    // open.
    fun topTypeselect() {
        acm_type_teacher_tv.isSelected = false
        acm_type_status_tv.isSelected = false
        acm_type_class_tv.isSelected = false
        acm_type_all_tv.isSelected = false
    }
}
