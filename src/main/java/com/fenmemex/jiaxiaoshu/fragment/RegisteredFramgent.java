/*
 * First-login screen where the user sets a password. register checks both entries, then a dialog
 * asks the user to confirm the phone held by UserManager. On confirm it requests a registration
 * SMS and opens the code-entry screen. Only when the SMS request succeeds is the password stored
 * in UserManager and this screen finished.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.view.XEdittext;
import com.fenmemex.jiaxiaoshu.view.XToast;

/**
 * 注册页面
 */
public class RegisteredFramgent extends BaseFragment {
    private XEdittext password;
    private XEdittext repassword;
    private Button login;
    /**
     * Holds the checked password so the SMS success callback can store it after the request
     * completes.
     */
    private String pass;
    private MainDialog mainDialog;


    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_login_registered);
    }

    @Override
    protected void initUi() {
        toptext.setText("第一次登录，请输入密码");
        password = (XEdittext) findViewById(R.id.paswword);
        repassword = (XEdittext) findViewById(R.id.repaswword);
        login = (Button) findViewById(R.id.login);
    }

    @Override
    protected void initTopBar() {

    }
    @Override
    protected void setListener() {
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: length 6 to 15 first, so an empty entry gets the length message, then
     * the match with the repeat entry; e.g. "abc" fails on length, "abcdef" vs "abcdeg" fails on
     * match.
     */
    private void register() {
        pass = password.getText().toString();
        String repass = repassword.getText().toString();
        if (pass.length() < 6 || pass.length() > 15) {
            XToast.show("密码长度错误");
        } else {
            if (TextUtils.isEmpty(pass)) {
                XToast.show("请输入密码");
            } else {
                if (!pass.equals(repass)) {
                    XToast.show("两次密码输入不一致");
                } else {
                    mainDialog = new MainDialog(getActivity());
                    mainDialog.title.setText("请确认手机号码");
                    mainDialog.message.setText("我们将发送手机验证码到这个号码：\n" + UserManager.getPhone());
                    mainDialog.cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainDialog.dismiss();
                        }
                    });
                    mainDialog.confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // sendsms is asynchronous, so InputSmsFramgent opens while the request
                            // is still running; the password is saved only in its success
                            // callback.
                            sendsms();
                            FlowActivity.startThis(getActivity(),getString(R.string.app_name), InputSmsFramgent.class.getName());
                            mainDialog.dismiss();
                        }
                    });
                    mainDialog.show();
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendsms() {
        // Sends the phone from UserManager; an empty-body success stores the password and closes
        // this screen.
        XHttpClient.apipost(UrlConfig.sendRegistSms, ApiManager.Putphone(UserManager.getPhone()),
                new XHttpResponseHandler() {
                    @Override
                    public void successnull() {
                        super.successnull();
                        UserManager.setPassword(pass);
                        finish();
                    }

                    @Override
                    public void onshowdialog() {
                        // Uses the host FlowActivity's loading dialog while the request runs.
                        mLoadingDialog = getFlowActivity().loadingDialog;
                    }
                });

    }

}
