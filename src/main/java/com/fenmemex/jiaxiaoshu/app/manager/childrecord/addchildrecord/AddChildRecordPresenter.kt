/*
 * Adds a label grid to the school circle post form. initData shows the picture grid, then the
 * label grid, then fetches the label list. Labels tapped are kept by id in chosen, and each label
 * cell is drawn selected when its id is there. The inherited submit uploads the pictures one after
 * another, then calls send here with their addresses.
 */
package com.fenmemex.jiaxiaoshu.app.manager.childrecord.addchildrecord

import android.app.Activity
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.addgroup.AddGroupPresenter
import com.fenmemex.jiaxiaoshu.app.manager.params
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.bean.LabelListBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * 发布成长记录: a student's record, with the labels tapped and pictures; when checked, it is shared
 * to the school circle as well. The student's record list is told.
 */
class AddChildRecordPresenter : AddGroupPresenter() {
    private var studentId = 0
    private var checked = false
    private val labels = mutableListOf<LabelListBean>()
    private val chosen = mutableSetOf<Int>()
    private val labelAdapter = RowAdapter(R.layout.item_label, labels, { view, label ->
        (view as TextView).text = label.title
        view.isSelected = chosen.contains(label.label_id)
    }) { label -> choose(label.label_id) }

    override fun initData() {
        super.initData()
        mView?.initRecyclerView(0, labelAdapter)
        post(UrlConfig.getLabelList, ApiManager.PutNull()) {
            labels.addAll(JSON.parseArray(it, LabelListBean::class.java))
            labelAdapter.notifyDataSetChanged()
        }
    }

    /** A tap on a label chooses it, or takes it back. */
    private fun choose(labelId: Int) {
        // remove returns false when the id was not chosen, so the first tap adds the label and the
        // next tap takes it back.
        if (!chosen.remove(labelId)) chosen.add(labelId)
        labelAdapter.notifyDataSetChanged()
    }

    fun setStudentId(studentId: Int) {
        this.studentId = studentId
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    /**
     * Sends the student, the text, the chosen label ids, the uploaded picture addresses and
     * is_circle as 1 or 0. studentId stays 0 unless setStudentId was called before submit.
     */
    override fun send(images: List<String>) {
        post(UrlConfig.addChildRecord, params("student_id" to studentId, "content" to text, "label_id" to chosen.toList(),
                "img" to images, "is_circle" to if (checked) 1 else 0)) {
            // ChildRecordDetailPresenter listens for this event and reloads only when the id
            // matches its own student.
            RxBus.postEvent("REFREASHCHILDRECORD", studentId)
            // The circle list is told only when the record was also shared to the circle.
            if (checked) RxBus.postEvent("更新家校圈", "")
            (mContext as Activity).finish()
        }
    }
}
