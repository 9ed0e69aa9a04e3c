/*
 * Shows a pull-to-refresh list of coupons for one coupon type, given by the "type" argument.
 * initView sets up the list, the spinner and the empty-state panel. onResume rebuilds the list
 * every time the fragment resumes, then scrolls back to the saved item and offset. getDataForWeb
 * builds five coupon beans locally with fixed texts, their prices taken from the loop index, and
 * either shows them in a new adapter or shows the empty-state panel. A pull restarts from page 1
 * and rebuilds the list the same way.
 */
package com.example.makeupproject.fragment;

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
import com.example.makeupproject.adapter.CouponsAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.bean.CouponsBean;

import java.util.ArrayList;

public class CouponsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private FrameLayout ll_index;
    private LinearLayout ll_noHave;//无数据
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;
    private String type;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    private RecyclerView can_content_view;//优惠券控件
    private CouponsAdapter couponsAdapter;//优惠券适配器
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Pixel offset of the first visible item's top edge, used with lastPosition to restore the
     * scroll spot.
     */
    private int lastOffset;
    private int lastPosition;
    private int currtepage=1;//当前页数
    private int position=0;
    private boolean isLoadingMore=false;//是不是在加载更多
    @Override
    public View initView() {
        View ll= View.inflate(mActivity, R.layout.fragment_coupons,null);
        // With no arguments, type stays null and every coupon bean gets a null type.
        Bundle bundle=getArguments();
        if (bundle!=null){
            type=bundle.getString("type");
        }
        ll_noHave=(LinearLayout)ll.findViewById(R.id.ll_noHave);
        iv_defaultImg=(ImageView)ll.findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop=(TextView)ll.findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom=(TextView)ll.findViewById(R.id.tv_defaultTextBottom);
        btn_default=(TextView)ll.findViewById(R.id.btn_default);
        swipeRefreshLayout=(SwipeRefreshLayout)ll.findViewById(R.id.swipeRefreshLayout);
        // The spinner scales in as it appears and travels from 50 px above the top down to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);//调整下拉组件的位置
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);//下拉刷新
        can_content_view=(RecyclerView)ll.findViewById(R.id.can_content_view);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        can_content_view.setLayoutManager(mLinearLayoutManager);
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator;
        // turning off change animations stops items from flashing when they are updated in place.
        SimpleItemAnimator animator = (SimpleItemAnimator) can_content_view.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // The empty-state texts are set once here and are only seen when getDataForWeb hides the
        // list.
        iv_defaultImg.setBackgroundResource(R.mipmap.address_default);
        tv_defaultTextTop.setText("还没有发放任何优惠券哦~");
        tv_defaultTextBottom.setText("快去逛逛吧");
        btn_default.setVisibility(View.GONE);
        //点击事件
        click();
        return ll;
    }

    @Override
    public void onResume() {
        super.onResume();

        //获取网络数据
        getDataForWeb();

        // 恢复 item 位置
        scrollToPosition();
    }
    //点击事件
    public void click(){
    }
    //获取对应位置的position和offset
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if(topView != null){
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }
    //将RecyclerView定位到上次浏览的位置offset
    private void scrollToPosition() {
        if(can_content_view.getLayoutManager() != null && lastPosition >=0){
            ((LinearLayoutManager)can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
    //优惠券数据
    public void getDataForWeb() {
        // The spinner is stopped first, so a pull-to-refresh ends even though the list is built at
        // once.
        swipeRefreshLayout.setRefreshing(false);
        ArrayList<CouponsBean> list=new ArrayList<>();
        // Five coupons are built with prices "0" to "4", all sharing the same texts and this
        // fragment's type.
        for (int i=0;i<5;i++){
            CouponsBean bean=new CouponsBean();
            bean.setPrice(i+"");
            bean.setTime("2020.11.3-2020.12.3");
            bean.setDesc("优惠券来源：凑数官方赠送");
            bean.setCouponType("0");
            bean.setType(type);
            bean.setTitle("凑数全场通用券");
            bean.setShow(false);
            list.add(bean);
        }
        // An empty list swaps in the no-data panel and hides the refresh layout; otherwise a new
        // adapter replaces any earlier one.
        if (list.size()==0){
            ll_noHave.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else{
            ll_noHave.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            couponsAdapter=new CouponsAdapter(list,mActivity);
            can_content_view.setAdapter(couponsAdapter);
        }
    }

    /**
     * Called by the SwipeRefreshLayout on a pull; it resets the page counter to 1 and rebuilds the
     * whole list, which also clears the spinner.
     */
    @Override
    public void onRefresh() {
        currtepage=1;
        getDataForWeb();
    }
}
