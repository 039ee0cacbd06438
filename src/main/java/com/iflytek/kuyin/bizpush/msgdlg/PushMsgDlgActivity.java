/*
 * Reads the PushMessage from the intent extra, fills in the dialog's title and text, and closes on
 * the OK tap. The extra must be present, because message is used without a null check.
 */
package com.iflytek.kuyin.bizpush.msgdlg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.corebusiness.helper.GotoPushMsgActivityMgr;
import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.kuyin.bizpush.R;
import com.iflytek.lib.utility.StringUtil;

/**
 * A push message shown as a dialog: its title (the body's, else the default title of its subtype) and text.
 */
public class PushMsgDlgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessage message = (PushMessage) getIntent().getSerializableExtra(PushMessage.EXTRA_PUSH_MESSAGE);
        setContentView(R.layout.biz_push_msg_dlg);
        // The title is body.title when the body has a non-empty one, else the default title for
        // mst. The text is body.text whenever a body exists, even if empty, else content.
        String title = message.body != null && StringUtil.isNotEmpty(message.body.title) ? message.body.title
                : GotoPushMsgActivityMgr.getMessageTitle(message.mst);
        ((TextView) findViewById(R.id.biz_push_msg_title_tv)).setText(title);
        ((TextView) findViewById(R.id.biz_push_msg_text_tv)).setText(message.body != null ? message.body.text : message.content);
        findViewById(R.id.biz_push_msg_ok_tv).setOnClickListener(v -> finish());
    }
}
