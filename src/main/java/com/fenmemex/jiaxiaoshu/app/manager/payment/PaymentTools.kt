package com.fenmemex.jiaxiaoshu.app.manager.payment

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.base.TakePhotoActivity
import com.fenmemex.jiaxiaoshu.base.XHttpClient
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.view.XToast
import com.loopj.android.http.FileAsyncHttpResponseHandler
import org.apache.http.Header
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The payment type codes the server keeps: 1 Alipay, 2 WeChat, 3 bank. */
fun payTypeName(payType: String?): String = when (payType) {
    "1" -> "支付宝"
    "2" -> "微信"
    "3" -> "银行卡"
    else -> ""
}

/** The days from today to a day written yyyy-MM-dd; negative once it has passed. */
fun daysLeft(day: String): Long {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    // Both sides are midnights parsed in the same zone. Dividing by a day's 86,400,000 ms and
    // rounding absorbs a 23- or 25-hour day, e.g. tomorrow gives 1, today 0, yesterday -1. A day
    // not written yyyy-MM-dd makes parse throw ParseException.
    return Math.round((format.parse(day).time - format.parse(format.format(Date())).time) / 86400000.0)
}

/** Asks for a camera picture (0) or one from the gallery (1). */
fun BasePresenter<*>.pickPicture(pick: (Int) -> Unit) {
    // which is the item's index, so 0 is the camera and 1 the gallery, matching pick's codes.
    AlertDialog.Builder(mContext).setItems(arrayOf("拍照", "从相册选择")) { _, which -> pick(which) }.show()
}

/** Uploads the picture file; done gets its address. */
fun BasePresenter<*>.uploadPicture(path: String, done: (String) -> Unit) {
    post(UrlConfig.uploadImg, ApiManager.uploadImg(path)) { done(JSON.parseObject(it).getString("img_url")) }
}

/** Fetches the picture at the address into the cache; no address fetches nothing. */
private fun BasePresenter<*>.download(url: String, done: (File) -> Unit) {
    // No context: nothing is fetched and done never runs.
    val context = mContext ?: return
    if (url.isEmpty()) return
    // Every download writes the same cache file, so each one overwrites the last.
    XHttpClient.client.get(context, url, object : FileAsyncHttpResponseHandler(File(context.cacheDir, "qrcode.jpg")) {
        // done runs only on success; a failure only shows a toast.
        override fun onSuccess(statusCode: Int, headers: Array<Header>?, file: File) = done(file)

        override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, file: File?) =
                XToast.show("图片下载失败")
    })
}

/** Saves the picture at the address into the phone's pictures. */
fun BasePresenter<*>.savePicture(url: String) = download(url) { file ->
    val resolver = mContext!!.contentResolver
    val values = ContentValues()
    values.put(MediaStore.Images.Media.DISPLAY_NAME, "qrcode_${System.currentTimeMillis()}.jpg")
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    // Either insert or openOutputStream may give null; both end in the failure toast.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    val out = uri?.let { resolver.openOutputStream(it) }
    if (out == null) {
        XToast.show("保存失败")
    } else {
        // use closes both streams, even when copying throws.
        out.use { file.inputStream().use { input -> input.copyTo(it) } }
        XToast.show("已保存到相册")
    }
}

/** Hands the picture at the address to the app the user picks to share it. */
fun BasePresenter<*>.sharePicture(url: String) = download(url) { file ->
    val context = mContext!!
    val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, TakePhotoActivity.FILE_AUTHORITY, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, "分享二维码"))
}
