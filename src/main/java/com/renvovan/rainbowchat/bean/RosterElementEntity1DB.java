/*
 * Caches one logged-in user's profile and server token as a LitePal row. LoginActivity finds the
 * row by the typed account, fills it from the login reply, then inserts it when new or updates it
 * by id, so each account keeps one row for the next start's auto-login.
 */
package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Local database row of a user who logged in on this device, found by loginName.
 */
public class RosterElementEntity1DB extends LitePalSupport implements Serializable
{
	/**
	 * Row id that LitePal fills in on save; update(getId()) relies on it to overwrite the found
	 * row instead of adding another.
	 */
	private long id;
	/**
	 * The account text typed at login, not the server's userAccount; it is the lookup key.
	 */
	private String loginName;
	private String userId;
	/**
	 * LoginActivity writes the same user id here and into userId.
	 */
	private String idStr;
	private String userAccount;
	private String userNickname;
	private String userEmail;
	private String userPhone;
	private String userPhoneCode;
	private String userFaceUrl;
	private String userSex;
	private String remarks;
	private String token;

	public long getId()
	{
		return id;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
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

	public String getUserNickname()
	{
		return userNickname;
	}

	public void setUserNickname(String userNickname)
	{
		this.userNickname = userNickname;
	}

	public String getUserEmail()
	{
		return userEmail;
	}

	public void setUserEmail(String userEmail)
	{
		this.userEmail = userEmail;
	}

	public String getUserPhone()
	{
		return userPhone;
	}

	public void setUserPhone(String userPhone)
	{
		this.userPhone = userPhone;
	}

	public String getUserPhoneCode()
	{
		return userPhoneCode;
	}

	public void setUserPhoneCode(String userPhoneCode)
	{
		this.userPhoneCode = userPhoneCode;
	}

	public String getUserFaceUrl()
	{
		return userFaceUrl;
	}

	public void setUserFaceUrl(String userFaceUrl)
	{
		this.userFaceUrl = userFaceUrl;
	}

	public String getUserSex()
	{
		return userSex;
	}

	public void setUserSex(String userSex)
	{
		this.userSex = userSex;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}
}
