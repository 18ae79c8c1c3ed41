/*
 * Holds a user as the server sends it, with no logic beyond getters and setters.
 * IMClientManager.setLocalUserInfo reads getId and getToken from it to fill the socket manager's
 * login fields when it becomes the local user. The three id fields are set separately, so they
 * agree only if whoever fills the object sets all three.
 */
package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

/**
 * A user as the server sends it (login reply, user info); id, userId and idStr hold the same user id.
 */
public class RosterElementEntity1 implements Serializable
{
	/**
	 * The id field, not userId or idStr, is the one IMClientManager copies to the socket manager
	 * as loginUserId.
	 */
	private String id;
	private String userId;
	private String idStr;
	private String userAccount;
	private String userNickname;
	private String userEmail;
	private String userPhone;
	private String userPhoneCode;
	private String userFaceUrl;
	private String userSex;
	/**
	 * Has a setter only, so it can be filled but is not read through this class.
	 */
	private String remarks;
	/**
	 * Copied into the socket manager's loginToken when this becomes the local user; a null token
	 * is copied as it is.
	 */
	private String token;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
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

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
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
