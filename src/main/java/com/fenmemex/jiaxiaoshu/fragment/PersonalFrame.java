/*
 * Shows the signed-in user's profile as one row per title and lets the user edit name, gender,
 * birthday, region and avatar. initUi inflates the rows, gives each row a view id equal to its
 * index, and fills them from UserManager's cached UserModel through setmessage. onClick routes by
 * that index to a dialog. Each dialog writes its value into the row's TextView, then postmessage
 * sends the rows to the server, and an empty-body success makes getUserInfo refresh the cache and
 * broadcast "USER_MESSAGE". Avatar changes go through onActivityResult: gallery (101) or camera
 * (102) results go to a crop activity, and its result (103) is decoded, uploaded and shown with
 * Glide.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectAreaDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectBirthDateDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectSexDialog;
import com.fenmemex.jiaxiaoshu.model.UserModel;
import com.fenmemex.jiaxiaoshu.utils.AddImageUtil;
import com.fenmemex.jiaxiaoshu.utils.SdCardUtils;
import com.fenmemex.jiaxiaoshu.utils.SelectPhotoUtil;
import com.fenmemex.jiaxiaoshu.utils.ToolUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PersonalFrame extends BaseFragment {
    private LayoutInflater mInflater;
    /**
     * Row titles from a string array; its length sets how many rows are built, and setmessage
     * writes values into rows 0 to 4, so it needs at least five entries.
     */
    private String[] mtitles;
    private LinearLayout linear;
    /**
     * One inflated row per title, in title order; a row's index here is also its view id.
     */
    private List<View> mViews;
    /**
     * Value TextViews in row order; postmessage reads indexes 0, 2, 3 and 4, so this order must
     * match mtitles.
     */
    private List<TextView> messageView;
    private RelativeLayout mLayout;
    private ImageView mCircleView;
    private SelectCamerORPhotoDialog selectCamerORPhotoDialog;
    /**
     * Local file path that AddImageUtil.getImageToView returns for the cropped avatar, passed to
     * the upload call.
     */
    private String path;
    private InputDialog inputDialog;
    private SelectSexDialog selectSexDialog;
    private SelectBirthDateDialog selectBirthDateDialog;
    private SelectAreaDialog selectAreaDialog;

    @Override
    protected View initContentView() {
        return inflateView(R.layout.frame_personal);
    }

    @Override
    protected void initUi() {
        mtitles = getResources().getStringArray(
                R.array.prinicpal_personal_title);
        mInflater = LayoutInflater.from(getActivity());
        mViews = new ArrayList<>();
        messageView = new ArrayList<>();
        linear = (LinearLayout) findViewById(R.id.linear);
        // Each row's id is set to i so onClick can match rows with case 0 to 4; the layout click
        // on R.id.relative is the other view routed to onClick.
        for (int i = 0; i < mtitles.length; i++) {
            View view = mInflater.inflate(R.layout.tbn_message, null);
            linear.addView(view);
            view.setId(i);
            view.setOnClickListener(this);
            mViews.add(view);
        }
        mCircleView = (ImageView) findViewById(R.id.personal_image);
        mLayout = (RelativeLayout) findViewById(R.id.relative);
        mLayout.setOnClickListener(this);
        inputDialog = new InputDialog(getActivity());
        // setmessage reads mViews, so it must run after the rows are built.
        setmessage(UserManager.getUserinfo());
    }

    /**
     * Refetches the profile after a successful update, stores it in UserManager and broadcasts
     * "USER_MESSAGE" with no extras so other screens can reload; this fragment's rows already show
     * the edited values.
     */
    private void getUserInfo() {
        XHttpClient.apipost(UrlConfig.getUserInfo, ApiManager.PutNull(),
                new XHttpResponseHandler() {
                    @Override
                    public void success(String responseBytes) {
                        super.success(responseBytes);
                        UserModel model = JSON.parseObject(responseBytes, UserModel.class);
                        UserManager.setUserinfo(model);
                        Intent mIntent = new Intent("USER_MESSAGE");
                        getActivity().sendBroadcast(mIntent);
                    }

                    @Override
                    public void onshowdialog() {

                    }
                });
    }

    /**
     * Sets titles, appends each row's value view to messageView, then writes the profile values; a
     * numeric gender code is turned into text by ToolUtil.getgender, otherwise the gender string
     * is shown as is.
     */
    private void setmessage(UserModel userModel) {
        for (int i = 0; i < mtitles.length; i++) {
            TextView titleView = (TextView) mViews.get(i).findViewById(R.id.tbn_message_name);
            titleView.setText(mtitles[i]);
            TextView valueView = (TextView) mViews.get(i).findViewById(R.id.tbn_message_message);
            messageView.add(valueView);
        }
        String gender;
        if (isInteger(userModel.getGender())) {
            gender = ToolUtil.getgender(userModel.getGender());
        } else {
            gender = userModel.getGender();
        }
        UserUtils.setAvatar(getActivity(), userModel.getAvatar(), mCircleView);
        // Order must match the rows: name, phone, gender, birthday, region.
        String[] message = {
                userModel.getRealname(), userModel.getPhone(), gender,
                userModel.getBirthday(), userModel.getRegion()
        };
        // An empty name, gender or birthday falls back to the guardian's value; phone and region
        // have no fallback.
        if (TextUtils.isEmpty(message[0])) message[0] = userModel.getGuardian_name();
        if (TextUtils.isEmpty(message[2])) message[2] = userModel.getGuardian_gender();
        if (TextUtils.isEmpty(message[3])) message[3] = userModel.getGuardian_birthday();
        for (int i = 0; i < message.length; i++) {
            messageView.get(i).setText(message[i]);
        }
    }

    @Override
    protected void initTopBar() {
    }

    @Override
    public synchronized void onClick(View v) {
        super.onClick(v);
        // Cases 0 to 4 are the row ids set in initUi; row 1 (phone) has no case, so tapping it
        // does nothing here.
        switch (v.getId()) {
            case R.id.relative:
                SelectPhotoUtil.showdialog(this);
                break;
            case 0:
                inputDialog.title.setText("请输入您的真实姓名");
                inputDialog.message.setText("请输入您的真实姓名");
                // The shared inputDialog gets a new button listener on each open, so only the
                // latest one is attached; the typed text goes into row 0 before postmessage reads
                // it.
                inputDialog.mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageView.get(0).setText(inputDialog.mEditText.getText().toString());
                        inputDialog.dismiss();
                        postmessage();
                    }
                });
                inputDialog.show();
                break;
            case 2:
                selectSexDialog = new SelectSexDialog(getActivity());
                // Choosing boy or girl writes the text into row 2 at once; the server update is
                // sent only from the confirm button.
                selectSexDialog.boy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageView.get(2).setText("男");
                    }
                });
                selectSexDialog.girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageView.get(2).setText("女");
                    }
                });
                selectSexDialog.btnconfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectSexDialog.dismiss();
                        postmessage();
                    }
                });
                selectSexDialog.show();
                break;
            case 3:
                selectBirthDateDialog = new SelectBirthDateDialog(getActivity());
                selectBirthDateDialog.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectBirthDateDialog.dismiss();
                        // The choice is copied into the row first because postmessage reads its
                        // values from the rows.
                        messageView.get(3).setText(selectBirthDateDialog.getSelectedResult());
                        postmessage();
                    }
                });
                selectBirthDateDialog.show();
                break;
            case 4:
                selectAreaDialog = new SelectAreaDialog(getActivity());
                selectAreaDialog.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectAreaDialog.dismiss();
                        messageView.get(4).setText(selectAreaDialog.getSelectedResult());
                        postmessage();
                    }
                });
                selectAreaDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current text of rows 0, 2, 3 and 4, so every update posts all four fields, not
     * only the edited one; phone (row 1) is not sent. An empty-body success then calls
     * getUserInfo.
     */
    private void postmessage() {
        XHttpClient.apipost(UrlConfig.updateUserInfo, ApiManager.updateUserInfo(
                messageView.get(0).getText().toString(), messageView.get(2).getText().toString(),
                messageView.get(3).getText().toString(), messageView.get(4).getText().toString()),
                new XHttpResponseHandler() {
                    @Override
                    public void onshowdialog() {
                        mLoadingDialog = getFlowActivity().loadingDialog;
                    }

                    @Override
                    public void successnull() {
                        super.successnull();
                        getUserInfo();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // A cancelled result skips all handling but is still passed to super.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 101:// 当选择的为相册时
                    if (data != null) {
                        // The picked image URI is passed to a crop intent, whose result comes back
                        // as request 103.
                        startActivityForResult(AddImageUtil.startPhotoZoom(data.getData(), 2),
                                103);
                    }
                    break;
                case 102:// 当选择照相时
                    // The camera image URI comes from SelectPhotoUtil, not from data; without an
                    // SD card or that URI nothing happens.
                    if (SdCardUtils.hasSdcard()) {
                        if (SelectPhotoUtil.getimageUri() != null) {
                            startActivityForResult(
                                    AddImageUtil.startPhotoZoom(SelectPhotoUtil.getimageUri(), 2),
                                    103);
                        }
                    }
                    break;
                case 103:// 裁剪完成时
                    // Reads the cropped image from AddImageUtil's temp URI; try-with-resources
                    // closes the stream, and a failed read leaves bitmap null so no upload runs.
                    try (InputStream in = getActivity().getContentResolver()
                            .openInputStream(AddImageUtil.geturitempFile())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        path = AddImageUtil.getImageToView(bitmap);
                        XHttpClient.apipost(UrlConfig.updateAvatar, ApiManager.Avatar(path), new XHttpResponseHandler() {
                            @Override
                            public void success(String responseBytes) {
                                super.success(responseBytes);
                                // The response's "avatar" value replaces the cached avatar, is
                                // loaded into the image view and is announced with the same
                                // broadcast.
                                JSONObject mJsonObject = JSON.parseObject(responseBytes);
                                UserModel model = UserManager.getUserinfo();
                                model.setAvatar(mJsonObject.getString("avatar"));
                                UserManager.setUserinfo(model);
                                Glide.with(getActivity()).load(mJsonObject.getString("avatar"))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(mCircleView);
                                Intent mIntent = new Intent("USER_MESSAGE");
                                getActivity().sendBroadcast(mIntent);
                            }

                            @Override
                            public void onshowdialog() {
                                mLoadingDialog = getFlowActivity().loadingDialog;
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
     * True only when Integer.parseInt accepts the value, e.g. "1" gives true and "男" gives false;
     * null also makes parseInt throw NumberFormatException, so it returns false.
     */
    public static boolean isInteger(String value) {
        boolean isInteger = false;
        try {
            Integer.parseInt(value);
            isInteger = true;
        } catch (NumberFormatException ex) {
            isInteger = false;
        }
        return isInteger;
    }

}
