package com.renvovan.rainbowchat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renvovan.rainbowchat.logic.launch.AppStart;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (not part of the default test run): Robolectric hosts the app. It launches AppStart as the
 * launcher does, lets the splash finish, follows each screen the app starts, prints its name and saves a PNG of it
 * under target/screens/. -Dchat.server=http://127.0.0.1:PORT points the app at the chat server stand-in;
 * -Dlogin=ACCOUNT:PASSWORD logs in at the Login screen as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartExample {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // the user allows storage access when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next = new Intent(RuntimeEnvironment.getApplication(), AppStart.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int n = 1; next != null && n <= 5; n++) {
            Class<Activity> screenClass = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            save(screen, n);
            if (screen instanceof LoginActivity && System.getProperty("login") != null) {
                // the user types the account and password and taps log in, then waits for the portal
                String[] login = System.getProperty("login").split(":", 2);
                ((EditText) screen.findViewById(R.id.login_form_accountEdit)).setText(login[0]);
                ((EditText) screen.findViewById(R.id.login_form_passwordEdit)).setText(login[1]);
                screen.findViewById(R.id.login_form_loginBtn).performClick();
                for (long end = System.currentTimeMillis() + 15000; !screen.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50))
                    shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void save(Activity screen, int n) throws Exception {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + n + ": " + screen.getClass().getSimpleName() + " -> " + file.getPath());
    }
}
