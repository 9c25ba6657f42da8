/*
 * Resolves a chat username to a User from the helper's contact list, and falls back to a new User
 * whose nickname is the username. It uses that result to fill avatar ImageViews through Glide and
 * nickname TextViews. Lookups go through getUserInfo, so a missing or failing contact list still
 * yields a user that can be shown. The current user's avatar and nick come from getCurrentUser
 * instead. Saving passes through saveContact.
 */
package com.selveno.fastdoor.iteration.huanxin.applib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.huanxin.FdHxSdkHelper;
import com.selveno.fastdoor.iteration.huanxin.domain.User;
import com.bumptech.glide.Glide;

/**
 * 用户头像工具类
 */
public class UserUtils {

	/**
	 * 根据username获取相应user，没有昵称时用username代替
	 */
	public static User getUserInfo(String username) {
		User user = null;
		// Any exception from the helper or the contact map is printed and swallowed, so control
		// falls through to the placeholder user below.
		try {
			user = FdHxSdkHelper.getInstance().getContactList().get(username);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user == null) {
			// An unknown username gets a new User that carries only the username; it is returned
			// without being saved here.
			user = new User(username);
		}

		if (user != null) {
			// Example: a user with an empty nick and username 'alice' comes back with nick
			// 'alice', so views do not show a blank name.
			if (TextUtils.isEmpty(user.getNick()))
				user.setNick(username);
		}
		return user;
	}

    /**
     * 设置用户头像
     * @param context
     * @param username
     */
    public static void setUserAvatar(Context context, String username, final ImageView imageView ){
        User user = getUserInfo(username);
        if(user != null && user.getAvatar() != null && user.getAvatar() != null){
            // The default avatar shows while the remote image loads, and is loaded directly when
            // there is no avatar.
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.default_avatar).into(imageView);
        }else{
            Glide.with(context).load(R.drawable.default_avatar).into(imageView);
        }
    }

	/**
	 * 设置当前用户头像
	 */
	public static void setCurrentUserAvatar(Context context, ImageView imageView) {
		// Reads the logged-in user from the helper rather than the contact list, so the nickname
		// fallback of getUserInfo does not apply.
		User user = FdHxSdkHelper.getInstance().getCurrentUser();
        if(user != null && user.getAvatar() != null){
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.default_avatar).into(imageView);
        }else{
            Glide.with(context).load(R.drawable.default_avatar).into(imageView);
        }
	}

    /**
     * 设置用户昵称
     */
    public static void setUserNick(String username,TextView textView){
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
	public static void setCurrentUserNick(TextView textView) {
		User user = FdHxSdkHelper.getInstance().getCurrentUser();
		if (textView != null) {
			textView.setText(user.getNick());
		}
	}

	/**
	 * 保存或更新某个用户
	 */
	public static void saveUserInfo(User newUser) {
		if (newUser == null || newUser.getUsername() == null) {
			return;
		}
		FdHxSdkHelper.getInstance().saveContact(newUser);
	}

	public static void saveUserNick(String userName,String newNick){
		User user = getUserInfo(userName);
		// An equal nick skips the write. A changed nick goes through saveUserInfo, which returns
		// early for a user without a username.
		if(!user.getNick().equals(newNick)){
			user.setNick(newNick);
			saveUserInfo(user);
		}
	}
}
