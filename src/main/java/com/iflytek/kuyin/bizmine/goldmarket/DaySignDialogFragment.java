/*
 * Shows a daily sign-in prompt dialog. The close image dismisses it. The sign button opens
 * GoldMarketActivity with REQUEST_FOR_MAINURL set to true, records a stats event carrying the
 * user's gold count, then dismisses. A user who is not logged in goes through the router's login
 * flow first and reaches the market only if login returns RESULT_OK. The layout is inflated in
 * onCreateView, and the window is centred, made transparent and stretched to full screen in
 * onActivityCreated before the superclass call.
 */
package com.iflytek.kuyin.bizmine.goldmarket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.kuyin.bizmine.databinding.BizMineDaySignDialogBinding;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.util.HashMap;
import java.util.Map;

public class DaySignDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; onClick compares the clicked view against its closeImg and goSignBtn by
     * identity, so it must exist before any click arrives.
     */
    BizMineDaySignDialogBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated with a null parent and attachToParent false, so the root is not attached to a
        // container here; the window size is set separately in onActivityCreated.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.biz_mine_day_sign_dialog, null, false);
        mBinding.closeImg.setOnClickListener(this);
        mBinding.goSignBtn.setOnClickListener(this);
        // Touches outside the dialog are ignored, so only the close image or the sign flow
        // dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A transparent background plus a MATCH_PARENT layout lets the inflated layout draw its
        // own backdrop across the whole window.
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setGravity(Gravity.CENTER);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View view) {
        if(view == mBinding.closeImg){
            // Unlike dismiss(), dismissAllowingStateLoss does not throw if the host state has
            // already been saved.
            dismissAllowingStateLoss();
        }else if(view == mBinding.goSignBtn){
            // Both branches below need a live activity: the login call casts it to BaseActivity,
            // and gotoGoldCoinMarket starts an activity from it.
            if(getActivity()==null||getActivity().isFinishing())
                return;
            if (UserMgr.getInstance().isLogin()) {
                gotoGoldCoinMarket();
            } else {
                if (Router.getInstance().getUserImpl() != null) {
                    // Request code 100 goes to the login screen, and the callback continues only
                    // on RESULT_OK, so a cancelled login leaves the dialog open. With no user
                    // implementation registered, the tap does nothing.
                    Router.getInstance().getUserImpl().goLogin((BaseActivity) getActivity(), false,100 , null, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                gotoGoldCoinMarket();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the market, then logs the gold count as a string under "d_gold", then dismisses; it
     * relies on getActivity() being non-null, which onClick checks before the direct path.
     */
    private void gotoGoldCoinMarket(){
        Intent intent = new Intent(getActivity(), GoldMarketActivity.class);
        intent.putExtra(GoldMarketActivity.REQUEST_FOR_MAINURL, true);
        getActivity().startActivity(intent);
        Map<String, String> stats = new HashMap<String, String>();
        stats.put("d_gold",String.valueOf(UserMgr.getInstance().getGoldCount()));
        StatsHelper.onOptEvent("FT33021",stats);
        dismissAllowingStateLoss();
    }
}
