/*
 * Runs the launch screen: it reports device info, drops a duplicate launcher start, fades in the
 * splash layout, then asks for storage permission. Whatever the permission result, redirectTo
 * decides where to go next. If a login name and password are cached, it updates the switch-account
 * table, rebuilds the local user, optional server address, groups and friends from LitePal tables
 * into the IM client manager, and opens the portal. With no cached login, or on any exception
 * while restoring, it opens the login screen instead. Either way this activity finishes itself
 * after the new screen starts.
 */
package com.renvovan.rainbowchat.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.eva.android.widget.BaseActivity;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.bean.FriendInfo;
import com.renvovan.rainbowchat.bean.FriendInfoDB;
import com.renvovan.rainbowchat.bean.GroupInfo;
import com.renvovan.rainbowchat.bean.GroupInfoDB;
import com.renvovan.rainbowchat.bean.RosterElementEntity1;
import com.renvovan.rainbowchat.bean.RosterElementEntity1DB;
import com.renvovan.rainbowchat.bean.switchAccountDB;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.permission.PermissionManager;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.MD5Util;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.litepal.LitePal;

public class AppStart extends BaseActivity
{
    public static String SHAREDPREFERENCES_NAME = "first_pref" ;

    private static final String TAG = "AppStart";
	private boolean tz=true;
    /** 标记是否需要在onResume中重新发起权限检查 */
    private boolean toOpenNotice = false;
	
	/**
	 * When this activity is not the task root, a launcher MAIN intent means the app is already
	 * running in this task. Such an instance finishes before any splash, flags or animation are
	 * set up, so the existing task is shown as it was.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 上报设备信息
		DeviceInfoUploader.UploadDeviceInfo(this);

		// 非任务栈根时，从桌面图标再次启动的实例直接结束
		if(!this.isTaskRoot()){
			// This instance ends here: no splash and no second redirect.
			Intent intent = getIntent();
			String action = intent.getAction();
			if(intent.hasCategory(Intent.CATEGORY_LAUNCHER)&&action!=null&&action.equals(Intent.ACTION_MAIN)){
				finish();
				// super.onCreate must still run after finish(), since Android raises an error when
				// an activity returns from onCreate without calling it.
				super.onCreate(savedInstanceState);
				return;
			}
		}
        MyApplication.appHearthCheckFlag = 1;
		super.onCreate(savedInstanceState);
		// splash界面
		View viewShow = View.inflate(this, R.layout.start, null);
		setContentView(viewShow);

        MyApplication.mSocketCS=true;
		// 动画效果：配置成渐变式动画（动画时长2秒）
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(2000);
		viewShow.startAnimation(alphaAnimation);
		
		alphaAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			// 动画结束则立刻开始跳转
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Starting the permission check here means redirectTo runs at the earliest about 2
				// seconds after the splash appears.
				startCheckNoticePermission();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationStart(Animation animation)
			{
			}
		});
	}

    // 申请存储权限，无论是否授权都继续跳转
    private void startCheckNoticePermission() {
        // The granted and denied observers both call redirectTo, so a denied permission never
        // blocks the launch.
        PermissionManager.requestPermission_STORAGE(AppStart.this, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                redirectTo();
            }
        }, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                redirectTo();
            }
        },false);
    }


    // 跳转到登录或者首页界面（视当前系统中是否缓存的有用户的账号密码信息：如果有则从本地库恢复用户数据并进入主界面，
    // 否则就到登录界面去手动登录）
    private void redirectTo()
    {
        getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        LoginInfoToSave mLoginInfo = PreferencesToolkits.getDefaultLoginName(AppStart.this);
        // Auto-login needs an object holding both a name and a password; a missing field sends the
        // user to the login screen below.
        if(mLoginInfo != null && mLoginInfo.getLoginName()!= null && mLoginInfo.getLoginPsw()!= null){
            // 标记为自动登录
            MyApplication.ZDDLstatue = true;
            try {
                // Loads the locally stored profile saved for this login name.
                List<RosterElementEntity1DB> list = LitePal.where("loginName = ?",mLoginInfo.getLoginName()).find(RosterElementEntity1DB.class);
                if(list!=null){
                    // An empty result makes get(0) throw, and the catch below turns that into a
                    // normal trip to the login screen.
                    RosterElementEntity1DB dbentity = list.get(0);
                    // 维护可切换账号列表（最多处理5个）
                    List<switchAccountDB> selectlist = LitePal.where("uuid = ?","com.yunyan.talk").find(switchAccountDB.class);
                    if (selectlist!=null&&selectlist.size()>0){
                        // With more than 5 rows, nothing is updated or inserted. A new account is
                        // added only while fewer than 5 rows are kept, so the count stays at 5.
                        if(selectlist.size()<=5){
                            boolean isAdd = true;
                            // The loop does not break, so every row whose account matches gets the
                            // current face URL, and any match suppresses the insert.
                            for (switchAccountDB db:selectlist){
                                if(db.getUserAccount().equals(mLoginInfo.getLoginName())){
                                    db.setUserFaceUrl(dbentity.getUserFaceUrl());
                                    db.update(db.getId());
                                    isAdd = false;
                                }
                            }
                            // Example: 3 rows with no match gives a 4th row; 5 rows with no match
                            // inserts nothing.
                            if (isAdd && selectlist.size() < 5){
                                switchAccountDB adddb = new switchAccountDB();
                                adddb.setUserAccount(mLoginInfo.getLoginName());
                                // The cached plain password is stored here only as its MD5 result.
                                adddb.setUserPassword(MD5Util.encrypt(mLoginInfo.getLoginPsw()));
                                adddb.setIdStr(dbentity.getUserAccount());
                                adddb.setUserFaceUrl(dbentity.getUserFaceUrl());
                                adddb.setUuid("com.yunyan.talk");
                                adddb.save();
                            }
                        }
                    }else{
                        switchAccountDB adddb = new switchAccountDB();
                        adddb.setUserAccount(mLoginInfo.getLoginName());
                        adddb.setUserPassword(MD5Util.encrypt(mLoginInfo.getLoginPsw()));
                        adddb.setIdStr(dbentity.getUserAccount());
                        adddb.setUserFaceUrl(dbentity.getUserFaceUrl());
                        adddb.setUuid("com.yunyan.talk");
                        adddb.save();
                    }
                    // list.get(0) is the same row as dbentity, so this is that profile's token.
                    MyApplication.AVATAR_TOKEN = list.get(0).getToken();
                    RosterElementEntity1 entity1 = new RosterElementEntity1();
                    // id, userId and idStr all take the stored userId.
                    entity1.setId(dbentity.getUserId());
                    entity1.setUserId(dbentity.getUserId());
                    entity1.setIdStr(dbentity.getUserId());
                    // A null account becomes an empty string, so later readers of the local user
                    // get a non-null account.
                    if (dbentity.getUserAccount()!=null){
                        entity1.setUserAccount(dbentity.getUserAccount());
                    }else{
                        entity1.setUserAccount("");
                    }
                    entity1.setUserEmail(dbentity.getUserEmail());
                    entity1.setUserPhone(dbentity.getUserPhone());
                    entity1.setUserPhoneCode(dbentity.getUserPhoneCode());
                    entity1.setUserFaceUrl(dbentity.getUserFaceUrl());
                    entity1.setUserSex(dbentity.getUserSex());
                    entity1.setUserNickname(dbentity.getUserNickname());
                    entity1.setRemarks(dbentity.getRemarks());
                    entity1.setToken(dbentity.getToken());
                    // This has to come before the group and friend queries, because both filter on
                    // getLocalUserInfo().getId().
                    MyApplication.getInstances().getIMClientManager().setLocalUserInfo(entity1);
                    String line = PreferencesToolkits.getLine(this);
                    // A saved line overrides the addresses only when the current IM address does
                    // not already contain it. Example: line "L" sets IM_SERVER_IP to "L", the
                    // big-group root to "L/api5002" and the HTTP root to "L/api5001".
                    if (line!=null&&!MyApplication.IM_SERVER_IP.contains(line)){
                            MyApplication.IM_SERVER_IP = line;
                            MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = line+"/api5002";
                            MyApplication.HTTP_SERVER_ROOT_URL = line +"/api5001";
                    }
                    // 从本地库恢复群组列表
                    List<GroupInfoDB> grouplist = LitePal.where("userid = ?",MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getId()).find(GroupInfoDB.class);
                    ArrayList<GroupInfo> mgrouplist = new ArrayList<>();
                    for (GroupInfoDB dbgroup:grouplist){
                        GroupInfo groupInfo = new GroupInfo();
                        groupInfo.setGroupName(dbgroup.getGroupName());
                        groupInfo.setGroupOwnerUid(dbgroup.getGroupOwnerUid());
                        groupInfo.setGroupMaxCount(dbgroup.getGroupMaxCount());
                        groupInfo.setGroupCreateUid(dbgroup.getGroupCreateUid());
                        groupInfo.setPicture(dbgroup.getPicture());
                        groupInfo.setCreateTime(dbgroup.getCreateTime());
                        groupInfo.setUpdateTime(dbgroup.getUpdateTime());
                        groupInfo.setMessageContent(dbgroup.getMessageContent());
                        // A null mute status is skipped, leaving whatever GroupInfo starts with.
                        if (dbgroup.getMutestatus()!=null){
                            groupInfo.setMutestatus(dbgroup.getMutestatus());
                        }
                        groupInfo.setGroupMemberCount(dbgroup.getGroupMemberCount());
                        groupInfo.setG_id(dbgroup.getG_id());
                        // Both id and g_id take the stored group id.
                        groupInfo.setId(dbgroup.getG_id());
                        groupInfo.setG_name(dbgroup.getG_name());
                        groupInfo.setMyGroupRole(dbgroup.getMyGroupRole());
                        groupInfo.setIcon(dbgroup.isIcon());
                        groupInfo.setRemarks(dbgroup.getRemarks());
                        groupInfo.setPermission(dbgroup.getPermission());
                        // Taboo is switched on only for a stored value of exactly 1; null or any
                        // other value leaves the default.
                        if (dbgroup.getTaboo()!=null&&dbgroup.getTaboo()==1){
                            groupInfo.setTaboo(true);
                        }
                        mgrouplist.add(groupInfo);
                    }
                    MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().putGroups(mgrouplist);


                    // 从本地库恢复好友列表
                    List<FriendInfoDB> friendlist = LitePal.where("userid = ?",MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getId()).find(FriendInfoDB.class);
                    ArrayList<FriendInfo> mfriendlist = new ArrayList<>();
                    for (FriendInfoDB dbfriend:friendlist){
                        // A non-null frblack decides the black flag as frblack != 0 (0 gives
                        // false, 2 gives true). When frblack is null, the older getBlack value is
                        // copied instead.
                        if (dbfriend.getFrblack()!=null){
                            FriendInfo friendInfo = new FriendInfo();
                            friendInfo.setId(dbfriend.getIdStr());
                            friendInfo.setUserAccount(dbfriend.getUserAccount());
                            friendInfo.setUserEmail(dbfriend.getUserEmail());
                            friendInfo.setUserNickname(dbfriend.getUserNickname());
                            friendInfo.setUserFaceUrl(dbfriend.getUserFaceUrl());
                            friendInfo.setIdStr(dbfriend.getIdStr());
                            friendInfo.setRemarks(dbfriend.getRemarks());
                            friendInfo.setCreateTime(dbfriend.getCreateTime());
                            friendInfo.setUserSex(dbfriend.getUserSex());
                            // All restored friends start offline ("0").
                            friendInfo.setIsOnline("0");
                            friendInfo.setStatus(dbfriend.getStatus());
                            if (dbfriend.getFrblack() == 0){
                                friendInfo.setBlack(false);
                            }else{
                                friendInfo.setBlack(true);
                            }
                            friendInfo.setUserFriendAlias(dbfriend.getUserFriendAlias());
                            friendInfo.setIcon(dbfriend.isIcon());
                            mfriendlist.add(friendInfo);
                        }else{
                            FriendInfo friendInfo = new FriendInfo();
                            friendInfo.setId(dbfriend.getIdStr());
                            friendInfo.setUserAccount(dbfriend.getUserAccount());
                            friendInfo.setUserEmail(dbfriend.getUserEmail());
                            friendInfo.setUserNickname(dbfriend.getUserNickname());
                            friendInfo.setUserFaceUrl(dbfriend.getUserFaceUrl());
                            friendInfo.setIdStr(dbfriend.getIdStr());
                            friendInfo.setRemarks(dbfriend.getRemarks());
                            friendInfo.setCreateTime(dbfriend.getCreateTime());
                            friendInfo.setUserSex(dbfriend.getUserSex());
                            friendInfo.setIsOnline("0");
                            friendInfo.setStatus(dbfriend.getStatus());
                            friendInfo.setBlack(dbfriend.getBlack());
                            friendInfo.setUserFriendAlias(dbfriend.getUserFriendAlias());
                            friendInfo.setIcon(dbfriend.isIcon());
                            mfriendlist.add(friendInfo);
                        }
                    }
                    MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().putFriends(mfriendlist);
                    // finish() after starting the portal keeps the splash out of the back stack.
                    startActivity(IntentFactory.createPortalIntent(AppStart.this));
                    finish();
                }
            } catch (Exception e) {
                Log.e(TAG,e.getMessage()+"自动登录异常");
                MyApplication.ZDDLstatue = false;
                startActivity(IntentFactory.createLoginIntent(AppStart.this));
                finish();
            }
        }else{
            // 没有缓存的登录信息，进入登录界面手动登录
            MyApplication.ZDDLstatue = false;
            startActivity(IntentFactory.createLoginIntent(AppStart.this));
            finish();
        }
    }

    @Override
    protected void configStatusBarTextColorDark() {

    }

    @Override
    protected void onResume() {
        // The flag is cleared before the check runs, so one setting triggers only one new
        // permission request. The finishing and destroyed test keeps the request from starting on
        // an activity that is going away.
        if(toOpenNotice) {
            toOpenNotice = false;

            if(!(this.isFinishing() || this.isDestroyed()))
                startCheckNoticePermission();
        }
        super.onResume();
    }
}
