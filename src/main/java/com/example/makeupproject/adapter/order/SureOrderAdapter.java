/*
 * Lists the orders to confirm, one row per shop, each with the shop logo, the shop name and a
 * nested goods list built from that shop's order details. Rows are recycled through a ViewHolder
 * kept in the view's tag. Each bind creates a new GoodsListAdapter in "show" mode and relays its
 * increase, decrease and edited-count callbacks unchanged to the ModifyCountInterface set on this
 * adapter. That interface must be set before those callbacks fire.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.GoodsListAdapter;
import com.example.makeupproject.bean.order.OrderPayBean;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SureOrderAdapter extends BaseAdapter {

    /**
     * Kept as passed in; each element is one row, and getItemId returns the row index itself.
     */
    private ArrayList<OrderPayBean> list;
    private Activity mActivity;
    private GlideLoadUtils glideLoadUtils;
    private ModifyCountInterface modifyCountInterface;

    public SureOrderAdapter(ArrayList<OrderPayBean> list, Activity activity) {
        this.mActivity = activity;
        this.list = list;
        glideLoadUtils = new GlideLoadUtils();
    }

    public void setModifyCountInterface(ModifyCountInterface ModifyCountInterface) {
        this.modifyCountInterface = ModifyCountInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int groupPosition, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // A row is inflated and its views looked up only when no recycled view is given; otherwise
        // the cached ViewHolder is read back from the tag.
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(mActivity, R.layout.sureorder_rv_item, null);
            vh.iv_shopImg = view.findViewById(R.id.iv_shopImg);
            vh.tv_shopName = view.findViewById(R.id.tv_shopName);
            vh.goodsListView = view.findViewById(R.id.goodsListView);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        OrderPayBean orderPayBean = list.get(groupPosition);

        glideLoadUtils.glideLoad(mActivity, orderPayBean.getShopInfo().getLogo(), vh.iv_shopImg, R.mipmap.shop_headphotodefault);
        vh.tv_shopName.setText(orderPayBean.getShopInfo().getShopname());
        // A new nested adapter is built on every bind, and its callback reads modifyCountInterface
        // at call time, so it relays to whichever interface is currently set.
        GoodsListAdapter adapter = new GoodsListAdapter(mActivity, groupPosition, orderPayBean.getOrderDetails(), "show");
        vh.goodsListView.setAdapter(adapter);
        vh.goodsListView.setClickable(false);
        vh.goodsListView.setPressed(false);
        vh.goodsListView.setEnabled(false);
        adapter.setModifyCountInterface(new GoodsListAdapter.ModifyCountInterface() {
            @Override
            public void doIncrease(int childPosition, int goodsPosition, BigDecimal price) {
                // The three arguments are forwarded in the same order; the outer interface names
                // the first one position.
                modifyCountInterface.doIncrease(childPosition, goodsPosition, price);
            }

            @Override
            public void doDecrease(int childPosition, int goodsPosition, BigDecimal price) {
                modifyCountInterface.doDecrease(childPosition, goodsPosition, price);
            }

            @Override
            public void editTextModify(int childPosition, int goodsPosition, BigDecimal price) {
                modifyCountInterface.editTextModify(childPosition, goodsPosition, price);
            }
        });
        return view;
    }

    class ViewHolder {
        public CircleImageView iv_shopImg;
        public TextView tv_shopName;
        public MyListView goodsListView;
    }

    //暴露接口的方法
    public interface ModifyCountInterface {
        void doIncrease(int position, int goodsPosition, BigDecimal price);

        void doDecrease(int position, int goodsPosition, BigDecimal price);

        void editTextModify(int position, int goodsPosition, BigDecimal price);
    }
}
