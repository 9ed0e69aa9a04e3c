/*
 * Binds goods cards in a RecyclerView from its own copy of the data: the constructor copies the
 * given list and addMoreList appends further items with an insertion notice. Each card shows
 * title, price, count, main image, up to three icons and a row of portraits. Taps and long presses
 * go to an optional OnItemActionListener with the card's current position.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.GoodsDetailsPersonBean;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流商品卡片适配器（自己保存一份数据）
 */
public class SimpleRecyclerCardAdapter extends RecyclerView.Adapter<SimpleCardViewHolder> {

    private final List<GoodsListInfoBean> mDataSource = new ArrayList<>();
    private LayoutInflater mInflater;
    private GlideLoadUtils glideUtils;
    private Activity mCtx;

    public SimpleRecyclerCardAdapter(Activity mCtx, List<GoodsListInfoBean> dataSource) {
        this.mCtx = mCtx;
        mInflater = LayoutInflater.from(mCtx);
        // Copied, so later changes to the caller's list do not reach this adapter; only
        // addMoreList adds items.
        mDataSource.addAll(dataSource);
        glideUtils = new GlideLoadUtils();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public SimpleCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_simple_card, viewGroup, false);
        return new SimpleCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleCardViewHolder viewHolder, int position) {
        GoodsListInfoBean bean = mDataSource.get(position);
        viewHolder.itemTv.setText(bean.getTitle());
        viewHolder.tv_price.setText(bean.getCouprice());
        viewHolder.tv_page.setText("已凑" + bean.getCouCounts() + "单");
        glideUtils.glideLoad(mCtx, bean.getImgaddress(), viewHolder.itemIv, R.mipmap.pic_default);

        ArrayList<String> icons = bean.getIcons();
        // Three icon slots at most; icons beyond the third are not shown.
        ImageView[] iconViews = {viewHolder.iv_icon_one, viewHolder.iv_icon_two, viewHolder.iv_icon_there};
        for (int j = 0; j < iconViews.length; j++) {
            if (j < icons.size()) {
                iconViews[j].setVisibility(View.VISIBLE);
                glideUtils.glideLoad(mCtx, icons.get(j), iconViews[j], R.mipmap.pic_default);
            } else {
                // Unused slots are hidden on every bind, since a recycled holder may still show
                // icons from an earlier card.
                iconViews[j].setVisibility(View.GONE);
            }
        }
        viewHolder.ll_icons.setVisibility(icons.isEmpty() ? View.GONE : View.VISIBLE);

        // Cleared first so portraits from the card this holder showed before do not pile up with
        // the new ones.
        viewHolder.mDaView.removeAllViews();
        ArrayList<GoodsDetailsPersonBean> portraitList = bean.getPortraitList();
        for (int j = 0; j < portraitList.size(); j++) {
            viewHolder.mDaView.addData(portraitList.get(j).getPortrait());
        }

        viewHolder.mShadowLayout_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemActionListener != null) {
                    // getLayoutPosition is read at tap time, so it reports where the card is laid
                    // out now rather than the position it was bound at.
                    mOnItemActionListener.onItemClickListener(view, viewHolder.getLayoutPosition());
                }
            }
        });
        viewHolder.mShadowLayout_one.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false when no listener is set, so the long press is not consumed;
                // otherwise the listener's result decides.
                return mOnItemActionListener != null
                        && mOnItemActionListener.onItemLongClickListener(view, viewHolder.getLayoutPosition());
            }
        });
    }

    public void addMoreList(List<GoodsListInfoBean> list) {
        // Null or empty input sends no notification.
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mDataSource.size();
        mDataSource.addAll(list);
        // E.g. 10 items plus 5 more notifies an insert of 5 starting at position 10.
        notifyItemRangeInserted(start, list.size());
    }

    private OnItemActionListener mOnItemActionListener;

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.mOnItemActionListener = onItemActionListener;
    }

    public interface OnItemActionListener {
        void onItemClickListener(View v, int position);

        boolean onItemLongClickListener(View v, int position);
    }
}
