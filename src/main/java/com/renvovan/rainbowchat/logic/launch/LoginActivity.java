/*
 * A tap on the login button calls login, which shows a progress dialog and, on a worker thread,
 * posts the account and the password's MD5 to the server. A reply without code "200" fires the
 * failure observer. Otherwise the user becomes the IM client's local user, friends and groups
 * refresh with one shared success observer, the user row is cached, and the socket manager gets
 * the id and token. The portal opens once both lists have loaded, with mSocketCS set so the
 * Messages tab connects.
 */
package com.renvovan.rainbowchat.logic.launch;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.eva.android.widget.AProgressDialog;
import com.eva.android.widget.ActivityRoot;
import com.eva.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.bean.FriendInfoDB;
import com.renvovan.rainbowchat.bean.LoginInfo3;
import com.renvovan.rainbowchat.bean.RosterElementEntity1;
import com.renvovan.rainbowchat.bean.RosterElementEntity1DB;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.DeviceIdUtil;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.MD5Util;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.litepal.LitePal;

/**
 * The login screen: logs in with the typed account and password the way a switch-accounts login does, keeps what
 * the next start's auto-login reads (the default login and the cached user row) and opens the portal once the
 * friends and groups have loaded.
 */
public class LoginActivity extends ActivityRoot
{
	private static final String TAG = LoginActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		customeTitleBarResId = R.id.login_titleBar;
		setContentView(R.layout.login);
		setTitle(R.string.title_login);
		final EditText accountEdit = findViewById(R.id.login_form_accountEdit);
		final EditText passwordEdit = findViewById(R.id.login_form_passwordEdit);
		ToolKits.fastClickChecked(findViewById(R.id.login_form_loginBtn), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(accountEdit.getText().toString(), passwordEdit.getText().toString());
			}
		});
	}

	private void login(final String account, final String password)
	{
		final AProgressDialog pd = new AProgressDialog(this, getString(R.string.general_data_loading));
		// Not cancelable: the dialog stays up until one of the two observers below dismisses it.
		pd.setCancelable(false);
		pd.show();
		// 列表数据加载完成（好友和群组都加载完才进入主界面）
		final Observer afterLoginIMServerSucessObs = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				// runOnUiThread keeps the dialog and activity calls on the UI thread, whichever
				// thread calls update.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each refresh clears its flag when it starts and sets it when its list is
						// in, so a callback that arrives while the other list is still loading
						// does nothing.
						if (MyApplication.GroupsList && MyApplication.FriendList) {
							pd.dismiss();
							// Tells AlarmsActivity in the portal to open the socket connection.
							MyApplication.mSocketCS = true;
							startActivity(IntentFactory.createPortalIntent(LoginActivity.this));
							// Closes the login screen so Back does not return to it.
							finish();
						}
					}
				});
			}
		};
		// 登录或列表数据加载失败
		final Observer afterLoginHttpServerFailObs = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						Toast.makeText(LoginActivity.this, getString(R.string.general_faild), Toast.LENGTH_SHORT).show();
					}
				});
			}
		};
		// The login request is network I/O, which Android does not allow on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginInfo3 li = new LoginInfo3();
				li.setUsername(account);
				// Only the password's MD5 hex goes to the server; the plain text is kept for
				// saveDefaultLoginName below.
				li.setPassword(MD5Util.encrypt(password));
				li.setDeviceToken(MyApplication.getInstances().getDeviceToken());
				li.setDevice("mobile");
				li.setOsType("0");
				li.setUuid(DeviceIdUtil.getDeviceId(LoginActivity.this));
				DataFromServer d = HttpRestHelper.submitLoginToServer(li);
				// The return value is parsed only if its text contains "code". For example,
				// {"code":"401"} parses but fails the check below, while a reply without "code"
				// gives null and fails too.
				JSONObject reply = d.getReturnValue() != null && d.getReturnValue().toString().contains("code")
						? JSONObject.parseObject(d.getReturnValue().toString()) : null;
				if (reply == null || !"200".equals(reply.getString("code"))) {
					afterLoginHttpServerFailObs.update(null, null);
					return;
				}
				// AppStart keeps the MD5 of this password in the switch-accounts list.
				PreferencesToolkits.saveDefaultLoginName(LoginActivity.this, new LoginInfoToSave(account, password, ""));
				RosterElementEntity1 user = HttpRestHelper.parseLoginFromServer(reply.getString("data"));
				// Registers the user id as this device's push alias, with 1 as the request's
				// sequence number.
				JPushInterface.setAlias(LoginActivity.this, 1, user.getId());
				MyApplication.AVATAR_TOKEN = user.getToken();
				MyApplication.getInstances().getIMClientManager().setLocalUserInfo(user);

				//---------------- 异步获取好友列表、群聊列表
				Long maxTime = LitePal.where("userid = ?", user.getUserId()).max(FriendInfoDB.class, "relationshipTime", long.class);
				// Passes, as sinceRelationshipTime, the largest relationshipTime among this user's
				// cached friend rows.
				MyApplication.getInstances().getIMClientManager().getFriendsListProvider().refreshRosterAsync(LoginActivity.this, afterLoginIMServerSucessObs, afterLoginHttpServerFailObs, maxTime + "");
				// Both refreshes share the same observers, so either failure shows the failure
				// toast.
				MyApplication.getInstances().getIMClientManager().getGroupsProvider().refreshGroupsListAsync(LoginActivity.this, afterLoginIMServerSucessObs, afterLoginHttpServerFailObs);

				// The cached user row, which the next start's auto-login restores: updated when
				// one has this loginName, else inserted.
				try {
					// Matched on the typed account, the same loginName written below, so repeat
					// logins reuse one row.
					List<RosterElementEntity1DB> l = LitePal.where("loginName = ?", account).find(RosterElementEntity1DB.class);
					RosterElementEntity1DB row = l.isEmpty() ? new RosterElementEntity1DB() : l.get(0);
					row.setUserId(user.getId());
					row.setIdStr(user.getId());
					row.setUserAccount(user.getUserAccount());
					row.setUserEmail(user.getUserEmail());
					row.setUserPhone(user.getUserPhone());
					row.setUserPhoneCode(user.getUserPhoneCode());
					row.setUserFaceUrl(user.getUserFaceUrl());
					row.setUserSex(user.getUserSex());
					row.setUserNickname(user.getUserNickname());
					row.setToken(user.getToken());
					row.setLoginName(account);
					if (l.isEmpty())
						row.save();
					else
						row.update(row.getId());
				} catch (Exception e) {
					// A failure to cache the row is only logged; the login goes on.
					Log.e(TAG, String.valueOf(e.getMessage()));
				}
				// connectSocketIo1 sends this id and token as the handshake's auth values.
				MyApplication.getInstances().getSocketIoManger().loginUserId = user.getId();
				MyApplication.getInstances().getSocketIoManger().loginToken = user.getToken();
			}
		}).start();
	}
}
