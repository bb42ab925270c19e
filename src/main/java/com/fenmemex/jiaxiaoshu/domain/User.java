package com.fenmemex.jiaxiaoshu.domain;

/**
 * A chat contact: the chat user name, the nick and avatar shown for it, and the index letter it
 * is listed under.
 */
public class User {
	private String username;
	private String nick;
	private String avatar;
	private String header;

	public User() {
	}

	/**
	 * Only the name is set; nick, avatar and header stay null until set.
	 */
	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeader() {
		return header;
	}

	/**
	 * header is only stored; nothing here derives it from nick or username.
	 */
	public void setHeader(String header) {
		this.header = header;
	}
}
