package com.fenmemex.jiaxiaoshu.base;

/**
 * The status values of the server's answer {status, info, data}.
 */
public enum XhttpStatus {
	/**
	 * The names are the status strings exactly as the server sends them.
	 */
	SUCCESS("success"), LoginTimeOut("LoginTimeOut");

	private final String name;

	XhttpStatus(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
