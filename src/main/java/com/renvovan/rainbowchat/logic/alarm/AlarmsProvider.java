package com.renvovan.rainbowchat.logic.alarm;

import android.content.Context;

import java.util.ArrayList;

/**
 * The entries of the Messages tab: one per (type, data id), e.g. a friend who sent messages.
 */
public class AlarmsProvider
{
	/** Alarm type of a friend's chat messages; its data id is the friend's uid. */
	public static final int TYPE_FRIEND_MESSAGE = 4;

	public boolean datasHasLoaded = false;
	private final ArrayList<String[]> alarms = new ArrayList<String[]>();

	/** Adds an entry unless one for the same type and data id exists. */
	public void addAlarm(int type, String dataId)
	{
		if (getAlarmIndex(type, dataId) == -1)
			alarms.add(new String[]{String.valueOf(type), dataId});
	}

	/** The index of the entry of that type and data id, or -1. */
	public int getAlarmIndex(int type, String dataId)
	{
		for (int i = 0; i < alarms.size(); i++) {
			String[] a = alarms.get(i);
			if (a[0].equals(String.valueOf(type)) && a[1] != null && a[1].equals(dataId))
				return i;
		}
		return -1;
	}

	/** Removes the entry at index; an index out of range changes nothing. */
	public boolean removeAlarm(Context context, int index, boolean notifyObserver, boolean deleteFromDB, boolean deleteMessages)
	{
		if (index < 0 || index >= alarms.size())
			return false;
		alarms.remove(index);
		return true;
	}

	public void clear()
	{
		alarms.clear();
	}
}
