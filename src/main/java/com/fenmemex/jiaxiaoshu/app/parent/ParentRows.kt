package com.fenmemex.jiaxiaoshu.app.parent

import android.view.View
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rows of the parent's lists: a title, a text on its right, and below them a content (none when empty). */
fun parentRows(rows: List<Triple<String, String, String>>) = RowAdapter(R.layout.item_parent_row, rows, { view, row ->
    view.findViewById<TextView>(R.id.item_pr_title).text = row.first
    view.findViewById<TextView>(R.id.item_pr_right).text = row.second
    view.findViewById<TextView>(R.id.item_pr_content).apply {
        // Rows are recycled, so the text and the visibility are both set on every bind.
        text = row.third
        // GONE rather than INVISIBLE, so an empty content leaves no gap under the title.
        visibility = if (row.third.isEmpty()) View.GONE else View.VISIBLE
    }
})

/** A day the server keeps as yyyyMMdd, shown as yyyy-MM-dd. */
fun day(date: String?): String = date?.replace(Regex("(\\d{4})(\\d{2})(\\d{2})"), "$1-$2-$3") ?: ""

/** A time the server keeps in seconds, in this pattern. */
fun time(seconds: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(seconds * 1000))
