/*
 * Shows one page of a step-by-step permission guide, and the index passed to setData picks which
 * of eight pages it is: default dialer, float window, contacts, answering calls, security-app
 * white list, auto start, notification listener or call log. setData must run before the view is
 * created. onCreateView then scans for installed security apps, reads the PermissionInfo back from
 * the arguments and calls showUI, which fills the title, description, image and tip texts for that
 * page. Clicks go through onClick. The main button reports the page index to OnStepClickListener
 * and then runs that page's opener, mostly through the IPermissionOpen supplied by the host. The
 * secondary links open a help page in a WebViewFragment or start the default-dialer request
 * through InCallHelper. A device-specific tip, picked by the ROM type from RomUtil, can be shown
 * in a top window after an opener succeeds.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.incall.InCallHelper;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.IPermissionOpen;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.OpenFloatWindowPermissionAble;
import com.iflytek.kuyin.bizmvbase.services.PermissionAlertWindowManager;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ToastMaker;
import com.iflytek.lib.utility.phoneshow.PhoneType;
import com.iflytek.lib.utility.phoneshow.RomUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance is bound to one page index, and the same class serves all eight pages. The
 * PAGE_INDEX constants below are both the switch keys and the indices into PermissionInfo.help.
 */
public class PermissionFragment extends Fragment implements View.OnClickListener{
    /**
     * The indices run from 0 to 7 without gaps; markPosition shows them shifted by one when the
     * default-dialer page is part of the flow.
     */
    private static final int PAGE_INDEX_DEFAULT_DIALER = 0;//默认拨号
    private static final int PAGE_INDEX_FLOAT_WINDOW = 1;//悬浮框权限
    private static final int PAGE_INDEX_CONTACT = 2;//联系人权限
    private static final int PAGE_INDEX_CALL = 3;//接听电话权限
    private static final int PAGE_INDEX_WHITE_LIST = 4;//安全软件白名单
    private static final int PAGE_INDEX_AUTO_START = 5;//自启动权
    private static final int PAGE_INDEX_NOTIFICATION = 6;//监听通知栏权限
    private static final int PAGE_INDEX_READ_CALL_LOG = 7;//读取通话记录权限

    /**
     * Used as the Intent action that opens the system list of notification listeners; onClick
     * wraps the startActivity call on it in a try block.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Page index set by setData and read by showUI and by every click handler; it is a plain
     * field, not stored in the arguments Bundle.
     */
    private int position;
    private TextView mBtnSet;
    private TextView permissionTittle, mSetp1Tv, mSetp2Tv;
    private TextView mPermissionDescTv;
    private TextView findSetting, permissionway;
    private SimpleDraweeView permissionImage;
    private IPermissionOpen mPermissionOpen;
    private LinearLayout mTitleLayout;
    private RelativeLayout stepTitle1;
    private TextView markPosition;
    private TextView otherSettings;
    private TextView otherWaysDes;
    private View layout2;

    private String securityApps;
    /**
     * Filled by getSecurityAPP with one label per installed security app, in SECURITY_APPS order;
     * it is cleared on each call, so a second view creation does not add duplicate entries.
     */
    private List<String> securityList = new ArrayList<>();

    /**
     * Order matters here: getSecurityAPP maps each array index 0 to 3 to a fixed display label, so
     * reordering or inserting entries changes which label is shown for which package.
     */
    private static final String[] SECURITY_APPS = new String[]{//安全软件app的包名
            "com.qihoo360.mobilesafe",//360安全卫士
            "com.tencent.qqpimsecure",//腾讯手机管家
            "cn.opda.a.phonoalbumshoushou",//百度手机卫士
            "com.ijinshan.mguard"//金山手机卫士
    };

    /**
     * Base of the system-settings help page; onClick appends an anchor for the current page before
     * loading it in a WebViewFragment.
     */
    private static final String SYSTEM_BASE_URL = "http://h5.callshow.example/client/callshow/systemset.html";
    public static final String SAFE_APP_SETTING = "http://h5.callshow.example/client/callshow/softset.html";
    /**
     * Resolved once when the instance is created; the three tip lookups switch on it to choose a
     * device-specific string.
     */
    PhoneType phoneType = RomUtil.getPhoneType();
    private boolean mIsLastone;
    private OnStepClickListener mListener;
    /**
     * Static, so the value from the most recent setData call applies to every instance, including
     * pages created earlier.
     */
    private static boolean mSupportDefaultDialer;
    private PermissionInfo mPermissionInfo;
    /**
     * Timestamp taken in onResume; onStop turns the difference into whole seconds.
     */
    private long inTime = 0;
    private String tip1 ="检测到您已安装";
    /**
     * tip2 and tip3 are formatted with AppConfig.APP_NAME when the instance is built.
     * setSecurityAPPTips places the detected app names between tip1 and one of them.
     */
    private String tip2 =String.format("，请确认将%s加入到开机自启动列表中", AppConfig.APP_NAME);
    private String tip3 =String.format("，请确认将%s加入锁屏清理白名单。",AppConfig.APP_NAME);

    private Map<String, Object> map = new HashMap<>();

    /**
     * Must be called before the fragment's view is created, because onCreateView reads the
     * PermissionInfo back from the arguments set here and showUI uses position. Only
     * permissionInfo goes into the Bundle; the index, the flags, the opener and the listener are
     * held in fields. Returns this so the call can be chained on a new instance.
     */
    public PermissionFragment setData(int position, boolean isLastone, boolean supportDefaultdailer, PermissionInfo permissionInfo, IPermissionOpen iPermissionOpen, OnStepClickListener listener) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("permissionInfo", permissionInfo);
        this.position = position;
        this.mIsLastone = isLastone;
        PermissionFragment.mSupportDefaultDialer = supportDefaultdailer;
        mPermissionOpen = iPermissionOpen;
        this.setArguments(mBundle);
        this.mListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        View view = inflater.inflate(R.layout.biz_mv_phoneshow_permission_fragment_layout, null);
        // Computed before showUI because setSecurityAPPTips, which showUI calls, reads
        // securityApps.
        securityApps = getSecurityAPP();
        mBtnSet = (TextView) view.findViewById(R.id.btn_set);
        mBtnSet.setOnClickListener(this);
        mTitleLayout = (LinearLayout) view.findViewById(R.id.markPosition_layout);
        markPosition = (TextView) view.findViewById(R.id.markPosition);
        permissionTittle = (TextView) view.findViewById(R.id.permissionTittle);

        mPermissionDescTv = (TextView) view.findViewById(R.id.permissionDesc_tv);
        permissionImage = (SimpleDraweeView) view.findViewById(R.id.permissionImage);
        findSetting = (TextView) view.findViewById(R.id.findsetting);
        permissionway = (TextView) view.findViewById(R.id.permission_set_way);
        otherSettings = (TextView) view.findViewById(R.id.otherSettings);
        otherWaysDes = (TextView) view.findViewById(R.id.otherWaysDes);
        mSetp1Tv = (TextView)view.findViewById(R.id.step_1);
        mSetp2Tv = (TextView)view.findViewById(R.id.step_2);
        layout2 = view.findViewById(R.id.layout2);
        stepTitle1 = (RelativeLayout)view.findViewById(R.id.step_title_1);

        // Read before showUI so showImageAndDes can use the server-provided image and text for
        // this page. If setData was never called, getArguments() returns null and this line
        // throws.
        mPermissionInfo = (PermissionInfo) getArguments().getSerializable("permissionInfo");

        showUI(position);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        inTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed visible time in whole seconds by integer division. For example, with inTime
        // 10000 ms and the stop at 12500 ms, (12500 - 10000) / 1000 = 2.
        postCurrentFramentPV((System.currentTimeMillis() - inTime) / 1000);
    }

    /**
     * Works in a fixed order: the image and help text first, then the security-app tips, then the
     * step number, then the per-page title, description and visibility. The click listeners are
     * attached on every page, even where the switch later hides the view.
     */
    private void showUI(int position) {
        permissionway.setOnClickListener(this);
        findSetting.setOnClickListener(this);
        otherSettings.setOnClickListener(this);
        showImageAndDes(position);
        setSecurityAPPTips();
        mTitleLayout.setGravity(Gravity.CENTER);
        // Example: with the default-dialer page in the flow, index 1 (float window) shows 2;
        // without it, the same page shows 1. Numbering starts at 1 either way.
        if (mSupportDefaultDialer) {
            markPosition.setText(String.valueOf(position+1));
        } else {
            markPosition.setText(String.valueOf(position));
        }
        // An index outside 0 to 7 matches no case and leaves the layout's own texts and
        // visibility.
        switch (position) {
            case PAGE_INDEX_DEFAULT_DIALER:
                // The default-dialer page hides the step header and layout2. It turns findSetting
                // into a centred action link whose text shows whether the app is already the
                // default dialer.
                stepTitle1.setVisibility(View.GONE);
                permissionTittle.setText(R.string.biz_mv_open_default_dialer);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_processlive);
                layout2.setVisibility(View.GONE);
                // Changes the existing params in place, so findSetting's parent must be a
                // LinearLayout for this cast to hold. setLayoutParams then reapplies the centring
                // and the 40 dp top margin.
                LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) findSetting.getLayoutParams();
                margins.gravity = Gravity.CENTER_HORIZONTAL;
                margins.topMargin = DisplayUtil.dip2px(40,getContext());
                findSetting.setLayoutParams(margins);
                findSetting.setText(getDefaultDialerOpenStr());
                break;
            case PAGE_INDEX_FLOAT_WINDOW:
                // Button labels are set here per page. The float-window, contact, call,
                // auto-start, white-list, notification and call-log pages hide step 1 with
                // INVISIBLE, which keeps its space, while layout2 is removed with GONE.
                mBtnSet.setText("一键开启>>");
                permissionTittle.setText(R.string.biz_mv_open_float_window);
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                // findSetting is hidden here and on every page except default dialer and white
                // list, so onClick's findsetting branch can only be reached from those two pages.
                findSetting.setVisibility(View.GONE);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_showneed);
                break;
            case PAGE_INDEX_CONTACT:
                mBtnSet.setText("一键获取>>");
                permissionTittle.setText(getString(R.string.biz_mv_get_contacts_permission));
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_showneed);
                findSetting.setVisibility(View.GONE);
                break;
            case PAGE_INDEX_CALL:
                mBtnSet.setText("一键获取>>");
                permissionTittle.setText(getString(R.string.biz_mv_permit_call));
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                findSetting.setVisibility(View.GONE);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_acceptorneed);
                break;
            case PAGE_INDEX_WHITE_LIST:
                String appName = AppConfig.APP_NAME;
                if (appName.contains("酷音") || appName.contains("酷音")) {
                    permissionTittle.setText(R.string.biz_mv_add_to_white_list);
                } else {
                    String whiteListTitle = String.format("添加%s为白名单", appName);
                    permissionTittle.setText(whiteListTitle);
                }
                // The white-list page gives the main button no text and keeps findSetting visible,
                // showing a guide string instead.
                mBtnSet.setText("");
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_processlive);
                findSetting.setText(R.string.biz_mv_phoneshow_whitename_guide);
                break;
            case PAGE_INDEX_AUTO_START:
                mBtnSet.setText("一键设置>>");
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                // The resource string is a format template that takes the app name as its one
                // argument.
                String title = String.format(getString(R.string.biz_mv_open_auto_running), AppConfig.APP_NAME);
                permissionTittle.setText(title);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_processlive);
                findSetting.setVisibility(View.GONE);
                break;
            case PAGE_INDEX_NOTIFICATION:
                mBtnSet.setText("一键允许>>");
                permissionTittle.setText(getString(R.string.biz_mv_permit_observe_notify));
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                findSetting.setVisibility(View.GONE);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_processlive);
                break;
            case PAGE_INDEX_READ_CALL_LOG:
                mBtnSet.setText("一键允许>>");
                permissionTittle.setText(getString(R.string.biz_mv_get_calllogs_permission));
                mSetp1Tv.setVisibility(View.INVISIBLE);
                layout2.setVisibility(View.GONE);
                findSetting.setVisibility(View.GONE);
                mPermissionDescTv.setText(R.string.biz_mv_open_permission_desc_showneed);
                break;
        }
    }

    /**
     * Both variants span the whole text at 13 dip size; the true flag makes AbsoluteSizeSpan use
     * dip. Only the text and colour differ: a fixed grey when the app is already the default
     * dialer, and a resource colour otherwise. The dialer-request callback in onClick calls this
     * again to refresh the link after a successful request.
     */
    private CharSequence getDefaultDialerOpenStr() {
        if (InCallHelper.isOpenDefaultDialer(getContext())) {
            SpannableStringBuilder s = new SpannableStringBuilder("已开启");
            s.setSpan(new AbsoluteSizeSpan(13,true),0,"已开启".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#9394AD")),0,"已开启".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        } else {
            SpannableStringBuilder s = new SpannableStringBuilder("点击开启 >>");
            s.setSpan(new AbsoluteSizeSpan(13,true),0,"点击开启 >>".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.biz_mv_permission_tips_color_sel)),0,"点击开启 >>".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
    }

    /**
     * Only the auto-start and white-list pages get text in otherWaysDes; other pages keep the
     * layout's text. A length above 1 is taken as at least one detected app, since getSecurityAPP
     * returns an empty string when none is installed.
     */
    private void setSecurityAPPTips(){
        if(securityApps!=null && securityApps.length()>1){
            StringBuilder builder = null;
            if(position==PAGE_INDEX_AUTO_START){
                // Example: if two apps were found, the text becomes tip1, then the two labels
                // joined by the list separator, then tip2.
                builder = new StringBuilder(tip1 + securityApps +tip2);
            }else if(position==PAGE_INDEX_WHITE_LIST){
                builder = new StringBuilder(tip1 + securityApps +tip3);
            }
            if(builder!=null){
                otherWaysDes.setText(builder.toString());
            }
        }else{
            // No security app was detected, so a resource template formatted with the app name is
            // used instead.
            if(position==PAGE_INDEX_AUTO_START){
                String text = String.format(getString(R.string.biz_mv_default_security_autostart_tips),AppConfig.APP_NAME);
                otherWaysDes.setText(text);
            }else if(position==PAGE_INDEX_WHITE_LIST) {
                String text = String.format(getString(R.string.biz_mv_default_security_whitlist_tips), AppConfig.APP_NAME);
                otherWaysDes.setText(text);
            }
        }
    }

    /**
     * Checks each package in SECURITY_APPS and appends its fixed label, with the separator in
     * front whenever securityList already holds a label. Example: with only the packages at
     * indices 1 and 3 installed, the result is the label for index 1, the separator, then the
     * label for index 3, and securityList ends with two entries. Returns an empty string when none
     * is installed.
     */
    private String getSecurityAPP(){
        StringBuilder builder = new StringBuilder();
        securityList.clear();
        for(int i=0;i<SECURITY_APPS.length;i++){
            if(PhoneShowAPI.isPkgInstalled(SECURITY_APPS[i])){
                if(i==0){
                    builder.append("360卫士");
                    securityList.add("360卫士");
                }else if(i==1){
                    if(securityList.size()!=0){
                        builder.append("、手机管家");
                    }else{
                        builder.append("手机管家");
                    }
                    securityList.add("手机管家");
                }else if(i==2){
                    if(securityList.size()!=0){
                        builder.append("、百度卫士");
                    }else{
                        builder.append("百度卫士");
                    }
                    securityList.add("百度卫士");
                }else if(i==3){
                    if(securityList.size()!=0){
                        builder.append("、金山手机卫士");
                    }else{
                        builder.append("金山手机卫士");
                    }
                    securityList.add("金山手机卫士");
                }
            }
        }
        return builder.toString();
    }

    /*
    自启动
	悬浮框
	白名单
	联系人
	通知栏
     */
    private String getCurrentPageName(){
        // Maps five of the page indices to a display name; default dialer, call and call log fall
        // through to the empty string.
        if(position==PAGE_INDEX_AUTO_START){
            return "自启动权限";
        }else if(position==PAGE_INDEX_FLOAT_WINDOW){
            return "悬浮框权限";
        }else if(position==PAGE_INDEX_WHITE_LIST){
            return "白名单权限";
        }else if(position==PAGE_INDEX_CONTACT){
            return "联系人权限";
        }else if(position==PAGE_INDEX_NOTIFICATION){
            return "通知栏权限";
        }else{
            return "";
        }
    }

    /**
     * Sets a bundled drawable both as the current image and as the Fresco failure image, so a
     * failed remote load falls back to the same picture. If the PermissionInfo has a help list,
     * the entry at position replaces the image when its URL is non-empty. It also replaces the
     * text when its content is longer than one character; otherwise setPermissionWayTips supplies
     * the text.
     */
    private void showImageAndDes(int position) {
        GenericDraweeHierarchy hierarchy = permissionImage.getHierarchy();
        if (position == PAGE_INDEX_DEFAULT_DIALER) {
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_defaultdialer);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_defaultdialer));
        } else if (position == PAGE_INDEX_AUTO_START) {
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_ziqidong);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_ziqidong));
        } else if (position == PAGE_INDEX_FLOAT_WINDOW) {
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_xuanfukuang);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_xuanfukuang));
        } else if (position == PAGE_INDEX_WHITE_LIST) {
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_whitename);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_whitename));
        } else if (position == PAGE_INDEX_CONTACT) {
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_lianxiren);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_lianxiren));
        } else if(position == PAGE_INDEX_READ_CALL_LOG){
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_readcalllog);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_readcalllog));
        } else if(position == PAGE_INDEX_NOTIFICATION){
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_tongzhilan);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_tongzhilan));
        } else if (position == PAGE_INDEX_CALL) {
            permissionImage.setImageResource(R.mipmap.biz_mv_phoneshow_call);
            hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.biz_mv_phoneshow_call));
        }
        // help is indexed by page index, so it needs at least position + 1 entries. Any exception
        // in this block, such as an out-of-range index, is caught and printed, so view creation
        // continues.
        try {
            if (mPermissionInfo != null && mPermissionInfo.help != null) {
                if (mPermissionInfo.help.get(position).image != null && !mPermissionInfo.help.get(position).image.equals("")) {
                    FrescoHelper.loadImage(permissionImage, mPermissionInfo.help.get(position).image);
                }
                // Content of a single character counts as missing and falls back to the bundled
                // text.
                if (mPermissionInfo.help.get(position).content != null && mPermissionInfo.help.get(position).content.length() > 1) {
                    permissionway.setText(mPermissionInfo.help.get(position).content);
                } else {
                    setPermissionWayTips(position);
                }
            } else {
                setPermissionWayTips(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundled fallback texts: the default-dialer, notification and white-list pages each have
     * their own string, the last two formatted with the app name. Every other page shares one
     * generic string.
     */
    private void setPermissionWayTips(int position) {
        if (position == PAGE_INDEX_DEFAULT_DIALER) {
            permissionway.setText(getString(R.string.biz_mv_reminds_permission_zero));
        } else if(position == PAGE_INDEX_NOTIFICATION){
            String text = String.format(getString(R.string.biz_mv_nitify_string),AppConfig.APP_NAME);
            permissionway.setText(text);
        }else if(position == PAGE_INDEX_WHITE_LIST){
            permissionway.setText(String.format(getString(R.string.biz_mv_reminds_permission_whitename),AppConfig.APP_NAME));
        } else {
            permissionway.setText(getString(R.string.biz_mv_reminds_permission_one));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id other than the three handled below is
        // ignored.
        int id = v.getId();
        if (id == R.id.findsetting) {
            String anchorName = null;
            // On the default-dialer page the request starts only if the app is not the default
            // dialer yet. The return keeps this page from reaching the help-page code below.
            if (position == PAGE_INDEX_DEFAULT_DIALER) {
                if (!InCallHelper.isOpenDefaultDialer(getContext())) {
                    // getActivity() is cast to BaseActivity, so the host must be one; the callback
                    // receives the result of request code 101.
                    InCallHelper.startDefaultDialer((BaseActivity) getActivity(), 101, new ActivityResultTask(){
                        @Override
                        public void execute(int resultCode, Intent data) {
                            // Only RESULT_OK counts as granted and rebuilds the link in its opened
                            // state; any other result shows a failure toast.
                            if (resultCode == Activity.RESULT_OK) {
                                findSetting.setText(getDefaultDialerOpenStr());
                            } else {
                                ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_default_dialer_fail_setting));
                            }
                        }
                    });
                }
                return;
            } else if (position == PAGE_INDEX_AUTO_START) {
                anchorName = "#set_startup";
            } else if (position == PAGE_INDEX_FLOAT_WINDOW) {
                anchorName = "#set_float";
            } else if (position == PAGE_INDEX_WHITE_LIST) {
                anchorName = "#set_whitelist";
            } else if (position == PAGE_INDEX_CONTACT) {
                anchorName = "#set_contact";
            }

            // The help page opens in a generic BaseFragmentActivity, which takes from its extras
            // the fragment class to host, the title and the URL. The anchor chosen above selects
            // the section for this page.
            Intent startIntent = new Intent(getActivity(), BaseFragmentActivity.class);
            startIntent.putExtra("fragment_class_name", WebViewFragment.class.getName());
            startIntent.putExtra("key_webview_title", "手机系统设置视频铃声");
            startIntent.putExtra("key_webview_url", SYSTEM_BASE_URL + anchorName);
            getActivity().startActivity(startIntent);

        } else if (id == R.id.otherSettings) {
            // The security-software help page is a fixed URL without an anchor.
            Intent startIntent = new Intent(getActivity(), BaseFragmentActivity.class);
            startIntent.putExtra("fragment_class_name", WebViewFragment.class.getName());
            startIntent.putExtra("key_webview_title", "安全软件设置视频铃声");
            startIntent.putExtra("key_webview_url", SAFE_APP_SETTING);
            getActivity().startActivity(startIntent);

        } else if (id == R.id.btn_set) {
             // The listener hears about the click before the page's opener runs. It is called even
             // on the default-dialer page, where the switch below does nothing.
             if (mListener != null) {
                 mListener.onClickSet(position);
             }
             // Each case hands off to one opener. The default-dialer case is empty because that
             // page acts through findSetting instead.
             switch (position) {
                 case PAGE_INDEX_DEFAULT_DIALER:
                     break;
                 case PAGE_INDEX_FLOAT_WINDOW:
                     doPermissionFloatWindow();
                     break;
                 case PAGE_INDEX_CONTACT:
                     doPermissionContact();
                     break;
                 case PAGE_INDEX_CALL:
                     openPermissionCall();
                     break;
                 case PAGE_INDEX_WHITE_LIST:
                     doPermissionWhitelist();
                     break;
                 case PAGE_INDEX_AUTO_START:
                     doPermissionAutoStart();
                     break;
                 case PAGE_INDEX_NOTIFICATION:
                     // Starting the notification-listener settings can throw, for example
                     // ActivityNotFoundException when no activity handles the action. The
                     // exception is swallowed, so the click then does nothing.
                     try {
                         Intent settings = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
                         startActivity(settings);
                     } catch (Exception e) {
                     }
                     break;
                 case PAGE_INDEX_READ_CALL_LOG:
                     openPermissionCallLog();
                     break;
             }
        }
    }


    private void doPermissionAutoStart() {
        openPermissionAutoStart();
    }


    /**
     * Asks the opener to show the auto-start settings. A device tip window follows only when that
     * launch succeeded and the ROM has a tip string. A null opener or a failed launch shows the
     * generic toast instead.
     */
    private void openPermissionAutoStart() {
        if (mPermissionOpen != null) {
            boolean success = mPermissionOpen.openAutoStartPermissionActivity(getActivity());
            String tip = getPermissionOpenAutoStartTipByPhoneType(phoneType);
            if (success && !TextUtils.isEmpty(tip)) {
                showPermissionTipWindow(tip);
            }
            if (!success) {
                ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
                jumpPermissionSucessBuryData("自启动", "失败");
            } else {
                jumpPermissionSucessBuryData("自启动", "成功");
            }
        } else {
            ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
        }
    }

    private void doPermissionFloatWindow() {
        openPermissionFloatWindow();
    }

    /**
     * 开启悬浮窗权限
     *
     */
    private void openPermissionFloatWindow() {
        // Tries OpenFloatWindowPermissionAble first and asks the supplied opener only if that
        // returned false. When mPermissionOpen is null, neither is tried and only the toast
        // appears.
        if (mPermissionOpen != null) {
            boolean success = OpenFloatWindowPermissionAble.openFloatWindowActivity(getActivity());
            if (!success) {
                success = mPermissionOpen.openFloatWindowPermissionActivity(getActivity());
            }
            this.getPermissionOpenFloatWindowTipByPhoneType(phoneType);
            if (!success) {
                ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
                jumpPermissionSucessBuryData("悬浮框", "失败");
            } else {
                jumpPermissionSucessBuryData("悬浮框", "成功");
            }
        } else {
            ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
        }
    }

    /**
     * The cursor is only closed, never read. A failed query is caught and printed, and the contact
     * settings opener still runs afterwards.
     */
    private void doPermissionContact() {
        //先查询一次联系人，再打开联系人权限设置
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(
                    Uri.parse("content://com.android.contacts/data/phones/filter/13800000000"),
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                    null,null,null);
        } catch(Exception e){
            e.printStackTrace();
        }
        if(cursor!=null)
            cursor.close();
        openPermissionContact();
    }


    /**
     * Same pattern as auto start: launch through the opener, then a ROM-specific tip window if the
     * launch succeeded and a tip exists.
     */
    private void openPermissionContact() {
        if (mPermissionOpen != null) {
            boolean success = mPermissionOpen.openContactPermissionActivity(getActivity());
            String tip = getPermissionOpenContactTipByPhoneType(phoneType);
            if (success && !TextUtils.isEmpty(tip)) {
                showPermissionTipWindow(tip);
            }
            if (!success) {
                ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
                jumpPermissionSucessBuryData("联系人", "失败");
            } else {
                jumpPermissionSucessBuryData("联系人", "成功");
            }
        } else {
            ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
        }
    }

    private void doPermissionWhitelist() {
        openPermissionWhiteNameList();
    }

    /**
     * No tip window for the white list; only the launch result decides between the failure toast
     * and the success branch.
     */
    private void openPermissionWhiteNameList() {
        if (mPermissionOpen != null) {
            if (!mPermissionOpen.openWhiteNameListPermissionActivity(getActivity())) {
                ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
                jumpPermissionSucessBuryData("白名单", "失败");
            } else {
                jumpPermissionSucessBuryData("白名单", "成功");
            }
        } else {
            ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
        }
    }


    /**
     * Returns null for ROM types without a case, and callers treat that as no tip through
     * TextUtils.isEmpty. Some of the strings take the app name as a format argument.
     */
    private String getPermissionOpenAutoStartTipByPhoneType(PhoneType type) {
        String tip = null;
        switch (type) {
            case PHONE_TYPE_HUAWEI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_huawei, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_XIAOMI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_xiaomi, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_MEIZU:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_meizu, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_CHUIZI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_chuizi, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_SUMSUNG:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_sumsung);
                break;
            case PHONE_TYPE_VIVO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_vivo);
                break;
            case PHONE_TYPE_GIONEE:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_select_permission_gionee);
                break;
            case PHONE_TYPE_COOLPAD:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_coolpad);
                break;
            case PHONE_TYPE_LETV:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_letv);
                break;
            case PHONE_TYPE_LENOVO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_lenovo);
                break;
            case PHONE_TYPE_OPPO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_auto_start_oppo);
                break;
            default:
                break;
        }
        return tip;

    }

    /**
     * Float-window counterpart with the same null default; it has no Gionee case, so that ROM also
     * gets null.
     */
    private String getPermissionOpenFloatWindowTipByPhoneType(PhoneType type) {
        String tip = null;
        switch (type) {
            case PHONE_TYPE_HUAWEI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_huawei, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_XIAOMI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_xiaomi);
                break;
            case PHONE_TYPE_MEIZU:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_meizu, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_CHUIZI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_chuizi, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_SUMSUNG:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_sumsung);
                break;
            case PHONE_TYPE_VIVO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_vivo);
                break;
            case PHONE_TYPE_COOLPAD:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_coolpad);
                break;
            case PHONE_TYPE_LETV:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_letv);
                break;
            case PHONE_TYPE_OPPO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_oppo);
                break;
            case PHONE_TYPE_LENOVO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_float_window_lenovo);
                break;
            default:
                break;
        }
        return tip;

    }

    /**
     * Contact counterpart; Samsung and Gionee have no case here and get null, so no tip window is
     * shown for them.
     */
    private String getPermissionOpenContactTipByPhoneType(PhoneType type) {
        String tip = null;
        switch (type) {
            case PHONE_TYPE_HUAWEI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_huawei, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_XIAOMI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_xiaomi);
                break;
            case PHONE_TYPE_MEIZU:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_meizu, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_CHUIZI:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_chuizi, AppConfig.APP_NAME);
                break;
            case PHONE_TYPE_VIVO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_vivo);
                break;
            case PHONE_TYPE_COOLPAD:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_coolpad);
                break;
            case PHONE_TYPE_LETV:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_letv);
                break;
            case PHONE_TYPE_LENOVO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_lenovo);
                break;
            case PHONE_TYPE_OPPO:
                tip = getActivity().getString(R.string.biz_mv_phoneshow_permission_window_tip_contact_oppo);
                break;
            default:
                break;
        }
        return tip;

    }

    /**
     * Inflates the tip layout without a parent, fills in the text and makes the confirm button
     * close the window through PermissionAlertWindowManager.clearCurrentTopWindow. The window is
     * shown with the application context rather than the activity.
     */
    private void showPermissionTipWindow(String tip) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.biz_mv_phoneshow_permission_tip_layout, null);
        ((TextView) view.findViewById(R.id.contentTxv)).setText(tip);
        ((Button) view.findViewById(R.id.knowBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionAlertWindowManager.clearCurrentTopWindow(getActivity());
            }
        });
        PermissionAlertWindowManager.showTopWindow(getActivity().getApplicationContext(), view);
    }

    /**
     * The call opener reports only failure, by toast; no tip window follows a successful launch.
     */
    private void openPermissionCall() {
        if (mPermissionOpen != null) {
            boolean success = mPermissionOpen.openCallPermissionActivity(getActivity());
            if (!success) {
                ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
            }
        } else {
            ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
        }
    }

    /**
     * Same as the call opener, but it asks IPermissionOpen for the call-log permission screen.
     */
    private void openPermissionCallLog() {
        if (mPermissionOpen != null) {
            boolean success = mPermissionOpen.openCallLogPermissionActivity(getActivity());
            if (!success) {
                ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
            }
        } else {
            ToastMaker.showLongToast(getActivity(), getString(R.string.biz_mv_open_permission_tips));
        }
    }

    private void postCurrentFramentPV(long timeLong) {
    }

    private void jumpPermissionSucessBuryData(String key, String value) {

    }


    /**
     * Implemented by the host that steps through the pages; this class calls only onClickSet,
     * passing the page index.
     */
    public interface OnStepClickListener {
        void onNext();
        void onPrev();
        void onFinish();
        void onClickSet(int position);
    }
}
