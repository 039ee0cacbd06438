/*
 * Drives the save screen for a user-made ring: it plays the local audio file, collects title,
 * description and visibility, and turns one of three actions (post, set as color ring, create MV)
 * into an upload-then-save sequence. Each action first sends the user through login or phone
 * binding as needed, then records mSaveType and either uploads the file, sends the save request
 * when an upload URL already exists, or goes straight to the follow-up step when a work id exists
 * and the MD5 of name, description and visibility matches the last accepted save. Upload success
 * feeds doSaveRequest, whose answer arrives in onResponse or onRequestFailed, and both branch on
 * mSaveType. Player callbacks only mirror play state to the view.
 */
package com.iflytek.kuyin.bizdiyring.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.audioPlayer.OnPlayerControllerListener;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.savering.request.SaveRingRequestParams;
import com.iflytek.corebusiness.request.savering.request.SaveRingResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.upload.OSSUploadHelper;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizringbase.colorring.ColorRingSetActivity;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingRequestHelper;
import com.iflytek.kuyin.service.entity.SaveRingRequestProtobuf;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.MD5Helper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Description : 铃声保存逻辑
 */

public class SaveRingWorkPresenter implements IPlayStatusChange, OnPlayerControllerListener,
		SaveSetRingDialog.OnSaveSetRingDlgListener, OnRequestListener<BaseResult> {


	/**
	 * Dialog type ids passed to the view's onShowWaitingDlg and handed back to cancelDlg to decide
	 * which pending work to cancel.
	 */
	public static final int WAITINGDLG_UPLOAD = 1;
	public static final int WAITINGDLG_SAVE = 2;
	/**
	 * Request codes for the login and bind-phone screens; their results come back through the
	 * ActivityResultTask callbacks, not through these codes.
	 */
	private static final int REQUEST_CODE_LOGIN = 1;
	private static final int REQUEST_CODE_BIND = 2;
	/**
	 * Values kept in mSaveType; after a save they choose the follow-up step in onResponse and the
	 * failure toast in every failure path.
	 */
	private static final int SAVE_POST = 1;
	private static final int SAVE_SETCOLORRING = 2;
	private static final int SAVE_CREATEMV = 3;
	private Context mContext;

	private SaveRingWorkParam mSaveWorkParam;
	private StatsEntryInfo mStatsEntryInfo;
	private OSSUploadHelper mUploadHelper;
	private BaseRequest mPostRequest;
	private ISaveRingWorkView mSaveRingWorkViewImpl;
	private SaveSetRingDialog mSetRingDlg;
	//资源相关数据
	private RingResItem mRingResItem;
	/**
	 * Random UUID with dashes removed, made once per presenter and mixed into the stid of every
	 * save request it sends.
	 */
	private String mWorkUUID;
	/**
	 * Set when the upload succeeds; once non-empty, later actions skip the upload and only send
	 * the save request.
	 */
	private String mWorkUrl;
	/**
	 * Server id from the last successful save; together with mParamMd5Str it decides whether
	 * another save request is needed.
	 */
	private String mWorkId;
	/**
	 * MD5 of the parameters the server last accepted; mPendingParamMd5Str holds the value of the
	 * request in flight.
	 */
	private String mParamMd5Str;
	private String mPendingParamMd5Str;
	private String mName;
	private String mDesc;
	/**
	 * Visibility sent as setVisible and folded into the parameter MD5; starts at 2 and
	 * clickPostPublic flips it between 2 and 1.
	 */
	private int mPostPublic = 2;
	/**
	 * Chooses which stats event id onPostResultEvent reports.
	 */
	private boolean mPostContinue;
	//保存后的操作类型
	private int mSaveType;
	//统计用的登录状态
	private String mStatsLoginTp;
	//铃声播放管理，目前只存在一首铃声
	private List<LocalAudioInfo> mPlayList;
	/**
	 * Set by onSetLocalRingSuccess; makes saveSuccess report source page "0406" instead of "0405".
	 */
	private boolean mSetLocalRingSuccess = false;
	/**
	 * Last item the player reported, needed by stopPlayer to name what to stop.
	 */
	private IPlayResItem mCurPlayableItem;

	public SaveRingWorkPresenter(Context ctx, SaveRingWorkParam saveRingWorkParam, ISaveRingWorkView saveRingWorkViewImpl, StatsEntryInfo statsEntryInfo) {
		mContext = ctx;
		this.mSaveWorkParam = saveRingWorkParam;
		this.mSaveRingWorkViewImpl = saveRingWorkViewImpl;
		// The UUID is not renewed by setRingWordParam, so stids from this presenter share it.
		mWorkUUID = UUID.randomUUID().toString().replace("-", "");
		mStatsEntryInfo = statsEntryInfo;
	}

	//设置作品参数
	public void setRingWordParam(SaveRingWorkParam saveWorkParam) {
		mSaveWorkParam = saveWorkParam;
	}

	/**
	 * Builds a placeholder RingResItem (id "0", ringtype "1", current user's usid) and asks
	 * GetRingTagMgr to tag it; the same object is later reused by doSetColorring and
	 * onSetLocalRingSuccess.
	 */
	public void initSetColorringBtnStatus() {
		if (null != mSaveWorkParam) {
			mRingResItem = new RingResItem();
			mRingResItem.ringtype = "1";
			mRingResItem.usid = UserMgr.getInstance().getUsId();
			mRingResItem.id = "0";
			mRingResItem.ut = "0";
			List<RingResItem> ringList = new ArrayList<>();
			ringList.add(mRingResItem);
			GetRingTagMgr getRingTagMgr = GetRingTagMgr.getInstance();
			if (getRingTagMgr == null)
				return;
			// The callback only refreshes an already open dialog; if clickSetRing has not run yet,
			// the dialog reads showSetCrBtn when it is built.
			getRingTagMgr.getRingTag(ringList, 1, () -> {
				if (mSetRingDlg != null) {
					mSetRingDlg.updateSetColorring(showSetCrBtn());
				}
			});
		}
	}

	/**
	 * False until a tag lookup has set the flag on the placeholder item.
	 */
	private boolean showSetCrBtn() {
		return mRingResItem != null && mRingResItem.showSetCrBtn;
	}

	public void clickPlay() {
		if (mSaveWorkParam == null) {
			//异常
			return;
		}
		// The one-item list is built from the parameters on the first play and reused afterwards,
		// even if setRingWordParam later supplies new ones.
		if (null == mPlayList) {
			mPlayList = new ArrayList<>(1);
			LocalAudioInfo audioInfo = new LocalAudioInfo();
			audioInfo.setName(mSaveWorkParam.mName);
			audioInfo.setPath(mSaveWorkParam.mPath);
			mPlayList.add(audioInfo);
		}
		// This presenter is both the play-status and the controller listener, so state changes
		// reach updatePlayState and onPlayIndexChanged.
		PlayerController.getInstance().play(mPlayList, 0, this, this);
	}

	//作品发布类型
	public int clickPostPublic() {
		// Toggle between the two visibility values, e.g. 2 becomes 1 and the next call returns 2
		// again.
		if (mPostPublic == 2) {
			mPostPublic = 1;
		} else {
			mPostPublic = 2;
		}
		return mPostPublic;
	}

	public void clickSetRing(String ringTitle, String ringDesc) {
		// A blank title only shows a toast; mName and mDesc keep their old values.
		if (StringUtil.isEmptyOrWhiteBlack(ringTitle)) {
			Toast.makeText(mContext, R.string.biz_diyring_save_empty_name_set_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		mName = ringTitle;
		mDesc = ringDesc;
		if (mSaveWorkParam == null) {
			//异常
			return;
		}
		// The dialog calls back into onClickSetColorring, onClickCreateRingMv and
		// onSetLocalRingSuccess on this presenter.
		mSetRingDlg = new SaveSetRingDialog(mContext, 0, mSaveWorkParam.mPath, ringTitle, this, showSetCrBtn(), true, false);
		mSetRingDlg.show();
	}

	public void clickPost(String ringPostTitle, String ringPostDesc, boolean isContinuePost) {
		// Stored before the title check, so even a rejected call changes which stats event a later
		// post reports.
		this.mPostContinue = isContinuePost;
		if (StringUtil.isEmptyOrWhiteBlack(ringPostTitle)) {
			Toast.makeText(mContext, R.string.biz_diyring_save_empty_name_post_tip, Toast.LENGTH_SHORT).show();
			return;
		} else {
			mName = ringPostTitle;
		}

		mDesc = ringPostDesc;
		// With a phone number the post starts at once (login state "1"); not logged in leads to
		// login first ("0"); logged in without a phone leads to phone binding ("2"). The post runs
		// only on RESULT_OK.
		if (!UserMgr.getInstance().hasPhoneNumber()) {
			if (!UserMgr.getInstance().isLogin()) {
				mStatsLoginTp = "0";
				if (null != Router.getInstance().getUserImpl()) {
					Router.getInstance().getUserImpl().goLogin((BaseActivity) ContextHelper.converseActivityContext(mContext), true, REQUEST_CODE_LOGIN, new ActivityResultTask() {
						@Override
						public void execute(int resultCode, Intent data) {
							if (resultCode == Activity.RESULT_OK) {
								doPost();
							}
						}
					});
				}
			} else {
				mStatsLoginTp = "2";
				if (null != Router.getInstance().getUserImpl()) {
					Router.getInstance().getUserImpl().goBindPhone((BaseActivity) ContextHelper.converseActivityContext(mContext), false, false, REQUEST_CODE_BIND, new ActivityResultTask() {
						@Override
						public void execute(int resultCode, Intent data) {
							if (resultCode == Activity.RESULT_OK) {
								doPost();
							}
						}
					});
				}
			}
		} else {
			mStatsLoginTp = "1";
			doPost();
		}
	}

	/**
	 * Shared decision with setColorring and createMv, differing only in the final step, which here
	 * is saveSuccess plus a success stats event.
	 */
	private void doPost() {
		if (mSaveWorkParam == null) {
			//异常
			return;
		}
		mSaveType = SAVE_POST;
		// A new save is needed when nothing was saved yet or the parameters changed. Example:
		// after a save, editing only the description changes the MD5, so the saved URL is re-sent
		// without another upload; with no edits the save is skipped.
		if (TextUtils.isEmpty(mWorkId) || !getWorkParamMd5().equals(mParamMd5Str)) {
			if (!TextUtils.isEmpty(mWorkUrl)) { //已上传
				doSaveRequest(true);
			} else { //上传作品
				doUpload();
			}
		} else { //已保存
			saveSuccess();
			onPostResultEvent(true);
		}
	}

	//播放器接口
	@Override
	public void restorePlayListStatus() {
		// Resets the view to the not-playing state.
		if (mSaveRingWorkViewImpl != null) {
			mSaveRingWorkViewImpl.updatePlayStatus(false);
		}
	}

	@Override
	public void onPlayerStop(final IPlayResItem item, final int arrayIndex, final int stopState, final int curPosition, boolean isComplete) {
	}

	@Override
	public void onPlayIndexChanged(IPlayResItem item, int curPos, final boolean isPlay) {
		mCurPlayableItem = item;
	}

	@Override
	public boolean canPlayNext(int curPos) {
		// The list has one entry, so the player is never allowed to advance.
		return false;
	}

	@Override
	public void updatePlayState(final int arrayIndex, final PlayState playState) {
		if (mSaveRingWorkViewImpl != null) {
			// Only PLAYING shows as playing; every other state shows as stopped.
			mSaveRingWorkViewImpl.updatePlayStatus(playState == PlayState.PLAYING);
		}
	}

	@Override
	public void updatePlayProgress(int curPos, int currentPosition) {
	}

	@Override
	public void onAskIsContinuallyPlayAtPhoneNet() {

	}

	@Override
	public void refreshPlayItem(final int position) {

	}

	public void stopPlayer() {
		PlayerController.getInstance().stopPlayer(mCurPlayableItem, this);
	}

	public String getUploadWorkUrl() {
		return mWorkUrl;
	}

	//上传作品音频
	private void doUpload() {
		// An invalid file stops here with a toast only: no waiting dialog and no stats event.
		if (!RingResItem.RingFileValid(mSaveWorkParam.mPath)) {
			Toast.makeText(mContext, R.string.biz_diyring_savework_file_unvalid, Toast.LENGTH_SHORT).show();
			return;
		}
		mUploadHelper = new OSSUploadHelper();
		mUploadHelper.initAndStart(mContext,
				mSaveWorkParam.mPath,
				new OSSUploadHelper.OnOSSUploadListener() {

					@Override
					public void onUploadStart() {
						if (null != mSaveRingWorkViewImpl) {
							// The upload dialog shown here stays open through the following save
							// request, which is sent without its own dialog.
							mSaveRingWorkViewImpl.onShowWaitingDlg(WAITINGDLG_UPLOAD);
						}
					}

					@Override
					public void onUploadProgress(int currentSize, long uploadedSize, long totalSize) {
						if (null != mSaveRingWorkViewImpl) {
							// Only the currentSize argument reaches the progress display.
							mSaveRingWorkViewImpl.onUpdateDlgProgress(currentSize);
						}
					}

					@Override
					public void onUploadFailed() {
						//隐藏等待中的dialog
						if (null != mSaveRingWorkViewImpl) {
							mSaveRingWorkViewImpl.onDismissWaitingDlg();
						}
						// Only the post action reports a failed stats event; the other two show
						// just a toast.
						if (mSaveType == SAVE_POST) {
							Toast.makeText(mContext, R.string.biz_diyring_save_post_failed, Toast.LENGTH_SHORT).show();
							onPostResultEvent(false);
						} else if (mSaveType == SAVE_SETCOLORRING) {
							Toast.makeText(mContext, R.string.biz_diyring_save_setcolorring_failed, Toast.LENGTH_SHORT).show();
						} else if (mSaveType == SAVE_CREATEMV) {
							Toast.makeText(mContext, R.string.biz_diyring_save_createmv_failed, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onUploadSuccess(String url) {
						// Storing the URL first lets later actions re-save without uploading again
						// if this save fails.
						mWorkUrl = url;
						// False because the upload dialog is still showing; onResponse or
						// onRequestFailed dismisses it.
						doSaveRequest(false);
					}
				});
	}

	//保存作品
	private void doSaveRequest(final boolean showProgress) {
		if (showProgress && mSaveRingWorkViewImpl != null) {
			mSaveRingWorkViewImpl.onShowWaitingDlg(WAITINGDLG_SAVE);
		}
		SaveRingRequestProtobuf.SaveRingRequest.Builder builder = SaveRingRequestProtobuf.SaveRingRequest.newBuilder();
		// The param MD5 is kept as pending when the request is built and recorded only when it
		// succeeds, so a later call compares against what the server last accepted.
		mPendingParamMd5Str = getWorkParamMd5();
		builder.setName(mName);
		builder.setDesc(mDesc);
		builder.setVisible(mPostPublic);
		builder.setUrl(mWorkUrl);
		builder.setAudioSize(mSaveWorkParam.mAudioSize);
		builder.setDuration(mSaveWorkParam.mDuration);
		// Editor type 1 maps to server type 3; any other type maps to 2.
		builder.setDiyType(mSaveWorkParam.mType == 1 ? 3 : 2);
		// stid is MD5(file MD5 + presenter UUID + parameter MD5), so the same file and parameters
		// from one presenter give the same stid.
		builder.setStid(
				MD5Helper.md5Encode(MD5Helper.md5EncodeFile(mSaveWorkParam.mPath) + mWorkUUID + mPendingParamMd5Str));
		builder.setAudioFormat(mSaveWorkParam.mAudioFormat);
		builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
		SaveRingRequestParams saveRingRequestParams = new SaveRingRequestParams(builder.build());
		// Results come back to onResponse or onRequestFailed; the request is kept so cancelDlg can
		// cancel it.
		mPostRequest = KuYinRequestAPI.getInstance().request(saveRingRequestParams)
				.enqueue(this, null);
	}

	/**
	 * Reuses the tagged placeholder item, replacing its id with the saved work id; a new empty
	 * item is used if none was built.
	 */
	private void doSetColorring() {
		if (null == mRingResItem) {
			mRingResItem = new RingResItem();
		}
		mRingResItem.id = mWorkId;
		Intent intent = new Intent(mContext, ColorRingSetActivity.class);
		intent.putExtra("ringresitem", mRingResItem);
		intent.putExtra("extra_scene", 1);
		((BaseActivity) mContext).startActivityForResult(intent, 1, new ActivityResultTask() {
			@Override
			public void execute(int resultCode, Intent data) {
				if (Activity.RESULT_OK == resultCode && null != data
						&& data.getBooleanExtra(ColorRingSetActivity.KEY_RESULT_SUCCESS, false)) {
					//设置彩铃成功
					saveSuccess();
				}
			}
		});
	}

	public String getWorkUrl() {
		return mWorkUrl;
	}

	@Override
	public void onResponse(BaseResult response) {

		if (null != response) {
			Logger.log().e("OSSUploadHelper", "onResponse result code" + response.retcode + " " + response.retdesc);
		} else {
			Logger.log().e("OSSUploadHelper", "onResponse result coderesult为空");
		}
		if (mSaveRingWorkViewImpl != null) {
			mSaveRingWorkViewImpl.onDismissWaitingDlg();
		}
		if ((null == response) || !response.requestSuccess()) {
			// A blacklist result shows the blacklist dialog instead of the per-action toast and
			// sends no stats event.
			if (null != response && response.isBlackList()) {
				UserMgr.showUserBlackListDialog(mContext);
			} else if (mSaveType == SAVE_POST) {
				Toast.makeText(mContext, R.string.biz_diyring_save_post_failed, Toast.LENGTH_SHORT).show();
				onPostResultEvent(false);
			} else if (mSaveType == SAVE_SETCOLORRING) {
				Toast.makeText(mContext, R.string.biz_diyring_save_setcolorring_failed, Toast.LENGTH_SHORT).show();
			} else if (mSaveType == SAVE_CREATEMV) {
				Toast.makeText(mContext, R.string.biz_diyring_save_createmv_failed, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		SaveRingResult saveRingResult = (SaveRingResult) response;
		// The coin toast is shown only when not in HUAWEI_PAY mode, the server granted a positive
		// amount and a mine module is present.
		if (!AppConfig.HUAWEI_PAY && saveRingResult.money > 0 && null != Router.getInstance().getMineImpl()) {
			Router.getInstance().getMineImpl().showCoinTipToast(mContext, 2, "创作铃声", saveRingResult.money);
		}
		//保存成功，存在自己创建的铃声
		RedPointManager.getInstance().setHasNewDiyRing();
		RedPointManager.getInstance().updateDiyRingCount(true);
		mWorkId = saveRingResult.id;
		// The pending MD5 is accepted only now, so a failed save leaves the old value and the next
		// action saves again.
		mParamMd5Str = mPendingParamMd5Str;
		if (mSaveType == SAVE_POST) {
			saveSuccess();
			onPostResultEvent(true);
		} else if (mSaveType == SAVE_SETCOLORRING) {
			doSetColorring();
		} else if (mSaveType == SAVE_CREATEMV) {
			goDiyMV();
		}
	}

	/**
	 * Plain string concatenation, so a null field becomes "null": name "A", desc null, visibility
	 * 2 hash "Anull2". Changing only visibility therefore forces a new save.
	 */
	private String getWorkParamMd5() {
		//MD5(“name+desc+visible”)
		return MD5Helper.md5Encode(mName + mDesc + mPostPublic);
	}

	//保存成功
	private void saveSuccess() {
		// Switches home to tab 3, opens the user's DIY ring list with the source page chosen
		// below, then finishes the current activity, which must be an Activity for the cast.
		if (null != Router.getInstance().getHomeImpl()) {
			Router.getInstance().getHomeImpl().goBackAndSwithHomeTab(mContext, 3);
		}
		if (null != Router.getInstance().getMineImpl()) {
			StatsEntryInfo statsEntryInfo = new StatsEntryInfo();
			if (mSetLocalRingSuccess) {
				statsEntryInfo.d_srcpage = "0406";
			} else {
				statsEntryInfo.d_srcpage = "0405";
			}
			if (null != Router.getInstance().getRingResImpl()) {
				Router.getInstance().getRingResImpl().goMyDiyRingPage(mContext, statsEntryInfo,
						2);
			}
		}

		((Activity) mContext).finish();
	}

	//请求访问失败
	@Override
	public void onRequestFailed(int retCode, String retExp) {
		if (mSaveRingWorkViewImpl != null) {
			mSaveRingWorkViewImpl.onDismissWaitingDlg();
		}

		// -2 and -1 get network-exception and timeout toasts; other codes fall back to the
		// per-action failure toast.
		if (retCode == -2) {
			Toast.makeText(mContext, R.string.lib_view_network_exception_retry_later, Toast.LENGTH_SHORT)
					.show();
		} else if (retCode == -1) {
			Toast.makeText(mContext, R.string.lib_view_network_timeout_retry_later,
					Toast.LENGTH_SHORT).show();
		} else {
			if (mSaveType == SAVE_POST) {
				Toast.makeText(mContext, R.string.biz_diyring_save_post_failed, Toast.LENGTH_SHORT).show();
			} else if (mSaveType == SAVE_SETCOLORRING) {
				Toast.makeText(mContext, R.string.biz_diyring_save_setcolorring_failed, Toast.LENGTH_SHORT).show();
			} else if (mSaveType == SAVE_CREATEMV) {
				Toast.makeText(mContext, R.string.biz_diyring_save_createmv_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Cancelling the upload dialog also cancels any save request, because a successful upload
	 * chains into a save while that dialog stays open. Fields are nulled so a second cancel does
	 * nothing.
	 */
	public void cancelDlg(int dialogType) {
		switch (dialogType) {
			case WAITINGDLG_UPLOAD:
				if (mUploadHelper != null) {
					mUploadHelper.cancelUpload(mContext);
					mUploadHelper = null;
				}
				if (mPostRequest != null) {
					mPostRequest.cancel();
					mPostRequest = null;
				}
				break;
			case WAITINGDLG_SAVE:
				if (mPostRequest != null) {
					mPostRequest.cancel();
					mPostRequest = null;
				}
				break;
		}
	}

	/*
	* 设置彩铃
	* */
	@Override
	public void onClickSetColorring() {

		// Same login and phone-binding gate as clickPost, but the bind call passes true as its
		// third argument, and no login state is recorded for stats.
		if (UserMgr.getInstance().hasPhoneNumber()) {
			setColorring();
		} else if (!UserMgr.getInstance().isLogin()) {
			if (null != Router.getInstance().getUserImpl()) {
				Router.getInstance().getUserImpl().goLogin((BaseActivity) mContext, true, REQUEST_CODE_LOGIN, new ActivityResultTask() {
					@Override
					public void execute(int resultCode, Intent data) {
						if (resultCode == Activity.RESULT_OK) {
							setColorring();
						}
					}
				});
			}
		} else {
			if (null != Router.getInstance().getUserImpl()) {
				Router.getInstance().getUserImpl().goBindPhone((BaseActivity) mContext, false, true, REQUEST_CODE_BIND, new ActivityResultTask() {
					@Override
					public void execute(int resultCode, Intent data) {
						if (resultCode == Activity.RESULT_OK) {
							setColorring();
						}
					}
				});
			}
		}
	}

	/**
	 * Same save decision as doPost, ending in the color ring screen.
	 */
	private void setColorring() {

		if (mSaveWorkParam == null) {
			//异常
			return;
		}
		mSaveType = SAVE_SETCOLORRING;
		if (TextUtils.isEmpty(mWorkId) || !getWorkParamMd5().equals(mParamMd5Str)) {
			if (!TextUtils.isEmpty(mWorkUrl)) { //已上传
				doSaveRequest(true);
			} else { //上传作品
				doUpload();
			}
		} else { //已保存
			doSetColorring();
		}
	}

	/**
	 * 创建彩铃Mv
	 */
	@Override
	public void onClickCreateRingMv() {
		// Playback stops before any login, bind or MV screen opens.
		stopPlayer();
		if (!UserMgr.getInstance().hasPhoneNumber()) {
			if (!UserMgr.getInstance().isLogin()) {
				if (null != Router.getInstance().getUserImpl()) {
					Router.getInstance().getUserImpl().goLogin((BaseActivity) mContext, true, REQUEST_CODE_LOGIN, new ActivityResultTask() {
						@Override
						public void execute(int resultCode, Intent data) {
							if (resultCode == Activity.RESULT_OK) {
								createMv();
							}
						}
					});
				}
			} else {
				if (null != Router.getInstance().getUserImpl()) {
					Router.getInstance().getUserImpl().goBindPhone((BaseActivity) mContext, false, false, REQUEST_CODE_BIND, new ActivityResultTask() {
						@Override
						public void execute(int resultCode, Intent data) {
							if (resultCode == Activity.RESULT_OK) {
								createMv();
							}
						}
					});
				}
			}
		} else {
			createMv();
		}
	}

	/**
	 * Same save decision as doPost, ending in the MV editor.
	 */
	private void createMv() {
		if (mSaveWorkParam == null) {
			//异常
			return;
		}
		mSaveType = SAVE_CREATEMV;
		if (TextUtils.isEmpty(mWorkId) || !getWorkParamMd5().equals(mParamMd5Str)) {
			if (!TextUtils.isEmpty(mWorkUrl)) { //已上传
				doSaveRequest(true);
			} else { //上传作品
				doUpload();
			}
		} else { //已保存
			goDiyMV();
		}
	}

	private void goDiyMV() {
		// Nothing happens when no MV module is present; otherwise a fresh item is built from the
		// saved id, name, description and URL.
		IDiyMV diyMV = Router.getInstance().getDiyMVImpl();
		if (diyMV != null) {
			RingResItem ringResItem = new RingResItem();
			ringResItem.id = mWorkId;
			ringResItem.title = mName;
			ringResItem.aWordDesc = mDesc;
			ringResItem.url = mWorkUrl;
			ringResItem.ut = "0";
			// Editor type 1 gets source page "0403" and its own title; any other type gets "0404".
			String srcPage = mSaveWorkParam.mType == 1 ? "0403" : "0404";
			String title = mSaveWorkParam.mType == 1 ? "铃声剪辑" : "录音变声";
			diyMV.goAlbumDiyMV(mContext, null, null, null, ringResItem, srcPage, title, null);
		}
	}

	@Override
	public void onSetLocalRingSuccess(int ringType) {
		mSetLocalRingSuccess = true;
		if (null != mSaveRingWorkViewImpl) {
			mSaveRingWorkViewImpl.onSetLocalRingSuccess();
		}
		stopPlayer();
		//调用设置本地铃声接口
		SetLocalRingRequestHelper requestHelper = new SetLocalRingRequestHelper();
		switch (ringType) {
			//	来电
			case 0:
				requestHelper.request(mRingResItem.id, 1);
				break;
			//	短信
			case 1:
				requestHelper.request(mRingResItem.id, 2);
				break;
			//	闹钟
			case 2:
				requestHelper.request(mRingResItem.id, 3);
				break;
			//通知
			case 3:
				requestHelper.request(mRingResItem.id, 4);
				break;
		}
	}

	private HashMap<String, String> getPostEventParams() {
		HashMap<String, String> keyValueMap = new HashMap<>();
		// Example: parameter name "Rec1" kept as the title gives d_titisdef "0" and d_titstrlen
		// "4"; an empty description gives d_desstrlen "0" and d_desisdef "0".
		keyValueMap.put("d_diytype", mSaveWorkParam.mType == 1 ? "1" : "2");
		keyValueMap.put("d_ringtime", String.valueOf(mSaveWorkParam.mDuration));
		keyValueMap.put("d_titstrlen", String.valueOf(TextUtils.isEmpty(mName) ? 0 : mName.length()));
		keyValueMap.put("d_titisdef", mSaveWorkParam.mName != null && mSaveWorkParam.mName
				.equals(mName) ? "0" : "1");
		keyValueMap.put("d_desstrlen",
				String.valueOf(!TextUtils.isEmpty(mDesc) ? mDesc.length() : 0));
		keyValueMap.put("d_desisdef", TextUtils.isEmpty(mDesc) ? "0" : "1");
		keyValueMap.put("d_loginstat", mStatsLoginTp);
		return keyValueMap;
	}

	private void onPostResultEvent(final boolean isSuccess) {
		final HashMap<String, String> keyValueMap = getPostEventParams();
		// d_relresult is "0" for success and "1" for failure; mPostContinue picks between the two
		// event ids.
		keyValueMap.put("d_relresult", isSuccess ? "0" : "1");

		if (mPostContinue)
			StatsHelper.onOptPageEvent("FT25004", keyValueMap, mStatsEntryInfo);
		else
			StatsHelper.onOptPageEvent("FT24004", keyValueMap, mStatsEntryInfo);
	}
}
