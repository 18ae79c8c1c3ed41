/*
 * Removes every notification this app is showing, through the system NotificationManager's
 * cancelAll.
 */
package com.renvovan.rainbowchat.logic.chat_root.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications.
 */
public class NotificationPromptHelper
{
	public static void cancalAllNotification(Context context)
	{
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
