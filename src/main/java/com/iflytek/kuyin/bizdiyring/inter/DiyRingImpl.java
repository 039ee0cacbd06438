/*
 * Opens BaseTitleFragmentActivity hosting a fragment chosen by the path. An empty or null path
 * opens the local-audio picker. Any other path opens the cut screen directly with a LocalAudioInfo
 * built from that path. The stats entry goes to both screens, while type is passed only along with
 * a path.
 */
package com.iflytek.kuyin.bizdiyring.inter;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.corebusiness.inter.IDiyRing;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.editring.EditRingFragment;
import com.iflytek.kuyin.bizdiyring.editring.selectaudio.EditSelectLocalAudioFragment;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import java.io.File;

/**
 * The ring-making module for other modules (Router IDiyRing): without a path the local-audio
 * picker opens first, otherwise the cut screen with that file.
 */
public class DiyRingImpl implements IDiyRing {
    @Override
    public void startEditRing(BaseActivity activity, int type, String path, StatsEntryInfo entryInfo) {
        Intent intent = new Intent(activity, BaseTitleFragmentActivity.class);
        intent.putExtra("statsentryinfo", entryInfo);
        if (TextUtils.isEmpty(path)) {
            intent.putExtra("fragment_class_name", EditSelectLocalAudioFragment.class.getName());
        } else {
            // Only the path is known here, so the name shown on the cut screen is the file name,
            // extension included.
            LocalAudioInfo audioInfo = new LocalAudioInfo();
            audioInfo.setPath(path);
            audioInfo.setName(new File(path).getName());
            intent.putExtra("fragment_class_name", EditRingFragment.class.getName());
            intent.putExtra("arg_audioinfo", audioInfo);
            intent.putExtra("from_type", type);
        }
        activity.startActivity(intent);
    }
}
