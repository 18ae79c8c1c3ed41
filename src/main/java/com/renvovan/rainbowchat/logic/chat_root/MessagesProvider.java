/*
 * Keeps received message JSON objects in per-friend lists keyed by uid, creating a list on a
 * friend's first message; both methods lock the instance so threads can share it.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chat messages received in this session, per friend.
 */
public class MessagesProvider
{
	private final HashMap<String, List<JSONObject>> messages = new HashMap<String, List<JSONObject>>();

	public synchronized void add(String friendUid, JSONObject msg)
	{
		List<JSONObject> list = messages.get(friendUid);
		if (list == null)
			messages.put(friendUid, list = new ArrayList<JSONObject>());
		list.add(msg);
	}

	public synchronized void clear()
	{
		messages.clear();
	}
}
