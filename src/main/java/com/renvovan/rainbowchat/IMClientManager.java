/*
 * One instance, created lazily by MyApplication.getIMClientManager, holds the current user and one
 * of each data provider for the process. The providers are created with the manager and are final,
 * so every caller gets the same objects for as long as the manager lives. Setting a non-null user
 * also copies its id and token into the application's socket manager, which keeps the socket login
 * in step with the local user.
 */
package com.renvovan.rainbowchat;

import com.renvovan.rainbowchat.bean.RosterElementEntity1;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.logic.chat_root.MessagesProvider;
import com.renvovan.rainbowchat.network.socket.TransDataListener;

/**
 * Holds the logged-in user and the data providers of the IM client.
 */
public class IMClientManager
{
	/**
	 * Null until a user is set.
	 */
	private RosterElementEntity1 localUserInfo;
	private final FriendsListProvider friendsListProvider = new FriendsListProvider();
	private final GroupsProvider groupsProvider = new GroupsProvider();
	private final AlarmsProvider alarmsProvider = new AlarmsProvider();
	private final MessagesProvider messagesProvider = new MessagesProvider();
	private final TransDataListener transDataListener = new TransDataListener();

	public RosterElementEntity1 getLocalUserInfo()
	{
		return localUserInfo;
	}

	/**
	 * Sets the local user; a user also becomes the socket's login (the auto-login path restores it this way).
	 */
	public void setLocalUserInfo(RosterElementEntity1 localUserInfo)
	{
		this.localUserInfo = localUserInfo;
		// Setting null clears only this field; the socket manager keeps the id and token of the
		// last user set.
		if (localUserInfo != null) {
			// getInstances returns the instance stored in MyApplication.onCreate, so this needs
			// the application to have been created. The token is copied even when it is null.
			MyApplication.getInstances().getSocketIoManger().loginUserId = localUserInfo.getId();
			MyApplication.getInstances().getSocketIoManger().loginToken = localUserInfo.getToken();
		}
	}

	public FriendsListProvider getFriendsListProvider()
	{
		return friendsListProvider;
	}

	public GroupsProvider getGroupsProvider()
	{
		return groupsProvider;
	}

	public AlarmsProvider getAlarmsProvider()
	{
		return alarmsProvider;
	}

	public MessagesProvider getMessagesProvider()
	{
		return messagesProvider;
	}

	public TransDataListener getTransDataListener()
	{
		return transDataListener;
	}
}
