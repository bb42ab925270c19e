/*
 * Lets the user enter a new phone number, confirm it in a dialog and request a verification SMS
 * for it. confirmPhone saves the input in the phone field and shows the dialog; its confirm button
 * calls sendsms, which posts that saved number and, on success, opens InputSmsFramgent with the
 * number and closes this page. toptext comes from the base class and is set in initUi to show the
 * current number from UserManager.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.view.XToast;

/**
 * 更换手机号
 */

public class ChangePhoneFragment extends BaseFragment {
    private EditText inputphone;
    private Button mButton;
    private String phone;
    private MainDialog mainDialog;

    @Override
    protected View initContentView() {
        return inflateView(R.layout.frame_change_phone);
    }

    @Override
    protected void initUi() {
        // Left gravity and 20-pixel side padding suit the long hint text, which starts with spaces
        // as an indent.
        toptext.setGravity(Gravity.LEFT);
        toptext.setPadding(20, 0, 20, 0);
        toptext.setText(String.format("    更换手机号后，下次登录请直接使用新的手机号码进行登录，当前手机号码：%s", UserManager.getPhone()));
        inputphone = (EditText) findViewById(R.id.inputsms);
        mButton = (Button) findViewById(R.id.button);
        mButton.setOnClickListener(this);
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button:
                confirmPhone();
                break;
            default:
                break;
        }
    }

    private void confirmPhone() {
        phone = inputphone.getText().toString();
        // Only the length is checked: a 10-character entry is rejected, and any entry of 11 or
        // more characters passes.
        if (phone.length() < 11) {
            XToast.show("请输入正确手机号码");
        } else {
            // A fresh dialog is built on each confirm, so mainDialog points at the one whose
            // confirm button started sendsms.
            mainDialog = new MainDialog(getActivity());
            mainDialog.title.setText("请确认手机号码");
            mainDialog.message.setText("我们将发送手机验证码到这个号码：\n"+phone);
            mainDialog.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                }
            });
            mainDialog.confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendsms();
                }
            });
            mainDialog.show();

        }

    }

    private void sendsms() {
        // Posts the number stored by confirmPhone, not whatever is in the box now.
        XHttpClient.apipost(UrlConfig.sendChangePhoneSms, ApiManager.Putphone(phone),
                new XHttpResponseHandler() {
                    @Override
                    public void successnull() {
                        super.successnull();
                        // Opens the SMS entry step with the number as its argument, then closes
                        // the dialog and this page.
                        FlowActivity.startThis(getActivity(), getString(R.string.app_name), phone,
                                InputSmsFramgent.class.getName());
                        mainDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onshowdialog() {
                        mLoadingDialog = getFlowActivity().loadingDialog;
                    }
                });
    }

}
