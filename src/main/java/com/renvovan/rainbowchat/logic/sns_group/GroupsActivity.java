/*
 * Lists the user's group chats and lets the user switch the server line the app talks to.
 * initViews sets up the title bar, header, list and entry points, then attaches an observer so the
 * list redraws whenever the groups provider's observable list changes. onResume reads that list
 * again, and onDestroy detaches the observer and the avatar broadcast receiver. The line button
 * refreshes the server URL list on a worker thread and opens a LineSwichDialog with ping times; on
 * Sure it rewrites MyApplication's static server addresses and rebuilds the socket connection. The
 * inner adapter binds each GroupInfo row and swaps between the empty state and the filled list.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.bean.GroupInfo;
import com.renvovan.rainbowchat.bean.UserServerUrl;
import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.logic.more.avatar.AvatarHelper;
import com.renvovan.rainbowchat.logic.more.avatar.ShowUserAvatar;
import com.renvovan.rainbowchat.logic.search.searchActivity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.LineSwichDialog;
import com.renvovan.rainbowchat.utils.PingNet;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 群聊的列表界面。
 */
public class GroupsActivity extends DataLoadableActivity {
    /**
     * Request code passed to startActivityForResult by all three create-group entry points (the
     * layout entry, the header entry and the title-bar button); onActivityResult redraws the list
     * only when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_FOR_CREATE_GROUP = 1;

    // for debug
    private static final String TAG = GroupsActivity.class.getSimpleName();

    /**
     * Static, so other classes can reach it without an instance; it refers to the list of
     * whichever instance last ran initViews, where it also receives the inflated group_header view
     * as its header.
     */
    public static ListView groupListView;

    /**
     * Same object as this activity, kept so the anonymous listeners can hand it to
     * PreferencesToolkits and to the dialog constructor.
     */
    private Context context;

    private ArrayList<GroupInfo> dataList;

    /**
     * Empty-state panel; the adapter's notifyDataSetChanged shows it only while the list has no
     * groups.
     */
    private ViewGroup addGroupLL = null;
    /**
     * The title bar's right button, restyled in initViews with the add-group drawable and given
     * the create-group listener in initListeners.
     */
    private Button btnCreateGoup = null;

    /**
     * 本地群组列表数据。
     */
    private ArrayListObservable<GroupInfo> staticListData = null;
    private GroupsListAdapter groupListAdapter;
    /**
     * Inflated group_header that is added as the ListView header; it is visible only when there
     * are groups, the opposite of ll_header.
     */
    private View view;

    /**
     * Header in the activity layout, holding its own search and create entries; it is visible only
     * while the list is empty.
     */
    private LinearLayout ll_header;

    /**
     * Created in initBroadCastReciever and unregistered in onDestroy.
     */
    private BroadcastReceiver resetGroupAvatarCacheBR = null;
    /**
     * Registered on staticListData in initViews and removed in onDestroy; its only job is to
     * redraw the adapter.
     */
    private Observer listDatasObserver = null;


    private ShowUserAvatar showUserAvatarWrapper = null;

    private boolean tryGetAvatarFromServer = false;

    private ArrayList<GroupInfo> bigdataList = new ArrayList<>();
    private ArrayList<GroupInfo> commongdataList = new ArrayList<>();

    // 当前选中的线路
    private String line = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the provider's list again with the same false flag that initViews uses, so
        // returning to this screen picks up groups changed elsewhere.
        staticListData = MyApplication.getInstances().getIMClientManager().getGroupsProvider().getGroupsListData(this, false);
        dataList = staticListData.getDataList();
        // Relies on groupListAdapter having been created in initViews; without it this call would
        // throw a NullPointerException.
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity torn down before initViews created the observer.
        if (listDatasObserver != null)
            staticListData.removeObserver(listDatasObserver);

        // Pairs with resetGroupAvatarCache_REGISTER in initBroadCastReciever, so the receiver does
        // not outlive the activity.
        BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(this, resetGroupAvatarCacheBR);

        super.onDestroy();
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;
        customeTitleBarResId = R.id.groupchat_groups_list_view_titleBar;
        setContentView(R.layout.groupchat_groups_list);
        getCustomeTitleBar().setLeftBackButtonVisible(false);
        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
        // Text is cleared so only the add-group drawable, set as the background, shows on the
        // button.
        getCustomeTitleBar().getRightGeneralButton().setText("");
        getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.main_alarms_floatmenu_addgroup);
        addGroupLL = this.findViewById(R.id.groupchat_groups_list_view_addGroupLL);
        btnCreateGoup = getCustomeTitleBar().getRightGeneralButton();

        // Inflated with a null parent so it can be passed to addHeaderView; its rl_search and
        // rl_addfl are looked up inside this view, while the same ids looked up with findViewById
        // resolve in the activity's own layout.
        view = LayoutInflater.from(this).inflate(R.layout.group_header, null);


        RelativeLayout searchLayout = findViewById(R.id.rl_search);
        LinearLayout addFlLayout = findViewById(R.id.rl_addfl);
        RelativeLayout headerSearchLayout = view.findViewById(R.id.rl_search);
        LinearLayout headerAddFlLayout = view.findViewById(R.id.rl_addfl);
        ll_header = findViewById(R.id.ll_header);

        groupListView = findViewById(R.id.groupchat_groups_list_listView);
        // The header takes list position 0, so the first group appears at list position 1,
        // although getView still receives adapter positions starting at 0.
        groupListView.addHeaderView(view);

        // 设置线路按钮
        ImageView ll_line = findViewById(R.id.iv_line);

        // Each press of the line button starts a background refresh of the server URL list and
        // builds, fills and shows the line-switch dialog at once, without waiting for that
        // refresh.
        ToolKits.fastClickChecked(ll_line, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求服务器地址
                try {
                    // The try only covers creating and starting the thread. Exceptions thrown
                    // inside run() are not caught here. The thread matches the saved line, not a
                    // row tapped before Sure; none saved matches nothing.
                    final String savedLine = PreferencesToolkits.getLine(context);
                    // The network request runs off the main thread, where Android forbids network
                    // access; its results are written straight into MyApplication's static fields
                    // from this worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // When the return value is null nothing is parsed, and the server
                            // globals keep their current values.
                            DataFromServer json = HttpRestHelper.submitgetServiceUrl();
                            if (json.getReturnValue() != null) {
                                String jsonStr = json.getReturnValue().toString();

                                // The body is parsed as a JSON array of UserServerUrl objects;
                                // Gson can return null for an empty body, hence the check below.
                                UserServerUrl[] userServerUrlArray = new Gson().fromJson(jsonStr, UserServerUrl[].class);
                                if (userServerUrlArray != null) {
                                    List<UserServerUrl> userServerUrls = Arrays.asList(userServerUrlArray);
                                    // Stores the new list on the application object; the dialog
                                    // code reads it back through getUserServerUrls.
                                    MyApplication.getInstances().setUserServerUrls(userServerUrls);

                                    // Example: with a saved value of "gate3.example" and ping URLs
                                    // for gate4, gate1, gate2 and gate3 in that order, only the
                                    // fourth contains it. IM_SERVER_IP becomes that ping URL,
                                    // HTTP_SERVER_ROOT_URL_BIGGROUP becomes the URL plus
                                    // "/api5002", and HTTP_SERVER_ROOT_URL becomes its API URL.
                                    Boolean target = false;
                                    for (UserServerUrl url : userServerUrls) {
                                        // Every entry whose ping URL contains the saved line
                                        // overwrites the globals, so the last match in list order
                                        // wins.
                                        if (!savedLine.isEmpty() && url.getPingUrl().contains(savedLine)) {
                                            target = true;
                                            MyApplication.IM_SERVER_IP = url.getPingUrl();
                                            MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = url.getPingUrl() + "/api5002";
                                            MyApplication.HTTP_SERVER_ROOT_URL = url.getApiUrl();
                                        }
                                    }

                                    //如果目标链接不存在
                                    if (!target) {
                                        // With no saved line, or no entry containing it, the first
                                        // entry of the list becomes the active line.
                                        MyApplication.IM_SERVER_IP = userServerUrls.get(0).getPingUrl();
                                        MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = userServerUrls.get(0).getPingUrl() + "/api5002";
                                        MyApplication.HTTP_SERVER_ROOT_URL = userServerUrls.get(0).getApiUrl();
                                    }
                                }
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }

                // Read on the UI thread right after the refresh thread starts, so the code below
                // sees whatever URL list the application holds at this moment, which is why every
                // branch has a fallback to fixed hosts when that list is null.
                line = PreferencesToolkits.getLine(context);
                // From here on, line carries the user's choice: it is preselected from the saved
                // value, changed by row taps, and persisted only when Sure is pressed.
                LineSwichDialog myDialog = new LineSwichDialog(context, R.style.ZhuCheSuccesDialog);
                myDialog.setCancelable(true);

                // On Sure the checked box decides which list entry becomes active: box 4 means
                // index 0, box 1 index 1, box 3 index 3, and anything else (box 2 or nothing
                // checked) index 2. The list therefore needs at least four entries for these
                // branches.
                myDialog.setYesOnclickListener(getString(R.string.Sure), new LineSwichDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {

                        if (MyApplication.getInstances().getUserServerUrls() != null) {
                            if (myDialog.getCbLine4().isChecked()) {
                                // The stored value is line, not the checked box, so the preference
                                // holds a ping URL in these branches and a bare host name in the
                                // fallback branches; the refresh thread matches either one with
                                // contains.
                                PreferencesToolkits.saveLine(context, line);

                                // The globals are rewritten only if IM_SERVER_IP does not already
                                // contain the chosen ping URL; choosing the current line skips the
                                // rewrite but still reaches the reconnect below.
                                if (!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl())) {
                                    MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl();
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl() + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(0).getApiUrl();
                                }
                            } else if (myDialog.getCbLine1().isChecked()) {
                                PreferencesToolkits.saveLine(context, line);
                                if (!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl())) {
                                    MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl();
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl() + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(1).getApiUrl();
                                }
                            } else if (myDialog.getCbLine3().isChecked()) {
                                PreferencesToolkits.saveLine(context, line);
                                if (!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl())) {
                                    MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl();
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl() + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(3).getApiUrl();
                                }
                            } else {
                                // Reached when box 2 or no box is checked, so index 2 is the
                                // default for an unchecked dialog.
                                PreferencesToolkits.saveLine(context, line);
                                if (!MyApplication.IM_SERVER_IP.contains(MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl())) {
                                    MyApplication.IM_SERVER_IP = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl();
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl() + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.getInstances().getUserServerUrls().get(2).getApiUrl();
                                }
                            }
                        } else {
                            // With no URL list yet, fixed host names are used instead, with the
                            // same box-to-line mapping as the list branches.
                            if (myDialog.getCbLine4().isChecked()) {
                                PreferencesToolkits.saveLine(context, line);
                                if (!MyApplication.IM_SERVER_IP.contains("gate4.example")) {
                                    MyApplication.IM_SERVER_IP = "https://" + "gate4.example";
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.IM_SERVER_IP + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.IM_SERVER_IP + "/api5001";
                                }
                            } else if (myDialog.getCbLine1().isChecked()) {
                                PreferencesToolkits.saveLine(context, line);
                                if (!MyApplication.IM_SERVER_IP.contains("gate1.example")) {
                                    MyApplication.IM_SERVER_IP = "https://" + "gate1.example";
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.IM_SERVER_IP + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.IM_SERVER_IP + "/api5001";
                                }
                            } else if (myDialog.getCbLine3().isChecked()) {
                                PreferencesToolkits.saveLine(context, line);
                                if (!MyApplication.IM_SERVER_IP.contains("gate3.example")) {
                                    MyApplication.IM_SERVER_IP = "https://" + "gate3.example";
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.IM_SERVER_IP + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.IM_SERVER_IP + "/api5001";
                                }
                            } else {
                                PreferencesToolkits.saveLine(context, line);
                                if (!MyApplication.IM_SERVER_IP.contains("gate2.example")) {
                                    MyApplication.IM_SERVER_IP = "https://" + "gate2.example";
                                    MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = MyApplication.IM_SERVER_IP + "/api5002";
                                    MyApplication.HTTP_SERVER_ROOT_URL = MyApplication.IM_SERVER_IP + "/api5001";
                                }
                            }
                        }


                        // The reconnect runs after every Sure, whether or not the globals changed.
                        // It disconnects if connected, unsubscribes the listeners, closes and
                        // clears the socket, then connects again using the globals just set.
                        if (MyApplication.mSocket != null && MyApplication.mSocket.connected()) {
                            MyApplication.getInstances().getSocket().disconnect();
                        }

                        // 删除之前添加的监听器
                        if (MyApplication.getInstances().getSocket() != null) {
                            // The connection-state events and each custom event name held by the
                            // socket manager are unsubscribed, so the old socket's handlers are
                            // detached before the reference is dropped.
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
                        // Cleared even when it was already null, so the reconnect below always
                        // starts with no socket held here.
                        MyApplication.mSocket = null;
                        MyApplication.mSocketCS = true;
                        // tv_offlineMessage is a static view owned by AlarmsActivity and must have
                        // been assigned there for this call to succeed.
                        AlarmsActivity.tv_offlineMessage.setVisibility(View.VISIBLE);
                        AlarmsActivity.connectSocketIo1();
                        myDialog.dismiss();
                    }
                });

                myDialog.show();

                // Preselects the box that matches the saved line and resets line to that entry's
                // ping URL. Example: a saved value equal to index 3's ping URL checks box 3; a
                // value matching none of indexes 0, 3 and 2 checks box 1 and sets line to index
                // 1's URL, so pressing Sure without a tap saves index 1.
                if (line != null) {
                    if (MyApplication.getInstances().getUserServerUrls() != null) {
                        if (line.equals(MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl())) {
                            myDialog.getCbLine4().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);

                            line = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl();
                        } else if (line.equals(MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl())) {
                            myDialog.getCbLine3().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl();
                        } else if (line.equals(MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl())) {
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(true);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl();
                        } else {
                            myDialog.getCbLine1().setChecked(true);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl();
                        }
                    } else {
                        // The same preselection is done against the fixed host names; an unknown
                        // saved value falls back to box 1 and gate1.example.
                        if (line.equals("gate4.example")) {
                            myDialog.getCbLine4().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);

                            line = "gate4.example";
                        } else if (line.equals("gate3.example")) {
                            myDialog.getCbLine3().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = "gate3.example";
                        } else if (line.equals("gate2.example")) {
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(true);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = "gate2.example";
                        } else {
                            myDialog.getCbLine1().setChecked(true);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = "gate1.example";
                        }
                    }
                }

                // One thread per line measures the ping delay, then posts the text back with
                // runOnUiThread because views may only be changed on the UI thread. Labels 2, 4, 6
                // and 8 show indexes 1, 2, 3 and 0, matching rows 1 to 4.
                if (MyApplication.getInstances().getUserServerUrls() != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Long Time = PingNet.measurePingDelay(MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl().replace("https://", ""));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A null delay leaves the label unchanged; a delay of 42
                                        // is shown as "42ms".
                                        if (Time != null) {
                                            myDialog.getTv_line2().setText(String.valueOf(Time) + "ms");
                                        }
                                    } catch (Exception e) {
                                        // Exceptions thrown while setting the label are printed
                                        // and otherwise ignored, so a failed update leaves the
                                        // dialog open.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }).

                            start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Long Time = PingNet.measurePingDelay(MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl().replace("https://", ""));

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
                    }).

                            start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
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
                    }).

                            start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Long Time = PingNet.measurePingDelay(MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl().replace("https://", ""));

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
                            });
                        }
                    }).

                            start();
                } else {
                    // Without a URL list, the same four labels are filled from pings to the fixed
                    // hosts gate1 to gate4.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Long Time = PingNet.measurePingDelay("gate1.example");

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
                            });
                        }
                    }).

                            start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Long Time = PingNet.measurePingDelay("gate2.example");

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
                    }).

                            start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Long Time = PingNet.measurePingDelay("gate3.example");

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
                    }).

                            start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Long Time = PingNet.measurePingDelay("gate4.example");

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
                            });
                        }
                    }).

                            start();
                }


                // A row tap makes its box the only checked one and sets line. Rows 1, 2 and 3 map
                // to list indexes 1, 2 and 3, and row 4 maps to index 0, matching the mapping used
                // on Sure.
                if (MyApplication.getInstances().getUserServerUrls() != null) {
                    myDialog.getRl_line1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine1().setChecked(true);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = MyApplication.getInstances().getUserServerUrls().get(1).getPingUrl();
                        }
                    });

                    myDialog.getRl_line2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine2().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = MyApplication.getInstances().getUserServerUrls().get(2).getPingUrl();
                        }
                    });

                    myDialog.getRl_line3().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine3().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = MyApplication.getInstances().getUserServerUrls().get(3).getPingUrl();
                        }
                    });

                    myDialog.getRl_line4().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine4().setChecked(true);

                            line = MyApplication.getInstances().getUserServerUrls().get(0).getPingUrl();
                        }
                    });
                } else {
                    // The fallback rows set line to a bare host name, so Sure saves a value such
                    // as "gate2.example" rather than a URL.
                    myDialog.getRl_line1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine1().setChecked(true);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = "gate1.example";
                        }
                    });

                    myDialog.getRl_line2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine2().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = "gate2.example";
                        }
                    });

                    myDialog.getRl_line3().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine3().setChecked(true);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine4().setChecked(false);

                            line = "gate3.example";
                        }
                    });

                    myDialog.getRl_line4().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myDialog.getCbLine3().setChecked(false);
                            myDialog.getCbLine1().setChecked(false);
                            myDialog.getCbLine2().setChecked(false);
                            myDialog.getCbLine4().setChecked(true);

                            line = "gate4.example";
                        }
                    });
                }
            }
        });
        // Create entry in the activity layout; the header copy below and the title-bar button in
        // initListeners open the same create-group screen with the same request code.
        ToolKits.fastClickChecked(addFlLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建群聊
                Intent createGroupIntent = IntentFactory.createGroupMemberActivityIntent(GroupsActivity.this, 0, null, true, false, false, false);
                startActivityForResult(createGroupIntent, REQUEST_CODE_FOR_CREATE_GROUP);
            }
        });

        // Opens the search screen with the extra type "GROUPS"; the header's search entry below
        // does the same.
        ToolKits.fastClickChecked(searchLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupsActivity.this, searchActivity.class).putExtra("type" , "GROUPS"));
            }
        });

        ToolKits.fastClickChecked(headerAddFlLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建群聊
                Intent createGroupIntent = IntentFactory.createGroupMemberActivityIntent(GroupsActivity.this, 0, null, true, false, false, false);
                startActivityForResult(createGroupIntent, REQUEST_CODE_FOR_CREATE_GROUP);
            }
        });

        ToolKits.fastClickChecked(headerSearchLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupsActivity.this, searchActivity.class).putExtra("type" , "GROUPS"));
            }
        });

        // createListData in the adapter reads staticListData, so an empty placeholder list is put
        // in place before the adapter is built; the provider's list replaces it a few steps later.
        if (staticListData == null)
            staticListData = new ArrayListObservable<GroupInfo>();
        groupListAdapter = new GroupsListAdapter(this);
        groupListView.setAdapter(groupListAdapter);
        // 初始化广播接收器
        initBroadCastReciever();

        goHomeOnBackPressed = true;

        // 本地群聊列表数据的获取和显示
        {
            // The observer is added to the provider's observable list, so any later change to the
            // groups redraws the rows without this activity polling for it.
            staticListData = MyApplication.getInstances().getIMClientManager().getGroupsProvider().getGroupsListData(this, false);
            dataList = staticListData.getDataList();
            listDatasObserver = new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    groupListAdapter.notifyDataSetChanged();
                }
            };
            staticListData.addObserver(listDatasObserver);

            // The adapter is given the list from getDataList, and the notify call also sets the
            // empty-state views for the initial contents.
            groupListAdapter.setListData(staticListData.getDataList());
            groupListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initListeners() {
        // 点击添加群聊ICON的监听器
        final View.OnClickListener createGroupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建群聊
                Intent createGroupIntent = IntentFactory.createGroupMemberActivityIntent(GroupsActivity.this, 0, null, true, false, false, false);
                // The title-bar button gets the same create-group action and request code as the
                // two layout entries.
                startActivityForResult(createGroupIntent, REQUEST_CODE_FOR_CREATE_GROUP);
            }
        };

        // 点击右键大图标添加群聊绑定事件
        btnCreateGoup.setOnClickListener(createGroupClickListener);
    }

    /**
     * 初始化广播接收器.
     */
    protected void initBroadCastReciever() {
        // 群头像缓存重置时收到此广播
        resetGroupAvatarCacheBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(TAG, "群聊头像加载完成");
                // 刷新列表UI
                groupListAdapter.notifyDataSetChanged();
            }
        };
        // Each broadcast only redraws the list, which rebinds every visible row and so requests
        // each avatar again.
        BroadcastToolKits.resetGroupAvatarCache_REGISTER(this, resetGroupAvatarCacheBR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful create-group result redraws the list; any other request code is only
        // logged.
        switch (requestCode) {
            case REQUEST_CODE_FOR_CREATE_GROUP:
                if (resultCode == Activity.RESULT_OK) {
                    groupListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                Log.d(TAG, "!!! onActivityResult-> requestCode=" + requestCode);
                break;
        }

    }

    /**
     * 群聊的列表显示adapter.
     */
    private class GroupsListAdapter extends AListAdapter2<GroupInfo> {
        private AsyncBitmapLoader asyncLoader = null;

        public GroupsListAdapter(Activity contextActivity) {
            super(contextActivity, R.layout.groupchat_groups_list_item);
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(contextActivity, 1) + "/");
        }

        @Override
        protected List<GroupInfo> createListData() {
            // Reads the activity's staticListData, which initViews makes non-null before this
            // adapter is constructed.
            return staticListData.getDataList();
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, so AdapterView never switches to an empty view; the empty
            // state is handled by notifyDataSetChanged instead.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when convertView is null, and only then
            // is a click listener created and stored in the content view's tag.
            boolean newViewFlag = (convertView == null);

            GroupInfo rowData = this.listData.get(position);
            if (newViewFlag) {
                convertView = this.layoutInflater.inflate(this.itemResId, null);
            }

            // 该群聊子项UI布局中显示【右键点击打开该群聊】的外部framelayout（右键、长按）
            ViewGroup contentLL = convertView.findViewById(R.id.groupchat_groups_list_item_contentLL);
            // 群聊名称View
            TextView nameView = convertView.findViewById(R.id.groupchat_groups_list_item_nameView);
            // 群聊头像icon View
            ImageView imageView = convertView.findViewById(R.id.groupchat_groups_list_item_imageView);
            // 群主标记ICON
            ImageView ownerTagView = convertView.findViewById(R.id.groupchat_groups_list_item_ownerView);
            // 群聊创建时间View
            TextView createTimeView = convertView.findViewById(R.id.groupchat_groups_list_item_createTimeView);
            // 群聊消息开关状态
            ImageView silentIconView = convertView.findViewById(R.id.groupchat_groups_list_item_silentIconView);

            //大群聊
            ImageView bigGroupView = convertView.findViewById(R.id.iv_biggroup);
            // The listener is created once per inflated view, and each bind below replaces its
            // group, so a recycled row opens the group it currently shows.
            if (newViewFlag) {
                ContentOnClickListener contentOnClickl = new ContentOnClickListener();
                contentLL.setOnClickListener(contentOnClickl);
                contentLL.setTag(contentOnClickl);
            }

            // 显示群名称
            nameView.setText(rowData.getGroupName());

            // 群主标记始终隐藏
            GroupsProvider.isGroupOwner(rowData.getGroupOwnerUid());
            ownerTagView.setVisibility(View.GONE);

            // 群聊创建时间
            createTimeView.setText(getString(R.string.created_on) + "：" + rowData.getCreateTime());
            // Rows whose member limit is above 999 get a badge. Exactly 2000, 5000 or 10000 picks
            // the matching drawable, and any other value above 999, such as 3000, uses
            // biggroup_1000; 999 or less hides the badge.
            if (rowData.getGroupMaxCount() > 999) {
                bigGroupView.setVisibility(View.VISIBLE);
                if (rowData.getGroupMaxCount() == 2000) {
                    bigGroupView.setImageResource(R.drawable.biggroup_2000);
                } else if (rowData.getGroupMaxCount() == 5000) {
                    bigGroupView.setImageResource(R.drawable.biggroup_5000);
                } else if (rowData.getGroupMaxCount() == 10000) {
                    bigGroupView.setImageResource(R.drawable.biggroup_10000);
                } else {
                    bigGroupView.setImageResource(R.drawable.biggroup_1000);
                }
            } else {
                bigGroupView.setVisibility(View.GONE);
            }

            if (PreferencesToolkits.isGroupMsgToneOpen(GroupsActivity.this, rowData.getId())) {
                // 群消息开关：关闭状态
                silentIconView.setVisibility(View.VISIBLE);
            } else {
                // 群消息开关：正常状态
                silentIconView.setVisibility(View.GONE);
            }

            // The avatar URL is built from the group's picture field, and the request sends
            // MyApplication.AVATAR_TOKEN as the authorization header.
            String url = AvatarHelper.getGroupAvatarDownloadURLGlide(MyApplication.getInstances(), rowData.getPicture());
            GlideUrl avatarGlideUrl = new GlideUrl(url,
                    new LazyHeaders.Builder()
                            .addHeader("authorization", MyApplication.AVATAR_TOKEN)
                            .build());
            // The default group icon is shown while loading and on error, and corners are rounded
            // with a 7-pixel radius.
            Glide.with(MyApplication.getInstances()).load(avatarGlideUrl)
                    .error(R.drawable.groupchat_groups_icon_default)
                    .placeholder(R.drawable.groupchat_groups_icon_default)
                    .transform(new RoundedCorners(7))
                    .into(imageView);
            ((ContentOnClickListener) contentLL.getTag()).setContentData(rowData);
            return convertView;
        }

        /**
         * 获取指定gid对应群的头像下载地址（不做缓存清理）。
         *
         * @param gid
         */
        public void clearGroupAvatarCache(String gid) {
            GroupsActivity.getGroupAvatarDownloadURL(GroupsActivity.this, gid);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Redraws the rows, then swaps the empty state and the list header. Example: with 0
            // groups, addGroupLL and ll_header show and the list header hides; with 3 groups it is
            // the reverse.
            if (getListData().size()>0) {
                addGroupLL.setVisibility(View.GONE);
                ll_header.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            } else {
                addGroupLL.setVisibility(View.VISIBLE);
                ll_header.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        }

        /**
         * 当该群聊子项UI布局中显示【右键点击打开该群聊】的外部framelayout（右键、长按）监听器。
         */
        private class ContentOnClickListener implements View.OnClickListener {
            /**
             * Group bound to this row by the most recent getView; it is null until the first bind.
             */
            private GroupInfo contentData = null;

            public void setContentData(GroupInfo contentData) {
                this.contentData = contentData;
            }

            @Override
            public void onClick(View v) {
                // Opens the group chat using the bound group's id and name; a listener with no
                // group bound ignores the tap.
                if (this.contentData != null) {
                    // 启动群聊界面
                    startActivity(IntentFactory.createGroupChatIntent(GroupsActivity.this,
                            this.contentData.getId(), this.contentData.getGroupName(), null));
                }
            }
        }
    }

    /**
     * List contents come from the groups provider and its observer, so this base-class hook is
     * left empty and queryData returns null.
     */
    @Override
    protected void refreshToView(Object dataObject) {
        // do nothing
    }

    @Override
    protected DataFromServer queryData(String... tag) {
        // do nothing
        return null;
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 不显示menu
        return false;
    }

    /**
     * Builds the group avatar download URL for gid, or returns null when there is no local user
     * info. The file name is the group's picture when known, otherwise gid plus ".jpg"; for
     * example, an unknown gid "g1" gives a query ending in "&file_name=g1.jpg".
     */
    public static String getGroupAvatarDownloadURL(Context context, String gid) {
        String extentName = "jpg";

        String fileName;
        GroupInfo gi = MyApplication.getInstances().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
		if (gi != null && gi.getPicture() != null) {
			fileName = gi.getPicture();
		} else {
			fileName = gid + "." + extentName;
		}

        if (MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() != null) {
            // The local user's id is added as user_uid, which is why the URL cannot be built
            // without local user info.
            return MyApplication.BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT
            		+ "?action=gavartar_d"
            		+ "&user_uid=" + MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUserId()
            		+ "&file_name=" + fileName;
        } else {
            return null;
        }
    }

}
