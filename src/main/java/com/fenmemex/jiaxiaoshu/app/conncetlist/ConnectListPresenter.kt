/*
 * loadData posts one request and parses the members into a single list. PeopleAdapter indexes that
 * list by initial. A "☆" header adapter shows only the members with no student name. The search
 * view receives the same list. Taps on content rows go to onItemClick, which opens that member's
 * profile by id.
 */
package com.fenmemex.jiaxiaoshu.app.conncetlist

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.seeuserinfo.SeeUserInfoActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.db.SchoolAllPeopleBean
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.SimpleHeaderAdapter

/**
 * The members of the user's school: all of them by initial, the staff (those who are nobody's
 * parent) again under "老师" above; a member tapped opens their profile.
 */
class ConnectListPresenter : BasePresenter<ConnectListContract.View>() {
    fun loadData() {
        post(UrlConfig.getAllUserOfOrganization, ApiManager.PutNull()) {
            // The elvis turns a null parse result into an empty list, so the adapters and the
            // search get an empty list rather than null. ArrayList(...) is used because
            // searchViewBindData takes an ArrayList.
            val people = ArrayList(JSON.parseArray(it, SchoolAllPeopleBean::class.java) ?: listOf())
            val adapter = PeopleAdapter()
            adapter.setDatas(people)
            adapter.setOnItemContentClickListener { _, bean -> onItemClick(bean) }
            // A member counts as staff when student_name is null or empty. A member with
            // student_name "小明" is left out of the header but still appears in the indexed list
            // below it.
            mView?.initAdapter(adapter, SimpleHeaderAdapter(adapter, "☆", "老师", people.filter { it.student_name.isNullOrEmpty() }))
            mView?.searchViewBindData(people)
        }
    }

    fun onItemClick(bean: SchoolAllPeopleBean) {
        // The member's id goes as the "user_id" extra. With no context attached, nothing opens.
        mContext?.startActivity(Intent(mContext, SeeUserInfoActivity::class.java).putExtra("user_id", bean.id))
    }

    /** Index titles in item_header, members in row_contact. */
    private class PeopleAdapter : IndexableAdapter<SchoolAllPeopleBean>() {
        override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = holder(parent, R.layout.item_header)

        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = holder(parent, R.layout.row_contact)

        override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
            holder.itemView.findViewById<TextView>(R.id.header).text = indexTitle
        }

        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: SchoolAllPeopleBean) {
            // Rows show the member's nick, not student_name.
            holder.itemView.findViewById<TextView>(R.id.name).text = entity.nick
            ImageLoader.loadHeadPic(holder.itemView.context, entity.avatar, holder.itemView.findViewById<ImageView>(R.id.avatar))
        }

        /**
         * The anonymous holder caches no views, so each bind looks them up by id again.
         * attachToRoot is false because RecyclerView adds the row itself.
         */
        private fun holder(parent: ViewGroup, layout: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }
}
