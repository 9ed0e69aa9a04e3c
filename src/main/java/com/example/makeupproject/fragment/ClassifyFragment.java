/*
 * Builds a two-pane category screen: a left list of top-level categories loaded from the server,
 * and a right list of second-level entries for whichever left item is selected. initView wires the
 * search bar and the right list's header image, then starts loading. getCategory marks the first
 * category selected and loads the right pane for it at once. Each later tap in the left adapter
 * moves the selection flag and reloads the right pane through getproductcategorytwoinfo. Selection
 * state lives in the ClassifyOne objects of the one list shared by the response and tap callbacks.
 */
package com.example.makeupproject.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.home.SearchHistoryActivity;
import com.example.makeupproject.adapter.classfiy.ClassfiyLeftAdapter;
import com.example.makeupproject.adapter.classfiy.ClassfiyRightListViewAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.ClassifyOne;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.classfiy.ClassfiyRightBean;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ClassifyFragment extends BaseFragment {
    private RelativeLayout rl_search;//搜索
    private ListView lv_left,gv_right;
    private View headView;//右侧头布局
    private RoundImageView iv_headImg;
    @Override
    public View initView() {
        View ll=View.inflate(mActivity,R.layout.fragment_classify,null);
        rl_search=(RelativeLayout)ll.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(mActivity, SearchHistoryActivity.class);
                startActivity(intent);
            }
        });
        lv_left=(ListView) ll.findViewById(R.id.lv_left);
        gv_right=(ListView)ll.findViewById(R.id.gv_right);
        // The header is inflated without a parent and added to gv_right once; each later
        // setAdapter call on gv_right wraps the new adapter with this same header.
        headView= View.inflate(mActivity,R.layout.classfiy_twoclassfiy_head,null);
        iv_headImg=(RoundImageView)headView.findViewById(R.id.iv_headImg);
        iv_headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_details=new Intent();
                intent_details.setClass(mActivity, GoodsDetailsActivity.class);
                // The detail screen gets a fixed product id under the key "Id", so the header
                // image always opens the same product, whatever category is selected.
                intent_details.putExtra("Id","4a909d18fa9e453092514a155420015c");
                mActivity.startActivity(intent_details);
            }
        });
        gv_right.addHeaderView(headView);
        //获取数据
        getDataForWeb();
        return ll;
    }
    //获取网络数据
    public void getDataForWeb() {
        getCategory();//获取左侧数据
    }

    public void getCategory() {
        HashMap<String,String> map=new HashMap<>();
        // The top-level list is always requested with categoryID fixed at "1".
        map.put("categoryID","1");
        String url= NetworkConnectionsUtils.getproductcategory;
        // The TypeToken keeps the nested generic type so Gson can parse the RemoteReturnData
        // wrapper; the callback receives only the inner list.
        Type type=new TypeToken<RemoteReturnData<ArrayList<ClassifyOne>>>(){}.getType();
        MyJsonParseUtils.okHttpGsonMethod(url, map, mActivity, type, new MyJsonParseUtils.MyOkHttpCallback<ArrayList<ClassifyOne>>() {
            @Override
            public void onMyResponse(ArrayList<ClassifyOne> data) {
                // Resets every flag so only index 0 is selected; for three items the flags become
                // true, false, false, and an empty list leaves nothing to mark.
                for (int i=0;i<data.size();i++){
                    if (i==0){
                        data.get(i).setSelect(true);
                    }else{
                        data.get(i).setSelect(false);
                    }
                }
                final ClassfiyLeftAdapter mAdapter = new ClassfiyLeftAdapter(mActivity, data);
                lv_left.setAdapter(mAdapter);
                mAdapter.setCheckInterface(new ClassfiyLeftAdapter.CheckInterface() {
                    @Override
                    public void checkItem(int position) {
                        // A tap at position 2 of four items gives false, false, true, false; then
                        // the right pane is reloaded for that category and the left list is
                        // redrawn to move the highlight.
                        for (int i=0;i<data.size();i++){
                            if (i==position){
                                data.get(position).setSelect(true);
                            }else{
                                data.get(i).setSelect(false);
                            }
                        }
                        getproductcategorytwoinfo(data.get(position).getId());
                        mAdapter.notifyDataSetChanged();
                    }
                });
                //刚进去就给右侧赋值
                if (!data.isEmpty()){
                    getproductcategorytwoinfo(data.get(0).getId());
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only a short toast is shown, so the left list stays as it was.
                ToastUtil.showShort(mActivity,msg);
            }
        });
    }

    public void getproductcategorytwoinfo(String categoryID) {
        HashMap<String,String> map=new HashMap<>();
        map.put("categoryID",categoryID);
        String url= NetworkConnectionsUtils.getproductcategorytwoinfo;
        Type type=new TypeToken<RemoteReturnData<ArrayList<ClassfiyRightBean>>>(){}.getType();
        MyJsonParseUtils.okHttpGsonMethod(url, map, mActivity, type, new MyJsonParseUtils.MyOkHttpCallback<ArrayList<ClassfiyRightBean>>() {
            @Override
            public void onMyResponse(ArrayList<ClassfiyRightBean> data) {
                // A new adapter replaces the previous one on each category change, so the right
                // list always shows only the latest response.
                ClassfiyRightListViewAdapter adapter=new ClassfiyRightListViewAdapter(mActivity,data,"classify",user);
                gv_right.setAdapter(adapter);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(mActivity,msg);
            }
        });
    }


}
