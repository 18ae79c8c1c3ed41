/*
 * Reads the installed app's package info from the application's PackageManager and returns its
 * version name or version code, turning any lookup failure into an unchecked error.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.content.pm.PackageInfo;

import com.renvovan.rainbowchat.MyApplication;

/**
 * Login helpers: the app's version from its package info.
 */
public class LoginHelper
{
	private static PackageInfo packageInfo()
	{
		try {
			return MyApplication.getInstances().getPackageManager().getPackageInfo(MyApplication.getInstances().getPackageName(), 0);
		} catch (Exception e) {
			// A lookup failure is rethrown unchecked, so neither getter can return null because
			// the lookup failed.
			throw new IllegalStateException(e);
		}
	}

	public static String getAPKVersionName()
	{
		return packageInfo().versionName;
	}

	public static long getAPKVersionCode()
	{
		// getLongVersionCode exists from API level 28, so this getter needs that level or later.
		return packageInfo().getLongVersionCode();
	}
}
