/*
 * Shows a shop's reputation figures: the collection count, the return rate and the high praise
 * rate. initView binds three text views and calls getDataForWeb at once. getDataForWeb posts to
 * the same data-analysis endpoint with type 5 and empty product and time fields, then copies the
 * three figures into the views. There is no range selection or refresh here, so the data is
 * fetched once for each initView call.
 */
package com.example.makeupproject.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.DataAnalysisBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ShopDataPublicPraiseFragment extends BaseFragment {
    private TextView tv_collection;
    private TextView tv_lead;
    private TextView tv_evaluation;

    /**
     * Read from the "shopId" argument in initView; it stays null when the fragment has no
     * arguments.
     */
    private String shopId;

    @Override
    public View initView() {
        View view=View.inflate(mActivity, R.layout.fragment_shop_data_publicpraise,null);
        Bundle extras = getArguments();
        if(extras!=null) {
            shopId=extras.getString("shopId");
        }
        tv_collection = (TextView) view.findViewById(R.id.tv_collection);
        tv_lead = (TextView) view.findViewById(R.id.tv_lead);
        tv_evaluation = (TextView) view.findViewById(R.id.tv_evaluation);
        getDataForWeb();
        return view;
    }
    public void getDataForWeb() {
        HashMap<String, String> hs = new HashMap<>();
        // The type value is sent as text, like every other value in the map.
        hs.put("type",5+"");
        hs.put("productID","");
        // The start and end times are sent empty, while the other shop data screens send a range
        // computed from the current time.
        hs.put("starTime","");
        hs.put("endTime","");
        // The reply is parsed as RemoteReturnData wrapping a DataAnalysisBean. The callback gets
        // the bean on success and a message on failure.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.dataanalysis,hs,mActivity, new TypeToken<RemoteReturnData<DataAnalysisBean>>(){}.getType(),new MyJsonParseUtils.MyOkHttpCallback<DataAnalysisBean>() {
            @Override
            public void onMyResponse(DataAnalysisBean rebody) {
                String collectionCount = rebody.getCollectionCount()+"";
                String returnRate = rebody.getReturnRate()+"";
                String highPraiseRate = rebody.getHighPraiseRate()+"";
                // Each view is set only when checkString accepts its text; otherwise it keeps
                // whatever it showed before.
                if(StringUtils.checkString(collectionCount)){
                    tv_collection.setText(collectionCount);
                }
                if(StringUtils.checkString(returnRate)){
                    // The return rate goes into the view with the id tv_lead.
                    tv_lead.setText(returnRate);
                }
                if(StringUtils.checkString(highPraiseRate)){
                    tv_evaluation.setText(highPraiseRate);
                }
            }
            @Override
            public void onFailure(String rowResponse) {
                // The failure text is shown as a short toast.
                ToastUtil.showShort(mActivity, rowResponse);
            }
        });
    }
}
