/*
 * Base callback for the app's asynchronous requests: it shows a loading dialog, unwraps the JSON
 * envelope into BaseModel and routes the result to overridable hooks. onStart lets the subclass
 * prepare mLoadingDialog and shows it, and both onSuccess and onFinish dismiss it. A text response
 * whose body starts with "{" is parsed. A login-timeout status wipes the user session and reopens
 * the login screen. Any other status runs successnull and success, or failure, and may show the
 * server's info message as a toast. Transport failures reach the empty onFailure, so subclasses
 * receive nothing for them.
 */
package com.fenmemex.jiaxiaoshu.base;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenmemex.applib.controller.HXSDKHelper;
import com.fenmemex.jiaxiaoshu.DemoHXSDKHelper;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.LoadingDialog;
import com.fenmemex.jiaxiaoshu.model.BaseModel;
import com.fenmemex.jiaxiaoshu.utils.LogUtil;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class XHttpResponseHandler extends TextHttpResponseHandler {
    public LoadingDialog mLoadingDialog;

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("http onStart url= " +getRequestURI().toString());
        // The dialog is shown only if onshowdialog has assigned mLoadingDialog by this point.
        onshowdialog();
        if (mLoadingDialog!=null)
        {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBytes) {
        if(mLoadingDialog!=null)
        {
            mLoadingDialog.dismiss();
        }
        LogUtil.e("http statusCode= " + statusCode);
        LogUtil.e("http responseBytes= " +responseBytes );
        // Bodies that don't start with "{", such as plain text or a JSON array, are logged but
        // trigger no hook.
        if( responseBytes.startsWith("{")) {
            BaseModel baseModel = JSON.parseObject(responseBytes, BaseModel.class);
            // A body without a status is no success, so it reaches failure below.
            if (XhttpStatus.LoginTimeOut.getName().equals(baseModel.getStatus())) {
                // Session expired: clear the user state and return to the login screen
                UserManager.setUser(null);
                UserManager.setUserinfo(null);
                UserManager.setmprinicpalModel(null);
                UserManager.setmStudentInfoModel(null);
                ((DemoHXSDKHelper) HXSDKHelper.getInstance()).Clearlist();
                // Every open activity is closed before LoginActivity starts; NEW_TASK is needed
                // because the start comes from the application context rather than from an
                // activity.
                ActivityManager.getInstance().exit();
                Intent intent = new Intent(AppConfig.getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppConfig.getApplicationContext().startActivity(intent);
            } else {
                if (isSuccess(baseModel)) {
                    // successnull fires on every success, even with empty data, while success
                    // needs non-empty data; a data value of "" reaches only successnull.
                    successnull();
                    if (!TextUtils.isEmpty(baseModel.getData())) {
                        success(baseModel.getData());
                    }

                } else {
                    failure(responseBytes);
                }
                // The server's info text is shown as a toast on any result other than a login
                // timeout, except for three fixed stock messages meaning added, succeeded and
                // failed.
                if (baseModel.getInfo() != null && !baseModel.getInfo().equals("添加成功")
                        && !baseModel.getInfo().equals("操作成功") && !baseModel.getInfo().equals("操作失败")) {
                    XToast.show(baseModel.getInfo());

                }
            }
        }
    }

    public  void successnull()
    {}
    public  void failure(String responseBytes)
    {}
    public  void success(String responseBytes)
    {

    }

    /**
     * This is left empty, so network errors and non-2xx statuses call no hook; onFinish still
     * dismisses the dialog.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBytes, Throwable throwable) {
    }


    @Override
    public void onFinish() {
        super.onFinish();
        if (mLoadingDialog!=null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The byte-level overrides only delegate: TextHttpResponseHandler decodes the bytes to a
     * String and calls the String variants above.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        super.onSuccess(statusCode, headers, bytes);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        super.onFailure(statusCode, headers, bytes, throwable);
    }
    /**
     * The comparison ignores case, so a status that differs only in letter case still counts as
     * success.
     */
    public Boolean isSuccess(BaseModel baseModel){
        return baseModel != null && baseModel.getStatus() != null && baseModel.getStatus().equalsIgnoreCase(XhttpStatus.SUCCESS.getName());
    }
    public Boolean isSuccess(String status){
        return status.equalsIgnoreCase(XhttpStatus.SUCCESS.getName());
    }
    /**
     * Runs when each request starts; an implementer that assigns mLoadingDialog here gets it shown
     * now and dismissed automatically when the request ends.
     */
    public  abstract void onshowdialog();
}
