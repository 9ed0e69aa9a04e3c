/*
 * Shows the items of one order that still await a review, lets the user rate them, write text and
 * attach photos, then submits every review and marks the order as changed. getDataForWeb reads
 * orderId, which initData takes from the intent, and fills appEvaluateParamList. The adapter
 * callbacks write edits into that list by row index. A picked photo goes from onActivityResult
 * through setPhoto, which uploads it and adds the returned URL to the row recorded by photoClick.
 * saveval sends the whole list, and only on success does changeOrder run, dismiss the dialog and
 * close the screen.
 */
package com.example.makeupproject.activity.order;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.launchgoods.HttpProductImageAdapter;
import com.example.makeupproject.adapter.order.EvaluateOrderListViewAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.order.AppEvaluateParam;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateOrderActivity extends BaseActivity {
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private ListView mListView;
    private String orderId;
    private EvaluateOrderListViewAdapter mAdapter;
    /**
     * One entry per item awaiting a review; null until the fetch in getDataForWeb returns, and it
     * is the exact list that saveval serializes.
     */
    private ArrayList<AppEvaluateParam> appEvaluateParamList;
    /**
     * Created lazily by initProgressDialog and reused, so any path may still find it null.
     */
    private Dialog loadbar;
    /**
     * Row index saved by photoClick so that setPhoto, which runs later from onActivityResult,
     * knows which item gets the uploaded image URL.
     */
    private int position;
    private HttpProductImageAdapter imageAdapter;
    private int imgPosition;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_evaluate_order);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        mListView = findViewById(R.id.mListView);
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
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveval();
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("评价");
        tv_right.setText("发表评论");
        // Used both as the query key in getDataForWeb and as the order id passed to changeOrder
        // after a successful submit.
        orderId = getIntent().getStringExtra("orderId");

    }

    @Override
    public void getDataForWeb() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getwaitevaluate,
                map, this, new TypeToken<RemoteReturnData<ArrayList<AppEvaluateParam>>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<AppEvaluateParam>>() {
                    @Override
                    public void onMyResponse(ArrayList<AppEvaluateParam> response) {
                        // Each item carries the user's token, so the list that saveval serializes
                        // sends it along with every review.
                        for (int i = 0; i < response.size(); i++) {
                            response.get(i).setToken(user.getToken());
                        }

                        // The callbacks below edit this list by the adapter's row index, so list
                        // order must stay the same as the row order.
                        appEvaluateParamList = response;
                        mAdapter = new EvaluateOrderListViewAdapter(EvaluateOrderActivity.this, appEvaluateParamList);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setCheckInterface(new EvaluateOrderListViewAdapter.CheckInterface() {
                            @Override
                            public void ratingChange(int position, String x) {
                                appEvaluateParamList.get(position).setScore(x);
                            }

                            @Override
                            public void editEvaluate(int position, String s) {
                                appEvaluateParamList.get(position).setDesc(s);
                            }

                            @Override
                            public void photoClick(int position, int imgPosition, HttpProductImageAdapter adapter, EditText edit) {
                                // Only the row matters for the upload result; the popup is
                                // anchored to the row's edit field.
                                EvaluateOrderActivity.this.position = position;
                                EvaluateOrderActivity.this.imgPosition = imgPosition;
                                imageAdapter = adapter;
                                InitPopWindow.initPhotoPopupWindow(EvaluateOrderActivity.this, edit);
                            }

                            @Override
                            public void delImg(int position, int imgPosition) {
                                // Removes by index, then redraws so the image grid matches the
                                // list.
                                appEvaluateParamList.get(position).getImgurls().remove(imgPosition);
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtil.showShort(EvaluateOrderActivity.this, str);
                    }
                });
    }

    /**
     * 提交评论
     */
    public void saveval() {
        // The dialog stays up across both requests and is dismissed in saveval's failure path or
        // in either changeOrder callback.
        initProgressDialog();
        String json = StringUtils.stringToJson(appEvaluateParamList);
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.saveval, json, this,
                new TypeToken<RemoteReturnData<String>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String response) {
                        // A second request is made only after the reviews are saved, so a failed
                        // save never changes the order status.
                        changeOrder("等待买家评价", "2", orderId, "5");
                    }

                    @Override
                    public void onFailure(String str) {
                        if (loadbar != null) {
                            loadbar.dismiss();
                        }
                        ToastUtil.showLooperToast(EvaluateOrderActivity.this, str);
                    }
                });
    }

    /**
     * 改变订单状态
     */
    public void changeOrder(String descs, String operation, String ordId, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("descs", descs);
        map.put("operation", operation);
        map.put("orderid", ordId);
        map.put("type", type);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.updateordertype,
                map, this, new TypeToken<RemoteReturnData<String>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String response) {
                        if (loadbar != null) {
                            loadbar.dismiss();
                        }
                        // The screen closes only after both requests succeed; on failure the user
                        // stays here with the entered reviews intact.
                        finish();
                        ToastUtil.showShort(EvaluateOrderActivity.this, "发表评论成功！");
                    }

                    @Override
                    public void onFailure(String str) {
                        if (loadbar != null) {
                            loadbar.dismiss();
                        }
                        ToastUtil.showShort(EvaluateOrderActivity.this, str);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without a result intent there is nothing to read for either request code.
        if (data == null) {
            return;
        }

        // 1: camera, 2: gallery
        if (requestCode == 1) {
            // -1 is Activity.RESULT_OK; the camera's picture arrives as a Bitmap under the "data"
            // extra, so no Uri is passed on.
            if (resultCode == -1) {
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                setPhoto(bm, null);
            }
        } else if (requestCode == 2) {
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                // The gallery path hands over only the Uri, and setPhoto decodes it itself.
                setPhoto(null, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向服务器发送图片
     */
    public void setPhoto(Bitmap bitmap, Uri uri) {
        try {
            // A null bitmap means the gallery path, so the image is decoded from the content
            // stream of the Uri.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            }

            MyJsonParseUtils.getImgHttpUrl(bitmap, EvaluateOrderActivity.this, new MyJsonParseUtils.MyImgHttpCallback() {
                @Override
                public void onMyResponse(final Object response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses the dialog held by MyJsonParseUtils, not this activity's
                            // loadbar.
                            if (MyJsonParseUtils.loadbar != null) {
                                MyJsonParseUtils.loadbar.dismiss();
                            }
                            // A row with no images yet has a null list, so the first URL starts a
                            // new list and later URLs are appended.
                            if (appEvaluateParamList.get(position).getImgurls() == null) {
                                List<String> list = new ArrayList<>();
                                list.add(response.toString());
                                appEvaluateParamList.get(position).setImgurls(list);
                            } else {
                                appEvaluateParamList.get(position).getImgurls().add(response.toString());
                            }
                            // Posted to the UI thread so the list and adapter are changed on the
                            // main thread, whatever thread the callback runs on.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });

        } catch (Exception e) {
            // If opening or decoding the stream throws, the stack trace is printed and no upload
            // starts.
            e.printStackTrace();
        }
    }

    /**
     * 发送网络请求Dialog
     */
    public void initProgressDialog() {
        // Builds the dialog once; later calls only show the same instance again.
        if (loadbar == null) {
            loadbar = new Dialog(this, R.style.load_dialog);
            loadbar.setCanceledOnTouchOutside(false);
            View view = getLayoutInflater().inflate(R.layout.anim_load, null);
            loadbar.setContentView(view);
            loadbar.show();
        } else {
            loadbar.show();
        }
    }
}
