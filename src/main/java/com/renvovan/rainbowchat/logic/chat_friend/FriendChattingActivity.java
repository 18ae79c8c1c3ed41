/*
 * Chat-with-a-friend screen: TargetActivity shows the title_chat title and lists the launch
 * extras.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * The chat with a friend.
 */
public class FriendChattingActivity extends TargetActivity
{
	public FriendChattingActivity()
	{
		super(R.string.title_chat);
	}
}
