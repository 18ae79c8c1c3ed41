package com.renvovan.rainbowchat.logic.chat_group.impl;

import android.content.Context;

import com.eva.android.ArrayListObservable;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.bean.GroupInfo;
import com.renvovan.rainbowchat.bean.GroupInfoDB;
import com.renvovan.rainbowchat.bean.RosterElementEntity1;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.async.ListRefresher;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The local user's groups: the list the screens show, and its refresh from the server into the local database.
 */
public class GroupsProvider
{
	private final ArrayListObservable<GroupInfo> groupsData = new ArrayListObservable<GroupInfo>();

	public ArrayListObservable<GroupInfo> getGroupsListData(Context context, boolean loadFromServer)
	{
		return groupsData;
	}

	/** Replaces the list with these groups. */
	public void putGroups(ArrayList<GroupInfo> groups)
	{
		groupsData.putDatas(groups);
	}

	/** The group with this gid, or null. */
	public GroupInfo getGroupInfoByGid(String gid)
	{
		for (GroupInfo g : groupsData.getDataList()) {
			if (g.getG_id() != null && g.getG_id().equals(gid))
				return g;
		}
		return null;
	}

	/** Whether the local user owns a group of this owner uid. */
	public static boolean isGroupOwner(String ownerUid)
	{
		RosterElementEntity1 u = MyApplication.getInstances().getIMClientManager().getLocalUserInfo();
		return u != null && u.getUserId() != null && u.getUserId().equals(ownerUid);
	}

	public void clear()
	{
		groupsData.clear();
	}

	/**
	 * Loads the local user's groups from the server in the background, keeps them as GroupInfoDB rows, puts them in
	 * the list, sets MyApplication.GroupsList and calls ok (on the UI thread); calls fail when that fails.
	 */
	public void refreshGroupsListAsync(Context context, Observer ok, Observer fail)
	{
		MyApplication.GroupsList = false;
		new ListRefresher<GroupInfo>() {
			@Override
			protected ArrayList<GroupInfo> load() throws Exception {
				String uid = MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getUserId();
				ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>(
						HttpRestHelper.parseDataList(HttpRestHelper.submitGetGroupsListToServer(uid), GroupInfo.class));
				for (GroupInfo g : groups)
					saveToDB(uid, g);
				return groups;
			}

			@Override
			protected void loaded(ArrayList<GroupInfo> groups) {
				putGroups(groups);
				MyApplication.GroupsList = true;
			}
		}.start(ok, fail);
	}

	private static void saveToDB(String uid, GroupInfo g)
	{
		List<GroupInfoDB> rows = LitePal.where("userid = ? and g_id = ?", uid, g.getG_id()).find(GroupInfoDB.class);
		GroupInfoDB db = rows.isEmpty() ? new GroupInfoDB() : rows.get(0);
		db.setUserid(uid);
		db.setG_id(g.getG_id());
		db.setG_name(g.getG_name());
		db.setGroupName(g.getGroupName());
		db.setGroupOwnerUid(g.getGroupOwnerUid());
		db.setGroupCreateUid(g.getGroupCreateUid());
		db.setGroupMaxCount(g.getGroupMaxCount());
		db.setGroupMemberCount(g.getGroupMemberCount());
		db.setPicture(g.getPicture());
		db.setCreateTime(g.getCreateTime());
		db.setUpdateTime(g.getUpdateTime());
		db.setMessageContent(g.getMessageContent());
		db.setMutestatus(g.getMutestatus());
		db.setMyGroupRole(g.getMyGroupRole());
		db.setIcon(g.isIcon());
		db.setRemarks(g.getRemarks());
		db.setPermission(g.getPermission());
		db.setTaboo(g.isTaboo() ? 1 : 0);
		if (rows.isEmpty())
			db.save();
		else
			db.update(db.getId());
	}
}
