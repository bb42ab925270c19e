/*
 * Shows four on/off switches for organization features and keeps them in step with the server.
 * getFunctionList loads the current flags once. setui ticks each switch whose flag is 1 and only
 * then attaches the listeners, so the initial ticking sends nothing. Each toggle by the user goes
 * through setFunction, which asks for confirmation before posting the new value. Cancelling, or a
 * failed request, flips the switch back, and the shared status flag stops that flip from starting
 * another round; after a change is accepted, getOrganizationInfo refreshes the model held by
 * UserManager.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.FunctionListModel;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;
import com.fenmemex.jiaxiaoshu.view.CheckSwitchButton;

public class PrinicpalFunctionFrame extends BaseFragment {
	private CheckSwitchButton recipes, everyweek, everyweekfeedback,
			paymentreminder;
	private MainDialog mdialog;
	// false while a switch is being reverted programmatically, so the listener skips the request
	private boolean status = true;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_prinicpal_function);
	}

	@Override
	protected void initUi() {
		recipes = (CheckSwitchButton) findViewById(R.id.recipesmanager);
		everyweek = (CheckSwitchButton) findViewById(R.id.everyweekmanager);
		everyweekfeedback = (CheckSwitchButton) findViewById(R.id.everyweekfeedback);
		paymentreminder = (CheckSwitchButton) findViewById(R.id.paymentreminder);
		getFunctionList();
	}

	@Override
	protected void initTopBar() {

	}

	/**
	 * Requests the current feature flags with no parameters; fastjson parses the body into
	 * FunctionListModel and passes it to setui.
	 */
	private void getFunctionList() {

		XHttpClient.apipost(UrlConfig.headmaster
				+ HeadmasterUrlMoDular.getFunctionList, ApiManager.PutNull(),
				new XHttpResponseHandler() {

					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						FunctionListModel mFunctionListModel = JSON.parseObject(
								responseBytes, FunctionListModel.class);
						setui(mFunctionListModel);
					}

					@Override
					public void onshowdialog() {
						// Points mLoadingDialog at the host FlowActivity's loadingDialog for this
						// request.
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	/**
	 * A flag of 1 ticks the matching switch; any other value leaves the switch as the layout set
	 * it.
	 */
	private void setui(FunctionListModel mFunctionListModel) {
		if (mFunctionListModel.getEnable_charge_remind() == 1) {
			paymentreminder.setChecked(true);
		}
		if (mFunctionListModel.getEnable_daily_recipes() == 1) {
			recipes.setChecked(true);
		}
		if (mFunctionListModel.getEnable_organization_news() == 1) {
			everyweek.setChecked(true);
		}
		if (mFunctionListModel.getEnable_weekly_summary() == 1) {
			everyweekfeedback.setChecked(true);
		}
		// Each listener passes its own function code: 1 paymentreminder, 2 recipes, 3
		// everyweekfeedback, 4 everyweek. The switch statements in setFunction rely on this same
		// mapping.
		recipes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Example: the user turns recipes off, setFunction(2, false) runs, and the user
				// cancels. recipes.setChecked(true) then arrives here with status false, so status
				// is reset to true and no second request is sent.
				if (status) {
					setFunction(2, isChecked);
				} else {
					status=true;
				}

			}
		});
		everyweekfeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (status) {
							setFunction(3, isChecked);
						} else {
							status=true;
						}

					}
				});
		everyweek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (status) {
					setFunction(4, isChecked);
				} else {
					status=true;
				}

			}
		});

		paymentreminder
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (status) {
							setFunction(1, isChecked);
						} else {
							status=true;
						}

					}
				});
	}

	/**
	 * Maps the switch state to "1" or "0" and builds a fresh MainDialog, replacing mdialog on each
	 * call; nothing is posted until confirm is pressed.
	 */
	private void setFunction(int functionType, final boolean isChecked) {
		String enable = "";
		if (isChecked) {
			enable = "1";
		} else {
			enable = "0";
		}
		mdialog = new MainDialog(getActivity());
		mdialog.title.setText("确定？");
		mdialog.message.setText("确定修改此功能吗？");
		final String enableValue = enable;
		mdialog.confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();
				// Because status is true here, a toggle made while the request is pending is
				// treated as a new change.
				status=true;
				XHttpClient.apipost(
						UrlConfig.headmaster
								+ HeadmasterUrlMoDular.setFunction.getModular(),
						ApiManager.setFunction(functionType, enableValue),
						new XHttpResponseHandler() {
							public void failure(String responseBytes) {
								super.failure(responseBytes);
								// On failure the switch is set back to !isChecked; status is
								// cleared first so the listener treats that flip as a revert.
								status=false;
								switch (functionType) {
								case 1:
									paymentreminder.setChecked(isChecked?false:true);
									break;
								case 2:
									recipes.setChecked(isChecked?false:true);
									break;
								case 3:
									everyweekfeedback.setChecked(isChecked?false:true);
									break;
								case 4:
									everyweek.setChecked(isChecked?false:true);
									break;
								}
							}

							// When successnull is called, the organization info is fetched again
							// so UserManager holds the updated model.
							public void successnull() {
								super.successnull();
								getOrganizationInfo();
							};

							@Override
							public void onshowdialog() {
								mLoadingDialog = getFlowActivity().loadingDialog;
							}
						});
			}
		});

		// dismiss() does not fire the OnCancelListener below, so the cancel button does its own
		// revert and the switch flips back only once.
		mdialog.cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();
				status=false;
				switch (functionType) {
				case 1:
					paymentreminder.setChecked(isChecked?false:true);
					break;
				case 2:
					recipes.setChecked(isChecked?false:true);
					break;
				case 3:
					everyweekfeedback.setChecked(isChecked?false:true);
					break;
				case 4:
					everyweek.setChecked(isChecked?false:true);
					break;
				}
			}
		});

		// Runs when the dialog is cancelled rather than dismissed, such as by the back key, and
		// reverts the switch the same way.
		mdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				status=false;
				switch (functionType) {
				case 1:
					paymentreminder.setChecked(isChecked?false:true);
					break;
				case 2:
					recipes.setChecked(isChecked?false:true);
					break;
				case 3:
					everyweekfeedback.setChecked(isChecked?false:true);
					break;
				case 4:
					everyweek.setChecked(isChecked?false:true);
					break;
				}
			}
		});
		mdialog.show();
	}

	/**
	 * Stores the parsed OrganizationInfoModel in UserManager; onshowdialog is empty here, so,
	 * unlike the other two requests, no loading dialog is assigned.
	 */
	private void getOrganizationInfo() {
		XHttpClient.apipost(UrlConfig.getOrganizationInfo,
				ApiManager.PutNull(), new XHttpResponseHandler() {

					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						System.out.println(responseBytes);
						OrganizationInfoModel mOrganizationInfoModel = JSON
								.parseObject(responseBytes,
										OrganizationInfoModel.class);
						UserManager
								.setmprinicpalModel(mOrganizationInfoModel);

					}

					@Override
					public void onshowdialog() {

					}

				});
	}
}
