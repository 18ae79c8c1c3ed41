package com.eva.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.launch.AppStart;
import com.renvovan.rainbowchat.permission.PermissionManager;

/**
 * Root of every screen: sets the status-bar text colour and restarts the app from
 * {@link AppStart} when the process was recreated by the system.
 */
public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		configStatusBarTextColorDark();

		// AppStart sets the flag to 1; any other value means the system restarted the process
		// on some inner screen, whose state is gone.
		if(MyApplication.appHearthCheckFlag != 1)
		{
			Intent intent = new Intent(this, AppStart.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}

	/** Hands permission answers to PermissionManager, which asked for them. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Makes the status-bar text dark. Screens that want the default light text override this
	 * with an empty body.
	 */
	protected void configStatusBarTextColorDark()
	{
		View decor = getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
