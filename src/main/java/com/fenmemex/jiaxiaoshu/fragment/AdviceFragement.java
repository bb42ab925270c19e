/*
 * Collects feedback text and posts it to the feedback endpoint; an empty box shows a prompt toast
 * instead of sending. A successful send builds a confirmation dialog whose listener closes this
 * page, while the loading-dialog hook uses the host FlowActivity's dialog during the request.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.view.XToast;

/**
 * 意见建议
 */
public class AdviceFragement extends BaseFragment {
    private EditText mEditText;
    private Button mButton;
    private MainDialog mainDialog;

    @Override
    protected View initContentView() {

        return inflateView(R.layout.fragment_advice);
    }

    @Override
    protected void initUi() {
        mEditText = (EditText) findViewById(R.id.edittext);
        mButton = (Button) findViewById(R.id.mybutton);
        // The button is the only view wired to onClick, so the switch handles just its id.
        mButton.setOnClickListener(this);
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mybutton:
                sendadvice();
                break;
            default:
                break;
        }
    }

    private void sendadvice() {
        String advices = mEditText.getText().toString();
        // TextUtils.isEmpty rejects only an empty string; text of just spaces is still sent as is.
        if (TextUtils.isEmpty(advices)) {
            XToast.show("请输入您宝贵的建议");
        } else {
            XHttpClient.apipost(UrlConfig.submitFeedback, ApiManager.submitFeedback(advices),
                    new XHttpResponseHandler() {
                        // Success is handled in successnull; the plain success hook is not
                        // overridden here.
                        @Override
                        public void successnull() {
                            super.successnull();
                            mainDialog = new MainDialog(getActivity());
                            mainDialog.setmessage("提示", "您的宝贵已经我们已经收到，非常感谢", "留在本页",
                                    "返回上页", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The listener dismisses the dialog and then calls
                                            // finish() to leave this page.
                                            mainDialog.dismiss();
                                            finish();
                                        }
                                    });
                        }

                        @Override
                        public void onshowdialog() {
                            mLoadingDialog = getFlowActivity().loadingDialog;
                        }
                    });
        }
    }

}
