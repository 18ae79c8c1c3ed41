package com.renvovan.rainbowchat.logic.more;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * Writes a mail to the app's contact address.
 */
public class SendMailActivity extends TargetActivity
{
	public SendMailActivity()
	{
		super(R.string.title_send_mail);
	}
}
