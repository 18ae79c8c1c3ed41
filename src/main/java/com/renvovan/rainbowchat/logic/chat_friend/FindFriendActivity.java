package com.renvovan.rainbowchat.logic.chat_friend;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * Finds users to add as friends.
 */
public class FindFriendActivity extends TargetActivity
{
	public FindFriendActivity()
	{
		super(R.string.title_find_friend);
	}
}
