package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

/**
 * This device's id.
 */
public class DeviceIdUtil
{
	/** The Android id, or this install's push registration id where the system gives none. */
	public static String getDeviceId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : JPushInterface.getRegistrationID(context);
	}
}
