package com.fenmemex.jiaxiaoshu.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that a logout or an expired session can close them all.
 */
public class ActivityManager {
	private static final ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open screen. */
	public void clear() {
		// Iterates a copy, so a screen that leaves the list during the loop cannot break it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Screens that are destroyed later still call remove, which then finds nothing.
		activities.clear();
	}

	/** Leaves the signed-in part of the app: every open screen is finished. */
	public void exit() {
		clear();
	}
}
