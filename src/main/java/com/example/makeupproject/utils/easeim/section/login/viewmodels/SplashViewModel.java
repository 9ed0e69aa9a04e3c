/*
 * Reports whether EMClient already holds a logged-in session. Each call builds a new LiveData
 * whose value is set before it is returned.
 */
package com.example.makeupproject.utils.easeim.section.login.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.makeupproject.utils.easeim.common.net.Resource;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

public class SplashViewModel extends AndroidViewModel {

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 聊天账号是否已登录
     */
    public LiveData<Resource<Boolean>> getLoginData() {
        MutableLiveData<Resource<Boolean>> data = new MutableLiveData<>();
        if (EMClient.getInstance().isLoggedInBefore()) {
            // setValue must run on the main thread, so getLoginData must be called from there.
            data.setValue(Resource.success(true));
        } else {
            // Otherwise an error with the SDK's not-logged-in code is set.
            data.setValue(Resource.error(EMError.USER_NOT_LOGIN, "未登录"));
        }
        return data;
    }
}
