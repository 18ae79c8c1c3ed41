package com.eva.android.x;

import android.app.Activity;
import android.view.WindowManager;

public class XToolKits
{
	/** Turns the translucent status bar of the screen's window on or off. */
	public static void setStatusBarTranslucent(Activity activity, boolean translucent)
	{
		if(translucent)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		else
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
