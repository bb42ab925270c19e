/*
 * Login entry screen: it prefills the saved phone number and posts it to the phone-registration
 * check. From the reply's exist flag, it opens FlowActivity with either the password-login
 * fragment or the registration fragment.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.SelectBirthDateDialog;
import com.fenmemex.jiaxiaoshu.fragment.LoginInputPasswordFramgent;
import com.fenmemex.jiaxiaoshu.fragment.RegisteredFramgent;
import com.fenmemex.jiaxiaoshu.view.XEdittext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {

	private XEdittext mEdittext;
	private Button mButton;
	private SelectBirthDateDialog birthDateDialog;  
	/**
	 * Overwritten with the field's text at the start of each login.
	 */
	private String phone = "11111111111";
	/**
	 * The layout is set before BaseActivity.onCreate runs; views are looked up only after it
	 * returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);

		initUi();
		initTopBar();
		initListener();
		
	}

	protected void initTopBar() {
		if (topBarCenter != null) {
			topBarCenter.setText(getString(R.string.app_name));
		}
	}

	protected void initUi() {
		mEdittext = (XEdittext) findView(R.id.login_phone);
		mButton = (Button) findView(R.id.login_login);
		// The layout also holds the other login's views.
		findView(R.id.title_bar).setVisibility(View.GONE);
		findView(R.id.activity_login_group).setVisibility(View.GONE);
		mEdittext.setText(UserManager.getPhone());
	}

	private void initListener() {
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_login:
			login();
			break;

		default:
			break;
		}
	}
	private void showBirthDateDialog(){
		birthDateDialog = new SelectBirthDateDialog(this);
		birthDateDialog.mBtnConfirm.setOnClickListener(new View.OnClickListener() {  
			  
            @Override  
            public void onClick(View v) {  
  
            }  
        });  
        birthDateDialog.show();  
	}
	/**
	 * 登录
	 */
	private void login() {
		
		// The text is sent as it is; no length or format check happens here.
		phone = mEdittext.getText().toString();
		XHttpClient.apipost(UrlConfig.checkPhoneRegister,ApiManager.Putphone(phone),
				new XHttpResponseHandler() {
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// The number is saved on any successful reply, before the body is parsed, so
				// initUi prefills it next time even if parsing fails.
				UserManager.setPhone(phone);
				try {
					JSONObject jsonObject = new JSONObject(responseBytes);
					// A missing or non-boolean exist field throws JSONException, which is only
					// printed, so no screen opens.
					if(jsonObject.getBoolean("exist")){
						
							FlowActivity.startThis(LoginActivity.this,
									getString(R.string.app_name),
									LoginInputPasswordFramgent.class.getName());
							
							
					}else{
						FlowActivity.startThis(LoginActivity.this,
								getString(R.string.app_name),
								RegisteredFramgent.class.getName());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			}
			@Override
			public void onshowdialog() {
				// Stores the handler's loadingDialog in the activity's mLoadingDialog field.
				mLoadingDialog =loadingDialog;
			}
				});
	}


}
