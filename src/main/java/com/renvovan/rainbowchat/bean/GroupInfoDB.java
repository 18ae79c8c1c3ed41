/*
 * Maps a group of a local user to a LitePal table, with LitePalSupport supplying save, update and
 * delete. Rows carry the owning userid, so groups of several accounts on one device share the
 * table. Unlike the friend table, there is no combined key field, so a group is found by userid
 * together with g_id. mutestatus and taboo are boxed, so a row can store no value for them, unlike
 * the primitive fields of GroupInfo.
 */
package com.renvovan.rainbowchat.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Local database row of a group of the user userid; taboo is 1 when the group is muted for its members.
 */
public class GroupInfoDB extends LitePalSupport implements Serializable
{
	/**
	 * Row key filled by LitePal on save, 0 before it; it has no setter and is not the group id,
	 * which is g_id.
	 */
	private long id;
	/**
	 * Has a setter only; it is used to scope rows to one account, not read back through this
	 * class.
	 */
	private String userid;
	private String g_id;
	private String g_name;
	private String groupName;
	private String groupOwnerUid;
	private String groupCreateUid;
	/**
	 * An Integer, null when not set, so unboxing it without a check throws.
	 */
	private Integer groupMaxCount;
	private String groupMemberCount;
	private String picture;
	private String createTime;
	private String updateTime;
	private String messageContent;
	/**
	 * An Integer, so a row saved without a value reads back as null, not 0.
	 */
	private Integer mutestatus;
	private String myGroupRole;
	private boolean icon;
	private String remarks;
	private String permission;
	/**
	 * Only 1 means muted, per the class comment. Comparing Integer.valueOf(1).equals(taboo) treats
	 * null as not muted, while unboxing null throws a NullPointerException.
	 */
	private Integer taboo;

	public long getId()
	{
		return id;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getG_id()
	{
		return g_id;
	}

	public void setG_id(String g_id)
	{
		this.g_id = g_id;
	}

	public String getG_name()
	{
		return g_name;
	}

	public void setG_name(String g_name)
	{
		this.g_name = g_name;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getGroupOwnerUid()
	{
		return groupOwnerUid;
	}

	public void setGroupOwnerUid(String groupOwnerUid)
	{
		this.groupOwnerUid = groupOwnerUid;
	}

	public String getGroupCreateUid()
	{
		return groupCreateUid;
	}

	public void setGroupCreateUid(String groupCreateUid)
	{
		this.groupCreateUid = groupCreateUid;
	}

	public Integer getGroupMaxCount()
	{
		return groupMaxCount;
	}

	public void setGroupMaxCount(Integer groupMaxCount)
	{
		this.groupMaxCount = groupMaxCount;
	}

	public String getGroupMemberCount()
	{
		return groupMemberCount;
	}

	public void setGroupMemberCount(String groupMemberCount)
	{
		this.groupMemberCount = groupMemberCount;
	}

	public String getPicture()
	{
		return picture;
	}

	public void setPicture(String picture)
	{
		this.picture = picture;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public String getMessageContent()
	{
		return messageContent;
	}

	public void setMessageContent(String messageContent)
	{
		this.messageContent = messageContent;
	}

	public Integer getMutestatus()
	{
		return mutestatus;
	}

	public void setMutestatus(Integer mutestatus)
	{
		this.mutestatus = mutestatus;
	}

	public String getMyGroupRole()
	{
		return myGroupRole;
	}

	public void setMyGroupRole(String myGroupRole)
	{
		this.myGroupRole = myGroupRole;
	}

	public boolean isIcon()
	{
		return icon;
	}

	public void setIcon(boolean icon)
	{
		this.icon = icon;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public String getPermission()
	{
		return permission;
	}

	public void setPermission(String permission)
	{
		this.permission = permission;
	}

	public Integer getTaboo()
	{
		return taboo;
	}

	public void setTaboo(Integer taboo)
	{
		this.taboo = taboo;
	}
}
