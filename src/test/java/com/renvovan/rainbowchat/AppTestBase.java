/*
 * A Robolectric JUnit base class that the app's screen tests extend. Before each test it puts the
 * static flags, socket, cached views and server roots on MyApplication and two activities back to
 * a known state. After each test it closes any socket a test opened. Tests that need real replies
 * call pointAt(serverLine()), which starts the local chat server on first use and reuses it while
 * port stays set. The remaining helpers log a user in, run the main looper, poll a condition
 * against a deadline, read the next started screen and give views a fixed size.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvovan.rainbowchat.bean.RosterElementEntity1;
import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resets the app's static state before each test and starts the chat server stand-in once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Zero means no server has been started yet; serverLine sets it from ChatServerProcess.start
     * and returns the same address on later calls.
     */
    protected static int port;
    protected MyApplication app;

    /** The stand-in's line address (started on first use). */
    protected static String serverLine() throws IOException {
        if (port == 0) port = ChatServerProcess.start();
        return "http://127.0.0.1:" + port;
    }

    @Before
    public void resetState() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // These fields are static, so they outlive a single test; without this reset a socket,
        // flag or view from an earlier test would leak into the next one.
        MyApplication.appHearthCheckFlag = 1;
        MyApplication.mSocketCS = false;
        MyApplication.mSocket = null;
        MyApplication.ZDDLstatue = false;
        MyApplication.GroupsList = MyApplication.FriendList = false;
        MyApplication.AVATAR_TOKEN = "";
        // Tests rely on this badge view starting out null, because the new-friends entry behaves
        // differently when it is set.
        PortalActivity.main_alarms_list_item_flagNumViewfri = null;
        AlarmsActivity.tv_offlineMessage = null;
        // This default root lets URL-building code run without a server; tests that need replies
        // call pointAt again with the local server.
        pointAt("https://line1.server.example");
    }

    @After
    public void closeSocket() {
        if (MyApplication.mSocket != null) MyApplication.mSocket.close();
    }

    protected static void pointAt(String line) {
        MyApplication.IM_SERVER_IP = line;
        MyApplication.HTTP_SERVER_ROOT_URL = line + "/api5001";
        MyApplication.HTTP_SERVER_ROOT_URL_BIGGROUP = line + "/api5002";
        MyApplication.BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT = line + "/api5001/download";
    }

    /** Makes this user the logged-in one, as a login does. */
    protected RosterElementEntity1 login(String uid, String account, String token) {
        // The uid goes into all three id fields, so whichever one the app reads holds the same
        // value.
        RosterElementEntity1 u = new RosterElementEntity1();
        u.setId(uid);
        u.setUserId(uid);
        u.setIdStr(uid);
        u.setUserAccount(account);
        u.setToken(token);
        app.getIMClientManager().setLocalUserInfo(u);
        MyApplication.AVATAR_TOKEN = token;
        return u;
    }

    protected static void idle() {
        // This runs only the tasks already due on the paused main looper; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the condition holds (15 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The condition is checked after every idle and before the deadline, so a result that
        // arrives just in time still passes. The 25 ms sleep gives background threads time to post
        // their results.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The class name of the next screen the activity started, or null. */
    protected static String started(Activity a) {
        // Robolectric removes the intent it returns, so each call yields the next started screen,
        // or null once none remain.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    protected static void layout(View v) {
        // The exact 480×4000 size makes the list lay out a child for every row of a short list, so
        // getChildAt can reach them all.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }
}
