/*
 * List adapter for the left column of first-level categories, drawing each row from its
 * ClassifyOne and highlighting rows whose isSelect flag is set. The adapter never changes those
 * flags: a row tap only reports its position through CheckInterface, so the code that receives it
 * must update the flags and refresh the list to move the highlight.
 */
package com.example.makeupproject.adapter.classfiy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.ClassifyOne;

import java.util.ArrayList;

/**
 * 分类页左侧一级分类列表，选中项高亮
 */
public class ClassfiyLeftAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<ClassifyOne> list;
    private CheckInterface checkInterface;

    public ClassfiyLeftAdapter(Activity mActivity, ArrayList<ClassifyOne> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_classfiy_left, null);
            holder.v_line = convertView.findViewById(R.id.v_line);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassifyOne classifyOne = list.get(position);
        holder.tv_text.setText(classifyOne.getCategoryname());
        // Both branches set background, text color and marker, because a recycled row keeps
        // whatever the previous row set.
        if (classifyOne.isSelect()) {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            holder.tv_text.setTextColor(mActivity.getResources().getColor(R.color.red));
            holder.v_line.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.app_bg));
            holder.tv_text.setTextColor(mActivity.getResources().getColor(R.color.black));
            // INVISIBLE rather than GONE keeps the marker's space, so text lines up the same in
            // selected and unselected rows.
            holder.v_line.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setCheckInterface has been called.
                if (checkInterface != null) {
                    checkInterface.checkItem(position);
                }
            }
        });
        return convertView;
    }

    public interface CheckInterface {
        void checkItem(int position);
    }

    static class ViewHolder {
        public View v_line;
        public TextView tv_text;
    }
}
