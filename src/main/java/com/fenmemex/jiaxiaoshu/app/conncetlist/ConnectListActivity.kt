/*
 * Shows a contact list in an indexable, side-lettered layout, with a search fragment that is laid
 * over the list while a query is typed. The presenter loads the data and hands results back
 * through initAdapter (the full list and its header) and searchViewBindData (the search data).
 * Every text change on the search view both toggles the fragment's visibility and filters it. The
 * back key closes an open search before it leaves the screen.
 */
package com.fenmemex.jiaxiaoshu.app.conncetlist

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.db.SchoolAllPeopleBean
import com.fenmemex.jiaxiaoshu.widget.SearchConnectListFragment
import kotlinx.android.synthetic.main.activity_connectlist.*
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.SimpleHeaderAdapter

class ConnectListActivity : BaseActivity<ConnectListPresenter>(), ConnectListContract.View {

    override fun initAdapter(adapter: IndexableAdapter<*>, headerAdapter: SimpleHeaderAdapter<*>) {
        indexableLayout.setLayoutManager(LinearLayoutManager(this))//设置布局管理器
        indexableLayout.adapter = adapter//设置适配器
        indexableLayout.setOverlayStyle_MaterialDesign(Color.RED)//设置快速侧边栏样式
        indexableLayout.setCompareMode(1)//设置比较模式
        indexableLayout.addHeaderAdapter(headerAdapter)
    }

    override fun getLayoutID(): Int {
                return R.layout.activity_connectlist
    }

    override fun initEventAndData() {
        mPresenter?.loadData()
    }

    override fun searchViewBindData(list: ArrayList<SchoolAllPeopleBean>) {
        mSearchFragment?.setData(list)
    }

    var mSearchFragment: SearchConnectListFragment? = null

    @SuppressLint("RestrictedApi")
    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("联系人列表")
         // The search fragment is declared in the layout and hidden at once, so the indexed list
         // shows until the user types; the `!!` throws if the fragment is not found.
         mSearchFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as SearchConnectListFragment?
        supportFragmentManager.beginTransaction().hide(mSearchFragment!!).commit()

        mSearchFragment?.setOnItemClickListener(object : SearchConnectListFragment.OnItemClickListener {
            override fun onItemClick(bean: SchoolAllPeopleBean) {
                // Clicks on search results are passed on to the presenter, which handles them the
                // same as any other selection.
                mPresenter?.onItemClick(bean)
            }
        })

        connectlist_edit.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Text that is only whitespace counts as empty and hides the search fragment, yet
                // the untrimmed text is still passed to filter below.
                if (newText.trim().length > 0) {
                    if (mSearchFragment?.isHidden!!) {
                        supportFragmentManager.beginTransaction().show(mSearchFragment!!).commit()
                    }
                } else {
                    if (!mSearchFragment?.isHidden!!) {
                        supportFragmentManager.beginTransaction().hide(mSearchFragment!!).commit()
                    }
                }
                mSearchFragment!!.filter(newText)
                // Returning false leaves the SearchView's default handling in place.
                return false

            }

        })
    }

    override fun initPresenter() {
        mPresenter = ConnectListPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initClick() {
    }


    override fun onBackPressed() {
        // While search is showing, back clears the query and hides the fragment, and only a second
        // press reaches the normal back handling.
        if (!mSearchFragment?.isHidden!!) {
            connectlist_edit.setQuery(null, false)
            supportFragmentManager.beginTransaction().hide(mSearchFragment!!).commit()
        } else {
            super.onBackPressed()

        }
    }
}
