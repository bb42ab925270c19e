/*
 * Asks the signed-in user to re-enter their password before the bound phone number may change. The
 * prompt shows the stored phone number, and the button posts a login request with that phone and
 * the typed password. Only a successful response saves the password and opens ChangePhoneFragment.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.view.XEdittext;
import com.fenmemex.jiaxiaoshu.view.XToast;

public class VerifyPhoneFragent extends BaseFragment
{
    private XEdittext password;
    private Button mButton;

    @Override
    protected View initContentView()
    {
        return inflateView(R.layout.fragement_verify_phone);
    }

    @Override
    protected void initUi()
    {
        toptext.setGravity(Gravity.LEFT);
        toptext.setPadding(20, 0, 20, 0);
        toptext.setText(String.format("    为有效防止您的帐号手机绑定被恶意修改，我们需要对您的帐号%s进行验证", UserManager.getPhone()));
        password = (XEdittext) findViewById(R.id.password);
        mButton = (Button) findViewById(R.id.button);
        // The fragment itself is the listener, and onClick dispatches on the view id.
        mButton.setOnClickListener(this);

    }

    @Override
    protected void initTopBar()
    {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button:
                verifyphone();
                break;
            default:
                break;
        }
    }

    private void verifyphone() {
        String passwordString = password.getText().toString();
        // An empty entry only shows a toast and sends nothing; text made only of spaces still goes
        // to the server.
        if (passwordString == null || passwordString.length() == 0) {
            XToast.show("请输入密码");
        } else {
            // Verification reuses the login endpoint with the stored phone number.
            XHttpClient.apipost(UrlConfig.login, ApiManager.login(UserManager.getPhone(), passwordString), new XHttpResponseHandler() {
                @Override
                public void onshowdialog() {
                    mLoadingDialog = getFlowActivity().loadingDialog;
                }

                @Override
                public void success(String responseBytes) {
                    super.success(responseBytes);
                    // The password is saved only after the server accepts it, before moving on to
                    // the phone change screen.
                    UserManager.setPassword(passwordString);
                    getFlowActivity().startNewFragment(new ChangePhoneFragment());
                }
            });
        }
    }
}
