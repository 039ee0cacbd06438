/*
 * Builds one column of MV content from a protobuf message. The constructor copies the scalar
 * fields, turns icons into tags, wraps the optional MV, and turns sub-columns into child items
 * sorted by insert position. Sub-columns are built recursively, so nested columns are expanded to
 * any depth. Through IMvResourceItem, the column reports its type as its resource, info-stream and
 * plain type, exposes insertPosition for ordering, and returns no ad view and no native ad.
 */
package com.iflytek.kuyin.bizmvring.model;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.service.entity.IconProtobuf;
import com.iflytek.kuyin.service.entity.MVColumnSimpleProtobuf;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.lib.utility.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 秀类型
 *
 */
public class MVColumnSimple implements IMvResourceItem, Serializable {

    private static final long serialVersionUID = 1030601679957528044L;

    /**
     * Values for type; MV_SIMPLE_TYPE_RES_RANDOM is also compared against resType in
     * isRefreshLoadMoreType.
     */
    public static final int MV_SIMPLE_TYPE_RECM = 1;//('小编推荐'
    public static final int MV_SIMPLE_TYPE_NORMAL = 2;//('普通列表类型')
    public static final int MV_SIMPLE_TYPE_FIRE_RANK_TOP = 3;//('热门秀榜入口')
    public static final int MV_SIMPLE_TYPE_UP_RANK_TOP = 4;//('飙升秀榜入口')
    public static final int MV_SIMPLE_TYPE_ALBUM = 5;//('主题')
    public static final int MV_SIMPLE_TYPE_HOT_ACT = 6;//('热门活动')
    public static final int MV_SIMPLE_TYPE_NEW_ACT = 7;//('新推活动')
    public static final int MV_SIMPLE_TYPE_RES_RANDOM = 8;//('多秀随机替换列表类型')


    public String id;// 影秀id
    public String name;
    public String desc;
    public int type;//类型 如主题，小编推荐，普通资源，活动
    /**
     * Read from the proto's loc field and used as the sort key when sibling columns are ordered;
     * insertCount comes from mrescnt.
     */
    public int insertPosition;
    public int insertCount;

    public String simg;//专辑封面图片

    public List<IMvResourceItem> childColumnList;//子列表
    public List<TagIcon> iconList;//多标签

    public int resType;

    public String rv;//关联进入
    public String leastUpdateDate;//最后更新时间
    public String tgid;//标签id
    public MVSimple mv;

    /**
     * Leaves every field at its default, so childColumnList, iconList and mv are null.
     */
    public MVColumnSimple() {
    }

    public MVColumnSimple(MVColumnSimpleProtobuf.MVColumnSimple pbColumn) {
        id = pbColumn.getId();
        name = pbColumn.getNm();
        desc = pbColumn.getDesc();
        type = pbColumn.getTp();
        insertPosition = pbColumn.getLoc();
        insertCount = pbColumn.getMrescnt();
        simg = pbColumn.getSimg();
        resType = pbColumn.getRestype();

        List<IconProtobuf.Icon> iconsList = pbColumn.getIconsList();
        // When there are no icons, iconList stays null rather than empty; getFirstValidTag handles
        // both cases through ListUtils.isEmpty.
        if (!ListUtils.isEmpty(iconsList)) {
            iconList = new ArrayList<>(iconsList.size());
            for (IconProtobuf.Icon icon : iconsList) {
                iconList.add(new TagIcon(icon));
            }
        }

        List<MVColumnSimpleProtobuf.MVColumnSimple> pbcolsList = pbColumn.getColsList();
        if (!ListUtils.isEmpty(pbcolsList)) {
            childColumnList = new ArrayList<>(pbcolsList.size());
            for (MVColumnSimpleProtobuf.MVColumnSimple colItem : pbcolsList) {
                // Each child is built by its tp: 4 gives a RecmUserColumn, 3 gives a
                // RecmWordColumn, and any other value gives a nested MVColumnSimple, which expands
                // its own sub-columns in turn.
                if (colItem.getTp() == 4) {
                    childColumnList.add(new RecmUserColumn(colItem));
                } else if (colItem.getTp() == 3) {
                    childColumnList.add(new RecmWordColumn(colItem));
                } else {
                    childColumnList.add(new MVColumnSimple(colItem));
                }
            }

            // Sorts ascending by insert position. Collections.sort is stable, so children with
            // equal positions keep their protobuf order; for example, positions 5, 2a, 2b become
            // 2a, 2b, 5.
            Collections.sort(childColumnList, new Comparator<IMvResourceItem>() {
                @Override
                public int compare(IMvResourceItem item0, IMvResourceItem item1) {
                    if (item0.getInsertPosition() > item1.getInsertPosition()) {
                        return 1;
                    } else if (item0.getInsertPosition() < item1.getInsertPosition()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        this.rv = pbColumn.getRv();
        this.leastUpdateDate = pbColumn.getUtime();
        this.tgid = pbColumn.getTgid();

        // A protobuf getter returns a default instance when the field is unset, so hasMv decides
        // whether to build mv; otherwise mv stays null.
        MVSimpleProtobuf.MVSimple pbMvSimple = pbColumn.getMv();
        if (pbColumn.hasMv()) {
            mv = new MVSimple(pbMvSimple);
        }
    }


    @Override
    public int getResourceType() {
        return type;
    }

    @Override
    public int getInsertPosition() {
        return insertPosition;
    }

    /**
     * The info-stream type, the resource type and getType all resolve to the same type field.
     */
    @Override
    public int getInfoStreamType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns the first icon whose type is 2 and whose content is non-empty; returns null when the
     * list is null or empty or when no icon matches.
     */
    public TagIcon getFirstValidTag() {
        if (ListUtils.isEmpty(iconList)) return null;
        for (TagIcon icon : iconList) {
            if (icon.type == 2 && !TextUtils.isEmpty(icon.content)) {
                return icon;
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return getResourceType();
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public INativeAd getNativeAd() {
        return null;
    }

    /**
     * Checks resType rather than type, and is true only when it equals MV_SIMPLE_TYPE_RES_RANDOM
     * (8).
     */
    public boolean isRefreshLoadMoreType() {
        return resType == MVColumnSimple.MV_SIMPLE_TYPE_RES_RANDOM;
    }
}
