/*
 * Tests for the groups list screen. open logs in user 400001, seeds the groups provider and builds
 * GroupsActivity. row(i) lays out the static groupListView and skips its header child, and badge
 * reads which big-group icon a row shows. The tests check row texts, the message-tone icon, the
 * badge bands by member limit, the empty-state and search entries, the reload after the create
 * screen answers, and group avatar URLs.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.rainbowchat.bean.GroupInfo;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.logic.search.searchActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class GroupsTest extends AppTestBase {

    /**
     * The gid goes into both id fields, and every group gets the same creation date. The picture
     * may be null, which the avatar URL test relies on.
     */
    static GroupInfo group(String gid, String name, int maxCount, String picture) {
        GroupInfo g = new GroupInfo();
        g.setG_id(gid);
        g.setId(gid);
        g.setGroupName(name);
        g.setGroupMaxCount(maxCount);
        g.setCreateTime("2024-01-12");
        g.setPicture(picture);
        return g;
    }

    private GroupsActivity open(GroupInfo... groups) {
        login("400001", "alice", "tk-400001-fb5c0172d3e9");
        app.getIMClientManager().getGroupsProvider().putGroups(new ArrayList<>(Arrays.asList(groups)));
        return Robolectric.buildActivity(GroupsActivity.class).setup().get();
    }

    /** Row i of the list (after its header). */
    private static View row(int i) {
        // i is shifted by one because child 0 is the header; each call lays the list out again so
        // the children exist.
        layout(GroupsActivity.groupListView);
        return GroupsActivity.groupListView.getChildAt(i + 1);
    }

    private static int badge(View row) {
        ImageView v = row.findViewById(R.id.iv_biggroup);
        // A hidden icon gives 0, which is never a valid resource id. Otherwise the result is the
        // drawable resource the icon was loaded from.
        return v.getVisibility() == View.VISIBLE ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void rowsShowNameTimeBadgeAndToneAndOpenTheGroupChat() {
        // The tone key is the prefix plus the gid and is set only for g2. So row 1 shows the
        // silent icon and row 0 does not; commit writes it before the screen reads it.
        app.getSharedPreferences(PreferencesToolkits.PREFS_NAME, 0).edit()
                .putBoolean(PreferencesToolkits.KEY_GROUP_MSG_TONE + "g2", true).commit();
        GroupsActivity a = open(group("g1", "Lounge", 2000, null), group("g2", "Hikers", 500, null));
        assertEquals("Lounge", ((TextView) row(0).findViewById(R.id.groupchat_groups_list_item_nameView)).getText().toString());
        // The creation time is shown after the created_on string and a full-width colon.
        assertEquals(app.getString(R.string.created_on) + "：2024-01-12",
                ((TextView) row(0).findViewById(R.id.groupchat_groups_list_item_createTimeView)).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.groupchat_groups_list_item_silentIconView).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.groupchat_groups_list_item_silentIconView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.groupchat_groups_list_view_addGroupLL).getVisibility());

        // Tapping the content area of row 1, which is g2, opens the group chat with that gid.
        row(1).findViewById(R.id.groupchat_groups_list_item_contentLL).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g2", chat.getStringExtra("gid"));
    }

    @Test
    public void bigGroupBadgeFollowsTheMaxCount() {
        // Each limit is a lower bound: 999 shows no badge, 1000 and 1500 show the 1000 badge, and
        // 2000, 5000 and 10000 show their own badges.
        open(group("a", "A", 999, null), group("b", "B", 1000, null), group("c", "C", 1500, null),
                group("d", "D", 2000, null), group("e", "E", 5000, null), group("f", "F", 10000, null));
        assertEquals(0, badge(row(0)));
        assertEquals(R.drawable.biggroup_1000, badge(row(1)));
        assertEquals(R.drawable.biggroup_1000, badge(row(2)));
        assertEquals(R.drawable.biggroup_2000, badge(row(3)));
        assertEquals(R.drawable.biggroup_5000, badge(row(4)));
        assertEquals(R.drawable.biggroup_10000, badge(row(5)));
    }

    @Test
    public void emptyStateCreateAndSearchEntries() {
        GroupsActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.groupchat_groups_list_view_addGroupLL).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_header).getVisibility());

        // Both the right title button and the new-group entry start GroupMemberActivity for a
        // result with the create request code.
        for (View v : new View[]{a.getCustomeTitleBar().getRightGeneralButton(), a.findViewById(R.id.rl_addfl)}) {
            v.performClick();
            ShadowActivity.IntentForResult create = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(GroupMemberActivity.class.getName(), create.intent.getComponent().getClassName());
            assertEquals(GroupsActivity.REQUEST_CODE_FOR_CREATE_GROUP, create.requestCode);
        }
        a.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(searchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("GROUPS", search.getStringExtra("type"));

        // a group made elsewhere shows once the create screen answers RESULT_OK
        ListView list = GroupsActivity.groupListView;
        app.getIMClientManager().getGroupsProvider().getGroupsListData(app, false).getDataList().add(group("g9", "New", 500, null));
        // ListView counts its header, so the empty list reports 1. Adding to the data directly
        // leaves the count unchanged until onActivityResult refreshes it to 2.
        assertEquals(1, list.getCount());
        a.onActivityResult(GroupsActivity.REQUEST_CODE_FOR_CREATE_GROUP, Activity.RESULT_OK, null);
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.groupchat_groups_list_view_addGroupLL).getVisibility());
    }

    @Test
    public void groupAvatarDownloadUrl() {
        // Before any login there is no user, and the URL comes back null.
        assertNull(GroupsActivity.getGroupAvatarDownloadURL(app, "g1"));
        login("400001", "alice", "tk");
        app.getIMClientManager().getGroupsProvider().putGroups(new ArrayList<>(Arrays.asList(group("g1", "A", 500, "p1.png"))));
        // The root here is the default set by resetState through pointAt.
        String root = MyApplication.BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT;
        // g1 has a stored picture, so its file name is used. g2 is not in the list, so the name
        // falls back to the gid plus ".jpg".
        assertEquals(root + "?action=gavartar_d&user_uid=400001&file_name=p1.png", GroupsActivity.getGroupAvatarDownloadURL(app, "g1"));
        assertEquals(root + "?action=gavartar_d&user_uid=400001&file_name=g2.jpg", GroupsActivity.getGroupAvatarDownloadURL(app, "g2"));
    }
}
