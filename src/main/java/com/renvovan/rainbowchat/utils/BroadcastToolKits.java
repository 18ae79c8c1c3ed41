package com.renvovan.rainbowchat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers the receivers of the avatar cache broadcast.
 */
public class BroadcastToolKits
{
	/** Sent when a downloaded avatar has reset the avatar cache. */
	public static final String ACTION_RESET_GROUP_AVATAR_CACHE = "com.renvovan.rainbowchat.RESET_GROUP_AVATAR_CACHE";

	public static void resetGroupAvatarCache_REGISTER(Context context, BroadcastReceiver receiver)
	{
		context.registerReceiver(receiver, new IntentFilter(ACTION_RESET_GROUP_AVATAR_CACHE), Context.RECEIVER_NOT_EXPORTED);
	}

	public static void resetGroupAvatarCache_UNREGISTER(Context context, BroadcastReceiver receiver)
	{
		if (receiver != null)
			context.unregisterReceiver(receiver);
	}
}
