/*
 * Shows an invite screen with a grid of five share channels, each of which opens a share of the
 * app's download link. initData builds ShareBean entries with an id, label and icon and hands them
 * to PayShareGridViewAdapter. The adapter's clickPos callback maps the clicked position back to
 * that bean's id, and from there to a ShareSDK platform name for InitPopWindow.showShare. Nothing
 * is fetched from the network.
 */
package com.example.makeupproject.activity.me;

import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.PayShareGridViewAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.bean.ShareBean;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;

public class InviteFriendsActivity extends BaseActivity {
    private ImageView iv_img;
    private ImageView iv_back;
    private MyGridView mGridView_paySuccess;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_invite_friends);
        iv_img = findViewById(R.id.iv_img);
        iv_back = findViewById(R.id.iv_back);
        mGridView_paySuccess = findViewById(R.id.mGridView_paySuccess);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // iv_img is bound in init, so this needs init to have run first.
        StatusBarUtil.setTransparentForImageView(this, iv_img);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        //分享渠道数据
        ArrayList<ShareBean> list = new ArrayList<ShareBean>();
        ShareBean bean1 = new ShareBean();
        bean1.setId("wx");
        bean1.setName("微信");
        bean1.setImg(R.mipmap.wechat_friends);

        ShareBean bean2 = new ShareBean();
        bean2.setId("qq");
        bean2.setName("QQ");
        bean2.setImg(R.mipmap.qq_friends);

        ShareBean bean3 = new ShareBean();
        bean3.setId("wb");
        bean3.setName("微博");
        bean3.setImg(R.mipmap.weibo_friends);

        ShareBean bean4 = new ShareBean();
        bean4.setId("wxp");
        bean4.setName("朋友圈");
        bean4.setImg(R.mipmap.wechat_moment_friends);

        ShareBean bean5 = new ShareBean();
        bean5.setId("qqzone");
        bean5.setName("QQ空间");
        bean5.setImg(R.mipmap.qqzone_friends);

        // Add order is grid order, and clickPos positions index into this list, so position 3
        // means bean4, the "wxp" entry, which shares to WechatMoments.
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);

        final PayShareGridViewAdapter myAdapter = new PayShareGridViewAdapter(InviteFriendsActivity.this, list, "friend");
        mGridView_paySuccess.setAdapter(myAdapter);

        // The callback reads the local list captured by the anonymous class, and the position is
        // used directly as an index, so it must lie in 0..4.
        myAdapter.setCheckInterface(new PayShareGridViewAdapter.CheckInterface() {
            @Override
            public void clickPos(int position) {
                String id = list.get(position).getId();
                // The branches differ only in the ShareSDK platform NAME; the URL and the true
                // flag are the same for all five. An id with no match falls through without
                // sharing.
                if ("wx".equals(id)) {
                /*
                 *  微信好友
                 */
                    InitPopWindow.showShare(InviteFriendsActivity.this, Wechat.NAME, true, "http://app-download.example:8081/download");
                } else if ("qq".equals(id)) {
                /*
                 *  QQ好友
                 */
                    InitPopWindow.showShare(InviteFriendsActivity.this, QQ.NAME, true, "http://app-download.example:8081/download");

                } else if ("wb".equals(id)) {
                /*
                 *  微博
                 */
                    InitPopWindow.showShare(InviteFriendsActivity.this, SinaWeibo.NAME, true, "http://app-download.example:8081/download");
                } else if ("wxp".equals(id)) {
                /*
                 * 朋友圈
                 */
                    InitPopWindow.showShare(InviteFriendsActivity.this, WechatMoments.NAME, true, "http://app-download.example:8081/download");

                } else if ("qqzone".equals(id)) {
                /*
                 * qq空间
                 */
                    InitPopWindow.showShare(InviteFriendsActivity.this, QZone.NAME, true, "http://app-download.example:8081/download");

                }
            }
        });
    }


    /**
     * There is nothing to load from the server, because the channel list is built entirely in
     * initData.
     */
    @Override
    public void getDataForWeb() {

    }
}
