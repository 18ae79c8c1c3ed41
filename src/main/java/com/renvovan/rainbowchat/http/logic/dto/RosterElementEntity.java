package com.renvovan.rainbowchat.http.logic.dto;

import java.util.Observer;

/**
 * Roster entry helpers: holds the observer told when a friend goes online or offline.
 */
public class RosterElementEntity
{
	private static Observer liveStatusChangeObs = null;

	public static void setLiveStatusChangeObs(Observer obs)
	{
		liveStatusChangeObs = obs;
	}

	public static Observer getLiveStatusChangeObs()
	{
		return liveStatusChangeObs;
	}
}
