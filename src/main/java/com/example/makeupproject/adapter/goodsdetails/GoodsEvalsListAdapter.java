/*
 * Supplies the product review list, filling one inflated row per EvalsListBean. Each row shows the
 * avatar, nickname, time, a score with its label prefix, the spec names and the review text. When
 * a review has images, a nested grid is bound with a new GoodsEvalsImgListAdapter over that
 * review's URL list. Otherwise the grid is hidden. All row views are found once per new row and
 * reused through the holder kept in the tag.
 */
package com.example.makeupproject.adapter.goodsdetails;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.goodsdetail.EvalsListBean;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;

import java.util.ArrayList;

/**
 * 商品评价列表：头像、昵称、时间、评分、规格、内容和评价图片
 */
public class GoodsEvalsListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<EvalsListBean> list;
    /**
     * Loads the avatars. The nested grid adapters create their own loaders.
     */
    private GlideLoadUtils glideLoadUtils;

    public GoodsEvalsListAdapter(Activity activity, ArrayList<EvalsListBean> list) {
        this.mActivity = activity;
        this.list = list;
        this.glideLoadUtils = new GlideLoadUtils();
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
        // Inflates and collects all seven views only for a new row, so recycled rows skip every
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_evals, null);
            holder.iv_portrait = (CircleImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_specs = (TextView) convertView.findViewById(R.id.tv_specs);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.mGridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EvalsListBean bean = list.get(position);
        // Loads the avatar on each bind, with the default head photo resource.
        glideLoadUtils.glideLoad(mActivity, bean.getPortrait(), holder.iv_portrait, R.mipmap.user_headphotodefault);
        holder.tv_name.setText(bean.getNickname());
        holder.tv_time.setText(bean.getCreatetime());
        // Prefixes the label to the score, so a score of 5 shows as 评分：5, and a null score shows
        // the text null.
        holder.tv_score.setText("评分：" + bean.getScore());
        holder.tv_specs.setText(bean.getNames());
        holder.tv_desc.setText(bean.getDesc());
        // 没有图片的评价不显示图片网格
        if (bean.getImgurls() != null && bean.getImgurls().size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            // A new nested adapter is built per bind because a recycled row may have shown another
            // review's images.
            holder.mGridView.setAdapter(new GoodsEvalsImgListAdapter(mActivity, bean.getImgurls()));
        } else {
            // Visibility is set in both branches because a recycled row may have left the grid
            // visible.
            holder.mGridView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        public CircleImageView iv_portrait;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_score;
        public TextView tv_specs;
        public TextView tv_desc;
        public MyGridView mGridView;
    }
}
