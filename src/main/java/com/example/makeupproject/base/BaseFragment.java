/*
 * Base fragment that prepares shared state before subclasses build their screens. onCreate caches
 * the host activity and, when the "data" preferences mark a login, reads the stored user.
 * onCreateView then returns whatever initView builds, and onActivityCreated calls initData
 * afterwards, so both hooks can use mActivity and user.
 */
package com.example.makeupproject.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.utils.SharedPreferencesUtils;

public abstract class BaseFragment extends Fragment {

    public Activity mActivity;
    /**
     * Left null when the loginStatus flag is false or absent.
     */
    public AppUser user;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // A missing flag counts as logged out because the default is false.
        boolean loginStatus = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("loginStatus",false);
        if(loginStatus) {
            user = (AppUser) new SharedPreferencesUtils(mActivity,"data").getBean(mActivity,"userData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 初始化布局
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    public void initData() {
    }
}
