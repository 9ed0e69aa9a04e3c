/*
 * Binds goods entries to a RecyclerView of cards showing a title, a price, a count label, a main
 * image, a row of portrait avatars and up to three icons. The adapter copies the given items into
 * its own list at construction, and addMoreList appends later pages with an insert notification.
 * Clicks and long clicks on each card's shadow layout go to an OnItemActionListener, which is
 * attached only to rows bound after it is set.
 */
package com.example.makeupproject.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.GoodsDetailsPersonBean;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTopBtnRecyclerAdapter extends RecyclerView.Adapter<Holder> {

    private final List<GoodsListInfoBean> mDataSource = new ArrayList<>();
    private LayoutInflater mInflater;

    private GlideLoadUtils glideUtils;
    private Activity mCtx;
    public HomeTopBtnRecyclerAdapter(Activity mCtx,List<GoodsListInfoBean> goodsListInfoBeans) {
        this.mCtx=mCtx;
        mInflater = LayoutInflater.from(mCtx);
        // Items are copied, so later changes to the caller's list do not reach the adapter;
        // addMoreList is the way to grow it.
        mDataSource.addAll(goodsListInfoBeans);

        glideUtils=new GlideLoadUtils();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {
        viewHolder.itemTv.setText(mDataSource.get(position).getTitle());
        viewHolder.tv_price.setText(mDataSource.get(position).getCouprice());
        // The label wraps getCouCounts in fixed text; for example, a count of 5 gives 已凑5单.
        viewHolder.tv_page.setText("已凑"+mDataSource.get(position).getCouCounts()+"单");
        glideUtils.glideLoad(mCtx,mDataSource.get(position).getImgaddress(),viewHolder.itemIv,R.mipmap.pic_default);

        ArrayList<String> icons = mDataSource.get(position).getIcons();

        // portraitList must be non-null; an empty list leaves the avatar row blank.
        ArrayList<GoodsDetailsPersonBean> portraitList=mDataSource.get(position).getPortraitList();

        // Avatars from an earlier bind are removed first, so a recycled holder shows only this
        // row's.
        viewHolder.mDaView.removeAllViews();
        for (int j=0;j<portraitList.size();j++){
            viewHolder.mDaView.addData(portraitList.get(j).getPortrait());
        }

        // Only lists of exactly 1, 2 or 3 icons are drawn; all slots are cleared first, so an
        // empty or longer list shows none and a recycled row keeps no earlier images.
        viewHolder.iv_icon_one.setImageDrawable(null);
        viewHolder.iv_icon_two.setImageDrawable(null);
        viewHolder.iv_icon_there.setImageDrawable(null);
        if (icons.size()==1){
            glideUtils.glideLoad(mCtx,icons.get(0),viewHolder.iv_icon_one,R.mipmap.pic_default);
        }
        if (icons.size()==2){
            glideUtils.glideLoad(mCtx,icons.get(0),viewHolder.iv_icon_one,R.mipmap.pic_default);
            glideUtils.glideLoad(mCtx,icons.get(1),viewHolder.iv_icon_two,R.mipmap.pic_default);
        }
        if (icons.size()==3){
            glideUtils.glideLoad(mCtx,icons.get(0),viewHolder.iv_icon_one,R.mipmap.pic_default);
            glideUtils.glideLoad(mCtx,icons.get(1),viewHolder.iv_icon_two,R.mipmap.pic_default);
            glideUtils.glideLoad(mCtx,icons.get(2),viewHolder.iv_icon_there,R.mipmap.pic_default);
        }

        // A listener is attached only if one is set at bind time. Rows bound before
        // setOnItemActionListener get no click handling until they are bound again.
        if (mOnItemActionListener != null) {
            viewHolder.mShadowLayout_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it follows the holder's current place even after items are inserted above
                    // it.
                    mOnItemActionListener.onItemClickListener(view, viewHolder.getPosition());
                }
            });
            viewHolder.mShadowLayout_one.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The listener's return value tells the framework whether the long click was
                    // consumed.
                    return mOnItemActionListener.onItemLongClickListener(view, viewHolder.getPosition());
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // without adding it to the parent yet.
        View view = mInflater.inflate(R.layout.home_top_btn_grid_item, viewGroup, false);
        Holder viewHolder = new Holder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    /**
     * Null or empty input is ignored; otherwise items are appended and reported as inserted at the
     * end.
     */
    public void addMoreList(List<GoodsListInfoBean> goodsListInfoBeans){
        if (goodsListInfoBeans == null || goodsListInfoBeans.isEmpty())
            return;
        mDataSource.addAll(goodsListInfoBeans);
        // The inserted range starts at the old size. Example: with 10 items, adding 4 makes the
        // size 14, so the range starts at 10 with a count of 4.
        notifyItemRangeInserted(mDataSource.size() - goodsListInfoBeans.size(), goodsListInfoBeans.size());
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
