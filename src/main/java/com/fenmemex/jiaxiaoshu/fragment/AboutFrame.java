package com.fenmemex.jiaxiaoshu.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.DisclaimerDialog;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.LatestVersionModel;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 关于我们
 */
public class AboutFrame extends BaseFragment {

    private TextView appNameView, copyrightView, disclaimerView;
    private TextView about_to_help;
    private TextView about_to_score;
    private TextView about_to_introduction;
    private TextView about_to_test;

    @Override
    protected View initContentView() {

        return inflateView(R.layout.frame_about);
    }


    @Override
    protected void initUi() {
        appNameView = (TextView) findViewById(R.id.provision);
        copyrightView = (TextView) findViewById(R.id.provision2);
        disclaimerView = (TextView) findViewById(R.id.provision3);
        about_to_help = (TextView) findViewById(R.id.about_to_help);
        about_to_score = (TextView) findViewById(R.id.about_to_score);
        about_to_introduction = (TextView) findViewById(R.id.about_to_introduction);
        about_to_test = (TextView) findViewById(R.id.about_to_test);

        // Each of the four rows, plus the disclaimer line provision3, sends its clicks to onClick;
        // the other two provision lines get no listener.
        about_to_help.setOnClickListener(this);
        about_to_score.setOnClickListener(this);
        about_to_introduction.setOnClickListener(this);
        about_to_test.setOnClickListener(this);
        disclaimerView.setOnClickListener(this);
        // Role codes match those ChoiceFrame saves: 0 unset, 1 parent, 2 teacher, 3 principal; any
        // other value leaves the layout's own text in place.
        if (UserManager.getType() == 0) { //初始值
            copyrightView.setText("青禾学堂  版权所有·未设置");
        } else if (UserManager.getType() == 1) {
            copyrightView.setText("青禾学堂  版权所有·家长端");
        } else if (UserManager.getType() == 2) {
            copyrightView.setText("青禾学堂  版权所有·教师端");
        } else if (UserManager.getType() == 3) {
            copyrightView.setText("青禾学堂  版权所有·校长端");
        }
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the ids in the switch are handled here, and
        // any other id falls to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.about_to_score:
                try {
                    // Opens the store listing for this app's own package; FLAG_ACTIVITY_NEW_TASK
                    // is required because the start comes from the application context, not an
                    // Activity, and the catch covers a device with no handler for the market
                    // scheme.
                    Uri uri = Uri.parse("market://details?id="
                            + AppConfig.applicationContext.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppConfig.applicationContext.startActivity(intent);
                } catch (Exception e) {
                    // 没有可用的应用市场时忽略
                }
                break;
            case R.id.about_to_introduction:
                FlowActivity.startThis(getActivity(), "功能介绍", "http://intro.example", WebViewFragment.class.getName());
                break;
            case R.id.about_to_help:
                FlowActivity.startThis(getActivity(), "反馈与建议", AdviceFragement.class.getName());
                break;
            case R.id.about_to_test:
                // Asks UmengUpdateAgent for an update check right away; the listener set next
                // reacts only when the response reports no update, showing a toast, and leaves
                // other outcomes to the agent.
                UmengUpdateAgent.forceUpdate(getActivity());
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                        if (!updateResponse.hasUpdate) {
                            XToast.show("已经是最新版本");
                        }
                    }
                });
                break;
            case R.id.provision3:
                agreement();
                break;
            default:
                break;
        }
    }

    private MainDialog mainDialog;

    private void getLatestVersion() {
        XHttpClient.apipost(UrlConfig.getLatestVersion, ApiManager.getLatestVersion("0"), new XHttpResponseHandler() {
            @Override
            public void success(String responseBytes) {
                super.success(responseBytes);
                LatestVersionModel model = JSON.parseObject(responseBytes, LatestVersionModel.class);
                // A dialog is built only when the server's version_code string does not end with
                // the installed versionName; e.g. server 1.3 with installed 1.2 builds it, while
                // equal strings skip it.
                if (!model.getVersion_code().endsWith(getVersion())) {
                    mainDialog = new MainDialog(getActivity());
                    // The listener handed to setmessage only dismisses the dialog.
                    mainDialog.setmessage("提示", "检测到新版本", "取消", "更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onshowdialog() {
                // Makes the request's loading dialog the one owned by the host FlowActivity.
                mLoadingDialog = getFlowActivity().loadingDialog;
            }
        });
    }

    private DisclaimerDialog mDialog;

    /**
     * A new DisclaimerDialog is created and shown on every tap; mDialog keeps only the latest one.
     */
    private void agreement() {
        mDialog = new DisclaimerDialog(getActivity());
        mDialog.show();
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersion() {
        // Starts from the string resource as a fallback; if the package lookup throws
        // NameNotFoundException, that fallback is returned instead of versionName.
        String version = getResources().getString(
                R.string.Version_number_is_wrong);
        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
