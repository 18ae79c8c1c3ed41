/*
 * Holds two Observers the screens register. One splits a friend's online/offline notification into
 * fireOnline or fireOffline; the other turns a received gift into a toast that names the sender.
 */
package com.renvovan.rainbowchat.logic.chat_friend.impl;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.eva.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Observers shared by the screens.
 */
public class ObserverProvider
{
	/**
	 * Gets the socket's notification event ({"type":"online"|"offline","userId":uid}) and calls fireOnline or
	 * fireOffline with it.
	 */
	public static abstract class FriendLiveStatusChangeObs implements Observer
	{
		@Override
		public void update(Observable observable, Object data)
		{
			// data arrives as the raw notification text (AlarmsActivity passes args[0] as a
			// string), so it is parsed here and the same text is handed on.
			JSONObject event = JSONObject.parseObject(String.valueOf(data));
			// Any type other than "online", including a missing one, goes to fireOffline.
			if ("online".equals(event.getString("type")))
				fireOnline(String.valueOf(data), event.getString("userId"));
			else
				fireOffline(String.valueOf(data), event.getString("userId"));
		}

		protected abstract void fireOnline(String data, String userUid);

		protected abstract void fireOffline(String data, String userUid);
	}

	/**
	 * Shows a received gift ({"from":uid,"content":gift}) to the user of the given screen.
	 */
	public static class ReceivedGiftObserverForCommonUI implements Observer
	{
		private final Activity activity;

		public ReceivedGiftObserverForCommonUI(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void update(Observable observable, Object data)
		{
			// Unlike the status observer, this one needs data to already be a JSONObject; other
			// types fail the cast.
			JSONObject msg = (JSONObject) data;
			String from = msg.getString("from");
			FriendsListProvider flp = MyApplication.getInstances().getIMClientManager().getFriendsListProvider();
			int index = flp.getIndex(from);
			// A sender not in the friends list keeps its uid as the name, e.g. "42" shows as 42.
			if (index != -1)
				from = flp.getRosterData(activity, false).getDataList().get(index).getUserNickname();
			WidgetUtils.showToast(activity, MessageFormat.format(activity.getString(R.string.received_gift)
					, from, msg.getString("content")), WidgetUtils.ToastType.OK);
		}
	}
}
