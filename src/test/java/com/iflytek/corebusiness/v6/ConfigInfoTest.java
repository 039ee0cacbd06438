/*
 * Seeds the legacy configuration in two places, a private SharedPreferences file and a private XML
 * file that are both named "config". It then calls ConfigInfo.load and checks the parsed account
 * fields and that the preferences were emptied.
 */
package com.iflytek.corebusiness.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.lib.basefunction.file.FolderMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigInfoTest {

    /** CORE-J23: the old private "config" file gives back the account and uid; the old "config" prefs are cleared. */
    @Test
    public void readsTheOldConfigFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FolderMgr.getInstance().init(context);
        // commit writes synchronously, so the entry exists before load runs; the key only serves
        // to prove the prefs get cleared.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        // openFileOutput writes into the app's private files directory under the same name
        // "config" that the loader reads.
        try (OutputStream out = context.openFileOutput("config", Context.MODE_PRIVATE)) {
            out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><config><accountinfo><id>7</id><caller>13912345678</caller>"
                    + "<opttype>2</opttype></accountinfo><uid>abc</uid></config>").getBytes("UTF-8"));
        }
        ConfigInfo info = ConfigInfo.load(context);
        assertEquals("7", info.getUserId());
        assertEquals("abc", info.getUid());
        // The caller number's middle four digits are masked: 13912345678 becomes 139****5678.
        assertEquals("139****5678", info.getNickName());
        // opttype 2 yields operator 2 and this company name.
        assertEquals("中国联通", info.getOptCompanyName());
        assertEquals(2, info.getOperator());
        assertTrue(context.getSharedPreferences("config", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
