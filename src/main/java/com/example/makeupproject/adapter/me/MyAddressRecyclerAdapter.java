/*
 * Shows the user's saved addresses in a RecyclerView, one row per PmsAddressParam copied in at
 * construction. Each bound row shows the contact name, the phone number and a single address line
 * built from region and detail. It also wires an edit button that starts EditAddressActivity with
 * that row's address serialized by StringUtils.stringToJson under the "info" extra. Row taps and
 * long presses go to an optional OnItemActionListener, which must be set before rows are bound for
 * their handlers to be attached.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.address.EditAddressActivity;
import com.example.makeupproject.bean.PmsAddressParam;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址适配器
 */
public class MyAddressRecyclerAdapter extends RecyclerView.Adapter<MyAddressRecyclerHolder> {

    //用来从XMl文件拿到Layout布局
    private LayoutInflater mInflater;
    /**
     * Filled once by the constructor with the caller's elements; because it is a separate list,
     * adding to or removing from the caller's list afterwards does not change the rows shown.
     */
    private final List<PmsAddressParam> mDataSource = new ArrayList<>();
    private Activity mCtx;
    private OnItemActionListener mOnItemActionListener;
    private GlideLoadUtils glideUtils;

    public MyAddressRecyclerAdapter(Activity context, List<PmsAddressParam> list) {
        this.mCtx = context;
        this.mInflater = LayoutInflater.from(mCtx);

        // The caller's list must not be null, since addAll throws NullPointerException on a null
        // argument.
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
    public void onBindViewHolder(MyAddressRecyclerHolder viewHolder, final int position) {
        viewHolder.tv_name.setText(mDataSource.get(position).getContacts());
        viewHolder.tv_phone.setText(mDataSource.get(position).getPhone());
        // The region has every "/" removed and the detail address is appended with no separator,
        // so region "A/B/C" with detail "D" shows "ABCD"; a null region would throw here.
        String province = mDataSource.get(position).getRegion().replace("/","");
        viewHolder.tv_address.setText(province + mDataSource.get(position).getDetailaddress());

        // The click listener is replaced on every bind, so a recycled holder always edits the
        // address it currently shows.
        viewHolder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mCtx, EditAddressActivity.class);
                intent.putExtra("info", StringUtils.stringToJson(mDataSource.get(position)));
                mCtx.startActivity(intent);
            }
        });

        //用于item点击事件
        if (mOnItemActionListener != null) {
            // Handlers are attached only if a listener exists at bind time; setting one later
            // affects only rows bound after that.
            viewHolder.rl_index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position is read at click time rather than the
                    // bind-time position captured above.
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
    public MyAddressRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.my_address_item, viewGroup,
                false);
        MyAddressRecyclerHolder viewHolder = new MyAddressRecyclerHolder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    //用于设置onItem点击事件
    public void setOnItemActionListener(OnItemActionListener listener) {
        // Call this before the list is first laid out, because rows that are already bound do not
        // pick up the listener.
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
