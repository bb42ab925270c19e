/*
 * Gives the pay-way screen a view type with nothing for the presenter to call.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect

interface ParentPaySelectContract {
    interface View
}
