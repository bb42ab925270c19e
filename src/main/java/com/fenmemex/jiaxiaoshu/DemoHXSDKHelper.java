package com.fenmemex.jiaxiaoshu;

import com.fenmemex.applib.controller.HXSDKHelper;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.domain.User;
import com.fenmemex.jiaxiaoshu.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's chat helper: the chat contacts of the signed-in user, by chat user name.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	/**
	 * Keyed by chat user name. getContactList hands out this map itself, so changes made through
	 * it land here.
	 */
	private final Map<String, User> contactList = new HashMap<String, User>();
	private final UserProfileManager userProfileManager = new UserProfileManager();

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void saveContact(User user) {
		// A contact whose name is already present replaces the earlier entry.
		contactList.put(user.getUsername(), user);
	}

	public void addContactList(Map<String, User> contacts) {
		// Incoming contacts overwrite entries that have the same name.
		contactList.putAll(contacts);
	}

	/** Forgets the contacts, when the user leaves. */
	public void Clearlist() {
		contactList.clear();
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	public static class UserProfileManager {

		/** The signed-in user as a chat contact. */
		public User getCurrentUserInfo() {
			UserModel model = UserManager.getUser();
			// With no signed-in user, the contact gets a null id and no nick or avatar.
			User user = new User(model == null ? null : model.getUser_id());
			if (model != null) {
				user.setNick(model.getRealname());
				user.setAvatar(model.getAvatar());
			}
			return user;
		}
	}
}
