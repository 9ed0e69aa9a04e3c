/*
 * Shows one editable row per product spec: group price, single price, group count, spec image and
 * an on-shelf switch. Changes go back through CheckInterface. A field's TextWatcher is attached
 * only when that field gains focus, and it is kept in the field's tag. Each keystroke records the
 * row, the EditText and the text in fields shared by all rows, then restarts a 2000 ms timer on
 * that column's Handler. When the timer fires, the handler reports the trimmed text, removes the
 * watcher and makes the field unfocusable. A later touch makes the field focusable again, so the
 * next edit repeats the cycle.
 */
package com.example.makeupproject.adapter.launchgoods;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.AppProductDetailParam;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.List;

/**
 * 发布商品价格
 */
public class GoodsSpecsBelowAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Held by reference and read on every getCount and getView call; edited values are only passed
     * to the callback and never written back here.
     */
    private List<AppProductDetailParam> detailParamsList;
    /**
     * Called from the handlers, the image click and the switch click without a null check, so it
     * must be set before the user interacts with any row.
     */
    private CheckInterface checkInterface;
    private List<String> belowImgList;
    private GlideLoadUtils glideLoadUtils;
    private String type;
    /**
     * A field's hint is saved here when the field gains focus and restored when it loses it; there
     * is one field per column shared by all rows, so the hint put back is the last one saved for
     * that column.
     */
    private String togetherHint;
    private String priceHint;//单购原价
    private String numHint;

    /**
     * adapter 中的构造方法
     * @param mActivity
     * @param detailParamsList
     * @param belowImgList
     */
    public GoodsSpecsBelowAdapter(Activity mActivity, List<AppProductDetailParam> detailParamsList, List<String> belowImgList) {
        this.mActivity = mActivity;
        this.detailParamsList = detailParamsList;
        this.belowImgList = belowImgList;
        glideLoadUtils = new GlideLoadUtils();
    }

    /**
     * 设置数据的回调
     * @param checkInterface
     */
    public void setCheckInterface(GoodsSpecsBelowAdapter.CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    @Override
    public int getCount() {
        return detailParamsList.size();
    }

    @Override
    public Object getItem(int position) {
        return detailParamsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // A new row inflates the layout once and caches its six views in a ViewHolder stored
            // in the row's tag; a reused row gets them back from getTag.
            viewHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_specs_below_list, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.et_together_price = convertView.findViewById(R.id.et_together_price);
            viewHolder.et_price = convertView.findViewById(R.id.et_price);
            viewHolder.et_num = convertView.findViewById(R.id.et_num);
            viewHolder.iv_goodsImg = convertView.findViewById(R.id.iv_goodsImg);
            viewHolder.switch_up = convertView.findViewById(R.id.switch_up);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Watchers are attached on focus and kept in the view tag, so a recycled row drops the
        // previous row's watchers here, before the new values are set, and stops reporting edits
        // against an old position.
        if (viewHolder.et_together_price.getTag() instanceof TextWatcher) {
            viewHolder.et_together_price.removeTextChangedListener((TextWatcher) viewHolder.et_together_price.getTag());
        }
        if (viewHolder.et_price.getTag() instanceof TextWatcher) {
            viewHolder.et_price.removeTextChangedListener((TextWatcher) viewHolder.et_price.getTag());
        }
        if (viewHolder.et_num.getTag() instanceof TextWatcher) {
            viewHolder.et_num.removeTextChangedListener((TextWatcher) viewHolder.et_num.getTag());
        }
        //拼团价格
        String couprice = detailParamsList.get(position).getCouprice();
        viewHolder.et_together_price.setText(couprice);
        //单购原价
        String singleprice = detailParamsList.get(position).getSingleprice();
        viewHolder.et_price.setText(singleprice);
        //拼团名额
        String counts = detailParamsList.get(position).getCounts();
        // The count field shows counts only when couprice is non-null; with no group price it
        // shows "0", whatever counts holds.
        if (couprice != null) {
            viewHolder.et_num.setText(counts);
        } else {
            viewHolder.et_num.setText("0");
        }

        // A final copy of the holder so the anonymous listeners below can capture it; each
        // listener works on this row's views and this call's position.
        final ViewHolder finalViewHolder = viewHolder;
        // The watchers are created on every bind but attached only in the focus listeners below,
        // so setText during binding never starts a report.
        TextWatcher together=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers which row and field is being edited and its text, then restarts a
                // 2000 ms timer; the text is reported 2 s after the last change, even if the row's
                // view has been recycled by then.
                editPositionTogetherPrice = position;
                editTextTogetherPrice = finalViewHolder.et_together_price;
                editValueTogetherPrice = s.toString();

                mHandlerTogetherPrice.removeCallbacks(mRunnableTogetherPrice);
                mHandlerTogetherPrice.postDelayed(mRunnableTogetherPrice, 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the text to two decimal places. Text without a dot is left alone, so
                // "007" stays. "." becomes "0.", "05.3" becomes "5.3" and "0.5" is kept. Each
                // insert or delete fires the watchers again, so the text is checked again after
                // every change.
                String edt_text = s.toString();
                int i = edt_text.indexOf(".");
                if (i < 0) {
                    return;
                }
                //表示使用者第一个输入，如果只输入小数点的直接补零
                if (edt_text.startsWith(".") && i == 0) {
                    s.insert(0, "0");
                    return;
                }
                if (edt_text.startsWith("0") && edt_text.length() > 1) {
                    //小数点不在切0后面，则删除第一个0
                    if (-1 == i || i > 1) {
                        s.delete(0, 1);
                        return;
                    }
                }
                //字符串的长度大于小数点+2的就要移除后面的了
                if (edt_text.length() - i - 1 > 2) {
                    // Removes the one character just past the second decimal; for example, "1.234"
                    // has dot index 1 and 5 - 1 - 1 = 3 > 2, so index 4 is deleted, giving "1.23".
                    s.delete(i + 3, i + 4);
                }
            }
        };
        TextWatcher price=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works like the group-price watcher, but reports through mHandlerPrice and
                // editOne.
                editPositionPrice = position;
                editTextPrice = finalViewHolder.et_price;
                editValuePrice = s.toString();

                mHandlerPrice.removeCallbacks(mRunnablePrice);
                mHandlerPrice.postDelayed(mRunnablePrice, 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same two-decimal rules as the group-price field.
                String edt_text = s.toString();
                int i = edt_text.indexOf(".");
                if (i < 0) {
                    return;
                }
                //表示使用者第一个输入
                if (edt_text.startsWith(".") && i == 0) {
                    s.insert(0, "0");
                    return;
                }
                if (edt_text.startsWith("0") && edt_text.length() > 1) {
                    if (-1 == i || i > 1) {
                        s.delete(0, 1);
                        return;
                    }
                }
                if (edt_text.length() - i - 1 > 2) {
                    s.delete(i + 3, i + 4);
                }
            }
        };
        TextWatcher num=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works like the group-price watcher, but reports through mHandlerNum and editNum.
                editPositionNum = position;
                editTextNum = finalViewHolder.et_num;
                editValueNum = s.toString();

                mHandlerNum.removeCallbacks(mRunnableNum);
                mHandlerNum.postDelayed(mRunnableNum, 2000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same decimal rules to the count field, so a value such as "3.5" is
                // allowed here.
                String edt_text = s.toString();
                int i = edt_text.indexOf(".");
                if (i < 0) {
                    return;
                }
                //表示使用者第一个输入
                if (edt_text.startsWith(".") && i == 0) {
                    s.insert(0, "0");
                    return;
                }
                if (edt_text.startsWith("0") && edt_text.length() > 1) {
                    if (-1 == i || i > 1) {
                        s.delete(0, 1);
                        return;
                    }
                }
                if (edt_text.length() - i - 1 > 2) {
                    s.delete(i + 3, i + 4);
                }
            }
        };
        // On focus, the field saves and clears its hint, attaches its watcher and keeps it in the
        // tag, where getView and the handler find it to remove it. It also leaves only this field
        // focusable among the row's five views.
        viewHolder.et_together_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // getHint().toString() expects the layout to give this field a hint; a null
                    // hint would throw here.
                    togetherHint = finalViewHolder.et_together_price.getHint().toString();
                    finalViewHolder.et_together_price.setHint("");
                    finalViewHolder.et_together_price.addTextChangedListener(together);
                    finalViewHolder.et_together_price.setTag(together);
                    finalViewHolder.et_together_price.setFocusable(true);
                    finalViewHolder.et_price.setFocusable(false);
                    finalViewHolder.et_num.setFocusable(false);
                    finalViewHolder.iv_goodsImg.setFocusable(false);
                    finalViewHolder.switch_up.setFocusable(false);
                    finalViewHolder.et_together_price.setFocusableInTouchMode(true);
                    finalViewHolder.et_price.setFocusableInTouchMode(false);
                    finalViewHolder.et_num.setFocusableInTouchMode(false);
                    finalViewHolder.iv_goodsImg.setFocusableInTouchMode(false);
                    finalViewHolder.switch_up.setFocusableInTouchMode(false);
                } else {
                    // Losing focus restores the hint but keeps the watcher attached; the handler
                    // removes it when the timer fires, or getView removes it when the row is bound
                    // again.
                    finalViewHolder.et_together_price.setHint(togetherHint);
                }
            }
        });
        viewHolder.et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    priceHint = finalViewHolder.et_price.getHint().toString();
                    finalViewHolder.et_price.setHint("");
                    finalViewHolder.et_price.addTextChangedListener(price);
                    finalViewHolder.et_price.setTag(price);
                    finalViewHolder.et_together_price.setFocusable(false);
                    finalViewHolder.et_price.setFocusable(true);
                    finalViewHolder.et_num.setFocusable(false);
                    finalViewHolder.iv_goodsImg.setFocusable(false);
                    finalViewHolder.switch_up.setFocusable(false);
                    finalViewHolder.et_together_price.setFocusableInTouchMode(false);
                    finalViewHolder.et_price.setFocusableInTouchMode(true);
                    finalViewHolder.et_num.setFocusableInTouchMode(false);
                    finalViewHolder.iv_goodsImg.setFocusableInTouchMode(false);
                    finalViewHolder.switch_up.setFocusableInTouchMode(false);
                } else {
                    finalViewHolder.et_price.setHint(priceHint);
                }
            }
        });
        viewHolder.et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    numHint = finalViewHolder.et_num.getHint().toString();
                    finalViewHolder.et_num.setHint("");
                    finalViewHolder.et_num.addTextChangedListener(num);
                    finalViewHolder.et_num.setTag(num);
                    finalViewHolder.et_together_price.setFocusable(false);
                    finalViewHolder.et_price.setFocusable(false);
                    finalViewHolder.et_num.setFocusable(true);
                    finalViewHolder.iv_goodsImg.setFocusable(false);
                    finalViewHolder.switch_up.setFocusable(false);
                    finalViewHolder.et_together_price.setFocusableInTouchMode(false);
                    finalViewHolder.et_price.setFocusableInTouchMode(false);
                    finalViewHolder.et_num.setFocusableInTouchMode(true);
                    finalViewHolder.iv_goodsImg.setFocusableInTouchMode(false);
                    finalViewHolder.switch_up.setFocusableInTouchMode(false);
                } else {
                    finalViewHolder.et_num.setHint(numHint);
                }
            }
        });
        // Each touch makes the field focusable again, undoing setFocusable(false) from the focus
        // listeners and the handler. Returning false lets the EditText handle the touch itself, so
        // it can take focus.
        viewHolder.et_together_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finalViewHolder.et_together_price.setFocusable(true);
                finalViewHolder.et_together_price.setFocusableInTouchMode(true);
                return false;
            }
        });
        viewHolder.et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finalViewHolder.et_price.setFocusable(true);
                finalViewHolder.et_price.setFocusableInTouchMode(true);
                return false;
            }
        });
        viewHolder.et_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finalViewHolder.et_num.setFocusable(true);
                finalViewHolder.et_num.setFocusableInTouchMode(true);
                return false;
            }
        });

        viewHolder.tv_name.setText(detailParamsList.get(position).getName());
        if (detailParamsList.size() != 0) {
            if (position < detailParamsList.size()) {
                glideLoadUtils.glideLoad(mActivity, detailParamsList.get(position).getSpecsImg(), viewHolder.iv_goodsImg, R.mipmap.upgoods);
            } else {
                viewHolder.iv_goodsImg.setBackgroundResource(R.mipmap.upgoods);
            }
        } else {
            viewHolder.iv_goodsImg.setBackgroundResource(R.mipmap.upgoods);
        }
        // The image tap reports the row position and this row's count EditText, so the callback
        // can work with that field directly.
        viewHolder.iv_goodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInterface.checkImg(position, finalViewHolder.et_num);
            }
        });
        //商品是否上架
        String ifshow = detailParamsList.get(position).getIfshow();
        // "0" shows the switch off, while "1" or any other value, null included, shows it on.
        if ("0".equals(ifshow)) {
            viewHolder.switch_up.setChecked(false);
        } else if ("1".equals(ifshow)) {
            viewHolder.switch_up.setChecked(true);
        } else {
            viewHolder.switch_up.setChecked(true);
        }

        // A Switch toggles itself before OnClickListener runs, so isChecked is already the new
        // state. setChecked sets the same value again, and the callback receives "1" for on or "0"
        // for off.
        viewHolder.switch_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalViewHolder.switch_up.isChecked()) {
                    finalViewHolder.switch_up.setChecked(true);
                    checkInterface.checkIsUp(position, "1");
                } else {
                    finalViewHolder.switch_up.setChecked(false);
                    checkInterface.checkIsUp(position, "0");
                }
            }
        });

        return convertView;
    }
    /* 得到控件位置的下标 */
    private int editPositionTogetherPrice;
    private EditText editTextTogetherPrice;
    private String editValueTogetherPrice;
    /* 刷新编辑数据源 */
    private Handler mHandlerTogetherPrice = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                // Sends the trimmed text last typed for the last edited row.
                checkInterface.editTogether(editPositionTogetherPrice, editValueTogetherPrice.trim());

                // Removes the watcher kept in the tag, so later text changes, including setText
                // when the row is bound again, don't restart the timer. The tag still holds the
                // watcher, and removing it again in getView does nothing.
                editTextTogetherPrice.removeTextChangedListener((TextWatcher) editTextTogetherPrice.getTag());

                //当数据刷新完成后末端将触发Handler和Runnable移除
                mHandlerTogetherPrice.removeCallbacks(mRunnableTogetherPrice);

                // Making the field unfocusable also drops its focus after the report, which ends
                // the edit; the touch listener makes it focusable again on the next tap.
                editTextTogetherPrice.setFocusable(false);
            }
        }
    };
    /* 自定义runnable，通过mHandler在该线程中进行延迟 */
    private Runnable mRunnableTogetherPrice = new Runnable() {
        @Override
        public void run() {
            mHandlerTogetherPrice.sendEmptyMessage(1);
        }
    };
    /* 得到控件位置的下标 */
    private int editPositionPrice;
    /**
     * The same shared last-edit state as the group-price fields, for the single-price column.
     */
    private EditText editTextPrice;
    private String editValuePrice;
    /* 刷新编辑数据源 */
    private Handler mHandlerPrice = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                checkInterface.editOne(editPositionPrice, editValuePrice.trim());

                editTextPrice.removeTextChangedListener((TextWatcher) editTextPrice.getTag());

                //当数据刷新完成后末端将触发Handler和Runnable移除
                mHandlerPrice.removeCallbacks(mRunnablePrice);

                editTextPrice.setFocusable(false);
            }
        }
    };
    /* 自定义runnable，通过mHandler在该线程中进行延迟 */
    private Runnable mRunnablePrice = new Runnable() {
        @Override
        public void run() {
            mHandlerPrice.sendEmptyMessage(1);
        }
    };
    /* 得到控件位置的下标 */
    private int editPositionNum;
    /**
     * The same shared last-edit state as the group-price fields, for the count column.
     */
    private EditText editTextNum;
    private String editValueNum;
    /* 刷新编辑数据源 */
    private Handler mHandlerNum = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                checkInterface.editNum(editPositionNum, editValueNum.trim());

                editTextNum.removeTextChangedListener((TextWatcher) editTextNum.getTag());

                //当数据刷新完成后末端将触发Handler和Runnable移除
                mHandlerNum.removeCallbacks(mRunnableNum);

                editTextNum.setFocusable(false);
            }
        }
    };
    /* 自定义runnable，通过mHandler在该线程中进行延迟 */
    private Runnable mRunnableNum = new Runnable() {
        @Override
        public void run() {
            mHandlerNum.sendEmptyMessage(1);
        }
    };

    /**
     * 存储数据的类
     */
    class ViewHolder {
        public TextView tv_name;
        public EditText et_together_price;
        public EditText et_price;
        public EditText et_num;
        public ImageView iv_goodsImg;
        public Switch switch_up;
    }

    /**
     * Positions are indexes into detailParamsList. The adapter only passes values out, so the
     * owner must store them in the list for them to stay after rows are bound again.
     */
    public interface CheckInterface {
        /**
         * 商品价格
         *
         * @param position
         * @param price
         */
        void editTogether(int position, String price);

        /**
         * 商品原单价
         *
         * @param position
         * @param price
         */
        void editOne(int position, String price);

        /**
         * 商品库存
         *
         * @param position
         * @param num
         */
        void editNum(int position, String num);

        /**
         * 上传图片
         *
         * @param position
         * @param edNum
         */
        void checkImg(int position, EditText edNum);

        /**
         * 商品状态
         *
         * @param position
         * @param isChecked
         */
        void checkIsUp(int position, String isChecked);
    }
}
