/*
 * List adapter for goods that can be shared. At construction it reads the login flag from the
 * "data" preferences and, when logged in, loads the stored user object. Each row shows the goods
 * image, name, up to three icons, price and count. A share button opens a share popup whose link
 * carries the product id and the user's token, and is inert when no user was loaded. Tapping the
 * goods area opens GoodsDetailsActivity with the item's id and image.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.GoShareBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * =================================================================================================
 * 原创分享商品adapter
 * =================================================================================================
 */

public class GoShareGoodsListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<GoShareBean> arrayList;
    private GlideLoadUtils glideLoadUtils;//glide加载
    /**
     * This stays null when not logged in. In that case the share click returns without doing
     * anything.
     */
    private AppUser user;

    public GoShareGoodsListAdapter(Activity activity, ArrayList<GoShareBean> list) {
        mActivity = activity;
        arrayList = list;
        // Login state is read only once here. A later login or logout is seen only by a newly
        // built adapter.
        SharedPreferences settings = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        Boolean loginStatus = settings.getBoolean("loginStatus", false);
        if (loginStatus) {
            //获取用户数据
            SharedPreferencesUtils s = new SharedPreferencesUtils(mActivity, "data");
            // The user object is stored under the key "userData". Its token is later appended to
            // the share link.
            user = (AppUser) s.getBean(mActivity, "userData");
        }
        glideLoadUtils = new GlideLoadUtils();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and all of its views are cached in the tag. A recycled row reads
        // the holder back instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.goshare_item_item, null);
            holder.goods_img = convertView.findViewById(R.id.goods_img);
            holder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            holder.iv_icon_one = convertView.findViewById(R.id.iv_icon_one);
            holder.iv_icon_two = convertView.findViewById(R.id.iv_icon_two);
            holder.iv_icon_there = convertView.findViewById(R.id.iv_icon_there);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_page = convertView.findViewById(R.id.tv_page);
            holder.tv_goShare = convertView.findViewById(R.id.tv_goShare);
            holder.ll_goodsInfo = convertView.findViewById(R.id.ll_goodsInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoShareBean bean = arrayList.get(position);
        glideLoadUtils.glideLoad(mActivity, bean.getImgaddress(), holder.goods_img, R.mipmap.pic_default);
        holder.tv_goodsName.setText(bean.getTitle());
        ArrayList<String> icons = bean.getIcons();
        // All three icons are cleared first because a recycled row may still show the previous
        // item's icons. Example: a row that held 3 icons and is reused for an item with 1 keeps
        // icons two and three blank.
        holder.iv_icon_one.setImageDrawable(null);
        holder.iv_icon_two.setImageDrawable(null);
        holder.iv_icon_there.setImageDrawable(null);
        // Each case loads exactly as many icons as the list holds. Sizes other than 1, 2 or 3,
        // including 0, leave all three blank.
        if (icons.size() == 1) {
            glideLoadUtils.glideLoad(mActivity, icons.get(0), holder.iv_icon_one, R.mipmap.pic_default);
        }
        if (icons.size() == 2) {
            glideLoadUtils.glideLoad(mActivity, icons.get(0), holder.iv_icon_one, R.mipmap.pic_default);
            glideLoadUtils.glideLoad(mActivity, icons.get(1), holder.iv_icon_two, R.mipmap.pic_default);
        }
        if (icons.size() == 3) {
            glideLoadUtils.glideLoad(mActivity, icons.get(0), holder.iv_icon_one, R.mipmap.pic_default);
            glideLoadUtils.glideLoad(mActivity, icons.get(1), holder.iv_icon_two, R.mipmap.pic_default);
            glideLoadUtils.glideLoad(mActivity, icons.get(2), holder.iv_icon_there, R.mipmap.pic_default);
        }
        // Appending an empty string turns the price into text. If the getter returned an int,
        // setText would otherwise treat it as a string resource id.
        holder.tv_price.setText(bean.getCouprice() + "");
        // Example: a count of 5 shows "已凑5单".
        holder.tv_page.setText("已凑" + bean.getCouCounts() + "单");
        // The listener is replaced on every binding, so a recycled row always acts on its current
        // bean.
        holder.tv_goShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                // The link joins the product id and the user's token as query parameters. "60" is
                // passed through unchanged to the popup helper.
                InitPopWindow.initViewSharePopWindow(mActivity,
                        "60", "http://shop.example:8081/toshares?productID=" + bean.getProductid() + "&token=" + user.getToken());
            }
        });
        holder.ll_goodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen receives the item id under "Id" and its image address under
                // "img".
                Intent intent = new Intent();
                intent.setClass(mActivity, GoodsDetailsActivity.class);
                intent.putExtra("Id", bean.getId());
                intent.putExtra("img", bean.getImgaddress());
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * A static nested class holds no reference to the adapter. It only caches the row's views
     * between bindings.
     */
    static class ViewHolder {
        public RoundImageView goods_img;
        public TextView tv_goodsName;
        public ImageView iv_icon_one;
        public ImageView iv_icon_two;
        public ImageView iv_icon_there;
        public TextView tv_price;
        public TextView tv_page;
        public TextView tv_goShare;
        public LinearLayout ll_goodsInfo;

    }


}
