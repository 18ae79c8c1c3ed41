/*
 * Tests of switchAccountsActivity, which lists saved accounts from switchAccountDB and logs in as
 * the one tapped. account() writes a row with the MD5 of a plain password, and open() points at
 * the local server, logs in alice and builds the screen. row() lays the list out so that its row
 * views exist. A switch only succeeds when the stored hash matches the server's password; a
 * failure shows the general failure toast, and the footer row logs out.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.rainbowchat.bean.RosterElementEntity1DB;
import com.renvovan.rainbowchat.bean.switchAccountDB;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;
import com.renvovan.rainbowchat.logic.more.switchAccountsActivity;
import com.renvovan.rainbowchat.utils.MD5Util;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SwitchAccountsTest extends AppTestBase {

    /**
     * Uses the same uuid value that LaunchTest's accounts() reads, and sets idStr to the account
     * name.
     */
    private static void account(String account, String plainPassword) {
        switchAccountDB db = new switchAccountDB();
        db.setUuid("com.yunyan.talk");
        db.setUserAccount(account);
        db.setIdStr(account);
        db.setUserPassword(MD5Util.encrypt(plainPassword));
        db.save();
    }

    private switchAccountsActivity open() throws Exception {
        pointAt(serverLine());
        login("400001", "alice", "tk-400001-fb5c0172d3e9");
        return Robolectric.buildActivity(switchAccountsActivity.class).setup().get();
    }

    private static View row(switchAccountsActivity a, int i) {
        ListView list = a.findViewById(R.id.accounts_list_listView);
        // Forces measure and layout so that getChildAt returns row views; before layout, a
        // ListView has no children.
        layout(list);
        return list.getChildAt(i);
    }

    @Test
    public void listsTheNewestFiveAndSwitchesToAnotherAccount() throws Exception {
        for (String a : new String[]{"old1", "old2", "carol", "dave", "alice"})
            account(a, "x");
        account("bob", "bob123");
        // Seven rows are saved; the list shows the newest five (carol, dave, alice, bob, eve) plus
        // one more row for the footer, so old1 and old2 drop out.
        account("eve", "x");
        switchAccountsActivity a = open();
        assertEquals(5 + 1, ((ListView) a.findViewById(R.id.accounts_list_listView)).getCount());
        assertEquals("carol", ((TextView) row(a, 0).findViewById(R.id.roster_list_nicknameView)).getText().toString());
        // Alice, the logged-in user, sits at row 2 and is the only one marked current.
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.tv_current_login).getVisibility());
        assertEquals(View.GONE, row(a, 3).findViewById(R.id.tv_current_login).getVisibility());

        // the current account: nothing happens
        row(a, 2).findViewById(R.id.roster_list_gotochatFL).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("400001", app.getIMClientManager().getLocalUserInfo().getUserId());

        // Bob's stored hash matches the server's password for him, so the switch reaches the
        // portal, replaces the token and user, reloads friends and groups, caches bob's roster row
        // and closes the progress dialog.
        row(a, 3).findViewById(R.id.roster_list_gotochatFL).performClick();
        waitUntil(() -> PortalActivity.class.getName().equals(started(a)));
        assertTrue(a.isFinishing());
        assertEquals("bob", PreferencesToolkits.getDefaultLoginName(app).getLoginName());
        assertEquals("tk-400002-3571c7f8a4a1", MyApplication.AVATAR_TOKEN);
        assertEquals("400002", app.getIMClientManager().getLocalUserInfo().getId());
        assertEquals("400002", app.getSocketIoManger().loginUserId);
        assertTrue(MyApplication.mSocketCS);
        assertFalse(app.getIMClientManager().getFriendsListProvider().getRosterData(app, false).getDataList().isEmpty());
        assertFalse(app.getIMClientManager().getGroupsProvider().getGroupsListData(app, false).getDataList().isEmpty());
        assertEquals(1, LitePal.where("loginName = ?", "bob").find(RosterElementEntity1DB.class).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noReplyOrAWrongPasswordShowsTheFailureAndTheFooterLogsOut() throws Exception {
        account("alice", "x");
        account("bob", "not-bobs");
        switchAccountsActivity b = open();
        // Repoints after open() to port 1, where no server is expected, so the switch request gets
        // no reply.
        pointAt("http://127.0.0.1:1");
        row(b, 1).findViewById(R.id.roster_list_gotochatFL).performClick();
        waitUntil(() -> app.getString(R.string.general_faild).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clears the toast so that the next wait needs a new failure toast, not this one.
        ShadowToast.reset();

        // open() repoints to the working server; bob's stored hash comes from "not-bobs", so the
        // server refuses it.
        switchAccountsActivity a = open();
        row(a, 1).findViewById(R.id.roster_list_gotochatFL).performClick();
        waitUntil(() -> app.getString(R.string.general_faild).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(a));

        // Row 2 is the footer after alice and bob; it logs out, clears the saved login, opens the
        // login screen and finishes this one.
        row(a, 2).findViewById(R.id.ll_switchaccounts).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getIMClientManager().getLocalUserInfo());
        assertNull(PreferencesToolkits.getDefaultLoginName(app));
        assertTrue(a.isFinishing());
    }
}
