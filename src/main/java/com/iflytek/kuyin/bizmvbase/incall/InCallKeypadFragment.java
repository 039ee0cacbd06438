/*
 * Provides the dial pad shown during a call. Each key touch plays a DTMF tone through
 * InCallKeypadPresenter, which echoes the digit back into the number field. Key ids and characters
 * are paired by index into a lookup map in onCreate, before onCreateView wires the touch
 * listeners.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.HashMap;

public class InCallKeypadFragment extends BaseFragment<InCallKeypadPresenter> implements View.OnTouchListener {

    /**
     * 拨号键盘id
     */
    private final int[] mKeypadResId = new int[]{
            R.id.one,
            R.id.two,
            R.id.three,
            R.id.four,
            R.id.five,
            R.id.six,
            R.id.seven,
            R.id.eight,
            R.id.nine,
            R.id.star,
            R.id.zero,
            R.id.pound
    };

    private final char[] mKeypadChar = new char[]{
            '1', '2', '3', '4',
            '5', '6', '7', '8',
            '9', '*', '0', '#'
    };

    /**
     * Built by initData from the two arrays and keyed by view id, so onTouch can map a touched key
     * to its character.
     */
    private final HashMap<Integer, Character> mKeypadIdChars = new HashMap<>();
    private EditText mSendKeyTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        for (int i = 0; i < mKeypadResId.length; i++) {
            mKeypadIdChars.put(mKeypadResId[i], mKeypadChar[i]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.biz_mv_fragment_incall_keypad, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        mSendKeyTv = (EditText) contentView.findViewById(R.id.incall_number);

        for (int id : mKeypadResId) {
            contentView.findViewById(id).setOnTouchListener(this);
        }
    }

    @Override
    public InCallKeypadPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        mPresenter = new InCallKeypadPresenter(getContext(), this);
        return mPresenter;
    }

    /**
     * 显示已发送的按键
     *
     * @param key
     */
    public void onUpdateSendKey(char key) {
        // Appends rather than replaces, so the field shows every digit sent while this view
        // exists.
        mSendKeyTv.append(String.valueOf(key));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int resId = v.getId();
        // Touches on views without a mapped id are left unhandled.
        if (!mKeypadIdChars.containsKey(resId)) return false;
        // Down starts the tone and up or cancel stops it, so the tone lasts while the finger is on
        // the key. Returning false leaves the event to the view's own touch handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPresenter.playDtmfTone(mKeypadIdChars.get(resId));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPresenter.stopDtmfTone();
                break;
        }
        return false;
    }

}
