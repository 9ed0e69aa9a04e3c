/*
 * Lists GoodsInfo items for a goods management screen, each with image, title, price, sales and
 * stock counts and a row of action buttons. The adapter keeps its own list, filled in the
 * constructor and extended by addMoreList, and binds it into the package-level Holder. Which
 * action buttons show depends on the item's prostatus string. Each button forwards its click with
 * the item's position to one method of OnItemActionListener, which has to be set before rows are
 * bound for the buttons to respond.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagementRecyclerAdapter  extends RecyclerView.Adapter<Holder> {

    private Activity mCtx;
    /**
     * Filled by addAll, so it holds the caller's item references but not the caller's list itself;
     * later additions to that list are not seen here.
     */
    private final List<GoodsInfo> mDataSource = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemActionListener mOnItemActionListener;
    private GlideLoadUtils glideUtils;

    public GoodsManagementRecyclerAdapter(Activity context, List<GoodsInfo> list) {
        mCtx = context;
        mInflater = LayoutInflater.from(context);
        mDataSource.addAll(list);
        glideUtils = new GlideLoadUtils();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        GoodsInfo goodsInfo=mDataSource.get(position);
        glideUtils.glideLoad(mCtx,goodsInfo.getImgaddress(),holder.item_img,R.mipmap.pic_default);
        holder.item_title.setText(goodsInfo.getTitle());
        // Concatenating with an empty string turns the price into a String whatever its type, so
        // the CharSequence overload of setText is used.
        holder.tv_price.setText("" + goodsInfo.getPrice());
        holder.tv_saleNum.setText("销量：" + goodsInfo.getSalesvolume()+"件");
        holder.tv_stockNum.setText("库存：" + goodsInfo.getCounts()+"件");
        String prostatus=goodsInfo.getProstatus();
        // Statuses "4" and "5" share one layout: the default image, delete and put-on-shelf
        // buttons show, while edit, data, extension and take-off-shelf hide. Every other status,
        // null included, shows the reverse set. Share is hidden in every case, and preview and
        // evaluation keep whatever visibility the layout gives them.
        if("4".equals(prostatus)){
            holder.iv_default.setVisibility(View.VISIBLE);
            holder.rl_edit.setVisibility(View.GONE);
            holder.rl_data.setVisibility(View.GONE);
            holder.rl_del.setVisibility(View.VISIBLE);
            holder.rl_extension.setVisibility(View.GONE);
            holder.rl_share.setVisibility(View.GONE);
            holder.rl_offShelf.setVisibility(View.GONE);
            holder.rl_onShelf.setVisibility(View.VISIBLE);
        }else if("5".equals(prostatus)){
            holder.iv_default.setVisibility(View.VISIBLE);
            holder.rl_edit.setVisibility(View.GONE);
            holder.rl_data.setVisibility(View.GONE);
            holder.rl_del.setVisibility(View.VISIBLE);
            holder.rl_extension.setVisibility(View.GONE);
            holder.rl_share.setVisibility(View.GONE);
            holder.rl_offShelf.setVisibility(View.GONE);
            holder.rl_onShelf.setVisibility(View.VISIBLE);
        }else {
            holder.iv_default.setVisibility(View.GONE);
            holder.rl_edit.setVisibility(View.VISIBLE);
            holder.rl_data.setVisibility(View.VISIBLE);
            holder.rl_del.setVisibility(View.GONE);
            holder.rl_extension.setVisibility(View.VISIBLE);
            holder.rl_share.setVisibility(View.GONE);
            holder.rl_offShelf.setVisibility(View.VISIBLE);
            holder.rl_onShelf.setVisibility(View.GONE);
        }
        // Handlers are attached only when a listener exists at bind time; each captures the bound
        // position, and addMoreList's notifyDataSetChanged rebinds every row so those positions
        // are refreshed.
        if (mOnItemActionListener != null) {
            holder.rl_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onPreviewListener(position);
                }
            });
            holder.rl_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onEditListener(position);
                }
            });
            holder.rl_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onDataListener(position);
                }
            });
            holder.rl_evaluation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onEvaluationListener(position);
                }
            });
            holder.rl_extension.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onExtensionListener(position);
                }
            });
            holder.rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onShareListener(position);
                }
            });
            holder.rl_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onDelListener(position);
                }
            });
            holder.rl_offShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onOffShelfListener(position);
                }
            });
            holder.rl_onShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onOnShelfListener(position);
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.goods_management_list_item, parent, false);
        Holder holder = new Holder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    public void addMoreList(List<GoodsInfo> list) {
        // Appends after the existing items and redraws the whole list.
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mOnItemActionListener = listener;
    }

    /**
     * Each method receives the adapter position of the row whose button was clicked.
     */
    public interface OnItemActionListener {
        void onPreviewListener(int position);

        void onEditListener(int position);

        void onDataListener(int position);

        void onEvaluationListener(int position);

        void onExtensionListener(int position);

        void onShareListener(int position);

        void onDelListener(int position);

        void onOffShelfListener(int position);

        void onOnShelfListener(int position);
    }
}
