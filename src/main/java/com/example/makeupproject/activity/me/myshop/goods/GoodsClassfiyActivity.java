/*
 * Lets the user pick a product category by drilling down level by level in a tabbed selector, then
 * returns the chosen path to the caller. getCategory posts a category id and gets that category's
 * children. A non-empty reply fills the selector with the next level. An empty reply ends the
 * selection: the activity sends back result code 11 and finishes. Item clicks append an id/name
 * entry to selectList and fetch the children of that item. Tab switches refetch the level shown on
 * that tab, reading the parent id from selectList.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.ClassifyOne;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.AddressSelector;
import com.example.makeupproject.utils.Classfiy;
import com.example.makeupproject.utils.OnItemClickListener;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品分类
 */
public class GoodsClassfiyActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private AddressSelector selector;
    /**
     * One entry per level picked, each holding "id" and "name"; picking again on an earlier tab
     * drops the entries of that level and below first.
     */
    private ArrayList<HashMap<String, String>> selectList = new ArrayList<>();
    /**
     * Rebuilt on every item click, so it only ever holds the latest pick; the copies that matter
     * live in selectList.
     */
    private HashMap<String, String> selectMap;
    /**
     * Holds the most recent non-empty category list received from the server.
     */
    private ArrayList<ClassifyOne> dataList;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_goods_classfiy);

        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        selector = findViewById(R.id.selector);

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, ll_index);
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
        tv_title.setText("商品分类");

        selector.setTabAmount(5);

        selector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, Classfiy item, int position) {
                selectMap = new HashMap<>();
                selectMap.put("id", item.getId());
                selectMap.put("name", item.getCityName());
                // position is the tab level the item was picked on. For example, with three
                // entries and a pick at position 1, entries 1 and 2 are removed and the new one is
                // appended, leaving two. A position larger than the list size would make subList
                // throw.
                selectList.subList(position, selectList.size()).clear();
                selectList.add(selectMap);
                // Asks for the picked category's children; the reply either fills the next tab or
                // ends the selection.
                getCategory(item.getId());
            }
        });

        selector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                if (tab.getIndex() == 0) {//切换至0，重新请求接口
                    // The first tab always reloads the top level with the same id that
                    // getDataForWeb uses.
                    getCategory("1");
                } else {
                    // Tab n lists the children of the item picked on tab n - 1.
                    getCategory(selectList.get(tab.getIndex() - 1).get("id"));
                }
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {

            }
        });
    }

    @Override
    public void getDataForWeb() {
        getCategory("1");
    }

    /**
     * Asynchronous; the outcome arrives only through the callback below, so nothing after this
     * call can rely on the selector having changed.
     */
    public void getCategory(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryID", id);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getproductcategory, params,
                this, new TypeToken<RemoteReturnData<ArrayList<ClassifyOne>>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<ClassifyOne>>() {
                    @Override
                    public void onMyResponse(ArrayList<ClassifyOne> classifyOneArrayList) {
                        // Each ClassifyOne is copied into a Classfiy, with its categoryname as the
                        // name, because the selector works only with Classfiy items.
                        if (classifyOneArrayList.size() > 0) {
                            dataList = classifyOneArrayList;
                            ArrayList<Classfiy> data = new ArrayList<>();
                            for (int i = 0; i < classifyOneArrayList.size(); i++) {
                                Classfiy classfiy = new Classfiy();
                                classfiy.setId(classifyOneArrayList.get(i).getId());
                                classfiy.setName(classifyOneArrayList.get(i).getCategoryname());
                                data.add(classfiy);
                            }
                            selector.setCities(data);
                        } else {
                            // no further sub-categories: return the selected path
                            Intent intent = new Intent();
                            // The extra is a JSON array of {"id","name"} maps, from the top level
                            // down. If the very first request returns nothing, selectList is still
                            // empty and "[]" is sent.
                            intent.putExtra("list", new Gson().toJson(selectList));
                            setResult(11, intent);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only a toast is shown; the tabs and selectList stay as they
                        // were, so the user can tap again.
                        ToastUtil.showShort(GoodsClassfiyActivity.this, msg);
                    }
                });
    }
}
