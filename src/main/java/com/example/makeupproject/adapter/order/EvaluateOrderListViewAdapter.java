/*
 * Backs a ListView of order items awaiting review, each row showing the item's image, title and
 * spec names plus a star rating, a comment box and a grid of attached photos. Every user action is
 * passed to the screen through CheckInterface with the row's list position, so setCheckInterface
 * must be called before the user touches a row. Typed comments are cached in evaluateTexts by
 * position, so a recycled row shows the right text again. Comment edits are debounced with one
 * shared Handler and Runnable, so editEvaluate fires 300 ms after typing stops.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.launchgoods.HttpProductImageAdapter;
import com.example.makeupproject.bean.order.AppEvaluateParam;
import com.example.makeupproject.utils.EditViewUtils;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.GridSpacingItemDecoration;
import com.example.makeupproject.utils.RatingBar;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.ScrollGridLayoutManager;

import java.util.ArrayList;

public class EvaluateOrderListViewAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<AppEvaluateParam> list;
    private GlideLoadUtils glideLoadUtils;
    private CheckInterface checkInterface;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter, normally the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * The single pending debounce task for the whole adapter, replaced on every keystroke in any
     * row.
     */
    private Runnable runnable;
    /**
     * Comment text keyed by list position, kept apart from the EditText because one EditText is
     * reused for many positions as rows scroll.
     */
    private SparseArray<String> evaluateTexts = new SparseArray<>();


    public EvaluateOrderListViewAdapter(Activity mActivity, ArrayList<AppEvaluateParam> list) {
        this.mActivity = mActivity;
        this.list = list;
        glideLoadUtils= new GlideLoadUtils();
    }

    /**
     * 好评和提交照片
     */
    public interface CheckInterface {
        void ratingChange(int position,String rating);
        void photoClick(int lei, int pos, HttpProductImageAdapter adp, EditText editText);
        void editEvaluate(int position,String evaluate);
        void delImg(int position,int pos);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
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
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.evaluate_order_item, null);
            holder.iv_goodsImg= convertView.findViewById(R.id.iv_goodsImg);
            holder.tv_goodsName= convertView.findViewById(R.id.tv_goodsName);
            holder.tv_goodsSpecs= convertView.findViewById(R.id.tv_goodsSpecs);
            holder.rb_start= convertView.findViewById(R.id.rb_start);
            holder.et_evaluate= convertView.findViewById(R.id.et_evaluate);
            holder.rv_goods_details_img= convertView.findViewById(R.id.rv_goods_details_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        glideLoadUtils.glideLoad(mActivity,list.get(position).getSpecsimg(),holder.iv_goodsImg,R.mipmap.pic_default);
        holder.tv_goodsName.setText(list.get(position).getTitle());
        holder.tv_goodsSpecs.setText(list.get(position).getNames());

        //好评
        holder.rb_start.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The float rating is cast to int before becoming a string, so a value of 3.5 is
                // reported as "3".
                checkInterface.ratingChange(position, String.valueOf((int) ratingCount));
            }
        });
        //评论内容
        EditViewUtils.editViewHint(holder.et_evaluate);
        //输入停止后回调评论内容
        if (holder.textWatcher != null) {
            // The old watcher is removed before setText below, or that call would fire the watcher
            // of the position this view showed before, caching this row's text under that position
            // and sending it to editEvaluate.
            holder.et_evaluate.removeTextChangedListener(holder.textWatcher);
        }
        // Restores this position's cached comment, or "" if nothing has been typed for it yet.
        holder.et_evaluate.setText(evaluateTexts.get(position, ""));
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {//修改后
                // The text is cached at once, not in the delayed task, so a row scrolled away and
                // back within 300 ms still shows what was typed.
                evaluateTexts.put(position, s.toString());
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                    Log.v("tag","---"+s.toString());
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.v("tag","输入结束======"+s.toString());
                        checkInterface.editEvaluate(position, s.toString());
                    }
                };
                Log.v("tag","((((("+s.toString());
                // Each keystroke cancels the previous task and posts a new one, so typing "abc"
                // quickly ends in a single editEvaluate call with "abc".
                handler.postDelayed(runnable, 300);// 0.3秒后让它执行上面的runnable
            }
        };
        holder.et_evaluate.addTextChangedListener(holder.textWatcher);

        //照片
        holder.rv_goods_details_img.setLayoutManager(new ScrollGridLayoutManager(mActivity,3));
        // The spacing decoration is added only once per RecyclerView, on its first bind.
        if (holder.rv_goods_details_img.getItemDecorationCount() == 0) {
            holder.rv_goods_details_img.addItemDecoration(new GridSpacingItemDecoration(3,10,false));
        }
        // A new image adapter is built on every bind over this item's image URL list, so the grid
        // always shows the current position's photos.
        final HttpProductImageAdapter mImageAdapter = new HttpProductImageAdapter(list.get(position).getImgurls(), mActivity, "evaluate");
        mImageAdapter.setOnItemClickListener(new HttpProductImageAdapter.OnItemClickListener() {
            @Override
            public void onTakePhotoClick(int pos) {
                // The row position, the tapped cell index, this image adapter and the row's
                // EditText all go to the screen, which can then update this row's photos.
                checkInterface.photoClick(position, pos, mImageAdapter, holder.et_evaluate);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //删除图片
        mImageAdapter.setCheckInterface(new HttpProductImageAdapter.CheckInterface() {
            @Override
            public void checkDel(int pos) {
                // The row position and the index of the image in its grid are forwarded, leaving
                // removal from the data to the screen.
                checkInterface.delImg(position, pos);
            }

            @Override
            public void changeImgNum(String imgUrl) {

            }
        });
        holder.rv_goods_details_img.setAdapter(mImageAdapter);
        return convertView;
    }


    static class ViewHolder {
        public RoundImageView iv_goodsImg;
        public TextView tv_goodsName;
        public TextView tv_goodsSpecs;
        public RatingBar rb_start;
        public EditText et_evaluate;
        public RecyclerView rv_goods_details_img;
        /**
         * Stored so the next bind of this view can detach it before reusing the EditText.
         */
        public TextWatcher textWatcher;
    }
}
