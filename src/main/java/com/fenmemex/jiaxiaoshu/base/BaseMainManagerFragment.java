package com.fenmemex.jiaxiaoshu.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.model.AdvertListOfOrganizationModel;

import java.util.List;

/**
 * Base of the principal's and the teacher's home grids: the organization's adverts, shown as one
 * line of scrolling text (tv_advert) above the grid.
 */
public abstract class BaseMainManagerFragment extends BaseFragment {
	private TextView mAdvertView;

	@Override
	protected void initUi() {
		mAdvertView = (TextView) rootView.findViewById(R.id.tv_advert);
	}

	/** Only the principal's home lives in MainPrinicpalActivity. */
	public MainPrinicpalActivity getMainPrinicpalActivity() {
		return (MainPrinicpalActivity) getActivity();
	}

	/** Loads the organization's adverts; none hides the line. */
	public void getAdvertListOfOrganization() {
		XHttpClient.apipost(UrlConfig.getAdvertListOfOrganization, ApiManager.PutNull(), new XHttpResponseHandler() {
			@Override
			public void onshowdialog() {
			}

			@Override
			public void successnull() {
				super.successnull();
				// The server answered without data: treat it as an empty list, which hides the
				// advert line.
				showAdverts(null);
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				showAdverts(JSON.parseArray(responseBytes, AdvertListOfOrganizationModel.class));
			}
		});
	}

	private void showAdverts(List<AdvertListOfOrganizationModel> adverts) {
		// The answer can arrive after the fragment has left its activity, or before initUi found
		// the view; then there is nothing to fill.
		if (mAdvertView == null || getActivity() == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		if (adverts != null) {
			for (AdvertListOfOrganizationModel advert : adverts) {
				if (!TextUtils.isEmpty(advert.getTitle())) {
					if (text.length() > 0) {
						// Eight spaces keep the titles apart on the one scrolling line, e.g. "A"
						// and "B" become "A        B". Blank titles are skipped, so no double gap
						// appears.
						text.append("        ");
					}
					text.append(advert.getTitle());
				}
			}
		}
		mAdvertView.setText(text);
		// Empty text hides the line, so the grid moves up. The text is empty with no list, an
		// empty list or only blank titles.
		mAdvertView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
