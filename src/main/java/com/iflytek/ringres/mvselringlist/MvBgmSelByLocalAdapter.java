/*
 * Extends the shared local-audio list adapter for background-music selection by marking the chosen
 * entry. The base class binds each row as usual, and this subclass then sets the row background
 * from the item's mSelect flag.
 */
package com.iflytek.ringres.mvselringlist;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioAdapter;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioHolder;

import java.util.ArrayList;

public class MvBgmSelByLocalAdapter extends LocalAudioAdapter implements IPlayStatusChange {

    public MvBgmSelByLocalAdapter(Context context, ArrayList<LocalAudioInfo> list, OnLocalAudioItemListener listener, RecyclerView recyclerView) {
        super(context, list, listener, recyclerView);
    }

    @Override
    public void onBindViewHolder(LocalAudioHolder holder, int position) {
        // The base binding runs first, so the background set below is the last change to the row.
        super.onBindViewHolder(holder, position);
        // mAudioInfos is the base adapter's list, so position indexes the same item the base class
        // just bound.
        LocalAudioInfo localAudioInfo = mAudioInfos.get(position);
        // highlight the selected item
        if (localAudioInfo.mSelect) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lib_view_bg_activity));
        } else {
            // Setting the background in both branches matters because holders are reused;
            // otherwise a recycled row could keep the highlight of an item shown there earlier.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }
}
