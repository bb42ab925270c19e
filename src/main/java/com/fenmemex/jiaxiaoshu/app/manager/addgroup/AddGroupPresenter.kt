package com.fenmemex.jiaxiaoshu.app.manager.addgroup

import android.app.Activity
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.params
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog
import com.fenmemex.jiaxiaoshu.tools.ImageLoader

/**
 * 发布家校圈记录: a text with pictures taken or picked. The pictures are uploaded one after the
 * other, then the post is sent; the school circle is told, and the screen closes.
 * AddChildRecordPresenter sends a growth record the same way.
 */
open class AddGroupPresenter : BasePresenter<AddGroupContract.View>() {
    protected var text = ""
    /** The pictures' paths, then "" for the cell that adds one. */
    private val images = mutableListOf("")
    private val adapter = RowAdapter(R.layout.item_pick_image, images, { view, path ->
        if (path.isEmpty()) (view as ImageView).setImageResource(R.drawable.icon_add_recipse_add)
        else ImageLoader.loadImage(mContext, path, view as ImageView)
    }) { path ->
        if (path.isEmpty()) {
            // Only the add cell opens the camera-or-gallery choice; a tap on a picture does
            // nothing.
            val dialog = SelectCamerORPhotoDialog(mContext)
            dialog.mBtnCamera.setOnClickListener { dialog.dismiss(); mView?.btnPickByTake(0) }
            dialog.mBtnPhoto.setOnClickListener { dialog.dismiss(); mView?.btnPickByTake(1) }
            dialog.show()
        }
    }

    open fun initData() {
        mView?.initRecyclerView(1, adapter)
    }

    fun setContent(content: String) {
        text = content
    }

    fun addImage(path: String) {
        // Inserts before the trailing "", e.g. [a, ""] becomes [a, b, ""].
        images.add(images.size - 1, path)
        adapter.notifyDataSetChanged()
    }

    fun submit() = upload(ArrayList())

    /** Uploads the pictures from the first not in urls yet, then sends. */
    private fun upload(urls: ArrayList<String>) {
        // urls holds one address per picture uploaded so far. When it matches the pictures, all
        // are up. With no pictures this sends at once.
        if (urls.size == images.size - 1) return send(urls)
        // images[urls.size] is the next picture. Each upload starts only after the previous
        // answers, so the addresses keep the pictures' order.
        post(UrlConfig.uploadImg, ApiManager.uploadImg(images[urls.size])) {
            urls.add(JSON.parseObject(it).getString("img_url"))
            upload(urls)
        }
    }

    /**
     * Subclasses send their own request with the addresses, in picture order.
     */
    protected open fun send(images: List<String>) {
        post(UrlConfig.addCircle, params("content" to text, "img" to images)) {
            RxBus.postEvent("更新家校圈", "")
            (mContext as Activity).finish()
        }
    }
}
