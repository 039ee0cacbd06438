package com.iflytek.kuyin.bizdiyring;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.ringdiyclient.ui.CreateFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The host's part in the ring-making tests: audio files, the create tab and its pages, the save page's set-ring dialog. */
public final class DiyTestHost {
    private DiyTestHost() {
    }

    /** An ADTS AAC file (44.1 kHz, mono) of n frames of 100 bytes; frame i has global gain i % 200. */
    public static byte[] writeAdts(File file, int n) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            byte[] f = new byte[100];
            int g = i % 200;
            byte[] head = {(byte) 0xff, (byte) 0xf1, 0x50, 0x40, (byte) (100 >> 3), (byte) ((100 & 7) << 5 | 0x1f),
                    (byte) 0xfc, (byte) (g >> 7), (byte) ((g & 0x7f) << 1)};
            System.arraycopy(head, 0, f, 0, head.length);
            out.write(f);
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
        return out.toByteArray();
    }

    /** The home's create tab: its fragment by class name, as the tab config names it. */
    public static BaseTitleFragmentActivity createTab() {
        return UserTestHost.page(CreateFragment.class, null);
    }

    /** A tap on an entry of the create tab opens its page. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T fromCreateTab(int entry) throws ClassNotFoundException {
        BaseTitleFragmentActivity tab = createTab();
        tab.findViewById(entry).performClick();
        Intent page = shadowOf(tab).getNextStartedActivity();
        return (T) Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page)
                .setup().get();
    }

    /** The save page's "set as ring", "来电铃声" (with the settings permission granted), until the phone has a ringtone. */
    public static void setAsRingtone(Activity save) throws InterruptedException {
        shadowOf(save.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        save.findViewById(R.id.save_setring_tv).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.opt_list_view);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View item = options.getAdapter().getView(i, null, options);
            if ("来电铃声".equals(((TextView) item.findViewById(R.id.tv_set_diy)).getText().toString())) {
                item.performClick();
            }
        }
        UserTestHost.await(() -> RingtoneManager.getActualDefaultRingtoneUri(save, RingtoneManager.TYPE_RINGTONE) != null);
    }
}
