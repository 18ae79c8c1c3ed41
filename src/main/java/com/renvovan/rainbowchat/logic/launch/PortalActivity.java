package com.renvovan.rainbowchat.logic.launch;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eva.android.widget.ActivityRoot;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.utils.BroadcastUtils;

/**
 * The main screen after login: a tab bar of Messages, Friends and Groups. A tab opens its screen (one instance
 * each, brought to front when open); the Messages tab opens on create.
 */
public class PortalActivity extends ActivityRoot
{
	/** The new-friends badge on the Friends tab. */
	public static TextView main_alarms_list_item_flagNumViewfri;

	private BroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portal);
		main_alarms_list_item_flagNumViewfri = findViewById(R.id.main_alarms_list_item_flagNumViewfri);
		bindTab(R.id.portal_tab_alarms, AlarmsActivity.class);
		bindTab(R.id.portal_tab_friends, FriendsListActivity.class);
		bindTab(R.id.portal_tab_groups, GroupsActivity.class);
		finishReceiver = BroadcastUtils.registerFinishActivityBroadcast(this);
		openTab(AlarmsActivity.class);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	private void bindTab(int tabId, final Class<?> screen)
	{
		findViewById(tabId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTab(screen);
			}
		});
	}

	private void openTab(Class<?> screen)
	{
		startActivity(new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
}
