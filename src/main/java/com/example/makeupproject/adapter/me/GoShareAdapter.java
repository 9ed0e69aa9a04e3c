/*
 * Shows a RecyclerView list of GoShareListBean entries, each drawn as a shop logo and name above a
 * nested list of that entry's order details, with an optional header view placed at adapter
 * position 0. Once a header is set, getItemViewType, getItemCount and getRealPosition all shift by
 * one, so adapter position p maps to goodslist index p-1. onAttachedToRecyclerView makes that
 * header span a whole grid row. Row clicks reach OnItemClickListener as the goodslist index, not
 * the adapter position, and secToTime and unitFormat are standalone static formatters for
 * durations given in seconds.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.GoShareGoodsListAdapter;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.GoShareListBean;
import com.example.makeupproject.bean.StoreInfo;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 去分享适配器
 *
 */

public class GoShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list are seen on the next
     * count or bind.
     */
    private ArrayList<GoShareListBean> goodslist;
    private AppUser user;
    private Activity mActivity;

    private GlideLoadUtils glideLoadUtils;

    private OnItemClickListener mListener;

    private View mHeaderView;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的

    public GoShareAdapter(ArrayList<GoShareListBean> goodslist, Activity mActivity) {
        this.goodslist = goodslist;
        this.mActivity = mActivity;
        glideLoadUtils = new GlideLoadUtils();
        // The user bean is read from the "data" preferences under "userData" only when loginStatus
        // there is true; otherwise user stays null.
        SharedPreferences sharedPreferences=this.mActivity.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        Boolean share_editor =sharedPreferences.getBoolean("loginStatus",false);
        if(share_editor) {
            SharedPreferencesUtils sp = new SharedPreferencesUtils(this.mActivity, "data");
            user = (AppUser) sp.getBean(this.mActivity, "userData");
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //HeaderView的get和set函数
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView that a new row now sits at position 0, so the existing rows move
        // down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a normal row; with one, only position 0 is the
        // header.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type wraps mHeaderView itself; every other view type inflates goshare_item.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goshare_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has no bean behind it, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Removes the header offset: with a header set, layout position 3 reads goodslist index 2.
        final int pos = getRealPosition(holder);
        GoShareListBean goshare=goodslist.get(pos);
        StoreInfo shopInfo=goshare.getShopInfo();
        // Loads the shop logo through GlideLoadUtils, passing shop_headphotodefault as the default
        // image.
        glideLoadUtils.glideLoad(mActivity,shopInfo.getLogo(),((Holder) holder).iv_userImg,R.mipmap.shop_headphotodefault);
        ((Holder) holder).tv_userName.setText(shopInfo.getShopname());
        // A new GoShareGoodsListAdapter is built on every bind from this entry's order details and
        // handed to the nested MyListView.
        GoShareGoodsListAdapter adapter=new GoShareGoodsListAdapter(mActivity,goodslist.get(pos).getOrderDetailList());
        ((Holder) holder).goodsListView.setAdapter(adapter);
        // With no listener set, the row gets no click handler; otherwise the handler reports the
        // goodslist index captured in pos.
        if (this.mListener == null) return;
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                mListener.onItemClick(pos);
            }
        });//绑定监听事件
    }

    /**
     * Formats seconds as "mm:ss" under one hour and "hh:mm:ss" from one hour on. Zero or negative
     * input gives "00:00", and 100 hours or more (360000 seconds) is capped at "99:59:59".
     * Example: 125 gives minute 2, second 5, "02:05"; 3725 gives minute 62, so hour 1, minute 2,
     * second 3725-3600-120=5, "01:02:05".
     */
    public static String secToTime(int time) {
        String timeStr = "00:00";
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return timeStr;
        }else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            }else {
                hour = minute / 60;
                if (hour > 99) {
                    return timeStr = "99:59:59";

                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; negatives and values of 10 or more are
     * printed as they are, so 123 stays "123".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else
            retStr = "" + i;
        return retStr;
    }

    @Override
    public int getItemCount() {
        // A header adds one row, so 5 entries with a header give a count of 6.
        if (goodslist != null) {
            return mHeaderView == null ? goodslist.size() : goodslist.size()+1;
        }
        // A null list reports only the header row, if one is set.
        return mHeaderView != null ? 1 : 0;
    }

    /**
     * Turns the holder's layout position into a goodslist index by taking away the header row when
     * one exists.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }
    /**
     * 解决GridLayoutManager情况下添加头的问题
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();
        // Only for a GridLayoutManager: the header takes every span so it fills a whole row, while
        // each normal row takes one span.
        if (manager instanceof GridLayoutManager ) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER ) ? gridManager.getSpanCount()
                            : 1;
                }
            });
        }
    }

    /**
     * Receives the goodslist index of the clicked row.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * This inner class takes precedence over the package-level Holder from Holder.java inside this
     * adapter, so the casts in onBindViewHolder refer to it. It looks up the views of
     * goshare_item; when it wraps the header view, the same lookups run against the header's own
     * layout.
     */
    class Holder extends RecyclerView.ViewHolder {
        public CircleImageView iv_userImg;
        public TextView tv_userName;
        public TextView tv_hour;
        public TextView tv_minute;
        public TextView tv_second;
        private MyListView goodsListView;
        public Holder(View view) {
            super(view);
            iv_userImg =(CircleImageView) view.findViewById(R.id.iv_userImg);
            tv_userName = (TextView) view.findViewById(R.id.tv_userName);
            tv_hour = (TextView) view.findViewById(R.id.tv_hour);
            tv_minute = (TextView) view.findViewById(R.id.tv_minute);
            tv_second = (TextView) view.findViewById(R.id.tv_second);
            goodsListView=(MyListView)view.findViewById(R.id.goodsListView);
        }
    }

    Handler handler=new Handler();
    Runnable runnable;
}
