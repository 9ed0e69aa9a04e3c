/*
 * Fills a grid with category cells showing a name and an image, followed by one extra "more" cell
 * when type is true. getView picks one of two layouts for each position. It reuses a recycled view
 * only when that view's holder matches the layout it needs. Taps go through CheckInterface:
 * clickItem for a category cell and clickMore for the extra cell. A CheckInterface must be set
 * before any cell is tapped.
 */
package com.example.makeupproject.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.classfiy.ClassfiyRightBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

public class OtherHomeGridViewAdapter extends BaseAdapter {
    private CheckInterface checkInterface;
    private Activity mActivity;
    private ArrayList<ClassfiyRightBean> list;
    /**
     * When true, one trailing cell is added after all categories.
     */
    private boolean type;
    private GlideLoadUtils glideLoadUtils;

    public OtherHomeGridViewAdapter(Activity mActivity, ArrayList<ClassfiyRightBean> List,boolean type) {
        this.mActivity=mActivity;
        this.list=List;
        this.type=type;
        glideLoadUtils=new GlideLoadUtils();
    }
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    @Override
    public int getCount() {
        // Example: 4 categories with type true give 5 cells, and position 4 is the "more" cell.
        if (type){
            return list.size()+1;
        }else {
            return list.size();
        }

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
        ViewHolder holder = null;
        // A recycled view is reused only if "this is the extra cell" matches "its holder has
        // iv_more". When type is false every cell uses img_and_text, so any recycled view fits.
        if (convertView == null || (type && (position==list.size()) != (((ViewHolder)convertView.getTag()).iv_more != null))) {
            holder = new ViewHolder();
            if (type){
                // A recycled view of the other layout is not reused; a new one is inflated for
                // this position's layout instead.
                if (position==list.size()){
                    convertView = View.inflate(mActivity, R.layout.item_add_goods_details_person_list, null);
                    holder.iv_more=(ImageView)convertView.findViewById(R.id.iv_more);
                }else {
                    convertView = View.inflate(mActivity, R.layout.img_and_text, null);
                    holder.index=(RelativeLayout)convertView.findViewById(R.id.index);
                    holder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
                    holder.tv_text=(TextView)convertView.findViewById(R.id.tv_text);
                }
            }else {
                convertView = View.inflate(mActivity, R.layout.img_and_text, null);
                holder.index=(RelativeLayout)convertView.findViewById(R.id.index);
                holder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
                holder.tv_text=(TextView)convertView.findViewById(R.id.tv_text);

            }
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // This is reached only when type is true, because otherwise getCount stops at list.size()
        // - 1.
        if (position==list.size()){
            // A new listener is set on each bind, capturing this call's position, so a recycled
            // view never reports the position it had before.
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkInterface. clickMore(position);
                }
            });
        }else {
            String filename = list.get(position).getCategoryname();
            holder.tv_text.setText(filename);

            glideLoadUtils.glideLoad(mActivity,list.get(position).getImgadd(),holder.iv_img,R.mipmap.pic_default);

            holder.index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkInterface. clickItem(position);
                }
            });
        }

        return convertView;
    }
    public interface CheckInterface {
        public void clickItem(int position);
        public void clickMore(int position);
    }

    class ViewHolder{
        public TextView tv_text;
        public ImageView iv_img;
        public RelativeLayout index;
        /**
         * Non-null only in holders for the "more" layout, which is what lets getView tell the two
         * layouts apart.
         */
        private ImageView iv_more;
    }
}
