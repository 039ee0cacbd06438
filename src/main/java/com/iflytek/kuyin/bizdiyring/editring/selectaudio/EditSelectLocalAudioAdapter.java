/*
 * Lists local audio for the edit-ring audio picker, reusing the base local audio adapter's rows
 * and binding. After the base binding it tints each row by its selection flag, so the chosen item
 * stands out against the activity background color.
 */
package com.iflytek.kuyin.bizdiyring.editring.selectaudio;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioAdapter;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioHolder;

import java.util.ArrayList;

/**
 * 描述: 本地音频列表适配器
 */
public class EditSelectLocalAudioAdapter extends LocalAudioAdapter implements IPlayStatusChange {

    public EditSelectLocalAudioAdapter(Context context, ArrayList<LocalAudioInfo> data,
                                       OnLocalAudioItemListener onItemListener, RecyclerView recyclerView) {
        super(context, data, onItemListener, recyclerView);
    }

    @Override
    public void onBindViewHolder(LocalAudioHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Both branches set a background because recycled holders keep their last color, and
        // without the else branch a reused row would still look selected.
        if (mAudioInfos.get(position).mSelect) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lib_view_bg_activity));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }
}
