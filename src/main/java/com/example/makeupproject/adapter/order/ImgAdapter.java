/*
 * Lists image URLs, loading each into a rounded image view through GlideLoadUtils with a default
 * placeholder. The class also holds a quantity-entry dialog, initModifyNumDialog, which reports a
 * confirmed number through ModifyCountInterface. In the shown code only editTextModify is ever
 * called. doIncrease and doDecrease are declared but not triggered here. The caller must register
 * the interface with setModifyCountInterface before the dialog's confirm button is pressed.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.RoundImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ImgAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> List;
    private ModifyCountInterface modifyCountInterface;
    private GlideLoadUtils glideLoadUtils;

    public ImgAdapter(Activity mActivity, ArrayList<String> list) {
        this.mActivity = mActivity;
        this.List = list;
        glideLoadUtils= new GlideLoadUtils();
    }

    /**
     * Callbacks identify an entry by two indices, childPosition and confluencePosition, which
     * initModifyNumDialog passes through unchanged.
     */
    public interface ModifyCountInterface{
        void doIncrease(int childPosition, int confluencePosition,BigDecimal count);
        void doDecrease(int childPosition, int confluencePosition,BigDecimal count);
        void editTextModify(int childPosition, int confluencePosition,BigDecimal count);
    }

    /**
     * 商品数量改变回调接口
     * @param modifyCountInterface
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface){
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.img_item, null);
            holder.iv_img= convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each entry of the list is used directly as the image source, with pic_default as the
        // placeholder.
        glideLoadUtils.glideLoad(mActivity,List.get(position),holder.iv_img,R.mipmap.pic_default);
        return  convertView;
    }


    static class ViewHolder {
        public RoundImageView iv_img;
    }
    /**
     * Builds and shows a new dialog on each call, prefilled with number. Cancel closes it without
     * a callback. Confirm calls editTextModify only when the input passes the check, and the
     * dialog stays open otherwise so the user can correct the value.
     */
    public void initModifyNumDialog(final int childPosition, final int confluencePosition, String number ){
        final Dialog dialog = new Dialog(mActivity,R.style.load_dialog);
        View view = View.inflate(mActivity,R.layout.shoppcat_modifynum_dialog,null);
        dialog.setContentView(view);
        TextView cancel = view.findViewById(R.id.tv_del_cancel);;
        TextView sure = view.findViewById(R.id.tv_del);
        final EditText et_count = view.findViewById(R.id.et_count);
        et_count.setText(number);
        Editable etext = et_count.getText();
        // The cursor is moved to the end of the prefilled text, so new digits are appended instead
        // of inserted at the start.
        if(etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, etext.length());
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = et_count.getText().toString().trim();
                // Only an empty string and the exact text "0" are rejected after trimming. For
                // example, " 05 " trims to "05", passes, and is sent as BigDecimal 5.
                if(!"".equals(count)&&!"0".equals(count)){
                    modifyCountInterface.editTextModify(childPosition,confluencePosition,new BigDecimal(count));
                    dialog.dismiss();
                }else {
                    Toast.makeText(mActivity,"请输入正确的数量！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The keyboard is requested in the show listener because the EditText must be on screen
        // for showSoftInput to take effect.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_count, 1);
            }
        });
        dialog.show();
    }
}
