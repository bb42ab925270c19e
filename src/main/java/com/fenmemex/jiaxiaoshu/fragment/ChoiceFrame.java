package com.fenmemex.jiaxiaoshu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.MainParentsActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.UserModel;

/**
 * 选择角色
 */
public class ChoiceFrame extends BaseFragment {
    private Button parentsButton, teacherButton, principalButton;
    /**
     * Selected role code: 1 parent, 2 teacher, 3 principal; it stays 0 until a button is tapped.
     */
    private int type;
    private MainDialog mainDialog;

    @Override
    protected View initContentView() {
        return inflateView(R.layout.frame_choice);
    }

    @Override
    protected void initUi() {

        parentsButton = (Button) findViewById(R.id.choice_parents);
        teacherButton = (Button) findViewById(R.id.choice_teacher);
        principalButton = (Button) findViewById(R.id.choice_principal);
        parentsButton.setOnClickListener(this);
        teacherButton.setOnClickListener(this);
        principalButton.setOnClickListener(this);
        toptext.setText("选择角色");
        // Built once here so only the title and listeners change per tap; its message and button
        // labels stay fixed.
        mainDialog = new MainDialog(getActivity());
        mainDialog.message.setText("身份确认后将无法修改，请确认您的角色是否正确。");
        mainDialog.cancel.setText("重选");
        mainDialog.confirm.setText("确定");
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.choice_parents:
                type = 1;
                mainDialog.title.setText("您选择的是家长身份");
                showdialog();
                break;
            case R.id.choice_teacher:
                type = 2;
                mainDialog.title.setText("您选择的是老师身份");
                showdialog();
                break;
            case R.id.choice_principal:
                type = 3;
                mainDialog.title.setText("您选择的是校长身份");
                showdialog();
                break;
            default:
                break;
        }
    }

    private void showdialog() {
        // Listeners are rebound on every show; they read type when clicked, so they use the latest
        // pick.
        mainDialog.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settype();
            }
        });
        mainDialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });
        mainDialog.show();
    }

    private void settype() {
        // type is sent as a string, e.g. 2 becomes "2".
        XHttpClient.apipost(UrlConfig.setUserType, ApiManager.setUserType(type + ""),
                new XHttpResponseHandler() {
                    @Override
                    public void successnull() {
                        mainDialog.dismiss();
                        super.successnull();
                        // Updates the locally cached user with the new role and stores it through
                        // both setUser and setUserinfo, so the stored record carries the new role.
                        UserModel model = UserManager.getUser();
                        model.setType(type);
                        UserManager.setUser(model);
                        UserManager.setUserinfo(model);
                        // settype runs only from the confirm listener set in showdialog, which is
                        // reached after type is set to 1, 2 or 3, so one case always matches.
                        switch (type) {
                            case 1:
                                startActivity(new Intent(getActivity(), MainParentsActivity.class));
                                break;
                            case 2:
                                startActivity(new Intent(getActivity(), MainTeacherActivity.class));
                                break;
                            case 3:
                                startActivity(new Intent(getActivity(), MainPrinicpalActivity.class));
                                break;
                        }

                    }

                    @Override
                    public void onshowdialog() {
                        mLoadingDialog = getFlowActivity().loadingDialog;
                    }
                });
    }
}
