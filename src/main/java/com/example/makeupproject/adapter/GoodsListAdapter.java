/*
 * Shows a group's goods as list rows (image, title, price, quantity, optional specs), and the type
 * string decides whether rows add quantity controls or a tap-through to a details screen. In
 * "show" mode the minus, plus and number controls never change the list themselves. They work out
 * a new count and pass it, with the group and row positions, to the ModifyCountInterface listener,
 * so setModifyCountInterface must be called before any of these controls is tapped. Typed counts
 * go through the dialog from initModifyNumDialog, which checks the value against the item's stock
 * (getCounts) before reporting it.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Index of the outer group this list belongs to; every count callback passes it back unchanged
     * so the listener can locate the item.
     */
    private int groupPosition;
    private ArrayList<GoodsInfo> List;
    /**
     * Chooses the row mode in getView: "show" enables the quantity controls, "orderDetails"
     * enables opening the goods details, and any other value only displays the goods.
     */
    private String type;
    private ModifyCountInterface modifyCountInterface;
    private GlideLoadUtils glideLoadUtils;

    /**
     * The list is held by reference, so changes the caller makes to it show up here once the
     * adapter is refreshed.
     */
    public GoodsListAdapter(Activity mActivity, int groupPosition, ArrayList<GoodsInfo> List, String type) {
        this.mActivity = mActivity;
        this.List = List;
        this.type = type;
        this.groupPosition = groupPosition;
        glideLoadUtils =new GlideLoadUtils();
    }

    /**
     * 设置修改数量的接口
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder = null;
        // A recycled row keeps its ViewHolder in the view tag, which saves repeating the
        // findViewById lookups on every bind.
        if (convertView == null) {
            itemHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.order_rv_goods_item, null);
            itemHolder.rl_goodsInfo = convertView.findViewById(R.id.rl_goodsInfo);
            itemHolder.rl_num = convertView.findViewById(R.id.rl_num);
            itemHolder.iv_goodsImg = convertView.findViewById(R.id.iv_goodsImg);
            itemHolder.tv_goodsName = convertView.findViewById(R.id.tv_goodsName);
            itemHolder.tv_goodsSpecs = convertView.findViewById(R.id.tv_goodsSpecs);
            itemHolder.tv_price = convertView.findViewById(R.id.tv_price);
            itemHolder.tv_goodsNum = convertView.findViewById(R.id.tv_goodsNum);
            itemHolder.tv_reduce = convertView.findViewById(R.id.tv_reduce);
            itemHolder.et_num = convertView.findViewById(R.id.et_num);
            itemHolder.tv_add = convertView.findViewById(R.id.tv_add);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }
        glideLoadUtils.glideLoad(mActivity,List.get(position).getImgaddress(),itemHolder.iv_goodsImg,R.mipmap.pic_default);
        itemHolder.tv_goodsName.setText(List.get(position).getTitle());
        String price=String.valueOf(List.get(position).getPrice());
        itemHolder.tv_price.setText(price);
        // A missing quantity is treated as 1, both in the "x" label and in the number field of
        // show mode; for example, null is shown as "x1".
        BigDecimal num = List.get(position).getNum();
        if (num ==null){
            num =BigDecimal.valueOf(1);
        }
        itemHolder.tv_goodsNum.setText("x"+num);
        // INVISIBLE rather than GONE keeps the specs line's space in the layout when
        // StringUtils.checkString rejects the names.
        if (StringUtils.checkString(List.get(position).getNames())) {
            itemHolder.tv_goodsSpecs.setVisibility(View.VISIBLE);
            itemHolder.tv_goodsSpecs.setText(List.get(position).getNames());
        } else {
            itemHolder.tv_goodsSpecs.setVisibility(View.INVISIBLE);
        }


        if ("show".equals(type)) {
            itemHolder.rl_num.setVisibility(View.VISIBLE);
            String numStr = String.valueOf(num);
            itemHolder.et_num.setText(numStr);
            // The number field cannot take focus, so it cannot be typed into directly; a tap on it
            // opens the edit dialog instead.
            itemHolder.et_num.setFocusable(false);
            itemHolder.et_num.setFocusableInTouchMode(false);
            final ViewHolder finalItemHolder = itemHolder;
            itemHolder.tv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String currentCount = finalItemHolder.et_num.getText().toString().trim();
                    // An empty or "0" count is treated as 1, and a count of 1 is not decreased, so
                    // doDecrease never receives less than 1; for example, "3" reports 2 and "1"
                    // reports nothing.
                    if ("".equals(currentCount) || "0".equals(currentCount)){
                        currentCount="1";
                    }
                    if (!"1".equals(currentCount)  && !"".equals(currentCount)  && currentCount!=null) {
                        BigDecimal countD = new BigDecimal(currentCount);
                        countD = countD.subtract(new BigDecimal(1));
                        BigDecimal finalCountD = countD;
                        // The text field is left as it is; only the listener receives the new
                        // value.
                        modifyCountInterface.doDecrease(groupPosition, position, finalCountD);
                    }

                }
            });
            itemHolder.et_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = finalItemHolder.et_num.getText().toString().trim();
                    // An empty or "0" field opens the dialog prefilled with 1.
                    if ("".equals(num) || "0".equals(num)){
                        num="1";
                    }
                    initModifyNumDialog(groupPosition,position,num);
                }
            });
            itemHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String currentCount = finalItemHolder.et_num.getText().toString().trim();
                    if ("".equals(currentCount) || "0".equals(currentCount)){
                        currentCount="1";
                    }
                    // getCounts is the item's stock limit. The count is increased only while it is
                    // strictly below that limit; for example, count 4 with stock 5 reports 5
                    // through doIncrease, while count 5 shows the max-stock toast.
                    BigDecimal counts=List.get(position).getCounts();
                    int a = new BigDecimal(currentCount).compareTo(counts);
                    //不可以超过最大库存
                    if (a== -1){
                        BigDecimal countD = new BigDecimal(currentCount);
                        countD = countD.add(new BigDecimal(1));
                        BigDecimal finalCountD = countD;
                        modifyCountInterface.doIncrease(groupPosition, position, finalCountD);
                    }else{
                        ToastUtil.showShort(mActivity,"已到最大库存！");
                    }

                }
            });
        } else if ("orderDetails".equals(type)) {
            // Order details hide the quantity controls and make the goods area open the product
            // screen instead.
            itemHolder.rl_num.setVisibility(View.GONE);
            itemHolder.rl_goodsInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras "Id" and "img" carry the product id and image address to
                    // GoodsDetailsActivity.
                    Intent intent=new Intent();
                    intent.setClass(mActivity, GoodsDetailsActivity.class);
                    intent.putExtra("Id",List.get(position).getProductid());
                    intent.putExtra("img",List.get(position).getImgaddress());
                    mActivity.startActivity(intent);
                }
            });
        }else{
            itemHolder.rl_num.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds one row's child views; it is stored on the row through setTag and read back when the
     * row is reused.
     */
    static class ViewHolder {
        public RelativeLayout rl_goodsInfo;
        public RelativeLayout rl_num;
        public TextView tv_price;
        public TextView tv_goodsName;
        public TextView tv_goodsSpecs;
        public TextView tv_goodsNum;
        public RoundImageView iv_goodsImg;
        //加减数量控件
        public TextView tv_reduce;
        public EditText et_num;
        public TextView tv_add;
    }

    /**
     * 修改界面显示的数量
     */
    public interface ModifyCountInterface {
        //增加操作
        void doIncrease(int groupPosition, int childPosition, BigDecimal countD);

        //删减操作
        void doDecrease(int groupPosition, int childPosition, BigDecimal countD);

        /**
         * Receives a count typed in the dialog after it has been checked to be non-empty, not "0"
         * and not above the item's stock.
         */
        void editTextModify(int groupPosition, int childPosition, BigDecimal countD);
    }
    /**
     * Opens a dialog prefilled with num. Confirm validates the typed value and dismisses only when
     * the value is passed to editTextModify, while cancel just dismisses.
     */
    public void initModifyNumDialog(int groupPosition,int position,String num) {
        final Dialog progressDialog = new Dialog(mActivity, R.style.load_dialog);
        View view = View.inflate(mActivity, R.layout.shoppcat_modifynum_dialog, null);
        progressDialog.setContentView(view);
        TextView tv_cancel = view.findViewById(R.id.tv_del_cancel);
        TextView tv_del = view.findViewById(R.id.tv_del);
        EditText et_count=view.findViewById(R.id.et_count);
        et_count.setText(num);
        // Moves the cursor to the end of the prefilled text so that typing continues after the
        // current number.
        CharSequence text = et_count.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String numD=et_count.getText().toString().trim();


                // An empty or "0" entry, or one above the stock limit, shows a toast and leaves
                // the dialog open for correction; for example, 7 with stock 5 is refused.
                if("".equals(numD) || "0".equals(numD)){
                    Toast.makeText(mActivity, "请输入正确的数量！", Toast.LENGTH_SHORT).show();
                }
                else if(new BigDecimal(numD).compareTo(List.get(position).getCounts())==1){
                    Toast.makeText(mActivity, "超出最大库存！", Toast.LENGTH_SHORT).show();

                }
                else {
                    // An accepted value is reported to editTextModify and then the dialog closes.
                    BigDecimal num=new BigDecimal(numD);
                    modifyCountInterface.editTextModify(groupPosition, position, num);
                    progressDialog.dismiss();
                }

            }
        });
        //显示的时候 弹出键盘
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Requesting the keyboard in onShow means the count field is already on screen
                // when the request is made.
                InputMethodManager inputManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_count, 1);
            }
        });
        progressDialog.show();
    }
}
