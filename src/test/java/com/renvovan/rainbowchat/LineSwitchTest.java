/*
 * Tests of LineSwichDialog, which opens when iv_line is tapped on the friends or groups screen.
 * Checking a row and pressing the yes button saves the line in preferences, re-derives
 * IM_SERVER_IP and the HTTP roots in MyApplication, and replaces the Socket.IO socket.
 * AlarmsActivity is built first because its static tv_offlineMessage shows the reconnect state.
 * The server list from app.getUserServerUrls() arrives asynchronously after the dialog first
 * opens; without a reachable server, built-in hosts are used instead.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.utils.LineSwichDialog;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import io.socket.client.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LineSwitchTest extends AppTestBase {

    /**
     * Relies on the click showing the dialog at once, so the latest dialog is the one just opened.
     */
    private LineSwichDialog tapLine(Activity a) {
        a.findViewById(R.id.iv_line).performClick();
        return (LineSwichDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Logs in, then builds AlarmsActivity so that its static offline label and connectSocketIo1
     * exist for the later checks.
     */
    private void openAlarmsScreen() {
        login("400001", "alice", "tk-400001-fb5c0172d3e9");
        Robolectric.buildActivity(AlarmsActivity.class).setup();
    }

    @Test
    public void friendsScreenSwitchesToAServerLineAndReconnects() throws Exception {
        String line = serverLine();
        pointAt(line);
        openAlarmsScreen();
        AlarmsActivity.connectSocketIo1();
        // Keeps the first socket so the test can later show that switching lines created a new
        // one.
        Socket old = MyApplication.mSocket;
        FriendsListActivity a = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        tapLine(a);
        waitUntil(() -> app.getUserServerUrls() != null);
        // Saves list entry 3 as the line and reopens the dialog; entry n goes with checkbox n in
        // these checks, so cbLine3 must be checked.
        PreferencesToolkits.saveLine(app, app.getUserServerUrls().get(3).getPingUrl());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // taps close together are one
        LineSwichDialog d = tapLine(a);
        assertTrue(d.getCbLine3().isChecked());
        waitUntil(() -> d.getTv_line4().getText().toString().endsWith("ms") && !d.getTv_line4().getText().toString().startsWith("-"));

        d.getRl_line2().performClick();
        // Checking one row unchecks the one before, so exactly one line stays selected.
        assertTrue(d.getCbLine2().isChecked() && !d.getCbLine3().isChecked());
        d.findViewById(R.id.line_dialog_yes).performClick();
        String chosen = app.getUserServerUrls().get(2).getPingUrl();
        assertEquals(chosen, PreferencesToolkits.getLine(app));
        assertEquals(chosen, MyApplication.IM_SERVER_IP);
        // The ping URL becomes the IM root and the saved line, the entry's API URL becomes the
        // HTTP root, and the big-group root is the ping URL plus "/api5002".
        assertEquals(app.getUserServerUrls().get(2).getApiUrl(), MyApplication.HTTP_SERVER_ROOT_URL);
        assertEquals(chosen + "/api5002", MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP);
        assertTrue(chosen.contains("127.0.0.3"));
        // The offline label shows right after the switch, then the test waits until the new socket
        // connects and the label hides.
        assertEquals(View.VISIBLE, AlarmsActivity.tv_offlineMessage.getVisibility());
        assertNotSame(old, MyApplication.mSocket);
        waitUntil(() -> MyApplication.mSocket.connected() && AlarmsActivity.tv_offlineMessage.getVisibility() == View.GONE);
    }

    @Test
    public void withNoSavedLineTheFetchedListRepointsTheRoots() throws Exception {
        pointAt(serverLine());
        openAlarmsScreen();
        LineSwichDialog d = tapLine(Robolectric.buildActivity(FriendsListActivity.class).setup().get());
        assertTrue(d.getCbLine1().isChecked());
        waitUntil(() -> app.getUserServerUrls() != null && app.getUserServerUrls().stream().anyMatch(u ->
                u.getPingUrl().equals(MyApplication.IM_SERVER_IP) && u.getApiUrl().equals(MyApplication.HTTP_SERVER_ROOT_URL)));
    }

    @Test
    public void withoutAServerListTheBuiltInHostsAreUsed() {
        openAlarmsScreen();
        FriendsListActivity f = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        LineSwichDialog d = tapLine(f);
        d.getRl_line4().performClick();
        d.findViewById(R.id.line_dialog_yes).performClick();
        assertEquals("line4.server.example", PreferencesToolkits.getLine(app));
        assertEquals("https://line4.server.example/api5001", MyApplication.HTTP_SERVER_ROOT_URL);
        assertNotNull(MyApplication.mSocket);

        // no socket (dropped, or never opened): Sure still reconnects
        MyApplication.mSocket.close();
        // Drops the socket so that the next confirmation must build a new one rather than reuse
        // it.
        MyApplication.mSocket = null;
        GroupsActivity g = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        d = tapLine(g);
        assertTrue(d.getCbLine1().isChecked());
        d.getRl_line3().performClick();
        d.findViewById(R.id.line_dialog_yes).performClick();
        assertEquals("gate3.example", PreferencesToolkits.getLine(app));
        assertEquals("https://gate3.example", MyApplication.IM_SERVER_IP);
        assertEquals("https://gate3.example/api5002", MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP);
        assertEquals(View.VISIBLE, AlarmsActivity.tv_offlineMessage.getVisibility());
        assertNotNull(MyApplication.mSocket);
    }
}
