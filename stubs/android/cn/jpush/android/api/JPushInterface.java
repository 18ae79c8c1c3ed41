/*
 * Stand-in for JPushInterface of the JPush push service SDK (cn.jpush.android), which is not
 * served here: the alias and this install's registration id, kept in preferences.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface
{
	private static final String PREFS = "jpush_stand_in";

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Keeps the alias this install is known by for pushes. */
	public static void setAlias(Context context, int sequence, String alias)
	{
		prefs(context).edit().putString("alias", alias).apply();
	}

	/** @return this install's registration id, made once and kept */
	public static synchronized String getRegistrationID(Context context)
	{
		String id = prefs(context).getString("registrationId", null);
		if(id == null)
		{
			id = UUID.randomUUID().toString();
			prefs(context).edit().putString("registrationId", id).apply();
		}
		return id;
	}
}
