package com.fenmemex.jiaxiaoshu.app.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.activity.FlowActivity
import com.fenmemex.jiaxiaoshu.app.message.MessageShowActivity
import com.fenmemex.jiaxiaoshu.app.setting.SettingActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.HomePageBean
import com.fenmemex.jiaxiaoshu.fragment.WebViewFragment
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The role home screens: each subclass supplies its presenter, which loads the home and gives the
 * role's entries. Three tabs: the home, the school circle and the messages. The home loads again
 * on "刷新首页" and on every push event.
 */
abstract class MainBaseActivity<P : MainPresenter> : BaseActivity<P>() {
    /**
     * These are kept so onDestroy can dispose every subscription, and no event reaches a destroyed
     * screen.
     */
    private val events = mutableListOf<Disposable>()
    /**
     * pages and tabs pair by index: tab i shows page i. Both lists must keep the same length and
     * order.
     */
    private val pages = intArrayOf(R.id.main_home, R.id.main_group, R.id.main_message)
    private val tabs = intArrayOf(R.id.main_tab_home, R.id.main_tab_group, R.id.main_tab_message)

    /**
     * Each role's subclass returns its own presenter, and initPresenter attaches it.
     */
    abstract override fun getPresenter(): P

    override fun getLayoutID(): Int = R.layout.activity_mainbase

    override fun initPresenter() {
        mPresenter = getPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText(getString(R.string.app_name))
        // The home screens are roots, so the back arrow is hidden.
        findViewById<View>(R.id.iv_back).visibility = View.GONE
        setRightText("设置")
        showTab(0)
    }

    override fun initClick() {
        setOnClick(findViewById(R.id.tv_right)) { startActivity(Intent(this, SettingActivity::class.java)) }
        setOnClick(findViewById(R.id.main_notice)) { startActivity(Intent(this, MessageShowActivity::class.java).putExtra("type", 0)) }
        tabs.forEachIndexed { index, tab -> setOnClick(findViewById(tab)) { showTab(index) } }
    }

    override fun initEventAndData() {
        // There is one subscription per event name. Each reload runs on the UI thread, and never
        // once the screen is finishing.
        HOME_EVENTS.forEach { events.add(eventBus!!.subscribe(it, Consumer { runOnUiThread { if (!isFinishing) mPresenter?.loadHome() } })) }
        // The first load needs no event.
        mPresenter?.loadHome()
    }

    override fun onDestroy() {
        events.forEach { it.dispose() }
        super.onDestroy()
    }

    /** The school (or that there is none yet) with the user's role, the child, banners, the latest notice and the entries. */
    fun showHome(home: HomePageBean, entries: List<Entry>) {
        if (!home.school_name.isNullOrEmpty()) setTitleText(home.school_name)
        // is_join_school 0 means no school. Otherwise the line shows the name and the role from
        // ROLES, blank for a number outside 0 to 3.
        findViewById<TextView>(R.id.main_school).text = if (home.is_join_school == 0) "您还未加入学校"
        else home.school_name + " " + ROLES.getOrElse(home.user_role) { "" }
        findViewById<TextView>(R.id.main_child).apply {
            text = "孩子：" + home.stu_name
            // The child line is hidden when there is no child name.
            visibility = if (home.stu_name.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val banner = findViewById<LinearLayout>(R.id.main_banner)
        // Banners and entries are cleared first because every reload rebuilds them.
        banner.removeAllViews()
        home.banner_pic?.forEach { pic ->
            val image = ImageView(this)
            // Each banner takes an equal share of the row's width and is 120dp high: 240 px at
            // density 2.
            banner.addView(image, LinearLayout.LayoutParams(0, (120 * resources.displayMetrics.density).toInt(), 1f))
            ImageLoader.loadImage(this, pic.pic, image)
            setOnClick(image) { FlowActivity.startThis(this, "", pic.url, WebViewFragment::class.java.name) }
        }
        findViewById<TextView>(R.id.main_notice).text = "通知：" + (home.notice ?: "暂无通知") +
                (home.notice_create?.let { "  $it" } ?: "") + (if (home.bell_count > 0) "（今日${home.bell_count}条）" else "")
        findViewById<TextView>(R.id.main_tab_group).text = "家校圈" + (if (home.groupby_count > 0) "(${home.groupby_count})" else "")
        val grid = findViewById<GridLayout>(R.id.main_entries)
        grid.removeAllViews()
        entries.forEach { entry ->
            val tile = LayoutInflater.from(this).inflate(R.layout.item_home_entry, grid, false) as TextView
            // A count of 0 shows the title alone.
            tile.text = entry.title + if (entry.count > 0) " ${entry.count}" else ""
            setOnClick(tile) { startActivity(entry.intent) }
            grid.addView(tile)
        }
    }

    /** Shows one tab; its fragment is told it is shown, and loads. */
    private fun showTab(index: Int) {
        pages.forEachIndexed { i, page ->
            findViewById<View>(page)?.visibility = if (i == index) View.VISIBLE else View.GONE
            // Only the shown page's fragment gets true, so the hidden pages do not load.
            supportFragmentManager.findFragmentById(page)?.userVisibleHint = i == index
            findViewById<View>(tabs[i]).isSelected = i == index
        }
    }

    companion object {
        /** The server's roles by number. */
        val ROLES = listOf("", "家长", "老师", "校长")

        /** The events on which the home loads again: the identity chosen, and what the push service posts. */
        val HOME_EVENTS = listOf("刷新首页", "更新透传标识", "对家长的孩子已到校通知", "校内晚托透传", "校内透传",
                "对家长的缴费通知", "离校透传", "校门路透传", "校门晚托路透传", "更新家校圈")
    }
}
