/*
 * Builds and shows the app's modal UI as static helpers that each take the calling Activity:
 * centred Dialogs for opening a shop, a review notice, an image preview, payment success and
 * confirmation tips; bottom-anchored PopupWindows for sharing, choosing a photo source and
 * choosing between two options; and library wheel pickers for dates, single values and
 * province/city/district. Each helper inflates its layout, wires listeners that dismiss the
 * window, start an activity, call showShare or report back through a nested callback interface,
 * and then shows it. The three PopupWindow helpers share one pattern: dim the activity window with
 * backgroundAlpha(0.8f), close on a tap above the pop_layout view, and restore alpha 1 in the
 * dismiss listener. The only shared state is the three static share strings that showShare reads.
 */
package com.example.makeupproject.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.shop.OpenShopActivity;
import com.example.makeupproject.adapter.PayShareGridViewAdapter;
import com.example.makeupproject.bean.ShareBean;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.granter.PermissionListener;
import com.example.makeupproject.utils.granter.PermissionsUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 用户初始化常用的PopWindow界面（举例：打开选择图片的弹窗等）
 */

public class InitPopWindow {
    /**
     * 初始化开店弹窗
     *
     * @param mActivity
     */
    public static void initPopOpenShopWindow(final Activity mActivity) {
        // Keeps the soft keyboard hidden while the dialog is up; the mode is set on the activity's
        // own window, not the dialog's, so it stays in force after the dialog closes.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Dialog dialog = new Dialog(mActivity, R.style.load_dialog);
        // Inflated with a null parent, so the layout's root takes its size from the dialog window
        // rather than from any container.
        View view1 = View.inflate(mActivity, R.layout.open_shop_dialog, null);
        dialog.setContentView(view1);

        // Both shop-type rows start the same OpenShopActivity; only the "type" extra differs
        // ("person" here, "qiye" below), and that extra is the only thing that tells the two
        // launches apart.
        LinearLayout ll_person = (LinearLayout) view1.findViewById(R.id.ll_op_shop_person);
        ll_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, OpenShopActivity.class);
                intent.putExtra("type", "person");
                mActivity.startActivity(intent);
                // The dialog is dismissed after startActivity, but the calling activity is not
                // finished, so pressing back in the opened screen returns to it.
                dialog.dismiss();
            }
        });

        LinearLayout ll_qiye = (LinearLayout) view1.findViewById(R.id.ll_op_shop_qiye);
        ll_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, OpenShopActivity.class);
                intent.putExtra("type", "qiye");
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });

        // The close icon only dismisses the dialog; no activity is started.
        ImageView iv_cancel = (ImageView) view1.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 初始化审核弹窗
     *
     * @param mActivity
     */
    public static void initPopShopReviewWindow(final Activity mActivity) {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Like the other dialogs here, it must be called on the main thread.
        final Dialog dialog = new Dialog(mActivity, R.style.load_dialog);
        View view1 = View.inflate(mActivity, R.layout.shop_review_dialog, null);
        dialog.setContentView(view1);

        // The single button both closes the dialog and ends the calling activity, so nothing of
        // that screen is left after it is pressed.
        Button btn = (Button) view1.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first removes the dialog's window before its owning activity
                // finishes, so the window does not outlive the activity.
                dialog.dismiss();
                mActivity.finish();
            }
        });

        dialog.show();
    }

    /**
     * 初始化查看大图弹窗
     *
     * @param mActivity
     */
    public static void initViewExamplesPopWindow(final Activity mActivity, int imgUrl, int width, int height) {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Dialog dialog = new Dialog(mActivity, R.style.load_dialog);
        View view1 = View.inflate(mActivity, R.layout.view_examples_dialog, null);
        dialog.setContentView(view1);
        dialog.setCanceledOnTouchOutside(true); // 点击外部取消

        //存放图片的 IamgeView
        ImageView iv_img = (ImageView) view1.findViewById(R.id.iv_img);
        // The image is shown at twice the passed width and height, in pixels: for width 150 and
        // height 100 the ImageView becomes 300 by 200. These are LinearLayout params, so the
        // ImageView's parent in view_examples_dialog has to be a LinearLayout for them to apply.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width*2, height*2);
        //设置 IamgeView 的对齐方式
        layout.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        iv_img.setLayoutParams(layout);
        // imgUrl is an int resource id applied as the background, so the drawable is stretched to
        // fill the doubled box instead of keeping its own aspect ratio.
        iv_img.setBackgroundResource(imgUrl);

        dialog.show();
    }

    /**
     * 初始化支付成功弹窗
     *
     * @param mActivity
     */
    public static void initViewPaySuccessPopWindow(final Activity mActivity, String imgUrl, final String shareUrl) {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Dialog dialog = new Dialog(mActivity, R.style.load_dialog);
        View view1 = View.inflate(mActivity, R.layout.view_pay_success_dialog, null);
        dialog.setContentView(view1);
        dialog.setCanceledOnTouchOutside(true); // 点击外部取消

        // The imgUrl argument is not loaded as an image here; it is written as plain text into
        // tv_num.
        TextView tv_num = (TextView) view1.findViewById(R.id.tv_num);
        tv_num.setText(imgUrl);

        // 分享方式GridView
        MyGridView mGridView_paySuccess = (MyGridView) view1.findViewById(R.id.mGridView_paySuccess);
        // Five fixed share targets; their order here is the grid order, and clickPos maps a tapped
        // position back through this same list to the bean's id.
        final ArrayList<ShareBean> list = new ArrayList<>();

        ShareBean bean1 = new ShareBean();
        bean1.setId("wx");
        bean1.setName("微信");
        bean1.setImg(R.mipmap.wechat);

        ShareBean bean2 = new ShareBean();
        bean2.setId("qq");
        bean2.setName("QQ");
        bean2.setImg(R.mipmap.qq);

        ShareBean bean3 = new ShareBean();
        bean3.setId("wb");
        bean3.setName("微博");
        bean3.setImg(R.mipmap.weibo);

        ShareBean bean4 = new ShareBean();
        bean4.setId("wxp");
        bean4.setName("朋友圈");
        bean4.setImg(R.mipmap.wechatmoments);

        ShareBean bean5 = new ShareBean();
        bean5.setId("qqzone");
        bean5.setName("QQ空间");
        bean5.setImg(R.mipmap.qqzone);

        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);

        final PayShareGridViewAdapter adapter = new PayShareGridViewAdapter(mActivity, list, "");
        mGridView_paySuccess.setAdapter(adapter);

        // A tap opens the share UI for that platform with the edit page enabled; the dialog stays
        // open, so the user can share again or close it with iv_cancel.
        adapter.setCheckInterface(new PayShareGridViewAdapter.CheckInterface() {
            @Override
            public void clickPos(int pos) {
                // Dispatch is on the bean id, not the position, so reordering the list above does
                // not change which platform an id opens; an id with no branch does nothing.
                String s = list.get(pos).getId();
                if ("wx".equals(s)) {
                    showShare(mActivity, Wechat.NAME, true, shareUrl);
                } else if ("qq".equals(s)) {
                    showShare(mActivity, QQ.NAME, true, shareUrl);
                } else if ("wb".equals(s)) {
                    showShare(mActivity, SinaWeibo.NAME, true, shareUrl);
                } else if ("wxp".equals(s)) {
                    showShare(mActivity, WechatMoments.NAME, true, shareUrl);
                } else if ("qqzone".equals(s)) {
                    showShare(mActivity, QZone.NAME, true, shareUrl);
                }
            }
        });

        ImageView iv_cancel = (ImageView) view1.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //视图的弹窗（pop）
    private static String shareTitle = "来凑数"; //分享标题
    /**
     * Together with shareTitle, these are the title, body text and image used by every call to
     * showShare; they are static and not final, so assigning any of them changes every share made
     * afterwards in the process.
     */
    private static String sharedescribe = "邀请好友，免费来凑数"; //分享描述
    private static String shareimageurl = "https://images.example/icons/logo.jpg"; //分享ico路径
    /**
     * Bottom-sheet version of the share chooser: the same five targets as the payment dialog, but
     * shown in a PopupWindow that dims the screen and closes itself once a target is tapped.
     */
    public static void initViewSharePopWindow(final Activity mActivity, String inviteState, final String shareUrl) {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.select_share_pop, null);

        // Constructed focusable with full width and wrapped height; width and height are set again
        // below, before the popup is shown.
        final PopupWindow photoPhotoMenuWindow =
                new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //PopupWindow不能响应返回键或使用menu键关闭解决办法
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
        photoPhotoMenuWindow.setContentView(view);
        //宽高设置需在show之前，否则会出现宽高为0的情况。
        photoPhotoMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        photoPhotoMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //焦点设置为true，不能和setOutsideTouchable 同时使用
        photoPhotoMenuWindow.setFocusable(true);

        //动画
        photoPhotoMenuWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        View rootview = inflater.inflate(R.layout.activity_main, null);
        // Gravity.BOTTOM with zero offsets pins the sheet to the bottom edge, and the MATCH_PARENT
        // width makes it span the screen; the animation style set just before applies to this
        // show.
        photoPhotoMenuWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

        //响应返回键必须的步骤
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Every touch on the popup's root is consumed (returns true), and a finger lifted above
        // the top edge of pop_layout closes it. Example: with pop_layout's top at 400 px inside
        // the root, lifting at y 150 dismisses, lifting at y 520 does not. Both values are in the
        // root view's coordinates, since getY is relative to the view the listener is attached to.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        photoPhotoMenuWindow.dismiss();
                    }
                }
                return true;
            }
        });

        //背景变暗
        backgroundAlpha(0.8f, mActivity);
        // Dimming is undone only here, so every way of closing the popup (back key, tap above the
        // content, cancel or a picked target) restores full opacity.
        photoPhotoMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f, mActivity);
            }
        });

        //自己写的控件用到的View
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        // Only the heading text depends on inviteState: "0" gives "分享至", any other value,
        // including null, gives the invite prompt; tv_left and tv_num are hidden in both branches.
        if ("0".equals(inviteState)) {
            tv_left.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tv_right.setText("分享至");
        } else {
            tv_left.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tv_right.setText("赶快邀请好友来凑单吧！");
        }

        // 分享方式GridView
        MyGridView mGridView_paySuccess = (MyGridView) view.findViewById(R.id.mGridView_paySuccess);
        final ArrayList<ShareBean> list = new ArrayList<>();

        ShareBean bean1 = new ShareBean();
        bean1.setId("wx");
        bean1.setName("微信");
        bean1.setImg(R.mipmap.wechat);

        ShareBean bean2 = new ShareBean();
        bean2.setId("qq");
        bean2.setName("QQ");
        bean2.setImg(R.mipmap.qq);

        ShareBean bean3 = new ShareBean();
        bean3.setId("wb");
        bean3.setName("微博");
        bean3.setImg(R.mipmap.weibo);

        ShareBean bean4 = new ShareBean();
        bean4.setId("wxp");
        bean4.setName("朋友圈");
        bean4.setImg(R.mipmap.wechatmoments);

        ShareBean bean5 = new ShareBean();
        bean5.setId("qqzone");
        bean5.setName("QQ空间");
        bean5.setImg(R.mipmap.qqzone);

        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);

        final PayShareGridViewAdapter adapter = new PayShareGridViewAdapter(mActivity, list, "");
        mGridView_paySuccess.setAdapter(adapter);

        // Same id dispatch as the payment dialog, with the same five ids.
        adapter.setCheckInterface(new PayShareGridViewAdapter.CheckInterface() {
            @Override
            public void clickPos(int pos) {
                String s = list.get(pos).getId();
                if ("wx".equals(s)) {
                    showShare(mActivity, Wechat.NAME, true, shareUrl);
                } else if ("qq".equals(s)) {
                    showShare(mActivity, QQ.NAME, true, shareUrl);
                } else if ("wb".equals(s)) {
                    showShare(mActivity, SinaWeibo.NAME, true, shareUrl);
                } else if ("wxp".equals(s)) {
                    showShare(mActivity, WechatMoments.NAME, true, shareUrl);
                } else if ("qqzone".equals(s)) {
                    showShare(mActivity, QZone.NAME, true, shareUrl);
                }
                // Unlike the payment dialog, the popup is dismissed after any tap, even one whose
                // id matches no branch; showShare is called first, so the share UI opens as the
                // sheet closes.
                photoPhotoMenuWindow.dismiss();
            }
        });

        // Cancel only dismisses; the dismiss listener then restores the window alpha.
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                photoPhotoMenuWindow.dismiss();
            }
        });
    }

    /**
     * 分享
     * @param context  上下文
     * @param platformToShare 指定直接分享平台名称，一旦设置了平台，就不会弹出编辑页面了，
     *                        如果不需要分享到指定平台，则直接传null，Wechat.NAME（微信）；TencentWeibo.NAME（腾讯微博）；
     *                        SinaWeibo.NAME（新浪微博）；QZone.NAME（QQ空间）和QQ.NAME（QQ好友））
     * @param showContentEditPage 是否显示分享的编辑页面
     * @param shareUrl      跳转连接
     */
    public static void showShare(final Context context, String platformToShare, boolean showContentEditPage, String shareUrl) {
        // Builds a one-shot share request; all content comes from the static share fields plus
        // shareUrl, and nothing happens until oks.show at the end.
        OnekeyShare oks = new OnekeyShare();
        // Silent mode is the inverse of showContentEditPage: passing true, as every call in this
        // class does, keeps the edit page; false shares without it.
        oks.setSilent(!showContentEditPage);

        //指定直接分享平台名称，一旦设置了平台，就不会弹出编辑页面了
        if (platformToShare != null){
            oks.setPlatform(platformToShare);
        }
        // Each outcome logs under the same tag and shows a short toast through the context passed
        // in, so that context is used again when the share finishes, not only when it starts.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                platform.getName();
                Log.d("OnlineResultActivity", "onComplete ----> "+" 分享成功");
                Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
                platform.isClientValid();
            }

            @Override
            public void onError(Platform platform, int i,final Throwable throwable) {
                Log.d("OnlineResultActivity", "onError ----> "+" 分享失败"+throwable.getStackTrace().toString());
                Log.d("OnlineResultActivity", "onError ----> "+" 分享失败"+throwable.getMessage());
                Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
                // 打印日志方法，获取详细错误信息
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("OnlineResultActivity", "onCancel ----> "+" 分享取消");
                Toast.makeText(context,"分享已取消",Toast.LENGTH_SHORT).show();
            }
        });
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 在自动授权时禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // Title, text and image come from the static fields; shareUrl is used for the title link,
        // the main link and the site link alike, so one address drives every clickable target in
        // the share.
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(sharedescribe);                  //文本
        oks.setImageUrl(shareimageurl);
        oks.setUrl(shareUrl);
        oks.setSite("来凑数");  //发布分享的网站名称
        oks.setSiteUrl(shareUrl);         //发布分享网站地址
        oks.setVenueName("来凑数");

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 初始化自定义格式的选择日期的弹窗
     *
     * @param activity 上下文
     * @param timeFormat 时间格式
     * @param startYear 选择的起始年
     * @param startMonth 选择的起始月
     * @param startDay 选择的起始日
     * @param endYear 选择的截至年
     * @param endMonth 选择的截至月
     * @param endDay 选择的截至日
     * @param isYear 是否显示年相关的滚轮
     * @param isMonth 是否显示月相关的滚轮
     * @param isDay 是否显示日相关的滚轮
     * @param isHour 是否显示时相关的滚轮
     * @param isMin 是否显示分相关的滚轮
     * @param isSecond 是否显示秒相关的滚轮
     *  @param myTimeDataCallback 回调接口（选择后触发的操作）
     */
    public static void initTimePicker(final Activity activity, final String timeFormat,
                                      int startYear, int startMonth, int startDay,
                                      int endYear, int endMonth, int endDay,
                                      boolean isYear, boolean isMonth, boolean isDay,
                                      boolean isHour, boolean isMin, boolean isSecond,
                                      final MyTimeDataCallback myTimeDataCallback) {
        // The picker opens on the current date and time; the range bounds also start from the
        // current moment with only year, month and day replaced, so their hour, minute and second
        // are those of the call.
        Calendar selectedDate = Calendar.getInstance(); // 默认显示的日期
        Calendar startDate = Calendar.getInstance(); // 起始日期
        // Calendar months are zero-based: startMonth 0 with startDay 1 means 1 January, and under
        // the default lenient Calendar a month of 12 rolls over into January of the next year.
        startDate.set(startYear, startMonth, startDay);
        Calendar endDate = Calendar.getInstance(); // 终止日期
        // The end bound is built the same way, so the last selectable moment on endDay is the time
        // of day at which this method ran.
        endDate.set(endYear, endMonth, endDay);

        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern is parsed on each confirm, so an invalid timeFormat throws when the
                // user presses the submit button rather than when the picker is built. Example:
                // with "yyyy-MM-dd" and a pick of 5 March 2021 the callback receives "2021-03-05";
                // the formatter uses the default locale.
                SimpleDateFormat format = new SimpleDateFormat(timeFormat);
                //按指定格式返回选择的时间
                myTimeDataCallback.onMyResponse(format.format(date));
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{isYear, isMonth, isDay, isHour, isMin, isSecond})
                .setLabel("年  ", "月  ", "日  ", "时  ", "分  ", "秒  ")
                .isCenterLabel(true) //设置是否显示标签，如果为true则在滚轮的右边显示label ,false则每项item全部都带有label
                .setBgColor(activity.getResources().getColor(R.color.white)) //弹窗背景色
                .setTitleText("请选择时间")
                .setTitleSize(18) // 标题字体大小
                .setTitleColor(activity.getResources().getColor(R.color.black))
                .setTitleBgColor(activity.getResources().getColor(R.color.white))
                .setCancelText("取消")
                .setCancelColor(activity.getResources().getColor(R.color.black))
                .setSubmitText("确定")
                .setSubmitColor(activity.getResources().getColor(R.color.blue1))
                .setDividerColor(activity.getResources().getColor(R.color.white)) //设置分割线的颜色
                .setDividerType(WheelView.DividerType.FILL)//设置分割线的类型
                .setTextColorCenter(activity.getResources().getColor(R.color.black)) //设置选中项的字体颜色
                .setTextColorOut(activity.getResources().getColor(R.color.text2)) // 设置没被选中的字体颜色
                .setContentSize(20) //滚轮文字大小
                .setDate(selectedDate) //默认选中的时间
                .setRangDate(startDate, endDate) //设置可选择的时间范围
                .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerview将会添加到这个ViewGroup中
                .build();

        pvTime.show();
    }


    /**
     * 初始化选择照片的弹窗
     *
     * @param mActivity
     */
    public static void initPhotoPopupWindow(final Activity mActivity, EditText editText) {
        // editText is optional; when given, the keyboard opened for it is closed through its
        // window token before the popup appears, and null skips this step.
        if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText
                    .getWindowToken(), 0);
        }

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Same bottom-sheet setup as the share popup, with the photo-source layout as content.
        final View popupWindowView = inflater.inflate(R.layout.select_photo_type, null);
        // 定义弹窗的对象
        final PopupWindow photoPhotoMenuWindow =
                new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //PopupWindow不能响应返回键或使用menu键关闭解决办法
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        photoPhotoMenuWindow.setContentView(popupWindowView);

        //宽高设置需在show之前，否则会出现宽高为0的情况。
        photoPhotoMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        photoPhotoMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //焦点设置为true，不能和setOutsideTouchable 同时使用
        photoPhotoMenuWindow.setFocusable(true);

        //动画
        photoPhotoMenuWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        View rootview = inflater.inflate(R.layout.activity_main, null);
        photoPhotoMenuWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

        //响应返回键必须的步骤
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Same tap-above-content rule as the share popup: lifting a finger above pop_layout's top
        // dismisses, and every touch is consumed.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popupWindowView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        photoPhotoMenuWindow.dismiss();
                    }
                }
                return true;
            }
        });

        //背景变暗
        backgroundAlpha(0.8f, mActivity);
        // Restores the alpha that backgroundAlpha(0.8f) lowered above, whichever way the sheet
        // closes.
        photoPhotoMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f, mActivity);
            }
        });

        //自己写的控件用到的Java对象
        TextView tv_camera = (TextView) popupWindowView.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same pair of permissions, storage and camera, gates both the camera and the
                // album buttons. If both are already held, the intent starts at once; otherwise
                // the request runs and the same intent starts only from permissionGranted.
                if (PermissionsUtil.hasPermission(mActivity, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                )) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 1 marks a camera capture and 2 marks an album pick, so the
                    // activity's onActivityResult tells the two sources apart by these codes.
                    mActivity.startActivityForResult(intent, 1);
                    // The popup closes only once an intent has been started; it stays open while
                    // permission is still being requested.
                    photoPhotoMenuWindow.dismiss();
                } else {
                    PermissionsUtil.requestPermission(mActivity, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permission) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    mActivity.startActivityForResult(intent, 1);
                                    photoPhotoMenuWindow.dismiss();
                                }

                                @Override
                                public void permissionDenied(String[] permission) {
                                    // On denial only a toast is shown; the popup stays open so the
                                    // user can try again or cancel.
                                    ToastUtil.showShort(mActivity, "有必要权限未授权!");
                                }
                            },
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                }

            }

        });
        TextView tv_album = (TextView) popupWindowView.findViewById(R.id.tv_album);
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionsUtil.hasPermission(mActivity, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                )) {
                    // A fixed file name, output_image.jpg in the root of external storage, is
                    // built on every call and attached as EXTRA_OUTPUT to the pick intent.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "output_image.jpg"));
                    Intent  intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 2, distinct from the camera's 1, identifies the album result.
                    mActivity.startActivityForResult(intent, 2);
                    photoPhotoMenuWindow.dismiss();
                } else {
                    PermissionsUtil.requestPermission(mActivity, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permission) {
                                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                            "output_image.jpg"));
                                    Intent  intent = new Intent();
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    mActivity.startActivityForResult(intent, 2);
                                    photoPhotoMenuWindow.dismiss();
                                }

                                @Override
                                public void permissionDenied(String[] permission) {
                                    ToastUtil.showShort(mActivity, "有必要权限未授权!");
                                }
                            },
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                }

            }
        });
        // Cancel only dismisses; the dismiss listener restores the window alpha.
        final TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                photoPhotoMenuWindow.dismiss();
            }
        });
    }


    // 设置屏幕背景透明效果
    public static void backgroundAlpha(float bgAlpha, Activity mActivity) {
        // Alpha applies to the whole activity window, so 0.8 makes everything behind the popup 80
        // percent opaque and 1 restores it; the popups call this with 0.8 when shown and 1 when
        // dismissed.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**********************************单选Pop窗***********************************/
    /**
     * 初始化条件选择弹窗
     *
     * @param mActivity 上下文
     * @param items     选择项
     * @param title     标题
     * @param value     默认选中的值
     * @param textView  赋值的TextView控件
     */
    public static void initSinglePickerPopWindow(Activity mActivity, String[] items, String title, String value, final TextView textView) {
        // getDisplayLanguage names the language in the default locale's own language, so a Chinese
        // locale gives a name containing 中文, and any other locale makes isZh false.
        String language = Locale.getDefault().getDisplayLanguage();
        boolean isZh = language.contains("中文");

        SinglePicker<String> picker = new SinglePicker<>(mActivity, items);

        // Looping lets the wheel scroll from the last item straight back to the first.
        picker.setCanLoop(true);//不禁用循环
        //顶部标题栏
        picker.setTopBackgroundColor(Color.WHITE);
        picker.setTopHeight(42);
        picker.setTopLineColor(Color.parseColor("#EDEDED"));
        picker.setTopLineHeight(1);
        // The caller's title is kept only for Chinese locales; in any other locale it is replaced
        // with a fixed English prompt.
        String title_de = title;
        if (!isZh) {
            title_de = "Please pick";
        }
        picker.setTitleText(title_de);
        picker.setTitleTextColor(mActivity.getResources().getColor(R.color.black));
        picker.setTitleTextSize(14);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.black));
        picker.setCancelTextSize(14);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.blue1));
        picker.setSubmitTextSize(14);
        //中间文字
        picker.setSelectedTextColor(mActivity.getResources().getColor(R.color.black));
        picker.setUnSelectedTextColor(Color.parseColor("#EDEDED"));
        //中间文字上下两条线
        LineConfig config = new LineConfig();
        config.setColor(Color.WHITE);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((1.0f / 8.0f));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(Color.WHITE);
        // Preselects the first item equal to value; if value is null or matches nothing, no index
        // is set and the picker keeps its default selection. With items {"A","B","A"} and value
        // "A", index 0 is chosen and the loop stops.
        for (int i = 0; i < items.length; i++) {
            // 确定默认选中的条目索引
            if (items[i].equals(value)) {
                picker.setSelectedIndex(i);
                break;
            }
        }
        ///点击选择的数据
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, final String item) {
                // The picked text is written straight into the target TextView, and its colour is
                // set to black, replacing whatever colour it had before.
                textView.setText(item);
                textView.setTextColor(Color.parseColor("#000000"));
            }
        });
        picker.show();
    }


    /**
     * 地区弹窗
     */
    public static void initAddressPopupWindow(Activity activity, final TextView address, EditText editText, String province, String city, String district) {
        // Same optional keyboard hiding as the photo popup; a null editText skips it.
        if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText
                    .getWindowToken(), 0);
        }

        // The picker is initialised with the activity before it is configured and shown.
        CityPickerView cityPicker = new CityPickerView();
        cityPicker.init(activity);
        // PRO_CITY_DIS gives three wheels, each looping, with province, city and district as the
        // names selected when the picker opens; five items are visible per wheel.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择所在地区")
                .titleTextSize(18)
                .titleTextColor("#000000")
                .titleBackgroundColor("#ffffff")
                .confirTextColor("#348CFF")
                .confirmText("确认")
                .confirmTextSize(16)
                .cancelTextColor("#348CFF")
                .cancelText("取消")
                .cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(true)
                .visibleItemsCount(5)
                .province(province)
                .city(city)
                .district(district)
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .drawShadows(true)
                .setLineColor("#F3F3F3")
                .setLineHeigh(1)
                .setShowGAT(true)
                .build();
        //设置需要显示的类型
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins the three beans with "/" through string concatenation, so the text depends
                // on each bean's toString; for province A, city B and district C the TextView
                // reads A/B/C.
                address.setText(province + "/" + city + "/" + district);
            }

            // Cancelling leaves the address TextView unchanged.
            @Override
            public void onCancel() {

            }
        });
        //显示
        cityPicker.showCityPicker();
    }

    /**
     * 提示信息Pop
     *
     * @param activity
     * @param title    标题
     * @param message  信息
     */
    public static void initTipsPopWindow(final Activity activity, String title, String message, String tag, final MyTipsPopCallback myTipsPopCallback) {
        // Unlike most helpers here, this one does not change the activity's soft input mode.
        final Dialog dialog = new Dialog(activity, R.style.load_dialog);
        View view1 = View.inflate(activity, R.layout.tips_message_dialog, null);
        dialog.setContentView(view1);

        TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) view1.findViewById(R.id.tv_message);
        tv_title.setText(title);
        // With tag "phone" the message is shown after a prompt asking whether to dial it; any
        // other tag, including null, shows the message as given.
        if ("phone".equals(tag)) {
            tv_message.setText("您确定拨打："+message);
        } else {
            tv_message.setText(message);
        }

        TextView tv_cancel = (TextView) view1.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) view1.findViewById(R.id.tv_sure);

        // Cancel closes the dialog without calling the callback.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog is dismissed, so it still sees the dialog on
                // screen while it works.
                myTipsPopCallback.onMyTipsPopResponse();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 初始化自定义的选择弹窗（选择二者中的一个）
     *
     * @param mActivity
     */
    public static void initSelectPopupWindow(final Activity mActivity, String topText, String bottomText, final MySelectPopCallback mySelectPopCallback) {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Same bottom-sheet setup, touch rule and dimming as the photo popup, but with two
        // caller-labelled options.
        final View popupWindowView = inflater.inflate(R.layout.select_pop, null);
        // 定义弹窗的对象
        final PopupWindow photoPhotoMenuWindow =
                new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //PopupWindow不能响应返回键或使用menu键关闭解决办法
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        photoPhotoMenuWindow.setContentView(popupWindowView);

        //宽高设置需在show之前，否则会出现宽高为0的情况。
        photoPhotoMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        photoPhotoMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //焦点设置为true，不能和setOutsideTouchable 同时使用
        photoPhotoMenuWindow.setFocusable(true);

        //动画
        photoPhotoMenuWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        View rootview = inflater.inflate(R.layout.activity_main, null);
        photoPhotoMenuWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

        //响应返回键必须的步骤
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popupWindowView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        photoPhotoMenuWindow.dismiss();
                    }
                }
                return true;
            }
        });

        //背景变暗
        backgroundAlpha(0.8f, mActivity);
        photoPhotoMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f, mActivity);
            }
        });

        //自己写的控件用到的View
        TextView tv_top = (TextView) popupWindowView.findViewById(R.id.tv_top);
        // Neither option dismisses the popup itself; the PopupWindow is handed to the callback,
        // which decides when to close it. Only cancel, the back key and a tap above the content
        // close it from here.
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySelectPopCallback.onMySelectTopResponse(photoPhotoMenuWindow);
            }
        });

        TextView tv_bottom = (TextView) popupWindowView.findViewById(R.id.tv_bottom);
        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySelectPopCallback.onMySelectBottomResponse(photoPhotoMenuWindow);
            }
        });

        // The labels are set after the listeners; both are in place before the user can tap,
        // because the popup is already showing and taps are handled later on the UI thread.
        tv_top.setText(topText);
        tv_bottom.setText(bottomText);

        final TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                photoPhotoMenuWindow.dismiss();
            }
        });
    }


    // 回调接口
    public interface MyTimeDataCallback<T> {
        /**
         * Within this class only initTimePicker calls this, passing the formatted date String as
         * the argument.
         */
        void onMyResponse(T t);
    }

    // 回调接口
    public interface MyTipsPopCallback<T> {
        /**
         * Called with no arguments from the confirm view of initTipsPopWindow, just before that
         * dialog closes.
         */
        void onMyTipsPopResponse();
    }

    // 回调接口
    public interface MySelectPopCallback<T> {
        /**
         * Receives the open popup so the caller can dismiss it; tv_top's click calls this one.
         */
        void onMySelectTopResponse(PopupWindow selectPopWindow);

        /**
         * Called from tv_bottom's click with the same popup.
         */
        void onMySelectBottomResponse(PopupWindow selectPopWindow);
    }
}
