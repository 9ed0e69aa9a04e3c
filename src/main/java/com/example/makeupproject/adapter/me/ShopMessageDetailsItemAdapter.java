/*
 * Renders the message rows inside one time group, each with an icon and a title chosen by the
 * category string given at construction, plus the entry's description. The adapter reads straight
 * from the list it was handed, so its count and content follow that list. getView reuses inflated
 * rows through a ViewHolder kept as the view's tag. A CheckInterface callback can be set for the
 * details link, and the category string stays fixed for the adapter's lifetime.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.ShopMessageDetailsItemBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 描述：店铺消息详情 子项适配器
 */
public class ShopMessageDetailsItemAdapter extends BaseAdapter {

    //定义上下文对象
    private Activity mActivity;
    //定义数据源
    private ArrayList<ShopMessageDetailsItemBean> list;

    /**
     * Callback for the details link; it stays null until setCheckInterface is called.
     */
    private CheckInterface checkInterface;

    /**
     * Category key compared against "cou", "order", "shop" and "return"; any other value,
     * including null, leaves the bare title and sets no icon.
     */
    private String type;
    private GlideLoadUtils glideLoadUtils;
    public ShopMessageDetailsItemAdapter(Activity context, ArrayList<ShopMessageDetailsItemBean> list, String type) {
        this.mActivity = context;
        this.list = list;
        this.type = type;
        glideLoadUtils = new GlideLoadUtils();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    @Override
    public int getCount() {
        // The list is not copied, so changes made through the caller's reference are what this
        // adapter reports and it must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the child views only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_shop_message_details_list_item, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_goDetails = (TextView) convertView.findViewById(R.id.tv_goDetails);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title starts as the bean's bare title and is replaced by a prefixed copy for known
        // types, e.g. type "order" with title "X" yields the order label followed by "X".
        String msgTitle = list.get(position).getTitle();
        // equals is called on the literal, so a null type skips every branch instead of throwing.
        if ("cou".equals(type)) {
            viewHolder.iv_img.setBackgroundResource(R.mipmap.cou_msg);
            msgTitle = "官方"+list.get(position).getTitle();
        } else if ("order".equals(type)) {
            viewHolder.iv_img.setBackgroundResource(R.mipmap.order_msg);
            msgTitle = "订单"+list.get(position).getTitle();
        } else if ("shop".equals(type)) {
            viewHolder.iv_img.setBackgroundResource(R.mipmap.shop_msg);
            msgTitle = "店铺"+list.get(position).getTitle();
        } else if ("return".equals(type)) {
            viewHolder.iv_img.setBackgroundResource(R.mipmap.return_msg);
            msgTitle = "退款"+list.get(position).getTitle();
        }
        viewHolder.tv_title.setText(msgTitle);
        viewHolder.tv_desc.setText(list.get(position).getDesc());
        viewHolder.tv_goDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    public interface CheckInterface {
        //点击查看详情
        void clickgoDetails(int position);
    }

    /**
     * Caches the four child views so each inflated row runs findViewById only once.
     */
    class ViewHolder {
        public ImageView iv_img;
        public TextView tv_title,tv_desc,tv_goDetails;

    }

}
