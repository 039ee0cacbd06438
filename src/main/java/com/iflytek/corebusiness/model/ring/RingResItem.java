/*
 * Models one ring audio resource, built empty for fastjson or from a protobuf RingSimple message
 * together with the page number and tc value passed by the caller. The same object serves three
 * users. The audio player pushes play state and progress into it, and the favorite store reads and
 * sets isLiked. The downloader reports progress into a private DownloadProgressHolder and asks the
 * item for the save folder and file name. Fields and getters marked serialize=false stay out of
 * fastjson output, so runtime play, download and display state is not written out.
 */
package com.iflytek.corebusiness.model.ring;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.PriceUtil;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.recommend.IRecommendData;
import com.iflytek.corebusiness.store.IStoreItem;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.service.entity.CopyrightInfoProtobuf;
import com.iflytek.kuyin.service.entity.IconProtobuf;
import com.iflytek.kuyin.service.entity.RecommendWordProtobuf;
import com.iflytek.kuyin.service.entity.RingSimpleProtobuf;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.fileload.Model.DownloadProgressHolder;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.TimeUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RingResItem implements IPlayResItem, IRecommendData, IStoreItem, IDownloadItem,
        Serializable {
    private static final long serialVersionUID = -5510631680228503358L;

    /** 可见类型，如何设置可见 1：仅自己可见  2：任何人可见  **/
    public static final int VISIBLE_NO_ONE = 0;// 所有人都不可见
    public static final int VISIBLE_ONLY_SELF = 1;// 仅自己可见
    public static final int VISIBLE_ANY_ONE = 2;// 任何人可见

    /** 媒资来源类型 **/
    public static final String USER_TYPE_UGC = "0";//曝光稿
    /**
     * 干预标示
     */
    public static final String RISK_TYPE_SAFE = "0";//安全正常
    public static final String RISK_TYPE_UNSAFE = "1";//禁止播放
    /**
     * 媒资类型 1：diy 2：版权 3：版权不可设置
     **/
    public static final String RING_TYPE_DIY = "1";
    public static final String RING_TYPE_COPY_RIGHT = "2";
    public static final String RING_TYPE_CR_UNSETABLE = "3";

    public static final String NEED_CHARGE = "1";
    public static final String NO_NEED_CHARGE = "0";

    public String id;
    public String usid;
    @JSONField(serialize = false)
    public User author;
    public String title;
    public String singer;
    public int duration;
    @JSONField(serialize = false)
    private String durationstr;
    @JSONField(name = "crs")
    public List<RingCopyRightInfo> crs;

    @JSONField(serialize = false)
    public List<TagIcon> ringIcons;

    public String aWordDesc;
    public String url;
    public boolean hasRelatedMV;
    public long fireCount;
    public long cmtct;
    public boolean isLiked;
    public String lrc;
    public List<Word> hlws;
    @JSONField(serialize = false)
    public int visible;
    public String tfns;//textFields 相关的tfn 逗号分隔，例如：doubi,huoxing
    public String ut;//0：ugc 1：手机上传(debug)

    @JSONField(serialize = false)
    public boolean canDownloadOrSetLocal;
    @JSONField(serialize = false)
    public boolean canMV;
    @JSONField(serialize = false)
    public int pageNo;
    public String tc;

    public boolean mBought;

    /**
     * Defaults to the DIY type, so getEvtRingType reports 1 for instances created without a
     * message.
     */
    public String ringtype = RING_TYPE_DIY;

    /**
     * risktype=0（RISK_TYPE_SAFE）安全/正常状态
     * risktype=1（RISK_TYPE_UNSAFE）禁止播放/全部屏蔽
     */
    @JSONField(name = "rt")
    public String riskType = RISK_TYPE_SAFE;

    public long odrtime;

    /**
     * 是否需要充值
     **/
    public String charge;
    public String fee;

    @JSONField(serialize = false)
    public String audioPath;
    public String lrcPath;
    @JSONField(serialize = false)
    public boolean canShow = true;
    @JSONField(serialize = false)
    public boolean canCut = true;
    @JSONField(serialize = false)
    public boolean canCmt = true;
    @JSONField(serialize = false)
    public boolean canShare = true;
    @JSONField(serialize = false)
    public boolean canCollect = true;
    @JSONField(serialize = false)
    public boolean isGray = false;
    /**
     * 各种tag 的显示设置
     **/
    @JSONField(serialize = false)
    public boolean showVipTag;
    @JSONField(serialize = false)
    public boolean showCrTag;
    @JSONField(serialize = false)
    public boolean showSetCrBtn;
    @JSONField(serialize = false)
    public boolean showFreeTag;
    @JSONField(serialize = false)
    public boolean mExpandStatus;

    @JSONField(serialize = false)
    public List<String> urls;

    /**
     * This Resource Status
     */
    @JSONField(serialize = false)
    private PlayState mPlayState;
    @JSONField(serialize = false)
    private int mPlayProgress;
    /**
     * Created with the item, so the download accessors never see a null holder; hasDownloaded also
     * caches its file check in it.
     */
    @JSONField(serialize = false)
    private DownloadProgressHolder mDownloadProgressHolder = new DownloadProgressHolder();


    @JSONField(serialize = false)
    public boolean canLinkMV() {
        // True when the item can start an MV itself or already has a related one.
        return canMV || hasRelatedMV;
    }

    @JSONField(serialize = false)
    public boolean canMVAndDownload() {
        return canMV && canDownloadOrSetLocal;
    }

    public boolean isLiked() {
        // Refreshes the field from RedPointManager on every call, so it reflects the current
        // favorite set; getStoreStaust returns the field without this refresh.
        isLiked = RedPointManager.getInstance().isUserEnjoyRing(id);
        return isLiked;
    }

    @JSONField(serialize = false)
    public String getDurationStr() {
        // An empty value or a value of 0" falls back to 40"; e.g. an item built without a message
        // has a null durationstr and shows 40".
        if (TextUtils.isEmpty(durationstr) || "0\"".equals(durationstr)) {
            return "40\"";
        }
        return durationstr;
    }

    @JSONField(serialize = false)
    public String getCacheFilePath() {
        // The cache path is derived by FolderMgr from url alone.
        return FolderMgr.getInstance().getAudioCacheFilePath(url);
    }

    @Override
    public String getResPlayPath() {
        return url;
    }

    @JSONField(serialize = false)
    @Override
    public String getResId() {
        return id;
    }

    @JSONField(serialize = false)
    @Override
    public String getId() {
        return id;
    }

    @JSONField(serialize = false)
    @Override
    public void updatePlayState(PlayState playState) {
        this.mPlayState = playState;
    }

    @JSONField(serialize = false)
    @Override
    public void updatePlayProgress(int progress) {
        this.mPlayProgress = progress;
    }

    @JSONField(serialize = false)
    @Override
    public PlayState getPlayState() {
        return mPlayState;
    }

    @JSONField(serialize = false)
    @Override
    public int getPlayProgress() {
        return mPlayProgress;
    }

    @Override
    public long getDuration() {
        // Multiplies the stored duration by 1000, e.g. 30 becomes 30000.
        return duration * 1000;
    }

    @JSONField(serialize = false)
    @Override
    public boolean getStoreStaust() {
        return isLiked;
    }

    @JSONField(serialize = false)
    @Override
    public void setStoreStatus(boolean storeStatus) {
        isLiked = storeStatus;
    }

    public RingResItem() {
    }

    @JSONField(serialize = false)
    public boolean hasDownloaded() {
        // -1: state unknown, 1: file downloaded
        if (mDownloadProgressHolder.getFileLoadState() == -1) {
            // Checks the target file only while the state is unknown. A found file caches state 1,
            // so later calls skip the disk. A missing file stores -1 again and is rechecked on the
            // next call.
            File f = new File(getDestFileSavePath(), getDestFileSaveName());
            int state = f.exists() ? 1 : -1;
            mDownloadProgressHolder.updateFileLoadState(state);
        }
        return mDownloadProgressHolder.getFileLoadState() == 1;
    }

    public RingResItem(RingSimpleProtobuf.RingSimple ringSimple, int pageNo, String tc) {
        id = ringSimple.getId();
        usid = ringSimple.getUsid();
        title = ringSimple.getTitle();
        singer = ringSimple.getSinger();
        // A missing or unparsable duration becomes 0 before formatting; if the formatted string is
        // 0", getDurationStr replaces it with 40".
        duration = NumberUtil.parseInt(ringSimple.getDuration(), 0);
        durationstr = TimeUtil.formatDuration(duration);
        ringtype = ringSimple.getRingtype();
        List<CopyrightInfoProtobuf.CopyrightInfo> pcs = ringSimple.getCrsList();
        // crs, ringIcons and hlws are left null when the message lists are empty, so readers must
        // check for null.
        if (pcs != null && !pcs.isEmpty()) {
            crs = new ArrayList<RingCopyRightInfo>();
            for (CopyrightInfoProtobuf.CopyrightInfo pc : pcs) {
                RingCopyRightInfo cri = new RingCopyRightInfo(pc);
                crs.add(cri);
            }
        }
        List<IconProtobuf.Icon> ics = ringSimple.getIcsList();
        if (ics != null && !ics.isEmpty()) {
            ringIcons = new ArrayList<>();
            for (IconProtobuf.Icon ic : ics) {
                TagIcon ti = new TagIcon(ic);
                ringIcons.add(ti);
            }
        }
        aWordDesc = ringSimple.getAword();
        riskType = ringSimple.getRt();
        url = ringSimple.getUrl();
        // Only a hasmv value of exactly 1 counts as having a related MV.
        hasRelatedMV = ringSimple.getHasmv() == 1;
        fireCount = ringSimple.getFire();
        cmtct = ringSimple.getCmtct();
        // Favorite status comes from RedPointManager, not from the message.
        isLiked = RedPointManager.getInstance().isUserEnjoyRing(id);
        lrc = ringSimple.getLrc();
        List<RecommendWordProtobuf.RecommendWord> phlws = ringSimple.getHlwsList();
        if (ListUtils.isNotEmpty(phlws)) {
            hlws = new ArrayList<Word>();
            for (RecommendWordProtobuf.RecommendWord word : phlws) {
                hlws.add(new Word(word));
            }
        }
        visible = ringSimple.getVisible();
        tfns = ringSimple.getTfns();
        ut = ringSimple.getUt();

        // pageNo and tc come from the caller rather than from the message.
        this.pageNo = pageNo;
        this.tc = tc;
        charge = ringSimple.getCharge();
        fee = ringSimple.getFee();
    }

    @JSONField(serialize = false)
    public static boolean RingFileValid(String path) {
        // A file counts as a valid ring only when the path is not blank, the file exists and it is
        // larger than 1024 bytes; e.g. a file of exactly 1024 bytes is rejected.
        if (StringUtil.isEmptyOrWhiteBlack(path)) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.length() > 1024;
    }

    @JSONField(serialize = false)
    @Override
    public File getCacheFile() {
        // Without a url there is no cache file, so null is returned instead of a File.
        if (TextUtils.isEmpty(this.url)) {
            return null;
        }
        return new File(getCacheFilePath());
    }

    @JSONField(serialize = false)
    @Override
    public String getDestFileSavePath() {
        return FolderMgr.getInstance().getRingringBaseDir();
    }

    @JSONField(serialize = false)
    @Override
    public String getDestFileSaveName() {
        // The saved name is built from title, singer, the app name and url, and hasDownloaded
        // looks for this same name in the same folder.
        return FolderMgr.getRingTitle(title, singer, AppConfig.APP_NAME, url);
    }

    @JSONField(serialize = false)
    @Override
    public String getDownloadUrl() {
        return url;
    }

    @JSONField(serialize = false)
    @Override
    public void updateProgress(long currentSize, long totalSize, long downloadSpeed) {
        // The downloader reports progress here; the getters below read it back from the same
        // holder.
        mDownloadProgressHolder.updateProgress(currentSize, totalSize, downloadSpeed);
    }

    @JSONField(serialize = false)
    @Override
    public long getDownloadSpeed() {
        return mDownloadProgressHolder.getDownloadSpeed();
    }

    @JSONField(serialize = false)
    @Override
    public long getCurrentSize() {
        return mDownloadProgressHolder.getCurrentSize();
    }

    @JSONField(serialize = false)
    @Override
    public long getTotalSize() {
        return mDownloadProgressHolder.getTotalSize();
    }

    @JSONField(serialize = false)
    @Override
    public void updateFileLoadState(int state) {
        mDownloadProgressHolder.updateFileLoadState(state);
    }

    @JSONField(serialize = false)
    @Override
    public int getFileLoadState() {
        return mDownloadProgressHolder.getFileLoadState();
    }

    /**
     * for event tracking
     */
    @JSONField(serialize = false)
    public String getEvtRingType() {
        if (TextUtils.equals(ringtype, RING_TYPE_DIY)) {
            return RING_TYPE_DIY;
        } else if (TextUtils.equals(ringtype, RING_TYPE_COPY_RIGHT) && ListUtils.isNotEmpty(crs)) {
            String result = "";
            for (RingCopyRightInfo ringCopyRightInfo : crs) {
                if (ringCopyRightInfo.type == 1) {
                    result += "2|";
                } else if (ringCopyRightInfo.type == 2) {
                    result += "3|";
                } else if (ringCopyRightInfo.type == 3) {
                    result += "4|";
                }
            }

            // Drops the trailing separator; if no entry had a known type, the result stays empty
            // and is returned as is.
            if (!TextUtils.isEmpty(result)) {
                result = result.substring(0, result.length() - 1);
            }

            return result;
        } else {
            return "5";
        }
    }

    /**
     * 获取所有版权价格，显示小数部分
     */
    public String getDecimalPrice() {
        // Formatting of fee is left to PriceUtil; this item only supplies the raw string.
        return PriceUtil.getDecimalPrice(this.fee);
    }

    /**
     * 获取所有版权价格，只显示整数部分
     */
    public String getIntPrice() {
        return PriceUtil.getIntPrice(this.fee);
    }

    /**
     * 是否是ugc资源
     */
    public boolean isUgcSource() {
        // Compares ut with "0" as text, so a null ut is not UGC.
        return TextUtils.equals(USER_TYPE_UGC, ut);
    }

    @JSONField(serialize = false)
    public boolean needCharge() {
        // Always reports that no charge is needed, regardless of charge and fee.
        return false;
    }

    @Override
    public INativeAd getNativeAd() {
        // Ring items carry no ad, so both ad accessors return null.
        return null;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @JSONField(serialize = false)
    @Override
    public int getResType() {
        // getResType and getType both return the fixed value 1.
        return 1;
    }

    @JSONField(serialize = false)
    @Override
    public int getType() {
        return 1;
    }
}
