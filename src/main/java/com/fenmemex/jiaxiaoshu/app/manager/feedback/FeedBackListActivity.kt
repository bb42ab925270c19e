/*
 * Screen that lists feedback entries in a grid and passes loading, searching, filtering and adding
 * to FeedBackListPresenter, which reports back through showNum and initRecyclerView. initPresenter
 * creates and attaches the presenter, and every presenter call uses ?., so nothing happens before
 * it exists. Two pairs of toggle buttons each keep one side selected and send 0 or 1 to filterSign
 * or filterTime. Typing in the search box searches on each change, except while searchViewClear
 * marks a programmatic reset.
 */
package com.fenmemex.jiaxiaoshu.app.manager.feedback

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.Button

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.db.Child
import com.b.a.f

class FeedBackListActivity : BaseActivity<FeedBackListPresenter>(), FeedBackListContract.View {
    // Set while the query is cleared programmatically so the resulting text change does not search
    var searchViewClear: Boolean = false

    /**
     * hasSign fills the "has feedback" button and noSign the "no feedback" button, so showNum(2,
     * 5) labels them 已反馈(2) and 未反馈(5).
     */
    override fun showNum(hasSign: Int, noSign: Int) {
        findViewById<Button>(R.id.afl_btn_no).text = String.format("未反馈(%s)", noSign)
        findViewById<Button>(R.id.afl_btn_has).text = String.format("已反馈(%s)", hasSign)
    }

    /**
     * A new GridLayoutManager with spanCount columns is built on every call; clear also empties
     * and unfocuses the search box.
     */
    override fun initRecyclerView(spanCount: Int, adapter: RecyclerView.Adapter<*>, clear: Boolean) {
        val gridLayoutManager = GridLayoutManager(this, spanCount)
        findViewById<RecyclerView>(R.id.afl_recyclerView).layoutManager = gridLayoutManager
        if (adapter is f) {
            adapter.a(gridLayoutManager)
            adapter.a(false)
            adapter.c(false)
        }
        if (clear) {
            // The flag must be set before setQuery so the text-change callback it triggers skips
            // search and resets the flag.
            this.searchViewClear = true
            findViewById<SearchView>(R.id.afl_edit).setQuery("", false)
            findViewById<SearchView>(R.id.afl_edit).setFocusable(false)
            findViewById<SearchView>(R.id.afl_edit).clearFocus()
        }
        // Reset again in case setQuery fired no change, for example when the query was already
        // empty, so later typing still searches.
        searchViewClear = false
        findViewById<RecyclerView>(R.id.afl_recyclerView).adapter = adapter
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_feedbacklist
    }

    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun searchViewBindData(list: ArrayList<Child>) {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        titleText = "今日反馈"
        rightText = "添加反馈"
        // Afternoon and the "no feedback" filter start selected.
        findViewById<Button>(R.id.afl_type_afternoon).isSelected = true
        findViewById<Button>(R.id.afl_type_night).isSelected = false
        findViewById<Button>(R.id.afl_btn_no).isSelected = true
        findViewById<Button>(R.id.afl_btn_has).isSelected = false
        findViewById<SearchView>(R.id.afl_edit).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submit does nothing extra; searching happens in onQueryTextChange.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (!searchViewClear) {
                    presenter?.search(newText)
                } else {
                    searchViewClear = false
                }
                return false
            }
        })
    }

    override fun initPresenter() {
        presenter = FeedBackListPresenter()
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        // The "no feedback" button maps to filter value 0 and the "has feedback" button to 1; each
        // click deselects the other button.
        setOnClick(findViewById<View>(R.id.afl_btn_no)) {
            findViewById<View>(R.id.afl_btn_no).isSelected = true
            findViewById<View>(R.id.afl_btn_has).isSelected = false
            presenter?.filterSign(0)
        }
        setOnClick(findViewById<View>(R.id.afl_btn_has)) {
            findViewById<View>(R.id.afl_btn_no).isSelected = false
            findViewById<View>(R.id.afl_btn_has).isSelected = true
            presenter?.filterSign(1)
        }
        // Afternoon maps to filterTime(0) and night to filterTime(1).
        setOnClick(findViewById<View>(R.id.afl_type_afternoon)) {
            findViewById<View>(R.id.afl_type_afternoon).isSelected = true
            findViewById<View>(R.id.afl_type_night).isSelected = false
            presenter?.filterTime(0)
        }
        setOnClick(findViewById<View>(R.id.afl_type_night)) {
            findViewById<View>(R.id.afl_type_afternoon).isSelected = false
            findViewById<View>(R.id.afl_type_night).isSelected = true
            presenter?.filterTime(1)
        }
        setOnClick(findViewById<View>(R.id.tv_right)) {
            presenter?.addFeedBack()
        }
    }

}
