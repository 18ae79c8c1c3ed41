/*
 * Robolectric tests for the About and account-cancellation screens. They click views, then inspect
 * the intents each screen starts through its activity shadow. Results that come from background
 * requests are awaited with waitUntil, or with a sleep followed by idle. The tests that need
 * replies first point the app at a server line.
 */
package com.renvovan.rainbowchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvovan.rainbowchat.bean.LoginInfo3;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;
import com.renvovan.rainbowchat.logic.more.AboutActivity;
import com.renvovan.rainbowchat.logic.more.AccountCancleActivity;
import com.renvovan.rainbowchat.logic.more.CommonWebActivity2;
import com.renvovan.rainbowchat.logic.more.SendMailActivity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.MD5Util;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutAndCancellationTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next screen
     * the activity started.
     */
    private static Intent web(android.app.Activity a, int buttonId) {
        a.findViewById(buttonId).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebActivity2.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Checks the version text, the email that arrives later, the three web pages, the mail screen
     * and the three share choosers. It then opens the terms page itself.
     */
    @Test
    public void aboutShowsVersionAndEmailAndOpensItsPages() throws Exception {
        pointAt(serverLine());
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0(1)", ((TextView) a.findViewById(R.id.main_about_versionView)).getText().toString());
        TextView email = a.findViewById(R.id.tv_email);
        // The email text is filled in after a background reply, so the test waits for it instead
        // of asserting at once.
        waitUntil(() -> "support@chat.example".equals(email.getText().toString()));

        Intent terms = web(a, R.id.main_about_terms_conditions);
        assertEquals("https://api.chatapp.example/agreement_en.html", terms.getStringExtra("url"));
        assertEquals("Term and conditions", terms.getStringExtra("title"));
        Intent privacy = web(a, R.id.main_about_privacy_policy);
        assertEquals("https://api.chatapp.example/privacy_en.html", privacy.getStringExtra("url"));
        Intent site = web(a, R.id.main_about_official_website);
        assertEquals(a.getString(R.string.main_about_official_website), site.getStringExtra("title"));
        // The default is true, so this assertion fails if the extra is missing and not only if it
        // is true.
        assertFalse(site.getBooleanExtra("isPdfResource", true));
        a.findViewById(R.id.main_about_mail).performClick();
        assertEquals(SendMailActivity.class.getName(), started(a));
        for (int share : new int[]{R.id.main_about_facebook, R.id.main_about_twitter, R.id.main_about_tumblr}) {
            a.findViewById(share).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Each share button starts a chooser whose wrapped intent has type text/plain.
            assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }

        // the web screen shows its title and loads its url
        CommonWebActivity2 w = Robolectric.buildActivity(CommonWebActivity2.class, terms).setup().get();
        // The title is read from child 2 of the custom title bar. Changing the order of that bar's
        // children breaks this check.
        assertEquals("Term and conditions", ((TextView) w.getCustomeTitleBar().getChildAt(2)).getText().toString());
        assertEquals(terms.getStringExtra("url"), shadowOf((WebView) w.findViewById(R.id.common_web_view)).getLastLoadedUrl());
    }

    /**
     * Points at a local address on port 9, where the request is expected to fail. After a sleep
     * and an idle, the email text must be unchanged.
     */
    @Test
    public void aboutKeepsItsEmailTextWhenTheServerCannotBeReached() throws Exception {
        pointAt("http://127.0.0.1:9");
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView email = a.findViewById(R.id.tv_email);
        String before = email.getText().toString();
        Thread.sleep(500);
        idle();
        assertEquals(before, email.getText().toString());
    }

    /**
     * The default locale is restored in the finally block so that later tests are not affected.
     * zh-TW is expected to count as Chinese here. By contrast,
     * LaguageHelper.isChinese_SimplifiedChinese returns false for it, because its country is TW
     * and it has no Hans script.
     */
    @Test
    public void chineseLanguageCheck() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertTrue(AboutActivity.isChineseLanguage());
            Locale.setDefault(Locale.UK);
            assertFalse(AboutActivity.isChineseLanguage());
        } finally {
            Locale.setDefault(saved);
        }
    }

    /**
     * Ticking the box makes submit clickable with the highlighted background, and unticking
     * reverses both. getCreatedFromResId tells which drawable resource is shown. The terms link
     * opens the cancellation page, and the back row finishes the screen.
     */
    @Test
    public void agreementBoxControlsSubmitAndTermsAndBackWork() {
        AccountCancleActivity a = Robolectric.buildActivity(AccountCancleActivity.class).setup().get();
        CheckBox agree = a.findViewById(R.id.register_form_agreeLisenseCb);
        Button submit = a.findViewById(R.id.login_form_submigBtn);
        agree.setChecked(true);
        assertTrue(submit.isClickable());
        assertEquals(R.drawable.common_login_btn_bgh, shadowOf(submit.getBackground()).getCreatedFromResId());
        agree.setChecked(false);
        assertFalse(submit.isClickable());
        assertEquals(R.drawable.common_login_btn_bg, shadowOf(submit.getBackground()).getCreatedFromResId());

        Intent terms = web(a, R.id.register_form_to_clause);
        assertEquals("https://api.chatapp.example/cancellation_en.html", terms.getStringExtra("url"));
        assertEquals(a.getString(R.string.account_cancellation_instructions_title), terms.getStringExtra("title"));
        a.findViewById(R.id.ll_finish).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Runs three phases. A click while unticked shows no toast. A ticked click with a mismatching
     * token shows the failure toast, keeps the screen open and starts nothing. A click with the
     * token set finishes the screen, opens login and removes the saved login.
     */
    @Test
    public void submitCancelsTheAccountOnlyWhenTickedAndToastsAFailure() throws Exception {
        pointAt(serverLine());
        login("400004", "dave", "not-daves-token");
        AccountCancleActivity a = Robolectric.buildActivity(AccountCancleActivity.class).setup().get();
        Button submit = a.findViewById(R.id.login_form_submigBtn);
        submit.performClick();
        Thread.sleep(500);
        idle();
        assertNull(ShadowToast.getLatestToast());

        ((CheckBox) a.findViewById(R.id.register_form_agreeLisenseCb)).setChecked(true);
        // Advances the main looper clock by one second, which is longer than the 800 ms within
        // which ToolKits.fastClickChecked ignores taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        submit.performClick();
        waitUntil(() -> a.getString(R.string.general_faild).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(started(a));

        PreferencesToolkits.saveDefaultLoginName(app, new LoginInfoToSave("dave", "dave123", ""));
        // HttpRestHelper.send puts this field into the authorization header of the next request.
        MyApplication.AVATAR_TOKEN = "tk-400004-b87003236af2";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        submit.performClick();
        waitUntil(() -> LoginActivity.class.getName().equals(started(a)));
        assertTrue(a.isFinishing());
        assertNull(PreferencesToolkits.getDefaultLoginName(app));
        LoginInfo3 li = new LoginInfo3();
        li.setUsername("dave");
        // The password is sent as the MD5 hex of the plain text, matching what a real login sends.
        li.setPassword(MD5Util.encrypt("dave123"));
        // After cancellation, a login with the same credentials must not get a reply containing
        // the "200" code.
        assertFalse(HttpRestHelper.submitLoginToServer(li).getReturnValue().toString().contains("\"200\""));
    }
}
