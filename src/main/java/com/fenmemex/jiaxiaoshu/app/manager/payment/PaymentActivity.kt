/*
 * Shows a payment screen that lists students in a grid, with a search box, a class dropdown and
 * two toggle filters. Clicks and search text go to PaymentPresenter, which calls back into the
 * view methods here to rebind the grid or the dropdown list. Filter requests go out as numeric
 * type codes through loadByType. The searchViewClear flag is shared between initRecyclerView and
 * the query listener, so that clearing the box from code starts no new search.
 */
package com.fenmemex.jiaxiaoshu.app.manager.payment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo.PaymentInfoActivity
import com.fenmemex.jiaxiaoshu.app.manager.payment.paymentrecord.PaymentRecordActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.b.a.f
import kotlinx.android.synthetic.main.activity_payment.*

class PaymentActivity : BaseActivity<PaymentPresenter>(), PaymentContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_payment
    }

    override fun initEventAndData() {
        // Loads the main data first, then the child list, passing the string saved under
        // "child_list_last_time".
        presenter?.loadData()
        presenter?.loadChildList( SharedPreferencesTools.getInstance().getString("child_list_last_time"))
    }

    // Set while the query is cleared from code so the change listener skips the search
    var searchViewClear = false
    // The list is not used here; binding search results only turns off both toggle filters.
    override fun searchViewBindData(list: ArrayList<GetAllStudentListBean.StudentDataBean>) {
        apm_type_soon_tv.isSelected = false
        apm_type_outtime_tv.isSelected = false
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("缴费")
        setRightText("历史缴费")
        // The QR icon is hidden only when the launching intent sets "is_teacher" to true; a
        // missing extra counts as false.
        if (intent.getBooleanExtra("is_teacher", false)) {
            iv_orcode.visibility = View.GONE
        } else {
            iv_orcode.visibility = View.VISIBLE
        }
        apm_type_select.visibility = View.GONE
        sign_edit.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // A change made by code is swallowed once and resets the flag, so the next typed
                // query searches again.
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
        setPresenter(PaymentPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        iv_orcode.setClick({
            startActivity(Intent().setClass(this, PaymentInfoActivity::class.java))
        })
        tv_right.setClick({
            startActivity(Intent().setClass(this, PaymentRecordActivity::class.java))
        })
        apm_type_select.setClick({
            showTypeShowDown(false)
        })
        // First tap requests type 1, selects the tab and opens the dropdown; a second tap
        // deselects it, and showTypeShowDown(false) hides the dropdown.
        apm_type_class.setClick({
            if (!apm_type_class_tv.isSelected) {
                presenter?.loadByType(1)
                apm_type_class_tv.isSelected = true
            } else {
                apm_type_class_tv.isSelected = false
            }
            showTypeShowDown(apm_type_class_tv.isSelected)
        })
        // This toggle and the one below form an exclusive pair. Tapping "soon" sends 2 and
        // unselects "outtime"; tapping it again sends 4 and leaves neither selected.
        apm_type_soon_tv.setClick({
            if (!apm_type_soon_tv.isSelected) {
                presenter?.loadByType(2)
                apm_type_soon_tv.isSelected = true
                apm_type_outtime_tv.isSelected = false
            } else {
                presenter?.loadByType(4)
                apm_type_soon_tv.isSelected = false
            }
        })
        apm_type_outtime_tv.setClick({
            if (!apm_type_outtime_tv.isSelected) {
                apm_type_outtime_tv.isSelected = true
                apm_type_soon_tv.isSelected = false
                presenter?.loadByType(3)
            } else {
                presenter?.loadByType(4)
                apm_type_outtime_tv.isSelected = false
            }
        })
    }

    override fun showTypeShowDown(visible: Boolean) {
        if (visible) {
            apm_type_select.visibility = View.VISIBLE
        } else {
            // Hiding also deselects the class tab, so a closed dropdown never leaves the tab
            // highlighted.
            apm_type_select.visibility = View.GONE
            apm_type_class_tv.isSelected = false
        }
    }

    override fun topType(type: Int, mes: String) {
        // Only type 1 is handled: mes becomes the tab label and the tab is deselected. Other codes
        // change nothing.
        when (type) {
            1 -> {
                apm_type_class_tv.text = mes
                apm_type_class_tv.isSelected = false
            }
        }
    }

    override fun initType(type: Int, adapter: RecyclerView.Adapter<*>) {
        // Only type 1 binds the dropdown, as a vertical list, and then opens it. Other codes leave
        // it unchanged.
        when (type) {
            1 -> {
                val manager = LinearLayoutManager(this)
                manager.orientation = LinearLayoutManager.VERTICAL
                apm_select_recyclerView.layoutManager = manager
                apm_select_recyclerView.adapter = adapter
                showTypeShowDown(true)
            }
        }
    }

    override fun initRecyclerView(spanCount: Int, adapter: RecyclerView.Adapter<*>, clear: Boolean) {
        // The dropdown closes before the grid is rebound.
        showTypeShowDown(false)
        // The column count comes from the presenter through spanCount.
        val manager = GridLayoutManager(this, spanCount)
        apm_recyclerView.layoutManager = manager
        if (adapter is f) {
            adapter.a(manager)
            adapter.a(false)
            adapter.c(false)
        }
        if (clear) {
            // The flag is raised before setQuery, so the listener skips the search that the
            // emptied text would trigger.
            searchViewClear = true
            sign_edit.setQuery("", false)
            sign_edit.isFocusable = false
            sign_edit.clearFocus()
        }
        // The flag is cleared whether or not the listener ran, so the next typed query is not
        // skipped.
        searchViewClear = false
        apm_recyclerView.adapter = adapter
    }
}
