package com.renvovan.rainbowchat.logic.launch;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * The login screen.
 */
public class LoginActivity extends TargetActivity
{
	public LoginActivity()
	{
		super(R.string.title_login);
	}
}
