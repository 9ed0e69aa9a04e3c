/*
 * Lets a seller edit a product's specification types and the price rows built from them, then
 * hands the edited set back to the caller. initData decodes the incoming JSON from the goodsSpecs
 * extra, and getSpecs fetches each referenced type by id; when the response for the last entry
 * arrives, it builds specsParamsList (the chosen types, in order) and specsParamsMap (each type's
 * name mapped to its values) for the top list. The catalog loaded by getDataForWeb feeds the add
 * popup, and a confirmed pick there rebuilds the top list. addSpecs and editSpecs take a new value
 * map and rebuild detailParamsList as every combination of the first type's values with the
 * second's; del does the same with the type that remains. Row callbacks such as editTogether,
 * editNum and checkIsUp change one row in place, and saving checks every row and returns the
 * result as JSON with result code 12.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.launchgoods.GoodsSpecsAdapter;
import com.example.makeupproject.adapter.launchgoods.GoodsSpecsBelowAdapter;
import com.example.makeupproject.adapter.launchgoods.GoodsSpecsTopAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppProductDetailParam;
import com.example.makeupproject.bean.AppProductDetailSpecsParam;
import com.example.makeupproject.bean.GetSpecsByIdBean;
import com.example.makeupproject.bean.GoodsSpecs;
import com.example.makeupproject.bean.GoodsSpecsIntent;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.EditViewUtils;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the listener for both the top and bottom adapters: each adapter receives this activity
 * through setCheckInterface and calls its overriding methods when the user edits types, values or
 * rows. All editing state lives in the fields below and is shared by those callbacks, the popups
 * and the network responses.
 */
public class GoodsSpecsActivity extends BaseActivity implements GoodsSpecsTopAdapter.CheckInterface,GoodsSpecsBelowAdapter.CheckInterface{

    private FrameLayout ll_index;

    private ImageView iv_back;//返回
    private TextView tv_title;//页面标题
    private TextView tv_right;//右边提示
    private MyListView goodsSpecsListView;//上部规格图列表
    private RelativeLayout rl_addSpecs;//添加规格
    private TextView tv_addSpecs;//添加规格
    private TextView tv_allSet;//统一设置
    private MyListView goodsSpecsItemListView;//下面商品规格列表
    private TextView tv_num_pop;//一遍规格个数
    private Button btn_save;//保存

    private GoodsSpecsIntent goodsSpecsIntent;//上一个页面传递过来的数据

    /**
     * Passed to every GoodsSpecsBelowAdapter created in this activity, and written into the result
     * as belowImg when a value map exists.
     */
    private List<String> belowImgList = new ArrayList<>();//底部图片
    /**
     * Type ids that getSpecs has already added to specsParamsList; several incoming values share
     * one type id, and this list keeps that type from being added more than once.
     */
    private List<String> specsIdList = new ArrayList<>();//规格id;
    /**
     * Chosen spec types in order: index 0 is the first type and index 1 the second, and that order
     * decides row names of the form first-second. The add row is hidden once two entries exist.
     */
    private List<AppProductDetailSpecsParam> specsParamsList;//特殊商品规格
    /**
     * Maps each type's name to that type's value entries. Keys are names, so lookups from
     * specsParamsList go through getName(). addSpecs and editSpecs replace the whole map with the
     * one they are given.
     */
    private HashMap<String, List<AppProductDetailSpecsParam>> specsParamsMap;//一遍规格的map类型
    private GoodsSpecsTopAdapter goodsSpecsTopAdapter;//一遍适配器

    /**
     * Catalog of all spec types from the server. Each item's select field holds the popup state:
     * select for a type already chosen, y for the single pending tap, and n otherwise. Null until
     * getDataForWeb succeeds.
     */
    private ArrayList<GoodsSpecs> goodsSpecsList;//商品规格集合

    /**
     * Id and catalog index of the pending tap in the add popup; popId stays null until a catalog
     * item is tapped.
     */
    private String popId;
    private int popPosition;

    /**
     * One row per combination of type values, holding prices, count, image and the shelf flag.
     * Every add, edit or delete of types replaces it with a new list.
     */
    private List<AppProductDetailParam> detailParamsList;//底部List<集合
    private GoodsSpecsBelowAdapter goodsSpecsBelowAdapter;//底部适配器

    /**
     * Type ids of the first and second type, stamped onto every rebuilt row; after a rebuild with
     * only one type, specsidtwo is null.
     */
    private String specsidone;
    private String specsidtwo;
    /**
     * Shelf flags of the incoming rows by index, filled once in initData and not changed
     * afterwards.
     */
    private ArrayList<String> showList;
    /**
     * Row whose image was tapped in checkImg. setPhoto reads it only when the upload returns, so
     * tapping another row before then sends the image to that row instead.
     */
    private int specsBelowPosition;//类型选择

    /**
     * Created on the first initProgressDialog call and reused after that; it is a different dialog
     * from the MyJsonParseUtils.loadbar that setPhoto dismisses.
     */
    private Dialog loadbar;//图片加载

    /**
     * Inflates the layout and looks up the views; the click handlers and initData read these
     * fields, so they stay null until this has run.
     */
    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_goods_specs);

        ll_index = findViewById(R.id.ll_index);

        iv_back = findViewById(R.id.iv_back);

        tv_title = findViewById(R.id.tv_title);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);//隐藏右边控件

        goodsSpecsListView = findViewById(R.id.goodsSpecsListView);

        rl_addSpecs = findViewById(R.id.rl_addSpecs);

        tv_addSpecs = findViewById(R.id.tv_addSpecs);

        tv_allSet = findViewById(R.id.tv_allSet);

        goodsSpecsItemListView = findViewById(R.id.goodsSpecsItemListView);

        btn_save = findViewById(R.id.btn_save);


    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        StatusBarUtil.setTransparentForImageView(this,ll_index);
    }

    /**
     * Wires the back, add type, set all and save buttons. The handlers read the fields when
     * tapped, so they see whatever state the network responses have produced by then.
     */
    @Override
    public void click() {
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //添加规格
        tv_addSpecs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add popup needs the catalog from getDataForWeb; before that response
                // arrives, or if it failed, this tap does nothing.
                if (goodsSpecsList != null){
                    initGoodsSpecsPopupWindow();
                }
            }
        });

        //统一设置规格
        tv_allSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViewAllSetPopWindow();
            }
        });

        //保存
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving does nothing until at least one getSpecs response has arrived, because
                // specsParamsList starts null.
                if (specsParamsList != null){
                    List<AppProductDetailSpecsParam> newSpecs = new ArrayList<>();
                    String specsName = "";
                    // Joins the type names with 、 in list order: types Color and Size give
                    // Color、Size, and a single type gives just its own name.
                    for (int j = 0; j < specsParamsList.size(); j++) {
                        if (j == 0){
                            specsName = specsParamsList.get(j).getName();
                        }else {
                            specsName +="、"+specsParamsList.get(j).getName();
                        }
                    }

                    String isCheck = "0";
                    // Each row must pass StringUtils.checkString for counts, couprice, singleprice
                    // and specsImg. Any failing row sets isCheck to 1 and blocks the save, while
                    // an empty row list passes.
                    for (int i = 0; i < detailParamsList.size(); i++) {
                        if (StringUtils.checkString(detailParamsList.get(i).getCounts()) && StringUtils.checkString(detailParamsList.get(i).getCouprice()) && StringUtils.checkString(detailParamsList.get(i).getSingleprice()) && StringUtils.checkString(detailParamsList.get(i).getSpecsImg())){

                        }else {
                            isCheck = "1";
                        }
                    }
                    if ("1".equals(isCheck)){
                        ToastUtil.showShort(GoodsSpecsActivity.this,"还有信息没有填写！");
                    }else {
                        GoodsSpecsIntent goodsSpecsIntent = new GoodsSpecsIntent();
                        // Flattens every type's values into one top list. HashMap iteration does
                        // not follow insertion order, so the value groups may come out in a
                        // different order from specsParamsList.
                        if (specsParamsMap != null){
                            for (String key:specsParamsMap.keySet()) {
                                List<AppProductDetailSpecsParam> specsParams = specsParamsMap.get(key);
                                newSpecs.addAll(specsParamsMap.get(key));
                            }
                            goodsSpecsIntent.setName(specsName);
                            goodsSpecsIntent.setTopList(newSpecs);
                            goodsSpecsIntent.setBelowList(detailParamsList);
                            goodsSpecsIntent.setBelowImg(belowImgList);

                        }else {
                            // Without a value map, only the name and the type list are sent; the
                            // bottom rows and images are not set.
                            goodsSpecsIntent.setName(specsName);
                            goodsSpecsIntent.setTopList(specsParamsList);
                        }

                        // Returned as JSON under goodsSpecs, the same key that initData reads,
                        // with result code 12 for the caller to match.
                        String goodsSpecsJson = StringUtils.stringToJson(goodsSpecsIntent);
                        Intent intent = new Intent();
                        intent.putExtra("goodsSpecs",goodsSpecsJson);
                        setResult(12,intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("商品规格");

        String goodsSpecs = getIntent().getStringExtra("goodsSpecs");
        Gson gson = new Gson();
        // Gson returns null for a missing extra, which leaves goodsSpecsIntent null and skips the
        // loading below, so the screen starts with no types and no rows.
        goodsSpecsIntent = gson.fromJson(goodsSpecs,GoodsSpecsIntent.class);

        if (goodsSpecsIntent != null){
            List<AppProductDetailSpecsParam> topList = goodsSpecsIntent.getTopList();
            for (int i = 0; i < topList.size(); i++) {
                // Every value entry sends its own getSpecs request for its type id, so two types
                // with three values each send six requests, and position and size let the
                // responses tell which entry was last.
                getSpecs(topList.get(i),i,topList.size());
            }

            // The decoded rows become the working list, so row callbacks edit these objects
            // directly until a rebuild replaces the list.
            detailParamsList = goodsSpecsIntent.getBelowList();
            if (detailParamsList != null){
                // Only the first row's type ids are read, when there is one. Every rebuild of the
                // rows later stamps these two ids onto all rows.
                if (detailParamsList.size() > 0){
                    specsidone = detailParamsList.get(0).getSpecsidone();
                    specsidtwo = detailParamsList.get(0).getSpecsidtwo();
                }
                showList = new ArrayList<>();
                for (int i = 0; i < detailParamsList.size(); i++) {
                    // Each row's shelf flag is kept by index. editSpecs copies showList.get(i)
                    // back onto the rebuilt rows; rows past the original list are shown.
                    showList.add(detailParamsList.get(i).getIfshow());
                }

                //底部适配器
                goodsSpecsBelowAdapter = new GoodsSpecsBelowAdapter(GoodsSpecsActivity.this,detailParamsList,belowImgList);
                // A later add, edit or delete of types replaces this adapter with a new one over
                // the rebuilt rows.
                goodsSpecsItemListView.setAdapter(goodsSpecsBelowAdapter);
                goodsSpecsBelowAdapter.setCheckInterface(this);
            }
        }
    }

    /**
     * 获取商品规格表
     */
    @Override
    public void getDataForWeb() {
        // Fetches the full spec type catalog without parameters; the TypeToken tells Gson to parse
        // a RemoteReturnData wrapping a list of GoodsSpecs.
        Type type = new TypeToken<RemoteReturnData<ArrayList<GoodsSpecs>>>(){}.getType();
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getproductspecs, null, this, type, new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoodsSpecs>>() {
            @Override
            public void onMyResponse(ArrayList<GoodsSpecs> data) {
                // Stored as received; the popup later writes select flags onto these same objects.
                goodsSpecsList = data;
            }
            @Override
            public void onFailure(String result) {
                ToastUtil.showShort(GoodsSpecsActivity.this,result);
            }
        });
    }


    /**
     * 统一设置
     */
    public void initViewAllSetPopWindow() {
        // Opens a dialog that applies one group price, one single price and one count to every row
        // at once.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final Dialog dialog = new Dialog(this, R.style.load_dialog);
        View popupwindow_calendar = View.inflate(this, R.layout.view_all_set_dialog,
                null);
        dialog.setContentView(popupwindow_calendar);
        dialog.setCanceledOnTouchOutside(true);

        EditText et_together_price =  popupwindow_calendar.findViewById(R.id.et_together_price);//价格
        EditText et_unit_price =  popupwindow_calendar.findViewById(R.id.et_unit_price);//市场价
        EditText et_sumNum =  popupwindow_calendar.findViewById(R.id.et_sumNum);//总数量

        //取消
        TextView tv_cancel = popupwindow_calendar.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //确定
        TextView tv_sure = popupwindow_calendar.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String together = et_together_price.getText().toString().trim();
                String unitPrice = et_unit_price.getText().toString().trim();
                String sumNum = et_sumNum.getText().toString().trim();
                // All three fields must pass StringUtils.checkString; otherwise the dialog stays
                // open and a toast asks for the missing values.
                if (StringUtils.checkString(together) && StringUtils.checkString(unitPrice) && StringUtils.checkString(sumNum)){
                    // With no rows loaded, the values are dropped but the dialog still closes.
                    if (detailParamsList != null){
                        for (int i = 0; i < detailParamsList.size(); i++) {
                            detailParamsList.get(i).setCouprice(together);
                            detailParamsList.get(i).setSingleprice(unitPrice);
                            detailParamsList.get(i).setCounts(sumNum);
                        }
                        goodsSpecsBelowAdapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }else {
                    ToastUtil.showShort(GoodsSpecsActivity.this,"还有信息没有填写！");
                }
            }
        });

        //文本居中显示
        EditViewUtils.editViewHint(et_together_price);
        EditViewUtils.editViewHint(et_unit_price);
        EditViewUtils.editViewHint(et_sumNum);

        //限制输入小数点后两位
        EditViewUtils.editViewTwoSize(et_together_price);
        EditViewUtils.editViewTwoSize(et_unit_price);

        dialog.show();
    }

    /**
     * 规格弹框样式
     */
    public void initGoodsSpecsPopupWindow() {
        // Builds the bottom popup for choosing another spec type from the catalog; each open
        // creates a new window, adapter and set of listeners.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final View popupWindowView = this.getLayoutInflater().inflate(R.layout.goods_specs_pop, null);
        final PopupWindow goodsSpecsMenuWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        goodsSpecsMenuWindow.setBackgroundDrawable(new ColorDrawable(0));  //要为popwindow设置一个背景才有效
        goodsSpecsMenuWindow.setContentView(popupWindowView);
        goodsSpecsMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        goodsSpecsMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//如果不设置，PopupWindow的宽高为0
        goodsSpecsMenuWindow.setFocusable(true);
        goodsSpecsMenuWindow.setAnimationStyle(R.style.PopupWindowAnimation);//设置动画
        goodsSpecsMenuWindow.showAtLocation(this.getLayoutInflater().inflate(R.layout.activity_main, null), Gravity.BOTTOM, 0, 0);
        goodsSpecsMenuWindow.setBackgroundDrawable(new ColorDrawable(0));  //要为popwindow设置一个背景才有效
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a touch above the top of pop_layout closes the popup. The listener
                // consumes every touch event by returning true.
                int height = popupWindowView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        goodsSpecsMenuWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // Dims the activity while the popup is open; the dismiss listener sets the alpha back to
        // 1.
        InitPopWindow.backgroundAlpha(0.8f, GoodsSpecsActivity.this);
        // Snapshot of the type list taken before any tap. Each tap replaces specsParamsList with a
        // new list, so restoring this reference undoes a pick that was never confirmed.
        final List<AppProductDetailSpecsParam> oldSpecsParamsList = specsParamsList;
        goodsSpecsMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InitPopWindow.backgroundAlpha(1f, GoodsSpecsActivity.this);
                // A pending tap that was not confirmed is dropped when the popup closes.
                if (popId != null && "y".equals(goodsSpecsList.get(popPosition).getSelect())){
                    goodsSpecsList.get(popPosition).setSelect("n");
                    specsParamsList = oldSpecsParamsList;
                    popId = null;
                }
            }
        });

        //确定添加
        TextView tv_select = popupWindowView.findViewById(R.id.tv_select);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs a pending tap. It promotes that catalog item from y to select,
                // so the dismiss listener that runs next does not roll the pick back.
                if (popId != null){
                    goodsSpecsList.get(popPosition).setSelect("select");//新的设置
                    // Two chosen types is the limit: the add row is hidden at two and shown below
                    // that.
                    if (specsParamsList.size() >= 2){
                        rl_addSpecs.setVisibility(View.GONE);
                    }else {
                        rl_addSpecs.setVisibility(View.VISIBLE);
                    }

                    // A new top adapter is built because specsParamsList is now a different list
                    // object from the one the previous adapter received.
                    goodsSpecsTopAdapter = new GoodsSpecsTopAdapter(GoodsSpecsActivity.this,specsParamsList,specsParamsMap);
                    goodsSpecsListView.setAdapter(goodsSpecsTopAdapter);
                    goodsSpecsTopAdapter.setCheckInterface(GoodsSpecsActivity.this);

                    goodsSpecsMenuWindow.dismiss();
                }else {
                    ToastUtil.showShort(GoodsSpecsActivity.this,"还没有选择规格！");
                }

            }
        });

        //取消
        TextView tv_cancel = popupWindowView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsSpecsMenuWindow.dismiss();
            }
        });

        tv_num_pop = popupWindowView.findViewById(R.id.tv_num_pop);
        MyGridView mGridView = popupWindowView.findViewById(R.id.mGridView);
        if (specsParamsList != null){
            // The counter starts at the number of types already chosen.
            tv_num_pop.setText(""+specsParamsList.size());
        }

        //判断选择回显
        if (specsParamsList != null){
            // Marks as select every catalog item whose name matches a chosen type, so existing
            // types appear chosen. Matching uses the name, not the id.
            for (int i = 0; i < specsParamsList.size(); i++) {
                for (int j = 0; j < goodsSpecsList.size(); j++) {
                    if (specsParamsList.get(i).getName().equals(goodsSpecsList.get(j).getName())){
                        goodsSpecsList.get(j).setSelect("select");
                    }
                }
            }
        }

        final GoodsSpecsAdapter mAdapter = new GoodsSpecsAdapter(GoodsSpecsActivity.this, goodsSpecsList);
        mGridView.setAdapter(mAdapter);

        // 设置GridView的选项监听事件
        mAdapter.setCheckInterface(new GoodsSpecsAdapter.CheckInterface() {
            @Override
            public void check(int position, String id) {
                popPosition = position;
                popId = id;
                // Every tap rebuilds specsParamsList from scratch: the confirmed types first, then
                // the tapped one.
                specsParamsList = new ArrayList<>();
                //已选中的规格加入列表，其余清除选中状态
                for (int i=0;i<goodsSpecsList.size();i++){
                    // Setting every unconfirmed item to n clears any earlier pending tap, so at
                    // most one item is y at a time. Confirmed types are recreated with showimg 1
                    // and without an id.
                    if (!"select".equals(goodsSpecsList.get(i).getSelect())){
                        goodsSpecsList.get(i).setSelect("n");
                    }else {
                        AppProductDetailSpecsParam specsParam = new AppProductDetailSpecsParam();
                        specsParam.setSpecsid(goodsSpecsList.get(i).getId());
                        specsParam.setName(goodsSpecsList.get(i).getName());
                        specsParam.setShowimg("1");
                        specsParamsList.add(specsParam);
                    }
                }



                goodsSpecsList.get(position).setSelect("y");
                //新的参数类型
                AppProductDetailSpecsParam specsParam = new AppProductDetailSpecsParam();
                specsParam.setSpecsid(popId);
                specsParam.setName(goodsSpecsList.get(popPosition).getName());
                //判断是否展示
                if (specsParamsList.size() == 0){
                    specsParam.setShowimg("1");
                }else {
                    specsParam.setShowimg("0");
                }
                specsParamsList.add(specsParam);

                //选择的个数
                int sum = 0;
                for (int i = 0; i < goodsSpecsList.size(); i++) {
                    // The counter counts confirmed and pending items together, so one select plus
                    // one y shows 2.
                    if ("select".equals(goodsSpecsList.get(i).getSelect()) || "y".equals(goodsSpecsList.get(i).getSelect())){
                        sum ++;
                    }
                }
                tv_num_pop.setText(""+sum);

                mAdapter.notifyDataSetChanged();
            }
        });
    }


    //图片选择
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is read as a camera result with a Bitmap in the data extra, and code 2 as
        // a picked image Uri; both lead to setPhoto. A result with no data Intent is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        Bundle extras = data.getExtras();
                        Bitmap photo = (Bitmap) extras.get("data");//调用摄像头拍摄的照片类型是Bitmap
                        setPhoto(photo,null);
                    }

                    break;
                case 2:
                    Uri imageUri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    try {
                        // If loading the image from the Uri throws, the catch skips setPhoto, so
                        // no upload starts.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, imageUri);
                        setPhoto(null,imageUri);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    //压缩图片显示图片
    public void setPhoto(final Bitmap bitmap, Uri uri) {
        // Uses the given Bitmap, or decodes one from the Uri when the Bitmap is null, then uploads
        // it through MyJsonParseUtils.getImgHttpUrl. Any exception while opening or decoding is
        // printed, and no upload happens.
        try{

            Bitmap bmp;
            if (bitmap == null){
                bmp= BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(uri.toString())));
            }else {
                bmp = bitmap;
            }
            MyJsonParseUtils.getImgHttpUrl(bmp, this, new MyJsonParseUtils.MyImgHttpCallback() {
                @Override
                public void onMyResponse(final Object data) {
                    // Handling of the response is posted to the UI thread because it dismisses a
                    // dialog and refreshes the list.
                    GoodsSpecsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // MyJsonParseUtils.loadbar is the shared static dialog, dismissed only
                            // when it exists.
                            if (MyJsonParseUtils.loadbar != null){
                                MyJsonParseUtils.loadbar.dismiss();
                            }

                            // The upload result's text becomes the image of the row recorded by
                            // checkImg; specsImg is one of the four fields that saving requires.
                            detailParamsList.get(specsBelowPosition).setSpecsImg(data.toString());
                            goodsSpecsBelowAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //删除一遍规格
    @Override
    public void del(int position) {
        //将规格在规格表中移除选中样式
        for (int i = 0; i < goodsSpecsList.size(); i++) {
            // Removes the type at position: clears its select flag in the catalog, rebuilds the
            // rows from the type that remains, then drops the removed type from the map and the
            // list. Only the first catalog item with that name is reset.
            if (specsParamsList.get(position).getName().equals(goodsSpecsList.get(i).getName())){
                goodsSpecsList.get(i).setSelect("n");
                break;
            }
        }

        //重新回到下面
        if (specsParamsMap != null){
            // Rows are rebuilt only when a value map exists; otherwise only the type list changes.
            detailParamsList = new ArrayList<>();

            List<AppProductDetailSpecsParam> paramsListOne;//第一个
            List<AppProductDetailSpecsParam> paramsListTwo;//第二个

            String specsName = specsParamsList.get(position).getName();
            // When the first type is removed, the remaining rows come from the second type's
            // values only. The else branch builds them from the first type's values. Removing the
            // only type leaves no rows.
            if (specsParamsList.size() == 1){
                paramsListOne = null;
                paramsListTwo = null;
            }else if (specsName.equals(specsParamsList.get(0).getName())){
                paramsListOne = specsParamsMap.get(specsParamsList.get(1).getName());
                paramsListTwo = null;
                specsidone = specsParamsList.get(1).getSpecsid();
                specsidtwo = null;
            }else if (specsName.equals(specsParamsList.get(1).getName())){
                paramsListTwo = specsParamsMap.get(specsParamsList.get(0).getName());
                paramsListOne = null;
                specsidone = specsParamsList.get(0).getSpecsid();
                specsidtwo = null;
            }else {
                paramsListOne = null;
                paramsListTwo = null;
            }

            List<String> listName = new ArrayList<>();
            if (paramsListOne != null){
                for (AppProductDetailSpecsParam specsParam:paramsListOne) {
                    StringBuilder builder = new StringBuilder();
                    String nameOne = specsParam.getName();
                    builder.append(nameOne);
                    if (paramsListTwo != null){
                        for (AppProductDetailSpecsParam specsParam1:paramsListTwo) {
                            String nameTwo = specsParam1.getName();
                            listName.add(builder.toString()+"-"+nameTwo);
                        }
                    }else {
                        listName.add(builder.toString());
                    }
                }
            }else if (paramsListTwo != null){
                // This runs for the second branch. A remaining type without values gives no rows.
                for (AppProductDetailSpecsParam specsParam:paramsListTwo) {
                    String nameTwo = specsParam.getName();
                    listName.add(""+nameTwo);
                }
            }

            for (String nameStr: listName) {
                AppProductDetailParam detailParam = new AppProductDetailParam();
                detailParam.setName(nameStr);

                // Each new row gets the remaining type's id and, by exact name match, the id of
                // that type's value; a name with no match leaves detailspecsidone unset. Prices,
                // counts and images are not copied from the old rows, and every row restarts with
                // ifshow 1.
                if (specsName.equals(specsParamsList.get(0).getName())){
                    detailParam.setSpecsidone(specsParamsList.get(1).getSpecsid());
                    for (int j = 0; j < specsParamsMap.get(specsParamsList.get(1).getName()).size(); j++) {
                        if (nameStr.equals(specsParamsMap.get(specsParamsList.get(1).getName()).get(j).getName())){
                            detailParam.setDetailspecsidone(specsParamsMap.get(specsParamsList.get(1).getName()).get(j).getId());
                            break;
                        }
                    }
                }else if (specsName.equals(specsParamsList.get(1).getName())){
                    detailParam.setSpecsidone(specsParamsList.get(0).getSpecsid());
                    for (int j = 0; j < specsParamsMap.get(specsParamsList.get(0).getName()).size(); j++) {
                        if (nameStr.equals(specsParamsMap.get(specsParamsList.get(0).getName()).get(j).getName())){
                            detailParam.setDetailspecsidone(specsParamsMap.get(specsParamsList.get(0).getName()).get(j).getId());
                            break;
                        }
                    }
                }
                detailParam.setIfshow("1");
                detailParamsList.add(detailParam);
            }

            // The map entry is removed only after the rows are built, because the branches above
            // read both types from the map.
            specsParamsMap.remove(specsParamsList.get(position).getName());

            if (specsParamsList.size() == 0){
                belowImgList.clear();
            }

            // The ids chosen above are stamped on every row; when the only type was removed, the
            // row list is empty and nothing changes.
            for (int i = 0; i < detailParamsList.size(); i++) {
                if (specsidone != null){
                    detailParamsList.get(i).setSpecsidone(specsidone);
                    detailParamsList.get(i).setSpecsidtwo(specsidtwo);
                }else {
                    detailParamsList.get(i).setSpecsidone(specsidtwo);
                }
            }
            goodsSpecsBelowAdapter = new GoodsSpecsBelowAdapter(this,detailParamsList,belowImgList);
            goodsSpecsItemListView.setAdapter(goodsSpecsBelowAdapter);
            goodsSpecsBelowAdapter.setCheckInterface(this);
        }

        // The type is removed from specsParamsList last because every step above looks it up by
        // position.
        specsParamsList.remove(position);
        // Fewer than two types now remain, so the add row is shown again.
        rl_addSpecs.setVisibility(View.VISIBLE);
        goodsSpecsTopAdapter.notifyDataSetChanged();
    }

    //规格图片编辑
    @Override
    public void showEditImg(int position, String isEdit) {
        // Sets isEdit on every value of the type at position: 0 when isEdit equals the literal 编辑,
        // 1 otherwise, then refreshes the top list.
        List<AppProductDetailSpecsParam> specsParamsStr = specsParamsMap.get(specsParamsList.get(position).getName());
        for (int i = 0; i < specsParamsStr.size(); i++) {
            if ("编辑".equals(isEdit)){
                specsParamsStr.get(i).setIsEdit("0");
            }else {
                specsParamsStr.get(i).setIsEdit("1");
            }
        }
        goodsSpecsTopAdapter.notifyDataSetChanged();
    }


    /**
     * 编辑规格
     * @param position
     * @param specsParamsMap
     */
    @Override
    public void editSpecs(int position, HashMap<String, List<AppProductDetailSpecsParam>> specsParamsMap) {

        // Takes the map the adapter passes and rebuilds every row as the cross product of the
        // first type's values with the second's, so two and three values give six rows. The second
        // type is read only when the map holds exactly two entries.
        this.specsParamsMap = specsParamsMap;
        List<AppProductDetailSpecsParam> paramsListOne;//第一个
        List<AppProductDetailSpecsParam> paramsListTwo;//第二个
        detailParamsList = new ArrayList<>();

        paramsListOne = specsParamsMap.get(specsParamsList.get(0).getName());
        if (specsParamsMap.size() == 2){
            paramsListTwo = specsParamsMap.get(specsParamsList.get(1).getName());
        }else {
            paramsListTwo = null;
        }

        List<String> listName = new ArrayList<>();
        // Row names take the form first-second, such as Red-S, or just the first value's name when
        // only one type exists.
        for (AppProductDetailSpecsParam specsParam: paramsListOne) {
            StringBuilder builder = new StringBuilder();
            String nameOne = specsParam.getName();
            builder.append(nameOne);
            if (paramsListTwo != null){
                for (AppProductDetailSpecsParam specsParam1:paramsListTwo) {
                    String nameTwo = specsParam1.getName();
                    listName.add(builder.toString()+"-"+nameTwo);
                }
            }else {
                listName.add(builder.toString());
            }
        }

        for (String nameStr: listName) {
            AppProductDetailParam detailParam = new AppProductDetailParam();
            detailParam.setName(nameStr);

            detailParam.setSpecsidone(specsParamsList.get(0).getSpecsid());

            List<AppProductDetailSpecsParam> specsParamsStr = specsParamsMap.get(specsParamsList.get(0).getName());
            for (int j = 0; j < specsParamsStr.size(); j++) {
                // The first-type part of a name is everything before the last hyphen, so Red-S
                // yields Red, which is matched to its value to fill detailspecsidone.
                if ((paramsListTwo != null ? nameStr.substring(0, nameStr.lastIndexOf("-")) : nameStr).equals(specsParamsStr.get(j).getName())){
                    detailParam.setDetailspecsidone(specsParamsStr.get(j).getId());
                    break;
                }
            }

            if (paramsListTwo != null){
                detailParam.setSpecsidtwo(specsParamsList.get(1).getSpecsid());

                List<AppProductDetailSpecsParam> specsParamsStr1 = specsParamsMap.get(specsParamsList.get(1).getName());
                for (int j = 0; j < specsParamsStr1.size(); j++) {
                    // The text after the last hyphen, such as S in Red-S, is matched against the
                    // second type's values to fill detailspecsidtwo.
                    if (nameStr.substring(nameStr.lastIndexOf("-") + 1).equals(specsParamsStr1.get(j).getName())){
                        detailParam.setDetailspecsidtwo(specsParamsStr1.get(j).getId());
                        break;
                    }
                }
            }

            detailParamsList.add(detailParam);
        }

        // specsidone and specsidtwo are first reset to the current types, matching the ids set
        // per row above. When specsidone is null, specsidtwo is shifted into the first slot instead.
        specsidone = specsParamsList.get(0).getSpecsid();
        specsidtwo = paramsListTwo != null ? specsParamsList.get(1).getSpecsid() : null;
        for (int i = 0; i < detailParamsList.size(); i++) {
            if (specsidone != null){
                detailParamsList.get(i).setSpecsidone(specsidone);
                detailParamsList.get(i).setSpecsidtwo(specsidtwo);
            }else {
                detailParamsList.get(i).setSpecsidone(specsidtwo);
            }
            // The earlier shelf flags are reapplied by position. This is only correct while the
            // new rows line up with the original rows one for one; a row with no earlier flag is
            // shown.
            if (showList != null && i < showList.size()){
                detailParamsList.get(i).setIfshow(showList.get(i));
            }else {
                detailParamsList.get(i).setIfshow("1");
            }
        }

        // Both lists redraw: the top adapter is notified, and the bottom list gets a new adapter
        // over the rebuilt rows.
        goodsSpecsTopAdapter.notifyDataSetChanged();

        goodsSpecsBelowAdapter = new GoodsSpecsBelowAdapter(GoodsSpecsActivity.this,detailParamsList,belowImgList);
        goodsSpecsItemListView.setAdapter(goodsSpecsBelowAdapter);
        goodsSpecsBelowAdapter.setCheckInterface(GoodsSpecsActivity.this);
    }


    /**
     * 添加规格
     * @param position
     * @param specsParamsMap
     */
    @Override
    public void addSpecs(int position, HashMap<String, List<AppProductDetailSpecsParam>> specsParamsMap) {
        // Builds the rows the same way as editSpecs, with two differences: every row starts shown
        // with ifshow 1 instead of taking flags from showList, and the top adapter is not notified
        // here.
        this.specsParamsMap = specsParamsMap;
        List<AppProductDetailSpecsParam> paramsListOne;//第一个
        List<AppProductDetailSpecsParam> paramsListTwo;//第二个
        detailParamsList = new ArrayList<>();

        paramsListOne = specsParamsMap.get(specsParamsList.get(0).getName());
        if (specsParamsMap.size() == 2){
            paramsListTwo = specsParamsMap.get(specsParamsList.get(1).getName());
        }else {
            paramsListTwo = null;
        }

        List<String> listName = new ArrayList<>();
        for (AppProductDetailSpecsParam specsParam: paramsListOne) {
            StringBuilder builder = new StringBuilder();
            String nameOne = specsParam.getName();
            builder.append(nameOne);
            if (paramsListTwo != null){
                for (AppProductDetailSpecsParam specsParam1:paramsListTwo) {
                    String nameTwo = specsParam1.getName();
                    listName.add(builder.toString()+"-"+nameTwo);
                }
            }else {
                listName.add(builder.toString());
            }
        }

        for (String nameStr: listName) {
            AppProductDetailParam detailParam = new AppProductDetailParam();
            detailParam.setName(nameStr);

            detailParam.setSpecsidone(specsParamsList.get(0).getSpecsid());

            List<AppProductDetailSpecsParam> specsParamsStr = specsParamsMap.get(specsParamsList.get(0).getName());
            for (int j = 0; j < specsParamsStr.size(); j++) {
                if ((paramsListTwo != null ? nameStr.substring(0, nameStr.lastIndexOf("-")) : nameStr).equals(specsParamsStr.get(j).getName())){
                    detailParam.setDetailspecsidone(specsParamsStr.get(j).getId());
                    break;
                }
            }

            if (paramsListTwo != null){
                detailParam.setSpecsidtwo(specsParamsList.get(1).getSpecsid());

                List<AppProductDetailSpecsParam> specsParamsStr1 = specsParamsMap.get(specsParamsList.get(1).getName());
                for (int j = 0; j < specsParamsStr1.size(); j++) {
                    if (nameStr.substring(nameStr.lastIndexOf("-") + 1).equals(specsParamsStr1.get(j).getName())){
                        detailParam.setDetailspecsidtwo(specsParamsStr1.get(j).getId());
                        break;
                    }
                }
            }
            // New combinations are all shown, and earlier shelf flags are not reapplied.
            detailParam.setIfshow("1");

            detailParamsList.add(detailParam);
        }

        specsidone = specsParamsList.get(0).getSpecsid();
        specsidtwo = paramsListTwo != null ? specsParamsList.get(1).getSpecsid() : null;

        for (int i = 0; i < detailParamsList.size(); i++) {
            if (specsidone != null){
                detailParamsList.get(i).setSpecsidone(specsidone);
                detailParamsList.get(i).setSpecsidtwo(specsidtwo);
            }else {
                detailParamsList.get(i).setSpecsidone(specsidtwo);
            }
        }

        //底部适配器
        goodsSpecsBelowAdapter = new GoodsSpecsBelowAdapter(GoodsSpecsActivity.this,detailParamsList,belowImgList);
        goodsSpecsItemListView.setAdapter(goodsSpecsBelowAdapter);
        goodsSpecsBelowAdapter.setCheckInterface(GoodsSpecsActivity.this);
    }

    /**
     * 集合价编辑
     * @param position
     * @param s
     */
    @Override
    public void editTogether(int position, String s) {
            // Writes one row's group price as given and redraws the list; position must be a valid
            // index into the current rows.
            detailParamsList.get(position).setCouprice(s);
            goodsSpecsBelowAdapter.notifyDataSetChanged();
    }

    /**
     * 市场价编辑
     * @param position
     * @param s
     */
    @Override
    public void editOne(int position, String s) {
        // Stored as singleprice, one of the four fields that saving checks.
        detailParamsList.get(position).setSingleprice(s);
        goodsSpecsBelowAdapter.notifyDataSetChanged();
    }

    /**
     * 数量变化
     * @param position
     * @param s
     */
    @Override
    public void editNum(int position, String s) {
        // Stored as counts, which saving also checks.
        detailParamsList.get(position).setCounts(s);
        goodsSpecsBelowAdapter.notifyDataSetChanged();
    }

    /**
     * 点击图片
     * @param position
     * @param taskNameEdit
     */
    @Override
    public void checkImg(int position, EditText taskNameEdit) {
        // Records the row before opening the photo picker, so setPhoto knows which row receives
        // the uploaded image.
        specsBelowPosition = position;
        InitPopWindow.initPhotoPopupWindow(this,taskNameEdit);
    }

    /**
     * 点击是否上下架
     * @param position
     * @param s
     */
    @Override
    public void checkIsUp(int position, String s) {
        // Only the row receives the new flag. showList keeps the incoming flags, so a later
        // editSpecs sets this row's flag again by position.
        detailParamsList.get(position).setIfshow(s);
        goodsSpecsBelowAdapter.notifyDataSetChanged();
    }

    /**
     * 加载中
     */
    public void initProgressDialog() {
        // Creates the dialog once, with a loading layout that a tap outside cannot cancel, and
        // shows it again on every later call.
        if(loadbar==null){
            loadbar = new Dialog(this, R.style.load_dialog);// 创建自定义样式

            loadbar.setCanceledOnTouchOutside(false);// 不能手动取消掉
            View view = getLayoutInflater().inflate(R.layout.anim_load, null);
            loadbar.setContentView(view);// 设置布局
            loadbar.show();
        }else {
            loadbar.show();
        }
    }

    /**
     * 根据id查询规格
     * @param xsDetailSpecsParam
     * @param position
     * @param size
     */
    public void getSpecs(AppProductDetailSpecsParam xsDetailSpecsParam,final int position,final int size) {

        // Fetches the type for one incoming value entry and merges the result into specsParamsList
        // and specsParamsMap.
        String specsID = xsDetailSpecsParam.getSpecsid();

        HashMap<String, String> map = new HashMap<>();
        // Sent as the specsID parameter of the getspecsbyid request.
        map.put("specsID", specsID);

        Type type = new TypeToken<RemoteReturnData<GetSpecsByIdBean>>() {
        }.getType();
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getspecsbyid, map, this, type, new MyJsonParseUtils.MyOkHttpCallback<GetSpecsByIdBean>() {
            @Override
            public void onMyResponse(GetSpecsByIdBean data) {

                // Both collections are created by the first response to arrive, whichever entry it
                // belongs to.
                if (specsParamsList == null){
                    specsParamsList = new ArrayList<>();
                }

                if (specsParamsMap == null){
                    specsParamsMap = new HashMap<>();
                }

                // Duplicates are dropped by the returned type id. Values of one type add that type
                // only once, using the showimg of the entry whose response arrived first.
                if (!specsIdList.contains(data.getId())){
                    specsIdList.add(data.getId());
                    //新的参数类型
                    AppProductDetailSpecsParam specsParam = new AppProductDetailSpecsParam();
                    specsParam.setId(data.getId());
                    specsParam.setSpecsid(data.getId());
                    specsParam.setShowimg(xsDetailSpecsParam.getShowimg());
                    specsParam.setName(data.getName());

                    specsParamsList.add(specsParam);//规格类型
                }

                // Only the call for the last entry of the incoming top list builds the map and the
                // top adapter. If an earlier response lands later, its spec type joins
                // specsParamsList and its map entry is added by the branch below.
                if (position == size -1){
                    // Groups the incoming value entries by type id under each type's name: values
                    // Red and Blue of type Color and S of type Size give Color mapped to Red and
                    // Blue, and Size mapped to S.
                    for (int i = 0; i < specsParamsList.size(); i++) {
                        String id = specsParamsList.get(i).getId();
                        List<AppProductDetailSpecsParam> specsParamsListMap = new ArrayList<>();
                        for (int j = 0; j < goodsSpecsIntent.getTopList().size(); j++) {
                            if (id.equals(goodsSpecsIntent.getTopList().get(j).getSpecsid())){
                                specsParamsListMap.add(goodsSpecsIntent.getTopList().get(j));
                            }
                        }
                        specsParamsMap.put(specsParamsList.get(i).getName(), specsParamsListMap);
                    }

                    if (specsParamsList.size() >= 2){
                        rl_addSpecs.setVisibility(View.GONE);
                    }else {
                        rl_addSpecs.setVisibility(View.VISIBLE);
                    }

                    // The top adapter is first created here; the branch below runs only when the
                    // map is already filled, which happens only after this branch has run, so the
                    // adapter exists by then.
                    goodsSpecsTopAdapter = new GoodsSpecsTopAdapter(GoodsSpecsActivity.this,specsParamsList,specsParamsMap);
                    goodsSpecsListView.setAdapter(goodsSpecsTopAdapter);
                    goodsSpecsTopAdapter.setCheckInterface(GoodsSpecsActivity.this);
                }else if (!specsParamsMap.isEmpty() && !specsParamsMap.containsKey(data.getName()) && data.getId().equals(specsParamsList.get(specsParamsList.size() - 1).getSpecsid())){
                    List<AppProductDetailSpecsParam> specsParamsListMap = new ArrayList<>();
                    for (int j = 0; j < goodsSpecsIntent.getTopList().size(); j++) {
                        if (data.getId().equals(goodsSpecsIntent.getTopList().get(j).getSpecsid())){
                            specsParamsListMap.add(goodsSpecsIntent.getTopList().get(j));
                        }
                    }
                    specsParamsMap.put(data.getName(), specsParamsListMap);

                    if (specsParamsList.size() >= 2){
                        rl_addSpecs.setVisibility(View.GONE);
                    }else {
                        rl_addSpecs.setVisibility(View.VISIBLE);
                    }
                    // Notifies the existing adapter instead of creating a new one.
                    goodsSpecsTopAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.showShort(GoodsSpecsActivity.this, result);
            }
        });
    }

}
