package com.renvovan.rainbowchat.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The broadcast that closes the screens of the logged-in user.
 */
public class BroadcastUtils
{
	public static final String ACTION_FINISH_ACTIVITY = "com.renvovan.rainbowchat.FINISH_ACTIVITY";

	public static void sendFinishActivityBroadcast(Context context)
	{
		context.sendBroadcast(new Intent(ACTION_FINISH_ACTIVITY).setPackage(context.getPackageName()));
	}

	/** Makes the activity finish on that broadcast; unregister the returned receiver in onDestroy. */
	public static BroadcastReceiver registerFinishActivityBroadcast(final Activity activity)
	{
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				activity.finish();
			}
		};
		activity.registerReceiver(r, new IntentFilter(ACTION_FINISH_ACTIVITY), Context.RECEIVER_NOT_EXPORTED);
		return r;
	}
}
