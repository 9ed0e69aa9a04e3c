/*
 * Shows up to nine images loaded from strings through GlideLoadUtils in a RecyclerView, plus a
 * trailing add tile while fewer than nine are present. Binding the add tile reports the current
 * image count through CheckInterface.changeImgNum, and tapping it calls
 * OnItemClickListener.onTakePhotoClick with its position. Each image forwards a long press to the
 * item listener and its delete button to CheckInterface. Both listeners must be set before items
 * are bound or tapped.
 */
package com.example.makeupproject.adapter.launchgoods;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HttpProductImageAdapter extends RecyclerView.Adapter<HttpProductImageAdapter.MyViewHolder> {

    private CheckInterface checkInterface;
    private List<String> mData; // 图片列表
    private final int mCountLimit = 9; // 最多显示照片张数
    private Activity mActivity;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Chooses the add tile's icon: "evaluate", "refuse", or any other value for the default icon.
     */
    private String type = "";
    private GlideLoadUtils glideLoadUtils;

    /**
     * A null list is replaced by an empty one, so the adapter starts with just the add tile.
     */
    public HttpProductImageAdapter(List<String> list, Activity mActivity, String type) {
        if (null != list)
            mData = list;
        else
            mData = new ArrayList<>();
        this.mActivity = mActivity;
        this.type = type;
        glideLoadUtils = new GlideLoadUtils();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        void onTakePhotoClick(int position);

        void onItemLongClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_img_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // 最后一个item，显示添加图片按钮
        if (position == getItemCount() - 1 && mData.size() < mCountLimit) {
            holder.iv_del.setVisibility(View.GONE);
            // Reports the count as a string each time the tile is bound.
            checkInterface.changeImgNum(mData.size() + "");
            if ("evaluate".equals(type)) {
                holder.iv_img.setImageResource(R.mipmap.update_pic);
            } else if ("refuse".equals(type)) {
                holder.iv_img.setImageResource(R.mipmap.update_certificate);
            } else {
                holder.iv_img.setImageResource(R.mipmap.updetails);
            }

            holder.iv_img.setOnClickListener(new View.OnClickListener() { // 添加照片
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onTakePhotoClick(position);
                }
            });
        } else { // 普通图片
            holder.iv_del.setVisibility(View.VISIBLE);
            // Loads the string at this position, with pic_default as the placeholder image.
            glideLoadUtils.glideLoad(mActivity, mData.get(position), holder.iv_img, R.mipmap.pic_default);
            holder.iv_img.setOnClickListener(new View.OnClickListener() { // 点击事件
                @Override
                public void onClick(View v) {
                }
            });
            holder.iv_img.setOnLongClickListener(new View.OnLongClickListener() { // 长按
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            holder.iv_del.setOnClickListener(new View.OnClickListener() { // 删除图片
                @Override
                public void onClick(View v) {
                    // The adapter removes nothing itself; the index captured at bind time goes to
                    // the host.
                    checkInterface.checkDel(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // At or above mCountLimit the count is capped and the add tile dropped; below it one is
        // added for the tile. For example, 9 or 12 images give 9 items and 3 give 4.
        if (mData != null) {
            if (mData.size() >= mCountLimit){
                return mCountLimit;
            } else {
                return mData.size() + 1;
            }
        } else {
            return 1;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView iv_img;
        private ImageView iv_del;

        private MyViewHolder(View view) {
            super(view);
            iv_img = (RoundImageView) view.findViewById(R.id.iv_img);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
        }
    }

    public interface CheckInterface {
        void checkDel(int position);
        void changeImgNum(String mCurrent);
    }

}
