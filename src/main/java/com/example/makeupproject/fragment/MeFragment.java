/*
 * Builds the personal-center screen: a header with avatar, name and shop entry, four counter
 * tiles, an order-status grid and a services grid, each wired to open another activity. Most click
 * handlers share one gate: a null user, or a user whose token is null, is sent to LoginActivity
 * instead. initView builds the views once and fills the header from whatever user the base class
 * holds at that moment. onResume then reloads the user from SharedPreferences and starts two
 * requests whose callbacks rewrite the header, the counters and the grid badges. The inherited
 * user field and the type field are the state shared between those callbacks and the click
 * handlers.
 */
package com.example.makeupproject.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.activity.me.AboutCouShuActivity;
import com.example.makeupproject.activity.me.ContactUsActivity;
import com.example.makeupproject.activity.me.FocusStoresActivity;
import com.example.makeupproject.activity.me.GoShareActivity;
import com.example.makeupproject.activity.me.InviteFriendsActivity;
import com.example.makeupproject.activity.me.MyBrowsingHistoryActivity;
import com.example.makeupproject.activity.me.MyFavoritesActivity;
import com.example.makeupproject.activity.me.PersonDataActivity;
import com.example.makeupproject.activity.me.address.MyAddressActivity;
import com.example.makeupproject.activity.me.myshop.shop.MyShopActivity;
import com.example.makeupproject.activity.me.myshop.shop.OpenResultActivity;
import com.example.makeupproject.activity.me.setting.SettingActivity;
import com.example.makeupproject.activity.order.MyOrderActivity;
import com.example.makeupproject.activity.order.RefundAfterSaleActivity;
import com.example.makeupproject.adapter.PersonGridViewAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.ImgBean;
import com.example.makeupproject.bean.MeCountBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function: 我的
 */
public class MeFragment extends BaseFragment {
    private CircleImageView mCircleImageView;
    private TextView tv_login;
    private LinearLayout ll_goShop;
    private TextView tv_goShop;
    private LinearLayout ll_favorites;
    private LinearLayout ll_focusStores;
    private LinearLayout ll_browsingHistory;
    private LinearLayout ll_coupon;
    private TextView tvFavoritesNum;
    private TextView tvFocusStoresNum;
    private TextView tvBrowsingHistoryNum;
    private TextView tvCouponNum;
    private RelativeLayout rl_myOrder;
    /**
     * Order-status grid; its items live in dataTwo and their badge numbers are set by getUserNum.
     */
    private MyGridView mGridView_two;
    private MyGridView mGridView_there;
    /**
     * Shop-status code copied from the user, set in initView and again in getUserData; the
     * ll_goShop handler reads it to choose between MyShopActivity, OpenResultActivity and the
     * open-shop popup.
     */
    private String type;
    /**
     * Order-status items in a fixed order: indices 0 to 4 are pending payment, pending shipment,
     * pending receipt, review and refund/after-sale. getUserNum writes counts by these indices, so
     * reordering or inserting items shifts every badge.
     */
    private ArrayList<ImgBean> dataTwo;
    private PersonGridViewAdapter mAdapter;
    /**
     * Service items; index 1 must stay the share entry because getUserNum writes the share count
     * into dataThere.get(1).
     */
    private  ArrayList<ImgBean> dataThere;
    private PersonGridViewAdapter mAdapterThere;
    private View viewlayout;
    /**
     * Created once in initView and used to load the portrait into the avatar in both header fills.
     */
    private GlideLoadUtils glideLoadUtils;
    /**
     * Inflates fragment_me, finds each view and attaches its listener, builds both grids from
     * hard-coded ImgBean lists, and finally fills the header from the current user. No request is
     * made here; live data arrives later through onResume.
     */
    @Override
    public View initView() {
        View v = View.inflate(mActivity, R.layout.fragment_me,null);
        glideLoadUtils = new GlideLoadUtils();
        viewlayout = v.findViewById(R.id.view);

        // Setting a listener makes this view clickable, so taps on it are consumed here and do
        // nothing instead of reaching views behind it.
        viewlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //头像
        mCircleImageView = (CircleImageView) v.findViewById(R.id.mCircleImageView);
        // Avatar tap: with a user and a non-null token it opens PersonDataActivity, otherwise
        // LoginActivity. Only whether the token is null is checked, not what it contains.
        mCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null) {
                    if (user.getToken()!=null) {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, PersonDataActivity.class);
                        mActivity.startActivity(intent);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }

                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        });
        tv_login = (TextView) v.findViewById(R.id.tv_login);
        // Same routing as the avatar, so tapping the name text behaves exactly like tapping the
        // picture.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null) {
                    if (user.getToken()!=null) {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, PersonDataActivity.class);
                        mActivity.startActivity(intent);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }

                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        ll_goShop = (LinearLayout) v.findViewById(R.id.ll_goShop);
        tv_goShop = (TextView) v.findViewById(R.id.tv_goShop);
        // Shop entry: after the login gate, type "1" or "2" opens MyShopActivity, "3" through "6"
        // open OpenResultActivity, and any other value, null included, shows the open-shop popup
        // from InitPopWindow. The "1"/"2" test is the same one that picks the label "进入店铺" over
        // "开通店铺" at the end of initView.
        ll_goShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null) {
                    if (user.getToken()!=null) {
                        if ("1".equals(type) || "2".equals(type)) {
                            Intent intent=new Intent();
                            intent.setClass(mActivity, MyShopActivity.class);
                            startActivity(intent);
                        } else if ("3".equals(type) || "4".equals(type) || "5".equals(type) || "6".equals(type)) {
                            Intent intent=new Intent();
                            intent.setClass(mActivity, OpenResultActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            InitPopWindow.initPopOpenShopWindow(mActivity);
                        }
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        });
        ll_favorites = (LinearLayout) v.findViewById(R.id.ll_favorites);
        // The favorites, followed-stores and browsing-history tiles each open their list screen
        // behind the same two-step login gate.
        ll_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null) {
                    if (user.getToken()!=null) {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, MyFavoritesActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        ll_focusStores = (LinearLayout)v.findViewById(R.id.ll_focusStores);
        ll_focusStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null) {
                    if (user.getToken()!=null) {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, FocusStoresActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        ll_browsingHistory = (LinearLayout) v.findViewById(R.id.ll_browsingHistory);
        ll_browsingHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null) {
                    if (user.getToken()!=null) {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, MyBrowsingHistoryActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }

                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        ll_coupon = (LinearLayout) v.findViewById(R.id.ll_coupon);
        // The coupon tile has no list screen of its own; it opens the generic
        // PleaseLookForwardActivity and passes the title, an image resource and two lines of text
        // for it to show, so the empty-state wording is set in these extras.
        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null) {
                    if (user.getToken()!=null) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, PleaseLookForwardActivity.class);
                        intent.putExtra("title","优惠券");
                        intent.putExtra("img",R.mipmap.address_default);
                        intent.putExtra("top", "还没有发放任何优惠券哦~");
                        intent.putExtra("bottom", "快去逛逛吧");
                        startActivity(intent);
                    } else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        //数量
        tvFavoritesNum = (TextView) v.findViewById(R.id.tv_favorites_num);
        tvFocusStoresNum = (TextView) v.findViewById(R.id.tv_focusStores_num);
        tvBrowsingHistoryNum = (TextView) v.findViewById(R.id.tv_browsingHistory_num);
        tvCouponNum = (TextView) v.findViewById(R.id.tv_coupon_num);


        //我的订单
        rl_myOrder = (RelativeLayout) v.findViewById(R.id.rl_myOrder);
        // Opens the full order list with orderType "1"; this entry does not go through the login
        // gate.
        rl_myOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, MyOrderActivity.class);
                intent.putExtra("orderType","1");
                startActivity(intent);
            }
        });
        //gridView
        mGridView_two = (MyGridView) v.findViewById(R.id.mGridView_two);
        mGridView_there = (MyGridView) v.findViewById(R.id.mGridView_there);
        //我的订单
        dataTwo = new ArrayList<>();
        ImgBean bean1 = new ImgBean();
        bean1.setFilename("待付款");
        bean1.setIntUrl(R.mipmap.paid);
        ImgBean bean2 = new ImgBean();
        bean2.setFilename("待发货");
        bean2.setIntUrl(R.mipmap.delivered);
        ImgBean bean3 = new ImgBean();
        bean3.setFilename("待收货");
        bean3.setIntUrl(R.mipmap.received);
        ImgBean bean4 = new ImgBean();
        bean4.setFilename("评价");
        bean4.setIntUrl(R.mipmap.evaluate);
        ImgBean bean5 = new ImgBean();
        bean5.setFilename("退款/售后");
        bean5.setIntUrl(R.mipmap.delivered);
        // Adding in this order puts 待付款 at index 0 and 退款/售后 at index 4, matching the setNum calls
        // in getUserNum.
        dataTwo.add(bean1);
        dataTwo.add(bean2);
        dataTwo.add(bean3);
        dataTwo.add(bean4);
        dataTwo.add(bean5);

        mAdapter = new PersonGridViewAdapter(mActivity,dataTwo,"3");
        mGridView_two.setAdapter(mAdapter);
        // Item taps arrive through the adapter's own OnItemClickListener with the tapped position,
        // not through a listener on the grid.
        mAdapter.setOnItemClickListener(new PersonGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dispatch goes by the item's label, not its position, so each label tested below
                // must match the text set on the ImgBean exactly; a label matching none of the
                // branches does nothing.
                String name = dataTwo.get(position).getFilename();
                if (user!=null) {
                    if (user.getToken()!=null) {
                        // Status to orderType: 待付款 "2", 待发货 "3", 待收货 "4", 评价 "5", while "1" is
                        // used by the all-orders row above.
                        if ("待发货".equals(name)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MyOrderActivity.class);
                            intent.putExtra("orderType","3");
                            mActivity.startActivity(intent);
                        } else if ("待付款".equals(name)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MyOrderActivity.class);
                            intent.putExtra("orderType","2");
                            mActivity.startActivity(intent);
                        } else if ("待收货".equals(name)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MyOrderActivity.class);
                            intent.putExtra("orderType","4");
                            mActivity.startActivity(intent);
                        } else if ("评价".equals(name)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MyOrderActivity.class);
                            intent.putExtra("orderType","5");
                            mActivity.startActivity(intent);
                        } else if ("退款/售后".equals(name)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, RefundAfterSaleActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        //：我的店铺、去分享、邀请好友、收货地址、联系我们、设置、关于凑数
        dataThere = new ArrayList<>();
        ImgBean bean6 = new ImgBean();
        bean6.setFilename("我的店铺");
        bean6.setIntUrl(R.mipmap.my_shop);
        ImgBean bean7 = new ImgBean();
        bean7.setFilename("去分享");
        bean7.setIntUrl(R.mipmap.go_share);
        ImgBean bean8 = new ImgBean();
        bean8.setFilename("邀请好友");
        bean8.setIntUrl(R.mipmap.invite_friends);
        ImgBean bean9 = new ImgBean();
        bean9.setFilename("收货地址");
        bean9.setIntUrl(R.mipmap.shipping_address);
        ImgBean bean10 = new ImgBean();
        bean10.setFilename("联系我们");
        bean10.setIntUrl(R.mipmap.contact_us);
        ImgBean bean11 = new ImgBean();
        bean11.setFilename("设置");
        bean11.setIntUrl(R.mipmap.setting);
        ImgBean bean12 = new ImgBean();
        bean12.setFilename("关于凑数");
        bean12.setIntUrl(R.mipmap.about_coushu);

        // After these adds, index 1 is 去分享, the slot getUserNum fills with the share count.
        dataThere.add(bean6);
        dataThere.add(bean7);
        dataThere.add(bean8);
        dataThere.add(bean9);
        dataThere.add(bean10);
        dataThere.add(bean11);
        dataThere.add(bean12);


        mAdapterThere = new PersonGridViewAdapter(mActivity,dataThere,"4");
        mGridView_there.setAdapter(mAdapterThere);
        mAdapterThere.setOnItemClickListener(new PersonGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // As in the order grid, items are matched by label, so each text here must equal
                // the one set on its ImgBean.
                String name = dataThere.get(position).getFilename();

                // Contact us and about open without any login check; every other service item
                // passes the login gate first.
                if ("联系我们".equals(name)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ContactUsActivity.class);
                    mActivity.startActivity(intent);
                } else if ("关于凑数".equals(name)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, AboutCouShuActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    if (user!=null) {
                        if (user.getToken()!=null) {
                            if ("我的店铺".equals(name)) {
                                if (user!=null) {
                                    if (user.getToken()!=null) {
                                        // Reads the type straight from user here rather than from
                                        // the type field, then applies the same three-way split as
                                        // the shop entry in the header.
                                        String type = user.getType();
                                        if ("1".equals(type) || "2".equals(type)) {
                                            Intent intent=new Intent();
                                            intent.setClass(mActivity, MyShopActivity.class);
                                            mActivity.startActivity(intent);
                                        } else if ("3".equals(type) || "4".equals(type) || "5".equals(type) || "6".equals(type)) {
                                            Intent intent=new Intent();
                                            intent.setClass(mActivity, OpenResultActivity.class);
                                            mActivity.startActivity(intent);
                                        } else {
                                            InitPopWindow.initPopOpenShopWindow(mActivity);
                                        }
                                    }else {
                                        Intent intent=new Intent();
                                        intent.setClass(mActivity, LoginActivity.class);
                                        mActivity.startActivity(intent);
                                    }
                                }else {
                                    Intent intent=new Intent();
                                    intent.setClass(mActivity, LoginActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            } else if ("去分享".equals(name)) {
                                Intent intent=new Intent();
                                intent.setClass(mActivity, GoShareActivity.class);
                                mActivity.startActivity(intent);
                            } else if ("收货地址".equals(name)) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MyAddressActivity.class);
                                intent.putExtra("type","me");
                                mActivity.startActivity(intent);
                            } else if ("设置".equals(name)) {
                                Intent intent=new Intent();
                                intent.setClass(mActivity, SettingActivity.class);
                                mActivity.startActivity(intent);
                            } else if ("邀请好友".equals(name)) {
                                Intent intent=new Intent();
                                intent.setClass(mActivity, InviteFriendsActivity.class);
                                mActivity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, LoginActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }
                }

            }
        });


        //设置数据
        if (user!=null) {
            if (user.getToken()!=null) {
                // Initial header fill from the user held at build time: copies the type for the
                // shop handler and shows the nickname when checkString accepts it.
                type = user.getType();

                if(StringUtils.checkString(user.getNickname())){
                    tv_login.setText(user.getNickname());
                }else {
                    // This branch shows the phone unmasked; getUserData replaces it with the
                    // masked form once its response arrives.
                    tv_login.setText(user.getPhone());
                }
                // Loads the portrait URL into the round avatar, passing user_headphotodefault
                // along with it.
                glideLoadUtils.glideLoad(mActivity, user.getPortrait(), mCircleImageView, R.mipmap.user_headphotodefault);
                // Only "1" and "2" get the enter-shop label; every other case, including no user
                // or a null token, shows the open-shop label.
                if ("1".equals(type)||"2".equals(type)) {
                    tv_goShop.setText("进入店铺");
                }else {
                    tv_goShop.setText("开通店铺");
                }
            }else {
                tv_goShop.setText("开通店铺");
            }
        }else {
            tv_goShop.setText("开通店铺");
        }
        return v;
    }



    /**
     * Runs each time the fragment comes back to the foreground, so logging in, logging out or
     * editing data in another activity is picked up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rereads the user saved under key "userData" in the "data" preferences file, so the login
        // gates in the click handlers see the saved state before any reply arrives; a null result
        // leaves every gated entry pointing at LoginActivity.
        user = (AppUser) new SharedPreferencesUtils(mActivity, "data").getBean(mActivity, "userData");
        // getUserData refreshes the header and the user and type fields; getUserNum refreshes the
        // counter tiles and grid badges.
        getUserData();
        getUserNum();
    }

    //获取用户信息
    public void getUserData(){
        // The callback copies the user and its type into the fields the click handlers read, then
        // updates the name, avatar and shop label.
        MyJsonParseUtils.getUserData(mActivity, new MyJsonParseUtils.MyUserDataCallback() {
            @Override
            public void onMyResponse(Object response) {
                // The response is cast to AppUser, so this callback relies on getUserData
                // delivering that type.
                AppUser appUser = (AppUser) response;
                user = appUser;
                type = appUser.getType();
                String nickname = appUser.getNickname();
                if(StringUtils.checkString(nickname)){
                    tv_login.setText(nickname);
                }else {
                    // Masks the middle of the phone: the first three characters, four asterisks,
                    // then everything from index 7 on, so "12345678901" becomes "123****8901". The
                    // phone needs at least seven characters for substring(7).
                    String phone = appUser.getPhone().substring(0, 3) + "****" + appUser.getPhone().substring(7, appUser.getPhone().length());
                    tv_login.setText(phone);
                }
                glideLoadUtils.glideLoad(mActivity, appUser.getPortrait(), mCircleImageView,R.mipmap.user_headphotodefault);
                // Same label rule as in initView, now using the freshly received type.
                if ("1".equals(type)||"2".equals(type)) {
                    tv_goShop.setText("进入店铺");
                }else {
                    tv_goShop.setText("开通店铺");
                }
            }
        });
    }
    //获取个人订单、收藏、关注、浏览等数量的接口
    public void getUserNum(){
        // Reads its own copy of the user from preferences into a local that shadows the field, so
        // the token sent is the one saved on disk rather than any user set by getUserData's
        // callback.
        AppUser user = (AppUser) new SharedPreferencesUtils(mActivity, "data").
                getBean(mActivity, "userData");
        // Without a saved user or with a null token no request is made and the counters keep their
        // previous values.
        if (user!=null) {
            if (user.getToken()!=null) {
                String token = user.getToken();
                HashMap<String,String> param = new HashMap<>();
                param.put("token",token);
                // TypeToken captures the generic RemoteReturnData<MeCountBean> type, which a plain
                // class literal cannot express, so the parser can build the nested bean.
                Type type = new TypeToken<RemoteReturnData<MeCountBean>>(){}.getType();
                // Sends the token as the only parameter to the counts endpoint; on success the
                // MeCountBean carries every number this screen shows in its tiles and badges.
                MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getcounts, param, mActivity, type, new MyJsonParseUtils.MyOkHttpCallback<MeCountBean>() {
                    @Override
                    public void onMyResponse(MeCountBean response) {
                        //喜欢数量
                        tvFavoritesNum.setText(response.getCollectionCounts());
                        //关注店铺
                        tvFocusStoresNum.setText(response.getFollowCounts());
                        //浏览记录
                        tvBrowsingHistoryNum.setText(response.getBrowsingHistoryCounts());
                        //优惠券
                        tvCouponNum.setText(response.getCouponCounts());
                        //我的订单
                        dataTwo.get(0).setNum(response.getToBePaid());
                        // Counts go to fixed indices: 1 pending shipment, 2 pending receipt, 3
                        // review, 4 refund, with index 0 taking the pending-payment count just
                        // above.
                        dataTwo.get(1).setNum(response.getToBeDeliveredCounts());
                        dataTwo.get(2).setNum(response.getToBeReceivedCounts());
                        dataTwo.get(3).setNum(response.getToBeEvaluateCounts());
                        dataTwo.get(4).setNum(response.getRefundCounts());
                        // Index 1 of dataThere is the share entry, so its badge shows the share
                        // count.
                        dataThere.get(1).setNum(response.getToShareCount());
                        // The numbers were changed in place on the ImgBean objects both lists
                        // hold; notifying each adapter makes its grid redraw with them.
                        mAdapter.notifyDataSetChanged();
                        mAdapterThere.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(String response) {
                        // A failed request shows the returned message as a short toast and leaves
                        // the counters and badges as they were.
                        ToastUtil.showShort(mActivity,response);
                    }
                });
            }
        }

    }

    //由网址（接口）获取图片
    public void getImgForWeb(final String type, final MyGridView mGridView){
        // Loads the images for the given type and replaces mGridView's adapter with a new
        // PersonGridViewAdapter built from the result, passing the same type to the adapter.
        MyJsonParseUtils.getImgForWeb(mActivity, type, new MyJsonParseUtils.MyImgCallback() {
            @Override
            public void onMyResponse(Object response) {
                // The result is used as a raw ArrayList, and this new adapter gets no item click
                // listener, unlike the two grids set up in initView.
                PersonGridViewAdapter adapter = new PersonGridViewAdapter(mActivity,(ArrayList)response,type);
                mGridView.setAdapter(adapter);
            }
        });
    }

}
