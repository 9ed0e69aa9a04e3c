/*
 * Lists the user's saved shipping addresses and lets them add new ones or, when opened from an
 * order, pick one. The list is fetched in onResume and on pull-to-refresh, so it reloads after
 * EditAddressActivity closes. Each load builds a fresh adapter. An empty result hides the list and
 * shows a placeholder with its own add button. Both add buttons open EditAddressActivity without
 * extras, which puts it in create mode. When the "type" extra is "order", tapping an item returns
 * that address as JSON with result code 11 and closes the screen.
 */
package com.example.makeupproject.activity.me.address;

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
import com.example.makeupproject.adapter.me.MyAddressRecyclerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AddressBean;
import com.example.makeupproject.bean.PmsAddressParam;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 收货地址页面
 **/
// SwipeRefreshLayout.OnRefreshListener：下拉刷新接口
public class MyAddressActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private FrameLayout ll_index; // 根布局
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;
    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新布局
    private RecyclerView can_content_view;
    /**
     * Span count 1, so items lay out as a single-column list.
     */
    private ScrollGridLayoutManager linearLayoutManager;
    private int lastPosition = 0;
    private int lastOffset = 0;

    /**
     * Caller's mode from the "type" extra; only "order" makes item taps return an address.
     */
    private String type;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_myaddress);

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

        // true scales the spinner in as it appears; it starts 50 px above the top and settles 100
        // px below it.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        //设置刷新监听，在OnRefresh中执行刷新操作
        swipeRefreshLayout.setOnRefreshListener(this);

        can_content_view = findViewById(R.id.can_content_view);
        linearLayoutManager = new ScrollGridLayoutManager(this, 1);

        // Item change animations are switched off on the next line, so a rebound row is redrawn
        // without a crossfade.
        can_content_view.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
    }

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

        // Both this and the empty-state button start EditAddressActivity with no "info" extra, so
        // it opens in create mode.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyAddressActivity.this, EditAddressActivity.class);
                startActivity(intent);
            }
        });

        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyAddressActivity.this, EditAddressActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("我的地址");

        tv_right.setText("新增地址");

        iv_defaultImg.setBackgroundResource(R.mipmap.delivery_address_default);
        tv_defaultTextTop.setText("你还没有添加收货地址哦~");
        tv_defaultTextBottom.setText("快去添加吧");
        btn_default.setText("新增地址");
        // Null when the caller passes no type, which leaves item taps without effect.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume covers both the first display and the return from
        // EditAddressActivity after an add, edit or delete.
        getDataForWeb();
    }

    @Override
    public void getDataForWeb() {
        // The request body carries nothing but the user's token.
        PmsAddressParam param = new PmsAddressParam();
        param.setToken(user.getToken());
        String json = StringUtils.stringToJson(param);

        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.addressList, json, this,
                new TypeToken<RemoteReturnData<AddressBean>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<AddressBean>() {
                    @Override
                    public void onMyResponse(AddressBean data) {
                        // The views are changed inside runOnUiThread, so this works whichever
                        // thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The spinner is stopped before branching, for empty and non-empty
                                // results alike.
                                swipeRefreshLayout.setRefreshing(false);
								
								ArrayList<PmsAddressParam> list = data.getRecords();

								// Zero records swap the list for the placeholder; with
								// swipeRefreshLayout hidden, the list next reloads on the
								// following resume.
								if (list.size() == 0) {
									ll_noHave.setVisibility(View.VISIBLE);
									swipeRefreshLayout.setVisibility(View.GONE);
								} else {
									ll_noHave.setVisibility(View.GONE);
									swipeRefreshLayout.setVisibility(View.VISIBLE);
									// A new adapter is built on every load rather than updating
									// the old one.
									MyAddressRecyclerAdapter adapter = new MyAddressRecyclerAdapter(MyAddressActivity.this, list);
									can_content_view.setAdapter(adapter);

									adapter.setOnItemActionListener(new MyAddressRecyclerAdapter.OnItemActionListener() {
										@Override
										public void onItemClickListener(View view, int position) {
											// 从订单页进入时，把选中的地址返回给订单页
											if ("order".equals(type)) {
												// position indexes the same list handed to the
												// adapter, so the tapped record is the one
												// serialised and sent back under "address".
												String addressItem = StringUtils.stringToJson(list.get(position));
												Intent result = new Intent();
												result.putExtra("address", addressItem);
												setResult(11, result);
												finish();
											}
										}

										@Override
										public boolean onItemLongClickListener(View view, int position) {
											// Returning false leaves long presses unconsumed.
											return false;
										}
									});
								}
                            }
                        });
                    }

                    @Override
                    public void onFailure(String remoteMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the spinner after a failed load; whatever list was shown
                                // stays as it was.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        ToastUtil.showLooperToast(MyAddressActivity.this, remoteMessage);
                    }
                });
    }

    /**
     * Pull-to-refresh sends the same request as onResume.
     */
    @Override
    public void onRefresh() {
        // 刷新数据
        getDataForWeb();
    }
}
