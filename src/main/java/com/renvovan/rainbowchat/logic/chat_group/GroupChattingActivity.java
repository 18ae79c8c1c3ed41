/*
 * Group chat screen: TargetActivity shows the title_group_chat title and lists the launch extras.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * The chat of a group.
 */
public class GroupChattingActivity extends TargetActivity
{
	public GroupChattingActivity()
	{
		super(R.string.title_group_chat);
	}
}
