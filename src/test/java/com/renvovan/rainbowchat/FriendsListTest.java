/*
 * Tests for the friends list screen. open logs in user 400001, seeds the friends provider and
 * builds FriendsListActivity; assertions then read its static views. rows() lays out the list and
 * joins each row's name and account, leaving out the header at child 0 and the footer at the last
 * child. The tests cover blacklist filtering, the friend count and new-friend badge, redraw
 * triggers, row and avatar taps, header and title-bar entries, and the gifts popup. Tests that
 * need replies point the app at the local chat server and poll with waitUntil.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.rainbowchat.bean.FriendInfo;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FindFriendActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendInfoActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.chat_friend.VerificationRemindersActivity;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;
import com.renvovan.rainbowchat.logic.search.searchActivity;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FriendsListTest extends AppTestBase {

    /**
     * The account is "acc" plus the uid, so the friend 400002 shows as "Bob/acc400002". The alias
     * and the black flag may be null; the tests treat a null black flag as not blacklisted.
     */
    static FriendInfo friend(String uid, String nickname, String alias, Boolean black) {
        FriendInfo f = new FriendInfo();
        f.setId(uid);
        f.setUserAccount("acc" + uid);
        f.setUserNickname(nickname);
        f.setUserFriendAlias(alias);
        f.setBlack(black);
        return f;
    }

    /**
     * Each call builds a new activity through setup, which runs create, start and resume. That
     * replaces the static views the tests read, so later assertions see the latest screen.
     */
    private ActivityController<FriendsListActivity> open(FriendInfo... friends) {
        login("400001", "alice", "tk-400001-fb5c0172d3e9");
        app.getIMClientManager().getFriendsListProvider().putFriends(new ArrayList<>(Arrays.asList(friends)));
        return Robolectric.buildActivity(FriendsListActivity.class).setup();
    }

    /** The texts of the friend rows (between the header and the footer). */
    private static String rows() {
        RecyclerView rv = FriendsListActivity.rosterListView;
        layout(rv);
        StringBuilder s = new StringBuilder();
        // Children 1 through count-2 are friend rows; with two friends there are four children, so
        // only children 1 and 2 are read.
        for (int i = 1; i < rv.getChildCount() - 1; i++) {
            View row = rv.getChildAt(i);
            s.append(((TextView) row.findViewById(R.id.roster_list_nicknameView)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.roster_list_mailView)).getText()).append(' ');
        }
        // trim drops the trailing space, so an empty list yields "".
        return s.toString().trim();
    }

    @Test
    public void listShowsFriendsCountAndBadgeAndRedrawsOnChanges() throws Exception {
        // A stored new-friend count of 2 for user 400001 makes the header badge visible when the
        // screen opens.
        PreferencesToolkits.saveNewFriendsNum(app, 2, "400001");
        open(friend("400002", "Bob", "Bobby", null), friend("400003", "Carol", null, false));
        // Bob has the alias "Bobby", which replaces his nickname; Carol has no alias, so her
        // nickname shows.
        assertEquals("Bobby/acc400002 Carol/acc400003", rows());
        assertEquals("2" + app.getString(R.string.friends), FriendsListActivity.tv_friend_number.getText().toString());
        assertEquals(View.VISIBLE, FriendsListActivity.viewtv_newfriends.getVisibility());

        // This copies the provider's current list, adds Dave and puts the list back. rows() then
        // shows the new last row without reopening the screen.
        ArrayList<FriendInfo> more = new ArrayList<>(app.getIMClientManager().getFriendsListProvider().getRosterData(app, false).getDataList());
        more.add(friend("400004", "Dave", null, false));
        app.getIMClientManager().getFriendsListProvider().putFriends(more);
        assertTrue(rows().endsWith("Dave/acc400004"));
        // an incoming message, a friend going online and the avatar broadcast each redraw the list
        final int[] redraws = {0};
        FriendsListActivity.rosterListView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        app.getIMClientManager().getTransDataListener().onMessageReceived(JSONObject.parseObject("{\"from\":\"400002\",\"type\":\"text\"}"));
        idle();
        RosterElementEntity.getLiveStatusChangeObs().update(null, "{\"type\":\"online\",\"userId\":\"400002\"}");
        app.sendBroadcast(new Intent(BroadcastToolKits.ACTION_RESET_GROUP_AVATAR_CACHE).setPackage(app.getPackageName()));
        idle();
        // The message, the online status update and the broadcast each notify the adapter once,
        // giving three.
        assertEquals(3, redraws[0]);

        // the avatars were asked for with the token
        pointAt(serverLine());
        open(friend("400002", "Bob", null, false));
        rows();
        waitUntil(() -> ChatServerProcess.output().stream().anyMatch(l -> l.contains("uavatar_d") && l.contains("200")));
    }

    @Test
    public void blacklistedFriendsAreHidden() {
        // Bob's black flag is true, so he is hidden; Carol's flag is null, so she is listed.
        ActivityController<FriendsListActivity> c = open(friend("400002", "Bob", null, true), friend("400003", "Carol", null, null));
        assertEquals("Carol/acc400003", rows());
        // the blacklisted friend unblocked meanwhile is listed again on return
        app.getIMClientManager().getFriendsListProvider().getRosterData(app, false).getDataList().get(0).setBlack(false);
        c.pause().resume();
        assertEquals("Bob/acc400002 Carol/acc400003", rows());
        open(friend("400002", "Bob", null, true), friend("400003", "Carol", null, true));
        assertEquals("", rows());
        open(friend("400002", "Bob", null, false), friend("400003", "Carol", null, false));
        assertEquals("Bob/acc400002 Carol/acc400003", rows());
    }

    @Test
    public void tappingARowOpensTheChatAndTheAvatarShowsTheFriendsInfo() throws Exception {
        // The avatar tap looks the friend up on the server, so the local server is needed here.
        pointAt(serverLine());
        FriendsListActivity a = open(friend("400002", "Bob", null, false)).get();
        layout(FriendsListActivity.rosterListView);
        // Child 1 is the first friend row, right after the header.
        View row = FriendsListActivity.rosterListView.getChildAt(1);
        row.findViewById(R.id.roster_list_gotochatFL).performClick();
        // The chat screen starts at once on the tap, so its intent is ready without waiting.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("400002", chat.getStringExtra("friendUid"));

        // The info screen starts only after the lookup replies, so the test polls; the lambda
        // stores the intent it finds.
        row.findViewById(R.id.roster_list_avatarView).performClick();
        final Intent[] info = new Intent[1];
        waitUntil(() -> (info[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(FriendInfoActivity.class.getName(), info[0].getComponent().getClassName());
        assertEquals("Bob", info[0].getStringExtra("userNickname"));

        // an unknown user: a failure toast
        FriendsListActivity b = open(friend("499999", "Nobody", null, false)).get();
        layout(FriendsListActivity.rosterListView);
        FriendsListActivity.rosterListView.getChildAt(1).findViewById(R.id.roster_list_avatarView).performClick();
        waitUntil(() -> app.getString(R.string.general_faild).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addSearchAndNewFriendEntriesOpenTheirScreens() {
        FriendsListActivity a = open(friend("400002", "Bob", null, false)).get();
        a.findViewById(R.id.iv_addfriend).performClick();
        assertEquals(FindFriendActivity.class.getName(), started(a));
        // The right title button opens a popup whose first item also leads to FindFriendActivity.
        a.getCustomeTitleBar().getRightGeneralButton().performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        assertEquals(FindFriendActivity.class.getName(), started(a));

        layout(FriendsListActivity.rosterListView);
        // Child 0 is the list header, which holds the search and new-friend entries.
        View header = FriendsListActivity.rosterListView.getChildAt(0);
        header.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(searchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("FRIENDLIST", search.getStringExtra("type"));

        // without the portal badge the count stays; with it the count is cleared
        PreferencesToolkits.saveNewFriendsNum(app, 3, "400001");
        header.findViewById(R.id.rl_addfl).performClick();
        assertEquals(VerificationRemindersActivity.class.getName(), started(a));
        assertEquals(3, PreferencesToolkits.getNewFriendsNum(app, "400001"));
        PortalActivity.main_alarms_list_item_flagNumViewfri = new TextView(a);
        a.findViewById(R.id.rl_addfl).performClick();
        assertEquals(VerificationRemindersActivity.class.getName(), started(a));
        assertEquals(0, PreferencesToolkits.getNewFriendsNum(app, "400001"));
        assertEquals(View.GONE, PortalActivity.main_alarms_list_item_flagNumViewfri.getVisibility());
    }

    @Test
    public void giftsPopupListsGiftsReloadsOnResultAndReceivedGiftsShow() throws Exception {
        pointAt(serverLine());
        ActivityController<FriendsListActivity> c = open(friend("400002", "Bob", null, false));
        FriendsListActivity a = c.get();
        // The left title button opens the gifts popup, which fills in two rows after the server
        // replies; the first row reads "Rose x5".
        a.getCustomeTitleBar().getLeftGeneralButton().performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        LinearLayout gifts = popup.getContentView().findViewById(R.id.gifts_popup_list);
        waitUntil(() -> gifts.getChildCount() == 2);
        assertEquals("Rose x5", ((TextView) gifts.getChildAt(0)).getText().toString());
        // The list is emptied first, so seeing two rows again proves that result code 1003 with
        // RESULT_OK reloaded it.
        gifts.removeAllViews();
        a.onActivityResult(1003, Activity.RESULT_OK, null);
        waitUntil(() -> gifts.getChildCount() == 2);

        // The app's own socket must be connected before Bob, logged in as 400002, sends a gift to
        // 400001. The toast shows Bob's name from the friends list.
        com.renvovan.rainbowchat.logic.alarm.AlarmsActivity.connectSocketIo1();
        waitUntil(() -> MyApplication.mSocket.connected());
        io.socket.client.Socket bob = PortalTest.otherClient("400002", "tk-400002-3571c7f8a4a1");
        waitUntil(bob::connected);
        bob.emit("message", new org.json.JSONObject().put("to", "400001").put("type", "gift").put("content", "rose"));
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("Bob sent you a gift: rose"));
        bob.close();
    }
}
