/*
 * Shows one post's detail screen from a CircleListBean passed in the intent under
 * "CircleListBean", and acts as the view that CommentGroupPresenter drives. initUI reads the bean
 * and fills the name, content, like count, comment count and head picture. initEventAndData then
 * hands the bean's images and circle id to the presenter and calls initData. circleBean is set
 * only in initUI, so later steps and the click handlers see it only if initUI has run first. The
 * presenter reports back through iszan, addcommentNUm, initRecyclerView, resetRecyclerView and
 * stopLoadMore, and like or comment changes are sent out with the key "GROUPITEMHASCHANGE".
 */
package com.fenmemex.jiaxiaoshu.app.main.fragmentgroup.commentgroup

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.CircleListBean
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.jcodecraeer.xrecyclerview.XRecyclerView

class CommentGroupActivity : BaseActivity<CommentGroupPresenter>(), CommentGroupContract.View {
    var circleBean: CircleListBean?=null
    /**
     * A value of "2" counts as liked and adds one to the count; any other value subtracts one. For
     * example, a count of 5 becomes 6 for "2" and 4 otherwise. The !! on zan_count throws if the
     * bean has no count.
     */
    override fun iszan(iszan:String) {
        // The icon state is updated even when circleBean is null; only the count and the broadcast
        // depend on the bean.
        findViewById<ImageView>(R.id.activity_group_zan).isSelected=(iszan=="2")
        if (circleBean!=null){
            circleBean!!.is_zan=iszan
            if (iszan=="2") {
                circleBean!!.zan_count=circleBean!!.zan_count!!+1
            } else {
                circleBean!!.zan_count=circleBean!!.zan_count!!-1
            }
            findViewById<TextView>(R.id.activity_group_zan_tv).text=(""+circleBean!!.zan_count)
            //通知上一页面更新数据
            getSActivity()?.sendBroadcast("GROUPITEMHASCHANGE",circleBean!!)
        }

    }

    /**
     * Clears the input first, then raises the comment count by one (3 becomes 4) and shows it.
     */
    override fun addcommentNUm() {
        findViewById<EditText>(R.id.activity_group_addcomment_edit).setText("")
        if (circleBean!=null) {
            circleBean!!.comment_count = circleBean!!.comment_count!! + 1
            findViewById<TextView>(R.id.activity_group_comment_tv).setText("" + circleBean!!.comment_count)
            //通知上一页面更新数据
            getSActivity()?.sendBroadcast("GROUPITEMHASCHANGE",circleBean!!)
        }

    }

    /**
     * Ends both the refresh and load-more indicators and turns load-more back on, undoing any
     * earlier stopLoadMore until the presenter calls that again.
     */
    override fun resetRecyclerView() {
        findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).refreshComplete()
        findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).loadMoreComplete()
        findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).setLoadingMoreEnabled(true)
    }

    override fun stopLoadMore() {
        findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).setLoadingMoreEnabled(false)
    }

    /**
     * Type 0 puts the horizontal image strip in the plain RecyclerView, and type 1 puts the
     * vertical comment list in the XRecyclerView. Any other type is ignored.
     */
    override fun initRecyclerView(type: Int, adapter: RecyclerView.Adapter<*>) {
        when (type) {
            0 -> {
                findViewById<RecyclerView>(R.id.activity_group_recycleview).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.activity_group_recycleview).adapter = adapter
            }
            1 -> {
                findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).adapter = adapter
                findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).setLoadingMoreProgressStyle(0)
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_commentgroup
    }

    override fun initEventAndData() {
        // The image list reaches the presenter only when the bean has images; the circle id
        // always does, and initData runs in every case.
        if (circleBean != null) {
            if (circleBean!!.img != null) {

                // The cast needs img to be an ArrayList at runtime.
                mPresenter?.setImgList(circleBean!!.img as ArrayList<String>)
            }
            mPresenter?.setCircleId(circleBean!!.circle_id)
        }
        mPresenter?.initData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        this.setTitle1("家校圈")
        findViewById<ImageView>(R.id.activity_group_comment).isSelected=true
        // Without the extra, circleBean stays null and the views keep their layout defaults.
        if (intent.getSerializableExtra("CircleListBean")!=null) {
            circleBean = intent.getSerializableExtra("CircleListBean") as CircleListBean
            findViewById<TextView>(R.id.activity_group_title).text = "家校圈"
            findViewById<TextView>(R.id.activity_group_name).text = circleBean!!.user_name
            findViewById<TextView>(R.id.activity_group_content).text = circleBean!!.content
            findViewById<TextView>(R.id.activity_group_zan_tv).text=(""+circleBean!!.zan_count)
            findViewById<TextView>(R.id.activity_group_comment_tv).text=(""+circleBean!!.comment_count)
            // Uses the same "2" means liked rule as iszan.
            findViewById<ImageView>(R.id.activity_group_zan).isSelected=(circleBean!!.is_zan=="2")
            ImageLoader.loadHeadPic(this, circleBean!!.head_pic, findViewById(R.id.activity_group_iv))

        }
    }

    override fun initPresenter() {
        mPresenter = CommentGroupPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initClick() {
        findViewById<Button>(R.id.activity_group_addcomment_btn).click {
            mPresenter?.addComment(findViewById<EditText>(R.id.activity_group_addcomment_edit).text.toString())
        }
        findViewById<LinearLayout>(R.id.activity_group_zan_ll).click {
            // The current is_zan goes to the presenter along with the id. The !! throws if the
            // bean, its like state or its id is missing.
            mPresenter?.clickZan(circleBean?.is_zan!!, circleBean?.circle_id!!)
        }
        findViewById<XRecyclerView>(R.id.activity_group_comment_recycleview).setLoadingListener(object: XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh resets the page to 0 before fetching, while onLoadMore fetches with
                // whatever page the presenter holds.
                mPresenter?.setPage(0)
                mPresenter?.getCommentList()
            }

            override fun onLoadMore() {
                mPresenter?.getCommentList()
            }
        })
    }

}
