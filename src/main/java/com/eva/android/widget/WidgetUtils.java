package com.eva.android.widget;

import android.content.Context;
import android.widget.Toast;

public class WidgetUtils
{
	public enum ToastType
	{
		OK, WARN
	}

	/** Shows the message as a short toast. */
	public static void showToast(Context context, String message, ToastType type)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
