/*
 * Holds one meal type and that meal's dishes. refresh fetches the meal and fills the dish grid,
 * the description and, for parents, the day. loadData only sets up the grid and the staff's
 * publish text, so nothing is fetched until refresh or selectType runs. is_parent must be set
 * before loadData, since it decides the title text both there and on each answer.
 */
package com.fenmemex.jiaxiaoshu.app.manager.cookbook

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.params
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.EattingListBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.fenmemex.jiaxiaoshu.utils.ToolUtil
import com.fenmemex.jiaxiaoshu.view.XToast

/**
 * 今日食谱: today's lunch (type 1) or dinner (type 2) with its description. The staff save the
 * description and publish today's dishes to the parents, who read the latest day sent to them.
 */
class TodayCookbookPresenter : BasePresenter<TodayCookbookContract.View>() {
    var is_parent = false
    private var type = 1
    private val foods = mutableListOf<EattingListBean.FoodData>()
    private val adapter = RowAdapter(R.layout.item_cookbook_food, foods, { view, food ->
        ImageLoader.loadImage(mContext, food.pic, view.findViewById<ImageView>(R.id.item_food_pic))
        view.findViewById<TextView>(R.id.item_food_name).text = food.food_name
    })

    fun loadData() {
        mView?.initRecyclerView(adapter)
        if (!is_parent) mView?.selectDate("发布")
    }

    /**
     * Each answer replaces the dishes instead of adding to them, so switching between lunch and
     * dinner never mixes the two.
     */
    fun refresh() {
        post(UrlConfig.getEattingList, ApiManager.sendtype(type)) {
            val meal = JSON.parseObject(it, EattingListBean::class.java)
            foods.clear()
            foods.addAll(meal.foodData)
            adapter.notifyDataSetChanged()
            mView?.editIntro(meal.intro)
            // Staff keep the publish text in the title bar; only parents see the meal's day there
            // instead.
            if (is_parent) mView?.selectDate(ToolUtil.DateIntToString(meal.eatting_date, false))
        }
    }

    fun selectType(type: Int) {
        this.type = type
        refresh()
    }

    fun submitIntro(intro: String) {
        // Saves the description under the current type; the answer is ignored.
        post(UrlConfig.teacher + TeacherUrlMoDular.submitEattingIntro.modular, params("type" to type, "intro" to intro)) {}
    }

    fun publish() {
        // For parents this call does nothing.
        if (!is_parent) {
            post(UrlConfig.teacher + TeacherUrlMoDular.sendTodayRecipes.modular, ApiManager.PutNull()) { XToast.show("发布成功") }
        }
    }
}
