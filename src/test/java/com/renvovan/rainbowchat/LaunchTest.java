/*
 * Robolectric tests of the launcher splash activity, AppStart. Each test first writes a saved
 * login to preferences and LitePal rows (a cached roster user, groups, friends), then launches
 * AppStart and idles the main looper past the fade. It then checks which activity was started
 * next, and what the restore left behind: MyApplication's static fields, the IM manager's
 * providers and the switch-account table. The restore path needs both a saved login and a cached
 * user with the same login name; missing either one, the launch opens the login screen.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.renvovan.rainbowchat.bean.FriendInfo;
import com.renvovan.rainbowchat.bean.FriendInfoDB;
import com.renvovan.rainbowchat.bean.GroupInfo;
import com.renvovan.rainbowchat.bean.GroupInfoDB;
import com.renvovan.rainbowchat.bean.RosterElementEntity1DB;
import com.renvovan.rainbowchat.bean.switchAccountDB;
import com.renvovan.rainbowchat.logic.launch.AppStart;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.permission.PermissionManager;
import com.renvovan.rainbowchat.utils.MD5Util;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    /**
     * Builds AppStart from a MAIN/LAUNCHER intent and sets the task-root flag on its shadow before
     * setup(). The order matters because onCreate runs inside setup(), and a non-root start is
     * checked to finish without redirecting.
     */
    private AppStart launch(boolean taskRoot) {
        Intent i = new Intent(app, AppStart.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<AppStart> c = Robolectric.buildActivity(AppStart.class, i);
        shadowOf(c.get()).setIsTaskRoot(taskRoot);
        return c.setup().get();
    }

    /** Lets the 2 s fade end; the storage permission is then asked and, when granted, the splash redirects. */
    private String launchAndFinishSplash() {
        // With the permission granted up front, idling the looper alone reaches the redirect;
        // otherwise the test must answer onRequestPermissionsResult itself, as the first test
        // does.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart a = launch(true);
        // 2100 ms is 100 ms past the 2 s fade, so the delayed step has run by the time idleFor
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // started() is compared with class names and with null in these tests, so it gives the
        // started activity's class name, or null when none was started.
        return started(a);
    }

    /**
     * The launch finds this row by login name; the account equals the login name, and the token is
     * "tk-" + uid, so uid "400001" gives "tk-400001", the value checked later in AVATAR_TOKEN and
     * the socket manager.
     */
    private static void cacheUser(String loginName, String uid, String face) {
        RosterElementEntity1DB u = new RosterElementEntity1DB();
        u.setLoginName(loginName);
        u.setUserId(uid);
        u.setUserAccount(loginName);
        u.setUserFaceUrl(face);
        u.setToken("tk-" + uid);
        u.save();
    }

    /**
     * With FluentQuery's query, rows come back ordered by id, which index checks such as get(4)
     * rely on.
     */
    private static List<switchAccountDB> accounts() {
        return LitePal.where("uuid = ?", "com.yunyan.talk").find(switchAccountDB.class);
    }

    @Test
    public void savedLoginWithCachedUserIsRestoredAndOpensPortal() throws Exception {
        pointAt(serverLine());
        String line = serverLine().replace("127.0.0.1", "127.0.0.2");
        PreferencesToolkits.saveDefaultLoginName(app, new LoginInfoToSave("alice", "alice123", ""));
        PreferencesToolkits.saveLine(app, line);
        cacheUser("alice", "400001", "a.png");
        GroupInfoDB g = new GroupInfoDB();
        g.setUserid("400001");
        g.setG_id("g1");
        g.setGroupMaxCount(2000);
        // Taboo 1 is checked below to come back as isTaboo() true.
        g.setTaboo(1);
        g.save();
        FriendInfoDB blocked = new FriendInfoDB();
        blocked.setUserid("400001");
        blocked.setIdStr("400002");
        // Two friends are blacklisted by different fields, frblack 1 here and black true next;
        // both are expected back as isBlack(), so either field alone counts.
        blocked.setFrblack(1);
        blocked.save();
        FriendInfoDB byBlackField = new FriendInfoDB();
        byBlackField.setUserid("400001");
        byBlackField.setIdStr("400003");
        byBlackField.setBlack(true);
        byBlackField.save();

        AppStart a = launch(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // the storage permission is asked; a denial still goes on
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The storage request is answered with a denial, and the redirect to the portal is still
        // expected.
        a.onRequestPermissionsResult(PermissionManager.REQUEST_CODE_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(PortalActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        assertTrue(MyApplication.ZDDLstatue);
        assertEquals("tk-400001", MyApplication.AVATAR_TOKEN);
        assertEquals("400001", app.getIMClientManager().getLocalUserInfo().getIdStr());
        assertEquals("tk-400001", app.getSocketIoManger().loginToken);
        assertEquals(line, MyApplication.IM_SERVER_IP);
        // The HTTP roots are the saved line plus a suffix, for example line + "/api5001" and line
        // + "/api5002".
        assertEquals(line + "/api5001", MyApplication.HTTP_SERVER_ROOT_URL);
        assertEquals(line + "/api5002", MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP);
        List<GroupInfo> groups = app.getIMClientManager().getGroupsProvider().getGroupsListData(app, false).getDataList();
        assertEquals("g1", groups.get(0).getId());
        assertTrue(groups.get(0).isTaboo());
        List<FriendInfo> friends = app.getIMClientManager().getFriendsListProvider().getRosterData(app, false).getDataList();
        assertEquals(2, friends.size());
        assertTrue(friends.get(0).isBlack() && friends.get(1).isBlack());
        // Friends restored from the cache start with online status "0".
        assertEquals("0", friends.get(0).getIsOnline());
        List<switchAccountDB> rows = accounts();
        assertEquals(1, rows.size());
        // The account row stores MD5Util.encrypt of the plain password, not the password itself.
        assertEquals(MD5Util.encrypt("alice123"), rows.get(0).getUserPassword());
        // the device's info reached the server
        waitUntil(() -> ChatServerProcess.output().stream().anyMatch(l -> l.startsWith("DEVICE ")));
    }

    @Test
    public void withoutSavedLoginOrCachedUserTheLoginScreenOpens() {
        assertEquals(LoginActivity.class.getName(), launchAndFinishSplash());
        assertFalse(MyApplication.ZDDLstatue);

        // a saved login whose user is not cached: login screen, auto-login flag cleared
        PreferencesToolkits.saveDefaultLoginName(app, new LoginInfoToSave("bob", "bob123", ""));
        // A saved login with no cached user gives the login screen, and no account row is added.
        assertEquals(LoginActivity.class.getName(), launchAndFinishSplash());
        assertFalse(MyApplication.ZDDLstatue);
        assertTrue(accounts().isEmpty());
    }

    @Test
    public void switchAccountListIsAddedToRefreshedAndCapped() {
        PreferencesToolkits.saveDefaultLoginName(app, new LoginInfoToSave("alice", "alice123", ""));
        cacheUser("alice", "400001", "old.png");
        launchAndFinishSplash();
        assertEquals(1, accounts().size());

        // a known account only gets its avatar refreshed
        List<RosterElementEntity1DB> cached = LitePal.where("loginName = ?", "alice").find(RosterElementEntity1DB.class);
        cached.get(0).setUserFaceUrl("new.png");
        cached.get(0).update(cached.get(0).getId());
        // The password in preferences changes, but the stored row must keep the MD5 of "alice123";
        // for a known account only the avatar is refreshed.
        PreferencesToolkits.saveDefaultLoginName(app, new LoginInfoToSave("alice", "changed", ""));
        launchAndFinishSplash();
        assertEquals(1, accounts().size());
        assertEquals("new.png", accounts().get(0).getUserFaceUrl());
        assertEquals(MD5Util.encrypt("alice123"), accounts().get(0).getUserPassword());

        // new accounts are added up to five rows; past that nothing more is kept
        for (String name : new String[]{"u2", "u3", "u4", "u5", "u6", "u7"}) {
            cacheUser(name, name, "f.png");
            PreferencesToolkits.saveDefaultLoginName(app, new LoginInfoToSave(name, "pw", ""));
            launchAndFinishSplash();
        }
        // Seven distinct accounts were launched (alice, then u2 to u7); only the first five are
        // kept, so u6 and u7 are dropped and index 4 holds u5.
        assertEquals(5, accounts().size());
        assertEquals("u5", accounts().get(4).getUserAccount());
    }

    @Test
    public void aSecondLauncherStartEndsWithoutRedirecting() {
        PreferencesToolkits.saveDefaultLoginName(app, new LoginInfoToSave("alice", "alice123", ""));
        cacheUser("alice", "400001", "a.png");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Even with a saved login, a cached user and the permission granted, a non-root launch
        // finishes and starts nothing.
        AppStart second = launch(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(second.isFinishing());
        assertNull(started(second));
    }

    @Test
    public void theLoginScreenLogsInAndTheNextLaunchAutoLogsIn() throws Exception {
        pointAt(serverLine());
        assertEquals(LoginActivity.class.getName(), launchAndFinishSplash());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = l.findViewById(R.id.login_form_passwordEdit);
        ((EditText) l.findViewById(R.id.login_form_accountEdit)).setText("alice");
        password.setText("wrong");
        l.findViewById(R.id.login_form_loginBtn).performClick();
        // A wrong password shows the general failure toast, starts nothing and leaves the login
        // screen open.
        waitUntil(() -> app.getString(R.string.general_faild).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(l));
        assertFalse(l.isFinishing());

        password.setText("alice123");
        // Waits a second so the next click is not taken as part of the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        l.findViewById(R.id.login_form_loginBtn).performClick();
        waitUntil(() -> PortalActivity.class.getName().equals(started(l)));
        assertTrue(l.isFinishing());
        assertEquals("alice123", PreferencesToolkits.getDefaultLoginName(app).getLoginPsw());
        // The roster row with the server's token is written asynchronously after login, hence the
        // wait.
        waitUntil(() -> LitePal.where("loginName = ? and token = ?", "alice", "tk-400001-fb5c0172d3e9").find(RosterElementEntity1DB.class).size() == 1);

        // Clearing the in-memory user forces the next launch to restore it from preferences and
        // the cache, which shows that auto-login works.
        app.getIMClientManager().setLocalUserInfo(null);
        assertEquals(PortalActivity.class.getName(), launchAndFinishSplash());
        assertEquals("400001", app.getIMClientManager().getLocalUserInfo().getUserId());
    }
}
