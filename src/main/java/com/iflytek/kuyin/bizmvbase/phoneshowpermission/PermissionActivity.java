/*
 * Runs a step-by-step guide for granting phone-show permissions in a ViewPager: one
 * PermissionFragment per step, then a closing PermissionEndFragment, with page dots and a complete
 * button following the position. onCreate sets a base page count, findViewById wires the fixed
 * views and onInitViews builds the pages. PAGER_COUNT is then shared by back handling, click
 * handling and page selection, so it must be final before the pager is shown. Step fragments move
 * the guide through onPrev, onNext and onFinish. Leaving before the last page asks for
 * confirmation first.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.incall.InCallHelper;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.IPermissionOpen;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.PhoneShowPermissionHelper;
import com.iflytek.lib.utility.ClipboardHelper;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentPagerAdapter;
import com.iflytek.lib.view.CustomAskDialog;

import java.util.Arrays;

public class PermissionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener ,
        PermissionFragment.OnStepClickListener {
    /**
     * Page count including the end page. It starts at a base value from onCreate and is adjusted
     * once in initUI; every last-page check afterwards compares the position with PAGER_COUNT - 1.
     */
    private int PAGER_COUNT = 6;
    private ViewPager myViewPager;
    private View[] dots;
    private View backBtn;

    private TextView mQQTv;
    private LinearLayout mPageDotsGroup;
    private TextView mCompleteBtn;

    private String mLoc;
    private PermissionInfo mPermissionInfo;
    /**
     * Pager pages in order; initUI always puts the end fragment in the last slot.
     */
    private Fragment[] fragments;

    public static void startActivity(Context context, String loc) {
        Intent intent = new Intent(context, PermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before setContentView, or the window throws; it removes the
        // title bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mv_phoneshow_permission_vertival);
        // The base count is 7 on Android P and later and 6 on earlier versions; initUI then
        // adjusts it for the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PAGER_COUNT = 7;
        } else {
            PAGER_COUNT = 6;
        }
        // Views are looked up before onInitViews because initUI uses backBtn, myViewPager and
        // mPageDotsGroup.
        findViewById();
        onInitViews();
    }

    protected void findViewById() {
        myViewPager = (ViewPager) findViewById(R.id.myViewPager);
        myViewPager.addOnPageChangeListener(PermissionActivity.this);
        backBtn = findViewById(R.id.backBtn);
        mPageDotsGroup = (LinearLayout) findViewById(R.id.page_dots);
        mCompleteBtn = (TextView) findViewById(R.id.complete);
        mCompleteBtn.setOnClickListener(this);
        mCompleteBtn.setVisibility(View.GONE);
        mQQTv = (TextView) findViewById(R.id.feedback_qq);
        String qqNum = getString(R.string.biz_mv_feedback_qq);
        String str = String.format(getString(R.string.biz_mv_feedback_qq_tips), qqNum);
        SpannableString spannableString = new SpannableString(str);
        // The underline and theme-color spans cover only the group number inside the formatted
        // tip, found with indexOf.
        int start = str.indexOf(qqNum);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, start, start + qqNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.lib_view_theme_color));
        spannableString.setSpan(foregroundColorSpan, start, start + qqNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mQQTv.setText(spannableString);
        mQQTv.setOnClickListener(this);
        // The result is set to OK up front with the launching intent, so the caller sees RESULT_OK
        // whichever way the activity finishes.
        setResult(RESULT_OK, getIntent());
    }

    protected void onInitViews() {
        mPermissionInfo = getPhonePermissionInfo();
        initUI();
    }

    @Override
    public void onBackPressed() {
        // Before the last page, back asks for confirmation; on the last page it acts as a normal
        // back. With 9 pages, positions 0 to 7 show the dialog and position 8 exits.
        if (myViewPager.getCurrentItem() < PAGER_COUNT - 1) {
            CustomAskDialog customAskDialog = new CustomAskDialog(this, getString(R.string.biz_mv_open_permission_exit_title), getString(R.string.biz_mv_open_permission_exit_desc), getString(R.string.biz_mv_open_permission_exit_cancel), getString(R.string.biz_mv_open_permission_exit_ok), false);
            customAskDialog.setListener(new CustomAskDialog.OnAskDlgListener() {
                @Override
                public void onClickOk() {

                }

                // In this dialog the cancel-side button is the one that closes the guide; the OK
                // side does nothing here.
                @Override
                public void onClickCancel() {
                    // runOnUiThread runs its task at once when called on the UI thread, so finish
                    // happens right away after the tap.
                    PermissionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    });
                }
            });
            customAskDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button behaves like onBackPressed, except that on the last page it calls finish
        // directly. The feedback text copies the group number, shows a toast and tries to open the
        // join-group link.
        int i = v.getId();
        if (i == R.id.backBtn) {
            if (myViewPager.getCurrentItem() < PAGER_COUNT - 1) {
                CustomAskDialog customAskDialog = new CustomAskDialog(this, getString(R.string.biz_mv_open_permission_exit_title), getString(R.string.biz_mv_open_permission_exit_desc), getString(R.string.biz_mv_open_permission_exit_cancel), getString(R.string.biz_mv_open_permission_exit_ok), false);
                customAskDialog.setListener(new CustomAskDialog.OnAskDlgListener() {
                    @Override
                    public void onClickOk() {

                    }

                    @Override
                    public void onClickCancel() {
                        PermissionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PermissionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                });
                customAskDialog.show();
            } else {
                finish();
            }
        } else if (i == R.id.complete) {
            finish();
        } else if (v.getId() == R.id.feedback_qq) {
            ClipboardHelper.copyText(this, getString(R.string.biz_mv_feedback_qq));
            Toast.makeText(this, R.string.biz_mv_feedback_qq_copy, Toast.LENGTH_SHORT).show();
            joinQQGroup(getString(R.string.biz_mv_feedback_qq_key));
        }
    }

    /**
     * Appends the key as the final query value of a deep-link URI and starts whatever activity
     * handles it. Returns false if starting throws, for example when no installed app handles the
     * URI.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void initUI() {
        backBtn.setOnClickListener(this);
        // The same permission opener is given to every step fragment.
        IPermissionOpen permissionOpen = PhoneShowPermissionHelper.getPermissionOpenOpenByType();
        // One more step is added on API 18 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            PAGER_COUNT += 1;
        }
        boolean haveInCall = InCallHelper.isApiVaild();
        // Without a usable in-call API one step is dropped. Step indexes then shift by one (i +
        // 1), so step 0 is skipped and later steps keep their indexes.
        if (!haveInCall) {
            PAGER_COUNT -= 1;
        }
        // Adds the end page. Example: on Android P or later with in-call support, 7 + 1 + 1 = 9
        // pages, with steps 0 to 7 and the end page at 8. Without in-call support, 7 + 1 - 1 + 1 =
        // 8 pages, and the steps get indexes 1 to 7.
        PAGER_COUNT += 1;
        fragments = new Fragment[PAGER_COUNT];
        for (int i = 0; i < PAGER_COUNT - 1; i++) {
            fragments[i] = new PermissionFragment().setData(haveInCall ? i : i + 1, i == PAGER_COUNT - 1, haveInCall, mPermissionInfo, permissionOpen, this);
        }
        fragments[PAGER_COUNT - 1] = new PermissionEndFragment();

        myViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), Arrays.asList(fragments)));
        myViewPager.setCurrentItem(0);
        // One dot per page, counting the end page even though the dot group is hidden there; each
        // dot is followed by a 6dp spacer view.
        dots = new View[fragments.length];
        final int dotSize = DisplayUtil.dip2px(6, this);
        final int dotWidthSpace = DisplayUtil.dip2px(6, this);
        for (int i = 0; i < PAGER_COUNT; i++) {
            View dot = new View(this);
            View widthSpaceView = new View(this);
            dot.setBackgroundResource(R.drawable.biz_mv_phoneshow_dot_bg);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(dotSize, dotSize);
            ViewGroup.MarginLayoutParams widthSpaceParams = new ViewGroup.MarginLayoutParams(dotWidthSpace, dotWidthSpace);
            dot.setLayoutParams(params);
            widthSpaceView.setLayoutParams(widthSpaceParams);
            // Dots start disabled; only the current page's dot is enabled, and that state marks
            // the position.
            dot.setEnabled(false);
            mPageDotsGroup.addView(dot);
            mPageDotsGroup.addView(widthSpaceView);
            dots[i] = dot;
        }
        // The pager opens on page 0, so its dot starts enabled.
        dots[0].setEnabled(true);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * On the end page the complete button replaces the dots; on any other page dot i is enabled
     * and every other dot is disabled.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == PAGER_COUNT - 1) {
            mCompleteBtn.setVisibility(View.VISIBLE);
            mPageDotsGroup.setVisibility(View.GONE);
        } else {
            mCompleteBtn.setVisibility(View.GONE);
            mPageDotsGroup.setVisibility(View.VISIBLE);
            if (i < dots.length) {
                dots[i].setEnabled(true);
            }
            for (int j = 0; j < dots.length; j++) {
                if (j != i) {
                    dots[j].setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private PermissionInfo getPhonePermissionInfo() {
        return null;
    }

    @Override
    public void onPrev() {
        // Moves one page back; does nothing on the first page.
        int curPos = myViewPager.getCurrentItem();
        if (curPos > 0) {
            myViewPager.setCurrentItem(curPos - 1);
        }
    }

    @Override
    public void onNext() {
        // Moves one page forward, bounded by the adapter's count, so a call on the end page does
        // nothing.
        int curPos = myViewPager.getCurrentItem();
        if (curPos < myViewPager.getAdapter().getCount() - 1) {
            myViewPager.setCurrentItem(curPos + 1);
        }
    }

    @Override
    public void onClickSet(int type) {

    }

    /**
     * Lets a step fragment close the whole guide.
     */
    @Override
    public void onFinish() {
        this.finish();
    }
}
