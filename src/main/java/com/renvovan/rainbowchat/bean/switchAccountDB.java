package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Local database row of an account that can be switched to: userAccount and idStr hold the account,
 * userPassword its password's MD5 hex, uuid the app's tag.
 */
public class switchAccountDB extends LitePalSupport implements Serializable
{
	private long id;
	private String uuid;
	private String idStr;
	private String userAccount;
	private String userPassword;
	private String userFaceUrl;
	private String userId;

	public long getId()
	{
		return id;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public String getIdStr()
	{
		return idStr;
	}

	public void setIdStr(String idStr)
	{
		this.idStr = idStr;
	}

	public String getUserAccount()
	{
		return userAccount;
	}

	public void setUserAccount(String userAccount)
	{
		this.userAccount = userAccount;
	}

	public String getUserPassword()
	{
		return userPassword;
	}

	public void setUserPassword(String userPassword)
	{
		this.userPassword = userPassword;
	}

	public String getUserFaceUrl()
	{
		return userFaceUrl;
	}

	public void setUserFaceUrl(String userFaceUrl)
	{
		this.userFaceUrl = userFaceUrl;
	}

	public String getUserId()
	{
		return userId;
	}
}
