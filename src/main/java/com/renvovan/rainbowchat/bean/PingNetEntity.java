package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

/**
 * A latency measurement of a line; pingTime is null when the host could not be pinged.
 */
public class PingNetEntity implements Serializable
{
	private Long pingTime;

	public Long getPingTime()
	{
		return pingTime;
	}

	public void setPingTime(Long pingTime)
	{
		this.pingTime = pingTime;
	}
}
