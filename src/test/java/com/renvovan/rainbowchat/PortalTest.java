/*
 * Tests of the portal tab host and of the Socket.IO connection made by the messages tab, against
 * the local chat server. The portal starts each tab by intent; the test takes that intent from the
 * shadow and builds the activity itself. A second client made by otherClient logs in as another
 * user, and drives the presence and message events that observers registered on the app capture.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import io.socket.client.IO;
import io.socket.client.Socket;

public class PortalTest extends AppTestBase {

    /** A second Socket.IO client, logged in as another user of the stand-in. */
    static Socket otherClient(String uid, String token) throws Exception {
        IO.Options o = new IO.Options();
        // forceNew gives this client its own Socket.IO manager, so it does not share a connection
        // with the app's socket to the same URL; transports are limited to polling.
        o.forceNew = true;
        o.transports = new String[]{"polling"};
        java.util.Map<String, String> auth = new java.util.HashMap<>();
        auth.put("userId", uid);
        auth.put("token", token);
        // The userId and token go in the handshake's auth payload; the last test shows that the
        // server refuses a wrong token.
        o.auth = auth;
        Socket s = IO.socket(serverLine(), o);
        s.connect();
        return s;
    }

    @Test
    public void portalOpensMessagesTabWhoseSocketConnects() throws Exception {
        pointAt(serverLine());
        login("400001", "alice", "tk-400001-fb5c0172d3e9");
        // Set to true first so that the later check, that the messages tab's setup clears it,
        // means something.
        MyApplication.mSocketCS = true;
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // getNextStartedActivity consumes the intent, so the next call returns the tab started
        // after it.
        Intent tab = shadowOf(portal).getNextStartedActivity();
        assertEquals(AlarmsActivity.class.getName(), tab.getComponent().getClassName());

        // Robolectric does not run activities started by intent, so the captured tab is built by
        // hand.
        Robolectric.buildActivity(AlarmsActivity.class, tab).setup();
        assertFalse(MyApplication.mSocketCS);
        waitUntil(() -> MyApplication.mSocket.connected() && AlarmsActivity.tv_offlineMessage.getVisibility() == View.GONE);

        portal.findViewById(R.id.portal_tab_friends).performClick();
        tab = shadowOf(portal).getNextStartedActivity();
        assertEquals(FriendsListActivity.class.getName(), tab.getComponent().getClassName());
        // The friends tab is started with REORDER_TO_FRONT, which brings an existing instance
        // forward rather than stacking a new one.
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        portal.findViewById(R.id.portal_tab_groups).performClick();
        assertEquals(GroupsActivity.class.getName(), started(portal));
    }

    @Test
    public void socketRelaysMessagesAndPresenceAndRefusesABadToken() throws Exception {
        pointAt(serverLine());
        login("400001", "alice", "tk-400001-fb5c0172d3e9");
        Robolectric.buildActivity(AlarmsActivity.class).setup();
        AlarmsActivity.connectSocketIo1();
        waitUntil(() -> MyApplication.mSocket.connected());
        // One-element arrays act as holders that the callbacks can write, since the lambdas can
        // only capture final variables.
        final Object[] got = new Object[1];
        app.getIMClientManager().getTransDataListener().setAddMessagesObserver((o, data) -> got[0] = data);
        final Object[] presence = new Object[1];
        com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity.setLiveStatusChangeObs((o, data) -> presence[0] = data);

        Socket bob = otherClient("400002", "tk-400002-3571c7f8a4a1");
        waitUntil(() -> presence[0] != null);
        // Bob logging in must reach alice's presence observer as data containing "online".
        assertTrue(presence[0].toString().contains("online"));
        bob.emit("message", new JSONObject().put("to", "400001").put("type", "text").put("content", "hi alice"));
        waitUntil(() -> got[0] != null);
        assertTrue(got[0].toString().contains("hi alice"));
        // After the message arrives, the alarms provider holds the sender's entry at index 0.
        assertEquals(0, app.getIMClientManager().getAlarmsProvider().getAlarmIndex(4, "400002"));
        // Clears the holder so that the wait sees only the event caused by closing bob.
        presence[0] = null;
        bob.close();
        waitUntil(() -> presence[0] != null && presence[0].toString().contains("offline"));

        Socket intruder = otherClient("400002", "wrong");
        Thread.sleep(1500);
        // After 1.5 s, a client with a wrong token has still not connected.
        assertFalse(intruder.connected());
        intruder.close();
    }
}
