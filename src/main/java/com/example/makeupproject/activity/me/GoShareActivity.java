/*
 * Shows the list of shares fetched from the server, with pull-to-refresh and an empty-state panel.
 * init inflates the layout and wires the SwipeRefreshLayout and RecyclerView, and initData fills
 * the fixed title and empty-state texts. getDataForWeb sends a request to the getshareslist
 * endpoint through MyJsonParseUtils. On reply it either shows ll_noHave for an empty list or
 * installs a fresh GoShareAdapter, and onRefresh simply repeats that request. The empty-state
 * button leaves this screen for MainActivity.
 */
package com.example.makeupproject.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.adapter.me.GoShareAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.GoShareListBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.SwipeItemLayout;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GoShareActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private FrameLayout rl_index;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    private ScrollGridLayoutManager linearLayoutManager;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_go_share);
        rl_index = findViewById(R.id.rl_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        ll_noHave = findViewById(R.id.ll_noHave);
        iv_defaultImg = findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btn_default = findViewById(R.id.btn_default);
        //初始化下拉刷新布局
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The spinner scales in while moving from -50 to 100 px, so it starts hidden above the
        // list's top edge and settles just inside it.
        swipeRefreshLayout.setProgressViewOffset(true,-50,100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);
        //初始化RecyclerView布局
        can_content_view = findViewById(R.id.can_content_view);
        linearLayoutManager = new ScrollGridLayoutManager(this,1);
        can_content_view.setLayoutManager(linearLayoutManager);
        // Lets SwipeItemLayout's listener see row touch events; the next step casts the default
        // item animator to SimpleItemAnimator and turns off change animations so a rebound row is
        // not cross-faded.
        can_content_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // rl_index is assigned in init, so this only works once init has run; before that a null
        // view would be passed.
        StatusBarUtil.setTransparentForImageView(this, rl_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeALLActivity from BaseActivity runs before MainActivity is started, and
                // this screen then finishes itself so Back does not return to the empty list.
                removeALLActivity();
                Intent intent1 = new Intent();
                intent1.setClass(GoShareActivity.this, MainActivity.class);
                startActivity(intent1);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Texts here are fixed, and the right-hand title action is hidden on this screen.
        tv_title.setText("去分享");
        tv_right.setVisibility(View.GONE);
        iv_defaultImg.setBackgroundResource(R.mipmap.share_default);
        tv_defaultTextTop.setText("你还没有发起任何凑单哦~");
        tv_defaultTextBottom.setText("快去逛逛吧");
        btn_default.setText("去逛逛");
    }

    @Override
    public void getDataForWeb() {
        // No request parameters are sent (null). The TypeToken tells the parser the body is a
        // RemoteReturnData wrapping an ArrayList of GoShareListBean, and the callback receives
        // that inner list.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getshareslist, null, GoShareActivity.this,
                new TypeToken<RemoteReturnData<ArrayList<GoShareListBean>>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoShareListBean>>() {
                    @Override
                    public void onMyResponse(ArrayList<GoShareListBean> goShareList) {
                        // The spinner is stopped first so both the empty and non-empty branches
                        // end a refresh started by onRefresh.
                        swipeRefreshLayout.setRefreshing(false);
                        // Zero items hides the whole SwipeRefreshLayout and shows ll_noHave; a
                        // reply with 3 items takes the else branch and shows three rows.
                        if (goShareList.size() == 0) {
                            ll_noHave.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            ll_noHave.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            // A new adapter is built for each response and replaces the previous
                            // one instead of updating it, so every refresh redraws the whole list.
                            GoShareAdapter goShareAdapter = new GoShareAdapter(goShareList, GoShareActivity.this);
                            can_content_view.setAdapter(goShareAdapter);
                        }

                    }

                    @Override
                    public void onFailure(String e) {
                        // Failures also stop the spinner; the current list or empty panel is left
                        // as it was and the error text is shown as a short toast.
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(GoShareActivity.this, e);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same fetch, so a refresh and the first load follow the same
        // success and failure paths.
        getDataForWeb();
    }
}
