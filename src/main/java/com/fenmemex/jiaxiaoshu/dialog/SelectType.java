/*
 * A full-width dialog pinned to the bottom of the screen for choosing any number of four care
 * types by toggling rows. Each tap flips the row icon's selected flag. It also adds or removes a
 * label view in the ll_add summary container, and appends or removes the type name in a list kept
 * in tap order. getresult joins that list with spaces, and Setresult reads such a string back to
 * restore a selection. The index shared by title, labels and select links a row to its label and
 * name, so all three must keep the same order.
 */
package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;

import java.util.ArrayList;
import java.util.List;

public class SelectType extends BaseDialog implements OnClickListener {

	public TextView btn_confirm;

	private LinearLayout ll_after, ll_night, ll_night_2, ll_night_3, ll_add;

	private ImageView iv_afternoon, iv_night, iv_night_2, iv_night_3;

	/**
	 * Holds one label view per title entry, in the same order, so index i in labels, select and
	 * title all refer to one type.
	 */
	private List<View> labels = new ArrayList<>();

	/**
	 * Rows in title order; Setresult uses this list to reach a row by a title index.
	 */
	private List<View> select = new ArrayList<>();

	/**
	 * These names are shown on the labels and returned by getresult, and each name's position
	 * decides which row, icon and label belong to it.
	 */
	private String[] title = { "午托", "晚托", "晚辅", "晚间精品班" };

	/**
	 * Names are kept in the order they were picked, not in title order, so picking the second row
	 * and then the first gives title[1] before title[0].
	 */
	private List<String> resultstrs = new ArrayList<>();

	public SelectType(Context context) {
		super(context);
		Init();
	}

	private void Init() {

		View contentView = View.inflate(getContext(), R.layout.dialog_select_type, null);
		setContentView(contentView);

		getWindow().setWindowAnimations(R.style.dialog_bottom_anim);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);

		// The dialog's findViewById searches the content view set above, so setContentView must
		// run before these lookups.
		ll_after = (LinearLayout) findViewById(R.id.ll_after);
		ll_night = (LinearLayout) findViewById(R.id.ll_night);
		ll_night_2 = (LinearLayout) findViewById(R.id.ll_night_2);
		ll_night_3 = (LinearLayout) findViewById(R.id.ll_night_3);
		// Added in title order so that select.get(j) is the row for title[j].
		select.add(ll_after);
		select.add(ll_night);
		select.add(ll_night_2);
		select.add(ll_night_3);

		ll_add = (LinearLayout) findViewById(R.id.ll_add);

		ll_after.setOnClickListener(this);
		ll_night.setOnClickListener(this);
		ll_night_2.setOnClickListener(this);
		ll_night_3.setOnClickListener(this);

		iv_afternoon = (ImageView) findViewById(R.id.iv_afternoon);
		iv_night = (ImageView) findViewById(R.id.iv_night);
		iv_night_2 = (ImageView) findViewById(R.id.iv_night_2);
		iv_night_3 = (ImageView) findViewById(R.id.iv_night_3);

		btn_confirm = (TextView) findViewById(R.id.btn_confirm);

		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		for (int i = 0; i < title.length; i++) {
			// Inflated with no parent, so each label stays detached until a selection adds it to
			// ll_add; the toggle in onClick keeps it there at most once, since a view can have
			// only one parent.
			View mView = mLayoutInflater.inflate(R.layout.my_tv_blue, null);
			TextView mTextView = (TextView) mView.findViewById(R.id.tv_message);
			mTextView.setText(title[i]);
			labels.add(mView);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_after:
			// The icon's selected flag is the toggle state. List.remove(Object) removes the first
			// equal name.
			if (iv_afternoon.isSelected()) {
				iv_afternoon.setSelected(false);
				ll_add.removeView(labels.get(0));
				resultstrs.remove(title[0]);
			} else {
				iv_afternoon.setSelected(true);
				ll_add.addView(labels.get(0));
				resultstrs.add(title[0]);
			}
			break;

		case R.id.ll_night:
			if (iv_night.isSelected()) {
				iv_night.setSelected(false);
				ll_add.removeView(labels.get(1));
				resultstrs.remove(title[1]);
			} else {
				iv_night.setSelected(true);
				ll_add.addView(labels.get(1));
				resultstrs.add(title[1]);
			}
			break;
		case R.id.ll_night_2:
			if (iv_night_2.isSelected()) {
				iv_night_2.setSelected(false);
				ll_add.removeView(labels.get(2));
				resultstrs.remove(title[2]);
			} else {
				iv_night_2.setSelected(true);
				ll_add.addView(labels.get(2));
				resultstrs.add(title[2]);
			}
			break;
		case R.id.ll_night_3:
			if (iv_night_3.isSelected()) {
				iv_night_3.setSelected(false);
				ll_add.removeView(labels.get(3));
				resultstrs.remove(title[3]);
			} else {
				iv_night_3.setSelected(true);
				ll_add.addView(labels.get(3));
				resultstrs.add(title[3]);
			}
			break;
		default:
			break;
		}
	}

	public String getresult() {

		// Starts as null so the first name gets no leading space; with nothing selected the method
		// returns null rather than an empty string.
		String joined = null;

		for (String type : resultstrs) {

			if (joined == null) {
				joined = type;
			} else {
				joined += " " + type;
			}
		}

		return joined;
	}

	/**
	 * Restores a string in the getresult format; unknown words are skipped. This marks the rows in
	 * select as selected, and with them the icons inside them that onClick checks, so a restored
	 * type is removed on its first tap.
	 */
	public void Setresult(String result) {
		// Null or empty input changes nothing; otherwise matches are added to any current
		// selection rather than replacing it.
		if (!TextUtils.isEmpty(result)) {
			String[] words = result.split(" ");
			for (int i = 0; i < words.length; i++) {
				for (int j = 0; j < title.length; j++) {
					if (words[i].equals(title[j])) {
						select.get(j).setSelected(true);
						ll_add.addView(labels.get(j));
						resultstrs.add(title[j]);
					}
				}
			}
		}
	}

}
