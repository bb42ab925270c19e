/*
 * Maps chat user ids to display names and avatars, and fills image and text views from them. The
 * contact map held by the DemoHXSDKHelper singleton is shared state: getUserInfo and IsFriend read
 * it, while saveUserInfo, AddsystemMessage and getAllUserOfOrganization write to it.
 * getAllUserOfOrganization fetches the organization's members, replaces the map with them, adds
 * one entry per HXMessageEnum sender, saves the members through UserDao, and sends a
 * NEW_FRIEND_INFO broadcast. On an empty or failed response it still adds the sender entries and
 * sends the broadcast.
 */
package com.fenmemex.jiaxiaoshu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.applib.controller.HXSDKHelper;
import com.fenmemex.jiaxiaoshu.DemoHXSDKHelper;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.common.HXMessageEnum;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.db.UserDao;
import com.fenmemex.jiaxiaoshu.domain.User;
import com.fenmemex.jiaxiaoshu.model.UserModel;
import com.fenmemex.jiaxiaoshu.model.UserOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.view.TextImageButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class UserUtils {
    
    /**
     * 根据环信id获取用户信息
     */
    public static User getUserInfo(String username){
        // Never returns null: an id missing from the contact map, or a null map, gets a fresh
        // User, and an empty nick falls back to the id itself.
        User user = null;
        if(((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList() != null)
            user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get(username);
        if(user == null){
            user = new User(username);
                
        }
        if(user!=null && TextUtils.isEmpty(user.getNick()))
            user.setNick(username);
        return user;
    }
    
    /**
     * True only when the contact map exists and holds an entry for this id; unlike getUserInfo it
     * creates no placeholder.
     */
    public static boolean IsFriend(String username)
    {
        User user = null;
    	if(((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList() != null)
            user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get(username);  
        return user==null?false:true;
    }
    
    /**
     * 根据环信id设置用户头像
     */
    public static  void setUserAvatar(Context context, String username, ImageView imageView){
        // An all-digit avatar string is parsed and handed to Glide as an integer, and any other
        // text is loaded as a path or URL. An empty avatar shows icon_logo.
        User user = getUserInfo(username);
        if(user!=null&&!TextUtils.isEmpty(user.getAvatar()))
        {
        	if(isNumeric(user.getAvatar()))
        	{
        		Glide.with(context).load(Integer.parseInt(user.getAvatar())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_logo).into(imageView);	
        	}
        	else
        	{
        		Glide.with(context).load(user.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_logo).into(imageView);
        	}
        }else
        {
            Glide.with(context).load(R.drawable.icon_logo).into(imageView);
        }
    }
    
    /**
     * The pattern allows zero digits, so an empty string counts as numeric; callers check for
     * emptiness first.
     */
    public static  boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*"); 
        return pattern.matcher(str).matches();   
   } 
    
    /**
     * 设置用户头像
     *
     * @param context
     * @param Avatar
     * @param imageView
     */
    public static void setAvatar(Context context, String Avatar, ImageView imageView) {
        // A null context falls back to the application context, and a null imageView makes the
        // call do nothing.
        if(context == null)
            context = AppConfig.getApplicationContext();
        if (imageView != null) {
            if (!TextUtils.isEmpty(Avatar)) {
                Glide.with(context).load(Avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.default_avatar).into(imageView);
            }
        }
    }

    /**
     * 设置用户头像
     *
     * @param context
     * @param Avatar
     * @param imageView
     */
    public static void setImage(Context context, String Avatar, ImageView imageView) {
        // Same as setAvatar but with no placeholder while the image loads; only an empty string
        // shows default_avatar.
        if(context == null)
            context = AppConfig.getApplicationContext();
        if (imageView != null) {
            if (!TextUtils.isEmpty(Avatar)) {
                Glide.with(context).load(Avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.default_avatar).into(imageView);
            }
        }
    }
    
    /**
     * 设置当前用户头像
     */
    public static void setCurrentUserAvatar(Context context, ImageView imageView){
    	// Reads the logged-in user from UserManager rather than from the contact map.
    	UserModel user = UserManager.getUser();
        if(user != null&&!TextUtils.isEmpty(user.getAvatar())){
            Glide.with(context).load(user.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar).into(imageView);
        }else{
            Glide.with(context).load(R.drawable.default_avatar).into(imageView);
        }
    }
    
    /**
     * 设置用户昵称
     */
    public static void setUserNick(String username,TextView textView){
        // getUserInfo never returns null, so the nick it gives (the id when unset) is what is
        // shown.
        User user = getUserInfo(username);
        if(user != null){
            textView.setText(user.getNick());
        }else{
            textView.setText(username);
        }
    }
    
    /**
     * 设置用户昵称
     */
    public static void setUserNick(String username,TextImageButton textView){
        User user = getUserInfo(username);
        if(user != null){
            textView.setText(user.getNick());
        }else{
            textView.setText(username);
        }
    }
    
    /**
     * 设置当前用户昵称
     */
    public static void setCurrentUserNick(TextView textView){
        // Takes the current user from the profile manager rather than from the contact map.
        User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
        if (textView != null) {
            textView.setText(user.getNick());
        }
    }
    /**
     * 保存或更新某个用户
     * @param newUser
     */
    public static void saveUserInfo(User newUser){
        // Users without a username are dropped, since the contact map is keyed by username.
        if (newUser == null || newUser.getUsername() == null) {
            return;
        }
        ((DemoHXSDKHelper)HXSDKHelper.getInstance()).saveContact(newUser);
    }
    /**
     * Adds one contact per HXMessageEnum constant, keyed by its sender id, so those senders get
     * names in the contact map.
     */
    public static void AddsystemMessage(Context context)
    {
    	HXMessageEnum[] hxMessageEnums=HXMessageEnum.values();
    	Map<String, User> userlist = new HashMap<String, User>();
    	for(int i=0;i<hxMessageEnums.length;i++)
    	{
    		User mUser=new User(hxMessageEnums[i].getFrom());
    		// Chooses the name by the constant's position in values(), so reordering the enum
    		// changes which name each sender gets.
    		switch(i)
    		{
    		case 0:
    			mUser.setNick("系统消息");
    			// An all-digit avatar string, so setUserAvatar takes its numeric branch for this
    			// sender.
    			mUser.setAvatar("2130837778");
    			break;
    		case 1:
    			mUser.setNick("机构动态信息");
    			break;
    		case 2:
    			mUser.setNick("中午点名");
    			break;
    		case 3:
    			mUser.setNick("中午离校");
    			break;
    		case 4:
    			mUser.setNick("晚上点名");
    			break;
    		case 5:
    			mUser.setNick("晚上离开");
    			break;
    		case 6:
    			mUser.setNick("午托信息");
    			break;
    		case 7:
    			mUser.setNick("晚托信息");
    			break;
    		case 8:
    			mUser.setNick("每周总结");
    			break;
    		case 9:
    			mUser.setNick("续费通知");
    			break;
    		case 10:
    			mUser.setNick("审核信息");
    			break;
    		case 11:
    			mUser.setNick("绑定状态信息");
    			break;
    		case 12:
    			mUser.setNick("功能授权信息");
    			break;
    		case 13:
    			mUser.setNick("功能管理信息");
    			break;
    		case 14:
    			mUser.setNick("每周食谱");
    			break;
    		case 15:
    			mUser.setNick("邀请信息");
    			break;
    		case 16:
    			mUser.setNick("请求绑定信息");
    			break;
    		case 17:
    			mUser.setNick("系统消息");
    			mUser.setAvatar("2130837778");
    			break;
    		// Any constant past position 17 is treated like position 0: the same name and avatar
    		// string.
    		default:
    			mUser.setNick("系统消息");
    			mUser.setAvatar("2130837778");
    			break;
    		}
    		// If two constants share a sender id, the later one replaces the earlier in the map.
    		userlist.put(hxMessageEnums[i].getFrom(), mUser);
    	}
    	((DemoHXSDKHelper)HXSDKHelper.getInstance()).addContactList(userlist);
    }
    
    public static void getAllUserOfOrganization(final Context context) {
    	XHttpClient.apipost(UrlConfig.getAllUserOfOrganization, ApiManager.PutNull(), new XHttpResponseHandler() {

			@Override
			public void onshowdialog() {
				
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// Response body is parsed as a JSON array of organization members.
				List<UserOfOrganizationModel> mOfOrganizationModels=JSON.parseArray(responseBytes, UserOfOrganizationModel.class);
				Map<String, User> userlist = new HashMap<String, User>();
				for(UserOfOrganizationModel userOfOrganizationModel:mOfOrganizationModels)
				{
					User mUser=new User();
					mUser.setUsername(userOfOrganizationModel.getId());
					mUser.setAvatar(userOfOrganizationModel.getAvatar());
					//有学生姓名时昵称为 学生姓名 关系 姓名
					if(!TextUtils.isEmpty(userOfOrganizationModel.getStudent_name()))
					{
						// For example, student "Lily", relation "Mother" and realname "Ann" give
						// the nick "Lily Mother Ann".
						mUser.setNick(userOfOrganizationModel.getStudent_name()+" " +userOfOrganizationModel.getRelation()+" "+ userOfOrganizationModel.getRealname());
					}
					else
					{
						mUser.setNick(userOfOrganizationModel.getRealname());
					}
					// Keyed by member id, so a duplicate id keeps only the last member.
					userlist.put(userOfOrganizationModel.getId(), mUser);
				}
				((DemoHXSDKHelper)HXSDKHelper.getInstance()).Clearlist();
				((DemoHXSDKHelper)HXSDKHelper.getInstance()).addContactList(userlist);
				// Runs after Clearlist, so the system senders are added back after the map was
				// emptied.
				AddsystemMessage(context);
				UserDao dao = new UserDao(context);
				// Built from userlist alone, so the system sender entries are not saved through
				// UserDao.
				List<User> users = new ArrayList<User>(userlist.values());
				// Headers must be set before sorting, because the comparator reads getHeader.
				ContactUtils.setUserHearderForUser(users);
        		// Sorts members in ascending header order before they are saved.
        		Collections.sort(users, new Comparator<User>() {
					@Override
					public int compare(User lhs, User rhs) {
						return lhs.getHeader().compareTo(rhs.getHeader());
					}
        		});
				dao.saveContactList(users);
		        // Sent after the map and the saved list are updated, so receivers see the new
		        // contacts.
		        context.sendBroadcast(new Intent("NEW_FRIEND_INFO"));
			}

			@Override
			public void successnull() {
				super.successnull();
				// The contact map is not cleared here; the system senders are only added to
				// whatever it already holds.
				AddsystemMessage(context);
		        context.sendBroadcast(new Intent("NEW_FRIEND_INFO"));
			}

			@Override
			public void failure(String responseBytes) {
				super.failure(responseBytes);
				((DemoHXSDKHelper)HXSDKHelper.getInstance()).Clearlist();
				// After Clearlist, the map holds only the system senders.
				AddsystemMessage(context);
		        context.sendBroadcast(new Intent("NEW_FRIEND_INFO"));
			}
		});
		
	}
}
