package com.renvovan.rainbowchat.network.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.rainbowchat.IMClientManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;

import java.util.Observer;

/**
 * Hands each message that arrives on the socket to the screens' observers, on the UI thread: a gift to the gift
 * observer, any other message to the add-messages observer.
 */
public class TransDataListener
{
	public static final String MSG_TYPE_GIFT = "gift";

	private Observer addMessagesObserver = null;
	private Observer receivedGiftObserverForCommonUI = null;

	public void setAddMessagesObserver(Observer addMessagesObserver)
	{
		this.addMessagesObserver = addMessagesObserver;
	}

	public void setReceivedGiftObserverForCommonUI(Observer receivedGiftObserverForCommonUI)
	{
		this.receivedGiftObserverForCommonUI = receivedGiftObserverForCommonUI;
	}

	/** Called from the socket's thread with the message event's payload. */
	public void onMessageReceived(final JSONObject msg)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IMClientManager im = MyApplication.getInstances().getIMClientManager();
				if (MSG_TYPE_GIFT.equals(msg.getString("type"))) {
					if (receivedGiftObserverForCommonUI != null)
						receivedGiftObserverForCommonUI.update(null, msg);
				} else {
					im.getMessagesProvider().add(msg.getString("from"), msg);
					im.getAlarmsProvider().addAlarm(AlarmsProvider.TYPE_FRIEND_MESSAGE, msg.getString("from"));
					if (addMessagesObserver != null)
						addMessagesObserver.update(null, msg);
				}
			}
		});
	}
}
