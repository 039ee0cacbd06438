/*
 * Runs the recommend tab: it takes the data delivered by RecommendTabModel, stores it, and turns
 * user clicks on that data into navigation and statistics events. The model is built with this
 * presenter as its OnRecommendTabRequestListener. Its on…Result callbacks keep banner, shortcut,
 * rank/category, daily ring and MV data in fields, and push list and ranking changes to
 * RecommendTabFragment. The click handlers later look up those fields, or the inherited
 * mAdViewList, by adapter and inner position. So they only act after the matching callback has
 * stored data; before that they return early or show a toast. Every handler reports through
 * StatsHelper, mostly via onOperationEvent, onOperationDetailEvent or onBannerEvent.
 */
package com.iflytek.ringres.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.helper.BannerHelper;
import com.iflytek.corebusiness.inter.IMVRing;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.inter.search.ISearch;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.stats.StatsRingOptParamsMgr;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.corebusiness.store.StoreUserPresenter;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.IRecommendTabListView;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.listener.OnListAdsListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.UrlHelper;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.CallSystemBrowserHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.album.AlbumDetailFragment;
import com.iflytek.ringres.category.CategoryListFragment;
import com.iflytek.ringres.ranktop.RingRankTopListFragment;
import com.iflytek.ringres.recommend.request.QueryRecmUserResult;
import com.iflytek.ringres.recommend.request.QueryRecmWordResult;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendTabPresenter extends AbstractRingPresenter<IRecommendTabListView> implements OnListAdsListener,OnRecommendTabRequestListener {

    private final static String TAG="RecommendTabPresenter";
    /**
     * Request code passed to goUserMainPage; the reply comes back through the ActivityResultTask
     * registered in onclickGotoUserMainPage.
     */
    private final static int REQUEST_CODE_GOTO_USER_MAIN_PAGE = 107;

    /**
     * Fragment that receives the list, ranking and refresh-state updates; the generic mBaseView
     * handles single-item refresh and scrolling.
     */
    private RecommendTabFragment mFragment;

    //操作位的type，1为专辑，2为关键词，3为达人
    private final String OPERATION_TYPE_ALBUM="1";
    private final String OPERATIONS_TYPE_WORD="2";
    private final String OPERATION_TYPE_USER="3";
    //操作位的type，4为图加二 5为全图
    private final String OPERATION_TYPE_REC_THID_AD="4";
    /**
     * These strings are sent as d_opetype by onOperationEvent; onClickLink picks "4" or "5" from
     * the clicked ColRes tp.
     */
    private final String OPERATION_TYPE_REC_FULL_AD="5";

    //每日推荐
    private List<RingResItem> mRingresItems;

    //推荐的MV
    private List<MVSimple> mValidMVSimples;

    //推荐Tab
    private ColRes mShortcutColres;
    /**
     * Read by onClickGotoBannerDetail; set only when the model delivers a non-null banner result.
     */
    private ColRes mBannerColres;
    /**
     * Kept so onClickGotoRanktopCategoryDetail can search its cols by tp for the tab that was
     * tapped.
     */
    private ColRes mRanktopCategoryColres;

    //资源
    private RecommendTabModel mModel;

    /**
     * Location and entry info are fixed to page "0201", so every event built from
     * mLocPage/mLocName/mLocId on this tab carries that page.
     */
    public RecommendTabPresenter(Context context, RecommendTabFragment fragment, IRecommendTabListView baseView,StatsLocInfo loc) {
        super(context, baseView,loc);
        mFragment = fragment ;
        // The model calls back into this presenter, so callbacks can arrive only after this
        // assignment.
        mModel = new RecommendTabModel(mContext,this);
        setLocInfo("0201","","");
        setStatsEntryInfo(new StatsEntryInfo("0201","",""));
    }

    @Override
    public void onRecommendBannerResult(ColRes colres) {
        // A null result keeps the banner data from the previous load instead of clearing it.
        if(colres !=null){
            mBannerColres =colres;
        }
    }

    //快捷入口
    @Override
    public void onRecommendShortCutResult(ColRes colRes) {
        // Only a shortcut-type ColRes with at least one child is kept; anything else leaves the
        // earlier shortcuts in place.
        if(colRes !=null&&colRes.isRecommendShortcutType()&& ListUtils.isNotEmpty(colRes.cols)){
            mShortcutColres =colRes;
        }
    }

    //排行榜分类
    @Override
    public void onRecommendRanktopCategoryResult(ColRes colRes) {
        // The fragment is refreshed only when the ranking/category data is valid, so an empty
        // result leaves the old view and field untouched.
        if(colRes !=null&&colRes.isRecommendRanktopCategoryType()&& ListUtils.size(colRes.cols)>0){
            mRanktopCategoryColres = colRes;
            mFragment.refreshRanktopCategory(colRes);
        }
    }

    //全图和图加二
    @Override
    public void onRecommendDataListResult(boolean isRefresh, List<IAdAbleData> viewBeans) {
        // Stores the combined ad/recommend list in the inherited fields, so position-based click
        // handlers index this exact list.
        mIsRefresh =isRefresh;
        mAdViewList = viewBeans;
        mFragment.refreshRecommendList(mIsRefresh,mAdViewList);
    }

    /**
     * Exposes the same list object the fragment was given, so its positions match those the click
     * handlers receive.
     */
    public List<IAdAbleData> getIRecommendDatas() {
        return (mAdViewList);
    }

    //每日推荐（album）
    @Override
    public void onRecommendRingListResult(List<RingResItem> list) {
        // An empty or null list keeps the previous daily recommendations, which getRingResItems
        // keeps returning.
        if(ListUtils.isNotEmpty(list)){
            mRingresItems = list;
        }
    }

    @Override
    public void onRefreshComplete() {
        mFragment.refreshComplete();
    }

    @Override
    public void onLoadMoreComplete(boolean hasNext, int totalCount) {
        // totalCount is not used; the list state is always set to STATE_COMPLETE and only hasNext
        // changes.
        mFragment.loadMoreComplete(hasNext, XRecyclerView.STATE_COMPLETE);
    }


    @Override
    public void onRecommendUserReplaced(int adapterPosition) {
        // The model has replaced the users at this adapter position (after replaceUser); only that
        // row is redrawn.
        mFragment.refreshUser(adapterPosition);
    }

    //专属推荐的MV
    @Override
    public void onRecommendMVResult(List<MVSimple> list) {
        // A non-empty list replaces the stored MVs in the same list object, keeping only items
        // whose isValid() is true. Example: 3 incoming items with 1 invalid leave 2 entries. An
        // empty or null list keeps the old ones.
        if(ListUtils.isNotEmpty(list)){
            if(mValidMVSimples ==null){
                mValidMVSimples = new ArrayList<>() ;
            }else {
                mValidMVSimples.clear();
            }
            for(MVSimple item : list){
                if(item.isValid()){
                    mValidMVSimples.add(item);
                }
            }
        }
    }

    public void onClickMvItem(int position, MVSimple mvSimple) {
        IMVRing iMvRing = Router.getInstance().getMVRingImpl() ;
        if(iMvRing !=null){
            // The router gets the filtered MV list and the index recomputed within it, not the raw
            // adapter position, so the two stay consistent.
            iMvRing.onClickMvItem(mContext, this.getRealClickPos(mvSimple), mvSimple, mValidMVSimples, 0, new ActivityResultTask() {
                @Override
                public void execute(int resultCode, Intent data) {
                    // -1 is Activity.RESULT_OK; only then is the row at the original adapter
                    // position redrawn.
                    if(resultCode == -1){
                        mBaseView.onRefreshOneItem(position);
                    }
                }
            }, mLocPage, mLocName, mLocId, "0");
        }
    }


    /**
     * Finds the clicked MV's index in mValidMVSimples by id. Example: ids [a, b, c] and a click on
     * b give 1. No match, or an empty list, gives 0.
     */
    private int getRealClickPos(MVSimple clickItem) {
        int realPos = 0;
        if (ListUtils.isNotEmpty(mValidMVSimples)) {
            for (int i = 0; i < mValidMVSimples.size(); i++) {
                if ((TextUtils.equals(clickItem.id, mValidMVSimples.get(i).id))) {
                    realPos = i;
                    break;
                }
            }

        }
        return realPos;
    }

    public void loadCache() {
        mModel.loadCache();
    }

    @Override
    public void requestFirstPage(boolean isRefresh) {
        // The base class runs its own first-page handling before the model starts the actual
        // request.
        super.requestFirstPage(isRefresh);
        mModel.requestFirstPage(isRefresh);
    }

    @Override
    public void requestNextPage() {
        mModel.requestNextPage();
    }

    //点击搜索链接
    public void  onClickGotoSearch(){
        ISearch iSearch = Router.getInstance().getISearch() ;
        if(iSearch !=null){
            // Text and voice search share the entry info "0201"/"8". The stats event is sent even
            // when no search implementation is registered.
            iSearch.startTextSearch(mContext, new StatsEntryInfo("0201", "8", null));
        }
        Map<String,String> map = new HashMap<>() ;
        map.put("d_type","text") ;
        StatsHelper.onOptEvent("SS01001",this.mLocPage,mLocName,mLocId,map);
    }

    //点击搜索页的语音按钮时上报
    public void onClickGotoVoiceSearch(){
        ISearch iSearch = Router.getInstance().getISearch() ;
        if(iSearch !=null){
            iSearch.startVoiceSearch(mContext,new StatsEntryInfo("0201", "8", null));
        }
        Map<String,String> map = new HashMap<>() ;
        map.put("d_type","voice") ;
        map.put("d_locpage", this.mLocPage);
        map.put("d_locname", mLocName);
        map.put("d_locid", this.mLocId);
        // Records whether RECORD_AUDIO was already granted when voice search was tapped: "1" or
        // "0".
        map.put("d_recpermissions", EasyPermissions.hasPermissions(mContext, "android.permission.RECORD_AUDIO")?"1":"0");
        StatsHelper.onOptEvent("SS01001",map);
    }

    /**
     * 快捷入口详情
     */
    public void onClickGotoShortcutDetail(int pos) {
        // pos must be below the number of shortcut children; a position beyond them, or no
        // shortcut data yet, only shows the invalid-resource toast.
        if(null == mShortcutColres|| ListUtils.size(mShortcutColres.cols) <= pos){
            Toast.makeText(mContext, R.string.biz_ring_colres_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        ColRes shortcutRes = mShortcutColres.cols.get(pos);
        if (null != shortcutRes) {
            // The shortcut's own id becomes the entry id, so the target page can attribute the
            // visit to this shortcut.
            StatsEntryInfo info = new StatsEntryInfo("0201", "快捷入口",shortcutRes.id);
            BannerHelper.clickBanner(mContext,shortcutRes, info);

            //统计
            StatsHelper.onOptPageEvent("FT02003", null, shortcutRes.nm, shortcutRes.tgid, String.valueOf(pos), null);
        }
    }

    /**
     * 排行榜分类详情
     *tabIndex 0，表示排行榜，1 表示分类
     */
    public void onClickGotoRanktopCategoryDetail(int tabIndex) {
        // With no ranking/category data nothing happens, not even a toast.
        if(null == mRanktopCategoryColres||!ListUtils.isNotEmpty(mRanktopCategoryColres.cols)){
            return ;
        }
        // The first child whose tp matches the tab (13 for tab 0, 14 for tab 1) is used, and the
        // method returns at once. If no child matches, the invalid-resource toast is shown. Other
        // tabIndex values do nothing.
        if(tabIndex==0){
            for(ColRes colres :mRanktopCategoryColres.cols){
                if(13 == colres.tp){
                    Map<String, String> map = new HashMap<>();
                    if(StringUtil.isNotEmpty(colres.desc)){
                        map.put("i_desc", colres.desc);
                    }else{
                        // A string resource stands in when the server gave no desc, so i_desc is
                        // never empty.
                        map.put("i_desc", mContext.getString(R.string.biz_ring_ranktop_default));
                    }
                    StatsHelper.onOptEvent("FT02004", map);

                    // The ranking list opens as a fragment inside a generic titled activity; the
                    // fragment class and ColRes are passed as extras.
                    Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
                    intent.putExtra("fragment_class_name", RingRankTopListFragment.class.getName());
                    intent.putExtra("bundle_arg_rank_top_col_res", colres);
                    intent.putExtra("statsentryinfo", new StatsEntryInfo("0201","3",colres.id));
                    mContext.startActivity(intent);
                    return ;
                }
            }
            Toast.makeText(mContext, R.string.biz_ring_colres_invalid, Toast.LENGTH_SHORT).show();
        }else if(tabIndex ==1){
            for(ColRes colres :mRanktopCategoryColres.cols){
                if(14 == colres.tp){
                    Map<String, String> map = new HashMap<>();
                    if(StringUtil.isNotEmpty(colres.desc)){
                        map.put("i_desc", colres.desc);
                    }else{
                        map.put("i_desc", mContext.getString(R.string.biz_ring_category_default));
                    }
                    StatsHelper.onOptEvent("FT02005", map);

                    // Unlike the ranking tab, the category list is opened through the fragment's
                    // own static helper.
                    CategoryListFragment.goToCategoryList(mContext, colres, new StatsEntryInfo("0201","4",colres.id));
                    return ;
                }
            }
            Toast.makeText(mContext, R.string.biz_ring_colres_invalid, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public List<RingResItem> getRingResItems() {
        return mRingresItems;
    }

    /**
     * 点击全图，图加二中的链接
     * 1表示内嵌外链，2表示外部浏览器
     */
    public void onClickLink(ColRes colRes,int sortNo){
        //链接
        if(UrlHelper.isHttpUrlValid(colRes.lkurl)){
            // A valid http URL opens in the in-app WebViewFragment when lkbtp is 1, and in the
            // system browser otherwise.
            if (colRes.lkbtp == 1) {
                Intent intent = new Intent(mContext , BaseFragmentActivity.class);
                intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
                intent.putExtra("key_webview_url", colRes.lkurl);
                mContext.startActivity(intent);
                // Playback is stopped when the in-app web page opens; the browser path leaves the
                // player running.
                PlayerController.getInstance().forceStopPlayer();
            }else {
                CallSystemBrowserHelper.callBrowser(mContext, colRes.lkurl);
            }
        }else{
            // Anything that is not a valid http URL is tried as a generic ACTION_VIEW intent. Any
            // exception, such as no activity able to handle it, is swallowed, so the click does
            // nothing visible.
            try {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(colRes.lkurl));
                mContext.startActivity(intent);
            }catch (Exception e){}
        }

        //操作位
        if(colRes.tp == 29){
            // The operation event is sent whether or not a link was opened. tp 29 is reported as
            // type "4", every other tp as "5".
            onOperationEvent(OPERATION_TYPE_REC_THID_AD,colRes.id,sortNo,0,colRes.loc);
        }else {
            onOperationEvent(OPERATION_TYPE_REC_FULL_AD,colRes.id,sortNo,0,colRes.loc);
        }

    }


    /**
     * 跳转至banner的详情
     */
    public void onClickGotoBannerDetail(int pos) {
        // An invalid index or missing banner data ends the click silently.
        if (null == mBannerColres || !ListUtils.isIndexValid(mBannerColres.cols, pos)) {
            return;
        }
        ColRes colres = mBannerColres.cols.get(pos);
        if (null != colres) {
            // info stays null for tp 7, so BannerHelper.clickBanner gets no entry info for that
            // branch. tp values other than 7, 18 and 19 still go to clickBanner but send no banner
            // event.
            StatsEntryInfo info = null;
            // Only tp 7 reports the link URL as d_bid (isLinkUrl true); 18 and 19 report tgid.
            if(7 == colres.tp){
                onBannerEvent(colres, "2", pos, true);
            }else if(18 == colres.tp){
                info = new StatsEntryInfo("0201", "1", mBannerColres.id);
                onBannerEvent(colres, "1", pos, false);
            }
            else if(19 == colres.tp){
                info = new StatsEntryInfo("0201", "1", mBannerColres.id);
                onBannerEvent(colres, "3", pos, false);
            }
            BannerHelper.clickBanner(mContext, colres, info);
        }
    }

    /**
     * 专辑分类的详情 点击可跳转至专辑的详情
     */
    public void onClickGotoAlbumDetail(int rootPos,int pos) {
        // The cast below needs the item at rootPos to be a ColRes; a different type at that
        // position throws ClassCastException.
        if(null ==mAdViewList || ListUtils.size(mAdViewList)<=rootPos){
            return ;
        }
        ColRes rootAlbum = (ColRes) mAdViewList.get(rootPos);
        // The operation event is sent before the inner position is checked, so an out-of-range pos
        // is still reported.
        onOperationEvent(OPERATION_TYPE_ALBUM,rootAlbum.id,rootPos,pos,rootAlbum.loc);
        if (rootAlbum == null||ListUtils.size(rootAlbum.cols)<=pos) {
            return;
        }
        ColRes albumColres = rootAlbum.cols.get(pos);
        Intent intent = new Intent(mContext, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", AlbumDetailFragment.class.getName());
        intent.putExtra("key_colres_tag", albumColres);
        // The inner index and album_type "0" travel with the selected album so AlbumDetailFragment
        // knows which child was opened.
        intent.putExtra("album_index", pos);
        intent.putExtra("statsentryinfo", new StatsEntryInfo("0201", "5", rootAlbum.id));
        intent.putExtra("album_type", "0");
        mContext.startActivity(intent);
    }

    /**
     * 关注用户
     */
    public void onClickFollowUser(int adapterPosition,int innerPosition,IStoreView iStoreView){
        if(null ==mAdViewList || ListUtils.size(mAdViewList)<=adapterPosition){
            return ;
        }

        // The item at adapterPosition must be a QueryRecmUserResult, or the cast throws.
        QueryRecmUserResult item = (QueryRecmUserResult) mAdViewList.get(adapterPosition);
        if(item ==null ||ListUtils.size(item.users) <=innerPosition){
            return ;
        }

        User user = item.users.get(innerPosition);
        // Logged-in users toggle following through a lazily created StoreUserPresenter that is
        // reused on later clicks; logged-out users are sent to login instead.
        if(UserMgr.getInstance().isLogin()){
            //关注用户
            if(mStorePresenter ==null){
                mStorePresenter = new StoreUserPresenter();
            }
            mStorePresenter.clickStore(mContext,user,iStoreView);
        }else {
            if(Router.getInstance().getUserImpl()!=null){
                Router.getInstance().getUserImpl().goLogin(mContext,false);
            }
        }


        //统计
        String usIds ="";
        // Joins all user ids with "|" and removes the trailing separator. Example: ids u1, u2 give
        // "u1|u2|" and then "u1|u2". An empty list leaves "".
        for(User r : item.users){
            usIds +=r.usid+"|";
        }
        if(usIds.length()>1){
            usIds = usIds.substring(0,usIds.length()-1);
        }
        Map<String,String> map= new HashMap<>();
        map.put("d_authorid",user.usid);
        // FT19003 is sent only if user.isLiked is true when read here, right after clickStore
        // returns.
        if(user.isLiked){
            onOperationDetailEvent("FT19003",adapterPosition,innerPosition,usIds,map);
        }

    }

    /**
     * 点击达人（含头像或姓名）进入主页
     */
    public void onclickGotoUserMainPage(int adapterPosition, final int innerPosition) {
        if(null ==mAdViewList || ListUtils.size(mAdViewList)<=adapterPosition){
            return ;
        }
        final QueryRecmUserResult parentDataItem = (QueryRecmUserResult) mAdViewList.get(adapterPosition);
        // The operation event is sent before the inner index is checked, so out-of-range clicks
        // are still counted.
        onOperationEvent(OPERATION_TYPE_USER,parentDataItem.id,adapterPosition,innerPosition,parentDataItem.mRecLoc);
        if (ListUtils.size(parentDataItem.users) > innerPosition) {
            final User user = parentDataItem.users.get(innerPosition);
            if (user != null) {
                // The adapter position is copied into a final local so the result callback can
                // redraw that row later.
                final int lastPageIndex = adapterPosition;
                IUser iUser = Router.getInstance().getUserImpl() ;
                if(iUser !=null){
                    // mContext is cast to BaseActivity, so this handler needs to be called from
                    // such an activity.
                    iUser.goUserMainPage((BaseActivity) mContext, user.usid, REQUEST_CODE_GOTO_USER_MAIN_PAGE, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == -1) {
                                // On RESULT_OK the follow state returned by the profile page is
                                // compared with the cached one. The row is redrawn only when it
                                // changed, and the User object is updated in place.
                                boolean isliked = data.getBooleanExtra("BUNDLE_ARG_IS_LIKED", user.isLiked);
                                if(isliked!=user.isLiked){
                                    user.isLiked=isliked;
                                    mBaseView.onRefreshOneItem(lastPageIndex);
                                }
                            }
                        }
                    });
                }else {
                    // Without a registered user route no navigation happens, but the stats event
                    // below is still sent.
                    Logger.log().e(TAG,"点击用户: 没有注册个人主页跳转路由") ;
                }

                //统计
                String usIds ="";
                for(User r : parentDataItem.users){
                    usIds +=r.usid+"|";
                }
                if(usIds.length()>1){
                    usIds = usIds.substring(0,usIds.length()-1);
                }
                Map<String,String> map= new HashMap<>();
                map.put("d_authorid",user.usid);
                onOperationDetailEvent("FT19002",adapterPosition,innerPosition,usIds,map);
            }else {
                Toast.makeText(mContext, com.iflytek.kuyin.bizringbase.R.string.lib_view_userinfo_empty, Toast.LENGTH_SHORT).show();
                Logger.log().e(TAG,"点击用户: 用户为空") ;
            }
        }
    }

    /**
     * 换一批达人
     */
    public void onclickReplaceUser(int adapterPosition){
        // The model is asked for a new batch first. The stats event then lists the users still
        // shown at this position, since the model answers later through onRecommendUserReplaced.
        if(null ==mAdViewList || ListUtils.size(mAdViewList)<=adapterPosition){
            return ;
        }
        //请求更换达人数据
        mModel.replaceUser(adapterPosition);

        //统计
        QueryRecmUserResult item = (QueryRecmUserResult) mAdViewList.get(adapterPosition);
        String usIds ="";
        for(User r : item.users){
            usIds +=r.usid+"|";
        }
        if(usIds.length()>1){
            usIds = usIds.substring(0,usIds.length()-1);
        }
        onOperationDetailEvent("FT19004",adapterPosition,0,usIds,null);
    }

    /**
     * 点击关键词
     */
    public void onClickWord(int adapterPosition,int innerPosition){
        // Unlike the user handlers, this one checks the item type with instanceof, so a non-word
        // row is ignored instead of throwing.
        if(!ListUtils.isIndexValid(mAdViewList,adapterPosition)){
            return ;
        }

        IAdAbleData item = mAdViewList.get(adapterPosition);
        if(!(item instanceof QueryRecmWordResult)){
            return ;
        }

        QueryRecmWordResult data = (QueryRecmWordResult) item;
        if(ListUtils.size(data.words) <=innerPosition){
            return ;
        }

        Word word = data.words.get(innerPosition);
        //跳转搜索结果
        if(Router.getInstance().getISearch() !=null){
            // The tapped word's text is used as the search query; the entry id is the word group's
            // id.
            Router.getInstance().getISearch().goSearchResultActivity(mContext,word.w,"","",0,new StatsEntryInfo("0201","6",data.id),"8","1");
        }

        //操作位
        onOperationEvent(OPERATIONS_TYPE_WORD,data.id,adapterPosition,innerPosition,data.mRecLoc);

        //操作点
        String kws ="";
        for(Word r : data.words){
            kws +=r.w+"|";
        }
        // Same join as the user ids. Example: words "a" and "b" give kws "a|b".
        if(kws.length()>1){
            kws = kws.substring(0,kws.length()-1);
        }
        //统计
        Map<String,String> map= new HashMap<>();
        map.put("d_word",word.w);
        onOperationDetailEvent("FT18002",adapterPosition,innerPosition,kws,map);
    }

    public void clickMoreMV(){
        // Both the home and the mine routes must be registered, although only the home route is
        // used to go back to tab 0.
        if(Router.getInstance().getHomeImpl() !=null&&Router.getInstance().getMineImpl()!=null){
            Router.getInstance().getHomeImpl().goBackAndSwithHomeTab(mContext,0);
        }
    }

    //更新播放位置
    @Override
    public void onPlayIndexChanged(IPlayResItem playResItem, int position, boolean isPlaylistSource) {
        // playResItem must be a RingResItem, or the cast throws. The current item is expanded, the
        // adapter's play position is updated, and the list scrolls to it before the listen event
        // is sent.
        this.mCurPlayResItem = playResItem;
        RingResItem ringItem = (RingResItem)playResItem ;
        this.expandItem(ringItem,position);
        if(mFragment.getAdapter() != null){
            mFragment.getAdapter().setCurPlayPosition(position);
        }
        if(null!=mBaseView){
            mBaseView.onScrollItemVisible(position);
        }

        //播放统计
        onRingOptEvent("FT01001",ringItem,position,ringItem.pageNo, StatsRingOptParamsMgr.getListenMap(ringItem,!isPlaylistSource));
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // Stops the base presenter's requests and then the model's own requests.
        mModel.cancelRequest();
    }

    /**
     * 轮播位置点击统计 bannerType1 资源，2 活动，3 资讯, bannerId 为id
     * @param colRes
     * @param type
     * @param sort，判断是属于第几个轮播
     * @param isLinkUrl,判断是tgid还是链接
     */
    private void onBannerEvent(ColRes colRes, String type, int sort, boolean isLinkUrl) {
        // d_sortno is the banner's index in mBannerColres.cols, the same pos used to look it up.
        Map<String, String> map = new HashMap<>();
        // isLinkUrl 为真时取链接，否则取tgid
        if (isLinkUrl) {
            map.put("d_bid", colRes.lkurl);
        } else {
            map.put("d_bid", colRes.tgid);
        }
        // 类型，1 资源，2 活动，3 资讯，实际为：1，音乐图片轮播；2，外链图片轮播；3 新闻图片轮播
        map.put("d_btype", type);
        map.put("d_bannerid", colRes.id);
        // 在第几个轮播
        map.put("d_sortno", String.valueOf(sort));
        StatsHelper.onOptEvent("FT02002", map);
    }

    //操作位
    private void onOperationEvent(String d_opetype, String d_opeid, int d_opepos, int d_clipos, int d_conpos) {
        // d_opepos is the outer adapter/sort position, d_clicpos the inner clicked index (0 when
        // there is none), and d_confpos the item's configured loc value.
        Map<String, String> ringDetailMap = new HashMap<>();
        ringDetailMap.put("d_opetype", d_opetype);
        ringDetailMap.put("d_opeid", d_opeid);
        ringDetailMap.put("d_opepos", String.valueOf(d_opepos));
        ringDetailMap.put("d_clicpos", String.valueOf(d_clipos));
        ringDetailMap.put("d_confpos", String.valueOf(d_conpos));
        StatsHelper.onOptEvent("FT02007", ringDetailMap);
    }

    private void onOperationDetailEvent(String eventId,int sortNo,int innerPos,String items,Map<String,String> map){
        // A null map is replaced with a new one. A map passed by the caller is filled in place,
        // and its keys are overwritten if they clash with the location and position keys set here.
        if(map ==null){
            map =new HashMap<>() ;
        }
        map.put("d_locpage",mLocPage);
        map.put("d_locname",mLocName);
        map.put("d_locid",mLocId);
        map.put("d_sortno",String.valueOf(sortNo));
        map.put("d_innerno",String.valueOf(innerPos));
        map.put("d_itemlist",items);
        StatsHelper.onOptEvent(eventId,map);
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        return null;
    }

}
