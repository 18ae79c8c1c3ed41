package com.renvovan.rainbowchat.network.socket;

/**
 * The socket's event names and the credentials it authenticates with.
 */
public class SocketIoManager
{
	public String notificationEvent = "notification";
	public String messageEvent = "message";
	public String groupEvent = "group";
	public String bigGroupEvent = "bigGroup";
	public String rtcEvent = "rtc";
	public String readEvent = "read";
	public String secretMessageEvent = "secretMessage";

	public String loginUserId;
	public String loginToken;
}
