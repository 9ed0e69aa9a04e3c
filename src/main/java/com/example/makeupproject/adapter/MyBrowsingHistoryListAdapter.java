/*
 * Shows browsing history as an expandable list, where each BrowsingHistoryBean group is a header
 * with its create time and its record list supplies the goods rows below it. The selection state
 * of each row is kept on its GoodsInfo (isChoosed and setChoosed), so it survives view recycling,
 * and every toggle is reported through CheckInterface.checkChild. Taps on a row's goods area or
 * image go to itemCheckInterface.goGoodsDetails, and taps on its share button go to goCouShu. Both
 * listeners must be set before rows are tapped, because the click handlers call them directly.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.BrowsingHistoryBean;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.RoundImageView;

import java.util.List;

public class MyBrowsingHistoryListAdapter extends BaseExpandableListAdapter {
    private Activity mActivity;
    private List<BrowsingHistoryBean> groups;
    private CheckInterface checkInterface;
    private itemCheckInterface itemCheckInterface;
    private boolean isChoose = false;
    private boolean isChildChoose = false;
    private GlideLoadUtils glideLoadUtils;

    public MyBrowsingHistoryListAdapter(List<BrowsingHistoryBean> groups, Activity mActivity) {
        this.groups = groups;
        this.mActivity = mActivity;
        glideLoadUtils= new GlideLoadUtils();

    }
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setItemCheckInterface(itemCheckInterface itemCheckInterface) {
        this.itemCheckInterface = itemCheckInterface;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * The child count is the size of the group's record list; a group position past the last group
     * reports 1.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition <= (groups.size() - 1)) {
            return groups.get(groupPosition).getRecordList().size();
        } else {
            return 1;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Uses the same bounds rule as getChildrenCount and returns an empty string for a group
     * position past the end.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition <= (groups.size() - 1)) {
            return groups.get(groupPosition).getRecordList().get(childPosition);
        } else {
            return "";
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which shift whenever the data changes, so they are reported as not
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyBrowsingHistoryListAdapter.GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.browsinghistory_group, null);
            groupViewHolder=new MyBrowsingHistoryListAdapter.GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder= (MyBrowsingHistoryListAdapter.GroupViewHolder) convertView.getTag();
        }
        // The header shows the group's create_time text exactly as stored.
        final BrowsingHistoryBean group = (BrowsingHistoryBean) getGroup(groupPosition);
        group.getRecordList();

        String create_time = group.getCreate_time();
        groupViewHolder.tv_time.setText(create_time);
        this.notifyDataSetChanged();
        return convertView;
    }

    /**
     * Binds one goods row: image, title, price and count, plus the selection state and click
     * handlers for that row's group and child positions.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyBrowsingHistoryListAdapter.ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.browsinghistory_item_child, null);
            holder = new MyBrowsingHistoryListAdapter.ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyBrowsingHistoryListAdapter.ChildViewHolder) convertView.getTag();
        }
        final BrowsingHistoryBean group = (BrowsingHistoryBean) getGroup(groupPosition);

        // Record list entries are read as GoodsInfo.
        final GoodsInfo goodsInfo = (GoodsInfo) group.getRecordList().get(childPosition);
        glideLoadUtils.glideLoad(mActivity,goodsInfo.getImgaddress(),holder.iv_goodsImg,R.mipmap.pic_default);
        holder.tv_goodsName.setText(goodsInfo.getTitle());
        MyBrowsingHistoryListAdapter.ChildViewHolder finalHolder = holder;
        // Tapping the row's choose area flips the stored flag. The box is set to the opposite of
        // goodsInfo.isChoosed(), the flag is copied back from the box, and checkChild receives the
        // new value; for example, an unchosen row becomes checked, its flag turns true, and
        // checkChild gets true.
        holder.rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsInfo.isChoosed()) {
                    finalHolder.cb_select.setChecked(false);
                } else {
                    finalHolder.cb_select.setChecked(true);
                }
                goodsInfo.setChoosed(finalHolder.cb_select.isChecked());
                finalHolder.cb_select.setChecked(finalHolder.cb_select.isChecked());
                checkInterface.checkChild(groupPosition, childPosition, finalHolder.cb_select.isChecked());
            }
        });
        // The box is restored from the model on each bind, so a recycled row never keeps the
        // previous item's checkmark.
        holder.cb_select.setChecked(goodsInfo.isChoosed());
        // The new state comes from the model flag rather than from the box's own toggle, so
        // tapping the box or the choose area gives the same result.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsInfo.isChoosed()) {
                    finalHolder.cb_select.setChecked(false);
                } else {
                    finalHolder.cb_select.setChecked(true);
                }
                goodsInfo.setChoosed(finalHolder.cb_select.isChecked());
                finalHolder.cb_select.setChecked(finalHolder.cb_select.isChecked());
                checkInterface.checkChild(groupPosition, childPosition, finalHolder.cb_select.isChecked());
            }
        });
        // The goods area and the image both lead to goGoodsDetails with this row's positions.
        holder.ll_goodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckInterface.goGoodsDetails(groupPosition, childPosition);
            }
        });
        holder.iv_goodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckInterface.goGoodsDetails(groupPosition, childPosition);
            }
        });
        // The share button reports this row's positions through goCouShu.
        holder.tv_goShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckInterface.goCouShu(groupPosition, childPosition);
            }
        });
        String price = String.valueOf(goodsInfo.getPrice());
        holder.tv_price.setText(price);
        // Shows the item's getCouCounts value after a fixed label.
        holder.tv_cou.setText("已凑单"+goodsInfo.getCouCounts());

        return convertView;
    }

    /**
     * Rows are not selectable through the list itself; all row taps are handled by the listeners
     * set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds one goods row's views, looked up once in the constructor and cached on the row through
     * setTag.
     */
    class ChildViewHolder {
        public RelativeLayout rl_choose;
        public CheckBox cb_select;
        public LinearLayout ll_goodsInfo;
        public RoundImageView iv_goodsImg;
        public TextView tv_price;
        public TextView tv_goodsName;
        public TextView tv_cou;
        public TextView tv_goShare;

        ChildViewHolder(View convertView) {
            rl_choose = convertView.findViewById(R.id.rl_choose);
            cb_select = convertView.findViewById(R.id.cb_select);
            ll_goodsInfo = convertView.findViewById(R.id.ll_goodsInfo);
            iv_goodsImg = convertView.findViewById(R.id.iv_goodsImg);
            tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            tv_price = convertView.findViewById(R.id.tv_price);
            tv_cou = convertView.findViewById(R.id.tv_cou);
            tv_goShare = convertView.findViewById(R.id.tv_goShare);

        }
    }
    /**
     * 商品 checkBox 接口
     */
    public interface CheckInterface {

        /**
         * 子选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild( int groupPosition,  int childPosition, boolean isChecked);
    }

    /**
     * 商品item单击
     */
    public interface itemCheckInterface {
        /**
         * 进入商品详情
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         */
        void goGoodsDetails(int groupPosition, int childPosition);

        /**
         * Called with a row's positions when that row's share button is tapped.
         */
        void goCouShu(int groupPosition, int childPosition);



    }

    /**
     * Holds the header's time label, cached on the header view through setTag.
     */
    static class GroupViewHolder {
        public TextView tv_time;
        GroupViewHolder(View convertView) {
            tv_time = convertView.findViewById(R.id.tv_time);

        }

    }
}
