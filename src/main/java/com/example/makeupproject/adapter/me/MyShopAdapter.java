/*
 * Builds the shop-owner menu from MyShopImgBean entries, each showing a label and either a bundled
 * image resource or a remote image. Views are reused through a ViewHolder stored as the view's
 * tag. Tapping an entry chooses the screen to open by comparing its label text against fixed
 * names, and each matched branch passes the shop number as "shopId". Two of the labels open
 * PleaseLookForwardActivity, which gets its title, image and message texts as extras.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.activity.me.myshop.goods.GoodsManagementActivity;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopDataAnalysisActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopManagementActivity;
import com.example.makeupproject.activity.order.RefundAfterSaleActivity;
import com.example.makeupproject.bean.MyShopImgBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.lihang.ShadowLayout;

import java.util.ArrayList;

/**
 * 我的店铺adapter
 */
public class MyShopAdapter extends BaseAdapter {


    private Activity mActivity;
    /**
     * Kept by reference from the constructor; getCount, getItem and getView all read this same
     * list.
     */
    private ArrayList<MyShopImgBean> List;
    private GlideLoadUtils glideLoadUtils;
    /**
     * Sent as the "shopId" extra by each matched branch in the click handler.
     */
    private String shopno;

    public MyShopAdapter(Activity activity, ArrayList<MyShopImgBean> imgTextList, String shopno) {
        mActivity = activity;
        List = imgTextList;
        this.shopno = shopno;
        glideLoadUtils = new GlideLoadUtils();
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int i) {
        return List.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, since entries carry no id of their own.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View view2 = view;
        ViewHolder viewHolder;

        // A null convert view means a new row must be inflated and its child views looked up once;
        // otherwise the holder cached in the tag is reused.
        if (view2 == null) {
            viewHolder = new ViewHolder();
            view2 = View.inflate(mActivity, R.layout.my_shop_img_and_text, null);
            viewHolder.tv_text = view2.findViewById(R.id.tv_text);
            viewHolder.iv_img = view2.findViewById(R.id.iv_img);
            viewHolder.index = view2.findViewById(R.id.index);
            // Storing the holder lets later calls for a reused view skip the findViewById lookups.
            view2.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view2.getTag();
        }

        viewHolder.tv_text.setText(List.get(i).getFilename());
        // A null URL marks a bundled entry, whose resource id from getIntUrl is set as the image
        // view's background; any non-null URL is loaded by GlideLoadUtils with pic_default passed
        // as its default image.
        if (List.get(i).getUrl() == null) {
            viewHolder.iv_img.setBackgroundResource(List.get(i).getIntUrl());
        } else {
            glideLoadUtils.glideLoad(mActivity, List.get(i).getUrl(), viewHolder.iv_img, R.mipmap.pic_default);
        }

        // The listener is set again on each call because a reused view may now show a different
        // position; i is the position from this call.
        viewHolder.index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read when the entry is clicked and decides the target screen.
                String fileName = List.get(i).getFilename();
                Intent intent = new Intent();
                // Matching uses the exact label text, and calling equals on the constant means a
                // null label matches no branch instead of throwing.
                if ("店铺管理".equals(fileName)) {
                    intent.setClass(mActivity, ShopManagementActivity.class);
                    intent.putExtra("shopId",shopno);
                } else if ("商品管理".equals(fileName)) {
                    intent.setClass(mActivity, GoodsManagementActivity.class);
                    intent.putExtra("shopId",shopno);
                } else if ("订单管理".equals(fileName)) {
                    intent.setClass(mActivity, OrderManagementActivity.class);
                    intent.putExtra("shopId",shopno);
                } else if ("售后服务".equals(fileName)) {
                    intent.setClass(mActivity, RefundAfterSaleActivity.class);
                    intent.putExtra("shopId",shopno);
                } else if ("消息通知".equals(fileName)) {
                    // PleaseLookForwardActivity gets the title, an image resource id and two
                    // message lines to show.
                    intent.setClass(mActivity, PleaseLookForwardActivity.class);
                    intent.putExtra("title", "消息通知");
                    intent.putExtra("img", R.mipmap.no_massage);
                    intent.putExtra("top", "暂时还没有数据哦~");
                    intent.putExtra("bottom", "敬请期待吧");
                    intent.putExtra("shopId",shopno);
                } else if ("数据分析".equals(fileName)) {
                    intent.setClass(mActivity, ShopDataAnalysisActivity.class);
                    intent.putExtra("shopId",shopno);
                } else if ("收入资产".equals(fileName)) {
                    intent.setClass(mActivity, PleaseLookForwardActivity.class);
                    intent.putExtra("title", "收入资产");
                    intent.putExtra("img", R.mipmap.income_assets);
                    intent.putExtra("top", "暂时还没有数据哦~");
                    intent.putExtra("bottom", "敬请期待吧");
                    intent.putExtra("shopId",shopno);
                }
                mActivity.startActivity(intent);
            }
        });
        return view2;
    }

    /**
     * Holds the child views looked up once per inflated row.
     */
    static class ViewHolder {
        public TextView tv_text;
        public ImageView iv_img;
        public ShadowLayout index;

    }
}
