package com.fenmemex.jiaxiaoshu.app.main

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.app.manager.childrecord.ChildRecordActivity
import com.fenmemex.jiaxiaoshu.app.manager.cookbook.TodayCookbookActivity
import com.fenmemex.jiaxiaoshu.app.manager.feedback.FeedBackListActivity
import com.fenmemex.jiaxiaoshu.app.manager.payment.PaymentActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.SchooleManagerActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.manager.sign.SignTypeActivity
import com.fenmemex.jiaxiaoshu.app.message.MessageShowActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.HomePageBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/** An entry of a role's home: its title, the screen it opens and a count from the home data (0: none shown). */
class Entry(val title: String, val intent: Intent, val count: Int = 0)

/** A role's home: the home data from the server, and the entries to the role's screens. */
abstract class MainPresenter : BasePresenter<MainBaseActivity<*>>() {
    /**
     * Called on every home load, so the entries' counts follow the latest data.
     */
    abstract fun entries(home: HomePageBean): List<Entry>

    fun loadHome() {
        post(UrlConfig.getHomePageInfo, ApiManager.PutNull()) {
            // The entries are built from this same response, so their counts match the rest of the
            // home.
            val home = JSON.parseObject(it, HomePageBean::class.java)
            mView?.showHome(home, entries(home))
        }
    }

    /**
     * Each call makes a new Intent, so extras put on one entry stay on that entry alone.
     */
    fun screen(type: Class<*>): Intent = Intent(mContext, type)

    /** The headmaster's and the teacher's entries; a teacher's screens are told is_teacher. */
    fun staffEntries(home: HomePageBean, isTeacher: Boolean): List<Entry> = listOf(
            Entry("管理", screen(SchooleManagerActivity::class.java)),
            Entry("缴费", screen(PaymentActivity::class.java)),
            Entry("成长记录", screen(ChildRecordActivity::class.java)),
            Entry("今日食谱", screen(TodayCookbookActivity::class.java)),
            Entry("今日反馈", screen(FeedBackListActivity::class.java), home.feedback_count),
            Entry("签到", screen(SignTypeActivity::class.java), home.goschool_count),
            Entry("请假通知", screen(MessageShowActivity::class.java).putExtra("type", 1)))
            .onEach { it.intent.putExtra("is_teacher", isTeacher) }
}
