/*
 * Shows a ranked list of goods in a RecyclerView, one row per ShopDataGoodsBean copied in at
 * construction. Each bound row gets an alternating background, a rank colour for its right-hand
 * text, the goods image loaded through GlideLoadUtils, the name and the right-hand value. Row taps
 * and long presses go to an optional OnItemActionListener, which must be set before rows are bound
 * for their handlers to be attached.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.ShopDataGoodsBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品排行适配器
 */
public class ShopDataGoodsRecyclerAdapter extends RecyclerView.Adapter<ShopDataGoodsHolder> {

    //用来从XMl文件拿到Layout布局
    private LayoutInflater mInflater;
    /**
     * Filled once by the constructor; the order of the caller's list is the rank order shown,
     * since colours depend only on position.
     */
    private final List<ShopDataGoodsBean> mDataSource = new ArrayList<>();
    private Activity mCtx;
    private OnItemActionListener mOnItemActionListener;
    private GlideLoadUtils glideUtils;

    public ShopDataGoodsRecyclerAdapter(Activity context, List<ShopDataGoodsBean> list) {
        this.mCtx = context;
        this.mInflater = LayoutInflater.from(mCtx);

        mDataSource.addAll(list);
        glideUtils = new GlideLoadUtils();
    }

    //知道Adapter需要处理的Item的总数
    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    //onBindViewHolder方法是为了给ViewHolder内的控件赋值变量
    @Override
    public void onBindViewHolder(ShopDataGoodsHolder viewHolder, final int position) {
        // Even positions get app_bg and odd positions white, so rows 0, 2 and 4 share one
        // background. Both branches set a colour so a recycled holder never keeps the previous
        // row's background.
        if (position % 2 == 0) {
            viewHolder.rl_index.setBackgroundColor(mCtx.getResources().getColor(R.color.app_bg));
        } else {
            viewHolder.rl_index.setBackgroundColor(mCtx.getResources().getColor(R.color.white));
        }

        // The first three positions get red, orange and blue1, and every later row gets black.
        // Black is set explicitly so a holder reused from a top-three row loses its rank colour.
        if (position == 0) {
            viewHolder.tv_right.setTextColor(mCtx.getResources().getColor(R.color.red));
        } else if (position == 1) {
            viewHolder.tv_right.setTextColor(mCtx.getResources().getColor(R.color.orange));
        } else if (position == 2) {
            viewHolder.tv_right.setTextColor(mCtx.getResources().getColor(R.color.blue1));
        } else {
            viewHolder.tv_right.setTextColor(mCtx.getResources().getColor(R.color.black));
        }
        // The image address is handed to GlideLoadUtils together with pic_default as its default
        // image argument.
        glideUtils.glideLoad(mCtx, mDataSource.get(position).getImgAddress(), viewHolder.iv_img, R.mipmap.pic_default);
        viewHolder.tv_name.setText(mDataSource.get(position).getName());
        // The right-hand text is whatever value the bean holds; its colour was already chosen
        // above from the position.
        viewHolder.tv_right.setText(mDataSource.get(position).getRight());

        //用于item点击事件
        if (mOnItemActionListener != null) {
            // Handlers are attached only if a listener exists at bind time; rows bound earlier get
            // none.
            viewHolder.rl_index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is read at click time rather than the position
                    // captured when the row was bound.
                    mOnItemActionListener.onItemClickListener(v, viewHolder.getPosition());
                }
            });
            viewHolder.rl_index.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemActionListener.onItemLongClickListener(v, viewHolder.getPosition());
                }
            });
        }
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ShopDataGoodsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.shop_data_goods_item, viewGroup,
                false);
        ShopDataGoodsHolder viewHolder = new ShopDataGoodsHolder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    //用于设置onItem点击事件
    public void setOnItemActionListener(OnItemActionListener listener) {
        // Set this before the list is laid out so that every bound row gets click handlers.
        this.mOnItemActionListener = listener;
    }

    //用于监听item的长按或者点击时间
    public interface OnItemActionListener {
        //单击事件
        void onItemClickListener(View view, int position);

        //长按事件
        boolean onItemLongClickListener(View view, int position);
    }
}
