/*
 * Invite screen: TargetActivity shows the title_invite_friend title and lists the launch extras.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * Invites friends to the app.
 */
public class InviteFriendActivity extends TargetActivity
{
	public InviteFriendActivity()
	{
		super(R.string.title_invite_friend);
	}
}
