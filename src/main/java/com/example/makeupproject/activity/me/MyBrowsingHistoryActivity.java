/*
 * Loads the user's browsing history from the server and shows it as a grouped list whose groups
 * stay open. In edit mode the user can pick entries and delete them. getDataForWeb fetches the
 * groups; on a non-empty result initEvents builds the adapter, which reports back through
 * checkChild, goGoodsDetails and goCouShu. The groups list holds both the shown data and each
 * entry's chosen flag, so select-all, the delete guard and the id list sent for deletion all read
 * and write the same objects. Pull-to-refresh and each successful delete reload the list,
 * replacing groups.
 */
package com.example.makeupproject.activity.me;

import android.content.Intent;
import android.graphics.Color;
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
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.adapter.MyBrowsingHistoryListAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.BrowsingHistoryBean;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.SwipeExpandableListView;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 浏览记录界面
 */
public class MyBrowsingHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyBrowsingHistoryListAdapter.CheckInterface, MyBrowsingHistoryListAdapter.itemCheckInterface{
    private FrameLayout ll_index;//最下边包裹在布局
    private ImageView iv_back;//返回
    private TextView tv_title;//头部标题
    private TextView tv_right;//右上角按钮
    private LinearLayout ll_noHave;//没有浏览记录时的默认显示
    private ImageView iv_defaultImg;//默认显示图片
    private TextView tv_defaultTextTop;//默认显示头部文字
    private TextView tv_defaultTextBottom;//默认显示底部文字
    private TextView btn_default;//默认显示按钮
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeExpandableListView expandableListView;
    private RelativeLayout rl_btn;
    private RelativeLayout rl_all;
    private CheckBox cb_all;
    private TextView tv_del;

    // ExpandableListView中的Group项的是否展开标识状态的容器，1为展开，0为关闭
    int[] isExpand;

    /**
     * Null until the first response arrives and replaced whole on every load. Every loop below
     * walks it group by group and then through each group's record list.
     */
    private ArrayList<BrowsingHistoryBean> groups;

    private MyBrowsingHistoryListAdapter mAdapter;
    /**
     * Written only by the select-all clicks and copied into every child by doCheckAll. Single
     * picks change the children and cb_all but never this flag.
     */
    private boolean isChoose;//是否全选
    /**
     * Only switches the right button's label and the bottom bar's visibility here; leaving edit
     * mode keeps the chosen flags.
     */
    private boolean isEdit;//是否是编辑状态

    @Override
    public void init() {
        super.init();
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_my_browsinghistory);
        ll_index = (FrameLayout) findViewById(R.id.rl_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        ll_noHave = findViewById(R.id.ll_noHave);
        iv_defaultImg = findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btn_default = findViewById(R.id.btn_default);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The spinner scales as it appears, starts 50 px above the top and rests 100 px below it.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);//设置下拉刷新监听器
        expandableListView = findViewById(R.id.expandableListView);
        rl_btn = findViewById(R.id.rl_btn);
        rl_all = findViewById(R.id.rl_all);
        cb_all = findViewById(R.id.cb_all);
        tv_del = findViewById(R.id.tv_del);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Needs ll_index, so it only works once init has bound the views.
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode is entered only when at least one group exists. The null case and the
                // empty case both clear select-all and show the same toast.
                if(!isEdit){
                    if(groups != null){//如果浏览记录的集合不为空
                        if(groups.size() > 0){//如果分组不为0
                            isEdit = true;//设置为编辑状态
                            tv_right.setText("完成");//设置右上角按钮
                            rl_btn.setVisibility(View.VISIBLE);//显示底部编辑按钮
                        }else{
                            cb_all.setChecked(false);
                            ToastUtil.showShort(MyBrowsingHistoryActivity.this, "你还没有浏览记录哦~");
                        }
                    }else{
                        cb_all.setChecked(false);
                        ToastUtil.showShort(MyBrowsingHistoryActivity.this, "你还没有浏览记录哦~");
                    }
                }else{
                    isEdit = false;//设置为非编辑状态
                    tv_right.setText("管理");//设置右上角按钮
                    rl_btn.setVisibility(View.GONE);//隐藏底部编辑按钮
                }
            }
        });
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by the checkbox, which single picks keep up to date, sets the flag to
                // match it, then applies the flag to every child.
                if (cb_all.isChecked()) {
                    isChoose = false;
                    cb_all.setChecked(false);
                } else {
                    isChoose = true;
                    cb_all.setChecked(true);
                }
                doCheckAll();
            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the row click above, so tapping the box itself and tapping the
                // surrounding row behave the same way; the box has already flipped itself here.
                if (!cb_all.isChecked()) {
                    isChoose = false;
                    cb_all.setChecked(false);
                } else {
                    isChoose = true;
                    cb_all.setChecked(true);
                }
                doCheckAll();
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {//点击删除
            @Override
            public void onClick(View view) {
                // The flag becomes "1" when any child in any group is chosen. It keeps the delete
                // request from being sent with no ids.
                String isDel = "0";
                for (int i = 0; i < groups.size(); i++) {
                    ArrayList<GoodsInfo> childs = groups.get(i).getRecordList();
                    for (int j = 0; j < childs.size(); j++) {
                        if (childs.get(j).isChoosed()) {
                            isDel = "1";
                        }
                    }
                }
                if ("1".equals(isDel)) {
                    delBrowsingHistory();
                } else {
                    ToastUtil.showShort(MyBrowsingHistoryActivity.this, "还没有选中任何商品哦！");
                }
            }
        });
    }

    @Override
    public void initData() {//注册页面显示数据
        tv_title.setText("浏览记录");
        tv_right.setText("管理");
        iv_defaultImg.setBackgroundResource(R.mipmap.browsing_history);//设置默认显示图片
        tv_defaultTextTop.setText("你还没有任何浏览商品哦~");//设置默认显示头部字体
        tv_defaultTextBottom.setText("快去逛逛吧");//设置默认显示底部字体
        btn_default.setVisibility(View.GONE);//隐藏默认显示底部按钮
        expandableListView.setGroupIndicator(null);//去掉展开收缩图标
    }

    @Override
    public void getDataForWeb() {//获取服务器的数据
        // No parameters are sent. The TypeToken gives Gson the full wrapped type so the callback
        // receives the list itself.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.browsingHistoryList, null, this,
                new TypeToken<RemoteReturnData<ArrayList<BrowsingHistoryBean>>>() {}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<ArrayList<BrowsingHistoryBean>>() {
                    @Override
                    public void onMyResponse(ArrayList<BrowsingHistoryBean> response) {
                        // The spinner is stopped in both callbacks, so a pull-to-refresh never
                        // stays spinning after the reply.
                        swipeRefreshLayout.setRefreshing(false);
                        groups = response;
                        if (groups != null) {
                            if (groups.size() == 0) {//如果集合不为空，并且大小等于0的时候
                                ll_noHave.setVisibility(View.VISIBLE);//显示默认显示ll
                                swipeRefreshLayout.setVisibility(View.GONE);//隐藏列表
                            } else {
                                ll_noHave.setVisibility(View.GONE);//隐藏默认显示ll
                                swipeRefreshLayout.setVisibility(View.VISIBLE);//显示ExpandableListView
                                // Runs on every non-empty load, building a fresh adapter and a
                                // fresh isExpand sized to the new group count.
                                initEvents();
                            }
                        } else {
                            ll_noHave.setVisibility(View.VISIBLE);//显示默认显示ll
                            swipeRefreshLayout.setVisibility(View.GONE);//隐藏列表
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(MyBrowsingHistoryActivity.this, msg);
                    }
                });
    }

    @Override
    public void onRefresh() {//刷新页面
        getDataForWeb();
    }

    /**
     * 初始化展开ExpandableListVie
     */
    private void initEvents() {
        // Sized to the group count so setListHeight can index it by group position.
        isExpand = new int[groups.size()];
        // 默认状态下所有Group状态为关闭
        for (int i = 0; i < groups.size(); i++) {
            isExpand[i] = 0;
        }
        mAdapter = new MyBrowsingHistoryListAdapter(groups, this);
        mAdapter.setCheckInterface(this);//扩展接口
        mAdapter.setItemCheckInterface(this);//扩展接口
        expandableListView.setAdapter(mAdapter);
        //处理全展开/收缩的情况
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so tapping a group header never collapses it.
                return true;
            }
        });
        // On the first load no expand listener is attached yet, so these calls open every group
        // without touching isExpand.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                isExpand[groupPosition] = 1;
                setListHeight(expandableListView, mAdapter);
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                isExpand[groupPosition] = 0;
                setListHeight(expandableListView, mAdapter);
            }
        });
    }

    //重新设置ListView的高度
    public void setListHeight(ExpandableListView listView, MyBrowsingHistoryListAdapter adapter) {
        if (adapter == null) {
            // Before the first non-empty load there is no adapter, and the height is left
            // unchanged.
            return;
        }
        int totalHeight = 0;
        int verticalSpacing = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View listItem = adapter.getGroupView(i, false, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            verticalSpacing += adapter.getChildrenCount(0) - 1;
        }
        for (int j = 0; j < isExpand.length; j++) {
            if (isExpand[j] == 1) {
                for (int i = 0; i < adapter.getChildrenCount(j); i++) {
                    View listItem = adapter.getChildView(j, i, false, null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                    verticalSpacing += adapter.getChildrenCount(j) - 1;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView
                .getDividerHeight() * verticalSpacing);
        listView.setLayoutParams(params);
    }

    // 全选和反选
    private void doCheckAll() {
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<GoodsInfo> childList = groups.get(i).getRecordList();
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setChoosed(isChoose);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {//选中或取消选中商品
        //改变商品的选中状态
        groups.get(groupPosition).getRecordList().get(childPosition).setChoosed(isChecked);
        mAdapter.notifyDataSetChanged();
        if (isAllCheck()) {
            cb_all.setChecked(true);
        } else {
            cb_all.setChecked(false);
        }
    }

    /**
     * 判断是否全选
     */
    private boolean isAllCheck() {
        // Stops at the first child that is not chosen. With no children at all, it returns true.
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getRecordList().size(); j++) {
                if (!groups.get(i).getRecordList().get(j).isChoosed())
                    return false;
            }
        }
        return true;
    }

    @Override
    public void goGoodsDetails(int groupPosition, int childPosition) {//跳转商品详情
        // Opens the goods page with the entry's product id under "Id" and its image address under
        // "img".
        Intent intent = new Intent();
        intent.setClass(this, GoodsDetailsActivity.class);
        intent.putExtra("Id", groups.get(groupPosition)
                .getRecordList().get(childPosition).getProductid());
        intent.putExtra("img", groups.get(groupPosition)
                .getRecordList().get(childPosition).getImgaddress());
        this.startActivity(intent);
    }

    @Override
    public void goCouShu(int groupPosition, int childPosition) {//跳转商品详情
        Intent intent = new Intent();
        intent.setClass(this, GoodsDetailsActivity.class);
        intent.putExtra("Id", groups.get(groupPosition)
                .getRecordList().get(childPosition).getProductid());
        intent.putExtra("img", groups.get(groupPosition)
                .getRecordList().get(childPosition).getImgaddress());
        this.startActivity(intent);
    }

    public void delBrowsingHistory() {//删除浏览记录
        // Joins the ids of the chosen entries with commas in list order. For example, chosen ids 7
        // and 9 give "7", then "7,9".
        String ids = "";
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<GoodsInfo> childList = groups.get(i).getRecordList();
            for (int j = 0; j < childList.size(); j++) {
                if (childList.get(j).isChoosed()) {
                    if ("".equals(ids)) {//第一个
                        ids = childList.get(j).getId();
                    } else {
                        ids += ("," + childList.get(j).getId());
                    }
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The whole joined string is sent under the single key "ids".
        params.put("ids", ids);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.delBrowsingHistory, params, this, new TypeToken<RemoteReturnData<String>>() {
                }.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String response) {
                        // A successful delete reloads from the server, which rebuilds groups and
                        // the adapter from the fresh response.
                        getDataForWeb();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showShort(MyBrowsingHistoryActivity.this, msg);
                    }
                });
    }
}
