/*
 * Each REST call builds a path, query or JSON body and hands it to send. send opens an
 * HttpURLConnection to the root URL, adds the current token, and writes the body when there is
 * one. It then reads the whole reply into a StringBuilder. The root URL and the token are read on
 * every call, so a change takes effect on the next request. The parse helpers turn reply text into
 * beans or lists.
 */
package com.renvovan.rainbowchat.network.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eva.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.bean.LoginInfo3;
import com.renvovan.rainbowchat.bean.RosterElementEntity1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The chat server's REST calls. Each goes to MyApplication.HTTP_SERVER_ROOT_URL and returns a DataFromServer whose
 * value is the reply body (a StringBuilder); it is a failure with no value when the server can't be reached.
 */
public class HttpRestHelper
{
	private static final String TAG = HttpRestHelper.class.getSimpleName();

	public static DataFromServer submitconfigToServer()
	{
		return send("GET", "/config", null);
	}

	public static DataFromServer submitgetServiceUrl()
	{
		return send("GET", "/serviceUrl", null);
	}

	public static DataFromServer submitLoginToServer(LoginInfo3 li)
	{
		return send("POST", "/login", JSON.toJSONString(li));
	}

	/** The user of a login reply's data; id, userId and idStr all hold the user id. */
	public static RosterElementEntity1 parseLoginFromServer(String data)
	{
		// The user id is copied into id and idStr, so code that reads either of them gets the same
		// value as userId.
		RosterElementEntity1 user = JSON.parseObject(data, RosterElementEntity1.class);
		user.setId(user.getUserId());
		user.setIdStr(user.getUserId());
		return user;
	}

	/** The data list of a {"code":"200","data":[...]} reply; any other reply throws, with its msg. */
	public static <T> List<T> parseDataList(DataFromServer dfs, Class<T> type)
	{
		// The reply is handled as a JSON object. Its code is compared as text, and only "200"
		// counts as success.
		JSONObject reply = JSONObject.parseObject(String.valueOf(dfs.getReturnValue()));
		if (!"200".equals(reply.getString("code")))
			throw new IllegalStateException(reply.getString("msg"));
		// The data member is taken back out as JSON text and then parsed into a list of the
		// requested type.
		return JSON.parseArray(reply.getString("data"), type);
	}

	public static DataFromServer submitDeleteFriendToServer(String uid, String friendId)
	{
		JSONObject body = new JSONObject();
		body.put("userId", uid);
		body.put("friendId", friendId);
		// Sends a body of the form {"userId":..., "friendId":...}.
		return send("POST", "/friend/delete", body.toJSONString());
	}

	public static DataFromServer submitCancelAccountToServer(String uid)
	{
		JSONObject body = new JSONObject();
		body.put("userId", uid);
		return send("POST", "/user/cancel", body.toJSONString());
	}

	public static DataFromServer submitGetFriendsListToServer(String uid, String sinceRelationshipTime)
	{
		// Both query values are URL-encoded. For example, "a b" becomes "a+b", and a null since
		// becomes the text "null" because encode uses String.valueOf.
		return send("GET", "/friends?userId=" + encode(uid) + "&since=" + encode(sinceRelationshipTime), null);
	}

	public static DataFromServer submitGetGroupsListToServer(String uid)
	{
		return send("GET", "/groups?userId=" + encode(uid), null);
	}

	public static DataFromServer submitGetUserInfoToServer(String uid)
	{
		return send("GET", "/user?uid=" + encode(uid), null);
	}

	public static DataFromServer submitGetGiftsToServer(String uid)
	{
		return send("GET", "/gifts?userId=" + encode(uid), null);
	}

	public static DataFromServer submitDeviceInfoToServer(String deviceId, String model)
	{
		JSONObject body = new JSONObject();
		body.put("deviceId", deviceId);
		body.put("model", model);
		return send("POST", "/device", body.toJSONString());
	}

	private static String encode(String value)
	{
		try {
			// UTF-8 is always supported, so the fallback below, which returns the raw text, is not
			// reached in practice.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return String.valueOf(value);
		}
	}

	/** Sends one request with the current token in the authorization header. */
	private static DataFromServer send(String method, String path, String jsonBody)
	{
		DataFromServer dfs = new DataFromServer();
		try {
			// The path, including any query string, is appended as-is to the root URL.
			HttpURLConnection conn = (HttpURLConnection) new URL(MyApplication.HTTP_SERVER_ROOT_URL + path).openConnection();
			conn.setRequestMethod(method);
			// A connection that takes longer than 5 s to open, or a read that waits longer than 10
			// s, throws and ends up in the catch below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// The token goes in as the whole header value, with no scheme prefix. When no token is
			// set, no header is added.
			if (MyApplication.AVATAR_TOKEN != null)
				conn.setRequestProperty("authorization", MyApplication.AVATAR_TOKEN);
			// Only POST calls pass a body. GET calls never open the output stream.
			if (jsonBody != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(jsonBody.getBytes(StandardCharsets.UTF_8));
				os.close();
			}
			StringBuilder body = new StringBuilder();
			// Statuses below 400 are read from the input stream and the others from the error
			// stream, so the body of an error reply is still returned.
			BufferedReader r = new BufferedReader(new InputStreamReader(conn.getResponseCode() < 400
					? conn.getInputStream() : conn.getErrorStream(), StandardCharsets.UTF_8));
			// readLine drops line breaks, so a reply that spans several lines is joined into one
			// line.
			for (String line; (line = r.readLine()) != null; )
				body.append(line);
			r.close();
			// Success means exactly 200. A 201 or 204 reply is a failure even though its body is
			// still set as the value.
			dfs.setSuccess(conn.getResponseCode() == HttpURLConnection.HTTP_OK);
			dfs.setReturnValue(body);
		} catch (Exception e) {
			Log.w(TAG, method + " " + path + " failed: " + e);
			dfs.setSuccess(false);
		}
		return dfs;
	}
}
