/*
 * Shows saved accounts from the local LitePal table and lets the user either log out to the login
 * screen or switch straight to one of those accounts. initViews builds the list, whose footer row
 * logs out, while each account row's listener tears down the current session the same way and then
 * logs in with that row's stored credentials on a background thread. After a successful login,
 * friends and groups are refreshed asynchronously and a shared success observer opens the portal
 * once both MyApplication.GroupsList and MyApplication.FriendList are set; any failure dismisses
 * the progress dialog and shows a toast. Both paths work through static state in MyApplication:
 * the socket, session flags and the avatar token.
 */
package com.renvovan.rainbowchat.logic.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AProgressDialog;
import com.eva.android.x.XToolKits;
import com.eva.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.bean.FriendInfoDB;
import com.renvovan.rainbowchat.bean.LoginInfo3;
import com.renvovan.rainbowchat.bean.RosterElementEntity1;
import com.renvovan.rainbowchat.bean.RosterElementEntity1DB;
import com.renvovan.rainbowchat.bean.switchAccountDB;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.chat_root.utils.NotificationPromptHelper;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.logic.more.avatar.AvatarHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.BroadcastUtils;
import com.renvovan.rainbowchat.utils.DeviceIdUtil;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.litepal.LitePal;

/**
 * Screen that lists saved accounts for switching, with a footer row that logs out to the login
 * screen.
 */
public class switchAccountsActivity extends DataLoadableActivity {

	private static final String TAG = switchAccountsActivity.class.getSimpleName();
	// 当前登录用户信息
	private RosterElementEntity1 localUserInfo;

	private String type = "2";
	private RosterListAdapter rosterListAdapter;

	private ListView accountsListView;
	private View view;

	/**
	 * Holds every saved row matching the fixed uuid, not just the rows on screen. The adapter is
	 * given at most the last five of them.
	 */
	List<switchAccountDB> switchAccountDBList = new ArrayList<>();//数据库保存的账号信息
	
	@Override
	protected void initViews(Bundle savedInstanceState) {

		XToolKits.setStatusBarTranslucent(this,true);

		setContentView(R.layout.activity_switch_accounts);

		LinearLayout ll_finish = findViewById(R.id.ll_finish);
		ll_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Read before any teardown runs, because both teardown paths later set the manager's local
		// user to null.
		localUserInfo = MyApplication.getInstances().getIMClientManager().getLocalUserInfo();

		// Inflated with no parent because ListView takes ownership of it through addFooterView, so
		// it scrolls as the last item of the list.
		view = LayoutInflater.from(this).inflate(R.layout.switch_accounts_bottom, null);
		LinearLayout ll_switchaccounts = view.findViewById(R.id.ll_switchaccounts);
		ll_switchaccounts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs out. Services, downloads, notifications, auto-login, saved login name and
				// every IM provider are cleared first, then the socket is shut down, then the
				// login screen starts. Any exception is only logged, so a failure partway leaves
				// some steps undone.
				try {
					MyApplication.ZDDLstatue=false;
					if (MyApplication.getInstances().getIntent() != null) {
						MyApplication.getInstances().setClickClose(true);
						stopService(MyApplication.getInstances().getIntent());
					}
				// 停止所有当前正在进行的大文件下载任务
				MyApplication.getInstance(switchAccountsActivity.this).getBigFileDownloadManager().clear();
				// 取消所有通知
				NotificationPromptHelper.cancalAllNotification(switchAccountsActivity.this);
				// 清除自动登陆标识
				PreferencesToolkits.setAutoLogin(switchAccountsActivity.this, false);
				// 清空保存用户登陆数据
				PreferencesToolkits.saveDefaultLoginName(switchAccountsActivity.this, null);
				// 发送关闭所有界面的广播
				BroadcastUtils.sendFinishActivityBroadcast(switchAccountsActivity.this);

				// 释放IMClientManager引用的相关对象，为用户再次登陆做准备
					AlarmsProvider alarmsProvider = MyApplication.getInstances().getIMClientManager().getAlarmsProvider();
					// The loaded flag is reset together with the data, so the alarms provider does
					// not report stale data as already loaded.
					alarmsProvider.datasHasLoaded = false;
					alarmsProvider.clear();

					// 消息
					MyApplication.getInstances().getIMClientManager().getMessagesProvider().clear();

					// 朋友列表界面
					MyApplication.getInstances().getIMClientManager().getFriendsListProvider().clear();
					// 群聊列表界面所需数据
					MyApplication.getInstances().getIMClientManager().getGroupsProvider().clear();

					// 最方便识别是否登录的方法
					MyApplication.getInstances().getIMClientManager().setLocalUserInfo(null);

					// Starting an activity from a context that is not an Activity needs
					// FLAG_ACTIVITY_NEW_TASK, which is why the flag is set on the intent below.
					Context context = MyApplication.getInstance2();
					// Disconnects only a live connection. The null check on getSocket below guards
					// the handler removal separately, because it goes through the instance getter
					// rather than the static field.
					if (MyApplication.mSocket != null && MyApplication.mSocket.connected()) {
						MyApplication.getInstances().getSocket().disconnect();
					}
					// Removes the built-in connection events and each custom event name held by
					// the socket manager, so handlers bound to this session are detached before
					// the socket is closed.
					if(MyApplication.getInstances().getSocket() != null){
						MyApplication.getInstances().getSocket().off("connect");
						MyApplication.getInstances().getSocket().off("reconnect");
						MyApplication.getInstances().getSocket().off("disconnect");
						MyApplication.getInstances().getSocket().off("connect_error");
						MyApplication.getInstances().getSocket().off("connect_timeout");
						MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().notificationEvent);
						MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().messageEvent);
						MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().groupEvent);
						MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().bigGroupEvent);
						MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().rtcEvent);
						MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().readEvent);
						MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().secretMessageEvent);
					}
					Intent intent = IntentFactory.createLoginIntent(context);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// Closed after the login screen has been launched. Nulling the static field
					// makes every mSocket null check skip until a new socket is assigned.
					if (MyApplication.mSocket != null) {
						MyApplication.mSocket.close();
					}
					MyApplication.mSocket = null;
					// Resets these two preference keys to an empty string and false before the
					// next account logs in.
					SPUtils.getInstance().put("clearTime","");
					SPUtils.getInstance().put("hadclear",false);
					// 关闭当前界面
					finish();
				} catch (Exception e) {
					Log.e("TAG",e.getMessage());
				}
			}
		});

		accountsListView = findViewById(R.id.accounts_list_listView);
		// Added before setAdapter, which older Android versions require for footer views.
		accountsListView.addFooterView(view);

		// Built while switchAccountDBList is still the empty list from the field initializer. The
		// query result is handed over afterwards through setListData.
		rosterListAdapter = new RosterListAdapter(this);

		accountsListView.setAdapter(rosterListAdapter);

		// Loads every saved account row whose uuid column equals the fixed string.
		switchAccountDBList = LitePal.where("uuid = ?", "com.yunyan.talk").find(switchAccountDB.class);
		if (switchAccountDBList != null && switchAccountDBList.size() > 0) {
			// 最多只显示五个账号
			if (switchAccountDBList.size() > 5) {
				// subList keeps the tail of the list. For example, with 8 rows it is subList(3,
				// 8), which gives the rows at indexes 3 through 7, the last five saved. The result
				// is a view backed by switchAccountDBList.
				List<switchAccountDB> recentList = switchAccountDBList.subList(switchAccountDBList.size() - 5,
						switchAccountDBList.size());
				rosterListAdapter.setListData(recentList);
			} else {
				rosterListAdapter.setListData(switchAccountDBList);
			}
			rosterListAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Binds saved-account rows. Each row shows the account, its id string, the avatar and a
	 * current-login badge, and carries a click listener that starts a switch.
	 */
	private class RosterListAdapter extends AListAdapter2<switchAccountDB> {
		public RosterListAdapter(Activity context) {
			super(context, R.layout.accounts_list_item);
		}

		@Override
		protected List<switchAccountDB> createListData() {
			// Returns whatever list the field references when the base class calls this. That is
			// the initializer's empty list if it runs during construction.
			return switchAccountDBList;
		}

		@Override
		public View getView(int position, View itemV, ViewGroup parent) {
			// A null itemV means a fresh row is being inflated. Recycled rows arrive non-null and
			// already have their listener.
			final boolean baseView = itemV == null;

			switchAccountDB di = listData.get(position);

			if (baseView) {
				itemV = layoutInflater.inflate(itemResId, null);
			}

			ViewGroup gotoChatLayout = itemV.findViewById(R.id.roster_list_gotochatFL);
			TextView nicknameView = itemV.findViewById(R.id.roster_list_nicknameView);
			ImageView mAvatarIv = itemV.findViewById(R.id.roster_list_avatarView);
			TextView mailView = itemV.findViewById(R.id.roster_list_mailView);
			TextView tvCurrentLogin = itemV.findViewById(R.id.tv_current_login);
			if (baseView) // 仅在此listItem第一次被建立时设置点击监听
			{
				// One listener per physical row view, stored as the tag of the click area.
				// Recycled views reuse it, and the listener is rebound to the current row's data
				// at the end of getView.
				ContentOnClickListener coil = new ContentOnClickListener();
				gotoChatLayout.setOnClickListener(coil);
				gotoChatLayout.setTag(coil);
				mAvatarIv.setTag(R.id.icon, di.getId());
			}

			//先隐藏
			tvCurrentLogin.setVisibility(View.GONE);

			// The badge is hidden first, then shown only on a match, so a recycled view never
			// keeps the badge from its previous row. If the id is null or localUserInfo is null,
			// the comparison throws, the exception is logged and the badge stays hidden.
			try {
				// 是当前登陆账号时显示标识

				if (di.getIdStr().equals(localUserInfo.getUserAccount())) {
					tvCurrentLogin.setVisibility(View.VISIBLE);

				}
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}

			String nickname = di.getUserAccount();
			nicknameView.setText(nickname);
			mailView.setText(di.getIdStr());

			String url = AvatarHelper.getUserAvatarDownloadURLGlide(MyApplication.getInstances(), di.getUserId(),di.getUserFaceUrl());
			// Avatar requests send the static AVATAR_TOKEN as the authorization header. The same
			// icon serves as placeholder and error image, cropped with 8-pixel rounded corners.
			GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
					.addHeader("authorization", MyApplication.AVATAR_TOKEN)
					.build());
			Glide.with(MyApplication.getInstances())
					.load(glideUrl)
					.error(R.drawable.gerenicon)
					.placeholder(R.drawable.gerenicon)
					.transform(new RoundedCorners(8))
					.into(mAvatarIv);

			// Rebinding here ensures a recycled row's click acts on the account now shown at this
			// position, not the one it showed before.
			ContentOnClickListener coil = (ContentOnClickListener) gotoChatLayout.getTag();
			coil.setContentData(di);
			return itemV;

		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Always reports non-empty, so ListView never treats the list as empty, even when no
		 * accounts are saved.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		private class ContentOnClickListener implements View.OnClickListener {
			/**
			 * Stays null until getView binds a row. A click before that does nothing.
			 */
			private switchAccountDB contentData = null;

			public void setContentData(switchAccountDB contentData) {
				this.contentData = contentData;
			}

			public void onClick(View v) {
				try {
					// Switches to the clicked account. The current session is torn down on the UI
					// thread, then the login runs on a worker thread. Exceptions here are only
					// logged. Any that occur on the worker thread do not reach this catch.
					if (contentData != null) {

						// 点击的是当前登陆账号则不处理
						if (contentData.getIdStr().equals(localUserInfo.getUserAccount())) {
							return;
						}

						// Not cancelable, so the user cannot leave mid-switch. Only the two
						// observers below dismiss it.
						final AProgressDialog pd = new AProgressDialog(switchAccountsActivity.this,
								getString(R.string.general_data_loading));
						// 现在无法取消
						pd.setCancelable(false);
						pd.show();

						// 列表数据加载完成
						Observer afterLoginIMServerSucessObs = new Observer() {
							@Override
							public void update(Observable observable, Object data) {
								// 切到主线程执行
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (MyApplication.GroupsList && MyApplication.FriendList){
											try {
												pd.dismiss();
												MyApplication.mSocketCS = true;
												startActivity(IntentFactory.createPortalIntent(switchAccountsActivity.this));
												finish();
											}catch (Exception e) {
												Log.e(TAG,e.getMessage());
											}

										}

									}
								});
							}
						};
						// 列表数据加载失败
						Observer afterLoginHttpServerFailObs = new Observer() {
							@Override
							public void update(Observable observable, Object data) {
								// 切到主线程执行
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										pd.dismiss();
										// The same failure observer serves a rejected login, a
										// reply without a code, and a failed friends or groups
										// refresh.
										Toast.makeText(context, getString(R.string.general_faild), Toast.LENGTH_SHORT).show();
									}
								});
							}
						};
						// Same teardown as the footer's logout path, except that no login screen
						// is started. The worker thread below logs in with the selected account
						// instead.
						MyApplication.ZDDLstatue=false;
						if (MyApplication.getInstances().getIntent() != null) {
							MyApplication.getInstances().setClickClose(true);
							stopService(MyApplication.getInstances().getIntent());
						}
						// 停止所有当前正在进行的大文件下载任务
						MyApplication.getInstance(switchAccountsActivity.this).getBigFileDownloadManager().clear();
						// 取消所有通知
						NotificationPromptHelper.cancalAllNotification(switchAccountsActivity.this);
						// 清除自动登陆标识
						PreferencesToolkits.setAutoLogin(switchAccountsActivity.this, false);
						// 清空保存用户登陆数据
						PreferencesToolkits.saveDefaultLoginName(switchAccountsActivity.this, null);
						// 发送关闭所有界面的广播
						BroadcastUtils.sendFinishActivityBroadcast(switchAccountsActivity.this);

						// 释放IMClientManager引用的相关对象，为用户再次登陆做准备

						AlarmsProvider alarmsProvider = MyApplication.getInstances().getIMClientManager().getAlarmsProvider();
						alarmsProvider.datasHasLoaded = false;
						alarmsProvider.clear();

						// 消息
						MyApplication.getInstances().getIMClientManager().getMessagesProvider().clear();

						// 朋友列表界面
						MyApplication.getInstances().getIMClientManager().getFriendsListProvider().clear();
						// 群聊列表界面所需数据
						MyApplication.getInstances().getIMClientManager().getGroupsProvider().clear();
						// 最方便识别是否登录的方法
						MyApplication.getInstances().getIMClientManager().setLocalUserInfo(null);

						MyApplication.getInstance2();

						if (MyApplication.mSocket != null && MyApplication.mSocket.connected()) {
							MyApplication.getInstances().getSocket().disconnect();
						}
						if(MyApplication.getInstances().getSocket() != null){
							MyApplication.getInstances().getSocket().off("connect");
							MyApplication.getInstances().getSocket().off("reconnect");
							MyApplication.getInstances().getSocket().off("disconnect");
							MyApplication.getInstances().getSocket().off("connect_error");
							MyApplication.getInstances().getSocket().off("connect_timeout");
							MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().notificationEvent);
							MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().messageEvent);
							MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().groupEvent);
							MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().bigGroupEvent);
							MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().rtcEvent);
							MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().readEvent);
							MyApplication.getInstances().getSocket().off(MyApplication.getInstances().getSocketIoManger().secretMessageEvent);
						}
						if (MyApplication.mSocket != null) {
							MyApplication.mSocket.close();
						}
						MyApplication.mSocket = null;
						SPUtils.getInstance().put("clearTime","");
						SPUtils.getInstance().put("hadclear",false);
						// The login request is made on its own thread, because Android does not
						// allow network calls on the main thread. UI work from here goes back
						// through the observers' runOnUiThread.
						Thread loadBindDataThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// both the userName and the userPwd have to post to server
								LoginInfo3 li = new LoginInfo3();
								// The stored account and password of the clicked row are sent as
								// they are.
								li.setUsername(contentData.getUserAccount());
								li.setPassword(contentData.getUserPassword());
								li.setDeviceToken(MyApplication.getInstances().getDeviceToken());
								li.setDevice("mobile");
								li.setOsType("0");
								li.setUuid(DeviceIdUtil.getDeviceId(switchAccountsActivity.this));
								DataFromServer d = HttpRestHelper.submitLoginToServer(li);
								// No reply, or one without a status code, fails too, so the dialog closes.
								if (d.getReturnValue() == null || !d.getReturnValue().toString().contains("code"))
									afterLoginHttpServerFailObs.update(null, null);
								if (d.getReturnValue() != null) {
									// contains("code") is a plain substring test on the reply
									// text. Any reply that mentions it is parsed as JSON, and a
									// reply that is not valid JSON throws on this thread.
									if (d.getReturnValue().toString().contains("code")) {
										JSONObject jsonObject = JSONObject.parseObject(d.getReturnValue().toString());
										String code = jsonObject.getString("code");
										String data = jsonObject.getString("data");
										// Only the exact string "200" counts as success. Any other
										// code goes to the failure observer, and a missing code
										// makes equals throw.
										if (code.equals("200")) {
											MyApplication.getInstances().setLogin(false);

											// Saves the switched-to account and password as the
											// default login, replacing the null written during
											// teardown.
											PreferencesToolkits.saveDefaultLoginName(context,
													new LoginInfoToSave(contentData.getUserAccount(), contentData.getUserPassword(),""));

											RosterElementEntity1 user = HttpRestHelper.parseLoginFromServer(data);

											JPushInterface.setAlias(context, 1, user.getId());
											JPushInterface.getRegistrationID(context);

											// Later avatar loads, including this list's Glide
											// requests, send the new user's token.
											MyApplication.AVATAR_TOKEN = user.getToken();

											MyApplication.getInstance(context).getIMClientManager().setLocalUserInfo(user);


											// The newest relationshipTime among this user's stored
											// friend rows is passed to the roster refresh as a
											// string, concatenated with an empty string.
											Long maxTime = LitePal.where("userid = ?", user.getUserId()).max(FriendInfoDB.class, "relationshipTime",long.class);


											//---------------- 异步获取好友列表、群聊列表
											MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().refreshRosterAsync(context, afterLoginIMServerSucessObs, afterLoginHttpServerFailObs,maxTime+"");
											// Both refreshes start without waiting for each other.
											// The success observer waits on the two MyApplication
											// flags before leaving the screen.
											MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().refreshGroupsListAsync(context, afterLoginIMServerSucessObs, afterLoginHttpServerFailObs);


											try {
												// Upserts the local copy of the user keyed by login
												// name. The first match is updated in place;
												// otherwise a new row is saved. A database error is
												// only logged, and the login continues.
												List<RosterElementEntity1DB> l = LitePal.where("loginName = ?",
														li.getUsername()).find(RosterElementEntity1DB.class);
												if (l != null && l.size() > 0) {
													RosterElementEntity1DB rosterElementEntity1DB = l.get(0);
													rosterElementEntity1DB.setUserId(user.getId());
													rosterElementEntity1DB.setIdStr(user.getId());
													rosterElementEntity1DB.setUserAccount(user.getUserAccount());
													rosterElementEntity1DB.setUserEmail(user.getUserEmail());
													rosterElementEntity1DB.setUserPhone(user.getUserPhone());
													rosterElementEntity1DB.setUserPhoneCode(user.getUserPhoneCode());
													rosterElementEntity1DB.setUserFaceUrl(user.getUserFaceUrl());
													rosterElementEntity1DB.setUserSex(user.getUserSex());
													rosterElementEntity1DB.setUserNickname(user.getUserNickname());
													rosterElementEntity1DB.setToken(user.getToken());
													rosterElementEntity1DB.setLoginName(li.getUsername());
													rosterElementEntity1DB.update(rosterElementEntity1DB.getId());
												} else {
													RosterElementEntity1DB rosterElementEntity1DB = new RosterElementEntity1DB();
													rosterElementEntity1DB.setUserId(user.getId());
													rosterElementEntity1DB.setIdStr(user.getId());
													rosterElementEntity1DB.setUserAccount(user.getUserAccount());
													rosterElementEntity1DB.setUserEmail(user.getUserEmail());
													rosterElementEntity1DB.setUserPhone(user.getUserPhone());
													rosterElementEntity1DB.setUserPhoneCode(user.getUserPhoneCode());
													rosterElementEntity1DB.setUserFaceUrl(user.getUserFaceUrl());
													rosterElementEntity1DB.setUserSex(user.getUserSex());
													rosterElementEntity1DB.setUserNickname(user.getUserNickname());
													rosterElementEntity1DB.setToken(user.getToken());
													rosterElementEntity1DB.setLoginName(li.getUsername());
													rosterElementEntity1DB.save();
												}
											} catch (Exception e) {
												Log.e(TAG,e.getMessage());
											}
											// The socket manager takes the new user id and token,
											// so its next connection authenticates as the
											// switched-to account.
											MyApplication.getInstances().getSocketIoManger().loginUserId = user.getId();
											MyApplication.getInstances().getSocketIoManger().loginToken = user.getToken();
											MyApplication.actcontext = switchAccountsActivity.this;
										} else {
											if (afterLoginHttpServerFailObs != null)
												afterLoginHttpServerFailObs.update(null, null);
										}
									}
								}
							}
						});
						loadBindDataThread.start();

					}
				} catch (Exception e) {
					Log.e("TAG",e.getMessage());
				}

			}
		}

	}

	/**
	 * Left empty; the list is filled directly in initViews.
	 */
	@Override
	protected void refreshToView(Object dataObj) {

	}

	/**
	 * Returns no data. Everything shown here comes from LitePal in initViews.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

}
