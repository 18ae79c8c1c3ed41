package com.renvovan.rainbowchat.logic.chat_friend.impl;

import android.content.Context;

import com.eva.android.ArrayListObservable;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.bean.FriendInfo;
import com.renvovan.rainbowchat.bean.FriendInfoDB;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.async.ListRefresher;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The local user's friends: the list the screens show, and its refresh from the server into the local database.
 */
public class FriendsListProvider
{
	private final ArrayListObservable<FriendInfo> rosterData = new ArrayListObservable<FriendInfo>();

	public ArrayListObservable<FriendInfo> getRosterData(Context context, boolean loadFromServer)
	{
		return rosterData;
	}

	/** Replaces the list with these friends. */
	public void putFriends(ArrayList<FriendInfo> friends)
	{
		rosterData.putDatas(friends);
	}

	/** The index of the friend with this uid, or -1. */
	public int getIndex(String uid)
	{
		ArrayList<FriendInfo> list = rosterData.getDataList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() != null && list.get(i).getId().equals(uid))
				return i;
		}
		return -1;
	}

	public boolean remove(int index)
	{
		return rosterData.remove(index) != null;
	}

	public void clear()
	{
		rosterData.clear();
	}

	/**
	 * Loads the local user's friends from the server in the background, keeps them as FriendInfoDB rows, puts them
	 * in the list, sets MyApplication.FriendList and calls ok (on the UI thread); calls fail when that fails.
	 */
	public void refreshRosterAsync(Context context, Observer ok, Observer fail, final String sinceRelationshipTime)
	{
		MyApplication.FriendList = false;
		new ListRefresher<FriendInfo>() {
			@Override
			protected ArrayList<FriendInfo> load() throws Exception {
				String uid = MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getUserId();
				ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>(HttpRestHelper.parseDataList(
						HttpRestHelper.submitGetFriendsListToServer(uid, sinceRelationshipTime), FriendInfo.class));
				for (FriendInfo f : friends)
					saveToDB(uid, f);
				return friends;
			}

			@Override
			protected void loaded(ArrayList<FriendInfo> friends) {
				putFriends(friends);
				MyApplication.FriendList = true;
			}
		}.start(ok, fail);
	}

	private static void saveToDB(String uid, FriendInfo f)
	{
		List<FriendInfoDB> rows = LitePal.where("useridfriendid = ?", uid + f.getId()).find(FriendInfoDB.class);
		FriendInfoDB db = rows.isEmpty() ? new FriendInfoDB() : rows.get(0);
		db.setUserid(uid);
		db.setUseridfriendid(uid + f.getId());
		db.setIdStr(f.getId());
		db.setUserAccount(f.getUserAccount());
		db.setUserEmail(f.getUserEmail());
		db.setUserNickname(f.getUserNickname());
		db.setUserFaceUrl(f.getUserFaceUrl());
		db.setRemarks(f.getRemarks());
		db.setCreateTime(f.getCreateTime());
		db.setUserSex(f.getUserSex());
		db.setStatus(f.getStatus());
		db.setBlack(f.isBlack());
		db.setFrblack(f.isBlack() != null && f.isBlack() ? 1 : 0);
		db.setUserFriendAlias(f.getUserFriendAlias());
		db.setIcon(f.isIcon());
		db.setRelationshipTime(f.getRelationshipTime());
		if (rows.isEmpty())
			db.save();
		else
			db.update(db.getId());
	}
}
