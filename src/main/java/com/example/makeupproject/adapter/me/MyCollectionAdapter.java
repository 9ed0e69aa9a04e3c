/*
 * Lists followed shops from FocusShopInfoBean entries, with an optional header view at adapter
 * position 0. While a header is set, adapter positions are one higher than goodslist indexes. Each
 * row loads the shop logo and name, opens its swipe layout from the "more" icon and forwards taps
 * to the OnItemClickListener. The cancel button sends a delete-follow request with the shop number
 * and, on success, reports the row's list index through onDelItem so the owner can update the
 * list; on failure it shows a toast. Under a GridLayoutManager the header spans the full row
 * width.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.FocusShopInfoBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.SwipeItemLayout;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏
 */
public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    /**
     * The caller's list is kept by reference, not copied, so the owner can change it (for example
     * after onDelItem) and then notify the adapter.
     */
    private ArrayList<FocusShopInfoBean> goodslist;
    private Activity mActivity;
    private GlideLoadUtils glideLoadUtils;
    /**
     * Rows bound while no listener is set get no whole-item click handler (see the check near the
     * end of onBindViewHolder).
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports a new row at position 0, so every shop row shifts down by one adapter position.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public MyCollectionAdapter(ArrayList<FocusShopInfoBean> lists, Activity activity) {
        goodslist = lists;
        mActivity = activity;

        glideLoadUtils = new GlideLoadUtils();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a shop row, including position 0.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type uses the header view set through setHeaderView; other rows inflate the
        // item layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);
        // Shop rows are inflated from the parent's context, unlike the header, which reuses the
        // single view passed to setHeaderView.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycollection_item, parent, false);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // The header row has no shop data, so nothing is bound to it.
        if (getItemViewType(position) == TYPE_HEADER) return;

        // Turns the adapter position into a goodslist index; with a header, layout position 3 maps
        // to index 2.
        final int pos = getRealPosition(viewHolder);

        final Holder holder = (Holder) viewHolder;

        glideLoadUtils.glideLoad(mActivity, goodslist.get(pos).getLogo(),holder.iv_shopImg, R.mipmap.shop_headphotodefault);
        holder.tv_shopName.setText(goodslist.get(pos).getShopname());

        // Tapping the "more" icon opens this row's swipe layout to reveal the cancel button.
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Holder) viewHolder).index.open();
            }
        });

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(pos);
            }
        });

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the index captured when the row was bound, together with that entry's shop
                // number.
                cancelCollection(pos, goodslist.get(pos).getShopno());
            }
        });

        // The inner main area and the cancel button get handlers whether or not a listener is set;
        // only the whole-item handler depends on it.
        if (mListener == null) return;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports only the header row, if one is set.
        if (goodslist != null) {
            // The header adds one row, so 4 shops with a header give a count of 5.
            if (mHeaderView != null) {
                return goodslist.size() + 1;
            } else {
                return goodslist.size();
            }
        } else {
            // A null list reports only the header row, or nothing if no header is set.
            return mHeaderView != null ? 1 : 0;
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, the header's own position 0 would give -1, but onBindViewHolder returns
        // before calling this for the header.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches; a layout manager set later gets no lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span and each shop takes one, so with a span count of
                    // 2 the header fills a row and shops sit two per row.
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 取消收藏
     */
    public void cancelCollection(int position, String shopno) {
        // The request carries a single parameter, the shop number under "shopno".
        HashMap<String, String> map = new HashMap<>();
        map.put("shopno", shopno);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.deletefollow, map, mActivity,
                new TypeToken<RemoteReturnData<String>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String data) {
                        // The adapter does not remove the entry itself; the owner must update
                        // goodslist and notify the adapter.
                        mListener.onDelItem(position);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // The failure message from the request layer is shown as a short toast.
                        ToastUtil.showShort(mActivity, errorMessage);
                    }
                });
    }

    /**
     * Serves both the header and shop rows; for the header the lookups depend on the header's
     * layout, but they are never used because binding stops early.
     */
    class Holder extends RecyclerView.ViewHolder {

        public ImageView iv_shopImg, iv_more;
        public TextView tv_shopName;
        public SwipeItemLayout index;
        public Button cancel;
        public RelativeLayout main;

        public Holder(View itemView) {
            super(itemView);

            index = itemView.findViewById(R.id.index);
            cancel = itemView.findViewById(R.id.cancel);
            main = itemView.findViewById(R.id.main);

            iv_shopImg = itemView.findViewById(R.id.iv_shopImg);
            tv_shopName = itemView.findViewById(R.id.tv_shopName);
            iv_more = itemView.findViewById(R.id.iv_more);

        }
    }

    private OnItemClickListener mListener;

    /**
     * Both methods receive a goodslist index, not an adapter position; onDelItem fires only after
     * the server confirms the removal.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDelItem(int position);
    }
}
