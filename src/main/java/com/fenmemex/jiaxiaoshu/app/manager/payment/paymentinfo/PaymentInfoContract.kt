/*
 * An empty view contract that the payment-info presenter is typed against.
 */
package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo

interface PaymentInfoContract {
    interface View
}
