/*
 * Friend info screen: TargetActivity shows the title_friend_info title and lists the launch
 * extras.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * A user's info (nickname, account).
 */
public class FriendInfoActivity extends TargetActivity
{
	public FriendInfoActivity()
	{
		super(R.string.title_friend_info);
	}
}
