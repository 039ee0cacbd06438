/*
 * Previews a music-video theme as an incoming-call show screen inside the generic fragment host
 * activity, and lets the user set it as their own show. onCreate reads the launch arguments and
 * closes the host when they cannot be previewed. onViewCreated either plays at once or starts a
 * download whose progress callbacks draw a loading overlay. When the download completes,
 * initThemeShowView removes that overlay and starts playback. The set button runs login, then
 * phone binding, then startSetShow, which hands the work to a presenter; lifecycle callbacks
 * pause, resume and release the player, the downloader and the presenter.
 */
package com.iflytek.kuyin.bizmvbase.showpreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.ConfirmSetShowWithRingDialog;
import com.iflytek.kuyin.bizmvbase.detail.ImageMvDownloadItem;
import com.iflytek.kuyin.bizmvbase.detail.MvDownloadItem;
import com.iflytek.kuyin.bizmvbase.detail.MvRingDownloadItem;
import com.iflytek.kuyin.bizmvbase.view.ThemeShowView;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.custom.ImmerseStatusBar;

import java.io.File;

/**
 * 预览上色
 */
public class ShowPreviewFragment extends BaseFragment implements View.OnClickListener, OnDownloadListener {

    private static final String TAG = "ShowPreviewFragment";

    /** 预览方式:本地上色 */
    public static final int PREVIEW_MODE_LOCAL_SHOW = 1;
    /** 预览方式:网络上色 */
    public static final int PREVIEW_MODE_NET_SHOW = 2;
    /** bundle: 预览方式 */
    public static final String BUNDLE_ARGUMENT_PREVIEW_MODE = "bundle_argument_preview_mode";

    /** bundle: mv详情 */
    private static final String BUNDLE_ARGUMENT_MV_DETAIL = "bundle_argument_mv_detail";
    /** bundle: 待上色手机号 */
    private static final String BUNDLE_ARGUMENT_PHONE_NUMBER = "bundle_argument_phone_number";
    /** 预览方式 */
    private int mPreviewMode = 0;
    /** 待上色手机号 */
    private String mPhoneNumber;
    /**
     * Required: onCreate closes the host activity when it is missing, and every later entry point
     * also returns early on null.
     */
    private MvDetail mMvDetail;
    private StatsEntryInfo mEntryInfo;
    private int mSortNo;
    private String mSsid;
    /**
     * True when the media is already on disk, so onViewCreated plays straight away instead of
     * calling downloadMv.
     */
    private boolean mHasDownload;
    /**
     * When true, the delayed reveal of the set button is skipped, so the button keeps the
     * visibility its layout gives it.
     */
    private boolean mFromMineTab;

    /**
     * Created only in startSetShow, after the user taps the set button and is logged in and bound;
     * until then onResume and onDestroy skip it.
     */
    private ShowPreviewPresenter mShowPreviewPresenter;
    private ThemeShowView mThemeShowView;
    private View mSettingBtn;
    private RelativeLayout mRootRlyt;
    private static final String BUNDLE_ARGUMENT_HASDOWNLOAD = "bundle_argument_hasdownload";
    private static final String BUNDLE_ARGUMENT_FROMMINETAB = "bundle_argument_fromminetab";

    /**
     * Request code shared by both the login flow and the phone-binding flow in
     * phoneLoginAndPreview.
     */
    private static final int REQUEST_CODE_LOGIN_AND_BIND = 100;

    /**
     * 启动上色预览界面
     * @param activity 上下文
     * @param phoneNumber 设置上色的手机号
     * @param mvDetail MV详情对象
     */
    public static void startPreviewActivity(Activity activity,int previewMode,
            String phoneNumber, MvDetail mvDetail,
            boolean hasDownload, boolean fromMineTab, StatsEntryInfo entryInfo, int sort, String ssid) {
        // The host is a generic activity that is told which fragment to show by class name; each
        // extra key must match the key that onCreate reads back from the arguments.
        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", ShowPreviewFragment.class.getName());
        intent.putExtra(BUNDLE_ARGUMENT_PREVIEW_MODE, previewMode);
        intent.putExtra(BUNDLE_ARGUMENT_MV_DETAIL, mvDetail);
        intent.putExtra(BUNDLE_ARGUMENT_HASDOWNLOAD, hasDownload);
        intent.putExtra(BUNDLE_ARGUMENT_FROMMINETAB, fromMineTab);
        intent.putExtra(BUNDLE_ARGUMENT_PHONE_NUMBER, phoneNumber);
        // These three keys are written as literals rather than constants, so they must be kept
        // identical to the literals in onCreate.
        intent.putExtra("bundle_argument_entry_stats", entryInfo);
        intent.putExtra("bundle_argument_sort_no", sort);
        intent.putExtra("bundle_argument_ssid", ssid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果此时有播放器音频，强制停止
        PlayerController.getInstance().forceStopPlayer();

        ImmerseStatusBar.transparencyBar(getActivity());
        Bundle bundle = getArguments();
        if(null != bundle){
            mPhoneNumber = bundle.getString(BUNDLE_ARGUMENT_PHONE_NUMBER);
            mPreviewMode = bundle.getInt(BUNDLE_ARGUMENT_PREVIEW_MODE);
            mMvDetail = (MvDetail) bundle.getSerializable(BUNDLE_ARGUMENT_MV_DETAIL);
            mEntryInfo = (StatsEntryInfo) bundle.getSerializable("bundle_argument_entry_stats");
            mSortNo = bundle.getInt("bundle_argument_sort_no");
            mSsid = bundle.getString("bundle_argument_ssid");
            mHasDownload = bundle.getBoolean(BUNDLE_ARGUMENT_HASDOWNLOAD);
            mFromMineTab = bundle.getBoolean(BUNDLE_ARGUMENT_FROMMINETAB);
        }
        //无法上色主题
        if ((mPreviewMode != PREVIEW_MODE_LOCAL_SHOW && mPreviewMode != PREVIEW_MODE_NET_SHOW) || mMvDetail == null) {
            // A mode other than 1 or 2 (including 0, which is what a missing argument yields) or a
            // missing detail closes the host activity.
            if(this.getActivity()!=null){
                this.getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent; this layout also serves as the container the loading overlay is
        // added to and removed from.
        mRootRlyt = (RelativeLayout) inflater.inflate(R.layout.biz_mv_show_preview_layout, null,false);
        mThemeShowView = (ThemeShowView) mRootRlyt.findViewById(R.id.preview_theme_view);
        //设为炫铃按钮
        mSettingBtn = mRootRlyt.findViewById(R.id.set_ring_tv);
        mSettingBtn.setOnClickListener(this);
        //非我的页进入时，延迟2秒显示设置按钮
        if(!mFromMineTab){
            // Posted through the inherited handler with a 2000 ms delay, so the button appears
            // only after the preview has been showing for a moment.
            mHandler.postDelayed(() -> {
                mSettingBtn.setVisibility(View.VISIBLE);
            }, 2000);
        }
        return  mRootRlyt;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //mv 详情为空
        if (mMvDetail == null) {

            return;
        }
        // When a download is started instead, playback begins later from onDownloadComplete, or
        // from onDownloadError when only the ring audio failed.
        if(mHasDownload){
            initThemeShowView();
        }else{
            downloadMv(getContext(),mMvDetail);
        }
    }

    /**
     * Reached from onViewCreated or from a download callback; the loading overlay is dropped first
     * so it does not sit on top of the playing theme.
     */
    private void initThemeShowView() {
        // 移除加载动画
        if(mLoadingView != null){
            mRootRlyt.removeView(mLoadingView);
            mLoadingView = null;
        }
        String audioPath = mMvDetail.getAudioLocalPath();
        //曲派、运营或用户上传视频主题，本地上色
        if(PREVIEW_MODE_LOCAL_SHOW == mPreviewMode && (mMvDetail.isQuPaiVideoType() || mMvDetail.isOperateOnlyVideoType() || mMvDetail.isUserUploadVideoType())) {
            //本地上色，视频自带音乐
            mThemeShowView.setVideoHasVol(true);
            // Local-mode video themes of these three kinds play the video's own soundtrack, so no
            // separate audio path is passed.
            audioPath = null;
        }
        // The caller name is the phone number only in net mode with a non-empty number, otherwise
        // the placeholder name. For example, net mode with an empty number shows the placeholder
        // with "正在呼叫", while local mode shows the placeholder with "北京". The close button finishes
        // the host.
        mThemeShowView.initAndPlay(PREVIEW_MODE_LOCAL_SHOW == mPreviewMode ? 1 :2,  audioPath, mMvDetail, PREVIEW_MODE_NET_SHOW == mPreviewMode && StringUtil.isNotEmpty(mPhoneNumber) ? mPhoneNumber : "小张", PREVIEW_MODE_NET_SHOW == mPreviewMode ? "正在呼叫" : "北京", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Pushes the close button down 30 dp, converted to pixels, below the transparent status
        // bar.
        mThemeShowView.setCloseBtnMarginTop(DisplayUtil.dip2px(30, getActivity()));
    }

    /** 标志 播放器 在activity onPause的时候是否在播放 */
    private boolean mIsPlayingWhenPause = false;

    @Override
    public void onResume() {
        super.onResume();
        if(mThemeShowView != null && mIsPlayingWhenPause){
            mThemeShowView.resumeAudio();
            mThemeShowView.startMultImage();
        }
        if(null != mShowPreviewPresenter){
            mShowPreviewPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mThemeShowView != null && mThemeShowView.isPlaying()){
            mIsPlayingWhenPause = true;
            mThemeShowView.pauseAudio();
            mThemeShowView.stopMultImage();
        }else {
            mIsPlayingWhenPause = false;
        }
    }

    @Override
    public void onDestroy() {
        // The view is released and the download cancelled before super.onDestroy, so no download
        // callback touches the views after teardown.
        if(mThemeShowView != null){
            mThemeShowView.onDestroy();
        }
        cancelDownload();
        if(null != mShowPreviewPresenter){
            mShowPreviewPresenter.onDestory();
        }
        super.onDestroy();
    }

    /** 下载器 */
    private MultiFileDownloader mFileDownloader;

    /**
     * When false, the ring audio is left out of both the image download list and the video
     * download list.
     */
    protected boolean mDownloadAudio = true;//需要下载炫铃

    /**
     * Builds the download list and starts it. For an image theme it creates one item per picture,
     * with the ring audio in the extra last slot; for example, 3 pictures plus audio gives an
     * array of 4 with the ring at index 3. For a video theme it downloads the video, plus the ring
     * audio when allowed. An empty picture list, or a theme that is neither image nor video,
     * starts nothing, so no callback arrives to init the view.
     */
    public void downloadMv(Context context,MvDetail mvDetail) {
        boolean needToast = false;
        if(mvDetail.isImageSrcType()){
            if(!ListUtils.isEmpty(mvDetail.picUrls)){
                //图片主题需要下载图片文件和炫铃音频文件，炫铃放在数组末尾
                IDownloadItem[] loadItems;
                String audioPlayUrl  = mvDetail.getAudiourl();
                if(mDownloadAudio && !TextUtils.isEmpty(audioPlayUrl)){
                    loadItems = new IDownloadItem[mvDetail.picUrls.size() + 1];
                    loadItems[mvDetail.picUrls.size()] = new MvRingDownloadItem(audioPlayUrl,mvDetail.getAudioOriginUrl());
                    File imageFile = new File(loadItems[mvDetail.picUrls.size()].getDestFileSavePath(), loadItems[mvDetail.picUrls.size()].getDestFileSaveName());
                    // The ring's own file is checked first; if it is already on disk, the loop
                    // below goes on to check the pictures.
                    needToast = !imageFile.exists();
                }else{
                    loadItems = new IDownloadItem[mvDetail.picUrls.size()];
                }
                for (int i = 0; i < mvDetail.picUrls.size(); i++) {
                    loadItems[i] = new ImageMvDownloadItem(mvDetail.id,mvDetail.picUrls.get(i));
                    // Once one missing file is found, the remaining existence checks are skipped.
                    if(!needToast){
                        File imageFile = new File(loadItems[i].getDestFileSavePath(), loadItems[i].getDestFileSaveName());
                        needToast = !imageFile.exists();
                    }
                }
                // The task is keyed by the theme id, with this fragment as the listener; the
                // handle is kept so cancelDownload can stop it.
                mFileDownloader = FileLoadAPI.getInstance().downLoad(mvDetail.id,this,loadItems);
            }else{
                Logger.log().e(TAG,"刷新: 图片地址列表为空");
            }
        }else if(mvDetail.isVideoSrcType()){

            IDownloadItem loadItem = new MvDownloadItem(mvDetail.id, mvDetail.url);
            File videoFile = new File(loadItem.getDestFileSavePath(), loadItem.getDestFileSaveName());
            needToast = !videoFile.exists();

            String audioPlayUrl = mvDetail.getAudiourl();
            if(mDownloadAudio && !TextUtils.isEmpty(audioPlayUrl)){
                MvRingDownloadItem mvRingDownloadItem = new MvRingDownloadItem(audioPlayUrl, mvDetail.getAudioOriginUrl());
                if(!needToast){
                    File audioFile = new File(mvRingDownloadItem.getDestFileSavePath(), mvRingDownloadItem.getDestFileSaveName());
                    needToast = !audioFile.exists();
                }
                mFileDownloader = FileLoadAPI.getInstance().downLoad(mvDetail.id, this, loadItem, mvRingDownloadItem);
            }else{
                mFileDownloader = FileLoadAPI.getInstance().downLoad(mvDetail.id, this, loadItem);
            }
        }
        // The toast appears at most once while the static flag stays set, and only when something
        // still needs fetching and the network type is reported as 0.
        if(needToast && !AppConfig.TOAST_WIFI_MV && NetWorkUtil.getNetWorkType(context) == 0) {
            Toast.makeText(context, "正在使用数据流量观看", Toast.LENGTH_SHORT).show();
            AppConfig.TOAST_WIFI_MV  = true;
        }
    }
    /** 取消下载 */
    void cancelDownload() {
        // Null-safe, because no downloader exists when mHasDownload was true or when the picture
        // list was empty.
        if (mFileDownloader != null) {
            mFileDownloader.cancel();
        }
    }
    /** 加载进度条界面 */
    private View mLoadingView;
    /** 加载百分比TV */
    private TextView mLoadProgressTV;
    /** 加载条 */
    private ProgressBar mLoadingBar;
    @Override
    public void onDownloadProgress(String id, long current, long total, long currentSpeed, IDownloadItem... items) {
        // The percentage is current / total × 100, with a total of 0 or less treated as 1. For
        // example, 512 of 1024 gives 50. The value is capped at 99, so the overlay never shows
        // 100%; completion is signalled by the overlay being removed.
        int progress = (int) (current  * 1.0f / (total <= 0? 1 : total) * 100);
        //预留一个百分点
        if(progress > 99){
            progress = 99;
        }
        // The overlay is built lazily on the first progress event and centred in the root;
        // initThemeShowView removes it and sets it back to null.
        if(mLoadingView == null){
            mLoadingView = View.inflate(getContext(), com.iflytek.lib.view.R.layout.lib_view_progress_layout,null);
            mLoadProgressTV = (TextView) mLoadingView.findViewById(com.iflytek.lib.view.R.id.load_progress_tv);
            mLoadingBar = (ProgressBar) mLoadingView.findViewById(com.iflytek.lib.view.R.id.load_bar);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRootRlyt.addView(mLoadingView,layoutParams);
        }
        mLoadingBar.setVisibility(View.VISIBLE);
        mLoadProgressTV.setText(progress + "%");
    }

    @Override
    public void onDownloadError(String id, int errCode, IDownloadItem... Items) {
        //主题图片/视频下载失败
        boolean hasError = false;
        // Failures of the ring item are ignored; any other item whose load state is -2 counts as a
        // failure.
        for(IDownloadItem item : Items){
            if(!(item instanceof MvRingDownloadItem)){//除了炫铃的回调，出现错误就进行报错
                hasError = hasError || item.getFileLoadState() == -2;
            }
        }
        if(hasError) {
            Toast.makeText(getContext(), "资源下载失败", Toast.LENGTH_SHORT).show();
        }else{
            // With no failing picture or video item, the error is handled as a completion, so the
            // theme still plays.
            onDownloadComplete(id, Items);//虽然炫铃下载失败,但是图片下载成功
        }
    }

    @Override
    public void onDownloadComplete(String fileURL, IDownloadItem... Items) {
        // Both arguments are ignored; playback always uses mMvDetail.
        initThemeShowView();
    }

    @Override
    public void onClick(View v) {
        if(v == mSettingBtn){
            phoneLoginAndPreview();
        }
    }

    /**
     * 手机登录和绑定，并设置上色
     */
    private void phoneLoginAndPreview(){
        //mv无法调用上色
        if (mMvDetail == null) {
            return;
        }
        // 未登录 先执行登录操作
        if (!UserMgr.getInstance().isLogin()) {
            if (null != Router.getInstance().getUserImpl()) {
                Router.getInstance().getUserImpl().goLogin((BaseActivity) getActivity(), true, REQUEST_CODE_LOGIN_AND_BIND, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        startSetShow();
                    }
                });
            }
        }
        // 未绑定 先执行绑定操作
        else if (!UserMgr.getInstance().hasPhoneNumber()) {
            if (null != Router.getInstance().getUserImpl()) {
                Router.getInstance().getUserImpl().goBindPhone((BaseActivity) getActivity(), false, false, REQUEST_CODE_LOGIN_AND_BIND, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        startSetShow();
                    }
                });
            }
        } else {
            startSetShow();
        }
    }
    /**
     * 开始执行上色操作
     */
    private void startSetShow() {
        //如果mv为空，则返回
        if(mMvDetail == null){
            return;
        }
        // A new presenter is built on each call; it is given the stats entry with code "0306"
        // together with the theme's name and id.
        mShowPreviewPresenter = new ShowPreviewPresenter(getContext(),this,mMvDetail);
        StatsEntryInfo entryInfo = new StatsEntryInfo("0306", mMvDetail.name, mMvDetail.id);
        mShowPreviewPresenter.setEntryInfo(entryInfo, 0L, null);

        // Local mode first asks through a dialog whether the ring should also be set, and passes
        // that choice as the boolean. Net mode sets the show at once. Both use the logged-in
        // user's number, not mPhoneNumber.
        if(PREVIEW_MODE_LOCAL_SHOW == mPreviewMode) {
            ConfirmSetShowWithRingDialog confirmSetShowWithRingDialog = new ConfirmSetShowWithRingDialog(getContext(), new ConfirmSetShowWithRingDialog.OnConfirmWithRingListener() {
                @Override
                public void onNoWithRing(ConfirmSetShowWithRingDialog dialog) {
                    mShowPreviewPresenter.setLocalShow(UserMgr.getInstance().getPhoneNumber(), mMvDetail, false, dialog);
                }

                @Override
                public void onWithRing(ConfirmSetShowWithRingDialog dialog) {
                    mShowPreviewPresenter.setLocalShow(UserMgr.getInstance().getPhoneNumber(), mMvDetail, true, dialog);
                }
            });
            confirmSetShowWithRingDialog.show();
        }else{
            mShowPreviewPresenter.setNetShow(UserMgr.getInstance().getPhoneNumber());
        }
    }

    @Override
    public String getTitle() {
        return "预览";
    }
}
