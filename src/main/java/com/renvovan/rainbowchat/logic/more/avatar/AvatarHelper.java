package com.renvovan.rainbowchat.logic.more.avatar;

import android.content.Context;

import com.renvovan.rainbowchat.MyApplication;

import java.io.File;

/**
 * Where avatars are downloaded from and kept.
 */
public class AvatarHelper
{
	/** The download URL of a user's avatar (the request needs the token in its authorization header). */
	public static String getUserAvatarDownloadURLGlide(Context context, String uid, String fileName)
	{
		return MyApplication.HTTP_SERVER_ROOT_URL + "/download?action=uavatar_d&user_uid=" + uid + "&file_name=" + fileName;
	}

	/** The download URL of a group's avatar picture. */
	public static String getGroupAvatarDownloadURLGlide(Context context, String fileName)
	{
		return MyApplication.HTTP_SERVER_ROOT_URL + "/download?action=gavartar_d&file_name=" + fileName;
	}

	/** The local folder of the avatars of a kind (0 users, 1 groups). */
	public static String getUserAvatarSavedDir(Context context, int kind)
	{
		File dir = new File(context.getCacheDir(), "avatar" + kind);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
