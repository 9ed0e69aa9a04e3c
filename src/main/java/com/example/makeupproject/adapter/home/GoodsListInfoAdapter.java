/*
 * Shows a list of image URLs as small icons in an adapter-backed list or grid. getView inflates a
 * row layout or reuses a recycled one, and keeps the row's ImageView in a ViewHolder stored as the
 * view's tag. It then sets the icon's layout params and passes the URL to GlideLoadUtils. getCount
 * and getView read the caller's list directly, not a copy.
 */
package com.example.makeupproject.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

public class GoodsListInfoAdapter extends BaseAdapter {
    private GlideLoadUtils glideLoadUtils;
    private ArrayList<String> list;
    private Activity mActivity;

    public GoodsListInfoAdapter(Activity mActivity,ArrayList<String> list) {
        this.mActivity=mActivity;
        this.list=list;
        glideLoadUtils=new GlideLoadUtils();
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
        // The id is the position itself, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available; otherwise the holder saved in the
        // tag is reused and no views are looked up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_icon_list, null);
            holder.iv_img =(ImageView)convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }


        // Width wraps the image and height is 24 raw pixels, since LayoutParams take pixels, not
        // dp; the last item and all others get the same params.
        RelativeLayout.LayoutParams vp;
        //对GridView中的Item的最后一个的特殊处理
        if (position == list.size() - 1) {
            vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 24);
        } else{
            vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 24);
        }
        // The icon is centred vertically, which needs the row's root to be a RelativeLayout.
        vp.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.iv_img.setLayoutParams(vp);

        // pic_default is passed as the fallback image for the load.
        glideLoadUtils.glideLoad(mActivity,list.get(position),holder.iv_img,R.mipmap.pic_default);

        return convertView;
    }


   class ViewHolder{
       public ImageView iv_img;

   }

}
