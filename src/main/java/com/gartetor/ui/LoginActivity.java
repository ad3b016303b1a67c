/*
 * Shows the login form and submits the entered credentials through LoginManager. The school's
 * login type picks the layout: type 1 uses the dynamic-password layout with a get-code button.
 * loginCallback shows and hides the loading view, toggles the logging flag and maps result codes
 * to toasts, a retry dialog, or finishing with RESULT_OK. School and area records are looked up
 * first through the ids saved in SchoolConfig and then from Parcelable extras. Intent extras can
 * prefill the form and start an automatic login. A rightward fling, the cancel button and the back
 * button leave with RESULT_CANCELED.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.R;
import com.gartetor.WebInterfaces;
import com.gartetor.school.LoginListener;
import com.gartetor.school.LoginManager;
import com.gartetor.school.SchoolConfig;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.dao.AreaDao;
import com.gartetor.school.dao.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.AppConfig;
import com.gartetor.util.EmailUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.VerifyCodeTask;

@SuppressLint("ClickableViewAccessibility")
public class LoginActivity extends BaseActivity implements OnClickListener {

	EditText accountInput, passwordInput;
	protected TextView passwordNote;
	View loadingView;
	protected GestureDetector gestureDetector;
	protected Button backButton;
	private TextView loginNote;
	private Button getPasswordButton;
	private int loginType;

	/**
	 * Set in onStartLogin and cleared in onFinishLogin; doLogin checks it so a second submit
	 * during a request only shows a toast.
	 */
	boolean logging;// 目前是否正在登陆

	/**
	 * Created lazily in doLogin; RetryClickListener reads it directly to resend a login.
	 */
	LoginManager loginManager;

	/**
	 * Result codes: -1 login failed, -2 network or server error, -3 wrong unit or account, 1
	 * success (closes the activity), 2 shows the result text in a retry dialog. Any other code
	 * only hides the loading view.
	 */
	private LoginListener loginCallback = new LoginListener() {

		public void onStartLogin(String username) {
			logging = true;
			loadingView.setVisibility(View.VISIBLE);
			hideKeyboard(accountInput);
		}

		public void onFinishLogin(int code, String result, Bundle bundle) {
			// The flag is cleared before the switch, so a retry from the dialog or a new tap is
			// accepted right away.
			logging = false;
			loadingView.setVisibility(View.GONE);
			switch (code) {
			case -1:
				ToastUtils.showToast(LoginActivity.this, R.string.login_fail);
				break;
			case -2:
				ToastUtils.showToast(LoginActivity.this, R.string.network_or_server_error);
				break;
			case -3:
				ToastUtils.showToast(LoginActivity.this, R.string.unit_or_account_wrong);
				break;
			case 1:
				ToastUtils.showToast(LoginActivity.this, R.string.login_success);
				finishWithSuccess();// 登录成功关闭活动
				break;
			case 2:
				showRetryDialog(result);
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Here the intent extra comes first and SchoolDao is the fallback; getSchoolInfo uses the
		// opposite order.
		SchoolInfo schoolInfo = getIntent().getParcelableExtra("schoolInfo");
		if (schoolInfo == null) {
			schoolInfo = SchoolDao.getInstance(this).get(SchoolConfig.getUnitId(this));
		}
		loginType = schoolInfo.getLoginType();
		if (loginType == 1) {// 动态密码登录
			setContentView(R.layout.logindunamicpassword);
			initViews();// 不同的布局方式，初始化的内容
			// getPasswordButton is assigned only for login type 1, so only that layout wires the
			// get-code click.
			getPasswordButton = (Button) findViewById(R.id.btnGetPassword);
			getPasswordButton.setOnClickListener(this);

		} else {
			setContentView(R.layout.login);
			initViews();
		}
		// The order matters. initViews must run before initHints, which writes to the input fields
		// and loginNote. restoreIntentExtras runs last because it may call doLogin, which needs
		// the fields.
		initHints();
		initGestureDetector();
		onLoginLayoutReady();
		restoreIntentExtras();// 从activity获得扩展数据
	}

	/**
	 * Subclass hook, called after the layout, hints and gesture detector exist but before extras
	 * are restored and any automatic login starts.
	 */
	protected void onLoginLayoutReady() {

	}

	protected void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A back swipe needs more than 240 px of rightward travel and a horizontal speed
				// over 1600 px/s. Example: 300 px at 2000 px/s goes back; 300 px at 1000 px/s, or
				// any leftward fling, is passed on.
				if (e2.getX() - e1.getX() > 240 && Math.abs(velocityX) > 1600) {
					onBackPressed();
					hideKeyboard(accountInput);
					return true;
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}

	// 对手势进行拦截,并跳转
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Every touch is fed to the detector before normal dispatch. Its return value is ignored,
		// so child views still receive the events.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(motionEvent);
		}
		return super.dispatchTouchEvent(motionEvent);
	}

	protected void initViews() {
		// With no school record, the school name line falls back to the app title.
		SchoolInfo si = getSchoolInfo();
		loginNote = (TextView) findViewById(R.id.tvLoginNote);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.login);
		((TextView) findViewById(R.id.tvSchoolName)).setText(si != null ? si.getName() : getString(R.string.app_title));

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		findViewById(R.id.btnDone).setVisibility(View.GONE);

		accountInput = (EditText) findViewById(R.id.etAccount);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnCacel).setOnClickListener(this);
		loadingView = findViewById(R.id.pbLoginWait);
		passwordNote = (TextView) findViewById(R.id.tvPasswordNote);
		((TextView) findViewById(R.id.tvLoading)).setText(R.string.logining);
	}

	protected void initHints() {
		SchoolInfo si = getSchoolInfo();

		// The three defaults apply only when there is no school or all three custom strings are
		// empty. Otherwise each non-empty string overrides on its own, and an empty note hides
		// loginNote. Example: only an account hint is set, so the password keeps the layout's hint
		// and the note is hidden.
		if (si == null || (StringUtils.isEmpty(si.getAccountHint()) && StringUtils.isEmpty(si.getPasswordHint())
				&& StringUtils.isEmpty(si.getLoginNote()))) {
			accountInput.setHint(R.string.account_lend);
			passwordInput.setHint(R.string.passwd_lend);
			loginNote.setText(R.string.use_library_id_and_pw_to_login);
		} else {
			if (!StringUtils.isEmpty(si.getAccountHint())){
				accountInput.setHint(si.getAccountHint());
			}
			if (!StringUtils.isEmpty(si.getPasswordHint())){
				passwordInput.setHint(si.getPasswordHint());
			}
			if (!StringUtils.isEmpty(si.getLoginNote())) {
				loginNote.setText(si.getLoginNote());
			} else {
				loginNote.setVisibility(View.GONE);
			}
		}
		
		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		// The password is masked. NEXT on the account field moves focus on; DONE on the password
		// field submits through LoginEditorActionListener.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	/**
	 * 获得activity参数
	 */
	private void restoreIntentExtras() {
		Intent intent = getIntent();
		String unitid = intent.getStringExtra("unitid");
		String username = intent.getStringExtra("username");
		String pwd = intent.getStringExtra("password");

		// Automatic login needs both a username and a password. A unitid is optional, but when
		// given its school must exist in SchoolDao, otherwise the fields are only prefilled.
		boolean autoLogin = true;
		if (!TextUtils.isEmpty(username)) {
			accountInput.setText(username);
		} else {
			autoLogin = false;
		}
		if (!TextUtils.isEmpty(pwd)) {
			passwordInput.setText(pwd);
		} else {
			autoLogin = false;
		}
		if (!TextUtils.isEmpty(unitid)) {
			int unitId = Integer.parseInt(unitid);
			// The unit and area ids are saved so that getSchoolInfo and getAreaInfo return this
			// school when doLogin runs.
			SchoolConfig.setUnitId(getApplicationContext(), unitId);
			SchoolInfo si = SchoolDao.getInstance(getApplicationContext()).get(unitId);
			if (si != null) {
				int schoolId = si.getAreaId();
				SchoolConfig.setAreaId(getApplicationContext(), schoolId);
			} else {
				autoLogin = false;
			}
		}
		if (autoLogin) {
			doLogin();
		}
	}

	//提交登陆信息
	protected void doLogin() {
		if (logging) {
			ToastUtils.showToast(this, R.string.message_logging);
			return;
		}
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		SchoolInfo schoolInfo = getSchoolInfo();
		AreaInfo areaInfo = getAreaInfo();
		// loginCallback is registered on the manager once, at first use.
		if (loginManager == null) {
			loginManager = LoginManager.getInstance();
			loginManager.setLoginListener(loginCallback);
		}
		// Only the account is checked here; an empty password is passed on to LoginManager.
		if (!account.equals("")) {
			loginManager.login(account, password, schoolInfo, areaInfo, this);
		} else {
			ToastUtils.showToast(this, R.string.name_cannot_empty);
		}
	}

	protected AreaInfo getAreaInfo() {
		// The saved area id in AreaDao is tried first, then the areaInfo extra; the result may be
		// null.
		AreaInfo areaInfo = AreaDao.getInstance(this).get(SchoolConfig.getAreaId(this));
		if (areaInfo == null) {
			areaInfo = getIntent().getParcelableExtra("areaInfo");
		}
		return areaInfo;
	}

	protected SchoolInfo getSchoolInfo() {
		SchoolInfo schoolInfo = SchoolDao.getInstance(this).get(SchoolConfig.getUnitId(this));
		if (schoolInfo == null) {
			schoolInfo = getIntent().getParcelableExtra("schoolInfo");
		}
		return schoolInfo;
	}

	private void showRetryDialog(String message) {
		// The "yes" button only dismisses the dialog. The "retry" button resends the current
		// fields through RetryClickListener.
		new AlertDialogBuilder(this).setMessage(message).setPositiveButton(R.string.yes, null)
				.setNegativeButton(R.string.retry, new RetryClickListener(this)).show();
	}

	protected void finishActivity() {
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		finish();
	}

	protected void finishWithSuccess() {
		// RESULT_OK is set before finishing, so the caller can tell a successful login from the
		// RESULT_CANCELED exits.
		setResult(RESULT_OK);
		finishActivity();
	}

	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLogin) {
			doLogin();
			// The keyboard is hidden through the clicked view's window token after the submit.
			hideKeyboard(v);
		} else if (id == R.id.btnCacel) {
			onBackPressed();
			hideKeyboard(v);
		} else if (id == R.id.btnBack) {
			// Unlike cancel, the back button goes to school and district selection instead of
			// calling onBackPressed.
			returnToSchoolDistrict();
		} else if (id == R.id.btnGetPassword) {// 获取验证码
			sendPasswordRequest();
		}
	}

	//发送获取验证码请求
	private void sendPasswordRequest() {
		String account = accountInput.getText().toString();
		
		// The verify-code URL carries the account, the current area and school ids, and
		// AppConfig.fid. It is sent only when the account is a valid email address or a phone
		// number.
		String areaCode = String.valueOf(getAreaInfo().getId());
		String schoolId = String.valueOf(getSchoolInfo().getId());
		int fid = AppConfig.fid;

		if (TextUtils.isEmpty(account)) {
			ToastUtils.showToast(this, R.string.username_cannot_empty);
		} else {
			if (EmailUtils.isValidEmail(account) || EmailUtils.isPhoneNumber(account)) {
				VerifyCodeTask task = new VerifyCodeTask(this);
				task.setSendButton(getPasswordButton);
				task.send(WebInterfaces.getVerifyCodeUrl(account, areaCode, schoolId, String.valueOf(fid)));
			} else {
				ToastUtils.showToast(this, R.string.username_neither_phone_nor_email);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation depends on how the activity was opened. From school selection it
		// slides out to the right; otherwise it slides down.
		if (getIntent().getBooleanExtra("isFromSelectSchoolActivity", false)) {// 从左边进入，则从左边出去
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}
		setResult(RESULT_CANCELED);
	}

	//返回到学校地区选择页面
	public void returnToSchoolDistrict() {
		// When not opened from school selection, SchoolDistrictActivity is started with CLEAR_TOP,
		// which reuses an instance already in the task and drops the activities above it.
		// Otherwise finishing returns to it.
		if (!getIntent().getBooleanExtra("isFromSelectSchoolActivity", false)) {
			Intent intent = new Intent();
			intent.setClass(this, SchoolDistrictActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		setResult(RESULT_CANCELED);
	}
}
