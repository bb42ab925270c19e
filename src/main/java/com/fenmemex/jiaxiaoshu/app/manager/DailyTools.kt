package com.fenmemex.jiaxiaoshu.app.manager

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.loopj.android.http.RequestParams

/** A page of the lists that load more (growth records, comments), as the server sends them. */
const val PAGE = 10

/** The request of these fields, signed as ApiManager signs every request. */
fun params(vararg fields: Pair<String, Any?>): RequestParams =
        ApiManager.getjsonobject(ApiManager.sigencode(JSONObject(mapOf(*fields))))

/**
 * A growth record, comment or notice in item_daily_post: its author's head (none: hidden) and
 * name, its time, text, labels and pictures.
 */
fun bindPost(view: View, head: String?, name: String?, time: String?, content: String?, labels: String? = null,
             images: List<String>? = null) {
    val headView = view.findViewById<ImageView>(R.id.item_post_head)
    // A null head hides the picture instead of loading an empty address.
    if (head == null) headView.visibility = View.GONE else ImageLoader.loadHeadPic(view.context, head, headView)
    view.findViewById<TextView>(R.id.item_post_name).text = name
    view.findViewById<TextView>(R.id.item_post_time).text = time
    view.findViewById<TextView>(R.id.item_post_content).text = content
    view.findViewById<TextView>(R.id.item_post_labels).apply {
        text = labels
        visibility = if (labels.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    val strip = view.findViewById<LinearLayout>(R.id.item_post_images)
    // A view may be bound again for another post. Clearing first keeps the earlier post's pictures
    // from piling up.
    strip.removeAllViews()
    // 72dp squares, e.g. at density 2.0 each picture is 144 px with a 12 px gap (size / 12) to its
    // right.
    val size = (72 * view.resources.displayMetrics.density).toInt()
    images?.forEach {
        val image = ImageView(view.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        strip.addView(image, LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 12 })
        ImageLoader.loadImage(view.context, it, image)
    }
}

/**
 * Reads a server row. A missing field comes back null and shows empty, null labels are hidden, and
 * a missing img array gives no pictures.
 */
fun bindPost(view: View, row: JSONObject) = bindPost(view, row.getString("head_pic"), row.getString("user_name"),
        row.getString("create_time"), row.getString("content"), row.getString("labels"),
        row.getJSONArray("img")?.toJavaList(String::class.java))
