/*
 * Shows the user's orders for the status given in the "type" argument as a paged list with
 * pull-to-refresh, and lets the user act on each order. onResume, onRefresh and a successful
 * changeOrder all reset currtepage to 1 and call getDataForWeb; scrolling near the end raises
 * currtepage and asks for the next page. A page-1 response replaces orderList and builds a new
 * MyOrderAdapter with button callbacks, while later pages are appended to the existing adapter.
 * Each button opens another activity, shows a toast, or opens a confirmation dialog whose confirm
 * button calls changeOrder. The scroll position is saved on scroll-state changes and restored by
 * scrollToPosition.
 */
package com.example.makeupproject.fragment.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.order.EvaluateOrderActivity;
import com.example.makeupproject.activity.order.LogisticsQueryActivity;
import com.example.makeupproject.activity.order.OrderDetailsActivity;
import com.example.makeupproject.adapter.order.MyOrderAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.order.OrderListBean;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the fragment arguments and sent as the "type" parameter on every list request; it
     * stays null when the fragment has no arguments.
     */
    private String type;//订单状态

    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    private LinearLayoutManager mLinearLayoutManager;//线性布局管理对象

    /**
     * Next page to request; reset to 1 on reload, raised by one on paging, and stepped back when a
     * later page fails.
     */
    private int currtepage = 1;

    private FrameLayout ll_index;
    /**
     * Last index of orderList at the moment a next page was requested; a list of the same size
     * cannot trigger a second request. Reset to 0 on each page-1 load and on a failed later page.
     */
    private int position = 0;

    /**
     * Adapter position and top pixel offset of the first visible row, captured by
     * getPositionAndOffset; both start at 0, so the first restore scrolls to the top.
     */
    private int lastPosition;
    private int lastOffset;

    private boolean isLoadingMore = false;//是否在加载更多

    private MyOrderAdapter myOrderAdapter;//适配器对象
    /**
     * Holds the latest page-1 response; the button callbacks and the dialog look orders up in it
     * by adapter position.
     */
    private ArrayList<OrderListBean> orderList;//订单详情集合

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_order, null);

        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
        }
        ll_noHave = view.findViewById(R.id.ll_noHave);
        iv_defaultImg = view.findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = view.findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = view.findViewById(R.id.tv_defaultTextBottom);
        btn_default = view.findViewById(R.id.btn_default);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // The spinner scales in, starting 50px above the top and resting 100px below it.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);



        can_content_view = view.findViewById(R.id.can_content_view);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        can_content_view.setLayoutManager(mLinearLayoutManager);//给RecyclerView设置布局管理器


        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);

        //设置recyclerView的滑动监听
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saves the position whenever dragging starts, a fling settles or scrolling stops,
                // so a later resume or status change can return to it.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            //数据过多的时候添加下一页
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: orderList and the adapter both hold 10 items; once item 8 (itemCount -
                // 2) is the last visible one and listSize 9 > position 0, page 2 is requested and
                // position becomes 9. Further scroll events then fail 9 > 9 until the list size
                // changes. The test uses ==, so it fires only on the exact second-to-last index.
                super.onScrolled(recyclerView, dx, dy);

                //获取最后一个可见view的位置
                int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                //获取总数
                int itemCount = mLinearLayoutManager.getItemCount();
                //获取集合最后一项的下标
                int listSize = orderList.size() - 1;


                //lastVisibleItemPosition == itemCount - 2 最后一条数据快显示时
                //listSize > position  避免多次请求
                if (lastVisibleItemPosition == itemCount - 2 && listSize > position) {
                    // Raised before the call so that getDataForWeb captures the new page number as
                    // requestPage.
                    currtepage = currtepage + 1;
                    getDataForWeb();
                    position = listSize;
                    isLoadingMore = !isLoadingMore;
                }
            }
        });


        // The placeholder texts and image are set once here and shown whenever page 1 comes back
        // empty or null.
        iv_defaultImg.setBackgroundResource(R.mipmap.order_default);
        tv_defaultTextTop.setText("你还没有任何订单哦~");
        tv_defaultTextBottom.setText("快去逛逛吧");
        btn_default.setText("去逛逛");
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to MainActivity and closes the host activity, so Back does not lead back
                // to the empty order list.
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
        // Reloads from page 1 on every resume, so orders changed on the detail, evaluate or
        // logistics screens show up when the user returns.
        currtepage = 1;
        getDataForWeb();

        // Runs right after the request is issued, so it acts on the adapter that is attached at
        // that moment, not on the reloaded data.
        scrollToPosition();
    }

    //获取对应的位置和偏移量
    private void getPositionAndOffset() {
        // The cast holds because initView installed a LinearLayoutManager on this RecyclerView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) can_content_view.getLayoutManager();

        // 获取可视的第一个view
        View topView = layoutManager.getChildAt(0);

        // getChildAt(0) is the topmost attached row; it is null when the list has no rows, and
        // then the previous values are kept. getTop() is negative when that row is partly scrolled
        // off, e.g. -40 when 40px are hidden, and scrollToPositionWithOffset reproduces exactly
        // that.
        if (topView != null) {
            // 获取与该view的顶部的偏移量
            lastOffset = topView.getTop();

            // 得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //移动的对应的位置和偏移量
    private void scrollToPosition() {
        // Negative positions are skipped; with the default of 0 the list is scrolled to the first
        // row.
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    //获取集合数据
    public void getDataForWeb() {
        HashMap<String, String> pams = new HashMap<>();
        pams.put("curPage", currtepage + "");
        // A snapshot of the page, because currtepage can change before the response arrives
        // (another paging step or a reload); both callbacks compare against it.
        final int requestPage = currtepage;
        pams.put("type", type);
        String url = NetworkConnectionsUtils.getmyorder;
        MyJsonParseUtils.okHttpGsonMethod(url, pams, mActivity, new TypeToken<RemoteReturnData<ArrayList<OrderListBean>>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<OrderListBean>>() {
            @Override
            public void onMyResponse(final ArrayList<OrderListBean> myorderList) {
                // The view updates are posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any successful response ends the refresh spinner, whichever page it is
                        // for.
                        swipeRefreshLayout.setRefreshing(false);
                        if (requestPage == 1) {//第一页的时候
                            // Page 1 replaces the whole list and resets position, so the paging
                            // guard starts over.
                            orderList = myorderList;
                            position = 0;

                            if (orderList != null) {//数据不为空时
                                // An empty list and a null response both show the placeholder and
                                // hide the list.
                                if (orderList.size() == 0) {//默认图片
                                    ll_noHave.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    ll_noHave.setVisibility(View.GONE);
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);

                                    // Each page-1 load creates a new adapter, so the button
                                    // callbacks are registered again on it.
                                    myOrderAdapter = new MyOrderAdapter(orderList, mActivity);
                                    can_content_view.setAdapter(myOrderAdapter);
                                    myOrderAdapter.setCheckInterface(new MyOrderAdapter.CheckInterface() {
                                        //左按钮
                                        @Override
                                        public void clickLeft(final int position, String status) {
                                            // The status string picks the left button's action: 2
                                            // cancel, 3 remind to ship, 4 logistics, 6 after-sales
                                            // notice, 7 delete. Status 5 does nothing.
                                            if ("2".equals(status)) {//取消订单
                                                initTipsPopWindow("cancel", position);
                                            } else if ("3".equals(status)) {//提醒发货
                                                ToastUtil.showShort(mActivity, "提醒发货成功！");
                                            } else if ("4".equals(status)) {//查看物流
                                                Intent intent = new Intent();
                                                intent.setClass(mActivity, LogisticsQueryActivity.class);

                                                // The logistics screen receives the tracking number
                                                // and the carrier code of the tapped order.
                                                intent.putExtra("num", orderList.get(position).getNum());
                                                intent.putExtra("numCode", orderList.get(position).getNumcode());

                                                mActivity.startActivity(intent);
                                            } else if ("5".equals(status)) {//不可点击
                                            } else if ("6".equals(status)) {//联系客服
                                                ToastUtil.showShort(mActivity, "该商品不在售后服务时间!");
                                            } else if ("7".equals(status)) {//删除订单
                                                initTipsPopWindow("del", position);
                                            }
                                        }

                                        //右按钮
                                        @Override
                                        public void clickRight(final int position, String status) {

                                            // On the right button, status 2 opens the order
                                            // details with the order's id and type, and status 5
                                            // opens the evaluation screen.
                                            if ("2".equals(status)) {//去付款
                                                Intent intent = new Intent();
                                                intent.setClass(mActivity, OrderDetailsActivity.class);

                                                intent.putExtra("orderId", orderList.get(position).getOrderid());
                                                intent.putExtra("type", orderList.get(position).getType());

                                                mActivity.startActivity(intent);
                                            } else if ("3".equals(status)) {//不可点击
                                                ToastUtil.showShort(mActivity, "该商品不在售后服务时间!");
                                            } else if ("4".equals(status)) {//确认收货
                                                initTipsPopWindow("sure", position);
                                            } else if ("5".equals(status)) {//评价
                                                Intent intent = new Intent();
                                                intent.setClass(mActivity, EvaluateOrderActivity.class);

                                                intent.putExtra("orderId", orderList.get(position).getOrderid());

                                                mActivity.startActivity(intent);
                                            } else if ("6".equals(status)) {//退款售后

                                            } else if ("7".equals(status)) {

                                            }
                                        }
                                    });
                                }
                            } else {//默认图片
                                ll_noHave.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            }
                        } else if (requestPage == currtepage) {//后续页时
                            // Later pages are appended only while requestPage is still the current
                            // page. Example: page 2 is requested, then a refresh sets currtepage
                            // to 1; when page 2 arrives, 2 ≠ 1, so it is dropped.
                            myOrderAdapter.addMoreList(myorderList);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String string) {
                // Shows the error text passed to the callback; the state rollback below is posted
                // to the UI thread.
                ToastUtil.showShort(mActivity, string);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed later page steps currtepage back and reopens the position
                        // guard, so the next near-end scroll asks for the same page again.
                        // Example: page 3 fails, currtepage becomes 2, and the next trigger raises
                        // it to 3 again.
                        if (requestPage > 1 && requestPage == currtepage) {
                            currtepage = requestPage - 1;
                            position = 0;
                        }
                    }
                });
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, which throws away the loaded pages and rebuilds the
        // adapter and restarts paging.
        currtepage = 1;
        getDataForWeb();
    }

    //修改订单状态
    public void changeOrder(String descs, String operation, String orderid, String type) {
        // Posts the new status text, the operation code, the order id and the status code for one
        // order.
        HashMap<String, String> pams = new HashMap<>();
        pams.put("descs", descs);
        pams.put("operation", operation);
        pams.put("orderid", orderid);
        pams.put("type", type);
        String url = NetworkConnectionsUtils.updateordertype;

        MyJsonParseUtils.okHttpGsonMethod(url, pams, mActivity, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(final String string) {
                // After the status change, reload from page 1 and restore the scroll position.
                // The toast appears at once and does not wait for the reload.
                currtepage = 1;
                getDataForWeb();
                scrollToPosition();
                ToastUtil.showShort(mActivity, "操作成功！");
            }

            @Override
            public void onFailure(String string) {
                // On failure only the message is shown; the list is not reloaded.
                ToastUtil.showShort(mActivity, string);
            }
        });
    }

    //提示框
    public void initTipsPopWindow(final String type, final int position) {
        // Builds a fresh dialog on every call; type picks the message and the request sent on
        // confirm.
        final Dialog dialog = new Dialog(mActivity, R.style.load_dialog);
        View view = View.inflate(mActivity, R.layout.tips_message_dialog, null);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);//标题
        TextView tv_message = view.findViewById(R.id.tv_message);//消息
        tv_title.setText("提示");
        // Any other type leaves the layout's default message text.
        if ("del".equals(type)) {
            tv_message.setText("您确定删除订单？");
        } else if ("cancel".equals(type)) {
            tv_message.setText("您确定取消订单？");
        } else if ("sure".equals(type)) {
            tv_message.setText("您确定已经收到该商品？");
        }
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);//取消
        TextView tv_sure = view.findViewById(R.id.tv_sure);//确定
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only confirming receipt relabels the confirm button; the other types keep the layout's
        // default label.
        if ("sure".equals(type)) {
            tv_sure.setText("确认收货");
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dialog type sends the status code of the button that opened it: del from
                // status 7 sends operation 1 with type 7, cancel from status 2 sends operation 1
                // with type 2, and sure from status 4 sends operation 2 with type 4.
                if ("del".equals(type)) {//删除订单
                    changeOrder("已关闭", "1", orderList.get(position).getOrderid(), "7");
                } else if ("cancel".equals(type)) {//取消订单
                    changeOrder("等待买家付款", "1", orderList.get(position).getOrderid(), "2");
                } else if ("sure".equals(type)) {
                    changeOrder("等待买家收货", "2", orderList.get(position).getOrderid(), "4");
                }
                // The dialog closes as soon as the request is issued, without waiting for it to
                // succeed or fail.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
