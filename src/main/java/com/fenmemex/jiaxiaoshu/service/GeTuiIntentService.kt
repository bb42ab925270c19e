/*
 * Receives callbacks from the GeTui push SDK, logs them, and turns some of them into events posted
 * through PushEventSender. Each pass-through message is acknowledged with a feedback call. Its
 * payload is decoded as UTF-8 and matched against fixed keywords, and each known keyword maps to
 * one event label. Command results are routed by action code to a tag-setting handler or a
 * feedback handler, and a successful tag set records the current time in shared preferences. The
 * only shared state is a counter in the companion object, shared by every instance of this service
 * in the same process.
 */
package com.fenmemex.jiaxiaoshu.service

import android.content.Context
import android.util.Log
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.network.PushEventSender
import com.fenmemex.jiaxiaoshu.tools.LogUtil
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import java.util.Date

class GeTuiIntentService : GTIntentService() {

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        LogUtil.log("PushManager  onReceiveServicePid -> $pid")
    }

    override fun onReceiveMessageData(context: Context?, message: GTTransmitMessage?) {
        LogUtil.log("onReceiveMessageData")
        val appId: String? = message?.appid
        val taskId: String? = message?.taskId
        val messageId: String? = message?.messageId
        val payload: ByteArray? = message?.payload
        val pkgName: String? = message?.pkgName
        val clientId: String? = message?.clientId

        // Feedback is sent before the payload is checked, so it goes out even when the payload is
        // null; if message itself is null, taskId and messageId are passed as null.
        val success: Boolean = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001)
        LogUtil.log("call sendFeedbackMessage = " + if (success) "success" else "failed")

        LogUtil.log("onReceiveMessageData -> appid = "
                + appId
                + "\ntaskid = "
                + taskId
                + "\nmessageid = "
                + messageId
                + "\npkg = "
                + pkgName
                + "\ncid = "
                + clientId)

        if (payload == null) {
            Log.e(TAG, "receiver payload = null")
        } else {
            var data: String = payload.toString(Charsets.UTF_8)
            LogUtil.log("receiver payload = $data")

            // A payload equal to the push_transmission_data resource gets a "-N" suffix from the
            // shared counter: the first such message becomes "<text>-0" and the next "<text>-1".
            // Unless that suffixed text equals one of the keywords below, it falls to the else
            // branch and posts nothing.
            if (data == this.resources.getString(R.string.push_transmission_data)) {
                data += "-" + cnt
                cnt++
            }

            // Matching is exact and case-sensitive. Each known keyword posts its label with an
            // empty value, and any other payload is only logged.
            when (data) {
                "uppush" -> {
                    //更新透传标识
                    PushEventSender().post("更新透传标识", "")
                }
                "sign" -> {
                    //对家长的孩子已到校通知
                    PushEventSender().post("对家长的孩子已到校通知", "")
                }
                "campouswt" -> {
                    //校内晚托透传
                    PushEventSender().post("校内晚托透传", "")
                }
                "campous" -> {
                    //校内透传
                    PushEventSender().post("校内透传", "")
                }
                "toPay" -> {
                    //对家长的缴费通知
                    PushEventSender().post("对家长的缴费通知", "")
                }
                "leave" -> {
                    //离校透传
                    PushEventSender().post("离校透传", "")
                }
                "doorwar" -> {
                    //校门透传
                    PushEventSender().post("校门路透传", "")
                }
                "doorwarwt" -> {
                    //校门晚托路透传
                    PushEventSender().post("校门晚托路透传", "")
                }
                "schoolcircle" -> {
                    //更新家校圈
                    PushEventSender().post("更新家校圈", "")
                }
                else -> {
                }
            }
        }

        LogUtil.log("----------------------------------------------------------------------------------------------")
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        LogUtil.log("PushManager    $clientid")
        Log.e(TAG, "onReceiveClientId -> clientid = $clientid")
        // A null client id is posted as an empty string, so this event always carries a non-null
        // value.
        PushEventSender().post("onReceiveClientId", clientid ?: "")
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        LogUtil.log("PushManager onReceiveOnlineState -> " + if (online) "online" else "offline")
    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage?) {
        LogUtil.log("onReceiveCommandResult -> $message")

        // A null message gives a null action, which matches neither code, so nothing further
        // happens.
        val action = message?.action

        // 10009: set-tag result, 10006: third-party feedback
        if (action == 10009) {
            // The cast assumes the SDK delivers a SetTagCmdMessage for this action; any other
            // subtype throws ClassCastException here, and the same holds for FeedbackCmdMessage
            // below.
            setTagResult(message as SetTagCmdMessage)
        } else if (action == 10006) {
            feedbackResult(message as FeedbackCmdMessage)
        }
    }

    private fun setTagResult(message: SetTagCmdMessage) {
        LogUtil.log("setTagResult")
        val sn: String? = message.sn
        val code: String? = message.code

        // Integer.valueOf throws NumberFormatException for a null or non-numeric code. Code 0
        // stores a timestamp and picks the success text. Each listed non-zero code picks its own
        // error resource, and any other number falls to the unknown-exception text. The chosen
        // resource id is used only for the log line below.
        val text: Int = when (Integer.valueOf(code)) {
            0 -> {
                // The key is the stored user_id value followed by "PUSHTIME", which gives each
                // user a separate timestamp in milliseconds since the epoch.
                SharedPreferencesTools.getInstance().put(SharedPreferencesTools.getInstance().get("user_id") + "PUSHTIME", Date().time)
                R.string.add_tag_success
            }
            20001 -> R.string.add_tag_error_count
            20002 -> R.string.add_tag_error_frequency
            20003 -> R.string.add_tag_error_repeat
            20004 -> R.string.add_tag_error_unbind
            20006 -> R.string.add_tag_error_null
            20008 -> R.string.add_tag_error_not_online
            20009 -> R.string.add_tag_error_black_list
            20010 -> R.string.add_tag_error_exceed
            else -> R.string.add_tag_unknown_exception
        }

        LogUtil.log("settag result sn = $sn, code = $code, text = ${this.resources.getString(text)}")
    }

    /**
     * Only logs the feedback fields; nothing is stored or posted.
     */
    private fun feedbackResult(message: FeedbackCmdMessage) {
        val appid: String? = message.appid
        val taskId: String? = message.taskId
        val actionId: String? = message.actionId
        val result: String? = message.result
        val timeStamp: Long = message.timeStamp
        LogUtil.log("onReceiveCommandResult -> appid = $appid\ntaskid = $taskId\nactionid = $actionId\nresult = $result\ncid = ${message.clientId}\ntimestamp = $timeStamp")
    }

    companion object {
        /**
         * cnt lives only in memory, so it starts again at 0 whenever the process restarts.
         */
        private var cnt = 0
        private val TAG = "GetuiSdkDemo"
    }
}
