/*
 * Splash screen that counts down about three seconds, then logs in to the chat SDK and routes
 * either to the main screen or to the wizard. A Timer thread posts the remaining seconds to a
 * Handler; when the count reaches zero, the Handler stops the timer and calls loginSDK. loginSDK
 * observes the splash view model's login result, and on both success and error it opens
 * MainActivity when the stored "isNew" flag equals "true" and WizardActivity otherwise.
 * Separately, getDataForWeb fetches the user record and binds its phone number as the push alias.
 */
package com.example.makeupproject.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.easeim.common.db.DemoDbHelper;
import com.example.makeupproject.utils.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.example.makeupproject.utils.easeim.section.login.viewmodels.LoginFragmentViewModel;
import com.example.makeupproject.utils.easeim.section.login.viewmodels.SplashViewModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

import java.util.Timer;
import java.util.TimerTask;

public class StartUpActivity extends BaseActivity {
    /**
     * Countdown value sent as each message's what field; the timer task decrements it after every
     * send.
     */
    private int second = 3;

    private ImageView iv_img;
    private GlideLoadUtils glideLoadUtils;

    private MyTimerTask mTimerTask;
    private SplashViewModel model;
    //创建Handler对象，处理倒数结束后的动作
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // With second starting at 3 and a one-second period, messages carry 3, 2, 1 and 0 at
            // roughly 0, 1, 2 and 3 seconds, so the fourth message ends the countdown; the <= test
            // also catches any later negative value.
            if (msg.what <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                mTimerTask = null;

                loginSDK();
            }
        };
    };
    private RelativeLayout rl_index;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_start_up_new);
        glideLoadUtils = new GlideLoadUtils();
        rl_index = findViewById(R.id.rl_index);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, rl_index);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    Timer timer = new Timer();
    LoginFragmentViewModel mFragmentViewModel;
    String isNew;
    @Override
    public void initData() {
        model = new ViewModelProvider(this).get(SplashViewModel.class);
        mFragmentViewModel = new ViewModelProvider(this).get(LoginFragmentViewModel.class);

        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Null when the key has never been written; only the exact string "true" later sends the
        // user to MainActivity.
        isNew = sp.getString("isNew", null);

        // Cancels a task left from an earlier initData call so two tasks do not both decrement
        // second.
        if(null != mTimerTask){
            mTimerTask.cancel();
        }
        mTimerTask = new MyTimerTask();
        // Zero delay with a 1000 ms period, so the first tick fires at once.
        timer.schedule(mTimerTask, 0, 1000);
    }

    private void loginSDK() {
        // The chat login is attempted only when a user with a phone number is known. Its result is
        // only logged and does not hold up the navigation below.
        if(user != null && user.getPhone() != null){
            // The phone number serves as the chat user name, paired with a fixed password string.
            EMClient.getInstance().login(user.getPhone(), "123456", new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Loads groups and conversations into the SDK once the server accepts the
                    // login.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("main", "登录聊天服务器失败！");
                }
            });
        }

        //这里判断  根据是否是第一次进入
        //  第一次进入---->向导
        //  其他进入----->直接进入主页面
        model.getLoginData().observe(this, resource -> parseResource(resource, new OnResourceParseCallback<Boolean>(true) {
            // On success, the isNew check picks the next screen, and this activity finishes so
            // that Back does not return to the splash.
            @Override
            public void onSuccess(Boolean data) {
                Intent intent = new Intent();
                if("true".equals(isNew)){
                    intent.setClass(StartUpActivity.this, MainActivity.class);
                    intent.putExtra("tab", 0);
                }else{
                    intent.setClass(StartUpActivity.this, WizardActivity.class);
                }
                startActivity(intent);
                finish();
            }

            // Navigates exactly like onSuccess. Before that, when a phone number is known, it
            // opens the local database for that user and asks the login view model to log in again
            // with the same fixed credentials.
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                EMLog.i("TAG", "error message = "+resource.getMessage());

                if (user != null && user.getPhone() != null) {
                    DemoDbHelper.getInstance(StartUpActivity.this).initDb(user.getPhone());

                    mFragmentViewModel.login(user.getPhone(), "123456", true);
                }

                Intent intent = new Intent();
                if("true".equals(isNew)){
                    intent.setClass(StartUpActivity.this, MainActivity.class);
                    intent.putExtra("tab", 0);
                }else{
                    intent.setClass(StartUpActivity.this, WizardActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }));
    }

    @Override
    public void click() {

    }

    @Override
    public void getDataForWeb() {
        //获取用户数据
        getUserData();
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves all UI work to
     * the handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = second;
            handler.sendMessage(message);
            // Decremented after sending, so the first message carries 3, not 2.
            second--;
        }

    }

    /**
     * @describe 获取我们用户数据
     */
    public void getUserData() {
        // The response is cast to AppUser. If StringUtils.checkString accepts its phone number,
        // that number becomes the JPush alias with sequence number 1.
        MyJsonParseUtils.getUserData(StartUpActivity.this, new MyJsonParseUtils.MyUserDataCallback() {
            @Override
            public void onMyResponse(Object response) {
                AppUser appUser = (AppUser) response;
                //极光推送绑定手机号，根据别名
                if (StringUtils.checkString(appUser.getPhone())) {
                    JPushInterface.setAlias(StartUpActivity.this, 1, appUser.getPhone());
                }
            }
        });
    }

}
