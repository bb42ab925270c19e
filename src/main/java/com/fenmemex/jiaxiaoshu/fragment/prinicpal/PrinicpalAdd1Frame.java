/*
 * Shows the current principal's organization ID and routes to the next steps of adding. Tapping
 * the edit text opens PrinicpalAdd2Frame instead of accepting typing here. The communicate view
 * shows the activity's loading dialog, then opens PrinicpalAdd3Frame.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.common.UserManager;

public class PrinicpalAdd1Frame extends BaseFragment {
	private EditText mEditText;
	private View mView;
	private TextView prinicpal_id;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_prinicpal_add_1);
	}

	@Override
	protected void initUi() {
		mEditText = (EditText) findViewById(R.id.my_add_edittext);
		mView = findViewById(R.id.to_communicate);
		prinicpal_id = (TextView) findViewById(R.id.prinicpal_id);
		// With no principal model, the label keeps its layout text; an empty ID hides it with
		// INVISIBLE, which keeps its space.
		if (UserManager.getmprinicpalModel() != null) {
			String id = UserManager.getmprinicpalModel().getId();
			if (TextUtils.isEmpty(id)) {
				prinicpal_id.setVisibility(View.INVISIBLE);
			} else {
				prinicpal_id.setText(String.format("我的机构ID是:%s", id));
			}
		}

		mEditText.setOnClickListener(this);
		mView.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_add_edittext:
			getFlowActivity().startNewFragment(new PrinicpalAdd2Frame());
			break;
		case R.id.to_communicate:
			getFlowActivity().loadingDialog.show();
			getFlowActivity().startNewFragment(new PrinicpalAdd3Frame());
			break;
		default:
			break;
		}
	}
}
