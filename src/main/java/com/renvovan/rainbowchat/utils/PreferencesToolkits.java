package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;

/**
 * The app's saved settings: the default login, the chosen server line, new-friend counts and group tone switches.
 */
public class PreferencesToolkits
{
	public static final String PREFS_NAME = "rainbowchat_prefs";
	public static final String KEY_LOGIN_NAME = "login_name";
	public static final String KEY_LOGIN_PSW = "login_psw";
	public static final String KEY_AUTO_LOGIN = "auto_login";
	public static final String KEY_LINE = "line";
	public static final String KEY_NEW_FRIENDS_NUM = "new_friends_num_";
	public static final String KEY_GROUP_MSG_TONE = "group_msg_tone_";

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The saved default login, or null when none is saved. */
	public static LoginInfoToSave getDefaultLoginName(Context context)
	{
		SharedPreferences p = prefs(context);
		if (!p.contains(KEY_LOGIN_NAME))
			return null;
		return new LoginInfoToSave(p.getString(KEY_LOGIN_NAME, null), p.getString(KEY_LOGIN_PSW, null), null);
	}

	/** Saves the default login; null removes it. */
	public static void saveDefaultLoginName(Context context, LoginInfoToSave info)
	{
		SharedPreferences.Editor e = prefs(context).edit();
		if (info == null)
			e.remove(KEY_LOGIN_NAME).remove(KEY_LOGIN_PSW);
		else
			e.putString(KEY_LOGIN_NAME, info.getLoginName()).putString(KEY_LOGIN_PSW, info.getLoginPsw());
		e.commit();
	}

	public static void setAutoLogin(Context context, boolean autoLogin)
	{
		prefs(context).edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).commit();
	}

	/** The saved server line, or "" when none is saved. */
	public static String getLine(Context context)
	{
		return prefs(context).getString(KEY_LINE, "");
	}

	public static void saveLine(Context context, String line)
	{
		prefs(context).edit().putString(KEY_LINE, line).commit();
	}

	public static int getNewFriendsNum(Context context, String uid)
	{
		return prefs(context).getInt(KEY_NEW_FRIENDS_NUM + uid, 0);
	}

	public static void saveNewFriendsNum(Context context, int num, String uid)
	{
		prefs(context).edit().putInt(KEY_NEW_FRIENDS_NUM + uid, num).commit();
	}

	/** The tone switch of a group (false when never set). */
	public static boolean isGroupMsgToneOpen(Context context, String gid)
	{
		return prefs(context).getBoolean(KEY_GROUP_MSG_TONE + gid, false);
	}
}
