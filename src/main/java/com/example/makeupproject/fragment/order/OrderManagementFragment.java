/*
 * Shows one category of shop orders, picked by the "type" argument, as a paged list fetched from
 * the shop-order endpoint. initView wires the views and the scroll listener. onResume and
 * pull-to-refresh reset to page 1, and scrolling near the end bumps the page counter and requests
 * the next page. Each response is checked against the page it asked for: page 1 replaces the list
 * and adapter, later pages are appended only if still current, and failures roll the counter back.
 * Item button taps are routed by order status to chat, logistics or order-detail screens, and the
 * top visible row is remembered so a resume can scroll back to it.
 */
package com.example.makeupproject.fragment.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementDetailsActivity;
import com.example.makeupproject.activity.order.LogisticsQueryActivity;
import com.example.makeupproject.adapter.order.OrderManagementAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.order.OrderListBean;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderManagementFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;

    /**
     * Order category from the fragment arguments, sent unchanged as the "type" request parameter;
     * it stays null when the fragment has no arguments.
     */
    private String type;

    /**
     * Holds the latest page-1 result; each page-1 response replaces it, and the item tap callbacks
     * read this field at tap time, so they index into whichever list is current.
     */
    private ArrayList<OrderListBean> orderList;
    private OrderManagementAdapter myOrderAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    /**
     * 1-based page number of the newest request: load-more increments it, resume and refresh reset
     * it to 1, and a failed later page steps it back.
     */
    private int currtepage = 1;
    /**
     * Last index of orderList when the previous load-more fired, or 0 after a page-1 result or a
     * failed page; load-more fires again only once the list has grown past it.
     */
    private int position = 0;
    private boolean isLoadingMore = false;
    private LinearLayoutManager mLinearLayoutManager;
    private FrameLayout ll_index;
    /**
     * Pixel top of the first attached row, saved by getPositionAndOffset and replayed by
     * scrollToPosition; it is negative when that row is partly scrolled off.
     */
    private int lastOffset;
    /**
     * Adapter position of that same row; it starts at 0, so the first resume scrolls to the top.
     */
    private int lastPosition;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_order, null);
        
        Bundle arguments = getArguments();
        if (arguments != null){
            type = arguments.getString("type");
        }

        ll_noHave = view.findViewById(R.id.ll_noHave);
        iv_defaultImg = view.findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = view.findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = view.findViewById(R.id.tv_defaultTextBottom);
        btn_default = view.findViewById(R.id.btn_default);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // With scaling on, the refresh spinner starts 50 px above the top edge and comes to rest
        // 100 px below it.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);

        //设置下拉刷新轮盘和颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        //设置监听器
        swipeRefreshLayout.setOnRefreshListener(this);

        can_content_view = view.findViewById(R.id.can_content_view);
        //设置 LinearLayoutManager
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        can_content_view.setLayoutManager(mLinearLayoutManager);
        // 关闭条目刷新时的变化动画
        ((SimpleItemAnimator)can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);

        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取当前RecyclerView显示的最上面的一个条目的索引和顶部偏移
                if (recyclerView.getLayoutManager() != null) {
                    // This runs on every scroll-state change, including settling to idle, so the
                    // saved row follows the last place the user stopped.
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int curItem = orderList.size() - 1;
                // 倒数第二个条目可见且列表比上次加载时更长时加载下一页
                if (lastVisibleItem == (totalItemCount - 2) && curItem > position) {
                    // The page is bumped before the call so getDataForWeb captures the new number.
                    // Setting position right after means a second scroll event before the response
                    // cannot request the same page again, because curItem still equals position.
                    currtepage++;
                    getDataForWeb();
                    position = curItem;
                    isLoadingMore = !isLoadingMore;
                }
            }
        });
        iv_defaultImg.setBackgroundResource(R.mipmap.order_default);
        tv_defaultTextTop.setText("你还没有任何订单哦~");
        tv_defaultTextBottom.setText("快去逛逛吧");
        btn_default.setText("去逛逛");
        // The button opens MainActivity and finishes the host activity, so Back does not return to
        // the empty order list.
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, MainActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the list from page 1.
        currtepage = 1;
        getDataForWeb();
        // The restore runs right after the request is queued and before its response, so it acts
        // on whatever adapter is attached at that moment; a non-empty page-1 response later sets a
        // new adapter.
        scrollToPosition();
    }

    //获取当前RecyclerView显示的最上面的一个条目的索引和顶部偏移
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //跳转到上次记录的位置
    private void scrollToPosition() {
        // The lastPosition check skips negative values such as RecyclerView.NO_POSITION.
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) can_content_view.getLayoutManager())
                    .scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * 加载数据
     */
    public void getDataForWeb(){
        HashMap<String, String> map = new HashMap<>();
        map.put("curPage",(""+currtepage));
        // requestPage freezes the page this call asked for, and both callbacks compare it with
        // currtepage when the response arrives. Example: page 3 is in flight, the user pulls to
        // refresh so currtepage becomes 1, and the late page-3 result fails requestPage ==
        // currtepage and is dropped.
        final int requestPage = currtepage;
        map.put("type",type);
        // The TypeToken carries the full generic type so Gson can parse the response envelope
        // around the order list; the callback is typed to the inner list.
        Type listType = new TypeToken<RemoteReturnData<ArrayList<OrderListBean>>>(){}.getType();
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getmyshoporder,
                map, mActivity,listType,
                new MyJsonParseUtils.MyOkHttpCallback<ArrayList<OrderListBean>>() {
                    @Override
                    public void onMyResponse(ArrayList<OrderListBean> data) {
                        // Results are moved onto the UI thread because every step below touches
                        // views or the adapter.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //停止刷新动画
                                swipeRefreshLayout.setRefreshing(false);
                                // A page-1 result is applied whenever it arrives, even if the
                                // counter has already moved past 1.
                                if (requestPage == 1) {
                                    orderList = data;
                                    // Resetting position to 0 lets load-more fire again on the
                                    // fresh list.
                                    position = 0;
                                    // A null and an empty result both show the empty-state panel
                                    // and hide the refresh layout. That also hides the pull
                                    // gesture, so only a later reload such as onResume brings the
                                    // list back.
                                    if (orderList != null){
                                        if (orderList.size() == 0) {
                                            ll_noHave.setVisibility(View.VISIBLE);
                                            swipeRefreshLayout.setVisibility(View.GONE);
                                        } else {
                                            ll_noHave.setVisibility(View.GONE);
                                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                                            //设置适配器
                                            myOrderAdapter = new OrderManagementAdapter(orderList,mActivity);
                                            can_content_view.setAdapter(myOrderAdapter);
                                            // 设置每个条目样式的点击操作
                                            myOrderAdapter.setCheckInterface(new OrderManagementAdapter.CheckInterface() {
                                                @Override
                                                public void clickLeft(int position, String orderStatus) {
                                                    // Left taps on "2" and "3" and right taps on "4" and
                                                    // "6" share one chat flow. It runs only when the
                                                    // order has a phone: it looks the user up by that
                                                    // phone, then opens a chat with it once the lookup
                                                    // calls back.
                                                    if ("2".equals(orderStatus)){//联系对方
                                                        if (orderList.get(position).getPhone() != null) {
                                                            MyJsonParseUtils.getUserInfoByPhone(mActivity, orderList.get(position)
                                                                    .getPhone(),true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                                                                @Override
                                                                public void onMyResponse(Object obj) {
                                                                    ChatActivity.actionStart(mActivity, orderList.get(position).getPhone(), 1);
                                                                }
                                                            });
                                                        }
                                                    } else if ("3".equals(orderStatus)){//联系对方
                                                        if (orderList.get(position).getPhone() != null) {
                                                            MyJsonParseUtils.getUserInfoByPhone(mActivity, orderList.get(position)
                                                                    .getPhone(),true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                                                                @Override
                                                                public void onMyResponse(Object obj) {
                                                                    ChatActivity.actionStart(mActivity, orderList.get(position).getPhone(), 1);
                                                                }
                                                            });
                                                        }
                                                    } else if ("4".equals(orderStatus)){//查看物流信息
                                                        // The logistics screen receives the order's num and
                                                        // numCode extras.
                                                        Intent intent = new Intent();
                                                        intent.setClass(mActivity, LogisticsQueryActivity.class);
                                                        intent.putExtra("num", orderList.get(position).getNum());
                                                        intent.putExtra("numCode", orderList.get(position).getNumcode());
                                                        mActivity.startActivity(intent);
                                                    } else if ("6".equals(orderStatus)){
                                                    } else if ("7".equals(orderStatus)){
                                                    }
                                                }

                                                @Override
                                                public void clickRight(int position, String orderStatus) {
                                                    // Only status "3" opens the order-detail screen from
                                                    // the right button, and it passes the order's own
                                                    // type value, not the fragment's type.
                                                    if ("3".equals(orderStatus)){//查看订单详情
                                                        Intent intent = new Intent();
                                                        intent.setClass(mActivity, OrderManagementDetailsActivity.class);
                                                        intent.putExtra("orderId", orderList.get(position).getOrderid());
                                                        intent.putExtra("type", orderList.get(position).getType());
                                                        mActivity.startActivity(intent);
                                                    } else if ("4".equals(orderStatus)){//联系对方
                                                        if (orderList.get(position).getPhone() != null) {
                                                            MyJsonParseUtils.getUserInfoByPhone(mActivity, orderList.get(position)
                                                                    .getPhone(),true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                                                                @Override
                                                                public void onMyResponse(Object obj) {
                                                                    ChatActivity.actionStart(mActivity, orderList.get(position).getPhone(), 1);
                                                                }
                                                            });
                                                        }
                                                    } else if ("6".equals(orderStatus)){//联系对方
                                                        if (orderList.get(position).getPhone() != null) {
                                                            MyJsonParseUtils.getUserInfoByPhone(mActivity, orderList.get(position)
                                                                    .getPhone(),true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                                                                @Override
                                                                public void onMyResponse(Object obj) {
                                                                    ChatActivity.actionStart(mActivity, orderList.get(position).getPhone(), 1);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        ll_noHave.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setVisibility(View.GONE);
                                    }
                                } else if (requestPage == currtepage) {
                                    // Later pages go to the existing adapter's addMoreList only
                                    // when no refresh or newer page has replaced them.
                                    myOrderAdapter.addMoreList(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is shown as a toast before the UI-thread block runs.
                        ToastUtil.showShort(mActivity,msg);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                // Only a later page that is still current is rolled back, so the
                                // next scroll retries it. Example: page 2 fails, currtepage
                                // returns to 1 and position to 0, and reaching the second-to-last
                                // row again requests page 2. A failed page 1 only stops the
                                // spinner and keeps the old list.
                                if (requestPage > 1 && requestPage == currtepage) {
                                    currtepage = requestPage - 1;
                                    position = 0;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * OnRefreshListener
     */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response rebuild the adapter from scratch and restart paging.
        currtepage = 1;
        getDataForWeb();
    }
}
