/*
 * Builds a work's detail from MVDetailProtobuf, taking the shared fields from the embedded
 * MVSimple plus an optional ring and author. It also derives the local paths for the cached video,
 * pictures and music, each named by the MD5 of a source URL. Getters marked serialize=false stay
 * out of fastjson output. picUrls round-trips as a JSON string through convertPicUrlList and
 * reconvertPicUrlList.
 */
package com.iflytek.corebusiness.model.mv;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.service.entity.MVDetailProtobuf;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.MD5Helper;
import com.iflytek.lib.utility.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频彩铃作品详情。srcType 0 为视频(url)，1 为图片组(picUrls)；audiourl 为配乐，ring 为配乐铃声。
 * 下载的文件放在以作品id命名的目录下，配乐放在音频缓存目录(与铃声共用，按铃声原地址命名)
 */
public class MvDetail extends MVSimple {

    private static final long serialVersionUID = 1L;
    public static final int SRC_TYPE_VIDEO = 0;
    public static final int SRC_TYPE_IMAGE = 1;

    public int srcType;
    public String url;
    public List<String> picUrls;
    public String audiourl;
    /** 送花数 */
    public long flwct;
    public long sharecnt;
    /** 在短视频应用中的视频id */
    public String vid;
    public RingResItem ring;

    public MvDetail() {
    }

    /** 作品详情接口返回的详情；作者与配乐铃声有则带上 */
    public MvDetail(MVDetailProtobuf.MVDetail d) {
        super(d.getMv());
        srcType = d.getSrctype();
        url = d.getUrl();
        // The list is copied into an ArrayList so that callers can modify it; the list from the
        // protobuf getter cannot be modified.
        picUrls = new ArrayList<>(d.getPicurlsList());
        audiourl = d.getAudiourl();
        flwct = d.getFlwct();
        sharecnt = d.getSharecnt();
        vid = d.getVid();
        // isstore is true only when the detail's flag is exactly 1.
        isstore = d.getIsstore() == 1;
        // hasRing guards the conversion, so ring stays null when the detail has none, and
        // getAudioOriginUrl then returns null.
        if (d.hasRing()) {
            ring = new RingResItem(d.getRing(), 0, null);
        }
        if (d.hasUser()) {
            user = new User(d.getUser());
        }
    }

    @JSONField(serialize = false)
    public boolean isImageSrcType() {
        return srcType == SRC_TYPE_IMAGE;
    }

    @JSONField(serialize = false)
    public boolean isVideoSrcType() {
        return srcType == SRC_TYPE_VIDEO;
    }

    /** 可设为网络来电秀(视频彩铃) */
    @JSONField(serialize = false)
    public boolean isSupportNetShow() {
        // True only when mrs is exactly 1.
        return mrs == 1;
    }

    public String getAudiourl() {
        return audiourl;
    }

    /** 配乐铃声的原地址，本地配乐文件以它命名 */
    @JSONField(serialize = false)
    public String getAudioOriginUrl() {
        return ring == null ? null : ring.url;
    }

    @JSONField(serialize = false)
    public String getAudioLocalPath() {
        // The ring's own url is preferred over audiourl when it is not empty. For example, a ring
        // url U gives audio cache dir/md5(U), with no extension, whatever audiourl holds.
        String key = StringUtil.isNotEmpty(getAudioOriginUrl()) ? getAudioOriginUrl() : audiourl;
        return FolderMgr.getInstance().getAudioCacheDir() + File.separator + MD5Helper.md5Encode(key);
    }

    @JSONField(serialize = false)
    public String getVideoPath() {
        // The video shares the picture naming, so it lands in the work's folder as md5(url).dat.
        return getPicLocalPath(url);
    }

    public String getPicLocalPath(String picUrl) {
        // For example, work id 123 and picture URL P give the save path for 123, then md5(P) plus
        // ".dat".
        return FolderMgr.getInstance().getMvFileSavePath(id) + File.separator + MD5Helper.md5Encode(picUrl) + ".dat";
    }

    public String convertPicUrlList() {
        return JSONHelper.toJSONString(picUrls);
    }

    public List<String> reconvertPicUrlList(String json) {
        // Empty input gives null rather than an empty list.
        return StringUtil.isEmpty(json) ? null : JSONHelper.parseArray(json, String.class);
    }
}
