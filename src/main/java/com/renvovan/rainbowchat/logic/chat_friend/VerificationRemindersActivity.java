/*
 * Friend-request screen: TargetActivity shows the title_verification_reminders title and lists the
 * extras it was started with.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * The new friend requests.
 */
public class VerificationRemindersActivity extends TargetActivity
{
	public VerificationRemindersActivity()
	{
		super(R.string.title_verification_reminders);
	}
}
