/*
 * User profile copied from the service's protobuf UserSimple. It adds derived checks for VIP
 * state, total works and a display tag.
 */
package com.iflytek.corebusiness.model;

import android.text.TextUtils;

import com.iflytek.kuyin.service.entity.IconProtobuf;
import com.iflytek.kuyin.service.entity.UserSimpleProtobuf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String usid;
    public String usrName;
    public String usrPic;
    /** 1 男，2 女 */
    public int sex;
    public String userSign;
    public String phone;
    public String qq;
    public String sina;
    public String wx;
    public boolean diyvip;
    public boolean mvvip;
    public long goldCoin;
    public int diyRingCount;
    public int diyMVCount;
    public long fansCount;
    public long leaveMsgCount;
    /** 当前用户是否已关注 */
    public boolean isLiked;
    public List<TagIcon> tagIcons;
    /** 登录时：是否新用户及新用户奖励的金币 */
    public boolean isNew;
    public long loginCoin;

    public User() {
    }

    public User(UserSimpleProtobuf.UserSimple user) {
        usid = user.getId();
        usrName = user.getNm();
        usrPic = user.getPic();
        sex = user.getSex();
        userSign = user.getSign();
        phone = user.getPno();
        qq = user.getQq();
        sina = user.getSina();
        wx = user.getWx();
        // The protobuf sends these flags as ints; only exactly 1 becomes true, and 0 or any other
        // value is false.
        diyvip = user.getDiyvip() == 1;
        mvvip = user.getMvvip() == 1;
        goldCoin = user.getGold();
        diyRingCount = user.getDiyct();
        diyMVCount = user.getMvct();
        fansCount = user.getFansct();
        leaveMsgCount = user.getLwct();
        isLiked = user.getIsflw() == 1;
        // The protobuf constructor always leaves a non-null list, possibly empty. The empty
        // constructor leaves tagIcons null, which getFirstValidTag guards against.
        tagIcons = new ArrayList<>();
        for (IconProtobuf.Icon icon : user.getIcsList()) {
            tagIcons.add(new TagIcon(icon));
        }
    }

    /** 同时是铃声会员和视频彩铃会员 */
    public boolean isSuperVip() {
        return diyvip && mvvip;
    }

    public long getWorkCount() {
        // The sum is taken in int before widening to long. For example, 3 rings plus 5 videos
        // gives 8, but counts whose sum passes Integer.MAX_VALUE wrap negative.
        return diyRingCount + diyMVCount;
    }

    /** 第一个有文字的文字标签 */
    public TagIcon getFirstValidTag() {
        // Mark tags and text tags with empty content are skipped. For example, [mark "hot", text
        // "", text "VIP"] returns the "VIP" tag. The result is null when the list is null or no
        // tag qualifies.
        if (tagIcons != null) {
            for (TagIcon tag : tagIcons) {
                if (tag.type == TagIcon.TYPE_TEXT && !TextUtils.isEmpty(tag.content)) {
                    return tag;
                }
            }
        }
        return null;
    }
}
