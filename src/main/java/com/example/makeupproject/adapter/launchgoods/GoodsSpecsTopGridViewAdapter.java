/*
 * Backs the grid of values inside one specification row, with one cell per value followed by a
 * final add cell. Taps on the add cell and on a value's edit icon are passed to CheckInterface
 * together with fPosition, the outer row index, and the grid view itself, so the receiver can
 * rebind that grid.
 */
package com.example.makeupproject.adapter.launchgoods;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.AppProductDetailSpecsParam;
import com.example.makeupproject.utils.MyGridView;

import java.util.List;

public class GoodsSpecsTopGridViewAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<AppProductDetailSpecsParam> list;
    /**
     * Index of the outer row this grid belongs to, passed unchanged to every callback.
     */
    private int fPosition;
    private CheckInterface checkInterface;
    private MyGridView mDragGridView;

    public GoodsSpecsTopGridViewAdapter(Activity mActivity, List<AppProductDetailSpecsParam> list, int fPosition, MyGridView mDragGridView) {
        this.mActivity = mActivity;
        this.list = list;
        this.fPosition = fPosition;
        this.mDragGridView = mDragGridView;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button: three values give a count of four, with position 3 as
        // the add cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The layout is chosen only when a view is newly inflated; the add cell's holder leaves
        // tv_text and iv_img null.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (position == list.size()) {
                convertView = View.inflate(mActivity, R.layout.item_add_goods_specs_list, null);
            } else {
                convertView = View.inflate(mActivity, R.layout.item_drag_drop, null);
                viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position equal to list.size() marks the trailing add cell.
        if (position == list.size()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkInterface.add(fPosition, position, mDragGridView);
                }
            });
        } else {
            viewHolder.tv_text.setText(list.get(position).getName());
            // Only values whose getIsEdit() is "1" show the edit icon; the rest hide it with GONE
            // so it takes no space.
            if ("1".equals(list.get(position).getIsEdit())) {
                viewHolder.iv_img.setVisibility(View.VISIBLE);
                viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the value's current name so the dialog can be prefilled with it.
                        checkInterface.edit(fPosition, position, list.get(position).getName(), mDragGridView);
                    }
                });
            } else {
                viewHolder.iv_img.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_text;
        public ImageView iv_img;
    }

    /**
     * Implemented by GoodsSpecsTopAdapter, which opens the add or edit dialog for these calls.
     */
    public interface CheckInterface {
        void add(int fPosition, int position, MyGridView mDragGridView);

        void edit(int fPosition, int position, String text, MyGridView mDragGridView);
    }

}
