package com.eva.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog showing the given message.
 */
public class AProgressDialog extends ProgressDialog
{
	public AProgressDialog(Context context, String message)
	{
		super(context);
		setMessage(message);
	}
}
