package com.renvovan.rainbowchat.logic.sns_group;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * Selects group members (e.g. to create a group).
 */
public class GroupMemberActivity extends TargetActivity
{
	public GroupMemberActivity()
	{
		super(R.string.title_group_member);
	}
}
