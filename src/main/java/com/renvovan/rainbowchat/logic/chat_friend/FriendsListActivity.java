/*
 * Shows the local user's friends in a RecyclerView, with a header (search and new-friends rows)
 * and a footer (friend count), and lets the user open a chat, look up a friend, open the gift
 * popup or switch server line. initViews builds the views, takes the provider's observable roster
 * and registers an observer that rebuilds a blacklist-filtered copy when the roster changes.
 * onResume filters again, updates the new-friend badges and the count, and registers the message
 * and live-status observers; onPause and onDestroy remove them. The line dialog pings candidate
 * servers on worker threads, and its Sure button rewrites the static server addresses in
 * MyApplication and rebuilds the socket.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.bean.FriendInfo;
import com.renvovan.rainbowchat.bean.FriendInfoDB;
import com.renvovan.rainbowchat.bean.UserServerUrl;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsToolsPopupWindow;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.logic.chat_friend.impl.ObserverProvider;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;
import com.renvovan.rainbowchat.logic.more.avatar.AvatarHelper;
import com.renvovan.rainbowchat.logic.more.avatar.ShowUserAvatar;
import com.renvovan.rainbowchat.logic.search.searchActivity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.async.QueryFriendInfo;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.LineSwichDialog;
import com.renvovan.rainbowchat.utils.PingNet;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.ToolKits;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.litepal.LitePal;

/**
 * 我的好友列表界面的显示、管理和发起单聊操作的实现界面。
 */
public class FriendsListActivity extends DataLoadableActivity {
	private final static String TAG = "FriendsListActivity";
	
	/**
	 * Action ids carried by float menu items; the menu's click handler maps the invite id to the
	 * invite screen and the add-user id to the find-friend screen.
	 */
	private final int FLOAT_MENU_ID_INVITE_FRIEND = 1;
	private final int FLOAT_MENU_ID_ADD_USER = 2;
    /**
     * Static, so initViews of each new instance overwrites these, and they refer to the views of
     * the latest instance; tv_friend_number lives in the footer, tv_newfriends in the main layout,
     * viewtv_newfriends in the header.
     */
    public static RecyclerView rosterListView; //列表视图
	public static TextView tv_friend_number;
	public static TextView tv_newfriends;
	public static TextView viewtv_newfriends;
	/**
	 * Header view inflated in initViews and added to the wrapper as its header row.
	 */
	private View view;
	// 这个事放来显示列表右侧的字母用的 右侧字母 触摸时 弹起字母效果
	private SuspensionDecoration mDecoration;
	private LinearLayoutManager mManager;
	/**
	 * Wraps rosterListAdapter and adds the header and footer rows; observers, the avatar receiver
	 * and onResume call notifyDataSetChanged on this wrapper rather than on the inner adapter.
	 */
	private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
	// 显示第一个可见item的字母效果
	private TextView mTvSideBarHint;
	/**
	 * Holds either the provider's own roster list or a blacklist-filtered copy of it, depending on
	 * which of onResume or the roster observer set it last.
	 */
	private RosterListAdapter rosterListAdapter;
	private LinearLayout ll_header;
	private FloatMenu floatMenu = null;
	private ViewGroup contentMainFL = null;
	private ViewGroup addFriendLL = null;
	private Button btnMore = null;
	private Button btnPackage = null;
	private GiftsToolsPopupWindow giftsToolsPopupWindow = null;
	

	/**
	 * 收到礼物时的观察者实现（接收方）。
	 */
	private Observer receivedGiftObserverForCommonUI = new ObserverProvider.ReceivedGiftObserverForCommonUI(this);


    /**
     * Set to an empty list in initViews if still null, then replaced by the friends list
     * provider's observable roster, which listDatasObserver watches.
     */
    private ArrayListObservable<FriendInfo> staticListData =null;
	

	/**
	 * Redraws every row when a message arrives; it is set in onResume and cleared in onPause, so
	 * it only acts while this screen is in the foreground.
	 */
	private Observer addMessagesObserver = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			mHeaderAndFooterWrapper.notifyDataSetChanged();

		}
	};

	/**
	 * Online and offline events both just redraw every row. Registered in onResume; onDestroy
	 * removes it while it is still this screen's.
	 */
	private Observer friendsLiveStatusChangeObs = new ObserverProvider.FriendLiveStatusChangeObs() {
		@Override
		protected void fireOnline(String data, String userUid) {
			updateForLiveStatusChanged();
		}

		@Override
		protected void fireOffline(String data, String userUid) {
			updateForLiveStatusChanged();
		}

		// Both events share this full redraw; the event data and user id are not used.
		private void updateForLiveStatusChanged() {
			mHeaderAndFooterWrapper.notifyDataSetChanged();
		}
	};
	
	/**
	 * 好友数据有变化时自动触发的处理observer.
	 */
	private Observer listDatasObserver = null;
	
	/**
	 * 当好友头像下载完成广播接收器.
	 * <p>
	 * 用以实现一旦有群头像缓存更新自动的recyclerview的刷新.
	 */
    private BroadcastReceiver resetFriendAvatarCacheBR = null;
	private ShowUserAvatar showUserAvatarWrapper = null;
	private boolean tryGetAvatarFromServer = false;
	/**
	 * Set in initViews and used by the line dialog code, where this would otherwise refer to an
	 * inner listener.
	 */
	private Context context;
	/**
	 * Host of the line chosen in the dialog: loaded from preferences when the dialog opens,
	 * changed by preselection and row taps, and saved when Sure is pressed.
	 */
	private String line="";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The gift observer slot in the transfer listener holds one observer; setting it here
		// makes this screen the receiver until onDestroy sets it to null.
		super.onCreate(savedInstanceState);

		// 加入"共用的（唯一的）"在线礼物观察者实现
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setReceivedGiftObserverForCommonUI(this.receivedGiftObserverForCommonUI);
		// The popup is created lazily in showGiftsToolsPopupWindow, so this call only runs when it
		// already exists.
		if(this.giftsToolsPopupWindow != null)
			this.giftsToolsPopupWindow.forParentResume();
		
		goHomeOnBackPressed = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Uses the wrapper built in initViews, which has to have run before the first resume or
		// this line throws.
		mHeaderAndFooterWrapper.notifyDataSetChanged();
		btnMore.setBackgroundResource(R.drawable.main_alarms_floatmenu_adduser);

		// 加入即时消息刷新观察者实现
		MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setAddMessagesObserver(this.addMessagesObserver);
		
		// 添加好友在线状态等变化观察者
		RosterElementEntity.setLiveStatusChangeObs(this.friendsLiveStatusChangeObs);

        // A stored count above zero for the local user's id shows the PortalActivity badge and
        // both local badges; zero hides the two local badges but leaves the PortalActivity badge
        // untouched.
        boolean isHaveNewFriendsNews = PreferencesToolkits.getNewFriendsNum(this,
                MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getId()) > 0;
        if(isHaveNewFriendsNews) {
			if(PortalActivity.main_alarms_list_item_flagNumViewfri !=null){
				PortalActivity.main_alarms_list_item_flagNumViewfri.setVisibility(View.VISIBLE);
			}
			if(tv_newfriends !=null){
				tv_newfriends.setVisibility(View.VISIBLE);
			}
			if(viewtv_newfriends != null){
				viewtv_newfriends.setVisibility(View.VISIBLE);
			}

        }
		else{
			if(tv_newfriends !=null){
				tv_newfriends.setVisibility(View.GONE);
			}
			if(viewtv_newfriends != null){
				viewtv_newfriends.setVisibility(View.GONE);
			}

		}

		// The filtered list replaces the adapter data when any friend is blacklisted (with all
		// blacklisted the list is empty). With none blacklisted, the adapter gets the full list back. A null
		// isBlack counts as not blacklisted, and any failure is logged while the current list
		// stays.
		try {
			// 列表中不显示在黑名单内的好友
			ArrayList<FriendInfo> newList = new ArrayList<FriendInfo>();
			List<FriendInfo> baseList = this.staticListData.getDataList();
			for (FriendInfo friendInfo:baseList
				 ) {
				if(friendInfo.isBlack() == null || !friendInfo.isBlack()){
					newList.add(friendInfo);
				}

			}
			// Example: ten friends with two blacklisted give newList a size of eight, which is
			// below ten, so the adapter shows the eight-item copy.
			if(newList.size() < baseList.size()) {
				rosterListAdapter.setListData(newList);
				rosterListAdapter.notifyDataSetChanged();
			} else {
				// Puts the provider's own list back, so later in-place changes to it appear on the
				// next redraw without copying.
				rosterListAdapter.setListData(this.staticListData.getDataList());
			}

		}catch(Exception e){
			Log.e(TAG,e.getMessage());
		}
		// The footer shows the count after blacklist filtering; with an empty or null list the
		// text keeps its previous value.
		if(tv_friend_number !=null) {
			if (rosterListAdapter.listData != null) {
				if (rosterListAdapter.listData.size() > 0) {
					tv_friend_number.setText(rosterListAdapter.listData.size() + getResources().getString(R.string.friends));
				}
			}
		}
	}

	@Override 
	protected void onPause() {
		// Only the message observer is removed here; the live-status and gift observers stay
		// registered until onDestroy.
		super.onPause();
		
		// 注销即时消息刷新观察者
		MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setAddMessagesObserver(null);
	}
	
	
	// 回收观察者
	@Override 
	protected void onDestroy()
	{
		// Undoes what initViews, onCreate and onResume registered: the avatar broadcast receiver, the
		// roster observer, the live-status observer and the shared gift observer.
		super.onDestroy();
		
		// 把自已注册的头像缓存广播监听解注册
		BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(this, this.resetFriendAvatarCacheBR);
		
		// Null when initViews did not reach the point where the observer is created, in which case
		// there is nothing to remove.
		if(this.listDatasObserver != null)
			this.staticListData.removeObserver(this.listDatasObserver);
		// 移除好友在线状态观察者
		if(RosterElementEntity.getLiveStatusChangeObs() == this.friendsLiveStatusChangeObs)
			RosterElementEntity.setLiveStatusChangeObs(null);
		// 移除礼物观察者
		MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setReceivedGiftObserverForCommonUI(null);
		if(this.giftsToolsPopupWindow != null)
			this.giftsToolsPopupWindow.forParentPause();
	}

	/**
	 * Builds the screen: layout and title bar, the avatar receiver, the line dialog trigger,
	 * header and footer rows with their click handlers, the RecyclerView with its wrapper, the
	 * float menu and the roster observer.
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.context = FriendsListActivity.this;
		this.customeTitleBarResId = R.id.roster_list_view_titleBar;

		this.setContentView(R.layout.friends_list_view);

		getCustomeTitleBar().setLeftBackButtonVisible(false);

		// 初始化本activity的功能开关广播接收器
		initBroadCastReciever();

		// The right title button is shown with no text and the add-user image; btnMore keeps it so
		// onResume can reset the image and initFloatMenu can anchor to it.
		getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		getCustomeTitleBar().getRightGeneralButton().setText("");
		getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.main_alarms_floatmenu_adduser);
		btnMore = getCustomeTitleBar().getRightGeneralButton();
		// The left title button opens the gift popup, wired in initListeners.
		btnPackage = getCustomeTitleBar().getLeftGeneralButton();

		addFriendLL = findViewById(R.id.roster_list_view_addFriendLL);
		contentMainFL = findViewById(R.id.roster_list_listView_contentMainFL);
		ImageView iv_addfriend = findViewById(R.id.iv_addfriend);


		ImageView iv_line = findViewById(R.id.iv_line);
		// Tap flow: a worker thread refreshes the server line list, the dialog opens with the
		// saved line checked, each line is pinged in the background, and Sure applies the choice.
		ToolKits.fastClickChecked(iv_line, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The saved line, not a row tapped before Sure; none saved matches nothing.
					final String savedLine = PreferencesToolkits.getLine(context);
					// 后台拉取服务端下发的线路列表
					new Thread(new Runnable() {
						@Override
						public void run() {
							// A blocking HTTP call, which is why it runs on this worker thread
							// rather than the UI thread.
							DataFromServer from = HttpRestHelper.submitgetServiceUrl();
							if (from.getReturnValue() != null) {
								String returnValue =from.getReturnValue().toString();
								Gson gson = new Gson();
								// Gson parses the return value as a JSON array of UserServerUrl;
								// the list is stored app-wide so the dialog code uses it whenever
								// it is not null.
								UserServerUrl[] userServerUrlList = gson.fromJson(returnValue, UserServerUrl[].class);
								if(userServerUrlList != null) {
									// This thread runs alongside the dialog setup below, which
									// reads getUserServerUrls at that moment, so on that read it
									// may still see the earlier value, null included.
									List<UserServerUrl> list = Arrays.asList(userServerUrlList);
									MyApplication.getInstances().setUserServerUrls(list);
									Boolean isCurUl = false;
									for (UserServerUrl userServerUrl : list) {
										// Matches by containment, so a saved host matches a full
										// URL containing it; the loop does not stop at a hit, so
										// with several matches the last one sets the addresses.
										if(!savedLine.isEmpty() && userServerUrl.getPingUrl().contains(savedLine)) {
											isCurUl = true;
											MyApplication.IM_SERVER_IP = userServerUrl.getPingUrl();
											// The big-group root is the ping URL plus a fixed path
											// suffix, while the HTTP root comes from the entry's
											// API URL.
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = userServerUrl.getPingUrl() + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = userServerUrl.getApiUrl();
										}
									}
									// With no saved line or no match, the first entry of the list
									// supplies all three addresses.
									if(!isCurUl){
										MyApplication.IM_SERVER_IP = list.get(0).getPingUrl();
										MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = list.get(0).getPingUrl() + "/api5002";
										MyApplication.HTTP_SERVER_ROOT_URL = list.get(0).getApiUrl();
									}
								}
							}
						}
					}).start();
				} catch (Exception e) {
					Log.e(TAG,e.getMessage());
				}
				line = PreferencesToolkits.getLine(context);
				final LineSwichDialog myDialog = new LineSwichDialog(context,
						R.style.ZhuCheSuccesDialog);

				myDialog.setCancelable(true);
				// Sure applies whichever checkbox is ticked, saves line, rebuilds the socket and
				// closes the dialog.
				myDialog.setYesOnclickListener(getString(R.string.Sure),
						new LineSwichDialog.onYesOnclickListener() {
							@Override
							public void onYesOnclick() {

								// With a fetched list the checkbox-to-index mapping is: line4 to
								// 0, line1 to 1, line3 to 3, and anything else (line2) to 2;
								// preselection, pings and row taps below use the same mapping.
								if(MyApplication.getInstances().getUserServerUrls() != null){
									if(myDialog.getCbLine4().isChecked()){
										// Every branch saves line as it stands, the value last set
										// by preselection or a row tap.
										PreferencesToolkits.saveLine(context,line);

										// The three static addresses change only when the current
										// IM address does not already contain the chosen ping URL;
										// otherwise they keep their values.
										if(!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl())){
											MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl();
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl() + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(0).getApiUrl();
										}
									}
									else if(myDialog.getCbLine1().isChecked()){
										PreferencesToolkits.saveLine(context,line);
										if(!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl())){
											MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl();
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl() + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(1).getApiUrl();
									}
									}
									else if(myDialog.getCbLine3().isChecked()){
										PreferencesToolkits.saveLine(context,line);
										if(!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl())){
											MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl();
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl() + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(3).getApiUrl();
									}
									}
									else{
										PreferencesToolkits.saveLine(context,line);
										if(!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl())){
											MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl();
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl() + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(2).getApiUrl();
										}
									}
								}
								else {
									if(myDialog.getCbLine4().isChecked()){
										PreferencesToolkits.saveLine(context,line);
										if(!MyApplication.IM_SERVER_IP.contains("line4.server.example")){
											MyApplication.IM_SERVER_IP = "https://line4.server.example";
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = "https://line4.server.example" + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = "https://line4.server.example" + "/api5001";
										}
									}
									else if(myDialog.getCbLine1().isChecked()){
										PreferencesToolkits.saveLine(context,line);
										if(!MyApplication.IM_SERVER_IP.contains("line1.server.example")) {
											MyApplication.IM_SERVER_IP = "https://line1.server.example";
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = "https://line1.server.example" + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = "https://line1.server.example" + "/api5001";
										}
									}
									else if(myDialog.getCbLine3().isChecked()){
										PreferencesToolkits.saveLine(context,line);
										if(!MyApplication.IM_SERVER_IP.contains("line3.server.example")) {
											MyApplication.IM_SERVER_IP = "https://line3.server.example";
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = "https://line3.server.example" + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = "https://line3.server.example" + "/api5001";
										}
									}
									else{
										PreferencesToolkits.saveLine(context,line);
										if(!MyApplication.IM_SERVER_IP.contains("line2.server.example")) {
											MyApplication.IM_SERVER_IP = "https://line2.server.example";
											MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = "https://line2.server.example" + "/api5002";
											MyApplication.HTTP_SERVER_ROOT_URL = "https://line2.server.example" + "/api5001";
										}
									}
								}
                                // The socket is rebuilt even when the addresses did not change:
                                // disconnect if connected, remove listeners, close, set to null,
                                // then reconnect through AlarmsActivity.
                                if (MyApplication.mSocket != null && MyApplication.mSocket.connected()) {
                                    MyApplication.getInstances().getSocket().disconnect();
                                }
								if(MyApplication.getInstances().getSocket() != null) {
									// Removes the connection and app event handlers from the old
									// socket before it is closed, so events from it no longer
									// reach them.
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
								MyApplication.mSocketCS = true;
								// Reads AlarmsActivity's static offline notice view, which has to
								// be set by then or this throws; the notice is shown before
								// connectSocketIo1 reconnects.
								AlarmsActivity.tv_offlineMessage.setVisibility(View.VISIBLE);
								AlarmsActivity.connectSocketIo1();

								myDialog.dismiss();
							}
						});
				// Preselection, row handlers and ping threads are set up after show.
				myDialog.show();
				// 按已保存的线路勾选对应的选项
				if(line != null) {
					if(MyApplication.getInstances().getUserServerUrls() != null) {
						// Compared by exact equality, unlike the containment test in the fetch
						// thread; an empty or unmatched line ticks line1 and sets line to index
						// 1's ping URL, so Sure without a tap saves that.
						if (line.equals(MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl())) {
							myDialog.getCbLine4().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							line = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl();
						}else if(line.equals(MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl())) {
							myDialog.getCbLine3().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl();
						}else if(line.equals(MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl())) {
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(true);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl();
						}
						else {
							myDialog.getCbLine1().setChecked(true);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl();
						}
					}else{
						// With no fetched list, the saved value is compared with the plain host
						// names, and an unmatched value again falls back to line1.
						if (line.equals("line4.server.example")) {
							myDialog.getCbLine4().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							line = "line4.server.example";
						}else if(line.equals("line3.server.example")) {
							myDialog.getCbLine3().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = "line3.server.example";
						}else if(line.equals("line2.server.example")) {
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(true);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = "line2.server.example";
						}
						else {
							myDialog.getCbLine1().setChecked(true);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = "line1.server.example";
						}
					}
				}
				// 分别测量各线路的延迟并显示
				if(MyApplication.getInstances().getUserServerUrls() != null) {
					// One thread per line, each posting its result with runOnUiThread; labels map
					// index 1 to tv_line2, 2 to tv_line4, 3 to tv_line6 and 0 to tv_line8, and a
					// null delay leaves the label as it is.
					new Thread(new Runnable() {
						@Override
						public void run() {
									// PingNet is given the URL with its https scheme removed.
									Long Time = PingNet.measurePingDelay(MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl().replace("https://", ""));
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
												// An exception while setting the label is printed
												// and dropped, and the dialog stays open.
												try {
													if (Time != null) {
														myDialog.getTv_line2().setText(String.valueOf(Time) + "ms");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
									});
									}
					}).start();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Same pattern for list index 2, shown in tv_line4.
							Long Time = PingNet.measurePingDelay( MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl().replace("https://", ""));
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
										try {
											if (Time != null) {
												myDialog.getTv_line4().setText(String.valueOf(Time) + "ms");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
							});
							}
					}).start();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Same pattern for list index 3, shown in tv_line6.
							Long Time = PingNet.measurePingDelay(MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl().replace("https://", ""));
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
										try {
											if (Time != null) {
												myDialog.getTv_line6().setText(String.valueOf(Time) + "ms");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
							});
							}
					}).start();
					new Thread(new Runnable() {
						@Override
						public void run() {
									// Same pattern for list index 0, shown in tv_line8.
									Long Time = PingNet.measurePingDelay( MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl().replace("https://", ""));
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
												try {
													if (Time != null) {
														myDialog.getTv_line8().setText(String.valueOf(Time) + "ms");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
									});								}
					}).start();
				}else{
					// The fixed hosts follow the same label mapping: line1 to tv_line2, line2 to
					// tv_line4, line3 to tv_line6, line4 to tv_line8.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Long Time = PingNet.measurePingDelay("line1.server.example");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
										try {
											if (Time != null) {
												myDialog.getTv_line2().setText(String.valueOf(Time) + "ms");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
							});					}
					}).start();
					new Thread(new Runnable() {
						@Override
						public void run() {
							Long Time = PingNet.measurePingDelay("line2.server.example");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
										try {
											if (Time != null) {
												myDialog.getTv_line4().setText(String.valueOf(Time) + "ms");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
							});				}
					}).start();
					new Thread(new Runnable() {
						@Override
						public void run() {
							Long Time = PingNet.measurePingDelay( "line3.server.example");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
										try {
											if (Time != null) {
												myDialog.getTv_line6().setText(String.valueOf(Time) + "ms");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
							});					}
					}).start();
					new Thread(new Runnable() {
						@Override
						public void run() {
							Long Time = PingNet.measurePingDelay("line4.server.example");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
										try {
											if (Time != null) {
												myDialog.getTv_line8().setText(String.valueOf(Time) + "ms");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
							});			}
					}).start();
				}
				// Each row tap ticks its own checkbox, clears the other three and sets line; the
				// code clears the others itself to keep a single box ticked.
				if(MyApplication.getInstances().getUserServerUrls() != null) {
					myDialog.getRl_line1().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine1().setChecked(true);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							// Row 1 maps to list index 1, matching the Sure branch for cbLine1.
							line = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl();
						}
					});
					myDialog.getRl_line2().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine2().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							// Row 2 maps to list index 2, the Sure branch's fallback case.
							line = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl();
						}
					});
					myDialog.getRl_line3().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine3().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							// Row 3 maps to list index 3.
							line = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl();
						}
					});
					myDialog.getRl_line4().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine4().setChecked(true);
							// Row 4 maps to list index 0, matching the first Sure branch.
							line = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl();
						}
					});
				} else {
					// Without a fetched list, the rows set line to the plain fixed host names used
					// by preselection.
					myDialog.getRl_line1().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine1().setChecked(true);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = "line1.server.example";
						}
					});
					myDialog.getRl_line2().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine2().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = "line2.server.example";
						}
					});
					myDialog.getRl_line3().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine3().setChecked(true);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine4().setChecked(false);
							line = "line3.server.example";
						}
					});
					myDialog.getRl_line4().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							myDialog.getCbLine3().setChecked(false);
							myDialog.getCbLine1().setChecked(false);
							myDialog.getCbLine2().setChecked(false);
							myDialog.getCbLine4().setChecked(true);
							line = "line4.server.example";
						}
					});

				}

			}
		});


		// The add-friend icon opens the find-friend screen, the same target as the float menu's
		// add-user item.
		ToolKits.fastClickChecked(iv_addfriend, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(IntentFactory.createFindFriendIntent(FriendsListActivity.this));

			}
		});
		// Inflated with no parent because the wrapper places it as a header row; it holds its own
		// search and new-friends rows and badge.
		this.view = LayoutInflater.from(this).inflate(R.layout.friend_header, null);
		// The footer holds tv_friend_number, which onResume fills.
		View footerView = LayoutInflater.from(this).inflate(R.layout.friend_bottom, null);
		RelativeLayout rl_search = view.findViewById(R.id.rl_search);
		LinearLayout rl_addfl = view.findViewById(R.id.rl_addfl);
		viewtv_newfriends = view.findViewById(R.id.tv_newfriends);
		// The header search row opens searchActivity with type FRIENDLIST.
		ToolKits.fastClickChecked(rl_search, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(FriendsListActivity.this, searchActivity.class)
						.putExtra("type", "FRIENDLIST"));
			}
		});

		// The stored new-friend count is reset to zero only when the PortalActivity badge exists;
		// the verification reminders screen opens in either case.
		ToolKits.fastClickChecked(rl_addfl, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(PortalActivity.main_alarms_list_item_flagNumViewfri !=null){
					PortalActivity.main_alarms_list_item_flagNumViewfri.setVisibility(View.GONE);
					PreferencesToolkits.saveNewFriendsNum(FriendsListActivity.this,0,MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getId());
				}
				startActivity(IntentFactory.createVerificationRemindersActivityIntent(FriendsListActivity.this));
			}
		});

		// The main layout has its own search and new-friends controls, wired the same way as the
		// header copies.
		RelativeLayout rl_search1 = findViewById(R.id.rl_search);
		LinearLayout rl_addfl1 = findViewById(R.id.rl_addfl);
		ll_header = findViewById(R.id.ll_header);
		tv_newfriends = findViewById(R.id.tv_newfriends);
		tv_friend_number = footerView.findViewById(R.id.tv_friend_number);
		ToolKits.fastClickChecked(rl_search1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(FriendsListActivity.this, searchActivity.class)
						.putExtra("type", "FRIENDLIST"));
			}
		});

		ToolKits.fastClickChecked(rl_addfl1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(PortalActivity.main_alarms_list_item_flagNumViewfri !=null){
					PortalActivity.main_alarms_list_item_flagNumViewfri.setVisibility(View.GONE);
					PreferencesToolkits.saveNewFriendsNum(FriendsListActivity.this,0,MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getId());
				}
				startActivity(IntentFactory.createVerificationRemindersActivityIntent(FriendsListActivity.this));
			}
		});

		// Placeholder so staticListData is not null before the provider's roster replaces it
		// below.
		if (this.staticListData == null)
			this.staticListData = new ArrayListObservable<>();
        rosterListView = findViewById(R.id.roster_list_listView);
        rosterListView.setLayoutManager(mManager = new LinearLayoutManager(this));
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HOVER：侧边栏首字母提示TextView
		rosterListAdapter = new RosterListAdapter(this);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(rosterListAdapter);
        mHeaderAndFooterWrapper.addHeaderView(view);
        mHeaderAndFooterWrapper.addFootView(footerView);
        rosterListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		// The wrapper, not rosterListAdapter, is the RecyclerView's adapter, so the header sits
		// above the friends and the footer below them.
		rosterListView.setAdapter(mHeaderAndFooterWrapper);

			// Needs btnMore, assigned above, as the anchor of the menu.
			initFloatMenu();

			// 获取联系人数据，并初始化联系人数据变化时的Observer
			staticListData = MyApplication.getInstances().getIMClientManager().getFriendsListProvider().getRosterData(this, false);
			this.listDatasObserver = new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					// A blacklist-filtered copy is made again from the changed roster, so added and
					// removed friends show at once.
					if (rosterListAdapter.listData != staticListData.getDataList()) {
						ArrayList<FriendInfo> newList = new ArrayList<FriendInfo>();
						for (FriendInfo friendInfo : staticListData.getDataList())
							if (friendInfo.isBlack() == null || !friendInfo.isBlack())
								newList.add(friendInfo);
						rosterListAdapter.setListData(newList);
					}
					mHeaderAndFooterWrapper.notifyDataSetChanged();
				}
			};
			// 注册前面生成的Observer实例对象，以便当联系人数据变化时自动最行UI刷新操作
			this.staticListData.addObserver(this.listDatasObserver);
            // Starts with the unfiltered roster; blacklist filtering first applies in onResume or
            // on the next roster change.
            rosterListAdapter.setListData(staticListData.getDataList());
			mHeaderAndFooterWrapper.notifyDataSetChanged();
	}

	/**
	 * Builds a single-item menu whose item carries FLOAT_MENU_ID_ADD_USER and anchors it to
	 * btnMore.
	 */
	private void initFloatMenu()
	{
		final ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
		menuItemList.add(new MenuItem()
				.setItem($$(R.string.roster_list_view_search))
				.setItemResId(R.drawable.main_alarms_floatmenu_adduser)
				.setItemActionId(FLOAT_MENU_ID_ADD_USER));

		this.floatMenu = new FloatMenu(this, this.btnMore);
		this.floatMenu.items(menuItemList);
		this.floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				// The position indexes menuItemList directly, so item order here sets which action
				// a tap runs.
				MenuItem mi = menuItemList.get(position);
				if(mi != null) {
					int actionId = mi.getItemActionId();
					if (actionId == FLOAT_MENU_ID_INVITE_FRIEND) {
						startActivity(IntentFactory.createInviteFriendIntent(FriendsListActivity.this));
					} else if (actionId == FLOAT_MENU_ID_ADD_USER) {
						startActivity(IntentFactory.createFindFriendIntent(FriendsListActivity.this));
					}
				}
			}
		});
	}

	@Override
	protected void initListeners()
	{
		this.btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 在指定View（按钮）下面弹出悬浮菜单
				floatMenu.show(0);
			}
		});
		
		// Opens the gift popup from the left title button.
		View.OnClickListener gocl = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				showGiftsToolsPopupWindow();
			}
		};
		this.btnPackage.setOnClickListener(gocl);
	}
	
	/**
	 * The popup is created once, with forParentResume called on creation; each call reloads the
	 * gift data and shows it at the bottom centre of contentMainFL.
	 */
	public void showGiftsToolsPopupWindow()
	{
		if(this.giftsToolsPopupWindow == null)
		{
			// 创建弹出窗口实例
			this.giftsToolsPopupWindow = new GiftsToolsPopupWindow(true, this, null);
			this.giftsToolsPopupWindow.forParentResume();
		}
		
		this.giftsToolsPopupWindow.loadGiftsData();
		this.giftsToolsPopupWindow.showAtLocation(this.contentMainFL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only this request code is forwarded, and only when the gift popup has been created.
		if(requestCode == 1003)
		{
			// 转发本调用到礼物工具窗口中去处理
			if(this.giftsToolsPopupWindow != null)
				this.giftsToolsPopupWindow.forParentAvtivityResult();
		}
	}

	/**
	 * 本界面功能开关广播接收器初始化方法。
	 * <p>
	 * 本Activity中需要接收的广播有：
	 * <ol>
	 * <li>当头像缓存更新时自动刷新activity的UI</li>
	 * </ol>
	 */
	protected void initBroadCastReciever()
	{
		// Redraws every row when the avatar broadcast arrives; it is registered through the
		// group-avatar helper and unregistered through the matching helper in onDestroy.
		this.resetFriendAvatarCacheBR = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e(TAG, "好友头像加载完成");

				mHeaderAndFooterWrapper.notifyDataSetChanged();
			}
		};
		
	 	// 注册头像缓存更新广播接收器
	 	BroadcastToolKits.resetGroupAvatarCache_REGISTER(this, this.resetFriendAvatarCacheBR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * No data loads through the base class; the roster comes from the friends list provider.
	 */
	@Override
	protected DataFromServer queryData(String... arg0) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataFromServer) {

	}


    /**
     * Deletes one friend: the server call runs in doInBackground, and onPostExecute clears the
     * friend's alarm, provider entry and local database row once the server answers with code 200.
     */
    private class DeleteFriendAsync extends AsyncTask<FriendInfo, Integer, DataFromServer>
    {
        private Context context = null;
        private FriendInfo selectedFriend = null;

        public DeleteFriendAsync(Context ctx){
            this.context = ctx;
        }

        @Override
        protected DataFromServer doInBackground(FriendInfo... params) {
            // Only the first friend passed is used; with none the task returns null.
            if(params != null && params.length > 0)
            {
                selectedFriend = params[0];

                return deleteSelectedFriend(selectedFriend);
            }
            return null;
        }

        @Override
        protected void onPostExecute(DataFromServer from) {
            boolean alreadyDeleted = false;
            if (from != null && from.isSuccess()) {
                // Casts the return value to StringBuilder and parses it as JSON with fastjson.
                JSONObject jb = JSONObject.parseObject(((StringBuilder) from.getReturnValue()).toString());
                // A code other than 200 changes nothing and shows no toast.
                if(jb.getString("code").equals("200")){
                    //            删除消息提示
                    int index = MyApplication.getInstance(FriendsListActivity.this).getIMClientManager().getAlarmsProvider().getAlarmIndex(AlarmsProvider.TYPE_FRIEND_MESSAGE, selectedFriend.getId());
                    MyApplication.getInstance(FriendsListActivity.this).getIMClientManager().getAlarmsProvider().removeAlarm(FriendsListActivity.this, index, true, true, true);
                    //            删除好友
                    FriendsListProvider flp = MyApplication.getInstance(FriendsListActivity.this).getIMClientManager().getFriendsListProvider();
                    if (flp != null) {
                        // An index of -1 means the friend is not in the provider's list; a warning
                        // is logged and only the alarm and database steps run.
                        int idx = flp.getIndex(selectedFriend.getId());
                        if (idx != -1) {
                            alreadyDeleted = flp.remove(idx);
                            // The success toast appears only when the provider reports the
                            // removal.
                            if (alreadyDeleted)
                                WidgetUtils.showToast(FriendsListActivity.this, MessageFormat.format($$(R.string.roster_list_delete_return_success), selectedFriend.getUserNickname()), WidgetUtils.ToastType.OK);
                        } else {
                            Log.w(TAG, "删除好友没有继续，原因是要删除的好友在列表的index=-1!");
                        }
                    }
                    //            删除数据库数据
                    String wherestr = MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getId() + selectedFriend.getId();
                    List<FriendInfoDB> friendDBList = LitePal.where("useridfriendid = ?", wherestr).find(FriendInfoDB.class);
                    // Only the first matching row is deleted.
                    if (friendDBList != null && friendDBList.size() > 0)
                        friendDBList.get(0).delete();
                }
            } else {
                // A null or failed result shows a warning toast with the friend's nickname and the
                // returned value.
                WidgetUtils.showToast(FriendsListActivity.this, MessageFormat.format($$(R.string.roster_list_delete_return_failure), selectedFriend.getUserNickname(), from.getReturnValue()), WidgetUtils.ToastType.WARN);
            }
        }

        private DataFromServer deleteSelectedFriend(FriendInfo selectedFriend)
        {
            DataFromServer returnValue = null;
            // A null friend skips the server call and returns null.
            if (selectedFriend != null) {
                returnValue = HttpRestHelper.submitDeleteFriendToServer(MyApplication.getInstance(FriendsListActivity.this).getIMClientManager().getLocalUserInfo().getId(), selectedFriend.getId());
            }

            return returnValue;
        }
    }
	
	/**
	 * Binds friend rows; it counts only friends, while the wrapper adds the header and footer rows
	 * around them.
	 */
	private class RosterListAdapter extends RecyclerView.Adapter<RosterListAdapter.ViewHolder>{
        protected List<FriendInfo> listData;
        protected Context mContext;

        public RosterListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps the given list by reference and redraws this inner adapter.
         */
        public void setListData(ArrayList<FriendInfo> listData){
            this.listData = listData;
            notifyDataSetChanged();
        }

            @Override
            public RosterListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.friends_list_item, viewGroup, false);
                return new ViewHolder(view);
            }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions beyond the list bind nothing.
            if (position < this.listData.size()) {
                FriendInfo rd = this.listData.get(position);

                // Fresh listeners are made on each bind and kept as view tags, then read back
                // below and given this row's friend.
                ContentOnClickListener col = new ContentOnClickListener();
                holder.layoutOfGotochat.setOnClickListener(col);
                holder.layoutOfGotochat.setTag(col);

                HeadIconOnClickListener hocl = new HeadIconOnClickListener();
                holder.viewAvadar.setOnClickListener(hocl);
                holder.viewAvadar.setTag(R.id.click, hocl);
                // The avatar view's icon tag holds the friend id.
                holder.viewAvadar.setTag(R.id.icon, rd.getId());
                // A friend alias, when set, is shown instead of the nickname.
                if (rd.getUserFriendAlias() != null)
                    holder.viewNickname.setText(rd.getUserFriendAlias());
                else
                    holder.viewNickname.setText(rd.getUserNickname());
                holder.viewMail.setText(rd.getUserAccount());

                // Builds the avatar URL, and Glide requests it with an authorization header from
                // the static AVATAR_TOKEN; the same drawable serves as placeholder and error
                // image, with 7 pixel rounded corners.
                String avatarStringUrl = AvatarHelper.getUserAvatarDownloadURLGlide(MyApplication.getInstances(), rd.getId(), rd.getUserFaceUrl());
                // 头像请求带上鉴权请求头
                GlideUrl glideUrl = new GlideUrl(avatarStringUrl, new LazyHeaders.Builder()
                        .addHeader("authorization", MyApplication.AVATAR_TOKEN)
                        .build());

                Glide.with(MyApplication.getInstances())
                        .load(glideUrl)
                        .error(R.drawable.gerenicon)
                        .placeholder(R.drawable.gerenicon)
                        .transform(new RoundedCorners(7))
                        .into(holder.viewAvadar);

                // 对控件列表中的"给好友发送消息"按钮添加监听器
                ContentOnClickListener cl1 = (ContentOnClickListener) holder.layoutOfGotochat.getTag();
                cl1.setContentData(rd);

                // 对控件列表中的头像添加监听器
                HeadIconOnClickListener hicl1 = (HeadIconOnClickListener) holder.viewAvadar.getTag(R.id.click);
                hicl1.setContentData(rd);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the friends in listData only.
            return listData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
                // 列表项中的控件引用
                ViewGroup layoutOfGotochat = null;
                TextView viewNickname = null;
                ImageView viewAvadar = null;
                TextView viewMail = null;

                public ViewHolder(View itemView) {
                super(itemView);
                this.layoutOfGotochat = itemView.findViewById(R.id.roster_list_gotochatFL);		// “打开聊天”按钮
                this.viewNickname = itemView.findViewById(R.id.roster_list_nicknameView);	// 好友的昵称
                this.viewAvadar = itemView.findViewById(R.id.roster_list_avatarView);
                this.viewMail = itemView.findViewById(R.id.roster_list_mailView);
                }
        }

        /**
         * Opens a chat with the friend's id when the row's chat area is tapped; a listener with no
         * data does nothing.
         */
        private class ContentOnClickListener implements View.OnClickListener
        {
            // 列表项中每项的数据实体对象
            private FriendInfo contentData = null;

            public void setContentData(FriendInfo contentData)
            {
                this.contentData = contentData;
            }

            @Override
            public void onClick(View v)
            {
                // 转到聊天界面
                if(this.contentData != null) {
                    startActivity(IntentFactory.createChatIntent(FriendsListActivity.this, this.contentData.getId(), null, ""));
                }
            }
        }

        /**
         * Looks up the friend's info when the avatar is tapped, as long as the friend and its id
         * are not null.
         */
        private class HeadIconOnClickListener implements View.OnClickListener
        {
            // 列表项中每项的数据实体对象
            private FriendInfo contentData = null;

            public void setContentData(FriendInfo contentData)
            {
                this.contentData = contentData;
            }

            @Override
            public void onClick(View v)
            {
                if(this.contentData != null
                        && this.contentData.getId() != null)
                {
                    // Casts mContext to Activity; the adapter is built with this activity, so the
                    // cast holds.
                    QueryFriendInfo qfi = new QueryFriendInfo((Activity) RosterListAdapter.this.mContext);
                    qfi.execute(this.contentData.getId(), 2, 1);
                }
            }
        }

    }

}
