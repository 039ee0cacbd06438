/*
 * Column and resource model for recommend and column pages, built recursively from ColumnDetail or
 * ColumnRes protobuf messages together with child columns and tag icons. The tp field drives a set
 * of predicates. Callers use them to decide whether a column can appear as a banner item or a
 * shortcut, whether it is a scrolling recommend block, and whether the Huawei channel hides it.
 * getType maps tp to the IRecommendData view type. The native-ad accessors return null for every
 * instance.
 */
package com.iflytek.corebusiness.model;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.corebusiness.model.recommend.IRecommendData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.service.entity.ColumnDetailProtobuf;
import com.iflytek.kuyin.service.entity.ColumnResProtobuf;
import com.iflytek.kuyin.service.entity.IconProtobuf;
import com.iflytek.lib.utility.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColRes implements IRecommendData, Serializable {
  private static final long serialVersionUID = 6467430547155134082L;

  /**
   * The TYPE_* constants are the values tp can hold; every predicate below compares tp against
   * them.
   */
  public static final int TYPE_COLUMN_CONTAINER = 1;
  public static final int TYPE_COLUMN_RING_ALBUM = 2;
  public static final int TYPE_IMAGE_ALBUM = 3;
  public static final int TYPE_COLUMN_RANKTOP = 4;
  public static final int TYPE_COLUMN_BANNER = 5;
  public static final int TYPE_COLUMN_SHORTCUT = 6;
  public static final int TYPE_COLUMN_WEBURL = 7;
  public static final int TYPE_COLUMN_USER = 8;
  public static final int TYPE_COLUMN_CATEGORY_THEME = 9;
  public static final int TYPE_COLUMN_CATEGORY = 10;
  public static final int TYPE_COLUMN_LINEAR_RANKTOP_CATEGORY = 11;
  public static final int TYPE_COLUMN_LINEAR_DOUBLE_ALBUM = 12;
  public static final int TYPE_COLUMN_RANKTOP_COLUMN = 13;
  public static final int TYPE_COLUMN_ALBUM_CATEGORY = 14;
  public static final int TYPE_COLUMN_RECOMMEND_WORD = 15;                    // 推荐词
  public static final int TYPE_COLUMN_RECOMMEND_USER = 16;                    // 推荐用户
  public static final int TYPE_COLUMN_RECOMMEND_ALBUM = 17;                   // 精选页-推荐歌单

  public static final int TYPE_COLUMN_BANNER_LINK_ALBUM = 18;                   // banner链接专辑
  public static final int TYPE_COLUMN_BANNER_LINK_CATEGORY = 19;                   // banner链接专题分类栏目
  public static final int TYPE_COLUMN_BANNER_LINK_RANKTOP = 20;                   // banner链接榜单
  public static final int TYPE_DEFAULT_CATEGORY = 21;     // 默认分类 保底 （无头像且留言隐藏）
  public static final int TYPE_RES_LINK_MV_DETAIL = 22;                    // mv详情
  public static final int TYPE_RES_LINK_MV_ALBUM = 23;                    // mv专辑(ai看专辑)
  public static final int TYPE_RES_LINK_MV_RANKTOP = 24;                    // mv排行榜
  public static final int TYPE_RES_LINK_MV_CATEGORY = 25;                    // mv栏目
  public static final int TYPE_RES_LINK_MV_ACT = 26;                   // 铃声活动页
  public static final int TYPE_DIY_MV_CATEGORY = 27;         // mv换头像页的栏目
  public static final int TYPE_MV_ALBUM = 28;

  public static final int TYPE_RECOMMEND_AD = 29;// 推荐AD类别

  public static final int TYPE_RECOMMEND_MVVIP_OPEN = 30;
  public static final int TYPE_RECOMMEND_RINGLIST = 31;// 推荐单曲榜
  public static final int TYPE_JUMP_IN_APP = 35;// 接口内跳转app


  /**
   * Value 1 matches the lkbtp setting documented as opening the link in an internal webview.
   */
  public static final int OPEN_TYPE_INNER_BROWSER = 1;
  public static final int TYPE_RECOMMEND_CHARGE_RING_LIST = 34; //直冲榜单

  /**
   * 唯一标识
   */
  public String id;
  /**
   * 主栏目名称
   */
  public String nm;
  /**
   * 综合资源类型
   * 1：容器栏目；2：铃声专辑；3：图片专辑；4：每日推荐(排行榜)
   */
  public int tp;
  /**
   * 更新时间戳，用于控制列表请求数据更新
   */
  public String utime;
  /**
   * 子栏目列表
   */
  public ArrayList<ColRes> cols;
  /**
   * 全部资源数
   */
  public int rescnt;
  /**
   * 栏目描述
   */
  public String desc;
  /**
   * 栏目说明
   */
  public String intr;
  /**
   * 标签列表
   */
  public ArrayList<TagIcon> icons;
  /**
   * 排序编号
   */
  public int loc;
  /**
   * 是否展示，1-隐藏
   */
  public boolean hide;
  /**
   * 详情封面
   */
  public String dimg;
  /**
   * 小封面
   */
  public String simg;
  /**
   * 分享封面
   */
  public String shimg;
  /**
   * 标签ID
   */
  public String tgid;
  /**
   * 挂接栏目id
   */
  public String lkurl;
  /**
   * 挂接跳转方式 1 内部webview  无则系统浏览器
   */
  public int lkbtp;
  /**
   * 栏目权限控制
   */
  public int close;

  /**
   * TYPE_COLUMN_WEBURL (7) counts as an ad slot alongside TYPE_RECOMMEND_AD (29), though getType
   * still separates them as 6 and 5.
   */
  public boolean isRecommendAdType() {
    return (TYPE_COLUMN_WEBURL == tp) || (TYPE_RECOMMEND_AD == tp);
  }

  public boolean isRecommendAlbumType() {
    return TYPE_COLUMN_RECOMMEND_ALBUM == tp;
  }

  public boolean isRecommendWordType() {
    return TYPE_COLUMN_RECOMMEND_WORD == tp;
  }

  public boolean isRecommendUserType() {
    return TYPE_COLUMN_RECOMMEND_USER == tp;
  }

  public boolean isRecommendRingListType() {
    return TYPE_RECOMMEND_RINGLIST == tp;
  }

  public boolean isRecommendShortcutType() {
    return TYPE_COLUMN_SHORTCUT == tp;
  }

  public boolean isRecommendRanktopCategoryType() {
    return TYPE_COLUMN_LINEAR_RANKTOP_CATEGORY == tp;
  }

  /**
   * 推荐栏目是否为轮播图
   */
  public boolean isRecommendBannerType() {
    return TYPE_COLUMN_BANNER == tp;
  }

  /**
   * 判断是否是banner中支持的栏目类型
   */
  public boolean isValidBannerType() {
    // A banner item with any other tp, for example TYPE_COLUMN_RING_ALBUM (2), is rejected.
    // TYPE_COLUMN_USER and TYPE_RES_LINK_MV_DETAIL are accepted here but not by
    // isValidShortcutType, which alone accepts TYPE_RECOMMEND_CHARGE_RING_LIST.
    return TYPE_COLUMN_WEBURL == tp
            || TYPE_COLUMN_USER == tp
            || TYPE_COLUMN_BANNER_LINK_ALBUM == tp
            || TYPE_COLUMN_BANNER_LINK_CATEGORY == tp
            || TYPE_COLUMN_BANNER_LINK_RANKTOP == tp
            || TYPE_RES_LINK_MV_DETAIL == tp
            || TYPE_RES_LINK_MV_ALBUM == tp
            || TYPE_RES_LINK_MV_RANKTOP == tp
            || TYPE_RES_LINK_MV_CATEGORY == tp
            || TYPE_RES_LINK_MV_ACT == tp
            || TYPE_JUMP_IN_APP == tp;
  }

  /**
   * 判断searchbar快捷菜单中是否是支持的类型
   */
  public boolean isValidShortcutType() {
    return TYPE_COLUMN_WEBURL == tp
            || TYPE_COLUMN_BANNER_LINK_ALBUM == tp
            || TYPE_COLUMN_BANNER_LINK_CATEGORY == tp
            || TYPE_COLUMN_BANNER_LINK_RANKTOP == tp
            || TYPE_RES_LINK_MV_ALBUM == tp
            || TYPE_RES_LINK_MV_RANKTOP == tp
            || TYPE_RES_LINK_MV_CATEGORY == tp
            || TYPE_RES_LINK_MV_ACT == tp
            || TYPE_RECOMMEND_CHARGE_RING_LIST == tp;
  }

  /**
   * 仅在华为渠道被过滤
   */
  public boolean isInvalidForHuaweiPay() {
    // Filters by type, or by an exact match on the column name using equals. A null nm never
    // matches, and a name with extra characters does not match.
    return TYPE_RES_LINK_MV_DETAIL == tp
            || TYPE_RES_LINK_MV_ALBUM == tp
            || TYPE_RES_LINK_MV_RANKTOP == tp
            || TYPE_RES_LINK_MV_CATEGORY == tp
            || TYPE_RES_LINK_MV_ACT == tp
            || TYPE_RECOMMEND_MVVIP_OPEN == tp
            || "彩铃".equals(nm)
            || "动态壁纸".equals(nm);

  }

  /**
   * Leaves cols and icons null, which is why hasCols and getFirstTextTag guard against null.
   */
  public ColRes() {
  }

  /**
   * Each child ColumnRes goes through the ColumnRes constructor, which recurses into its own
   * children, so the whole tree is built eagerly. Afterwards cols and icons are never null. This
   * constructor copies intr and shimg but not close, so close stays 0.
   */
  public ColRes(ColumnDetailProtobuf.ColumnDetail columnDetail) {
    this.id = columnDetail.getId();
    this.nm = columnDetail.getNm();
    this.desc = columnDetail.getDesc();
    this.dimg = columnDetail.getDimg();
    this.cols = new ArrayList<>();
    List<ColumnResProtobuf.ColumnRes> columnResList = columnDetail.getColsList();
    if (ListUtils.isNotEmpty(columnDetail.getColsList())) {
      for (ColumnResProtobuf.ColumnRes aColumnRes : columnResList) {
        this.cols.add(new ColRes(aColumnRes));
      }
    }

    this.icons = new ArrayList<>();
    List<IconProtobuf.Icon> iconList = columnDetail.getIcsList();
    if (ListUtils.isNotEmpty(iconList)) {
      for (IconProtobuf.Icon aIcon : iconList) {
        this.icons.add(new TagIcon(aIcon));
      }
    }

    this.lkbtp = columnDetail.getLkbtp();
    this.lkurl = columnDetail.getLkurl();
    this.loc = columnDetail.getLoc();
    this.rescnt = columnDetail.getRescnt();
    this.simg = columnDetail.getSimg();
    this.tgid = columnDetail.getTgid();
    this.tp = columnDetail.getTp();
    this.utime = columnDetail.getUtime();
    this.intr = columnDetail.getIntr();
    // hide is true only when the wire value is exactly 1; 0, or any other value such as 2, maps to
    // false.
    this.hide = columnDetail.getHide() == 1;
    this.shimg = columnDetail.getShimg();
  }

  /**
   * Same mapping as the detail constructor, except that it copies close and leaves intr and shimg
   * null.
   */
  public ColRes(ColumnResProtobuf.ColumnRes columnRes) {
    this.id = columnRes.getId();
    this.nm = columnRes.getNm();
    this.desc = columnRes.getDesc();
    this.dimg = columnRes.getDimg();
    this.cols = new ArrayList<>();
    List<ColumnResProtobuf.ColumnRes> columnResList = columnRes.getColsList();
    if (ListUtils.isNotEmpty(columnRes.getColsList())) {
      for (ColumnResProtobuf.ColumnRes aColumnRes : columnResList) {
        this.cols.add(new ColRes(aColumnRes));
      }
    }

    this.icons = new ArrayList<>();
    List<IconProtobuf.Icon> iconList = columnRes.getIcsList();
    if (ListUtils.isNotEmpty(iconList)) {
      for (IconProtobuf.Icon aIcon : iconList) {
        this.icons.add(new TagIcon(aIcon));
      }
    }

    this.lkbtp = columnRes.getLkbtp();
    this.lkurl = columnRes.getLkurl();
    this.loc = columnRes.getLoc();
    this.rescnt = columnRes.getRescnt();
    this.simg = columnRes.getSimg();
    this.tgid = columnRes.getTgid();
    this.tp = columnRes.getTp();
    this.utime = columnRes.getUtime();
    this.close = columnRes.getClose();
    this.hide = columnRes.getHide() == 1;
  }

  /**
   * False for both a null list (no-arg constructor) and an empty one.
   */
  public boolean hasCols() {
    return null != cols && !cols.isEmpty();
  }

  @Override
  public int getType() {
    // tp 7 maps to 6 and tp 29 maps to 5. The listed recommend cases (16, 15, 17, 6, 5) fall
    // through to default, like every other tp, and return 2. For example, tp 15 gives 2.
    switch (tp) {
      case ColRes.TYPE_COLUMN_WEBURL:
        return 6;

      case ColRes.TYPE_RECOMMEND_AD:
        return 5;
      case ColRes.TYPE_COLUMN_RECOMMEND_USER:
      case ColRes.TYPE_COLUMN_RECOMMEND_WORD:
      case ColRes.TYPE_COLUMN_RECOMMEND_ALBUM:
      case ColRes.TYPE_COLUMN_SHORTCUT:
      case ColRes.TYPE_COLUMN_BANNER:

      default:
        return 2;
    }
  }

  /**
   * 是否是推荐栏目类型（滚动）
   */
  public boolean isRecommendType() {
    // A web-URL column counts through isRecommendAdType; banner and shortcut columns do not count.
    return isRecommendAlbumType() || isRecommendWordType() || isRecommendUserType()
            || isRecommendAdType() || isRecommendRingListType();
  }

  /**
   * 判断 tag 中第一个文字类型的标签
   */
  public TagIcon getFirstTextTag() {
    if (ListUtils.isEmpty(icons)) {
      return null;
    }
    // Returns the first match in list order; any later text tags are ignored.
    for (TagIcon icon : icons) {
      // Only text icons with non-empty content count. The method returns null when icons is
      // null or empty, or when nothing matches.
      if (TagIcon.TYPE_TEXT == icon.type && !TextUtils.isEmpty(icon.content)) {
        return icon;
      }
    }
    return null;
  }

  @Override
  public INativeAd getNativeAd() {
    // ColRes carries no ad, so both ad accessors always return null.
    return null;
  }

  @Override
  public View getAdView() {
    return null;
  }
}
