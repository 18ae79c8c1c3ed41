/*
 * Hosts the Messages tab and opens the Socket.IO connection. onCreate binds the offline banner to
 * a static field and calls connectSocketIo1 only while MyApplication.mSocketCS is true, which
 * LoginActivity sets just before opening the portal. The connection's handlers show or hide that
 * banner, write friends' online state into FriendsListProvider's list, forward that notification
 * to the observer kept by RosterElementEntity, and pass chat messages to the IM client's
 * trans-data listener. Clearing mSocketCS after connecting keeps a recreated tab from opening a
 * second socket.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eva.android.widget.ActivityRoot;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.network.socket.SocketIoManager;
import com.renvovan.rainbowchat.utils.BroadcastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The Messages tab: its offline banner, and the socket connection it opens.
 */
public class AlarmsActivity extends ActivityRoot
{
	private static final String TAG = AlarmsActivity.class.getSimpleName();

	/** The offline banner, shown while the socket is not connected. */
	public static TextView tv_offlineMessage;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired or the
	 * receiver leaks.
	 */
	private BroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		customeTitleBarResId = R.id.alarms_titleBar;
		setContentView(R.layout.alarms);
		getCustomeTitleBar().setLeftBackButtonVisible(false);
		setTitle(R.string.portal_tab_alarms);
		tv_offlineMessage = findViewById(R.id.alarms_offline_banner);
		finishReceiver = BroadcastUtils.registerFinishActivityBroadcast(this);
		if (MyApplication.mSocketCS)
			connectSocketIo1();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	/**
	 * Socket callbacks run off the main thread, so the visibility change is posted to the main
	 * looper; the null check covers a banner that is not bound yet.
	 */
	private static void showBanner(final boolean show)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (tv_offlineMessage != null)
					tv_offlineMessage.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Opens MyApplication.mSocket to IM_SERVER_IP with the socket manager's credentials, with handlers for connect,
	 * disconnect, connect errors, friends' online/offline notifications and messages, connects it and clears mSocketCS.
	 */
	public static void connectSocketIo1()
	{
		final SocketIoManager sm = MyApplication.getInstances().getSocketIoManger();
		IO.Options options = new IO.Options();
		// forceNew makes each call build its own connection manager instead of reusing one cached
		// for the same address.
		options.forceNew = true;
		options.transports = new String[]{"polling"};
		Map<String, String> auth = new HashMap<String, String>();
		auth.put("userId", sm.loginUserId);
		auth.put("token", sm.loginToken);
		options.auth = auth;
		Socket socket;
		try {
			// A malformed address throws here, and the method returns before mSocket is set or
			// mSocketCS cleared, so the next onCreate tries again.
			socket = IO.socket(MyApplication.IM_SERVER_IP, options);
		} catch (Exception e) {
			Log.e(TAG, "bad server address " + MyApplication.IM_SERVER_IP, e);
			return;
		}
		socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				showBanner(false);
			}
		});
		// One listener serves both disconnects and connect errors, so any loss of connection shows
		// the banner.
		Emitter.Listener offline = new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				showBanner(true);
			}
		};
		socket.on(Socket.EVENT_DISCONNECT, offline);
		socket.on(Socket.EVENT_CONNECT_ERROR, offline);
		socket.on(sm.notificationEvent, new Emitter.Listener() {
			@Override
			public void call(final Object... args) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Example: {"type":"online","userId":"42"} marks friend 42 with "1", and
						// any other type marks it "0"; an unknown uid only skips the list update.
						JSONObject event = JSONObject.parseObject(String.valueOf(args[0]));
						FriendsListProvider flp = MyApplication.getInstances().getIMClientManager().getFriendsListProvider();
						int index = flp.getIndex(event.getString("userId"));
						if (index != -1)
							flp.getRosterData(MyApplication.getInstances(), false).getDataList().get(index)
									.setIsOnline("online".equals(event.getString("type")) ? "1" : "0");
						Observer obs = RosterElementEntity.getLiveStatusChangeObs();
						if (obs != null)
							obs.update(null, String.valueOf(args[0]));
					}
				});
			}
		});
		socket.on(sm.messageEvent, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// Unlike notifications, messages reach the listener on the socket's own thread.
				MyApplication.getInstances().getIMClientManager().getTransDataListener()
						.onMessageReceived(JSONObject.parseObject(String.valueOf(args[0])));
			}
		});
		MyApplication.mSocket = socket;
		socket.connect();
		MyApplication.mSocketCS = false;
	}
}
