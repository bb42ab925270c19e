/*
 * Drives the principal's home screen: a grid of function buttons that open screens in
 * FlowActivity, plus the organization logo, which can be replaced by picking or shooting a photo.
 * initUi sizes the rows, wires every button to onClick and loads the logo from the principal model
 * held by UserManager. onClick ignores every tap while that model is null. It sends an
 * organization without a name to organization management, and otherwise checks per-feature enable
 * flags through hasfunction before opening a screen. The logo flow runs through onActivityResult:
 * a picked or captured image is cropped and uploaded, and the returned URL is saved with setLogo.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.base.BaseMainManagerFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.DietmanagementFragment;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;
import com.fenmemex.jiaxiaoshu.utils.AddImageUtil;
import com.fenmemex.jiaxiaoshu.utils.ScreenUtil;
import com.fenmemex.jiaxiaoshu.utils.SdCardUtils;
import com.fenmemex.jiaxiaoshu.utils.SelectPhotoUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MainManagerFragment extends BaseMainManagerFragment {
    private ImageView manager_imageview;
    /**
     * Click targets registered in initUi; every id must exist in the inflated layout, since a null
     * view would fail at setOnClickListener.
     */
    private int[] mybuttonids = {R.id.Agencymanagement, R.id.Dietmanagement, R.id.Agencynotice, R.id.Studentfile,
            R.id.Afternoonrollcall, R.id.Afternoonfeedback, R.id.Afternoondelivery, R.id.Weeklyfeedback,
            R.id.Institutionalbeauty, R.id.Paymentreminder, R.id.Nightrollcall, R.id.Nightfeedback, R.id.Nightdelivery,R.id.Studentmanagement,R.id.Anthor,R.id.Function,R.id.Authorization};
    private String path;
    /**
     * Rows of the button grid, resized to a seventh of the screen height in portrait.
     */
    private int[] linears = {R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5, R.id.linear6};
    /**
     * Set by refreshlogo whenever the principal model exists; onClick uses it to choose between
     * the photo picker and organization management.
     */
    public boolean hasPrinicpal = false;
    /**
     * Reassigned each time a prompt is built, so the listeners always dismiss the most recently
     * created dialog.
     */
    private MainDialog mainDialog;
    private XScrollView mScrollView;
    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_manager_prinicpal);
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected void initUi() {
        super.initUi();
        if (ScreenUtil.isOrientationPortrait(getActivity())) {
            // Example: a 1400-pixel-tall portrait screen gives each of the six rows 200 pixels; in
            // landscape the layout's own heights are kept. All rows share one params object.
            int height = ScreenUtil.getScreenHeight(getActivity())/7;
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            for (int i=0;i<linears.length;i++){
                LinearLayout mLayout = (LinearLayout) rootView.findViewById(linears[i]);
                mLayout.setLayoutParams(mLayoutParams);
            }
        }
        for (int i = 0; i < mybuttonids.length; i++) {
            View mView = findViewById(mybuttonids[i]);
            mView.setOnClickListener(this);
            // The badge is looked up inside each button and hidden where present; buttons without
            // one are left as they are.
            View unread_address_number = mView.findViewById(R.id.unread_address_number);
            if (unread_address_number != null) {
                unread_address_number.setVisibility(View.GONE);
            }
        }
        mScrollView = (XScrollView) findViewById(R.id.scrollView);
        // Links the scroll view to the activity's swipe-refresh layout.
        mScrollView.setmSwipeRefreshLayout(getMainPrinicpalActivity().mSwipeRefreshLayout);
        manager_imageview = (ImageView) findViewById(R.id.iv_image);
        getAdvertListOfOrganization();
        refreshlogo();
    }
    public void refreshlogo(){
        // Does nothing while no principal model is stored; an empty logo URL keeps the current
        // image but still marks the principal as present.
        if (UserManager.getmprinicpalModel() != null){
            if (!TextUtils.isEmpty(UserManager.getmprinicpalModel().getLogo())){
                UserUtils.setImage(getActivity(), UserManager.getmprinicpalModel().getLogo(), manager_imageview);
            }
            hasPrinicpal = true;
        }
    }

    public void refresh() {
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getmprinicpalModel() == null){
            return;
        }
        // With no organization name, organization management is the only button that works; any
        // other button shows a dialog whose confirm button dismisses it and opens that same
        // screen.
        if (TextUtils.isEmpty(UserManager.getmprinicpalModel().getName())) {
            if (v.getId() == R.id.Agencymanagement) {
                FlowActivity.startThis(getActivity(), "机构管理", AgencyMessageManagerFramgent.class.getName());
            } else {
                mainDialog = new MainDialog(getActivity());
                mainDialog.title.setVisibility(View.GONE);
                mainDialog.message.setText("您的机构还未入驻，请先入驻。");
                mainDialog.cancel.setVisibility(View.GONE);
                mainDialog.confirm.setText("申请入驻");
                mainDialog.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainDialog.dismiss();
                        FlowActivity.startThis(getActivity(), "机构管理", AgencyMessageManagerFramgent.class.getName());
                    }
                });
                mainDialog.show();
            }
        } else {
            // Buttons with no case below, such as Anthor, get only the handling in super.onClick.
            super.onClick(v);
            switch (v.getId()) {
                case R.id.Agencymanagement:
                    FlowActivity.startThis(getActivity(), "机构管理", AgencyMessageManagerFramgent.class.getName());
                    break;
                case R.id.Dietmanagement:
                    // Screens gated by a feature flag open only when hasfunction returns 1;
                    // otherwise hasfunction has prepared a dialog leading to function management.
                    if (hasfunction(UserManager.getmprinicpalModel().getEnable_daily_recipes()) == 1) {
                        FlowActivity.startThis(getActivity(), "今日食谱", DietmanagementFragment.class.getName());
                    }
                    break;
                case R.id.Studentfile:
                    FlowActivity.startThis(getActivity(), "学生档案", StudentListOfOrganizationFragment.STUDENTFILE, StudentListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Agencynotice:
                    if (hasfunction(UserManager.getmprinicpalModel().getEnable_organization_news()) == 1) {
                        FlowActivity.startThis(getActivity(), "机构通知", AgencynoticeFragment.class.getName());
                    }
                    break;
                case R.id.Afternoonrollcall:
                    FlowActivity.startThis(getActivity(), "午接点名", StudentAttendanceListOfOrganizationFragment.AFTERNOONROLLCALL, StudentAttendanceListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Afternoonfeedback:
                    FlowActivity.startThis(getActivity(), "午托反馈", StudentListOfOrganizationFragment.AFTERNOONFEEDBACK, StudentListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Afternoondelivery:
                    FlowActivity.startThis(getActivity(), "午送/离开", StudentAttendanceListOfOrganizationFragment.AFTERNOONDLIVERY, StudentAttendanceListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Weeklyfeedback:
                    if (hasfunction(UserManager.getmprinicpalModel().getEnable_weekly_summary()) == 1) {
                        FlowActivity.startThis(getActivity(), "每周反馈", StudentListOfOrganizationFragment.WEEKLYFEEDBACK, StudentListOfOrganizationFragment.class.getName());
                    }
                    break;
                case R.id.Institutionalbeauty:
                    // A non-empty logo triggers refreshlogo, which reloads the image and sets
                    // hasPrinicpal before it is tested.
                    String image_url = UserManager.getmprinicpalModel().getLogo();
                    if (!TextUtils.isEmpty(image_url)) {
                        refreshlogo();
                    }
                    if (hasPrinicpal) {
                        SelectPhotoUtil.showdialog(this);
                    } else {
                        FlowActivity.startThis(getActivity(), "机构管理", AgencyMessageManagerFramgent.class.getName());
                    }
                    break;
                case R.id.Paymentreminder:
                    if (hasfunction(UserManager.getmprinicpalModel().getEnable_charge_remind()) == 1) {
                        FlowActivity.startThis(getActivity(), "缴费提醒", StudentListOfOrganizationFragment.PAYMENTREMINDER, StudentListOfOrganizationFragment.class.getName());
                    }
                    break;
                case R.id.Nightrollcall:
                    FlowActivity.startThis(getActivity(), "晚接点名", StudentAttendanceListOfOrganizationFragment.NIGHTROLLCALL, StudentAttendanceListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Nightfeedback:
                    FlowActivity.startThis(getActivity(), "晚托反馈", StudentListOfOrganizationFragment.NIGHTFEEDBACK, StudentListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Nightdelivery:
                    FlowActivity.startThis(getActivity(), "晚上离开", StudentAttendanceListOfOrganizationFragment.NIGHTDELIVERY, StudentAttendanceListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Authorization:
                    FlowActivity.startThis(getActivity(), "授权管理", TeacherListFragment.class.getName());
                    break;
                case R.id.Studentmanagement:
                    FlowActivity.startThis(getActivity(), "学员管理", StudentListOfOrganizationFragment.STUDENTMANAGER, StudentListOfOrganizationFragment.class.getName());
                    break;
                case R.id.Function:
                    FlowActivity.startThis(getActivity(), "功能管理", PrinicpalFunctionFrame.class.getName());
                    break;
            }
        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip all handling here but are still passed to super.onActivityResult
        // below.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {

                // A picked image arrives as the intent's data URI and is sent to cropping, whose
                // result comes back as 103.
                case 101:
                    if (data != null) {
                        startActivityForResult(AddImageUtil.startPhotoZoom3c2(data.getData(), 2), 103);
                    }
                    break;
                case 102:
                    // A captured photo is read from the URI that SelectPhotoUtil holds, and only
                    // when an SD card is present.
                    if (SdCardUtils.hasSdcard()) {
                        if (SelectPhotoUtil.getimageUri() != null) {
                            startActivityForResult(AddImageUtil.startPhotoZoom3c2(SelectPhotoUtil.getimageUri(), 2), 103);
                        }
                    }
                    break;
                case 103: // 剪切处理
                    Bitmap photo = null;
                    // Reads the cropped image from the temporary file AddImageUtil reports;
                    // try-with-resources closes the stream, and a read failure leaves photo null
                    // so nothing is uploaded.
                    try (InputStream in = getActivity().getContentResolver().openInputStream(AddImageUtil.geturitempFile())) {
                        photo = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photo != null) {
                        String path = AddImageUtil.getImageToView(photo);
                        // Uploads the saved image file and passes the img_url field of the
                        // response to setLogo, which makes the second request.
                        XHttpClient.apipost(UrlConfig.uploadImg, ApiManager.uploadImg(path), new XHttpResponseHandler() {
                            @Override
                            public void success(String responseBytes) {
                                super.success(responseBytes);
                                JSONObject mJsonObject = JSON.parseObject(responseBytes);
                                setLogo(mJsonObject.getString("img_url"));
                            }

                            @Override
                            public void onshowdialog() {
                                mLoadingDialog = getMainPrinicpalActivity().loadingDialog;
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers an uploaded logo URL for the organization; only on success is the URL copied into
     * the stored principal model and shown, so a failed request leaves both unchanged. A stored
     * principal model is needed, since a null one would throw at minfo.setLogo.
     */
    private void setLogo(final String logoUrl) {
        XHttpClient.apipost(UrlConfig.headmaster + HeadmasterUrlMoDular.setOganizationLogo.getModular(), ApiManager.setOganizationLogo(logoUrl), new XHttpResponseHandler() {
            @Override
            public void successnull() {
                super.successnull();
                OrganizationInfoModel minfo = UserManager.getmprinicpalModel();
                minfo.setLogo(logoUrl);
                UserManager.setmprinicpalModel(minfo);
                UserUtils.setAvatar(getActivity(), logoUrl, manager_imageview);
            }

            @Override
            public void onshowdialog() {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // At most one flag is written, and isConflict takes precedence over account removal; the
        // cast requires the host to be MainPrinicpalActivity.
        if (((MainPrinicpalActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainPrinicpalActivity) getActivity()).getCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }
    /**
     * Returns 0 and builds a prompt leading to function management when the flag is exactly "0",
     * and returns 1 for any other string, including an empty one; a null flag throws
     * NullPointerException.
     */
    private int hasfunction(String enableFlag){
        if (enableFlag.equals("0")){
            mainDialog = new MainDialog(getActivity());
            mainDialog.setmessage("提示", "您未开通此功能，请去功能界面开通", null, "前往", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlowActivity.startThis(getActivity(), "功能管理", PrinicpalFunctionFrame.class.getName());
                    mainDialog.dismiss();
                }
            });
            return 0;
        }else {
            return 1;
        }
    }
    /**
     * Pager adapter over a fixed list of views, each view serving as its own page key.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view so it can be added again when the page is rebuilt.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at index 0; the view must have no parent at this point, or ViewGroup.addView
            // throws IllegalStateException.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page's view itself.
            return view == object;
        }
    }

}
