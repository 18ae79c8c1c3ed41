/*
 * Each method creates an explicit Intent for one screen and attaches its arguments as extras under
 * fixed keys. The receiving screen has to read the same key names. None of the methods adds flags,
 * so the launching code decides how the screen stacks. Renaming a key here without changing the
 * screen that reads it leaves that extra missing on the other side.
 */
package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.content.Intent;

import com.renvovan.rainbowchat.logic.chat_friend.FindFriendActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_friend.InviteFriendActivity;
import com.renvovan.rainbowchat.logic.chat_friend.VerificationRemindersActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;
import com.renvovan.rainbowchat.logic.more.CommonWebActivity2;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;

/**
 * Builds the intents that open the app's screens, with their values as extras.
 */
public class IntentFactory
{
	public static Intent createPortalIntent(Context context)
	{
		return new Intent(context, PortalActivity.class);
	}

	public static Intent createLoginIntent(Context context)
	{
		return new Intent(context, LoginActivity.class);
	}

	public static Intent createChatIntent(Context context, String friendUid, String friendNickname, String initMessage)
	{
		// The chat screen gets the friend's uid and nickname, plus an optional initial message
		// under "initMessage".
		return new Intent(context, FriendChattingActivity.class).putExtra("friendUid", friendUid)
				.putExtra("friendNickname", friendNickname).putExtra("initMessage", initMessage);
	}

	public static Intent createFindFriendIntent(Context context)
	{
		return new Intent(context, FindFriendActivity.class);
	}

	public static Intent createInviteFriendIntent(Context context)
	{
		return new Intent(context, InviteFriendActivity.class);
	}

	public static Intent createVerificationRemindersActivityIntent(Context context)
	{
		return new Intent(context, VerificationRemindersActivity.class);
	}

	public static Intent createGroupMemberActivityIntent(Context context, int usedFor, String gid, boolean isOwner
			, boolean canAdd, boolean canDelete, boolean canTransfer)
	{
		// usedFor is an int and gid is a string. The four permission switches are passed as
		// separate booleans, one extra each.
		return new Intent(context, GroupMemberActivity.class).putExtra("usedFor", usedFor).putExtra("gid", gid)
				.putExtra("isOwner", isOwner).putExtra("canAdd", canAdd).putExtra("canDelete", canDelete)
				.putExtra("canTransfer", canTransfer);
	}

	public static Intent createGroupChatIntent(Context context, String gid, String gname, String initMessage)
	{
		// Uses the same "initMessage" key as the friend chat intent, with "gid" and "gname" for
		// the group.
		return new Intent(context, GroupChattingActivity.class).putExtra("gid", gid).putExtra("gname", gname)
				.putExtra("initMessage", initMessage);
	}

	public static Intent createCommonWebActivity2Intent(Context context, String url, String title, boolean isPdfResource)
	{
		// CommonWebActivity2 sets its title from "title" and loads the page from "url" in
		// onCreate. Renaming either key leaves that screen without a title or without a page.
		return new Intent(context, CommonWebActivity2.class).putExtra("url", url).putExtra("title", title)
				.putExtra("isPdfResource", isPdfResource);
	}
}
