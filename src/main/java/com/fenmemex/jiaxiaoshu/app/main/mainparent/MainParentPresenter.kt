/*
 * Supplies the parent home's entries, built from the home data. Each entry opens a screen made by
 * screen(), with extras that tell that screen which student or which view to show.
 */
package com.fenmemex.jiaxiaoshu.app.main.mainparent

import com.fenmemex.jiaxiaoshu.app.main.Entry
import com.fenmemex.jiaxiaoshu.app.main.MainPresenter
import com.fenmemex.jiaxiaoshu.app.manager.childrecord.childrecorddetail.ChildRecordDetailActivity
import com.fenmemex.jiaxiaoshu.app.manager.cookbook.TodayCookbookActivity
import com.fenmemex.jiaxiaoshu.app.message.MessageShowActivity
import com.fenmemex.jiaxiaoshu.app.parent.child.ParentManagerChildActivity
import com.fenmemex.jiaxiaoshu.app.parent.parentarrivelist.ParentArriveListActivity
import com.fenmemex.jiaxiaoshu.app.parent.parentfeedback.ParentFeedBackActivity
import com.fenmemex.jiaxiaoshu.app.parent.parentleave.ParentLeaveActivity
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.ParentPayListActivity
import com.fenmemex.jiaxiaoshu.bean.HomePageBean

/** The parent's home: the child's day, leave and payments, the child and campus; the home's child is the one shown. */
class MainParentPresenter : MainPresenter() {
    /**
     * Only the arrival and feedback entries carry a count from the home data. The feedback and
     * growth record entries both pass home.stu_id as student_id. The child entry and the campus
     * entry open the same screen, told apart by type 1 and type 0.
     */
    override fun entries(home: HomePageBean) = listOf(
            Entry("到校记录", screen(ParentArriveListActivity::class.java), home.goschool_count),
            Entry("今日反馈", screen(ParentFeedBackActivity::class.java).putExtra("student_id", home.stu_id), home.feedback_count),
            Entry("请假", screen(ParentLeaveActivity::class.java)),
            Entry("缴费", screen(ParentPayListActivity::class.java)),
            Entry("今日食谱", screen(TodayCookbookActivity::class.java).putExtra("is_parent", true)),
            Entry("成长记录", screen(ChildRecordDetailActivity::class.java).putExtra("is_parent", true).putExtra("student_id", home.stu_id)),
            Entry("孩子管理", screen(ParentManagerChildActivity::class.java).putExtra("type", 1)),
            Entry("所在校区", screen(ParentManagerChildActivity::class.java).putExtra("type", 0)),
            Entry("缴费通知", screen(MessageShowActivity::class.java).putExtra("type", 2)))
}
