/*
 * Holds one comment or reply for display, filled from one of three protobuf message types: a ring
 * comment, an MV comment or a leave-word message. Each constructor copies the author, text,
 * creation time and the quoted reply fields, then converts the icon list into TagIcon objects. The
 * VIP flags and tag list are later read through isMvVipUser, isRingVipUser and getFirstValidTag.
 */
package com.iflytek.corebusiness.model.ring;

import android.text.TextUtils;

import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.kuyin.service.entity.CommentProtobuf;
import com.iflytek.kuyin.service.entity.IconProtobuf;
import com.iflytek.kuyin.service.entity.LeaveWordProtobuf;
import com.iflytek.kuyin.service.entity.MVCommentProtobuf;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class Commentary {

    /**
     * 评论删除状态
     **/
    public static final int RE_STATUS_DEL = 0;
    public static final int RE_STATUS_VALID = 1;

    public String id;
    public String usid;
    public String content;
    public String usrPic;
    public String usrName;
    public String createTime;
    public String reid;
    public String reusername;
    public String reusid;
    public String recontent;
    public int restatus; // 0：刚原始评论已删除
    public int usrType;
    public int diyvip;//1维diy的vip 0非
    public int mvvip;
    public List<TagIcon> tagIcons;
    /**
     * 是否为隐私留言
     **/
    public boolean isPrivate;

    public Commentary() {

    }

    /**
     * Copies a ring comment; isPrivate is not set here and stays false.
     */
    public Commentary(CommentProtobuf.Comment comment) {
        this.id = comment.getId();
        this.usid = comment.getUsid();
        this.usrPic = comment.getUspic();
        this.usrName = comment.getUsnm();
        this.usrType = comment.getUstp();
        this.content = comment.getCnt();
        this.createTime = comment.getCtm();
        this.reusid = comment.getReusid();
        this.reusername = comment.getReusnm();
        this.recontent = comment.getRecnt();
        this.reid = comment.getReid();
        this.restatus = comment.getRestatus();
        this.diyvip = comment.getDiyvip();
        this.mvvip = comment.getMvvip();
        List<IconProtobuf.Icon> iconList = comment.getIconsList();
        // tagIcons stays null when the message has no icons; getFirstValidTag handles that as
        // having no tag.
        if (!ListUtils.isEmpty(iconList)) {
            tagIcons = new ArrayList<>(iconList.size());
            for (IconProtobuf.Icon icon : iconList) {
                tagIcons.add(new TagIcon(icon));
            }
        }
    }

    /**
     * Same mapping as the ring comment constructor, except that no user type is read, so usrType
     * keeps its default 0, and isPrivate stays false.
     */
    public Commentary(MVCommentProtobuf.MVComment mvComment) {
        this.id = mvComment.getId();
        this.usid = mvComment.getUsid();
        this.usrPic = mvComment.getUspic();
        this.usrName = mvComment.getUsnm();

        this.content = mvComment.getCnt();
        this.createTime = mvComment.getCtm();
        this.reusid = mvComment.getReusid();
        this.reusername = mvComment.getReusnm();
        this.recontent = mvComment.getRecnt();
        this.reid = mvComment.getReid();
        this.restatus = mvComment.getRestatus();
        this.diyvip = mvComment.getDiyvip();
        this.mvvip = mvComment.getMvvip();
        List<IconProtobuf.Icon> iconList = mvComment.getIconsList();
        if (!ListUtils.isEmpty(iconList)) {
            tagIcons = new ArrayList<>(iconList.size());
            for (IconProtobuf.Icon icon : iconList) {
                tagIcons.add(new TagIcon(icon));
            }
        }
    }

    /**
     * The only constructor that reads privacy: a leave word is private only when its pri value is
     * exactly 1.
     */
    public Commentary(LeaveWordProtobuf.LeaveWord leaveWord) {
        this.id = leaveWord.getId();
        this.usid = leaveWord.getUsid();
        this.usrPic = leaveWord.getUspic();
        this.usrName = leaveWord.getUsnm();
        this.usrType = leaveWord.getUstp();
        this.content = leaveWord.getCnt();
        this.createTime = leaveWord.getCtm();
        this.reusid = leaveWord.getReusid();
        this.reusername = leaveWord.getReusnm();
        this.recontent = leaveWord.getRecnt();
        this.reid = leaveWord.getReid();
        this.restatus = leaveWord.getRestatus();
        this.diyvip = leaveWord.getDiyvip();
        this.mvvip = leaveWord.getMvvip();
        List<IconProtobuf.Icon> iconList = leaveWord.getIconsList();
        if (!ListUtils.isEmpty(iconList)) {
            tagIcons = new ArrayList<>(iconList.size());
            for (IconProtobuf.Icon icon : iconList) {
                tagIcons.add(new TagIcon(icon));
            }
        }
        this.isPrivate = leaveWord.getPri() == 1;
    }

    /**
     * The VIP checks compare with exactly 1; 0 and any other value mean not VIP.
     */
    public boolean isMvVipUser() {
        return mvvip == 1;
    }

    public boolean isRingVipUser() {
        return diyvip == 1;
    }

    /**
     * 获取评论的结构化标签
     */
    public TagIcon getFirstValidTag() {
        // Scans the tags in order and returns the first text tag whose content is non-empty;
        // returns null for a null or empty list, or when no tag qualifies.
        if (ListUtils.isEmpty(tagIcons)) {
            return null;
        }
        for (TagIcon tag : tagIcons) {
            if (tag.type == TagIcon.TYPE_TEXT && !TextUtils.isEmpty(tag.content)) {
                return tag;
            }
        }
        return null;
    }

}
