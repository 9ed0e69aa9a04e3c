/*
 * List adapter for the right column: each row holds a second-level category title above a grid of
 * its third-level categories. getView builds a fresh OtherHomeGridViewAdapter for the row's
 * threeLevels list every time it runs, and a grid tap opens ClassfiyTwoPageActivity with that
 * third-level category's name and id.
 */
package com.example.makeupproject.adapter.classfiy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.ClassfiyTwoPageActivity;
import com.example.makeupproject.adapter.home.OtherHomeGridViewAdapter;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.classfiy.ClassfiyRightBean;
import com.example.makeupproject.utils.MyGridView;

import java.util.ArrayList;

/**
 * 分类页右侧：每个二级分类一个标题，下面是它的三级分类宫格，点三级分类进入分类商品列表
 */
public class ClassfiyRightListViewAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<ClassfiyRightBean> list;

    public ClassfiyRightListViewAdapter(Activity mActivity, ArrayList<ClassfiyRightBean> list, String from, AppUser user) {
        this.mActivity = mActivity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_classfiy_right, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.mGridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).getCategoryname());
        // Final so the click callback below can read it; it belongs to this row, so each grid
        // opens its own categories.
        final ArrayList<ClassfiyRightBean> threeLevels = list.get(position).getThreeLevels();
        OtherHomeGridViewAdapter gridViewAdapter = new OtherHomeGridViewAdapter(mActivity, threeLevels, false);
        holder.mGridView.setAdapter(gridViewAdapter);
        // The listener goes on the new grid adapter, so a recycled row never keeps the previous
        // row's callback.
        gridViewAdapter.setCheckInterface(new OtherHomeGridViewAdapter.CheckInterface() {
            @Override
            public void clickItem(int position) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ClassfiyTwoPageActivity.class);
                // E.g. tapping grid item 2 sends the name and id of threeLevels.get(2) as the
                // "name" and "id" extras.
                intent.putExtra("name", threeLevels.get(position).getCategoryname());
                intent.putExtra("id", threeLevels.get(position).getId());
                mActivity.startActivity(intent);
            }

            @Override
            public void clickMore(int position) {
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_title;
        public MyGridView mGridView;
    }
}
