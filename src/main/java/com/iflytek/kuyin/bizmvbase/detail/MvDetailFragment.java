/*
 * Shows MV details as a vertical pager with one page per item, opening at a passed position. The
 * items come from the list cached under CACHE_MVSIMPLE_LIST_KEY, or from a single item built from
 * the passed MV id. On each page change the previous page's holder is stopped and the new page is
 * bound. At either end, the drag distance recorded by a touch listener decides whether a "first"
 * or "last" toast is shown. The field mViewHolder holds the active page; lifecycle callbacks look
 * it up lazily and forward pause, resume and destroy to it. A local broadcast reports load-more
 * results, and a phone-state listener pauses video while a call rings.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.MvBroadCastMgr;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperManager;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.videoplayer.KYMediaManager;
import com.iflytek.kuyin.videoplayer.KYVideoPlayer;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.custom.ImmerseStatusBar;
import com.iflytek.lib.view.inter.IOnActivityResultAble;
import com.iflytek.lib.view.recyclerviewpager.RecyclerViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * MV详情列表页面
 *
 */
public class MvDetailFragment extends BaseFragment implements IOnActivityResultAble {

    public static final String BUNDLE_ARGUMENT_DEL_SUCCESS = "bundle_argument_del_success";
    public static final String BUNDLE_ARGUMENT_MV_FROM_CACHE = "bundle_argument_mv_from_cache";
    public static final String BUNDLE_ARGUMENT_MV_ID = "bundle_arg_mv_id";
    public static final String BUNDLE_ARGUMENT_MV_SHARE = "bundle_arg_mv_share";
    public static final String MV_SHOW_POSITION = "mv_show_position";
    public static final String BUNDLE_ARGUMENT_MV_SCENE = "bundle_argument_mv_scene";
    /**
     * Values accepted by goLeftOrRight; any other value makes that method do nothing.
     */
    public static final int TO_LEFT = 1;
    public static final int TO_RIGHT = 2;
    /**
     * RuntimeCacheMgr key for a Boolean telling whether more items can be loaded; OnPageChanged
     * and goLeftOrRight read it.
     */
    public static final String NO_MORE_FLAG = "no_more_flag";
    public static final String CACHE_MVSIMPLE_LIST_KEY = "cache_mvsiple_list_key";
    /**
     * Result extra that carries the pager position back to the calling activity when this screen
     * closes.
     */
    public static final String MVSIMPLE_POSITION = "mvsimple_position";
    public static final String LOAD_MORE_MV_SIMPLE = "com.iflytek.ringdiy.load_more_simple";
    public static final String BUNDLE_UPDATE_MV_RESULT = "com.iflytek.ringdiy.update_mv_result";
    /**
     * Action of the local broadcast handled by UpdateDetailReceiver; its Boolean extra
     * BUNDLE_UPDATE_MV_RESULT tells whether loading more succeeded.
     */
    public static final String UPDATE_MV_DETAIL_LIST = "com.iflytek.ringdiy.update_mv_detail_list";
    private static final String TAG = "MvDetailFragment";
    public static final String BUNDLE_MVLOADMORE_ID = "bundle_mv_loadmore_id";

    /**
     * Minimum vertical drag, in touch coordinates, before an end-of-list toast appears. For
     * example, down at 500 and up at 850 gives 350, which is at least 300, so the first-item toast
     * can show.
     */
    private static int CRITICAL_VALUE_SCROLL = 300;
    /**
     * Holder of the page currently treated as active; it is null until a page change or a
     * lifecycle callback resolves it.
     */
    private RecyclerView.ViewHolder mViewHolder;

    private MvDetailDataMgr mDataMgr;

    private Bundle mArguments;
    private boolean mIsFromCache;
    private int mMVScene;
    private String mMvLoadMoreId;
    private RecyclerViewPager mMvDetailVP;
    private MvDetailListAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private List<IAdAbleData> mAdDatas;
    private MvDetailListPresenter mPresenter;
    private UpdateDetailReceiver mUpdateReceiver;
    private boolean mNeedShare;
    //记录MV在Simple列表中的索引
    private int mPosition;
    //通话结束时是否恢复视频播放
    private boolean mResumePlayerOnCallIdle;
    /**
     * Y of the last ACTION_DOWN and ACTION_UP. Up minus down is positive when the finger moved
     * down, which is a pull toward earlier items.
     */
    private float mDownPosY, mUpPosY;
    private WeakReference<Context> weakReference;
    /**
     * Count of consecutive failed load-more broadcasts; it resets to 0 on success or after the
     * third failure.
     */
    private int mLoadMoreCount = 0;
    //监听电话
    private PhoneStateListener mListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                //TelephonyManager.CALL_STATE_IDLE 手机中通话处于空闲状态
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes only when the ringing branch paused playback itself, so a video the
                    // user had paused stays paused after the call.
                    if (mResumePlayerOnCallIdle) {
                        KYVideoPlayer.onResume();
                    }
                    break;
                //TelephonyManager.CALL_STATE_RINGING 手机中通话处于响铃状态
                case TelephonyManager.CALL_STATE_RINGING:
                    // The flag is rewritten on every ring, so a ring that finds nothing playing
                    // clears any earlier pause record.
                    if (KYMediaManager.instance().isPlaying()) {
                        KYVideoPlayer.onPause();
                        mResumePlayerOnCallIdle = true;
                    } else {
                        mResumePlayerOnCallIdle = false;
                    }
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmerseStatusBar.transparencyBar(getActivity());
        // Stops the shared audio player before any video page starts.
        PlayerController.getInstance().forceStopPlayer();
        // The background task reaches the context only through this weak reference.
        weakReference = new WeakReference<>(getContext());
        // Any exception thrown while registering the call listener is swallowed, so fragment
        // creation continues without call handling.
        CommonExecuter.run(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager manager = (TelephonyManager) weakReference.get().getSystemService(Context.TELEPHONY_SERVICE);
                    manager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {

                }
            }
        });
        //获取存在缓存中的MV列表
        mAdDatas = (List<IAdAbleData>) RuntimeCacheMgr.getInstance().get(CACHE_MVSIMPLE_LIST_KEY);
        // One data manager is shared by the presenter and the adapter.
        mDataMgr = new MvDetailDataMgr();
        mPresenter = new MvDetailListPresenter(mDataMgr);
        mArguments = getArguments();
        mNeedShare = mArguments.getBoolean(BUNDLE_ARGUMENT_MV_SHARE);
        // -1 marks a missing position; the fallback key below yields 0 when it is also absent.
        mPosition = mArguments.getInt(MV_SHOW_POSITION, -1);
        mIsFromCache = mArguments.getBoolean(BUNDLE_ARGUMENT_MV_FROM_CACHE, false);
        mMVScene = mArguments.getInt(BUNDLE_ARGUMENT_MV_SCENE, 0);
        mMvLoadMoreId = mArguments.getString(BUNDLE_MVLOADMORE_ID);
        //未传入显示位置时使用bundle_argument_sort_no
        if (mPosition == -1) {
            mPosition = mArguments.getInt("bundle_argument_sort_no");
        }
        // With no cached list, the pager holds one MVSimple carrying only the id argument, so
        // there is a single page.
        if (mAdDatas == null) {
            mAdDatas = new ArrayList<>();
            String mvId = mArguments.getString(BUNDLE_ARGUMENT_MV_ID);
            MVSimple mvSimple = new MVSimple();
            mvSimple.id = mvId;
            mAdDatas.add(mvSimple);
        }
        // This receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_MV_DETAIL_LIST);
        mUpdateReceiver = new UpdateDetailReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUpdateReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root is not attached to the container here.
        View view = inflater.inflate(R.layout.biz_mv_fragment_detailtemp, null);
        mMvDetailVP = (RecyclerViewPager) view.findViewById(R.id.mv_detail_vp);

        // The adapter receives the same list object as mAdDatas; the receiver later swaps both to
        // the cached list.
        mAdapter = new MvDetailListAdapter(getContext(), getActivity(), mAdDatas, mDataMgr,
                mPresenter, mStsLocInfo, mArguments, this, mIsFromCache, mNeedShare, mMVScene, mMvLoadMoreId);

        initViewPager();
        // Only records the down and up Y positions and returns false, so it never intercepts the
        // pager's own gestures.
        mMvDetailVP.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.log().e("llxuinter", "down");
                    mDownPosY = motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mUpPosY = motionEvent.getY();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        return view;
    }

    /**
     * 初始化ViewPager组件
     */
    protected void initViewPager() {
        // A vertical, non-reversed linear layout, so each item is a full page scrolled up or down.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMvDetailVP.buildDrawingCache();
        mMvDetailVP.setLayoutManager(layoutManager);
        mMvDetailVP.setTriggerOffset(0.25f);
        mMvDetailVP.setFlingFactor(0.25f);
        mMvDetailVP.setAdapter(mAdapter);
        // Sets the opening page to the passed index before the first layout.
        layoutManager.scrollToPosition(mPosition);
        mMvDetailVP.setLongClickable(true);
        mMvDetailVP.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });


        mMvDetailVP.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {


            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Page changes are handled only while NO_MORE_FLAG exists in the cache; without it
                // no page is stopped or rebound.
                if (RuntimeCacheMgr.getInstance().get(NO_MORE_FLAG) != null) {
                    boolean hasNoMore = (boolean) RuntimeCacheMgr.getInstance().get(NO_MORE_FLAG);
                    // Equal positions mean the drag snapped back to the same page. From here on
                    // only the last index falls through; other pages return, with a first-item
                    // toast at index 0 after a long downward drag.
                    if (oldPosition == newPosition) {
                        if (newPosition != mAdDatas.size() - 1) {
                            if (newPosition == 0) {
                                if (mUpPosY - mDownPosY >= CRITICAL_VALUE_SCROLL) {
                                    Toast.makeText(getContext(), "已是第一个作品", Toast.LENGTH_SHORT).show();
                                }
                            }
                            return;
                        }
                        // For cached lists, a snap-back on a last index other than 0 ends here; at
                        // index 0 (a single-item list) a long downward drag shows the first-item
                        // toast.
                        if (mIsFromCache) {
                            if (newPosition != 0) {
                                return;
                            } else {
                                if (mUpPosY - mDownPosY >= CRITICAL_VALUE_SCROLL) {
                                    Toast.makeText(getContext(), "已是第一个作品", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                        }

                        // With nothing more to load, a long upward drag shows the last-item toast.
                        // For example, with 5 items at index 4, down 900 and up 500 gives 400. If
                        // more can be loaded, control falls through and the same page is rebound.
                        if (hasNoMore) {
                            if (mDownPosY - mUpPosY >= CRITICAL_VALUE_SCROLL) {
                                Toast.makeText(getContext(), "已是最后一个作品", Toast.LENGTH_SHORT).show();
                            } else if (oldPosition == 0) {
                                if (mUpPosY - mDownPosY >= CRITICAL_VALUE_SCROLL) {
                                    Toast.makeText(getContext(), "已是第一个作品", Toast.LENGTH_SHORT).show();
                                }

                            }


                            return;
                        }
                    }

                    // When no holder is known, the old page's holder is used; if that view is
                    // gone, the first two attached children are stopped instead.
                    if (mViewHolder == null) {
                        View view = layoutManager.findViewByPosition(oldPosition);
                        if (view != null) {
                            mViewHolder = mMvDetailVP.getChildViewHolder(view);
                        } else {
                            View show = mMvDetailVP.getChildAt(0);
                            if (show != null) {
                                mViewHolder = mMvDetailVP.getChildViewHolder(show);
                                if (mViewHolder instanceof MvDetailVH) {
                                    ((MvDetailVH) mViewHolder).onDestroy();
                                }
                            }
                            View preview = mMvDetailVP.getChildAt(1);
                            if (preview != null) {
                                mViewHolder = mMvDetailVP.getChildViewHolder(preview);
                                if (mViewHolder instanceof MvDetailVH) {
                                    ((MvDetailVH) mViewHolder).onDestroy();
                                }
                            }
                        }

                    }

                    // Stops the previous page before binding the new one, so two pages do not play
                    // at once.
                    if (mViewHolder instanceof MvDetailVH) {
                        ((MvDetailVH) mViewHolder).onDestroy();
                    }
                    // If the new page is not laid out yet, mViewHolder keeps the holder that was
                    // just stopped.
                    View view = layoutManager.findViewByPosition(newPosition);
                    if (view != null) {
                        mViewHolder = mMvDetailVP.getChildViewHolder(view);
                        mAdapter.bindData(mViewHolder, newPosition, mIsFromCache);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resolves the current page's holder only when none is cached and the view for the current
        // position exists.
        if (mViewHolder == null && layoutManager != null && layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition()) != null
                && mMvDetailVP.getChildViewHolder(layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition())) != null) {
            mViewHolder = mMvDetailVP.getChildViewHolder(layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition()));
        }
        if (mViewHolder instanceof MvDetailVH) {
            ((MvDetailVH) mViewHolder).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns early when the base class reports no attached view or the pager is not built
        // yet.
        if (!isViewAttached()) {
            return;
        }
        if (mMvDetailVP == null || layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition());
        // The holder is resolved only when none is cached and a view exists at the current
        // position.
        if (mViewHolder == null && view != null && (layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition()) != null
                || mMvDetailVP.getChildViewHolder(view) != null)) {
            mViewHolder = mMvDetailVP.getChildViewHolder(view);
        }
        if (mViewHolder instanceof MvDetailVH) {
            ((MvDetailVH) mViewHolder).onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the list-update receiver and the load-more broadcast keyed by mMvLoadMoreId.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdateReceiver);
        MvBroadCastMgr.getInstance().unRegisterBroadcast(mMvLoadMoreId);
        try {
            // Stops call-state callbacks with LISTEN_NONE; exceptions here are ignored.
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onBackPressed() {
        // Stops the current page, returns its index as MVSIMPLE_POSITION with RESULT_OK, and
        // finishes the activity.
        if (mViewHolder == null) {
            View view = layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition());
            if (view != null) {
                mViewHolder = mMvDetailVP.getChildViewHolder(view);
            }
        }
        if (mViewHolder instanceof MvDetailVH) {
            ((MvDetailVH) mViewHolder).onDestroy();
        }
        Intent intent = new Intent();
        intent.putExtra(MVSIMPLE_POSITION, mMvDetailVP.getCurrentPosition());
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    /**
     * Fragment回到主页面
     */
    public void backToBefore() {
        onBackPressed();
        // Runs after finish, so this exit animation replaces the default transition.
        getActivity().overridePendingTransition(0, R.animator.biz_mv_detail_exit_anim);
    }

    /**
     * 跳转上一个或下一个
     *
     * @param type
     */
    public void goLeftOrRight(int type) {
        // Jumps one page without animation, then stops the holder found at the current position
        // and sets the adapter's mIsFromDialog flag.
        if (type == TO_LEFT) {
            int pos = mMvDetailVP.getCurrentPosition();
            if (mMvDetailVP.getCurrentPosition() == 0) {
                Toast.makeText(getContext(), "已是第一个作品", Toast.LENGTH_SHORT).show();
            } else {
                layoutManager.scrollToPosition(pos - 1);
                mViewHolder = mMvDetailVP.getChildViewHolder(layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition()));
                if (mViewHolder instanceof MvDetailVH) {
                    ((MvDetailVH) mViewHolder).onDestroy();
                }
                mAdapter.mIsFromDialog = true;
            }

        } else if (type == TO_RIGHT) {
            int pos = mMvDetailVP.getCurrentPosition();

            // At the last index nothing scrolls; the toast shows only when the cached flag says no
            // more items exist.
            if (pos == mAdDatas.size() - 1) {

                boolean hasNoMore = (boolean) RuntimeCacheMgr.getInstance().get(NO_MORE_FLAG);
                if (hasNoMore) {
                    Toast.makeText(getContext(), "已是最后一个作品", Toast.LENGTH_SHORT).show();

                }
            } else {
                layoutManager.scrollToPosition(pos + 1);
                mViewHolder = mMvDetailVP.getChildViewHolder(layoutManager.findViewByPosition(mMvDetailVP.getCurrentPosition()));
                if (mViewHolder instanceof MvDetailVH) {
                    ((MvDetailVH) mViewHolder).onDestroy();
                }
                mAdapter.mIsFromDialog = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Waits 800 ms and then checks whether the wallpaper service is running. If it is, the
        // wallpaper is saved, the success is reported and the result is recorded with code "0";
        // otherwise the result is recorded with code "4".
        if (requestCode == VideoWallPaperManager.REQUEST_CODE_SET_WALLPAPER) {

            mHandler.postDelayed(() -> {
                if (ProcessHelper.isServiceRunning(getContext(),
                        "com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperService")) {
                    if (mViewHolder instanceof MvDetailVH) {
                        MvDetail mvDetail = ((MvDetailVH) mViewHolder).getMVDetail();
                        if (mvDetail != null) {
                            Logger.log().e("cyli8", "视频壁纸设置成功,id=" + mvDetail.id);
                            WallpaperItem wallpaperItem = new WallpaperItem(mvDetail.id,
                                    mvDetail.getVideoPath(), mvDetail.simg, 0);
                            VideoWallPaperManager.saveUsingWallpaper(getActivity(), wallpaperItem);
                            MvDetailPresenter presenter = ((MvDetailVH) mViewHolder).getPresenter();
                            VideoWallPaperManager.wallPaperSetSuccess(getContext(), mvDetail, presenter);
                            if (presenter != null) {
                                presenter.optWallpaperResult(mvDetail, "0",
                                        "0");
                            }
                        }
                    }
                } else {
                    //取消视频壁纸操作记录结果
                    if (mViewHolder instanceof MvDetailVH) {
                        MvDetail mvDetail = ((MvDetailVH) mViewHolder).getMVDetail();
                        if (mvDetail != null) {
                            MvDetailPresenter presenter = ((MvDetailVH) mViewHolder).getPresenter();
                            if (presenter != null) {
                                presenter.optWallpaperResult(mvDetail, "4", "用户取消");
                            }
                        }
                    }

                }
            }, 800);

        }
    }


    /**
     * Handles the load-more result: on success it adopts the longer cached list; on failure it
     * asks the adapter to load again.
     */
    private class UpdateDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UPDATE_MV_DETAIL_LIST.equals(intent.getAction())) {
                boolean ret = intent.getBooleanExtra(BUNDLE_UPDATE_MV_RESULT, false);
                if (ret) {
                    mLoadMoreCount = 0;
                    List<IAdAbleData> simpleList = (List<IAdAbleData>) RuntimeCacheMgr.getInstance().get(CACHE_MVSIMPLE_LIST_KEY);
                    // Grows only when the cached list is longer, and requests the detail of the
                    // first new item. For example, old size 10 and new size 15 requests index 10.
                    if (simpleList.size() > mAdDatas.size()) {
                        IAdAbleData mvSimple = simpleList.get(mAdDatas.size());
                        if (mvSimple instanceof IMvResourceItem) {
                            mPresenter.requestDetail(((IMvResourceItem) mvSimple).getId());
                        }
                        mAdDatas = simpleList;
                    }
                    mAdapter.replaceData(mAdDatas);
                } else {
                    // Failures 1 and 2 trigger another load-more; failure 3 resets the count to 0
                    // without retrying.
                    mLoadMoreCount += 1;
                    if (mLoadMoreCount < 3) {
                        //加载更多失败时重新通知加载更多
                        mAdapter.notifyLoadMore();
                    } else {
                        mLoadMoreCount = 0;
                    }
                }
                Logger.log().e(TAG, "onLoadMore onReceive: 请求更多结果：" + ret + " simpleListSize:" + ListUtils.size(mAdDatas));
                // The loading status is cleared after every broadcast, whether it succeeded or
                // failed.
                mAdapter.setLoadMoreStatus(false);
            }
        }
    }
}
