/*
 * Shows the user's favorited products grouped by store, lets them tick products, and then either
 * orders them or removes them from favorites. getDataForWeb loads the store list into the shared
 * groups field, and initEvents builds the adapter over that same list. The adapter calls back
 * checkGroup, checkChild and the three quantity methods; each one updates flags or quantities
 * inside groups, recomputes that store's subtotal, refreshes the adapter and calls editSumPrice
 * for the footer total. The tv_right toggle flips isEdit, which decides whether the bottom button
 * builds orders or deletes favorites, and both actions read the choosed flags in groups.
 */
package com.example.makeupproject.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.order.SureOrderActivity;
import com.example.makeupproject.adapter.NewExpandableListAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppOrderDetailParam;
import com.example.makeupproject.bean.AppOrderParam;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.StoreInfo;
import com.example.makeupproject.bean.order.CreateOrderBean;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.SwipeExpandableListView;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoritesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NewExpandableListAdapter.CheckInterface, NewExpandableListAdapter.ModifyCountInterface {

    /**
     * Header root (the rl_index view); setStatusBar passes it to StatusBarUtil, so it has to be
     * assigned in init before that call.
     */
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bottom action button whose label, colour and click result switch with isEdit between
     * checkout and delete.
     */
    private TextView tv_goPay;
    //数据为空的item
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;

    private LinearLayout ll_priceAll;
    private CheckBox cb_all;
    //可展开listView
    private SwipeExpandableListView expandableListView;

    private TextView tv_priceAll;
    /**
     * false is checkout mode, the starting state; true is delete mode. Only the tv_right listener
     * changes it.
     */
    private boolean isEdit;

    /**
     * Store list from the last successful load, null before any load; every check, quantity,
     * total, order and delete method reads or mutates these same StoreInfo and GoodsInfo objects,
     * which the adapter also displays.
     */
    private ArrayList<StoreInfo> groups;

    private RelativeLayout rl_btn;
    private RelativeLayout rl_all;

    /**
     * Target state for select-all, written by the rl_all and cb_all listeners just before
     * doCheckAll applies it to every store and product.
     */
    private boolean isChoose;
    /**
     * Recreated on each non-empty load in initEvents; the check and quantity callbacks call
     * notifyDataSetChanged on whichever instance is current.
     */
    private NewExpandableListAdapter selva;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_myfavorites);

        ll_index = (FrameLayout) findViewById(R.id.rl_index);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        //数据为空的item
        ll_noHave = (LinearLayout) findViewById(R.id.ll_noHave);
        iv_defaultImg = (ImageView) findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = (TextView) findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = (TextView) findViewById(R.id.tv_defaultTextBottom);
        btn_default = (TextView) findViewById(R.id.btn_default);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //设置下拉显示区域
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        //设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        //下拉刷新事件监听
        swipeRefreshLayout.setOnRefreshListener(this);

        //可展开listView
        expandableListView = (SwipeExpandableListView) findViewById(R.id.expandableListView);
        rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        ll_priceAll = (LinearLayout) findViewById(R.id.ll_priceAll);

        tv_priceAll = (TextView) findViewById(R.id.tv_priceAll);
        tv_goPay = (TextView) findViewById(R.id.tv_goPay);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent over the header view held in ll_index.
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void click() {

        //返回键
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //管理
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap enters delete mode: it hides the price block and restyles the
                // bottom button as a red delete button; the second tap restores checkout mode.
                if (!isEdit) {
                    isEdit = true;
                    tv_right.setText("编辑");
                    ll_priceAll.setVisibility(View.GONE);
                    tv_goPay.setText("删除");
                    tv_goPay.setTextColor(Color.parseColor("#E30B25"));
                    tv_goPay.setBackgroundResource(R.drawable.del_btn_bg);
                } else {
                    isEdit = false;
                    tv_right.setText("管理");
                    ll_priceAll.setVisibility(View.VISIBLE);
                    tv_goPay.setText("去结算");
                    tv_goPay.setTextColor(Color.parseColor("#ffffff"));
                    tv_goPay.setBackgroundResource(R.drawable.shap_gradients_twocolor_bg);
                }

            }
        });

        //数据为空时，去逛逛
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls removeALLActivity, opens MainActivity and then finishes this screen, so
                // the user leaves the empty favorites page for browsing.
                removeALLActivity();
                Intent intent = new Intent();
                intent.setClass(MyFavoritesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

        //编辑时：删除    完成状态：下单
        tv_goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // xz is a "0"/"1" flag set to "1" when any product in any store is ticked; for
                // example two stores with nothing ticked leave it "0" and only the toast is shown.
                String xz = "0";
                for (int i = 0; i < groups.size(); i++) {
                    ArrayList<GoodsInfo> childs = groups.get(i).getCollectionProducts();
                    for (int j = 0; j < childs.size(); j++) {
                        if (childs.get(j).isChoosed()){
                            xz = "1";
                        }
                    }
                }

                if ("1".equals(xz)){

                // isEdit picks the action: checkout mode builds and posts orders, delete mode
                // removes the ticked favorites.
                if (!isEdit) {
                    createOrder();
                } else {
                    delGoods();
                }

                }else {
                    ToastUtil.showShort(MyFavoritesActivity.this, "还没有选中任何商品哦！");
                }



            }
        });

        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the surrounding row flips the checkbox from its current state and
                // records the new state in isChoose before it is applied.
                if (cb_all.isChecked()) {
                    isChoose = false;
                    cb_all.setChecked(false);
                } else {
                    isChoose = true;
                    cb_all.setChecked(true);
                }

                doCheckAll();
                editSumPrice();

            }
        });

        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On a direct tap the CheckBox has already toggled itself by the time onClick
                // runs, so its current state is the new target and setChecked only reaffirms it.
                if (!cb_all.isChecked()) {
                    isChoose = false;
                    cb_all.setChecked(false);
                } else {
                    isChoose = true;
                    cb_all.setChecked(true);
                }

                // doCheckAll must run first so editSumPrice totals the flags it has just
                // rewritten.
                doCheckAll();
                editSumPrice();

            }
        });


    }

    @Override
    public void initData() {

        tv_title.setText("我的收藏");
        tv_right.setText("管理");

        //设置数据为空的默认值
        iv_defaultImg.setBackgroundResource(R.mipmap.my_collection_default);
        tv_defaultTextTop.setText("你还没有收藏任何商品哦~");
        tv_defaultTextBottom.setText("快去逛逛吧");
        btn_default.setText("去逛逛");

        // Removes the default expand arrow; groups are expanded and kept open in initEvents.
        expandableListView.setGroupIndicator(null);

    }

    @Override
    public void getDataForWeb() {
        // Requests collectionList with no parameters; the TypeToken tells the parser the body is
        // RemoteReturnData wrapping an ArrayList of StoreInfo, and the callback receives that
        // inner list.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.collectionList, null, this, new TypeToken<RemoteReturnData<ArrayList<StoreInfo>>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<StoreInfo>>() {
            @Override
            public void onMyResponse(ArrayList<StoreInfo> object) {
                // The spinner is stopped on both the success and the failure path.
                swipeRefreshLayout.setRefreshing(false);
                // The new objects replace the old list, so ticks and edited quantities from before
                // a reload are not carried over.
                groups = object;
                    if (groups != null) {
                        // An empty list and a null list are handled the same way: show the
                        // empty-state view and hide the list, the bottom bar and the manage
                        // button.
                        if (groups.size() == 0) {

                            ll_noHave.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            rl_btn.setVisibility(View.GONE);
                            tv_right.setVisibility(View.GONE);

                        } else {

                            ll_noHave.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            rl_btn.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.VISIBLE);

                            //初始化数据
                            initEvents();

                            // Select-all mirrors the store-level flags exactly as they came from
                            // the server.
                            if (isAllCheck()) {
                                cb_all.setChecked(true);
                            } else {
                                cb_all.setChecked(false);
                            }

                            // Footer total starts from whatever product flags the server returned.
                            editSumPrice();

                        }
                    } else {

                        ll_noHave.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rl_btn.setVisibility(View.GONE);
                        tv_right.setVisibility(View.GONE);

                    }
            }

            @Override
            public void onFailure(String msg) {
                // On failure groups and the adapter keep their previous contents.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showShort(MyFavoritesActivity.this, msg);

            }
        });

    }


    @Override
    public void onRefresh() {

        // Constant.isPay is shared state; any value other than "0" produces one toast and is reset
        // to "0", so the message appears only once.
        if (!"0".equals(Constant.isPay)) {
            Constant.isPay = "0";
            ToastUtil.showShort(MyFavoritesActivity.this, "支付成功!");
        }
        getDataForWeb();
    }

    /**
     * Per-group expansion flags, 1 expanded and 0 collapsed, sized to groups in initEvents and
     * read by setListHeight.
     */
    int[] isExpand;

    private void initEvents() {

        // Rebuilt on every load so its indexes line up with the new groups.
        isExpand = new int[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            isExpand[i] = 0;
        }

        // The adapter is given groups itself, so changes made here to flags, quantities and
        // subtotals appear after notifyDataSetChanged.
        selva = new NewExpandableListAdapter(groups, this);
        selva.setCheckInterface(this);// 关键步骤1,设置复选框接口
        selva.setModifyCountInterface(this); // 关键步骤2,设置数量增减接口
        expandableListView.setAdapter(selva);

        // 拦截组点击，组不能被折叠
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes the tap, so tapping a store header neither collapses nor
                // expands it.
                return true;
            }
        });

        // On the first load no expand listener is attached yet when this loop runs, so isExpand
        // stays all 0 and setListHeight is not called from here.
        int groupCount = selva.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Records the change and remeasures so the list height follows the newly shown
                // children.
                isExpand[groupPosition] = 1;
                setListHeight(expandableListView, selva);
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                isExpand[groupPosition] = 0;
                setListHeight(expandableListView, selva);
            }
        });

    }

    /**
     * Sizes the list to fit its content: it measures every group view, then the children of groups
     * flagged 1 in isExpand, and adds divider height times a counted number of dividers.
     * measure(0, 0) passes MeasureSpec UNSPECIFIED, so each view reports its natural size.
     * Example: two groups where group 0 has 3 children and only group 0 is expanded; the group
     * loop adds 2 × (3 − 1) = 4 dividers and the child loop adds 3 × (3 − 1) = 6, giving 10. It
     * returns early with no adapter and needs isExpand to be set.
     */
    public void setListHeight(ExpandableListView listView, NewExpandableListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int divideCount = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(0, 0);
            totalHeight = totalHeight + groupItem.getMeasuredHeight();
            divideCount = divideCount + adapter.getChildrenCount(0) - 1;
        }

        for (int j = 0; j < isExpand.length; j++) {
            if (isExpand[j] == 1) {
                for (int i = 0; i < adapter.getChildrenCount(j); i++) {
                    View listItem = adapter.getChildView(j, i, false, null, listView);
                    listItem.measure(0, 0); // 计算子项View 的宽高
                    totalHeight = totalHeight + listItem.getMeasuredHeight(); // 统计所有子项的总高度
                    divideCount = divideCount + adapter.getChildrenCount(j) - 1;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The computed height is written back into the layout params so the list's height is fixed
        // at that value.
        params.height = totalHeight + listView.getDividerHeight() * divideCount;
        listView.setLayoutParams(params);
    }


    /*
     * 计算所有选中商品的总价
     * */
    public void editSumPrice() {
        // Sums price × num over every ticked product in all stores, treating a null quantity as 1;
        // each ticked product needs a non-null price. Example: two of 19.9 plus one of 5 give
        // 44.8, shown as "44.80".
        BigDecimal sumPrice = BigDecimal.valueOf(0);

        for (int i = 0; i < groups.size(); i++) {
            ArrayList<GoodsInfo> childs = groups.get(i).getCollectionProducts();
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    BigDecimal price = childs.get(j).getPrice();
                    BigDecimal num = childs.get(j).getNum();
                    if (num == null){
                        num = BigDecimal.valueOf(1);
                    }
                    sumPrice = sumPrice.add(price.multiply(num));
                }
            }
        }
        // The pattern gives at least one integer digit and exactly two decimals, so a zero total
        // shows "0.00"; DecimalFormat rounds HALF_EVEN by default.
        String s = String.valueOf(new DecimalFormat("######0.00").format(sumPrice));
        tv_priceAll.setText(s);
    }

    /**
     * Looks only at the store-level flags, not at the products; an empty list returns true.
     */
    private boolean isAllCheck() {

        for (StoreInfo group : groups) {
            if (!group.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 复选框接口
     * 店铺点击
     *
     * @param groupPosition 组元素的位置
     * @param isChecked     组元素的选中与否
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {

        // Applies the store's new tick to all its products, so the subtotal is the full price ×
        // quantity sum when checking and 0 when unchecking.
        BigDecimal price = new BigDecimal(0);
        StoreInfo group = groups.get(groupPosition);
        ArrayList<GoodsInfo> childs = group.getCollectionProducts();
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
                    if (childs.get(i).isChoosed()) {
                        BigDecimal num = childs.get(i).getNum();
                   if (num == null){
                       num = BigDecimal.valueOf(1);
                   }

                   price = price.add(childs.get(i).getPrice().multiply(num));
            }
        }

        // This per-store subtotal is what createOrder later sends as the order's total and actual
        // payment.
        group.setSumPrice(price);// 初始化价格
        selva.notifyDataSetChanged();

        if (isAllCheck()) {
            cb_all.setChecked(true);
        } else {
            cb_all.setChecked(false);
        }

        editSumPrice();
    }


    /**
     * 商品点击
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 子元素的位置
     * @param isChecked     子元素的选中与否
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {

        // The tapped product's flag is set first so the loops below see its new state.
        StoreInfo group = groups.get(groupPosition);
        ArrayList<GoodsInfo> childs = group.getCollectionProducts();
        childs.get(childPosition).setChoosed(isChecked);

        BigDecimal price = new BigDecimal(0);

        // Stays true only when every product in the store now has the same state as the tapped
        // one. Example: three products with two ticked; ticking the third makes all three match,
        // so the store becomes chosen. Unticking any one product breaks the match and clears the
        // store flag.
        boolean allChildChecked = true; // 判断改组下面的所有子元素是否是选中状态

        for (int i = 0; i < childs.size(); i++) {
            // 不全选中
            if (childs.get(i).isChoosed() != isChecked) {
                allChildChecked = false;
                break;
            }
        }

        // The subtotal is recomputed from every ticked product in this store, not adjusted by the
        // tapped item alone.
        for (int i = 0; i < childs.size(); i++) {

            if (childs.get(i).isChoosed()) {
                BigDecimal num = childs.get(i).getNum();
                if (num == null){
                    num = BigDecimal.valueOf(1);
                }

                price = price.add(childs.get(i).getPrice().multiply(num));
            }
        }

        group.setSumPrice(price);// 初始化价格

        // The store flag is set to isChecked only when every product matches; otherwise it is
        // cleared. So unticking the last ticked product also leaves the store unchosen.
        if (allChildChecked) {
            group.setChoosed(isChecked);
        } else {
            group.setChoosed(false);
        }

        selva.notifyDataSetChanged();

        // Select-all is recomputed from the store flags after each product tap.
        if (isAllCheck()) {
            cb_all.setChecked(true);
        } else {
            cb_all.setChecked(false);
        }

        editSumPrice();
    }

    /**
     * 增加商品数量点击接口
     *
     * @param groupPosition   组元素的位置
     * @param childPosition   子元素的位置
     * @param count           新的商品数量
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, BigDecimal count) {
        // count is the new quantity from the adapter. It is stored on the product, then this
        // store's subtotal is rebuilt from its ticked products only, so an unticked product's
        // quantity changes neither total.
        StoreInfo group = groups.get(groupPosition);
        ArrayList<GoodsInfo> childs = group.getCollectionProducts();

        GoodsInfo childrenEntity = groups.get(groupPosition).getCollectionProducts().get(childPosition);
        childrenEntity.setNum(count);

        // 重新计算店铺内选中商品的总价
        BigDecimal price = new BigDecimal(0);
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed()) {//商品已选
                BigDecimal num = childs.get(i).getNum();
                if (num == null){
                    num = new BigDecimal(1);
                }

                price = price.add(childs.get(i).getPrice().multiply(num));
            }
        }
        group.setSumPrice(price);// 初始化价格
        selva.notifyDataSetChanged();

        editSumPrice();
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, BigDecimal num) {
        // Same steps as doIncrease: store the new quantity, recompute this store's ticked subtotal
        // with null quantities counted as 1, refresh, then update the footer.
        StoreInfo group = groups.get(groupPosition);
        ArrayList<GoodsInfo> childs = group.getCollectionProducts();

        GoodsInfo childrenEntity = groups.get(groupPosition).getCollectionProducts().get(childPosition);
        childrenEntity.setNum(num);

        // 重新计算店铺内选中商品的总价
        BigDecimal price = new BigDecimal(0);
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed()) {
                BigDecimal num1 = childs.get(i).getNum();
                if (num1 == null) {
                    num1 = new BigDecimal(1);
                }
                price = price.add(childs.get(i).getPrice().multiply(num1));
            }
        }

        group.setSumPrice(price);// 初始化价格
        selva.notifyDataSetChanged();

        editSumPrice();
    }

    /**
     * 編輯商品数量
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 子元素的位置
     * @param count         新的商品数量
     */
    @Override
    public void editTextModify(int groupPosition, int childPosition, BigDecimal count) {
        // Same recompute as the increase and decrease callbacks, used when the quantity is typed
        // in directly rather than stepped.
        StoreInfo group = groups.get(groupPosition);
        ArrayList<GoodsInfo> childs = group.getCollectionProducts();

        GoodsInfo childrenEntity = groups.get(groupPosition).getCollectionProducts().get(childPosition);
        childrenEntity.setNum(count);

        // 重新计算店铺内选中商品的总价
        BigDecimal price = new BigDecimal(0);

        for (int i = 0; i < childs.size(); i++) {

            if (childs.get(i).isChoosed()) {
                BigDecimal num = childs.get(i).getNum();
                if (num == null) {
                    num = new BigDecimal(1);
                }
                price = price.add(childs.get(i).getPrice().multiply(num));
            }
        }

        group.setSumPrice(price);// 初始化价格
        selva.notifyDataSetChanged();

        editSumPrice();
    }

    /**
     * 全选与反选
     */
    private void doCheckAll() {

        // Sets every store and product to isChoose and rebuilds each store's subtotal, the full
        // sum when selecting and 0 when clearing. With a null or empty list it unticks the box and
        // shows a toast instead.
        if (groups != null) {

            if (groups.size() > 0) {

                for (int i = 0; i < groups.size(); i++) {
                    BigDecimal price = new BigDecimal(0);
                    groups.get(i).setChoosed(isChoose);
                    ArrayList<GoodsInfo> childs = groups.get(i).getCollectionProducts();
                    for (int j = 0; j < childs.size(); j++) {
                        childs.get(j).setChoosed(isChoose);

                                if (childs.get(j).isChoosed()) {
                                    BigDecimal num = childs.get(j).getNum();
                                    if (num == null){
                                        num = BigDecimal.valueOf(1);
                                    }

                                    price = price.add(childs.get(j).getPrice().multiply(num));
                                }
                    }
                    groups.get(i).setSumPrice(price);
                }
                selva.notifyDataSetChanged();


            } else {

                cb_all.setChecked(false);
                ToastUtil.showShort(this, "还没有收藏商品!");
            }

        } else {
            cb_all.setChecked(false);
            ToastUtil.showShort(this, "还没有收藏商品!");
        }

    }

    /*
     * 生成订单
     * */
    public void createOrder() {

        // Builds one AppOrderParam per store that has at least one ticked product, with one detail
        // entry per ticked product. The store header fields are rewritten on each ticked product
        // with the same store values. Amounts come from the subtotal kept on each StoreInfo by the
        // check and quantity methods.
        ArrayList<AppOrderParam> orderList = new ArrayList<>();
        String jsonStr;
        for (int i = 0; i < groups.size(); i++) {//店铺

            AppOrderParam appOrderParam = new AppOrderParam();

            StoreInfo group = groups.get(i);
            ArrayList<GoodsInfo> childs = group.getCollectionProducts();
            List<AppOrderDetailParam> appOrderDetailParamList = new ArrayList<AppOrderDetailParam>();
            for (int j = 0; j < childs.size(); j++) {

                GoodsInfo childrenEntity = childs.get(j);
                if (childrenEntity.isChoosed()) {

                    appOrderParam.setShopno(group.getShopno());//店铺编号
                    appOrderParam.setTotalprice(String.valueOf(group.getSumPrice()));//订单表的总金额
                    appOrderParam.setActualpayment(String.valueOf(group.getSumPrice()));//订单表的实际支付金额
                    appOrderParam.setType("2");
                    appOrderParam.setDescs("等待买家付款");
                    appOrderParam.setOperation("0");
                    appOrderParam.setToken(user.getToken());

                    // When the whole store is ticked the header uses the store's first product id;
                    // otherwise it uses the current ticked product, so with several ticked the
                    // last one in list order is kept.
                    if (group.isChoosed()) {//如果店铺被选中
                        appOrderParam.setProductid(childs.get(0).getProductid());//使用店铺的第一件商品
                    } else {
                        appOrderParam.setProductid(childrenEntity.getProductid());//使用被选中的商品
                    }


                    // One detail entry per ticked product carries its ids, unit price, quantity
                    // (null counted as 1) and line total.
                    AppOrderDetailParam appOrderDetailParam = new AppOrderDetailParam();
                    appOrderDetailParam.setProductid(childrenEntity.getProductid());
                    appOrderDetailParam.setProductdetailid(childrenEntity.getProductdetailid());//商品详情id
                    appOrderDetailParam.setPrice(String.valueOf(childrenEntity.getPrice()));//商品单价
                    BigDecimal num = childrenEntity.getNum();
                    if (num == null){
                        num = BigDecimal.valueOf(1);
                    }

                    appOrderDetailParam.setCounts(String.valueOf(num));//商品数量
                    // Line total is unit price × quantity, for example 19.9 × 2 = 39.8.
                    appOrderDetailParam.setTotalprice(String.valueOf(childrenEntity.getPrice().multiply(num)));//单个商品的总价格
                    appOrderDetailParam.setType("2");
                    appOrderDetailParam.setDescs("等待买家付款");
                    appOrderDetailParam.setOperation("0");
                    appOrderDetailParamList.add(appOrderDetailParam);
                }
                appOrderParam.setAppOrderDetailParamList(appOrderDetailParamList);
            }

            // A store with no ticked product never gets a shop number, so this check leaves it out
            // of the request.
            if (appOrderParam.getShopno() != null) {
                orderList.add(appOrderParam);
            }

        }

        // The request body is a JSON array with one object per store order.
        Gson gson = new Gson();
        jsonStr = gson.toJson(orderList);


        // Posts the JSON to saveorder. The returned CreateOrderBean list goes into a Bundle under
        // "orderIdList", which is attached as the "orderId" extra, and SureOrderActivity is
        // started with request code 1003.
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.saveorder, jsonStr, this, new TypeToken<RemoteReturnData<ArrayList<CreateOrderBean>>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<CreateOrderBean>>() {
            @Override
            public void onMyResponse(ArrayList<CreateOrderBean> object) {

                Intent intent = new Intent();
                intent.setClass(MyFavoritesActivity.this, SureOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderIdList", object);
                intent.putExtra("orderId", bundle);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showLooperToast(MyFavoritesActivity.this, msg);
            }
        });

    }

    /*
     * 删除操作
     * */
    public void delGoods() {

        // Collects the id of every ticked product across all stores and sends them as a JSON array
        // of integers, for example [12,15].
        ArrayList<Integer> list = new ArrayList<Integer>();
        String jsonStr;
        for (int i = 0; i < groups.size(); i++) {//店铺
            StoreInfo group = groups.get(i);
            ArrayList<GoodsInfo> childs = group.getCollectionProducts();
            for (int j = 0; j < childs.size(); j++) {
                GoodsInfo childrenEntity = childs.get(j);
                if (childrenEntity.isChoosed()) {
                    list.add(Integer.valueOf(childrenEntity.getId()));
                }
            }
        }
        Gson gson = new Gson();
        jsonStr = gson.toJson(list);

        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.deleteCollection, jsonStr, this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String object) {
                // Reloads the list so it reflects the removal; this replaces groups and rebuilds
                // the adapter, and shows the empty state if nothing is left.
                getDataForWeb();
                ToastUtil.showLooperToast(MyFavoritesActivity.this, "删除成功！");

            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showLooperToast(MyFavoritesActivity.this, msg);
            }
        });
    }

}
