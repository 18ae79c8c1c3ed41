package com.renvovan.rainbowchat.network.http.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

/**
 * Fetches a user's info from the server and opens the screen that shows it; a failure shows a toast.
 * Its first parameter is the user's uid; the others are not used here.
 */
public class QueryFriendInfo extends AsyncTask<Object, Integer, DataFromServer>
{
	private final Activity parentActivity;

	public QueryFriendInfo(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
	}

	@Override
	protected DataFromServer doInBackground(Object... params)
	{
		return HttpRestHelper.submitGetUserInfoToServer(String.valueOf(params[0]));
	}

	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		JSONObject reply = dfs.getReturnValue() == null ? null : JSONObject.parseObject(dfs.getReturnValue().toString());
		if (reply == null || !"200".equals(reply.getString("code"))) {
			WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.general_faild), WidgetUtils.ToastType.WARN);
			return;
		}
		JSONObject user = reply.getJSONObject("data");
		parentActivity.startActivity(new Intent(parentActivity, FriendInfoActivity.class)
				.putExtra("userNickname", user.getString("userNickname"))
				.putExtra("userAccount", user.getString("userAccount")));
	}
}
