/*
 * Binds a mobile number to the signed-in user through carrier one-tap verification. When a SIM is
 * present, initView sets up the verification page, grants the SDK privacy consent once,
 * pre-fetches the number and starts verification. The carrier token from the verify callback goes
 * to tokenToPhone, which exchanges it on the server for a phone number; checkPhone then asks
 * whether that number is already taken, and bindPhone stores it on the account. A network failure
 * in either of the last two steps restarts the whole flow through initView. For a login-type
 * launch, bindPhone also saves the user locally, sets the push alias and signs into the chat
 * service.
 */
package com.example.makeupproject.activity.me.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.MobLoginData;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.UserPhoneParam;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.common.db.DemoDbHelper;
import com.example.makeupproject.utils.secverify.demo.util.BindPhoneCustomizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.UiLocationHelper;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyErr;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;
import java.util.List;

public class BindPhoneActivity extends BaseActivity {

	private static final String TAG = "BindPhoneActivity";
	/**
	 * Set just before SecVerify.verify is called, so the page-opened callback can log how many
	 * milliseconds the authorization page took to appear.
	 */
	private long starttime;
	/**
	 * Account parsed from the userData JSON extra; checkPhone takes its token for the bind
	 * request, and in login mode bindPhone updates it with the new phone and saves it.
	 */
	private AppUser appUser;
	/**
	 * Launch mode from the type extra; only the value login makes bindPhone save the user, set the
	 * push alias, close the login screen and sign into chat.
	 */
	private String type;
	private boolean isVerifySupport = false;//当前环境是否支持SDK
	private boolean isPreVerifyDone = true;
	/**
	 * Gates the detailed pre-fetch error logging and makes showExceptionMsg report the full code
	 * and message text instead of the short message.
	 */
	private boolean devMode = false;
	/**
	 * When 1, a verification failure also closes the authorization page in showExceptionMsg.
	 */
	private int defaultUi = 0;
	/**
	 * Holds the SDK privacy preference file; showMobPrivacyDirect opens it before reading or
	 * writing the grant flag.
	 */
	private SharePrefrenceHelper sharePrefrenceHelper;

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.activity_bind_phone);
		initView();
	}

	@Override
	public void initData() {
		// Gson returns null for a missing userData extra, and checkPhone and bindPhone later read
		// appUser's token and phone.
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		appUser = new Gson().fromJson(intent.getStringExtra("userData"), AppUser.class);
	}

	public void initView() {
		// Without a SIM the activity closes at once; otherwise the custom UI and privacy grant are
		// put in place before any verification call.
		if (Constant.ishasSimCard(BindPhoneActivity.this)) {
			customizeUi();
			showMobPrivacyDirect();
			//查询SDK当前运营商网络环境是否支持号码认证
			isVerifySupport = SecVerify.isVerifySupport();
			if (isVerifySupport) {
				// verify is called right away, without waiting for either pre-fetch callback.
				preVerify();
				verify();
			} else {
				ToastUtil.showShort(BindPhoneActivity.this,"当前环境不支持");
			}
		}else{
			finish();
			ToastUtil.showShort(BindPhoneActivity.this,"手机没有插入SIM卡！");
		}
	}

	/**
	 * 动态配置UI api介绍
	 */
	private void customizeUi() {
		// Registers the extra views built by BindPhoneCustomizeUtils with a click listener in mode
		// 0, then applies the page settings; both happen before SecVerify.verify so the page opens
		// with them.
		CustomUIRegister.addCustomizedUi(BindPhoneCustomizeUtils.buildCustomView(MobSDK.getContext()), new CustomViewClickCallback(0));
		SecVerify.setUiSettings(BindPhoneCustomizeUtils.customizeUi());
	}

	private void showMobPrivacyDirect(){
		sharePrefrenceHelper = new SharePrefrenceHelper(MobSDK.getContext());
		sharePrefrenceHelper.open("privacy", 1);
		// After the first run the stored isGrant flag short-circuits this method, so the grant is
		// submitted only once per stored preference file.
		boolean isGrant = sharePrefrenceHelper.getBoolean("isGrant");
		if (isGrant) {
			return;
		}
			// Consent is recorded as granted and then remembered, so later launches skip the
			// submission.
			submitPolicyGrantResult(true);
			sharePrefrenceHelper.putBoolean("isGrant",true);
	}

	/**
	 * 提交隐私授权结果
	 *
	 * @param privacyState false 未同意隐私 true 同意隐私
	 */
	private void submitPolicyGrantResult(boolean privacyState) {
		MobSDK.submitPolicyGrantResult(privacyState, null);
	}

	private void preVerify() {
		// Cleared here and set back to true by either pre-fetch callback, on success or on
		// failure.
		isPreVerifyDone = false;
		//设置SDK超时时间
		SecVerify.setTimeOut(5000);//设置5s为超时时间
		//设置号码认证的线上线下环境
		SecVerify.setDebugMode(true);
		SecVerify.setUseCache(true);

		//预取号
		SecVerify.preVerify(new PreVerifyCallback() {
			@Override
			public void onComplete(Void data) {
				//获取结果在预取号结果回调中
				if (devMode) {

				}

				isPreVerifyDone = true;
			}

			@Override
			public void onFailure(VerifyException e) {
				//预取号失败
				isPreVerifyDone = true;
				// The cause's message, if any, is appended as extra detail in the dev-mode log.
				Throwable throwable = e.getCause();
				String extraMsg = null;
				if (throwable != null) {
					extraMsg = throwable.getMessage();
				}
				if (devMode) {
					Log.e(TAG, "preVerify failed", e);
					String msg = "错误码: " + e.getCode() + "\n错误信息: " + e.getMessage();
					if (!TextUtils.isEmpty(extraMsg)) {
						msg += "\n详细信息: " + extraMsg;
					}
					Log.e(TAG, msg);
				}
			}
		});
	}

	private void verify() {
		// The dialog shown here is dismissed by pageCallback for any code other than the
		// page-opened one, or by tokenToPhone or showExceptionMsg.
		CommonProgressDialog.showProgressDialog(BindPhoneActivity.this);
		SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
			@Override
			public void initCallback(OAuthPageEventResultCallback cb) {

				//授权页拉起
				cb.pageOpenCallback(new PageOpenedCallback() {
					@Override
					public void handle() {
						Log.i(TAG, System.currentTimeMillis() + " pageOpened");
						Log.e(TAG, (System.currentTimeMillis() - starttime) + "ms is the time pageOpen take ");
					}
				});

				// 授权页登录按钮（协议栏按钮同意协议的情况下）点击
				cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
					@Override
					public void handle() {
						Log.i(TAG, System.currentTimeMillis() + " loginBtnClicked");
					}
				});

				//协议栏总协议关闭
				cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
					@Override
					public void handle() {
						Log.i(TAG, System.currentTimeMillis() + " agreementPageClosed");
					}
				});

				// 协议栏总协议点击
				cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
					@Override
					public void handle() {
						Log.i(TAG, System.currentTimeMillis() + " agreementPageOpened");
					}
				});

				// 协议栏隐私协议1
				cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
					@Override
					public void handle() {
						Log.i(TAG, System.currentTimeMillis() + " cusAgreement1ClickedCallback");
					}
				});

				// 协议栏隐私协议2
				cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
					@Override
					public void handle() {
						Log.i(TAG, System.currentTimeMillis() + " cusAgreement2ClickedCallback");
					}
				});

				// 协议栏checkbox
				cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
					@Override
					public void handle(boolean currentStatus) {
						Log.i(TAG, System.currentTimeMillis() + " current status is " + currentStatus);
					}
				});

				//授权页关闭
				cb.pageCloseCallback(new PageClosedCallback() {
					@Override
					public void handle() {
						Log.i(TAG, System.currentTimeMillis() + " pageClosed");
						// On close, each recorded view location list is logged value by value; a
						// null map returns early and null or empty lists are skipped.
						HashMap<String, List<Integer>> maps = UiLocationHelper.getInstance().getViewLocations();
						if (maps == null) {
							return;
						}
						for (String key : maps.keySet()) {
							List<Integer> xywh = maps.get(key);
							if (xywh == null || xywh.size() <= 0) {
								continue;
							}
							for (int pos : xywh) {
								Log.i(TAG, pos + " xywh");
							}
						}
					}
				});


			}
		});

		starttime = System.currentTimeMillis();
		//号码认证
		SecVerify.verify(new PageCallback() {
			@Override
			public void pageCallback(int code, String message) {
				//code == 6119140时代表授权页拉起
				Log.e(TAG, code + " " + message);
				// Only the page-opened code keeps the progress dialog up; every other page event
				// code dismisses it.
				if (code != 6119140) {
					CommonProgressDialog.dismissProgressDialog();
					if (devMode) {

					}
				}
			}
		}, new GetTokenCallback() {
			@Override
			public void onComplete(VerifyResult data) {
				//获取运营商返回token成功
				tokenToPhone(data);
			}

			@Override
			public void onFailure(VerifyException e) {
				//获取运营商返回token失败
				showExceptionMsg(e);
			}
		});
	}

	//用运营商返回的token换取手机号
	private void tokenToPhone(VerifyResult data) {
		// The verify dialog is closed first, then a new one covers the server exchange; a null
		// result does nothing further.
		CommonProgressDialog.dismissProgressDialog();
		if (data != null) {
			//所有方式都可以拿到运营商信息
			Log.d(TAG, data.toJSONString());

			CommonProgressDialog.showProgressDialog(BindPhoneActivity.this);
			UserPhoneParam userPhoneParam = new UserPhoneParam();
			userPhoneParam.setOperator(data.getOperator());
			userPhoneParam.setOpToken(data.getOpToken());
			userPhoneParam.setToken(data.getToken());
			// Operator, opToken and token are posted as JSON to the mobLogin endpoint; a reply
			// with status 200 carries the resolved phone number.
			String mobLogin = StringUtils.stringToJson(userPhoneParam);
			MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.mobLogin, mobLogin, BindPhoneActivity.this,
					new TypeToken<RemoteReturnData<MobLoginData>>() {
					}.getType(), new MyJsonParseUtils.MyOkHttpCallback<MobLoginData>() {
						@Override
						public void onMyResponse(MobLoginData mobLoginData) {
							// On success the device vibrates and the number goes on to the
							// duplicate check with the progress dialog still showing; any other
							// status closes the dialog with a failure toast.
							if (mobLoginData.getStatus() == 200) {
								vibrate();
								String phone = mobLoginData.getPhone();
								checkPhone(phone);
							} else {
								CommonProgressDialog.dismissProgressDialog();
								ToastUtil.showLooperToast(BindPhoneActivity.this, "绑定失败！");
							}
						}

						@Override
						public void onFailure(String msg) {
							CommonProgressDialog.dismissProgressDialog();
							ToastUtil.showLooperToast(BindPhoneActivity.this, msg);
						}
					});
		}
	}

	/**
	 * 号码认证失败 提示错误码及提示语句
	 */
	public void showExceptionMsg(VerifyException e) {
		// Only with defaultUi set to 1 is the authorization page closed here.
		if (defaultUi == 1) {
			SecVerify.finishOAuthPage();
		}
		CommonProgressDialog.dismissProgressDialog();
		Log.e(TAG, "verify failed", e);

		int code = e.getCode();
		String msg = e.getMessage();
		Throwable throwable = e.getCause();
		String extraMsg = null;
		if (throwable != null) {
			extraMsg = throwable.getMessage();
		}
		String error = "错误码: " + code + "\n错误信息: " + msg;
		if (!TextUtils.isEmpty(extraMsg)) {
			error += "\n详细信息: " + extraMsg;
		}
		String defaultMsg = null;
		if (!devMode) {
			// Outside dev mode, the no-SIM, unsupported-operator and cellular-disabled errors keep
			// the SDK's own message, and every other code collapses to a generic unstable-network
			// text.
			if (code == VerifyErr.C_NO_SIM.getCode() || code == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode() || code == VerifyErr.C_CELLULAR_DISABLED.getCode()) {
				defaultMsg = msg;
			} else {
				defaultMsg = "当前网络不稳定";
			}
		} else {
			defaultMsg = error;
		}

		// The chosen message is only logged; nothing is shown to the user here.
		Log.e(TAG,defaultMsg);
	}

	/**
	 * 设备震动
	 */
	private void vibrate() {
		// Skipped when the service is unavailable; API 26 and later use a one-shot 500 ms effect
		// at amplitude 20 on the 1–255 scale, and older versions use the duration-only overload.
		Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// 只震动一次，时长500毫秒，振幅代表震动强度
				vibrator.vibrate(VibrationEffect.createOneShot(500, 20));
			} else {
				//震动
				vibrator.vibrate(500);
			}
		}
	}

	/**
	 * 判断号码是否存在
	 */
	public void checkPhone(String phone) {
		// The server replies with the string 1 when the number already belongs to an account; any
		// other value lets the bind go ahead.
		HashMap<String, String> map = new HashMap<>();
		map.put("phone", phone);
		MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.checkphone, map, BindPhoneActivity.this,
				new TypeToken<RemoteReturnData<String>>() {
				}.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
					@Override
					public void onMyResponse(String data) {
						if ("1".equals(data)) {
							finish();
							ToastUtil.showShort(BindPhoneActivity.this, "该手机号已存在！");
						} else {
							// A fresh AppUser is filled with only the current token and the new
							// phone before being sent.
							AppUser user = new AppUser();
							user.setToken(appUser.getToken());
							user.setPhone(phone);
							bindPhone(user);
						}
					}

					@Override
					public void onFailure(String msg) {
						// A failed check restarts the whole verification from initView rather than
						// retrying this request.
						initView();
						ToastUtil.showShort(BindPhoneActivity.this, msg);
					}
				});
	}

	/**
	 * 完善手机号
	 */
	public void bindPhone(AppUser user) {
		MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.updataUserInfo, StringUtils.stringToJson(user),
				BindPhoneActivity.this, new TypeToken<RemoteReturnData<String>>() {
					}.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
					@Override
					public void onMyResponse(String data) {
						// Only a login-type launch does the session setup below; the activity
						// finishes in both cases once the update succeeds.
						if ("login".equals(type)) {
							appUser.setPhone(user.getPhone());
							// The updated appUser is saved under userData in the data preferences.
							new SharedPreferencesUtils(BindPhoneActivity.this, "data")
									.putBean(BindPhoneActivity.this, "userData", appUser);
							// 设置推送别名
							if (StringUtils.checkString(user.getPhone())) {
								// The phone number becomes the push alias, but only when
								// checkString accepts it.
								JPushInterface.setAlias(BindPhoneActivity.this, 1, user.getPhone());
							}
							// 关闭登录页
							if (LoginActivity.mActivity != null) {
								// LoginActivity exposes its instance statically; it is finished
								// here when one is still held.
								LoginActivity.mActivity.finish();
							}

							// Any account-creation exception is only printed, and the flow
							// continues to the database setup and login.
							try {
								//注册聊天账号
								EMClient.getInstance().createAccount(appUser.getPhone(), "123456");
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							//初始化数据库
							DemoDbHelper.getInstance(BindPhoneActivity.this).initDb(appUser.getPhone());
							EMClient.getInstance().login(appUser.getPhone(), "123456", new EMCallBack() {//回调
								@Override
								public void onSuccess() {
									EMClient.getInstance().groupManager().loadAllGroups();
									//加载会话
									EMClient.getInstance().chatManager().loadAllConversations();
									Log.d("main", "登录聊天服务器成功！");
									// Without a nickname, the display name masks the middle of the
									// phone: for 12345678901, substring(0, 3) and substring(7)
									// give 123****8901.
									String userName = StringUtils.checkString(appUser.getNickname()) ? appUser.getNickname() : appUser.getPhone().substring(0, 3) + "****" + appUser.getPhone().substring(7, appUser.getPhone().length());
									// The logo is used when checkString accepts it, otherwise the
									// portrait.
									String userPortrait = StringUtils.checkString(appUser.getLogo()) ? appUser.getLogo() : appUser.getPortrait();
									SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("userName", userName);
									editor.putString("userPortrait", userPortrait);
									editor.putBoolean("loginStatus", true);
									// commit writes synchronously, so the name, portrait and login
									// flag are stored before the authorization page and dialog are
									// closed.
									editor.commit();
									SecVerify.finishOAuthPage();
									CommonProgressDialog.dismissProgressDialog();
								}

								@Override
								public void onProgress(int progress, String status) {

								}

								@Override
								public void onError(int code, String error) {
									Log.d("main", "登录聊天服务器失败！");
								}
							});
						}
						// finish runs without waiting for the chat login callback, which may fire
						// after the activity is already finishing.
						finish();
					}

					@Override
					public void onFailure(String msg) {
						// As in checkPhone, a failed update restarts verification from initView.
						initView();
						ToastUtil.showLooperToast(BindPhoneActivity.this, msg);
					}
				});
	}

	@Override
	public void getDataForWeb() {

	}

	@Override
	public void click() {

	}

	private class CustomViewClickCallback implements CustomViewClickListener {

		private int customUI;

		public CustomViewClickCallback(int customUI) {
			this.customUI = customUI;
		}

		@Override
		public void onClick(View v) {
			// Mode 0 is the only one registered in customizeUi; whatever the mode, a click on a
			// custom view dismisses the progress dialog.
			if (customUI == 0) {
				v.getId();
			}
			CommonProgressDialog.dismissProgressDialog();
		}
	}
}
