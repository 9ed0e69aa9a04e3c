/*
 * Binds a list of shops (StoreInfo groups) and each shop's goods (GoodsInfo children) to an
 * expandable shopping-cart list, with a selection checkbox on every row and quantity controls on
 * goods rows. Selection taps flip the bean's chosen flag and report the change through
 * CheckInterface. Quantity taps never touch the beans or the quantity field: they compute the new
 * value and hand it to ModifyCountInterface, so the host must update the data and refresh the
 * list. Both interfaces must be set before any row is tapped, because the click handlers call them
 * without a null check. Shop rows open ShopHomepageActivity and goods rows open
 * GoodsDetailsActivity.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopHomepageActivity;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.StoreInfo;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the groups list on every callback, so changes the host makes to that list show up after
 * notifyDataSetChanged.
 */
public class NewExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * 上下文
     */
    private Activity mActivity;

    /**
     * 组元素绑定的数据
     */
    private List<StoreInfo> groups;
    /**
     * Receives group and child checkbox changes; must be set through setCheckInterface before the
     * first checkbox tap.
     */
    private  CheckInterface checkInterface;
    /**
     * Receives computed quantities from the add, reduce and edit-dialog actions; must be set
     * before any of those controls is used.
     */
    private  ModifyCountInterface  modifyCountInterface;
    private GlideLoadUtils glideLoadUtils;
    private boolean isChildChoose = false;

    /**
     * Calls notifyDataSetChanged on click, but only when the clicked view has the same id as the
     * stored button.
     */
    class GroupViewClick implements View.OnClickListener {

        private int groupPosition;

        private Button edtor;

        private StoreInfo group;

        public GroupViewClick(int groupPosition, Button edtor, StoreInfo group) {
            this.groupPosition = groupPosition;
            this.edtor = edtor;
            this.group = group;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == edtor.getId()) {
                notifyDataSetChanged();
            }
        }
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;

    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it by the host are what
     * this adapter shows.
     */
    public NewExpandableListAdapter( List<StoreInfo> groups, Activity mActivity ) {
        this.groups = groups;
        this.mActivity = mActivity;
        this.glideLoadUtils = new GlideLoadUtils();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * getChildrenCount(int groupPosition)返回的只是当前是对应的组有多少个子项
     */
    @Override
    public int getChildrenCount( int groupPosition ) {
        // For a position inside the list this returns that shop's product count; any position past
        // the end reports 1.
        if (groupPosition <= groups.size() - 1) {
            groups.get(groupPosition).getShopno();
            return groups.get(groupPosition).getCollectionProducts().size();
        } else {
            return 1;
        }
    }

    @Override
    public Object getGroup( int groupPosition ) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild( int groupPosition, int childPosition ) {
        Object bean;
        // A position past the end yields an empty string instead of a GoodsInfo.
        if (groupPosition <= groups.size() - 1) {
            bean = groups.get(groupPosition).getCollectionProducts().get(childPosition);
            return bean;
        } else {
            return "";
        }
    }

    /**
     * Ids are plain positions; because hasStableIds returns false, the list does not expect them
     * to stay the same after a data change.
     */
    @Override
    public long getGroupId( int groupPosition ) {
        return groupPosition;
    }

    /**
     * Only the child position is used, so child ids are unique within one group but repeat across
     * groups.
     */
    @Override
    public long getChildId( int groupPosition, int childPosition ) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder gholder;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // offered; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.shopingcart_group, null);
            gholder = new GroupViewHolder(convertView);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupViewHolder) convertView.getTag();
        }
        StoreInfo group = (StoreInfo) getGroup(groupPosition);
        group.getCollectionProducts();
        // Listeners are replaced on every bind so they capture this row's group and position, not
        // those of an earlier row that used the same recycled view.
        gholder.rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity,ShopHomepageActivity.class);
                // The shop number is passed under the extra key "shopId".
                intent.putExtra("shopId",group.getShopno());
                mActivity.startActivity(intent);
            }
        });
        gholder.tv_shopName.setText(group.getShopname());
        // The shop logo loads through the Glide helper, with the default shop photo as the
        // fallback image.
        glideLoadUtils.glideLoad(mActivity,group.getLogo(),gholder.iv_shopImg,R.mipmap.shop_headphotodefault);
        gholder.cb_select.setChecked(group.isChoosed());
        // The new state comes from the bean, not the checkbox: a chosen shop becomes unchecked and
        // vice versa. Example: isChoosed() is true, so the box is set false, setChoosed(false)
        // runs, and checkGroup(groupPosition, false) is sent.
        gholder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(group.isChoosed()){
                    gholder.cb_select.setChecked(false);

                }else{
                    gholder.cb_select.setChecked(true);

                }
                group.setChoosed(gholder.cb_select.isChecked());
                checkInterface.checkGroup(groupPosition,gholder.cb_select.isChecked());
                GroupViewClick groupViewClick = new GroupViewClick(groupPosition,gholder.cb_select,group);
            }
        });
        // A CheckBox toggles itself before its click listener runs, so this handler sets the state
        // explicitly from the bean, which makes it agree with a tap on the surrounding row.
        gholder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(group.isChoosed()){
                    gholder.cb_select.setChecked(false);

                }else{
                    gholder.cb_select.setChecked(true);

                }
                group.setChoosed(gholder.cb_select.isChecked());

               checkInterface.checkGroup(groupPosition,gholder.cb_select.isChecked());
                GroupViewClick groupViewClick = new GroupViewClick(groupPosition,gholder.cb_select,group);
            }
        });

        // Sets the checkbox from the bean after the listeners are installed, so a recycled view
        // always shows this shop's state.
        gholder.cb_select.setChecked(group.isChoosed());
        notifyDataSetChanged();
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ChildViewHolder cholder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.shopingcart_item_child, null);
            cholder = new ChildViewHolder(convertView);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildViewHolder) convertView.getTag();
        }
        //获取组下面所有子元素
        StoreInfo goodsList = (StoreInfo) getGroup(groupPosition);
        //将数据源数据赋给子元素
        final ArrayList<GoodsInfo> childs=goodsList.getCollectionProducts();
        // The product comes from the group's live product list, so the host's changes to that list
        // appear on the next bind.
        final GoodsInfo goodsInfo = childs.get(childPosition);
        glideLoadUtils.glideLoad(mActivity,goodsInfo.getImgaddress(),cholder.iv_goodsImg,R.mipmap.pic_default);
        cholder.tv_goodsName.setText(goodsInfo.getTitle());
        cholder.ll_goodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, GoodsDetailsActivity.class);
                // The details screen gets the product id under "Id" and the image address under
                // "img".
                intent.putExtra("Id",goodsInfo.getProductid());
                intent.putExtra("img",goodsInfo.getImgaddress());
                mActivity.startActivity(intent);
            }
        });
        cholder.iv_goodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, GoodsDetailsActivity.class);
                intent.putExtra("Id",goodsInfo.getProductid());
                intent.putExtra("img",goodsInfo.getImgaddress());
                mActivity.startActivity(intent);
            }
        });
        cholder.tv_shopSpecs.setText(goodsInfo.getNames());
        String s = String.valueOf(goodsInfo.getPrice());
        cholder.tv_price.setText(s);
        // Shows the fixed prefix followed by the product's couCounts value.
        cholder.tv_cou.setText("已凑单"+goodsInfo.getCouCounts());
        // A null quantity is shown as 1, which matches the 1 that the quantity handlers assume for
        // an empty field.
        if(goodsInfo.getNum()!=null){
            String num = String.valueOf(goodsInfo.getNum());
            cholder.et_num.setText(num);
        }else{
            cholder.et_num.setText("1");
        }

        // The quantity field is made non-focusable first so that toggling the selection does not
        // pull focus or the keyboard into it. The selection then flips from the bean state in the
        // same way as on group rows.
        cholder.rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cholder.et_num.setFocusable(false);
                cholder.et_num.setFocusableInTouchMode(false);
                if(goodsInfo.isChoosed()){

                    cholder.cb_select.setChecked(false);
                }else{

                    cholder.cb_select.setChecked(true);
                }
                goodsInfo.setChoosed(cholder.cb_select.isChecked());
                cholder.cb_select.setChecked(cholder.cb_select.isChecked());
                checkInterface.checkChild(groupPosition, childPosition, cholder.cb_select.isChecked());
            }
        });
        // Sets the checkbox from the bean on every bind, before the checkbox listener is attached.
        cholder.cb_select.setChecked(goodsInfo.isChoosed());
        cholder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cholder.et_num.setFocusable(false);
                cholder.et_num.setFocusableInTouchMode(false);
                if(goodsInfo.isChoosed()){

                    cholder.cb_select.setChecked(false);
                }else{
                    cholder.cb_select.setChecked(true);
                }

                goodsInfo.setChoosed(cholder.cb_select.isChecked());

                cholder.cb_select.setChecked(cholder.cb_select.isChecked());
                checkInterface.checkChild(groupPosition, childPosition, cholder.cb_select.isChecked());

            }
        });

        // Tapping the quantity opens the edit dialog instead of typing in place, prefilled with
        // the current text (empty or "0" becomes "1") and capped at the product's stock from
        // getCounts().
        cholder.et_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = cholder.et_num.getText().toString().trim();
                if("".equals(trim)||"0".equals(trim)){
                    trim="1";
                }
                initModifyNumDialog(groupPosition,childPosition,trim,childs.get(childPosition).getCounts());
            }
        });

        // An empty or "0" field counts as 1, and at 1 nothing happens, so the quantity never goes
        // below 1. Otherwise the value minus one is sent, e.g. "3" gives doDecrease(groupPosition,
        // childPosition, 2). The field itself is updated only when the host changes the data and
        // rebinds.
        cholder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = cholder.et_num.getText().toString().trim();
                if("".equals(s)||"0".equals(s)){
                    s="1";
                }
                if("1".equals(s)||"".equals(s)||s==null){

                }else{
                    BigDecimal big = new BigDecimal(s);
                    BigDecimal reduce = big.subtract(new BigDecimal(1));
                    modifyCountInterface.doDecrease(groupPosition, childPosition, reduce);
                }

            }
        });

        // The value plus one is sent only while the current value is strictly below the stock.
        // Example: stock 5 and field "4" gives doIncrease(..., 5); field "5" shows the max-stock
        // toast instead.
        cholder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = cholder.et_num.getText().toString().trim();
                if("".equals(s) || "0".equals(s)){
                    s="1";
                }
                BigDecimal bigDecimal1 = childs.get(childPosition).getCounts();

                BigDecimal bigDecimal = new BigDecimal(s);
                if(bigDecimal.compareTo(bigDecimal1)==-1){
                    BigDecimal add = bigDecimal.add(new BigDecimal(1));
                    modifyCountInterface.doIncrease(groupPosition, childPosition, add);
                }else{
                    ToastUtil.showShort(mActivity,"已到最大库存！");
                }
            }
        });

        return convertView;
    }

    /**
     * Implemented by the host screen, which can recompute shop and overall selection and totals
     * from these callbacks.
     */
    public interface CheckInterface {

        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * Each method receives the final new quantity, not a delta; the adapter does not store it.
     */
    public interface ModifyCountInterface {

        /**
         * 增加操作
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param count      数量
         */
        void doIncrease(int groupPosition, int childPosition, BigDecimal count);

        /**
         * 删减操作
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param count      数量
         */
        void doDecrease(int groupPosition, int childPosition, BigDecimal count);

        /**
         * 用户输入
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param count      数量
         */
        void editTextModify(int groupPosition, int childPosition, BigDecimal count);

    }

    /**
     * Returning false means the list does not treat child rows as selectable; taps are handled by
     * the listeners set on views inside each child row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }



    /**
     * @param groupPosition 选中商家的位置
     * @param childPosition 选中该商家中商品的位置
     * @param totalCount    商品当前数量
     * @param bigDecimal    最大库存
     */
    public void initModifyNumDialog(final int groupPosition, final int childPosition,
                                    String totalCount, final BigDecimal bigDecimal) {
        // A new dialog is built on each call, so nothing is shared between openings.
        final Dialog dialog = new Dialog(mActivity, R.style.load_dialog);
        View view = View.inflate(mActivity, R.layout.shoppcat_modifynum_dialog, null);
        dialog.setContentView(view);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_del_cancel);
        final TextView tvDel = (TextView) view.findViewById(R.id.tv_del);
        final EditText et_count = (EditText) view.findViewById(R.id.et_count);
        et_count.setText(totalCount);
        // Moves the cursor to the end of the prefilled number, so typing continues after the
        // existing digits.
        CharSequence text = et_count.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text or "0" is rejected with a toast and the dialog stays open. A value
                // above the stock limit is also rejected. Example: limit 10 and input "12" makes
                // compareTo return 1, so the toast shows. Otherwise the value goes to
                // editTextModify and the dialog closes. Text that BigDecimal cannot parse makes
                // its constructor throw NumberFormatException.
                String editTextCount = et_count.getText().toString().trim();

                if (!"".equals(editTextCount) && !"0".equals(editTextCount)) {
                    int i1 = new BigDecimal(editTextCount).compareTo(bigDecimal);
                    if(i1==1){
                        Toast.makeText(mActivity, "超出最大库存！", Toast.LENGTH_SHORT).show();
                    }else{
                        modifyCountInterface.editTextModify(groupPosition, childPosition,
                                new BigDecimal(editTextCount));
                        dialog.dismiss();
                    }

                } else {
                    Toast.makeText(mActivity, "请输入正确的数量！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The keyboard is requested in onShow, so the dialog's window and the field exist when the
        // input method is asked to show.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_count, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }
    /**
     * Caches the group row's child views, looked up once per inflated row.
     */
    static class GroupViewHolder {
        public RelativeLayout rl_shop;
        public CircleImageView iv_shopImg;
        public TextView tv_shopName;
        public RelativeLayout rl_select;
        public CheckBox cb_select;
        GroupViewHolder(View view){
            this.rl_shop = view.findViewById(R.id.rl_shop);
            this.iv_shopImg = (CircleImageView) view.findViewById(R.id.iv_shopImg);
            this.tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
            this.rl_select = (RelativeLayout) view.findViewById(R.id.rl_select);
            this.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

    /**
     * Caches the goods row's child views, so rebinding a recycled row skips findViewById.
     */
    class ChildViewHolder{
        public  RelativeLayout rl_choose;
        public  CheckBox cb_select;
        public  LinearLayout ll_goodsInfo;
        public  RoundImageView iv_goodsImg;
        public  TextView tv_goodsName;
        public  TextView tv_shopSpecs;
        public TextView tv_price;
        public TextView tv_cou;
        public TextView tv_add;
        public TextView tv_reduce;
        public EditText et_num;
        ChildViewHolder(View view){
            this.rl_choose = (RelativeLayout) view.findViewById(R.id.rl_choose);
            this.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
            this.ll_goodsInfo = (LinearLayout) view.findViewById(R.id.ll_goodsInfo);
            this.iv_goodsImg = view.findViewById(R.id.iv_goodsImg);
            this.tv_goodsName = view.findViewById(R.id.tv_goodsName);
            this.tv_price = view.findViewById(R.id.tv_price);
            this.tv_cou = view.findViewById(R.id.tv_cou);
            this.tv_shopSpecs = view.findViewById(R.id.tv_shopSpecs);
            this.tv_reduce = view.findViewById(R.id.tv_reduce);
            this.et_num = view.findViewById(R.id.et_num);
            this.tv_add = view.findViewById(R.id.tv_add);
        }
    }

}
