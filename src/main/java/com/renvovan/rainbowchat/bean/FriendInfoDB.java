/*
 * Maps a friend of a local user to a LitePal table: LitePalSupport supplies save, update and
 * delete, and the fields become its columns. Rows carry the owning userid, so friends of different
 * accounts on one device can sit in the same table. useridfriendid gives one key per user and
 * friend pair. There is no isOnline column, so online state is not stored here.
 */
package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Local database row of a friend of the user userid; useridfriendid is the user id followed by the friend id.
 * frblack, when not null, holds the blacklist state (0 not blacklisted), else black does.
 */
public class FriendInfoDB extends LitePalSupport implements Serializable
{
	/**
	 * LitePal uses a field named id as the table's key and fills it on save; it is 0 before the
	 * first save and has no setter. It is not the friend's user id.
	 */
	private long id;
	/**
	 * Has a setter only; rows are filtered on it through LitePal queries, not read back through
	 * this class.
	 */
	private String userid;
	/**
	 * For example, user "12" and friend "34" give "1234".
	 */
	private String useridfriendid;
	private String idStr;
	private String userAccount;
	private String userEmail;
	private String userNickname;
	private String userFaceUrl;
	private String remarks;
	private String createTime;
	private String userSex;
	private String status;
	/**
	 * black and frblack are boxed, so null is stored as no value; a primitive would store false or
	 * 0 instead.
	 */
	private Boolean black;
	private String userFriendAlias;
	private boolean icon;
	/**
	 * Has a setter only, so the value is written to the table but not read back through this
	 * class.
	 */
	private long relationshipTime;
	/**
	 * Per the class comment, a non-null frblack takes precedence over black; 0 means not
	 * blacklisted.
	 */
	private Integer frblack;

	public long getId()
	{
		return id;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public void setUseridfriendid(String useridfriendid)
	{
		this.useridfriendid = useridfriendid;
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

	public String getUserEmail()
	{
		return userEmail;
	}

	public void setUserEmail(String userEmail)
	{
		this.userEmail = userEmail;
	}

	public String getUserNickname()
	{
		return userNickname;
	}

	public void setUserNickname(String userNickname)
	{
		this.userNickname = userNickname;
	}

	public String getUserFaceUrl()
	{
		return userFaceUrl;
	}

	public void setUserFaceUrl(String userFaceUrl)
	{
		this.userFaceUrl = userFaceUrl;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getUserSex()
	{
		return userSex;
	}

	public void setUserSex(String userSex)
	{
		this.userSex = userSex;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public Boolean getBlack()
	{
		return black;
	}

	public void setBlack(Boolean black)
	{
		this.black = black;
	}

	public String getUserFriendAlias()
	{
		return userFriendAlias;
	}

	public void setUserFriendAlias(String userFriendAlias)
	{
		this.userFriendAlias = userFriendAlias;
	}

	public boolean isIcon()
	{
		return icon;
	}

	public void setIcon(boolean icon)
	{
		this.icon = icon;
	}

	public void setRelationshipTime(long relationshipTime)
	{
		this.relationshipTime = relationshipTime;
	}

	public Integer getFrblack()
	{
		return frblack;
	}

	public void setFrblack(Integer frblack)
	{
		this.frblack = frblack;
	}
}
