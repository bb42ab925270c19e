package com.fenmemex.jiaxiaoshu.app.conncetlist

import com.fenmemex.jiaxiaoshu.db.SchoolAllPeopleBean
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.SimpleHeaderAdapter

/**
 * The view only shows what it is given: the presenter builds both adapters and hands the search
 * the same list.
 */
interface ConnectListContract {
    interface View {
        /** The school's members indexed by initial, the staff above them. */
        fun initAdapter(adapter: IndexableAdapter<*>, headerAdapter: SimpleHeaderAdapter<*>)

        /** The members the search looks through. */
        fun searchViewBindData(list: ArrayList<SchoolAllPeopleBean>)
    }
}
