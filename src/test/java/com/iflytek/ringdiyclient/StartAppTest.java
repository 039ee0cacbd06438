package com.iflytek.ringdiyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.ringdiyclient.splash.SplashActivity;
import com.iflytek.ringdiyclient.ui.HomeTabActivity;
import com.iflytek.ringdiyclient.ui.helper.HomeTabPageMgr;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the API stand-in on the app's port, the launcher Activity that the package manager resolves
 * from the manifest, the terms accepted, the home tabs. Prints the home's view tree and writes a screenshot
 * (target/start-home.png, or -Dstart.png=path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Before the Application is made, so its set-up requests reach the server.
        ApiStub.start(18087);
    }

    @AfterClass
    public static void stopServer() {
        ApiStub.stop();
    }

    private static Activity launch(Intent intent) throws Exception {
        System.out.println("start " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void launcherToHomeTabs() throws Exception {
        Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        shadowOf(Looper.getMainLooper()).idle();
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv);
        System.out.println("terms dialog: click " + ok.getText());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        Activity home = launch(shadowOf(splash).getNextStartedActivity());
        // The looper's clock is simulated but the server answers in real time: idle until the first tab's MVs are in.
        for (int i = 0; i < 100 && home.findViewById(R.id.mv_work_nm_tv) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = home.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        print(root, "", tree);
        System.out.print(tree);
        assertTrue(home instanceof HomeTabActivity);
        assertNotNull(home.findViewById(R.id.mv_work_nm_tv));
        // One tab in the bar for each page of tabpage_config whose class is in the program.
        assertEquals(new HomeTabPageMgr().startLoadConfig(home).size(),
                ((ViewGroup) home.findViewById(R.id.app_home_tab_bar)).getChildCount());

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File(System.getProperty("start.png", "target/start-home.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    private static void print(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // a generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append(v.isSelected() ? " [selected]" : "").append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
