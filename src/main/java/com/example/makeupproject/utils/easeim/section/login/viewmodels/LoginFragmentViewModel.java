/*
 * Logs a user in through EMClient and publishes the result as a Resource in LiveData. Success
 * carries an EaseUser built from the user name, and failure carries the SDK's code and message.
 * postValue may be called from any thread and hands the value to observers on the main thread.
 */
package com.example.makeupproject.utils.easeim.section.login.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.makeupproject.utils.easeim.common.net.Resource;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

public class LoginFragmentViewModel extends AndroidViewModel {
    /**
     * Holds the latest result, so an observer registered later still receives it.
     */
    private final MutableLiveData<Resource<EaseUser>> loginObservable = new MutableLiveData<>();

    public LoginFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public void login(final String userName, String pwd, boolean isTokenFlag) {
        EMClient.getInstance().login(userName, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                loginObservable.postValue(Resource.success(new EaseUser(userName)));
            }

            @Override
            public void onError(int code, String error) {
                loginObservable.postValue(Resource.<EaseUser>error(code, error));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Exposed as read-only LiveData, so only this model can post results.
     */
    public LiveData<Resource<EaseUser>> getLoginObservable() {
        return loginObservable;
    }
}
