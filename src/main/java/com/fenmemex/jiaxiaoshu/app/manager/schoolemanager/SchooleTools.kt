package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.activity.ShowBigImage
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.base.XHttpClient
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetBaseUserVisitorBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.loopj.android.http.RequestParams

/**
 * Posts to the server with the screen's loading dialog; done gets the answer's data ("" when it
 * has none) once the server has said success. A refusal is shown by the network layer. A closed
 * screen, which an event of the bus may still reach, sends nothing.
 */
fun BasePresenter<*>.post(url: String, params: RequestParams, done: (String) -> Unit) {
    // A context that is not an Activity still posts.
    if ((mContext as? Activity)?.isDestroyed == true) return
    XHttpClient.apipost(url, params, object : XHttpResponseHandler() {
        // done runs only once successnull was called. success alone only keeps the data.
        private var succeeded = false
        private var data = ""

        override fun successnull() {
            succeeded = true
        }

        override fun success(responseBytes: String) {
            data = responseBytes
        }

        // done waits for onFinish so it gets the data whichever of the two callbacks came first.
        override fun onFinish() {
            super.onFinish()
            if (succeeded) done(data)
        }

        override fun onshowdialog() {
            // Outside a BaseActivity no loading dialog is set.
            mLoadingDialog = (mContext as? BaseActivity<*>)?.loadingDialog
        }
    })
}

/** The code button's countdown: 60 seconds, each second left told to tick, down to 0. */
class Countdown(private val tick: (Int) -> Unit) : Runnable {
    private val handler = Handler(Looper.getMainLooper())
    private var time = 0

    fun start() {
        // Calling start again restarts the count at 60.
        time = 60
        tick(time)
        handler.postDelayed(this, 1000)
    }

    override fun run() {
        // Posts again only while time stays above 0, so 0 is ticked once and the countdown stops.
        // Over 60 runs, tick gets 59 down to 0.
        time--
        if (time > 0) handler.postDelayed(this, 1000)
        tick(time)
    }

    /**
     * Drops the pending tick, so tick is not called with 0 after a cancel.
     */
    fun cancel() = handler.removeCallbacks(this)
}

/** A user's profile as another user sees it, with the address. */
fun BasePresenter<*>.loadVisitor(userId: String?, show: (GetBaseUserVisitorBean, String) -> Unit) {
    post(UrlConfig.getBaseUserVisitor, ApiManager.getUserInfo(userId)) {
        // The address is read from the raw answer, not from the bean. A missing address gives "".
        show(JSON.parseObject(it, GetBaseUserVisitorBean::class.java), JSON.parseObject(it).getString("address") ?: "")
    }
}

/** The head picture large. */
fun BasePresenter<*>.showBigHead(bean: GetBaseUserVisitorBean?) {
    // A null bean sends a null path.
    mContext?.startActivity(Intent(mContext, ShowBigImage::class.java).putExtra("remotepath", bean?.head_pic))
}

/** Rows of a layout, each bound by bind; a tap on a row gives its item to click. */
class RowAdapter<T>(private val layout: Int, private val items: List<T>, private val bind: (View, T) -> Unit,
                    private val click: (T) -> Unit = {}) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    // items is read live, so the caller's changes show after a notify.
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder.itemView, items[position])
        // click gets the item at the position this row was bound with.
        holder.itemView.setOnClickListener { click(items[position]) }
    }
}
