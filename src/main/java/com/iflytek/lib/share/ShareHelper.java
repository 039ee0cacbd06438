/*
 * Shares a ShareItem to a social channel through an invoker from SocialPlatShareFactory, preparing
 * a thumbnail bitmap for channels 0 to 2 and a default image URL for channels 3 and 4. The
 * constructor gets the thumbnail from a resource, a local file, or an http(s) download bounded by
 * a 15 second timeout message. A share requested before the thumbnail settles is stored and
 * replayed once thumbSettled reports it, whether the download succeeded, failed or timed out.
 * Platform results pass through mPlatShareListener, which shows toasts or calls OnShareListener
 * and posts a DestroyEvent on EventBus. The static mNeedDoOnBack gates forwarding of
 * activity-result and new-intent events after a share is dispatched.
 */
package com.iflytek.lib.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.lib.share.bean.ShareItem;
import com.iflytek.lib.share.event.ActivityResultEvent;
import com.iflytek.lib.share.event.DestroyEvent;
import com.iflytek.lib.share.event.NewIntentEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class ShareHelper {
	private final static String TAG = "ShareHelper";
	private Context mContext;
	private ShareItem mShareItem;
	private OnShareListener mListener;
	private ShareDownloadRequest mDownloadRequest;
	private String mPicDir;
	/**
	 * Compressed thumbnail for channels 0 to 2; null means the default drawable is decoded at
	 * share time.
	 */
	private Bitmap mWxThumbBmp = null;
	private boolean mHasLoadThumb = false;
	/**
	 * True while a channel 0 to 2 share waits for the thumbnail; guarded by this object's monitor
	 * together with mHasLoadThumb.
	 */
	private boolean mNeedShareWx = false;
	private Handler mHandler;
	private String mAppName;
	private int mSampleSize = 4;
	private boolean mDestroied = false;
	private String mDefaultThumbPicUrl;
	private int mDefaultThumbPicResId;
	private int mSharePlatType;
	/**
	 * Static, so shared by every instance: set after a share is dispatched, cleared by the first
	 * forwarded activity-result or new-intent event, or by onDestroy.
	 */
	private static boolean mNeedDoOnBack;
	private static final int LOADWXTHUMB_TIMEOUT = 15*1000;
	private static final int LOAD_THUMB_IMG = 10;
	
	/**
	 * Maps a platform result code to feedback: -3, -4 and -5 show toasts, while 0, -2 and -1 call
	 * the OnShareListener.
	 */
	private OnSocialPlatShareListener mPlatShareListener = new OnSocialPlatShareListener() {
		
		@Override
		public void onShareResult(int shareChannel, int resultCode) {
			if(mListener != null) {
				// channels 0 and 1 are Weixin, 2 is Sina
				switch(resultCode) {
				case -3:/*share platform uninstall*/
					String uninstallMsg = "";
					if(shareChannel == 0 ||
						shareChannel == 1) {
						uninstallMsg = mContext.getString(R.string.share_weixin_uninstall);
					}else if(shareChannel == 2) {
						uninstallMsg = mContext.getString(R.string.share_sina_uninstall);
					}
					showToast(uninstallMsg);
					break;
					
				case -4:/*share platform version limit*/
					String limitMsg = "";
					if(shareChannel == 0 ||
							shareChannel == 1) {
						limitMsg = mContext.getString(R.string.share_weixin_version_limit);
					}else if(shareChannel == 2) {
						limitMsg = mContext.getString(R.string.share_sina_version_limit);
					}else {
						// Channels other than 0, 1 and 2 get the QQ message.
						limitMsg = mContext.getString(R.string.share_qq_version_limit);
					}
					showToast(limitMsg);
					break;

				case -5:/*share content empty*/
					showToast(R.string.sharecontent_empty_tip);
					break;
					
				case 0:/*success*/
					mListener.onShareSuccess(shareChannel);
					break;
					
				case -2:/*failed*/
					mListener.onShareFailed(shareChannel);
					break;
					
				case -1:/*cancel*/
					mListener.onShareCancel(shareChannel);
					break;
				}
			}
			// Posted after every result, even when mListener is null.
			sendDestroyEvent(new DestroyEvent());
		}
	};
	
	/**
	 * Picks the first thumbnail source in order: resource id unless -1, then an http(s) URL
	 * downloaded asynchronously, then a local file path; an empty path leaves no thumbnail, so the
	 * default drawable is used later.
	 */
	public ShareHelper(Context context, String shareAppName, String firstShareImg, 
			String picDir, int firstShareImgResId) {
		this.mContext = context;
		this.mAppName = shareAppName;
		mNeedShareWx = false;
		mHandler = new MyHandler(this);
		mPicDir = picDir;
		if(TextUtils.isEmpty(mPicDir)) {
			mPicDir = Environment.getExternalStorageDirectory().getAbsolutePath() + 
			File.separator + "mypics" + File.separator;
		}
		File picDirFile = new File(mPicDir);
		if(!picDirFile.exists() || !picDirFile.isDirectory()) {
			// mkdir creates only the last directory level, not missing parents.
			picDirFile.mkdir();
		}
		
		if(firstShareImgResId != -1) {
			try {
				mWxThumbBmp = BitmapFactory.decodeResource(context.getResources(), firstShareImgResId);
			}catch(Exception ex) {}
			// Counted as loaded even if decoding throws, leaving mWxThumbBmp null so the default
			// drawable is used.
			mHasLoadThumb = true;
		}else {
			if(isUrlValid(firstShareImg)) {
				mHasLoadThumb = false;
				loadShareImg(firstShareImg);
				// Timeout fallback handled by MyHandler; the download callbacks remove this
				// message when they settle first.
				mHandler.sendEmptyMessageDelayed(LOAD_THUMB_IMG, LOADWXTHUMB_TIMEOUT);
			}else {
				if(!TextUtils.isEmpty(firstShareImg)) {
					Bitmap bmp = BitmapFactory.decodeFile(firstShareImg);
					if (bmp != null) {
						mWxThumbBmp = compressImage(bmp, mSampleSize);
					}
					mHasLoadThumb = true;
				}else {
					mHasLoadThumb = true;
				}
			}
		}
	}
	
	public static final boolean isUrlValid(String url) {
		if(url != null && !"".equals(url.trim())) {
			String urlTemp = url.trim();
			if(urlTemp.startsWith("http://") || urlTemp.startsWith("https://")) {
				return true;
			}
		}
		return false;
	}
	
	public void setDefaultThumb(String defaultThumbUrl, int defaultThumbResId) {
		mDefaultThumbPicUrl = defaultThumbUrl;
		mDefaultThumbPicResId = defaultThumbResId;
	}
	
	private String getDefaultThumbUrl() {
		if(!TextUtils.isEmpty(mDefaultThumbPicUrl)) {
			return mDefaultThumbPicUrl;
		}
		return mContext.getString(R.string.logo_url);
	}
	
	private int getDefaultThumbResId() {
		// Only positive ids count, so the field's initial 0 selects weixinlogo.
		if(mDefaultThumbPicResId > 0) {
			return mDefaultThumbPicResId;
		}
		return R.drawable.weixinlogo;
	}

	public void onDestroy() {
		// Set first so download callbacks still in flight return early.
		mDestroied = true;
		sendDestroyEvent(new DestroyEvent());
		if(mDownloadRequest != null) {
			mDownloadRequest.cancel();
		}
		
		if(mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(mWxThumbBmp != null) {
			mWxThumbBmp.recycle();
			mWxThumbBmp = null;
		}
		mNeedShareWx = false;
		mNeedDoOnBack = false;
	}
	
	/**
	 * Stores item, channel and listener so a deferred share can be replayed with the same
	 * arguments; a null item or a channel the factory rejects returns without any callback.
	 */
	public void share(ShareItem shareItem, int shareChannel,
			OnShareListener listener) {
		if(shareItem == null) {
			return;
		}
		mShareItem = shareItem;
		mSharePlatType = shareChannel;
		mListener = listener;
		
		IShareInvoker shareInvoker = null;
		
		shareInvoker = SocialPlatShareFactory.createShareInvoker(mContext, shareChannel, 
				mShareItem.progressColor, mShareItem.progressLayout);
		
		if(shareInvoker == null) {
			//channel is invalid
			Log.e(TAG, "not vaild share platform");
			return ;
		}
		
		//prepare bmp data ,for some platform
		Bitmap sharedBmp = null;
		boolean needRecycle = false;
		boolean deferred = false;
		
		//prepare title
		mShareItem.title = TextUtils.isEmpty(mShareItem.title) ? mShareItem.appName : mShareItem.title;
		mShareItem.title = TextUtils.isEmpty(mShareItem.title) ? mAppName : mShareItem.title;
		switch (shareChannel) {
		case 0:
		case 1:
		case 2:{
			//Weixin and Sina need a thumb bitmap
			synchronized (this) {
				mNeedShareWx = false;
				if (mHasLoadThumb) {
					sharedBmp = mWxThumbBmp;
					if(sharedBmp == null) {
						sharedBmp = BitmapFactory.decodeResource(mContext.getResources(),
								getDefaultThumbResId());
						// A freshly decoded default bitmap is owned here and recycled once the
						// invoker call returns; the cached mWxThumbBmp is kept.
						needRecycle = true;
					}
					mShareItem.bitmap = sharedBmp;
				}else {
					//wait for the thumb download, share is retried when it finishes
					mNeedShareWx = true;
					deferred = true;
				}
			}
			break;
		}
		case 3:
		case 4:{
			mNeedShareWx = false;
			if(TextUtils.isEmpty(mShareItem.imgUrl)) {
				mShareItem.imgUrl = getDefaultThumbUrl();
			}
			break;
		}
		}
		
		// Nothing is sent yet; the replayed call finds mHasLoadThumb true and takes the loaded
		// branch.
		if(deferred) {
			return;
		}
		
		//do share
		if(shareItem.resourceType == 1) {
			if(TextUtils.isEmpty(shareItem.audioUrl)) {
				mPlatShareListener.onShareResult(shareChannel, -5);
			}else {
				shareInvoker.shareAudio(shareItem, shareChannel, mPlatShareListener);
			}
		}else if(shareItem.resourceType == 2) {
			if(TextUtils.isEmpty(shareItem.videoUrl)) {
				mPlatShareListener.onShareResult(shareChannel, -5);
			}else {
				shareInvoker.shareVideo(shareItem, shareChannel, mPlatShareListener);
			}
		}else if(shareItem.resourceType == 3) {
			if(shareItem.imgs == null || shareItem.imgs.size() == 0) {
				mPlatShareListener.onShareResult(shareChannel, -5);
			}else {
				shareInvoker.shareImage(shareItem, shareChannel, mPlatShareListener);
			}
		}else {
			if(TextUtils.isEmpty(shareItem.targetUrl)) {
				mPlatShareListener.onShareResult(shareChannel, -5);
			}else {
				shareInvoker.shareWeb(shareItem, shareChannel, mPlatShareListener);
			}
		}
		// Set even when the content-empty path was taken.
		mNeedDoOnBack = true;
		
		//recycle bmp
		if(needRecycle && sharedBmp != null) {
			sharedBmp.recycle();
		}
	}
	
	private void showToast(int resId) {
		String msg = mContext.getString(resId);
		showToast(msg);
	}
	
	private void showToast(String msg) {
		final String message = msg;
		// Posting shows the toast on the looper of the thread that built the helper, whatever
		// thread reports the result.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				toast(message);
			}
		});
	}
	
	private void toast(String message) {
		Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public void setSampleSize(int sampleSize) {
		mSampleSize = sampleSize;
	}
	
	/**
	 * The thumbnail is settled (loaded, failed or timed out); true when a share waits for it and
	 * is now to be sent.
	 */
	private synchronized boolean thumbSettled() {
		// Reading and clearing mNeedShareWx in one synchronized step means whichever of download
		// success, download failure or timeout comes first replays the share; later callers get
		// false.
		mHasLoadThumb = true;
		boolean replay = mNeedShareWx;
		mNeedShareWx = false;
		return replay;
	}

	private void loadShareImg(String thumbPicUrl) {
		if(thumbPicUrl == null || TextUtils.isEmpty(thumbPicUrl)) {
			return ;
		}
		
		String thumbPicPath = mPicDir + getUrlName(thumbPicUrl);
		mDownloadRequest = new ShareDownloadRequest();
		final String picPath = thumbPicPath;
		mDownloadRequest.start(thumbPicUrl, thumbPicPath, new ShareDownloadRequest.OnShareDownloadListener() {
			
			@Override
			public void onShareDownloadSuccess() {
				if(mDestroied || mHandler == null) {
					return;
				}
				Bitmap bmp = BitmapFactory.decodeFile(picPath);
				// An undecodable file still counts as loaded, so the deferred share uses the
				// default thumbnail.
				if (bmp != null) {
					mWxThumbBmp = compressImage(bmp, mSampleSize);
				}
				if(mHandler != null) {
					// Drops the pending timeout message so it cannot settle the thumbnail a second
					// time.
					mHandler.removeCallbacksAndMessages(null);
				}
				if (thumbSettled()) {
					mHandler.post(() -> share(mShareItem, mSharePlatType, mListener));
				}
			}
			
			@Override
			public void onShareDownloadFailed() {
				if(mDestroied || mHandler == null) {
					return;
				}
				mHandler.removeCallbacksAndMessages(null);
				if (thumbSettled()) {
					mHandler.post(() -> share(mShareItem, mSharePlatType, mListener));
				}
			}
		});
		
	}
	
	private String getUrlName(String urlStr) {
		if(TextUtils.isEmpty(urlStr)){
			return null;
		}
		String urlName = null;
		int pathIndex = urlStr.lastIndexOf("/");
		if(pathIndex >= 0){
			urlName = urlStr.substring(pathIndex + 1);
			int suffixIndex = urlName.lastIndexOf(".");
			if(suffixIndex >= 0){
				urlName = urlName.substring(0, suffixIndex);
			}
		}else {
			urlName = urlStr;
		}
		return urlName;
	}
	
	/**
	 * Re-encodes as JPEG, reads only the bounds, then decodes again with inSampleSize doubled
	 * while the longer side exceeds 200; e.g. 1000x600 goes 1000, 500, 250, 125, giving
	 * inSampleSize 8 and about 125x75. Any exception yields null, treated as no thumbnail.
	 */
	private Bitmap compressImage(Bitmap bitmap, int sampleSizeScale) {
		if(bitmap == null) {
			return null;
		}
		try {
			int sampleSize = 1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, opt);
			int sampleDimen = opt.outWidth > opt.outHeight ? opt.outWidth : opt.outHeight;
			
			opt.inSampleSize = sampleSize;
			
			// halve until the longer side is at most 200
			while(200 < sampleDimen) {
				opt.inSampleSize *= 2;
				sampleDimen /= 2;
			}
			
			opt.inTempStorage = new byte[16 * 1024];
	        // RGB_565 drops alpha and halves memory per pixel compared with ARGB_8888.
	        opt.inPreferredConfig = Bitmap.Config.RGB_565;  
	        opt.inPurgeable = true;  
	        opt.inInputShareable = true;  
	        opt.inJustDecodeBounds = false;
			return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opt);
		}catch(Exception ex) {
			return null;
		}
	}
	
	/**
	 * Holds the helper weakly so a pending timeout message does not keep it alive; messages
	 * arriving after collection are ignored.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<ShareHelper> weakRef;
		
		MyHandler(ShareHelper shareHelper) {
			weakRef = new WeakReference<ShareHelper>(shareHelper);
		}

		@Override
		public void handleMessage(Message msg) {
			if(weakRef != null && weakRef.get() != null) {
				switch(msg.what) {
				case LOAD_THUMB_IMG:
					ShareHelper helper = weakRef.get();
					if (helper.thumbSettled()) {
						helper.share(helper.mShareItem, helper.mSharePlatType, helper.mListener);
					}
					break;
				}
			}
		}
		
	}
	
	/**
	 * Each callback receives the channel number passed to share.
	 */
	public static interface OnShareListener {
		void onShareSuccess(int sharePlatform);

		void onShareCancel(int sharePlatform);

		void onShareFailed(int sharePlatform);
	}
	
	/**
	 * Forwards only the first event after a share is dispatched; sendNewIntentEvent clears the
	 * same flag, so at most one of the two gets through per share.
	 */
	public static void sendActivityResultEvent(ActivityResultEvent event) {
		if(mNeedDoOnBack) {
			mNeedDoOnBack = false;
			EventBus.getDefault().post(event);
		}
	}

	public static void sendNewIntentEvent(NewIntentEvent event) {
		if(mNeedDoOnBack) {
			mNeedDoOnBack = false;
			EventBus.getDefault().post(event);
		}
	}
	
	/**
	 * Posts unconditionally, independent of mNeedDoOnBack.
	 */
	public static void sendDestroyEvent(DestroyEvent event){
		EventBus.getDefault().post(event);
	}
}
