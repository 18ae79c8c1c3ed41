package com.renvovan.rainbowchat.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Observer;

/**
 * Asks for runtime permissions; BaseActivity hands the answers back through onRequestPermissionsResult.
 */
public class PermissionManager
{
	public static final int REQUEST_CODE_STORAGE = 2001;

	private static final HashMap<Activity, Observer[]> pending = new HashMap<Activity, Observer[]>();

	/** Calls granted at once when storage access is granted, else asks the user and calls granted or denied then. */
	public static void requestPermission_STORAGE(Activity activity, Observer granted, Observer denied, boolean showTip)
	{
		String p = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
			granted.update(null, p);
			return;
		}
		pending.put(activity, new Observer[]{granted, denied});
		activity.requestPermissions(new String[]{p}, REQUEST_CODE_STORAGE);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults)
	{
		Observer[] obs = requestCode == REQUEST_CODE_STORAGE ? pending.remove(activity) : null;
		if (obs == null)
			return;
		boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		obs[ok ? 0 : 1].update(null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
