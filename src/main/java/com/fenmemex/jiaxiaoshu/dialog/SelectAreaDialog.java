package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.wheel.ArrayWheelAdapter;
import com.fenmemex.jiaxiaoshu.wheel.OnWheelChangedListener;
import com.fenmemex.jiaxiaoshu.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择地区: province, city and district wheels at the bottom of the screen, over the list of
 * res/raw/area.json ([{"name", "cities": [{"name", "districts": [...]}]}]). The district wheel is
 * hidden for a city that the list gives no districts.
 */
public class SelectAreaDialog extends BaseDialog implements
		OnWheelChangedListener {

	private WheelView mViewProvince, mViewCity, mViewDistrict;

	public TextView mBtnConfirm;

	private JSONArray mProvinces;

	private String[] mProvinceDatas;

	private String[] mCityDatas;

	/**
	 * The chosen city's districts; empty when the list has none for it.
	 */
	private String[] mDistrictDatas;

	public SelectAreaDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		View contentView = View.inflate(getContext(),
				R.layout.dialog_select_area, null);
		setContentView(contentView);

		// Bottom-sheet look: slides in, full screen width, transparent background around the
		// layout.
		getWindow().setWindowAnimations(R.style.dialog_bottom_anim);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		mViewProvince = (WheelView) contentView.findViewById(R.id.id_province);
		mViewCity = (WheelView) contentView.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) contentView.findViewById(R.id.id_district);
		mBtnConfirm = (TextView) contentView.findViewById(R.id.btn_confirm);

		// The area list is read once, when the dialog is built.
		mProvinces = JSON.parseArray(readAreas());
		mProvinceDatas = names(mProvinces);
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mProvinceDatas));
		// Fills the city and district wheels for the first province before the listeners are
		// added, so this first fill fires no onChanged.
		updateCities();

		// The district wheel gets no listener, since changing it changes nothing else.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	private String readAreas() {
		InputStream in = getContext().getResources().openRawResource(R.raw.area);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Read in chunks, since the raw resource's size is not known beforehand.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoded as UTF-8 so the Chinese names stay intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error the list is treated as empty.
			return "[]";
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String[] names(JSONArray array) {
		String[] names = new String[array.size()];
		for (int i = 0; i < names.length; i++) {
			// An entry without "name" gives null at that place.
			names[i] = array.getJSONObject(i).getString("name");
		}
		return names;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateDistricts();
		}
	}

	/**
	 * Uses the province wheel's current index on each call, so it always matches the wheel.
	 */
	private JSONArray cities() {
		return mProvinces.getJSONObject(mViewProvince.getCurrentItem())
				.getJSONArray("cities");
	}

	/**
	 * Shows the chosen province's cities, starting on its first.
	 */
	private void updateCities() {
		mCityDatas = names(cities());
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mCityDatas));
		// Back to the first city, so the index is never past a shorter new list.
		mViewCity.setCurrentItem(0);
		updateDistricts();
	}

	/**
	 * Shows the chosen city's districts, starting on the first, or hides the wheel when it has
	 * none.
	 */
	private void updateDistricts() {
		JSONObject city = cities().getJSONObject(mViewCity.getCurrentItem());
		JSONArray districts = city.getJSONArray("districts");
		// A missing "districts" key and an empty array both give length 0.
		mDistrictDatas = districts == null ? new String[0]
				: districts.toArray(new String[districts.size()]);
		if (mDistrictDatas.length == 0) {
			// The hidden wheel gets a one-blank adapter rather than an empty one.
			// getSelectedResult checks mDistrictDatas, not this wheel.
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
					new String[] { "" }));
			mViewDistrict.setVisibility(View.GONE);
		} else {
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
					mDistrictDatas));
			mViewDistrict.setVisibility(View.VISIBLE);
		}
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * The chosen area as "province city district", separated by spaces (the form the server's
	 * province/city/district fields are split from), e.g. "广东省 深圳市" or "北京市 北京市 海淀区";
	 * the district is left out when the city has none.
	 */
	public String getSelectedResult() {
		// E.g. 广东省 with 深圳市 and no districts gives "广东省 深圳市".
		String result = mProvinceDatas[mViewProvince.getCurrentItem()] + " "
				+ mCityDatas[mViewCity.getCurrentItem()];
		if (mDistrictDatas.length > 0) {
			result += " " + mDistrictDatas[mViewDistrict.getCurrentItem()];
		}
		return result;
	}
}
