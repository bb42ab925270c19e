/*
 * Account-security menu built from the parallel title and message arrays, one row per entry, with
 * the row index as view id. Rows 0 and 1 open FlowActivity with the change-password or
 * change-phone fragment. Rows 2 and 3 start a WeChat or QQ OAuth through UMShareAPI, and the
 * outcome is shown as a toast. onActivityResult forwards results to the share SDK so that flow can
 * finish.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.utils.LogUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 账号安全界面
 */
public class SafetyFragment extends BaseFragment {
    private LinearLayout linear;
    private String title[] = {
            "修改密码", "绑定手机", "绑定微信", "绑定QQ"
    };
    /**
     * Built when the fragment is constructed, so row 1 shows the phone UserManager held then;
     * message[i] pairs with title[i], so both arrays need the same length.
     */
    private String message[] = {
            "修改密码", UserManager.getPhone(), "未绑定", "未绑定"
    };
    private LayoutInflater mInflater;
    private UMShareAPI mShareAPI;

    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_safety);
    }

    @Override
    protected void initUi() {
        linear = (LinearLayout) findViewById(R.id.linear);
        mShareAPI = UMShareAPI.get(getActivity());
        mInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < title.length; i++) {
            View view = mInflater.inflate(R.layout.tbn_message, null);
            linear.addView(view);
            TextView titleView = (TextView) view.findViewById(R.id.tbn_message_name);
            TextView valueView = (TextView) view.findViewById(R.id.tbn_message_message);
            titleView.setText(title[i]);
            valueView.setText(message[i]);

            view.setId(i);
            view.setOnClickListener(this);
            // Rows from index 2 on are hidden with GONE, so only the password and phone rows are
            // shown.
            if (i > 1) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 0:
                FlowActivity.startThis(getActivity(), "更改密码", 1, ForgetpasswordFrame.class.getName());
                break;
            case 1:
                FlowActivity.startThis(getActivity(), "修改手机号码", VerifyPhoneFragent.class.getName());
                break;
            case 2:
                authorize(SHARE_MEDIA.WEIXIN);
                break;
            case 3:
                authorize(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    /**
     * The OAuth result arrives later in umAuthListener, not as a return value.
     */
    private void authorize(SHARE_MEDIA shareMedia) {
        mShareAPI.doOauthVerify(getActivity(), shareMedia, umAuthListener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> map) {
            Toast.makeText(getActivity(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            // The result map may be null, so it is checked before its keys are logged.
            if (map != null) {
                // only the keys are logged, the values hold the authorization tokens
                LogUtil.e("data", map.keySet().toString());
            }

        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
            Toast.makeText(getActivity(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int action) {
            Toast.makeText(getActivity(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to finish the OAuth flow started in authorize.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
