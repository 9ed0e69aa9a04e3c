/*
 * Creates a chat account through EMClient and publishes the result in LiveData. createAccount runs
 * on the calling thread. Success carries the user name, and a HyphenateException becomes an error
 * Resource with its code and message.
 */
package com.example.makeupproject.utils.easeim.section.login.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.makeupproject.utils.easeim.common.net.Resource;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class LoginViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<String>> registerObservable = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 注册聊天账号
     */
    public void register(String userName, String pwd) {
        try {
            EMClient.getInstance().createAccount(userName, pwd);
            // Posted only after createAccount returns without throwing.
            registerObservable.postValue(Resource.success(userName));
        } catch (HyphenateException e) {
            registerObservable.postValue(Resource.<String>error(e.getErrorCode(), e.getMessage()));
        }
    }

    public LiveData<Resource<String>> getRegisterObservable() {
        return registerObservable;
    }
}
