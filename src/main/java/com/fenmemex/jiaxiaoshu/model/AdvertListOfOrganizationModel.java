package com.fenmemex.jiaxiaoshu.model;

/**
 * One advert of the organization, shown as scrolling text on the home screens.
 */
public class AdvertListOfOrganizationModel {
	/**
	 * The text that scrolls; null until set, since nothing gives it a default.
	 */
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
