package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

/**
 * One server line: the address to ping (also the IM address) and the HTTP API root.
 */
public class UserServerUrl implements Serializable
{
	private String pingUrl;
	private String apiUrl;

	public String getPingUrl()
	{
		return pingUrl;
	}

	public String getApiUrl()
	{
		return apiUrl;
	}
}
