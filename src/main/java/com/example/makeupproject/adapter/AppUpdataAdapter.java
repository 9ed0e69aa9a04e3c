/*
 * Backs a list view with a fixed array of strings, one line of text per row, each drawn into the
 * text view of the item_updata_list layout. A recycled row reuses the holder stored in its tag, so
 * the view lookup runs only when a row view is first inflated.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;

/**
 * =================================================================================================
 * 升级日志adapter
 * =================================================================================================
 */

public class AppUpdataAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * The caller's array is kept by reference, so getCount and getView read whatever it holds at
     * call time. A null array throws at getCount.
     */
    private String[] arrStr;

    public AppUpdataAdapter(Activity activity, String[] str) {
        mActivity = activity;
        arrStr = str;
    }

    @Override
    public int getCount() {
        return arrStr.length;
    }

    @Override
    public Object getItem(int i) {
        return arrStr[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row index, so it stays stable only while the array order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated and its text view is cached in the tag. Otherwise the cached
        // holder is read back, which avoids another findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_updata_list, null);
            holder.tv_text = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_text.setText(arrStr[pos]);


        return convertView;
    }

    class ViewHolder {
        public TextView tv_text;
    }


}
