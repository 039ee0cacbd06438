/*
 * Message-board screen for one user, hosted by BaseTitleFragmentActivity through the intent from
 * getLeaveMsgBoardIntent. createPresenter reads the user id, the count and the ignore-count flag
 * from the arguments; getTitle and getResultIntent then use that count. Sending requires login,
 * strips leading and trailing newlines, and passes either a top-level message or a reply target to
 * the presenter. The presenter reports back through the ICommentView callbacks, which trigger an
 * auto refresh, adjust the count and title, and reset the reply state. The mBlockRefresh flag
 * makes the next pull-to-refresh start show without reloading through the base class.
 */
package com.iflytek.kuyin.bizuser.mainpage.messageboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizcomment.CommentAdapter;
import com.iflytek.kuyin.bizcomment.ICommentView;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.EditTextFilter;
import com.iflytek.lib.utility.SoftInputManager;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.custom.ResizeLayout;
import com.iflytek.lib.view.divider.HorizontalDividerItemDecoration;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.stats.StatsLocInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 留言板列表
 */
public class LeaveMsgBoardFragment extends BaseListFragment<LeaveMsgBoardPresenter>
        implements ICommentView, ResizeLayout.OnSizeChangedListener{
    private static final String TAG = "LeaveMsgBoardFragment";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_COMMENT_COUNT = "comment_count";
    /**
     * When this extra is true, the title never shows a count.
     */
    public static final String EXTRA_INGORE_COUNT = "ingore_count";
    /**
     * These four fields describe the reply target; all are null while writing a top-level message
     * and are reset after a successful send.
     */
    private String mReUserId;
    private String mReUserName;
    private String mReContent;
    private String mReId;
    private String mUsid;
    private boolean mIngoreCount;
    private long mCommentCount;
    private View mSendView;
    private EditText mInputEt;
    private View mInputLayout;
    private TextView mPrivateTv;
    private boolean mIsPrivate;
    /**
     * Recorded only once, on the first size change.
     */
    private int mInputHeight = 0;
    private boolean mBlockRefresh;
    /**
     * The list position scrolled to whenever the soft keyboard appears; it defaults to 0.
     */
    private int mRepliedPos;

    public static Intent getLeaveMsgBoardIntent(Context context, String usid,
                                                long leaveMsgCount, boolean isIngoreCount) {
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("activity_theme_white", true);
        intent.putExtra("fragment_class_name", LeaveMsgBoardFragment.class.getName());
        // A blank usid makes this method return null, so callers must handle a null intent.
        if (StringUtil.isEmptyOrWhiteBlack(usid)) {
            Logger.log().e(TAG, "usid不能传空");
            return null;
        } else {
            intent.putExtra(EXTRA_USER_ID, usid);
            intent.putExtra(EXTRA_COMMENT_COUNT, leaveMsgCount);
            intent.putExtra(EXTRA_INGORE_COUNT, isIngoreCount);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode lets ResizeLayout report keyboard show and hide as size changes, and the
        // hidden state keeps the keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_user_fragment_leave_msg_board;
    }

    @Override
    public String getTitle() {
        if (mIngoreCount) {
            return "留言";
        }
        // For example, 0 gives "留言", 5 gives "留言（5）", and 1000 gives the max-tip string instead of
        // a number.
        if (mCommentCount <= 0) {
            return "留言";
        } else if (mCommentCount <= 999) {
            return "留言（" + mCommentCount + "）";
        } else {
            return getString(R.string.biz_user_leavemsg_max_tip);
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        ResizeLayout rootLayout = (ResizeLayout) root.findViewById(R.id.root_layout);
        rootLayout.setOnSizeChangedListener(this);
        mSendView = root.findViewById(R.id.send_comment_tv);
        mSendView.setOnClickListener(this);
        mInputLayout = root.findViewById(R.id.input_llyt);
        mInputEt = (EditText) root.findViewById(R.id.input_et);
        // The filter is built with 2 and 200 and shows the max-length tip when input goes past its
        // limit.
        EditTextFilter filter = new EditTextFilter(mInputEt, getContext(), 2, 200);
        filter.setMaxTips(getString(R.string.biz_user_leavemsg_maxlength_input_tips));
        filter.setDoReg(false);
        mInputEt.setFilters(new InputFilter[]{filter});
        mPrivateTv = (TextView) root.findViewById(R.id.private_tv);
        mPrivateTv.setOnClickListener(this);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The flag is used up by one refresh start: that start skips the base class's reload and
        // clears the flag, so the next refresh behaves normally.
        if (mBlockRefresh) {
            mBlockRefresh = false;
        } else {
            super.onRefreshBegin(frame);
        }
    }

    @Override
    public LeaveMsgBoardPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo mainLocInfo) {
        // The user id and comment count come from the fragment's arguments.
        if (arguments != null) {
            mUsid = arguments.getString(EXTRA_USER_ID);
            mCommentCount = arguments.getLong(EXTRA_COMMENT_COUNT);
            mIngoreCount = arguments.getBoolean(EXTRA_INGORE_COUNT);
        }
        // The activity is passed in both as the Activity and as this ICommentView.
        return new LeaveMsgBoardPresenter(getActivity(), this,
                mUsid, this, mainLocInfo);
    }

    @Override
    public BaseListAdapter createAdapter(List data) {
        CommentAdapter adapter = new CommentAdapter(getContext(), data, mPresenter,
                getString(R.string.biz_user_leavemsg_aleady_deleted));
        //设置divider
        mDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawableProvider(adapter)
                .build();
        mRecyclerView.addItemDecoration(mDecoration);
        return adapter;
    }

    @Override
    public Intent getResultIntent() {
        Intent resultIntent = new Intent();
        // The caller reads this count back. UserMainPagePresenter uses it to update leaveMsgCount.
        resultIntent.putExtra(EXTRA_COMMENT_COUNT, mCommentCount);
        return resultIntent;
    }

    public void hideSoftInput() {
        SoftInputManager.hideSoftInput(mInputEt);
    }

    /******************ICommentView接口回调start****************************/

    @Override
    public void onCommentReleasing() {
        // The flag is set before autoRefresh runs, so the posted refresh only shows the indicator
        // while the presenter does the work.
        mBlockRefresh = true;
        mPtrFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onReleaseCommentSuccess() {
        //发布成功，重置回复状态
        mInputEt.setText("");
        mInputEt.setHint(R.string.biz_user_leavemsg_hint);
        mReId = null;
        mReUserId = null;
        mReUserName = null;
        mReContent = null;
        SoftInputManager.hideSoftInput(mInputEt);
        // refreshTitle makes the activity call getTitle again, so the incremented count shows at
        // once.
        mCommentCount++;
        BaseTitleFragmentActivity titleFragmentActivity = (BaseTitleFragmentActivity) getActivity();
        titleFragmentActivity.refreshTitle();
        moveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), 0);
        // Privacy goes back to public, and the toggle that a reply had hidden is shown again.
        switchPrivate(false);
        mPrivateTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReleaseCommentFailed(String message) {
        if (StringUtil.isNotEmpty(message)) {
            toast(message);
        } else {
            toast(R.string.biz_user_leavemsg_release_failed);
        }
        onNoRefresh();
    }

    @Override
    public void onCommentDeleting() {
        mBlockRefresh = true;
        mPtrFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onDeleteCommentSuccess() {
        toast(R.string.biz_user_leavemsg_delete_success);
        // The count never drops below zero, and the title is refreshed only when the count
        // actually changes.
        if (mCommentCount > 0) {
            mCommentCount--;
            BaseTitleFragmentActivity titleFragmentActivity = (BaseTitleFragmentActivity) getActivity();
            titleFragmentActivity.refreshTitle();
        }
    }

    @Override
    public void onDeleteCommentFailed(String message) {
        if (StringUtil.isNotEmpty(message)) {
            toast(message);
        } else {
            toast(R.string.biz_user_leavemsg_delete_failed);
        }
        onNoRefresh();
    }

    @Override
    public void refreshOnReply(Commentary data, int pos, boolean isReply) {
        // With isReply true, the target is the tapped item's reply fields (reid, reusid);
        // otherwise it is the comment itself (id, usid). Tapping the target that is already
        // selected only refocuses the input. A blank user id means the author cannot be replied
        // to.
        if (isReply) {
            if (StringUtil.isNotEmpty(mReId)
                    && mReId.equalsIgnoreCase(data.reid)) {
                setReplied(pos);
                return;
            }
            if (StringUtil.isEmptyOrWhiteBlack(data.reusid)) {
                toast(R.string.core_biz_user_unregister_noreplay);
                return;
            }
            // A new target clears the input, so text written for an earlier target is not sent to
            // this one.
            mReId = data.reid;
            mReUserId = data.reusid;
            mReUserName = data.reusername;
            mReContent = data.recontent;
            mInputEt.setText("");
        } else {
            if (StringUtil.isNotEmpty(mReId)
                    && mReId.equalsIgnoreCase(data.id)) {
                setReplied(pos);
                return;
            }
            if (StringUtil.isEmptyOrWhiteBlack(data.usid)) {
                toast(R.string.core_biz_user_unregister_noreplay);
                return;
            }
            mReId = data.id;
            mReUserId = data.usid;
            mReUserName = data.usrName;
            mReContent = data.content;
            mInputEt.setText("");
        }
        setReplied(pos);
        String hint = "回复" + mReUserName + "的留言：";
        mInputEt.setHint(hint);
        // A reply takes the privacy of the message it answers, and the toggle is hidden so the
        // reply cannot change it.
        if (data.isPrivate) {
            switchPrivate(true);
        } else {
            switchPrivate(false);
        }
        mPrivateTv.setVisibility(View.GONE);
    }

    /******************ICommentView接口回调end****************************/

    private void setReplied(int pos) {
        // Focuses the input and opens the keyboard; the saved position is what onSizeChanged
        // scrolls to once the keyboard shows.
        mInputEt.requestFocus();
        SoftInputManager.showSoftInput(getContext(), mInputEt);
        mRepliedPos = pos;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mSendView) {
            onClickSend();
        } else if (view == mPrivateTv) {
            switchPrivate(!mIsPrivate);
        }
    }

    private void onClickSend() {
        // When the user is not logged in, login is launched, and after RESULT_OK the method calls
        // itself again, so the typed text is sent without a second tap.
        if (!UserMgr.getInstance().isLogin()) {
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goLogin((BaseActivity) ContextHelper.converseActivityContext(getContext()),
                        false, 1,
                        new ActivityResultTask() {
                            @Override
                            public void execute(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    onClickSend();
                                }
                            }
                        });
            }
        } else {
            //发送评论(有可能是回复状态)
            String inputVal = mInputEt.getText().toString();
            StringBuilder contentSb = new StringBuilder(inputVal);
            //删除本段最后所有换行符
            int length = contentSb.length();
            // Only '\n' is stripped, first at the end and then at the start. For example,
            // "\n\nhi\n" becomes "hi". Input that is only spaces passes this step and is then
            // rejected as empty.
            while (length > 0 && contentSb.charAt(length - 1) == '\n') {
                contentSb = contentSb.delete(length - 1, length);
                length = contentSb.length();
            }
            //删除本段首部所有换行符
            while (length > 0 && contentSb.charAt(0) == '\n') {
                contentSb = contentSb.delete(0, 1);
                length = contentSb.length();
            }
            inputVal = contentSb.toString();
            if (StringUtil.isEmptyOrWhiteBlack(inputVal)) {
                toast(R.string.biz_user_leavemsg_content_empty);
            } else {
                // Set before the call so that the refresh the presenter triggers while releasing
                // is not reloaded by the base class.
                mBlockRefresh = true;
                // With no reply target, a top-level message is sent with all reply fields null.
                if (StringUtil.isEmptyOrWhiteBlack(mReUserId)) {
                    mPresenter.onClickReleaseComment(inputVal, null, null,
                            null, null, mIsPrivate);
                } else {
                    mPresenter.onClickReleaseComment(inputVal, mReContent, mReUserId,
                            mReUserName, mReId, mIsPrivate);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh, int orientation, boolean isKeyboardShow) {
        if (mInputHeight == 0) {
            mInputHeight = mInputEt.getHeight();
        }
        if (isKeyboardShow) {
            // Keeps the replied item visible above the keyboard; without a reply this scrolls to
            // position 0.
            moveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRepliedPos);
        }
    }

    public static void moveToPosition(LinearLayoutManager manager, int pos) {
        manager.scrollToPosition(pos);
    }

    private void switchPrivate(boolean isPrivate) {
        // Updates both the flag that onClickSend sends and the toggle's colour and lock icon.
        mIsPrivate = isPrivate;
        if (mIsPrivate) {
            mPrivateTv.setTextColor(getResources().getColor(R.color.biz_user_leave_msg_private_sel));
            Drawable privateDrawable = getResources().getDrawable(R.mipmap.biz_user_lock_sel);
            mPrivateTv.setCompoundDrawablesWithIntrinsicBounds(privateDrawable, null, null, null);
        } else {
            mPrivateTv.setTextColor(getResources().getColor(R.color.biz_user_leave_msg_private_nor));
            Drawable publicDrawable = getResources().getDrawable(R.mipmap.biz_user_lock_nor);
            mPrivateTv.setCompoundDrawablesWithIntrinsicBounds(publicDrawable, null, null, null);
        }
    }

    @Override
    protected void showFailedLayout(boolean show, int errorCode, String errorDesc) {
        if (show) {
            initFailedLayout();
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.setVisibility(View.GONE);
            }
            mFailedLLyt.setVisibility(View.VISIBLE);
            mFailedLLyt.setOnClickListener(this);
            Drawable drawableCompat = null;
            // Code -4 shows the empty-board tip, -2 the network-error tip, and any other code the
            // load-failed tip; a non-empty errorDesc replaces any of these texts.
            if (-4 == errorCode) {
                drawableCompat = getResources().getDrawable(R.mipmap.lib_view_no_comments);
                mEmptyTipsTv.setText(R.string.biz_user_leavemsg_empty);
            } else if (-2 == errorCode) {
                drawableCompat = getResources().getDrawable(R.mipmap.lib_view_icon_network_error);
                mEmptyTipsTv.setText(R.string.lib_view_net_fail_tip);
            } else {
                drawableCompat = getResources().getDrawable(R.mipmap.lib_view_icon_load_failed);
                mEmptyTipsTv.setText(R.string.lib_view_load_fail_tip);
            }
            if (StringUtil.isNotEmpty(errorDesc)) {
                mEmptyTipsTv.setText(errorDesc);
            }
            mEmptyTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableCompat, null, null);
            mEmptyBtn.setVisibility(View.GONE);
            /*清空界面数据的时候需要先解绑数据*/
            if (mAdapter != null) {
                mAdapter.replaceData(null);
            }
            if (mRecyclerView != null) {
                // After the list is cleared, hasMore is set back to true so that paging works
                // again once a retry loads data.
                mRecyclerView.setHasMore(true);
            }
        } else {
            // Hiding the failed layout brings the list back, and it null-checks because the failed
            // layout may never have been created.
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.setVisibility(View.VISIBLE);
            }
            if (mFailedLLyt != null) {
                mFailedLLyt.setVisibility(View.GONE);
            }
        }
    }
}
