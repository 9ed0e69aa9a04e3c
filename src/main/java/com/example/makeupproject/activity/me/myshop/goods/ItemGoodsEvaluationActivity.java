/*
 * Shows a product's summary and its customer reviews, with a two-button filter for all reviews or
 * reviews with pictures. The summary and the filter grid live in a header view that is inflated in
 * init and attached to the review list in initData. getDataForWeb requests the first page of
 * reviews for the current filter id, and only when goodsInfo was parsed. The first reply builds
 * the filter buttons with their counts. A button tap updates evalsId and the selection and then
 * calls getDataForWeb again. Every reply replaces the list adapter and toggles the empty-state
 * text.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.goodsdetails.GoodsDetailsMarkBtnAdapter;
import com.example.makeupproject.adapter.goodsdetails.GoodsEvalsListAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.GoodsEvaluatBean;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.goodsdetail.GoodsMarkBtnBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemGoodsEvaluationActivity extends BaseActivity {
    private RelativeLayout rl_index;
    private ImageView iv_back, item_img;
    private TextView item_title, tv_price, tv_saleNum, tv_stockNum, tv_goodsEvaluate;
    private GlideLoadUtils glideLoadUtils;
    private GoodsInfo goodsInfo;
    private MyListView lv_goodsMark;
    /**
     * Inflated on its own rather than found in the layout, because it is attached to lv_goodsMark
     * as a list header and scrolls with the reviews.
     */
    private View headView;
    private MyGridView mGridView_mark;
    private GoodsDetailsMarkBtnAdapter markBtnAdapter;
    private ArrayList<GoodsMarkBtnBean> btnBeansList;
    /**
     * Sent as the "type" parameter. It starts at "0" and is later set to the id of the tapped
     * button: "0" for all reviews, "1" for reviews with pictures.
     */
    private String evalsId = "0";
    /**
     * Stays false until the first filter tap. After that, replies reuse the existing buttons, so
     * their counts and the selection are not rebuilt.
     */
    private boolean isClick;


    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_itemgoods_evaluation);
        glideLoadUtils = new GlideLoadUtils();
        rl_index = findViewById(R.id.rl_index);
        iv_back = findViewById(R.id.iv_back);
        lv_goodsMark = findViewById(R.id.lv_goodsMark);

        headView = View.inflate(this, R.layout.activity_itemgoods_evaluation_head, null);
        item_img = headView.findViewById(R.id.item_img);
        item_title = headView.findViewById(R.id.item_title);
        tv_price = headView.findViewById(R.id.tv_price);
        tv_saleNum = headView.findViewById(R.id.tv_saleNum);
        tv_stockNum = headView.findViewById(R.id.tv_stockNum);
        tv_goodsEvaluate = headView.findViewById(R.id.tv_goodsEvaluate);
        mGridView_mark = headView.findViewById(R.id.mGridView_mark);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, rl_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String info = getIntent().getStringExtra("goodsInfo");
        if (StringUtils.checkString(info)) {
            goodsInfo = new Gson().fromJson(info, GoodsInfo.class);
            glideLoadUtils.glideLoad(this, goodsInfo.getImgaddress(), item_img, R.mipmap.pic_default);
            item_title.setText(goodsInfo.getTitle());
            tv_price.setText(goodsInfo.getPrice() + "");
            tv_saleNum.setText("销量：" + goodsInfo.getSalesvolume() + "件");
            tv_stockNum.setText("库存：" + goodsInfo.getCounts() + "件");
        }
        // The header is added here, while the list's adapter is set only later in the network
        // callback, so the header is in place before any adapter.
        lv_goodsMark.addHeaderView(headView);
    }

    @Override
    public void getDataForWeb() {
        // With no parsed product no request is made, and the list keeps only its header.
        if (goodsInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", evalsId);
            params.put("productid", goodsInfo.getId());
            // Only the first page of reviews is ever requested.
            params.put("curPage", "1");
            MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getevals, params, this,
                    new TypeToken<RemoteReturnData<GoodsEvaluatBean>>() {
                    }.getType(), new MyJsonParseUtils.MyOkHttpCallback<GoodsEvaluatBean>() {
                        @Override
                        public void onMyResponse(GoodsEvaluatBean goodsEvaluatBean) {
                            // Builds the buttons from the first reply only: "全部" with id "0", the
                            // total count and selected, and "图片" with id "1" and the
                            // picture-review count.
                            if (!isClick) {
                                btnBeansList = new ArrayList<GoodsMarkBtnBean>();
                                GoodsMarkBtnBean btnBean = new GoodsMarkBtnBean();
                                btnBean.setName("全部");
                                btnBean.setId("0");
                                btnBean.setNum(goodsEvaluatBean.getAllEvaluatCount() + "");
                                btnBean.setSelect(true);

                                GoodsMarkBtnBean btnBean_pic = new GoodsMarkBtnBean();
                                btnBean_pic.setName("图片");
                                btnBean_pic.setNum(goodsEvaluatBean.getImgEvaluatCount() + "");
                                btnBean_pic.setId("1");
                                btnBean_pic.setSelect(false);
                                btnBeansList.add(btnBean);
                                btnBeansList.add(btnBean_pic);
                                markBtnAdapter = new GoodsDetailsMarkBtnAdapter(ItemGoodsEvaluationActivity.this, btnBeansList);
                                mGridView_mark.setAdapter(markBtnAdapter);
                            }

                            // Registered again on every reply, but always on the same adapter and
                            // the same btnBeansList that the first reply created.
                            markBtnAdapter.setCheckInterface(new GoodsDetailsMarkBtnAdapter.CheckInterface() {
                                @Override
                                public void click(int position) {
                                    //设置点击状态
                                    isClick = true;
                                    // For example, tapping position 1 sets evalsId to "1", selects
                                    // only the picture button, redraws the grid and requests again
                                    // with type "1".
                                    evalsId = btnBeansList.get(position).getId();
                                    for (int j = 0; j < btnBeansList.size(); j++) {
                                        if (j == position) {
                                            btnBeansList.get(position).setSelect(true);
                                        } else {
                                            btnBeansList.get(j).setSelect(false);
                                        }
                                    }
                                    markBtnAdapter.notifyDataSetChanged();
                                    getDataForWeb();
                                }
                            });

                            // The empty-state text is shown only when the reply has no reviews.
                            if (goodsEvaluatBean.getEvaluatesList().size() > 0) {
                                tv_goodsEvaluate.setVisibility(View.GONE);
                            } else {
                                tv_goodsEvaluate.setVisibility(View.VISIBLE);
                            }

                            // A new adapter is created for every reply, so the list shows only the
                            // latest filter's first page.
                            GoodsEvalsListAdapter goodsEvalsListAdapter = new GoodsEvalsListAdapter(ItemGoodsEvaluationActivity.this, goodsEvaluatBean.getEvaluatesList());
                            lv_goodsMark.setAdapter(goodsEvalsListAdapter);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On failure only a toast is shown; the previous list and buttons stay
                            // as they were.
                            ToastUtil.showShort(ItemGoodsEvaluationActivity.this, msg);
                        }
                    });
        }
    }
}
