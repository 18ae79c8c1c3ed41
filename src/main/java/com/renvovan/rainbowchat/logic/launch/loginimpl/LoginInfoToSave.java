/*
 * Holds the login name and password that the preferences keep for the next start.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

/**
 * The login kept for the next start (auto-login).
 */
public class LoginInfoToSave
{
	private String loginName;
	private String loginPsw;

	/**
	 * Only the name and password are stored, exactly as given. The third argument is not kept.
	 */
	public LoginInfoToSave(String loginName, String loginPsw, String third)
	{
		this.loginName = loginName;
		this.loginPsw = loginPsw;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public String getLoginPsw()
	{
		return loginPsw;
	}
}
