/*
 * Binds a list of negotiation history records into a RecyclerView, optionally preceded by one
 * header view. Each record row shows an image in a round view, a title, a time and a grid of
 * record pictures. Header handling matches the order list adapter: when mHeaderView is set,
 * position 0 is the header, and getItemCount, getItemViewType and getRealPosition each shift by
 * one. The list given to the constructor is kept by reference and appended to in place by addDatas
 * and addMoreList, each followed by a full redraw.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.order.NegotiationHistoryListBean;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;
import com.lihang.ShadowLayout;

import java.util.ArrayList;

/**
 * Function: Negotiation History Adapter
 */
public class NegotiationHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Doubles as the header's adapter position, which is always 0.
     */
    public static final int TYPE_HEADER = 0;  //Header type
    public static final int TYPE_NORMAL = 1;   //Normal type
    private View mHeaderView;
    /**
     * The caller's own list, assigned rather than copied, so outside edits appear after the next
     * notify call.
     */
    private ArrayList<NegotiationHistoryListBean> orderList;
    private Activity mActivity;
    private NegotiationHistoryAdapter.CheckInterface checkInterface;
    private NegotiationHistoryAdapter.OnItemClickListener mListener; //Item Click listener
    /**
     * One loader, reused for every record image this adapter binds.
     */
    private GlideLoadUtils glideLoadUtils;

    //Initial data
    public NegotiationHistoryAdapter(ArrayList<NegotiationHistoryListBean> list, Activity contxt) {
        this.orderList = list;
        this.mActivity = contxt;
        glideLoadUtils = new GlideLoadUtils();
    }

    //Add listener for item click
    public void setOnItemClickListener(NegotiationHistoryAdapter.OnItemClickListener listener) {

        this.mListener = listener;
    }

    //add header
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports an insertion at index 0, so existing record rows shift down by one to make room
        // for the header.
        notifyItemInserted(TYPE_HEADER);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addDatas(ArrayList<NegotiationHistoryListBean> datas) {
        // A null argument throws from addAll, whereas addMoreList returns early for a null or
        // empty list.
        orderList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Header or normal item
     *
     * @param position parameter
     * @return type of Header or normal type
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a record row; with one, only position 0 is the
        // header.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == TYPE_HEADER) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Create view
     *
     * @param viewGroup
     * @param viewType parameter inherits from getItemViewType
     * @return holder for the header or a normal item
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header view is wrapped in the same Holder type; its lookups find none of the row
        // views, which does no harm because the header is never bound.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new NegotiationHistoryAdapter.Holder(mHeaderView);
        //Create Item view
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.negotiation_history_rv_item, viewGroup, false);

        return new NegotiationHistoryAdapter.Holder(layout);
    }

    /**
     * Caches the views of one negotiation_history_rv_item row: image, name, status, a container
     * paired with its text for each record field, and the picture grid.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ShadowLayout rlIndex;
        private RelativeLayout rlInfo;
        //Avatar
        private CircleImageView ivImg;
        //Name
        private TextView tvName;
        //Status
        private TextView tvStatus;

        private LinearLayout llEditTime;
        private TextView tvEditTime;

        private LinearLayout llApplyTime;
        private TextView tvApplyTime;

        private LinearLayout llAgreeTime;
        private TextView tvAgreeTime;

        private LinearLayout llRefundTime;
        private TextView tvRefundTime;

        private LinearLayout llSendTime;
        private TextView tvSendTime;

        private LinearLayout llRefuseTime;
        private TextView tvRefuseTime;

        private LinearLayout llRefuseReason;
        private TextView tvRefuseReason;
        //Express company
        private LinearLayout llExpressCompany;
        private TextView tvExpressCompany;
        //Courier number
        private LinearLayout llExpressNum;
        private TextView tvExpressNum;


        private LinearLayout llReceiptName;
        private TextView tvReceiptName;

        private LinearLayout llTel;
        private TextView tvTel;

        private LinearLayout llAddress;
        private TextView tvAddress;

        private LinearLayout llReceiptStatus;
        private TextView tvReceiptStatus;

        private LinearLayout llApplyType;
        private TextView tvApplyType;

        private LinearLayout llApplyReason;
        private TextView tvApplyReason;

        private LinearLayout llRefundPrice;
        private TextView tvRefundPrice;

        private LinearLayout llApplyExplain;
        private TextView tvApplyExplain;

        private LinearLayout llImg;
        private MyGridView mGridViewImg;


        /**
         * Each lookup runs once per created row, so later binds reuse the found views instead of
         * searching the layout again.
         */
        public Holder(View view) {
            super(view);
            rlIndex = view.findViewById(R.id.rl_index);
            rlInfo = view.findViewById(R.id.rl_info);
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvStatus = view.findViewById(R.id.tv_status);

            llEditTime = view.findViewById(R.id.ll_editTime);
            tvEditTime = view.findViewById(R.id.tv_editTime);

            llApplyTime = view.findViewById(R.id.ll_applyTime);
            tvApplyTime = view.findViewById(R.id.tv_applyTime);

            llAgreeTime = view.findViewById(R.id.ll_agreeTime);
            tvAgreeTime = view.findViewById(R.id.tv_agreeTime);

            llRefundTime = view.findViewById(R.id.ll_refundTime);
            tvRefundTime = view.findViewById(R.id.tv_refundTime);

            llSendTime = view.findViewById(R.id.ll_sendTime);
            tvSendTime = view.findViewById(R.id.tv_sendTime);

            llRefuseTime = view.findViewById(R.id.ll_refuseTime);
            tvRefuseTime = view.findViewById(R.id.tv_refuseTime);

            llRefuseReason = view.findViewById(R.id.ll_refuseReason);
            tvRefuseReason = view.findViewById(R.id.tv_refuseReason);

            llExpressCompany = view.findViewById(R.id.ll_expressCompany);
            tvExpressCompany = view.findViewById(R.id.tv_expressCompany);

            llExpressNum = view.findViewById(R.id.ll_expressNum);
            tvExpressNum = view.findViewById(R.id.tv_expressNum);

            llReceiptName = view.findViewById(R.id.ll_receiptName);
            tvReceiptName = view.findViewById(R.id.tv_receiptName);

            llTel = view.findViewById(R.id.ll_tel);
            tvTel = view.findViewById(R.id.tv_tel);

            llAddress = view.findViewById(R.id.ll_address);
            tvAddress = view.findViewById(R.id.tv_address);

            llReceiptStatus = view.findViewById(R.id.ll_receiptStatus);
            tvReceiptStatus = view.findViewById(R.id.tv_receiptStatus);

            llApplyType = view.findViewById(R.id.ll_applyType);
            tvApplyType = view.findViewById(R.id.tv_applyType);

            llApplyReason = view.findViewById(R.id.ll_applyReason);
            tvApplyReason = view.findViewById(R.id.tv_applyReason);

            llRefundPrice = view.findViewById(R.id.ll_refundPrice);
            tvRefundPrice = view.findViewById(R.id.tv_refundPrice);

            llApplyExplain = view.findViewById(R.id.ll_applyExplain);
            tvApplyExplain = view.findViewById(R.id.tv_applyExplain);


            llImg = view.findViewById(R.id.ll_img);
            mGridViewImg = view.findViewById(R.id.mGridView_img);
        }
    }

    /**
     * Data association
     *
     * @param holder
     * @param position Actual position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has no record to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Maps the layout position to a list index; with a header, layout position 1 is record 0.
        final int pos = getRealPosition(holder);
        // The record is read at bind time, and only its image, title, time and picture list are
        // written into the row below.
        NegotiationHistoryListBean bean = orderList.get(pos);

        // Loads the record image into the round view, passing a default user photo resource to the
        // loader.
        glideLoadUtils.glideLoad(mActivity, bean.getImgUrl(),((NegotiationHistoryAdapter.Holder) holder).ivImg, R.mipmap.user_headphotodefault);
        ((NegotiationHistoryAdapter.Holder) holder).tvName.setText(bean.getTitle());
        ((NegotiationHistoryAdapter.Holder) holder).tvAgreeTime.setText(bean.getTime());

        //Record pictures
        ImgAdapter imgAdapter = new ImgAdapter(mActivity, bean.getImgList());
        ((NegotiationHistoryAdapter.Holder) holder).mGridViewImg.setAdapter(imgAdapter);

    }

    /**
     * Reads the holder's layout position rather than the bind argument, and subtracts one when a
     * header is set, so the header maps to -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {

        // Adds one slot for the header; for example, 4 records plus a header give 5 positions.
        return mHeaderView == null ? orderList.size() : orderList.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set on the RecyclerView at attach time gets the span
        // lookup; other layout managers keep their own sizing.
        if (manager instanceof GridLayoutManager) {

            final GridLayoutManager gridManager = ((GridLayoutManager) manager);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // The header takes the full span count, so it fills a whole row, while each
                    // record takes one cell.
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });

        }
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //add more data at the end
    public void addMoreList(ArrayList<NegotiationHistoryListBean> dataList) {
        // Notify the adapter to update
        if (dataList == null || dataList.isEmpty()) {
            // A null or empty page is ignored, so passing an empty result neither changes the list
            // nor triggers a redraw.
            return;
        }
        orderList.addAll(dataList);
        notifyDataSetChanged();
    }

    //Callback interface
    public interface CheckInterface {
    }

    //define callback
    public void setCheckInterface(NegotiationHistoryAdapter.CheckInterface checkInterface) {
        // Stores the callback on the adapter, and it is replaced on each call.
        this.checkInterface = checkInterface;
    }

}
