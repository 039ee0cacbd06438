/*
 * Holds one MV video record, built either empty for fastjson or from a protobuf MVSimple message,
 * and exposes it to lists through the IMvResourceItem interface. Several fields take their JSON
 * key from @JSONField, while flags and derived getters marked serialize=false stay out of the JSON
 * output. The type predicates compare videoType and videointpye with the constants here. isMineDiy
 * compares the owner with the logged-in user from UserMgr, and isValid reads the display flags
 * isGray and isShow.
 */
package com.iflytek.corebusiness.model.mv;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.service.entity.IconProtobuf;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.lib.utility.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MVSimple implements IMvResourceItem, Serializable {

    private static final long serialVersionUID = 6754684940857107169L;
    /**
     * 用户发布稿
     */
    public static final int DIY_TYPE_UGC = 0;
    /**
     * 相机DIY
     */
    public static final int VIDEO_TYPE_USER_QUPAI = 2;

    /**
     * 运营上传视频
     */
    public static final int VIDEO_TYPE_OPERATE_ONLY_VIDEO = 5;

    /**
     * 用户上传视频
     */
    public static final int VIDEO_TYPE_USER_UPLOAD_VIDEO = 6;

    public String id;

    public String name;

    public String desc;

    public String createtime;

    @JSONField(name = "simg")
    public String simg;

    /**
     * 视频类型（								2表示趣拍，6表示用户上传视频，5表示运营上传视频）
     */
    @JSONField(name = "src")
    public int videoType;

    @JSONField(name = "diytp")
    public int videointpye; //0是ugc.1是手机上传

    public boolean isPrivate;

    public int feetp;

    public long playcnt;

    public String usid;

    public long firec;

    public int mrs;

    public long collect;

    public long commentcnt;

    @JSONField(name = "isstore")
    public boolean isstore;

    public List<TagIcon> tagIconList;

    public User user;

    /**
     * Defaults to true, so isValid reports false until a caller clears it.
     */
    @JSONField(serialize = false)
    public boolean isGray = true;
    @JSONField(serialize = false)
    public boolean isShow = true;
    /**
     * 是否显示会员标识
     */
    @JSONField(serialize = false)
    public boolean showVip = false;

    @JSONField(serialize = false)
    public boolean showRefresh;

    @JSONField(serialize = false)
    public boolean isQuPaiVideoType() {
        return videoType == VIDEO_TYPE_USER_QUPAI;
    }

    @JSONField(serialize = false)
    public boolean isOperateOnlyVideoType() {
        return videoType == VIDEO_TYPE_OPERATE_ONLY_VIDEO;
    }

    @JSONField(serialize = false)
    public boolean isUserUploadVideoType() {
        return videoType == VIDEO_TYPE_USER_UPLOAD_VIDEO;
    }

    public MVSimple() {
    }

    /**
     * Copies the message field by field; the owner User is created here holding only usid, so its
     * other fields stay at their defaults.
     */
    public MVSimple(MVSimpleProtobuf.MVSimple mv) {
        this.id = mv.getId();
        this.name = mv.getTitle();
        this.desc = mv.getDesc();
        this.simg = mv.getSimg();
        this.firec = mv.getFirect();
        this.createtime = mv.getCreatetime();
        this.usid = mv.getUserid();
        this.user = new User();
        user.usid = usid;
        List<IconProtobuf.Icon> iconList = mv.getIconsList();
        // tagIconList stays null when the message has no icons, which getFirstValidTag treats as
        // having no tag.
        if (!ListUtils.isEmpty(iconList)) {
            tagIconList = new ArrayList<>(iconList.size());
            for (IconProtobuf.Icon icon : iconList) {
                tagIconList.add(new TagIcon(icon));
            }
        }
        this.videoType = mv.getSrc();
        this.videointpye = mv.getDiytp();
        // Only a pri value of exactly 1 marks the video private; any other value leaves it public.
        this.isPrivate = mv.getPri() == 1;
        this.playcnt = mv.getPlaycnt();
        this.commentcnt = mv.getCommentcnt();
        this.mrs = mv.getMrs();
        this.collect = mv.getCollect();
        // Negative collect counts from the message are clamped to 0, e.g. -3 becomes 0.
        if (this.collect < 0) {
            this.collect = 0;
        }
        this.feetp = mv.getFeetp();
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * 获取视频的结构化标签
     */
    @JSONField(serialize = false)
    public TagIcon getFirstValidTag() {
        // Returns the first text tag with non-empty content, skipping entries of other types;
        // gives null when the list is null, empty or holds no such tag.
        if (ListUtils.isEmpty(tagIconList)) {
            return null;
        }
        for (TagIcon tag : tagIconList) {
            if (tag.type == TagIcon.TYPE_TEXT && !TextUtils.isEmpty(tag.content)) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return getResourceType();
    }

    @JSONField(serialize = false)
    public boolean isUgcSource() {
        return videointpye == DIY_TYPE_UGC;
    }

    @JSONField(serialize = false)
    public boolean isMineDiy() {
        // True only when someone is logged in, the owner is known and the owner's usid equals the
        // logged-in usid; every other case, including a null user, gives false.
        if (UserMgr.getInstance().isLogin() && user != null && TextUtils.equals(user.usid, UserMgr.getInstance().getUsId())) {
            return true;
        }
        return false;
    }

    @JSONField(serialize = false)
    @Override
    public int getInfoStreamType() {
        // Fixed code for this item in info streams, independent of any field value.
        return 11;
    }

    @JSONField(serialize = false)
    @Override
    public int getResourceType() {
        // Fixed resource code; getType returns this same value.
        return 7;
    }

    @JSONField(serialize = false)
    @Override
    public INativeAd getNativeAd() {
        // MV items carry no ad, so the ad accessors return null and the insert position is 0.
        return null;
    }

    /**
     * nativead inserted index
     */
    @JSONField(serialize = false)
    @Override
    public int getInsertPosition() {
        return 0;
    }

    @JSONField(serialize = false)
    @Override
    public View getAdView() {
        return null;
    }


    @JSONField(serialize = false)
    public boolean isValid() {
        // Valid only when shown and not gray; with the field defaults (isShow true, isGray true) a
        // new instance is invalid.
        if (!isShow || isGray) {
            return false;
        }
        return true;
    }
}
