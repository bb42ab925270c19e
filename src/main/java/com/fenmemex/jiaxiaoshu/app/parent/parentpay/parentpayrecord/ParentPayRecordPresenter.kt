/*
 * Shows only the paid records: loadPaidRows fetches them and showRows binds them, and each row
 * opens its own detail screen.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord

import com.fenmemex.jiaxiaoshu.app.parent.parentpay.loadPaidRows
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.showRows
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract

/** The child's payments reported, confirmed or waiting. */
class ParentPayRecordPresenter : BasePresenter<BaseXRecycleViewContract.View>() {

    fun loadData() = loadPaidRows { showRows(it) }
}
