package com.renvovan.rainbowchat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.renvovan.rainbowchat.bean.UserServerUrl;
import com.renvovan.rainbowchat.network.BigFileDownloadManager;
import com.renvovan.rainbowchat.network.socket.SocketIoManager;

import org.litepal.LitePal;

import io.socket.client.Socket;

import java.util.List;

/**
 * The application object: global state the screens share, the IM client manager and the server roots.
 */
public class MyApplication extends Application
{
	/** 1 once AppStart ran in this process; 0 means the system restarted the process. */
	public static int appHearthCheckFlag = 0;
	/** True while the socket still has to be (re)connected by the alarms screen. */
	public static boolean mSocketCS = false;
	/** True while the app runs on an auto-login (restored user). */
	public static boolean ZDDLstatue = false;
	/** Token sent in the authorization header of avatar and other token-checked requests. */
	public static String AVATAR_TOKEN = "";
	public static String IM_SERVER_IP;
	public static String HTTP_SERVER_ROOT_URL;
	public static String HTTP_SERVER_ROOT_URL_BIGGROUP;
	public static String BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT;
	public static Socket mSocket;
	/** Set when the groups / friends lists have loaded from the server after a login. */
	public static boolean GroupsList = false;
	public static boolean FriendList = false;
	public static Context actcontext;

	static {
		// The built-in line, or the one named by the chat.server JVM property.
		IM_SERVER_IP = System.getProperty("chat.server", "https://line1.server.example");
		HTTP_SERVER_ROOT_URL = IM_SERVER_IP + "/api5001";
		HTTP_SERVER_ROOT_URL_BIGGROUP = IM_SERVER_IP + "/api5002";
		BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT = HTTP_SERVER_ROOT_URL + "/download";
	}

	private static MyApplication self;
	private IMClientManager imClientManager;
	private SocketIoManager socketIoManager = new SocketIoManager();
	private BigFileDownloadManager bigFileDownloadManager = new BigFileDownloadManager();
	private List<UserServerUrl> userServerUrls;
	private boolean clickClose = false;
	private boolean login = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		self = this;
		LitePal.initialize(this);
		// The library manifests are not merged, so utilcodex is initialised here.
		Utils.init(this);
	}

	public static MyApplication getInstances()
	{
		return self;
	}

	public static MyApplication getInstance(Context context)
	{
		return (MyApplication) context.getApplicationContext();
	}

	public static Context getInstance2()
	{
		return self;
	}

	public synchronized IMClientManager getIMClientManager()
	{
		if (imClientManager == null)
			imClientManager = new IMClientManager();
		return imClientManager;
	}

	public List<UserServerUrl> getUserServerUrls()
	{
		return userServerUrls;
	}

	public void setUserServerUrls(List<UserServerUrl> userServerUrls)
	{
		this.userServerUrls = userServerUrls;
	}

	public Socket getSocket()
	{
		return mSocket;
	}

	public SocketIoManager getSocketIoManger()
	{
		return socketIoManager;
	}

	/** The intent of the background IM service; this app keeps its socket in-process, so there is none. */
	public Intent getIntent()
	{
		return null;
	}

	public void setClickClose(boolean clickClose)
	{
		this.clickClose = clickClose;
	}

	public BigFileDownloadManager getBigFileDownloadManager()
	{
		return bigFileDownloadManager;
	}

	/** The push registration id of this install. */
	public String getDeviceToken()
	{
		return JPushInterface.getRegistrationID(this);
	}

	public void setLogin(boolean login)
	{
		this.login = login;
	}
}
