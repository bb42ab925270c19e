package com.fenmemex.jiaxiaoshu.app.parent.child

import android.content.Intent
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.parent.addaccount.AddAccountActivity
import com.fenmemex.jiaxiaoshu.app.parent.child.addchild.AddChildActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools

/**
 * Type 0: the campus of the parent's child, or a row that opens the campuses to choose one.
 * Otherwise the parent's children, a tap opening the child's family accounts; the first child
 * becomes the current one when none of them is.
 */
class ParentManagerChildPresenter : BasePresenter<ParentManagerChildContract.View>() {
    private var type = 0

    fun setType(type: Int) {
        this.type = type
    }

    fun loadData() {
        if (type == 0) {
            post(UrlConfig.getOrganizationInfo, ApiManager.PutNull()) {
                val campus = JSON.parseObject(it, OrganizationInfoModel::class.java)
                // A null parse means no campus. The row then reads 未加入校区 and 选择校区, and only then
                // does a tap open the campus list.
                show(listOf((campus?.name ?: "未加入校区") to if (campus == null) "选择校区" else "")) {
                    if (campus == null) mContext?.startActivity(Intent(mContext, AddChildActivity::class.java))
                }
            }
            // Type 0 stops here; any other type shows the children.
            return
        }
        post(UrlConfig.guardian + GuardianUrlMoDular.getStudentListOfGuardian.modular, ApiManager.PutNull()) {
            val children = JSON.parseObject(it, GetAllStudentListBean::class.java)?.student_data.orEmpty()
            val stored = SharedPreferencesTools.getInstance()
            // A stored child that is still listed is kept. An empty list leaves the stored id as
            // it was.
            if (children.none { child -> child.stu_id == stored.studentId } && children.isNotEmpty()) {
                stored.studentId = children[0].stu_id
            }
            // children[row] holds because show keeps the rows in the children's order.
            show(children.map { child -> child.name to "子账户" }) { row ->
                mContext?.startActivity(Intent(mContext, AddAccountActivity::class.java).putExtra("student_id", children[row].stu_id))
            }
        }
    }

    /** Rows of a title and a right text; a tap gives the row's position. */
    private fun show(rows: List<Pair<String, String>>, click: (Int) -> Unit) {
        // The adapter's items are the positions, so click gets an index into rows.
        mView?.initRecycleView(RowAdapter(R.layout.item_schoole_row, rows.indices.toList(), { view, row ->
            view.findViewById<TextView>(R.id.item_row_title).text = rows[row].first
            view.findViewById<TextView>(R.id.item_row_right).text = rows[row].second
        }, click))
    }
}
