/*
 * Hosts four tab fragments in one container, switched by a radio group, and checks the server for
 * a newer app version. init builds the fragment array and swaps in any instance the
 * FragmentManager restored under tag "tab" plus index. click wires the radio group to showTab, and
 * initData checks the button named by the "tab" extra, which fires that listener. showTab adds
 * each fragment on its first visit and afterwards only hides and shows, with current guarding
 * against a repeat. getDataForWeb runs the version check, whose response may open an update
 * dialog.
 */
package com.example.makeupproject.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.AppUpdataAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.fragment.ClassifyFragment;
import com.example.makeupproject.fragment.HomeFragment;
import com.example.makeupproject.fragment.MeFragment;
import com.example.makeupproject.fragment.MessageFragment;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 主页：首页、分类、消息、我的四个tab，extra "tab" 选择tab（0为首页）
 */
public class MainActivity extends BaseActivity {
    private RadioGroup rg_main;
    /**
     * Indexed 0 to 3 in the same order as the radio buttons used in click and initData.
     */
    private Fragment[] fragments;
    /**
     * Index of the visible tab; -1 means none yet, so the first showTab call never returns early.
     */
    private int current = -1;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_main);
        rg_main = findViewById(R.id.rg_main);
        fragments = new Fragment[]{new HomeFragment(), new ClassifyFragment(), new MessageFragment(), new MeFragment()};
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated the FragmentManager already holds fragments added
            // earlier; reusing them keeps showTab from adding a second copy under the same tag.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
    }

    @Override
    public void click() {
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        showTab(0);
                        break;
                    case R.id.rb_classify:
                        showTab(1);
                        break;
                    case R.id.rb_msg:
                        showTab(2);
                        break;
                    case R.id.rb_me:
                        showTab(3);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        int[] tabs = {R.id.rb_home, R.id.rb_classify, R.id.rb_msg, R.id.rb_me};
        // The extra must be 0 to 3 because it indexes this four-entry array; checking a button
        // only shows a tab if click has already set the listener.
        rg_main.check(tabs[getIntent().getIntExtra("tab", 0)]);
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every other fragment that is already added, so only the chosen one stays visible.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // First visit adds it to fl_main with tag "tab" plus index, the tag init looks up on
            // recreation; index 2 becomes "tab2".
            transaction.add(R.id.fl_main, fragments[index], "tab" + index);
        }
        // Commits even after the activity's state was saved, where a plain commit would throw;
        // such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    @Override
    public void getDataForWeb() {
        checkVersion();
    }

    /**
     * 检查新版本：服务器版本号高于当前版本时显示更新内容和下载地址
     */
    private void checkVersion() {
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.version, new HashMap<String, String>(), this,
                new TypeToken<RemoteReturnData<HashMap<String, String>>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<HashMap<String, String>>() {
                    @Override
                    public void onMyResponse(HashMap<String, String> version) {
                        // Shows the dialog only when the server code is larger, e.g. "12" against
                        // a local 11; an equal or missing code, a null map or a failed request
                        // shows nothing.
                        if (version != null && version.get("versionCode") != null
                                && Integer.parseInt(version.get("versionCode")) > Constant.getVersionCode(MainActivity.this)) {
                            showUpdateDialog(version);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    private void showUpdateDialog(HashMap<String, String> version) {
        final Dialog dialog = new Dialog(this, R.style.load_dialog);
        View view = View.inflate(this, R.layout.dialog_update, null);
        TextView tv_update_title = view.findViewById(R.id.tv_update_title);
        ListView lv_update = view.findViewById(R.id.lv_update);
        TextView tv_update = view.findViewById(R.id.tv_update);
        tv_update_title.setText("发现新版本 " + version.get("versionName"));
        // A missing content becomes "", which splits into one empty line, so the adapter always
        // gets an array.
        String content = version.get("content") == null ? "" : version.get("content");
        lv_update.setAdapter(new AppUpdataAdapter(this, content.split("\n")));
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the download address is opened through an app that
                // handles a VIEW intent.
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.updateUrl)));
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
