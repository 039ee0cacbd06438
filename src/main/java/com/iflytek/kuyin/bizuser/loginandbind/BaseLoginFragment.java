/*
 * Drives a phone-number login screen through three stages: a phone-number entry, then an SMS code,
 * then, if the presenter asks for one, an image code as well. mCurViewType is the shared state.
 * switchViewType sets it, choosing which inputs are visible and the button label, while the text
 * watchers and updateBtnEnable enable the button by field lengths for the current stage. onClick
 * sends the button either to an SMS-code request or to presenter validation followed by the
 * subclass hook loginOrBind. The presenter moves the screen forward through the IRandomCodeView
 * callbacks, and initView reads presenter fields, so mPresenter must be set before the view is
 * created.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.GooglePlayUtil;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.utility.SoftInputManager;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.UrlEncode;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.inter.IOnActivityResultAble;

import java.util.List;

/**
 * 登陆Fragment基类
 *
 */
public abstract class BaseLoginFragment<T extends BaseLoginAndBindPresenter> extends BaseFragment<T>
		implements View.OnClickListener, IRandomCodeView, IOnActivityResultAble {

	/**
	 * Each stage adds inputs to the previous one; switchViewType turns these values into view
	 * visibility and the button label.
	 */
	private static final int VIEW_TYPE_PHONE = 0; // 电话号码输入view
	private static final int VIEW_TYPE_RANDOM_CODE = 1; // 电话号码+验证码输入view
	private static final int VIEW_TYPE_IMG_CODE = 2; // 电话号码+验证码+图片验证码


	// 容器view
	protected View mOtherLoginView;
	private View mPhoneClearView;
	// 账号输入控件
	private AutoCompleteTextView mPhoneEditView;

	// 那个view在显示
	protected int mCurViewType;
	// 验证码输入view
	private View mRandomCodeView;
	private View mRandomCodeAgainTv;
	private EditText mRandomCodeEv;
	private TextView mRandomCodeTimer;

	// 图片认证码
	private View mPicCodeView;
	private EditText mPicCodeEv;
	private ImageView mPicCodeIv;
	private View mPicCodeRefreshView;

	protected TextView mAgreeClauseTv;

	// 登录
	protected Button mLoginBtn;
	protected Button mTestLoginBtn;

	// 第三方登录view
	protected TextView mQQView;
	protected TextView mWxView;
	protected TextView mSinaView;

	/**
	 * 需要自动跳转到输入验证码页面
	 */
	private boolean needJumpResult;

	/**
	 * Shared by the SMS-code and image-code inputs; in the phone stage these fields are hidden, so
	 * edits there do not change the button state.
	 */
	private TextWatcher mCodeTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mCurViewType == VIEW_TYPE_PHONE) {
				return;
			}

			updateBtnEnable();
		}
	};

	/**
	 * Taps the login button in code; since initView has just switched to the phone stage, this
	 * takes the SMS-code request branch of onClick.
	 */
	private void autoJumpResult() {
		if (needJumpResult) {
			mLoginBtn.performClick();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(getLayoutId(), null);
		initView(baseView);

		return baseView;
	}

	/**
	 * The last three calls must stay in this order: initPhoneCaller sets needJumpResult, and
	 * autoJumpResult relies on the phone stage being active.
	 */
	protected void initView(View view) {
		mOtherLoginView = view.findViewById(R.id.other_login_view);
		mOtherLoginView.setVisibility(View.GONE);

		mPhoneClearView = view.findViewById(R.id.login_phone_num_clean_iv);
		mPhoneClearView.setOnClickListener(this);
		mPhoneEditView = (AutoCompleteTextView) view.findViewById(R.id.login_phone_num_et);
		// 验证码相关View
		mRandomCodeView = view.findViewById(R.id.login_randomcode_view);
		mRandomCodeAgainTv = view.findViewById(R.id.login_randomcode_again_tv);
		mRandomCodeAgainTv.setOnClickListener(this);
		mRandomCodeEv = (EditText) view.findViewById(R.id.login_randomcode_et);
		mRandomCodeTimer = (TextView) view.findViewById(R.id.login_randomcode_timer_tv);
		mPicCodeView = view.findViewById(R.id.login_imgcode_view);
		mPicCodeEv = (EditText) view.findViewById(R.id.login_imgcode_et);
		mPicCodeIv = (ImageView) view.findViewById(R.id.img_code_iv);
		mPicCodeIv.setOnClickListener(this);
		mPicCodeRefreshView = view.findViewById(R.id.img_code_again_iv);
		mPicCodeRefreshView.setOnClickListener(this);

		mAgreeClauseTv = (TextView) view.findViewById(R.id.agree_clause);
		mAgreeClauseTv.setText(getAgreeClauseContent());
		mAgreeClauseTv.setOnClickListener(this);
		// Used as the page title when the clause text is tapped.
		mClauseStr = String.format(getString(R.string.core_biz_clause_tip), AppConfig.APP_NAME);


		mLoginBtn = (Button) view.findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);
		/**内部android测试和开发使用**/
		mTestLoginBtn = (Button) view.findViewById(R.id.test_login_btn);
		// The test login entry is shown and clickable only in debug builds.
		if (AppConfig.isDebug()) {
			mTestLoginBtn.setVisibility(View.VISIBLE);
			mTestLoginBtn.setOnClickListener(this);
		} else {
			mTestLoginBtn.setVisibility(View.GONE);
		}


		mQQView = (TextView) view.findViewById(R.id.login_qq_tv);
		// On the Google channel the QQ entry is hidden and gets no listener.
		if (GooglePlayUtil.isGoogleChannel()) {
			mQQView.setVisibility(View.GONE);
		} else {
			mQQView.setOnClickListener(this);
		}
		mWxView = (TextView) view.findViewById(R.id.login_wx_tv);
		mWxView.setOnClickListener(this);
		mSinaView = (TextView) view.findViewById(R.id.login_sina_tv);
		mSinaView.setOnClickListener(this);

		switchViewType(VIEW_TYPE_PHONE);
		initPhoneCaller();
		autoJumpResult();
	}

	/**
	 * Label for the button in the code stages; subclasses can override it.
	 */
	protected String getLoginBtnStr() {
		return getString(R.string.biz_user_login_btn);
	}


	/**
	 * 切换手机号输入view and 验证码输入view
	 *
	 * @param viewtype
	 */
	private void switchViewType(int viewtype) {
		mCurViewType = viewtype;
		// The SMS-code branch leaves the image-code view's visibility as it is; only the phone
		// branch hides both code views.
		if (viewtype == VIEW_TYPE_RANDOM_CODE) {
			mRandomCodeView.setVisibility(View.VISIBLE);
			mLoginBtn.setText(getLoginBtnStr());
		} else if (viewtype == VIEW_TYPE_IMG_CODE) {
			mRandomCodeView.setVisibility(View.VISIBLE);
			mPicCodeView.setVisibility(View.VISIBLE);
			mLoginBtn.setText(getLoginBtnStr());
		} else {
			mPicCodeView.setVisibility(View.GONE);
			mRandomCodeView.setVisibility(View.GONE);
			mLoginBtn.setText(getString(R.string.biz_user_login_get_code_btn));
		}
	}

	/**
	 * caller相关初始化
	 */
	private void initPhoneCaller() {
		// Starts disabled with no clear icon, unless a previous SMS caller is restored below.
		mLoginBtn.setEnabled(false);
		mPhoneClearView.setVisibility(View.INVISIBLE);

		String lastCaller = mPresenter.mLastSmsCodeCaller;
		if (StringUtil.isNotEmpty(lastCaller)) {
			mPhoneEditView.setText(lastCaller);
			mLoginBtn.setEnabled(true);
			mPhoneClearView.setVisibility(View.VISIBLE);
			// A code sent 45,000 ms ago gives 45000 < 60000, so the screen jumps on; at 60,000 ms
			// or more it stays on phone entry.
			long interval = System.currentTimeMillis() - mPresenter.mLastSmsCodeTime;
			//处于验证码有效期内，自动跳转至验证码输入界面
			needJumpResult = interval < 60000L;
		}
		// A threshold of 1 shows past numbers after the first typed character.
		mPhoneEditView.setThreshold(1);
		mPhoneEditView.addTextChangedListener(new MyTextWatcher(getContext(), 11,
				MyTextWatcher.TYPE_MAX_LENGTH));
		mRandomCodeEv.addTextChangedListener(mCodeTextWatcher);
		mPicCodeEv.addTextChangedListener(mCodeTextWatcher);

		//设置下拉框数据
		setAdapter(mPresenter.mOldCallers);
	}

	/**
	 * 设置下拉框数据接口
	 *
	 * @param category
	 */
	private void setAdapter(List<String> category) {
		// A new adapter is built on each call, which is how updateAdapter refreshes the dropdown.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
				R.layout.core_biz_auto_dropdown_item, category);
		mPhoneEditView.setAdapter(arrayAdapter);
	}

	/**
	 * Inner class so it can reach the clear icon, the login button and the presenter of the
	 * enclosing fragment.
	 */
	public class MyTextWatcher implements TextWatcher {
		public static final int TYPE_MAX_LENGTH = 3;
		private int mMax;// 最大输入字符数量
		private int mType;// watcher类型
		protected Context mContext;// 上下文

		public MyTextWatcher(Context context, int max, int type) {
			this.mContext = context;
			mMax = max;
			mType = type;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank input hides the clear icon and disables the button; exactly 11 characters
			// re-checks the button via updateBtnEnable and notifies the presenter when the number
			// differs from the last one shown with a code; any other length shows the clear icon
			// and disables the button.
			if (StringUtil.isEmptyOrWhiteBlack(s)) {
				mPhoneClearView.setVisibility(View.INVISIBLE);
				mLoginBtn.setEnabled(false);
			} else if (s.toString().length() == 11) {
				updateBtnEnable();
				if (!StringUtil.isSameText(s.toString(), mPresenter.mLastShowSmsCodeCaller)) {
					mPresenter.changePhoneNum();
				}
			} else {
				mPhoneClearView.setVisibility(View.VISIBLE);
				mLoginBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Thresholds per stage: phone needs at least 11 characters; SMS code adds at least 1 code
	 * character; image code also needs at least 4 image characters. With an 11-digit phone number,
	 * a 6-digit code and a 3-character image code, the button stays disabled.
	 */
	private void updateBtnEnable() {
		if (mCurViewType == VIEW_TYPE_PHONE) {
			if (mPhoneEditView.getText().toString().length() >= 11) {
				mLoginBtn.setEnabled(true);
			} else {
				mLoginBtn.setEnabled(false);
			}
		} else if (mCurViewType == VIEW_TYPE_RANDOM_CODE) {
			if (mRandomCodeEv.getText().toString().length() >= 1
					&& mPhoneEditView.getText().toString().length() >= 11) {
				mLoginBtn.setEnabled(true);
			} else {
				mLoginBtn.setEnabled(false);
			}
		} else if (mCurViewType == VIEW_TYPE_IMG_CODE) {
			if (mRandomCodeEv.getText().toString().length() >= 1
					&& mPhoneEditView.getText().toString().length() >= 11
					&& mPicCodeEv.getText().toString().length() >= 4) {
				mLoginBtn.setEnabled(true);
			} else {
				mLoginBtn.setEnabled(false);
			}
		}
	}

	protected int getLayoutId() {
		return R.layout.biz_user_login_result_layout;
	}

	@Override
	public void onClick(View v) {
		if (v == mLoginBtn) {
			String caller = mPhoneEditView.getText().toString().trim();
			String randomCode = mRandomCodeEv.getText().toString().trim();
			String imgCode = mPicCodeEv.getText().toString().trim();

			// In the phone stage the button requests an SMS code; otherwise the presenter
			// validates all inputs, told whether the image code is showing, and loginOrBind runs
			// only if it returns true.
			if (mCurViewType == VIEW_TYPE_PHONE) {
				mPresenter.clickGetSmsCode(3, caller);
			} else {
				if (mPresenter.clickLoginBtn(caller, randomCode,
						(mPicCodeView.getVisibility() == View.VISIBLE), imgCode)) {
					loginOrBind(caller, randomCode);
				}
			}
		} else if (v == mTestLoginBtn) {
			startActivity(new Intent(getActivity(), TestLoginActivity.class));
		} else if (v == mPicCodeRefreshView || v == mPicCodeIv) {
			// The old image answer is cleared before a new image is requested, and the shared
			// watcher then re-evaluates the button.
			mPicCodeEv.setText("");
			String caller = mPhoneEditView.getText().toString().trim();
			mPresenter.checkAndShowImgCode(1, caller);
		} else if (v == mRandomCodeAgainTv) {
			String caller = mPhoneEditView.getText().toString().trim();
			mPresenter.clickGetSmsCode(2, caller);
		} else if (v == mPhoneClearView) {
			// Clearing fires MyTextWatcher's blank branch, which hides this icon and disables the
			// button.
			mPhoneEditView.setText("");
			showSoftInput(mPhoneEditView);
		}else if(v==mAgreeClauseTv){
			// Opens the clause page in the generic fragment host, with the title built in initView
			// and a URL-encoded address carrying the app name as a parameter.
			Intent intent = new Intent(getContext(), BaseFragmentActivity.class);
			intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
			intent.putExtra("key_webview_title", mClauseStr);
			intent.putExtra("key_webview_url", UrlEncode.encodeUTF8(getString(R.string.core_biz_clause) + "?app=" + AppConfig.APP_NAME));
			startActivity(intent);
		}
	}
	private String mClauseStr;
	/**
	 * Subclasses supply the clause text shown under the login button.
	 */
	public abstract String getAgreeClauseContent();

	@Override
	public void getRandomCodeSuccess() {
		// The presenter may call back after the view is gone; nothing is touched then.
		if (!isViewAttached()) {
			return;
		}
		switchViewType(VIEW_TYPE_RANDOM_CODE);
		updateBtnEnable();
		showSoftInput(mRandomCodeEv);
	}

	/**
	 * Focus and keyboard are applied 500 ms later on the main looper rather than at once.
	 */
	private void showSoftInput(final EditText editText){
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				SoftInputManager.showSoftInput(getContext(), editText);
			}
		}, 500);
	}

	@Override
	public void startGetRandomCode() {
		// Swaps the resend link for the countdown and clears any previously typed code.
		mRandomCodeAgainTv.setVisibility(View.GONE);
		mRandomCodeTimer.setVisibility(View.VISIBLE);
		mRandomCodeEv.setText("");
	}

	@Override
	public void updateTimer(int timeCode) {
		if (!isViewAttached()) {
			return;
		}
		// Posted to the UI thread so the presenter can call from any thread; isAdded is checked
		// again because the fragment can detach before the post runs.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					mRandomCodeTimer.setText(String.format(getString(R.string.biz_user_get_randomcode_timer),
							timeCode + ""));
				}
			}
		});
	}

	/**
	 * Empty hook; subclasses perform the actual login or binding once the presenter has accepted
	 * the inputs.
	 */
	protected void loginOrBind(String caller, String randomCode) {

	}


	@Override
	public void resetRandomCode() {
		if (!isViewAttached()) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ends the countdown and makes the resend link usable again.
				mRandomCodeAgainTv.setEnabled(true);
				mRandomCodeAgainTv.setVisibility(View.VISIBLE);
				mRandomCodeTimer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 显示图片验证码的view
	 *
	 * @param hasImageCode
	 * @param bmpImageCode
	 * @param tipMsg
	 * @param numberInputOnly
	 */
	@Override
	public void showPicCodeView(boolean hasImageCode, Bitmap bmpImageCode, String tipMsg,
								boolean numberInputOnly) {
		// Entering the image stage clears the previous answer and disables the button until
		// updateBtnEnable's length rules pass; numberInputOnly picks a numeric keyboard or a
		// plain-text one.
		if (hasImageCode) {
			switchViewType(VIEW_TYPE_IMG_CODE);
			mPicCodeIv.setImageBitmap(bmpImageCode);
			mPicCodeEv.setText("");
			mLoginBtn.setEnabled(false);
			mPicCodeEv.setInputType(numberInputOnly ? InputType.TYPE_CLASS_NUMBER
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			// Only the image view is hidden; mCurViewType keeps its current value.
			mPicCodeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateAdapter(List<String> callers) {
		// Called by the presenter when the list of previous numbers changes.
		setAdapter(callers);
	}

}
