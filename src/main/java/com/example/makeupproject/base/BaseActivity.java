/*
 * Provides a common base for the app's screens. On creation it registers the activity with the
 * application object and reloads the logged-in user from the "data" preferences. It then registers
 * that user's phone as a chat account on a background thread, makes the status bar transparent,
 * and calls the subclass hooks init, click, initData and getDataForWeb in that order. onResume
 * repeats the user reload and account registration. getResources pins the font scale to the
 * default, and parseResource routes a Resource's status to the matching callback methods.
 */
package com.example.makeupproject.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.utils.ActivityCollector;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.easeim.common.enums.Status;
import com.example.makeupproject.utils.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.example.makeupproject.utils.easeim.common.net.Resource;
import com.example.makeupproject.utils.easeim.common.utils.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement click, initData and getDataForWeb. init and setStatusBar have default
 * bodies that they may override.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Holds this activity so addActivity and removeActivity can hand it to the application object.
     */
    private BaseActivity oContext;//当前的Activity
    private MakeUpProjectApplication application;//当前应用程序对象

    public AppUser user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application must be set before addActivity runs near the end of onCreate, because
        // that method calls through it.
        if (application == null) {
            //得到Application对象
            application = (MakeUpProjectApplication) getApplication();
        }
        oContext = this;// 把当前的上下文对象赋值给oContext
        // The flag defaults to false when absent, so a fresh install leaves user null and no chat
        // account is created.
        boolean loginStatus = getSharedPreferences("data",MODE_PRIVATE).getBoolean("loginStatus",false);
        if(loginStatus) {
            user = (AppUser) new SharedPreferencesUtils(this,"data").getBean(this,"userData");
        }
        if (user != null) {
            if (user.getPhone() != null) {
                final String phone = user.getPhone();
                // The account is created on a worker thread, since createAccount blocks.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This call is synchronous, hence the worker thread. A failure is only
                            // printed, so the rest of onCreate is not affected.
                            EMClient.getInstance().createAccount(phone, "PASSWORD_PLACEHOLDER");//同步方法
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
        // The hooks run after user has been loaded, so subclasses can read user inside init,
        // initData or getDataForWeb.
        addActivity();// 调用添加方法
        setStatusBar();
        init();
        click();
        initData();
        getDataForWeb();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies the font-scale reset before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources mResources = super.getResources(); //获取Resources对象
        // For example, with a system font scale of 1.3 the configuration is reset to defaults
        // (scale 1.0) and applied. Later calls then see 1.0 and skip the update, so text ignores
        // the system font size.
        if (mResources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//强制字体进行设为默认状态，即字体大小为正常模式
            mResources.updateConfiguration(configuration, mResources.getDisplayMetrics());
        }

        return mResources;
    }

    /**
     * 统一处理Resource回调的回调
     * @param resource
     * @param callback
     * @param <T>
     */
    public <T> void parseResource(Resource<T> resource, OnResourceParseCallback<T> callback) {
        //根据LiveData封装类状态处理数据
        if (resource == null) return;
        // A null resource is ignored. SUCCESS and ERROR hide the loading state, but LOADING does
        // not. The error toast is skipped when the callback sets hideErrorMsg.
        if (resource.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(resource.data);
        } else if (resource.status == Status.ERROR) {
            callback.hideLoading();
            //请求失败，弹出toast
            if (!callback.hideErrorMsg) {
                ToastUtils.showToast(resource.getMessage());
            }
            callback.onError(resource.errorCode, resource.getMessage());
        } else if (resource.status == Status.LOADING) {
            callback.onLoading(resource.data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up logins made on other screens. When the flag is false,
        // the user already held by this activity is kept as is.
        boolean loginStatus = getSharedPreferences("data",MODE_PRIVATE).getBoolean("loginStatus",false);
        if(loginStatus) {
            user = (AppUser) new SharedPreferencesUtils(this,"data").getBean(this,"userData");
        }

        if (user != null){
            if (user.getPhone() != null) {
                final String phone = user.getPhone();
                // The account is created on a worker thread, since createAccount blocks.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().createAccount(phone, "PASSWORD_PLACEHOLDER");//同步方法
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

    }


    /**
     * 销毁、回收工作
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal goes through ActivityCollector, while addActivity registers through the
        // application object.
        ActivityCollector.removeActivity(this);
    }

    /**
     * 添加到集合
     */
    public void addActivity() {
        application.addActivity_(oContext);// 调用myApplication的添加Activity方法
    }

    /**
     * 移除特定的activity
     */
    public void removeActivity() {
        application.removeActivity_(oContext);// 调用myApplication的移除Activity方法
    }

    /**
     * 移除所有的activity
     */
    public void removeALLActivity() {
        application.removeALLActivity_();// 调用myApplication的移除所有Activity方法
    }

    /**
     * 初始化方法，用于初始化布局、数据
     */
    public void init() {
    }

    /**
     * 设置监听事件
     */
    public abstract void click();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 加载网络或本地数据
     */
    public abstract void getDataForWeb();

    /**
     * 设置全透明状态栏
     */
    public void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }


    /**
     * 检查并申请必要权限
     */
    public void checkPermissions() {
        // Runtime permission checks exist only from API 23 (M). On older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                List<String> permissions = new ArrayList<>();
                // requestedPermissions lists every permission declared in the manifest, and only
                // the ungranted ones are collected. For example, if five are declared and two are
                // granted, three are requested with request code 1. Any Throwable, such as one
                // from an empty manifest list, is only printed.
                for (String permission : packageInfo.requestedPermissions) {
                    int permissionCheck = checkSelfPermission(permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(permission);
                    }
                }
                if (permissions.size() > 0) {
                    String[] permissions_ = permissions.toArray(new String[permissions.size()]);
                    if (permissions_ != null) {
                        int requestid = 1;
                        requestPermissions(permissions_, requestid);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
