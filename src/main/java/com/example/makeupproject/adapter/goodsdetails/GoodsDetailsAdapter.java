/*
 * Shows a list of image URLs in a RecyclerView, with one inflated row per URL. Each bind loads
 * that row's URL into its image view through GlideLoadUtils and passes the default picture
 * resource. The adapter keeps the list by reference, so the item count follows the list's current
 * size.
 */
package com.example.makeupproject.adapter.goodsdetails;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 商品详情图片列表适配器（每张详情图一行）
 */
public class GoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private ArrayList<String> detailImgs;
    /**
     * One loader is created per adapter and reused for every bind.
     */
    private GlideLoadUtils glideLoadUtils;

    public GoodsDetailsAdapter(Activity activity, ArrayList<String> detailImgs) {
        this.mActivity = activity;
        this.detailImgs = detailImgs;
        this.glideLoadUtils = new GlideLoadUtils();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_goods_details_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        glideLoadUtils.glideLoad(mActivity, detailImgs.get(position), ((ViewHolder) holder).iv_img, R.mipmap.pic_default);
    }

    @Override
    public int getItemCount() {
        return detailImgs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;

        ViewHolder(View view) {
            super(view);
            // The image view is looked up once per row, so later binds skip the view-tree search.
            iv_img = view.findViewById(R.id.iv_img);
        }
    }
}
