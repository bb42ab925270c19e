/*
 * Drives a student management screen: a grid of student cards, a search box and four filter tabs
 * whose option list drops down over the grid. User actions go to ChildManagerPresenter: tab taps
 * go to selectTopType and text changes go to searchStudent. The presenter answers through the view
 * methods here, handing in ready-made adapters for the option list and the grid, and the label to
 * show on a tab. A tab's selected state marks that its dropdown is open, so a second tap on that
 * tab closes it. Every view lookup goes through findCachedView.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.TextView

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.addchild.HMaddChildActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import com.fenmemex.jiaxiaoshu.tools.LogUtil
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.b.a.f
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap

class ChildManagerActivity : BaseActivity<ChildManagerPresenter>(), ChildManagerContract.View {

    /**
     * Lets the text-change callback tell a clear made from code apart from typing, so clearing the
     * box does not start a search for empty text.
     */
    var searchViewClear = false
    /**
     * initType opens this panel and initRecyclerView closes it.
     */
    override fun showTypeShowDown(visible: Boolean) {
        if (visible) {
            findCachedView(R.id.acm_type_select).visibility = View.VISIBLE
        } else {
            findCachedView(R.id.acm_type_select).visibility = View.GONE
        }//all类型,class，status状态，teacher班主任
    }

    /**
     * Writes the label picked in a filter's dropdown onto that filter's tab and clears the tab's
     * selected flag, so the next tap opens the dropdown again. For example, type 2 puts mes on the
     * status tab. Types outside 0 to 3 change nothing.
     */
    override fun topType(type: Int, mes: String) {
        when (type) {
            0 -> {
                LogUtil.log("  mes   " + mes)
                (findCachedView(R.id.acm_type_all_tv) as TextView).text = mes
                findCachedView(R.id.acm_type_all_tv).isSelected = false
            }
            1 -> {
                (findCachedView(R.id.acm_type_class_tv) as TextView).text = mes
                findCachedView(R.id.acm_type_class_tv).isSelected = false
            }
            2 -> {
                (findCachedView(R.id.acm_type_status_tv) as TextView).text = mes
                findCachedView(R.id.acm_type_status_tv).isSelected = false
            }
            3 -> {
                (findCachedView(R.id.acm_type_teacher_tv) as TextView).text = mes
                findCachedView(R.id.acm_type_teacher_tv).isSelected = false
            }
        }
    }

    /**
     * type is not used here; the option list is always a vertical list, and the
     * dropdown is shown after the adapter is attached.
     */
    override fun initType(type: Int, adapter: RecyclerView.Adapter<*>) {
        var manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        (findCachedView(R.id.acm_select_recyclerView) as RecyclerView).layoutManager = manager
        (findCachedView(R.id.acm_select_recyclerView) as RecyclerView).adapter = adapter
        showTypeShowDown(true)
    }

    /**
     * Puts a new student adapter into the grid with spanCount columns, closing any open dropdown
     * first.
     */
    override fun initRecyclerView(spanCount: Int, adapter: RecyclerView.Adapter<*>, isClearEdit: Boolean) {
        showTypeShowDown(false)
        // spanCount must be at least 1 or GridLayoutManager rejects it; a value of 2 gives two
        // cards per row.
        val layoutManager = GridLayoutManager(this, spanCount)
        (findCachedView(R.id.acm_recyclerView) as RecyclerView).layoutManager = layoutManager
        // An adapter of type f gets the grid's layout manager and two false flags and skips the
        // search-box handling. With any other adapter, the box is cleared only when isClearEdit is
        // true.
        if (adapter is f) {
            adapter.a(layoutManager)
            adapter.a(false)
            adapter.c(false)
        } else if (isClearEdit) {
            // Raised before setQuery so that any change callback it fires is ignored instead of
            // searching.
            searchViewClear = true
            (findCachedView(R.id.sign_edit) as SearchView).setQuery("", false)
            findCachedView(R.id.sign_edit).isFocusable = false
            findCachedView(R.id.sign_edit).clearFocus()
        }
        // Reset on every path, so a leftover true cannot swallow the user's next keystroke.
        searchViewClear = false
        (findCachedView(R.id.acm_recyclerView) as RecyclerView).adapter = adapter
    }

    override fun getLayoutID(): Int = R.layout.activity_childmanager
    override fun initEventAndData() {
        // The role flag from the launching intent reaches the presenter before loadData runs; a
        // missing extra counts as false.
        presenter?.setIsTeacher(intent.getBooleanExtra("is_teacher", false))
        presenter?.loadData()
        // The value stored under child_list_last_time is passed on start, and again each time
        // REFREASHSTUDITLIST arrives on the event bus.
        presenter?.loadLastTime(SharedPreferencesTools.getInstance().getString("child_list_last_time"))
        eventBus?.subscribe("REFREASHSTUDITLIST", Consumer<Any> {
            presenter?.loadLastTime(SharedPreferencesTools.getInstance().getString("child_list_last_time"))
        })

    }

    override fun searchViewBindData(list: ArrayList<GetAllStudentListBean.StudentDataBean>) {}

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("学员管理")
        setRightText("添加")
        // Teachers get no teacher filter tab, matching the flag given to the presenter.
        if (intent.getBooleanExtra("is_teacher", false)) {
            findCachedView(R.id.acm_type_teacher).visibility = View.GONE
        }
        (findCachedView(R.id.sign_edit) as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every change, including deleting down to empty, starts a search unless
                // searchViewClear is set. Returning false keeps the SearchView's default handling.
                if (!searchViewClear) {
                    presenter?.searchStudent(newText)
                } else {
                    searchViewClear = false
                }
                return false
            }
        })
    }

    override fun initPresenter() {
        presenter = ChildManagerPresenter()
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        setOnClick(findCachedView(R.id.tv_right)) {
            startActivity(Intent().setClass(this@ChildManagerActivity, HMaddChildActivity::class.java))
        }
        // Tapping the panel itself closes it and clears every tab's selected state.
        setOnClick(findCachedView(R.id.acm_type_select)) {
            findCachedView(R.id.acm_type_select).visibility = View.GONE
            resetTypeSelected()
        }

        // Pattern shared by the four filters: an unselected tab asks the presenter for its
        // options, then becomes the only selected tab. Tapping the selected tab again deselects
        // all tabs and hides the dropdown.
        setOnClick(findCachedView(R.id.acm_type_all)) {
            if (!findCachedView(R.id.acm_type_all_tv).isSelected()) {
                presenter?.selectTopType(0)
                resetTypeSelected()
                findCachedView(R.id.acm_type_all_tv).isSelected = true
            } else {
                resetTypeSelected()
                findCachedView(R.id.acm_type_select).visibility = View.GONE
            }
        }

        setOnClick(findCachedView(R.id.acm_type_class)) {
            if (!findCachedView(R.id.acm_type_class_tv).isSelected()) {
                presenter?.selectTopType(1)
                resetTypeSelected()
                findCachedView(R.id.acm_type_class_tv).isSelected = true
            } else {
                resetTypeSelected()
                findCachedView(R.id.acm_type_select).visibility = View.GONE
            }
        }

        setOnClick(findCachedView(R.id.acm_type_status_tv)) {
            if (!findCachedView(R.id.acm_type_status_tv).isSelected()) {
                presenter?.selectTopType(2)
                resetTypeSelected()
                findCachedView(R.id.acm_type_status_tv).isSelected = true
            } else {
                resetTypeSelected()
                findCachedView(R.id.acm_type_select).visibility = View.GONE

            }
        }
        setOnClick(findCachedView(R.id.acm_type_teacher)) {
            if (!findCachedView(R.id.acm_type_teacher_tv).isSelected()) {
                presenter?.selectTopType(3)
                resetTypeSelected()
                findCachedView(R.id.acm_type_teacher_tv).isSelected = true
            } else {
                resetTypeSelected()
                findCachedView(R.id.acm_type_select).visibility = View.GONE

            }
        }

    }

    /**
     * Callers set the tab they want as selected after this call.
     */
    fun resetTypeSelected() {
        findCachedView(R.id.acm_type_teacher_tv).isSelected = false
        findCachedView(R.id.acm_type_status_tv).isSelected = false
        findCachedView(R.id.acm_type_class_tv).isSelected = false
        findCachedView(R.id.acm_type_all_tv).isSelected = false
    }

    /**
     * Null until the first lookup creates it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Calls findViewById only on the first request for each id and reuses the stored view
     * afterwards. The id must exist in the current layout, because a miss stores null and the !!
     * at the end throws.
     */
    fun findCachedView(resourceId: Int): View {
        if (viewCache == null)
            viewCache = HashMap<Int, View>()
        var v = viewCache!!.get(resourceId)
        if (v == null) {
            v = findViewById(resourceId)
            viewCache!!.put(resourceId, v)
        }
        return v!!
    }

    /**
     * Later lookups query the layout again; the call does nothing if no lookup has happened yet.
     */
    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

}
