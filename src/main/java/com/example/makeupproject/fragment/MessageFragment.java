package com.example.makeupproject.fragment;

import android.view.View;
import android.widget.GridView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.MessageGridViewAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.bean.ImgBean;

import java.util.ArrayList;

/**
 * 消息页：交易物流、优惠券、凑数活动
 */
public class MessageFragment extends BaseFragment {
    private GridView gv_msg;

    @Override
    public View initView() {
        View v = View.inflate(mActivity, R.layout.fragment_msg, null);
        gv_msg = v.findViewById(R.id.gv_msg);
        return v;
    }

    @Override
    public void initData() {
        ArrayList<ImgBean> list = new ArrayList<>();
        list.add(newItem("交易物流", R.mipmap.order_msg));
        list.add(newItem("优惠券", R.mipmap.shop_msg));
        list.add(newItem("凑数活动", R.mipmap.cou_msg));
        gv_msg.setAdapter(new MessageGridViewAdapter(mActivity, list, "msg", user));
    }

    private ImgBean newItem(String title, int img) {
        ImgBean imgBean = new ImgBean();
        imgBean.setFilename(title);
        imgBean.setIntUrl(img);
        return imgBean;
    }
}
