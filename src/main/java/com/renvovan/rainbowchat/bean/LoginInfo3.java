/*
 * Holds the fields of one login request, each a String that is null until set, with no checks or
 * logic. It is Serializable, so it can be written whole.
 */
package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

/**
 * The body of a login request.
 */
public class LoginInfo3 implements Serializable
{
	private String username;
	private String password;
	/**
	 * deviceToken, device, osType and uuid describe the device that logs in, next to the username
	 * and password.
	 */
	private String deviceToken;
	private String device;
	private String osType;
	private String uuid;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getDeviceToken()
	{
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken)
	{
		this.deviceToken = deviceToken;
	}

	public String getDevice()
	{
		return device;
	}

	public void setDevice(String device)
	{
		this.device = device;
	}

	public String getOsType()
	{
		return osType;
	}

	public void setOsType(String osType)
	{
		this.osType = osType;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
}
