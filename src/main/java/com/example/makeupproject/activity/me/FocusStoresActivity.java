/*
 * Lists the shops the user follows, fetched from the getfollows endpoint with no parameters, and
 * supports pull-to-refresh and swipeable rows. Each response builds a new MyCollectionAdapter over
 * the returned list. Tapping a row opens ShopHomepageActivity for that shop, and deleting a row
 * removes it from the list the adapter shows. An empty result shows a placeholder whose button
 * removes the open activities and goes to MainActivity. Every refresh reloads the whole list;
 * there is no paging.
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
import com.example.makeupproject.activity.me.myshop.shop.ShopHomepageActivity;
import com.example.makeupproject.adapter.me.MyCollectionAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.FocusShopInfoBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.SwipeItemLayout;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FocusStoresActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private TextView tv_title,tv_right;
    private RecyclerView can_content_view;
    private FrameLayout ll_index;
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;
    private ScrollGridLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_focus_stores);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        ll_noHave = findViewById(R.id.ll_noHave);
        iv_defaultImg = findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btn_default = findViewById(R.id.btn_default);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The spinner starts 50 px above the top, rests at 100 px, and uses the app's main color
        // plus a second fixed color.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor),Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);
        can_content_view = findViewById(R.id.can_content_view);
        linearLayoutManager = new ScrollGridLayoutManager(this, 1);
        can_content_view.setLayoutManager(linearLayoutManager);
        // SwipeItemLayout.OnSwipeItemTouchListener sees the list's touch events before the rows
        // do, and change animations are then turned off so rows do not flash on update.
        can_content_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    /**
     * Relies on ll_index having been found in init, so init must run before this.
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, ll_index);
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
                // The other activities are removed before MainActivity starts, and this screen
                // then finishes itself.
                removeALLActivity();
                Intent intent = new Intent();
                intent.setClass(FocusStoresActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("我的关注");
        tv_right.setVisibility(View.GONE);
        iv_defaultImg.setBackgroundResource(R.mipmap.no_follow);
        tv_defaultTextTop.setText("你还没有任何关注哦~");
        tv_defaultTextBottom.setText("快去逛逛吧");
        btn_default.setText("去逛逛");
    }

    /**
     * The whole list is fetched again on each call, from both the first load and onRefresh.
     */
    @Override
    public void getDataForWeb() {
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getfollows, null, this,
                new TypeToken<RemoteReturnData<ArrayList<FocusShopInfoBean>>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<ArrayList<FocusShopInfoBean>>() {
                    @Override
                    public void onMyResponse(ArrayList<FocusShopInfoBean> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // An empty list hides the refresh container and shows the "no follows"
                        // placeholder.
                        if (response.size() == 0) {
                            ll_noHave.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            ll_noHave.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            // A new adapter replaces the old one on every response. The listener
                            // below works on this same response list, so positions refer to it.
                            MyCollectionAdapter myCollectionAdapter = new MyCollectionAdapter(response, FocusStoresActivity.this);
                            can_content_view.setAdapter(myCollectionAdapter);
                            myCollectionAdapter.setOnItemClickListener(new MyCollectionAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(FocusStoresActivity.this, ShopHomepageActivity.class);
                                    // The shop's shopno is sent as the "shopId" extra.
                                    intent.putExtra("shopId", response.get(position).getShopno());
                                    startActivity(intent);
                                }

                                @Override
                                public void onDelItem(int position) {
                                    // The entry is removed from the shown list and every row is
                                    // redrawn; for example, deleting position 0 of 3 leaves 2
                                    // rows.
                                    response.remove(position);
                                    myCollectionAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    // On failure the spinner stops, the error is shown as a toast, and the current
                    // list stays as it was.
                    @Override
                    public void onFailure(String e) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(FocusStoresActivity.this, e);
                    }
                });

    }

    /**
     * A pull re-runs the full fetch, which replaces the adapter.
     */
    @Override
    public void onRefresh() {
        getDataForWeb();
    }

}
