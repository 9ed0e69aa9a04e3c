/*
 * Lets a shop owner view and edit the shop profile: logo, name, introduction, main category and
 * contact number. getDataForWeb reads the cached user from shared preferences, fetches fresh shop
 * data with its token, caches the result again and fills the labels, turning code values into
 * Chinese text. There are three edit paths: the text dialog, the category picker, and a photo
 * upload through onActivityResult and setPhoto. Each one updates its label locally and builds a
 * new AppUser holding only the changed field. editInfo then adds the inherited user's token and
 * posts it to the update endpoint. The 升级店铺 action is wired up but hidden in initData.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

/**
 * 店铺管理
 */
public class ShopManagementActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private GlideLoadUtils glideLoadUtils;
    private CircleImageView mCircleImageView;
    private RelativeLayout rl_name;
    private RelativeLayout rl_introduce;
    private RelativeLayout rl_main_categories;
    private RelativeLayout rl_tel;
    private TextView tv_name;
    private TextView tv_introduce;
    private TextView tv_main_categories;
    private TextView tv_tel;
    private TextView tv_type;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_shop_management);
        // One GlideLoadUtils instance serves both the first logo load and the reload after an
        // upload.
        glideLoadUtils = new GlideLoadUtils();
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        mCircleImageView = findViewById(R.id.mCircleImageView);
        rl_name = findViewById(R.id.rl_name);
        tv_name = findViewById(R.id.tv_name);
        rl_introduce = findViewById(R.id.rl_introduce);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_type = findViewById(R.id.tv_type);
        rl_main_categories = findViewById(R.id.rl_main_categories);
        tv_main_categories = findViewById(R.id.tv_main_categories);
        rl_tel = findViewById(R.id.rl_tel);
        tv_tel = findViewById(R.id.tv_tel);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // tv_right is set to GONE in initData, so this listener is reachable only if that
        // visibility is changed.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //升级店铺
                Intent intent = new Intent();
                intent.setClass(ShopManagementActivity.this, PleaseLookForwardActivity.class);
                intent.putExtra("title", "升级店铺");
                startActivity(intent);
            }
        });

        mCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改头像
                InitPopWindow.initPhotoPopupWindow(ShopManagementActivity.this, null);
            }
        });

        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改名称
                initModifyInfoDialog(tv_name.getText().toString(), "name");
            }
        });

        rl_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改简介
                initModifyInfoDialog(tv_introduce.getText().toString(), "introduce");
            }
        });

        rl_main_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择主营类目
                String[] typeList = {"普通商品", "虚拟商品"};
                String typeStr = "";
                // Reads the category code from the inherited user, not from the label. Code "0"
                // maps to 普通商品 and "1" to 虚拟商品, so code "1" preselects index 1 in the picker. Any
                // other code leaves typeStr empty and nothing preselected.
                if ("0".equals(user.getMaincategoryid())) {
                    typeStr = "普通商品";
                } else if ("1".equals(user.getMaincategoryid())) {
                    typeStr = "虚拟商品";
                }
                initSinglePickerPopWindow(ShopManagementActivity.this, typeList, "请选择主营类目", typeStr);
            }
        });

        rl_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改联系方式
                initModifyInfoDialog(tv_tel.getText().toString(), "tel");
            }
        });

    }


    @Override
    public void initData() {
        tv_title.setText("店铺管理");
        tv_right.setText("升级店铺");
        tv_right.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent skips both branches, so nothing is uploaded.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // 拍照的照片
                    if (resultCode == RESULT_OK) {
                        // The camera photo comes back as a Bitmap in the "data" extra and is
                        // handed straight to setPhoto.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        setPhoto(bitmap, null);
                    }
                    break;
                case 2:
                    // 相册选择
                    try {
                        Uri uri = data.getData();
                        ContentResolver cr = getContentResolver();
                        // The decoded bitmap is not kept. If the uri cannot be read, this call
                        // throws into the catch before setPhoto runs.
                        MediaStore.Images.Media.getBitmap(cr, uri);
                        setPhoto(null, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads a new logo and saves its URL. When bitmap is null the image is decoded from uri, so
     * callers pass one or the other. getImgHttpUrl returns the stored path through the callback,
     * and the callback moves to the UI thread with runOnUiThread before showing the image, closing
     * the loading dialog and sending only the logo through editInfo. Any exception from decoding
     * or starting the upload is printed and dropped, leaving the old logo in place.
     */
    public void setPhoto(Bitmap bitmap, final Uri uri) {
        try {
            if (bitmap == null) {
                ContentResolver resolver = getContentResolver();
                bitmap = BitmapFactory.decodeStream(resolver.openInputStream((uri)));
            }
            MyJsonParseUtils.getImgHttpUrl(bitmap, ShopManagementActivity.this, new MyJsonParseUtils.MyImgHttpCallback() {
                @Override
                public void onMyResponse(final Object path) {
                    ShopManagementActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            glideLoadUtils.glideLoad(ShopManagementActivity.this, path.toString(), mCircleImageView, R.mipmap.shop_headphotodefault);
                            //关闭加载框
                            if (MyJsonParseUtils.loadbar != null) {
                                MyJsonParseUtils.loadbar.dismiss();
                            }
                            // A fresh AppUser rather than the cached one, so the update carries
                            // only the logo plus the token that editInfo adds.
                            AppUser user = new AppUser();
                            user.setLogo(path.toString());
                            editInfo(user);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDataForWeb() {
        //获取店铺信息
        SharedPreferencesUtils mSharedPreferencesUtils = new SharedPreferencesUtils(ShopManagementActivity.this, "data");
        // This local variable shadows the inherited user field. It is read from the "userData"
        // entry in the "data" preferences file.
        AppUser user = (AppUser) mSharedPreferencesUtils.getBean(ShopManagementActivity.this, "userData");

        // With no cached user or no token, nothing is requested and the labels keep their layout
        // defaults.
        if (user == null || user.getToken() == null) {
        } else {
            String token = user.getToken();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            Type type = new TypeToken<RemoteReturnData<AppUser>>() {
            }.getType();

            MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.geUserInfo, map, this, type, new MyJsonParseUtils.MyOkHttpCallback<AppUser>() {
                @Override
                public void onMyResponse(AppUser object) {
                    // The server copy replaces the cached one, so later reads of "userData" see
                    // the fresh values.
                    new SharedPreferencesUtils(ShopManagementActivity.this, "data").putBean(ShopManagementActivity.this, "userData", object);
                    String headPhotoPath = object.getLogo();
                    String name = object.getShopname();
                    String introduce = "";
                    boolean b0 = StringUtils.checkString(object.getDescs());
                    if (b0) {
                        introduce = object.getDescs();
                    }
                    String shoptype = object.getType();//商铺类型
                    String mainCategories = object.getMaincategoryid();//主营类目
                    String tel = "";
                    // Codes "0" and "1" become category labels; any other value is shown as the
                    // raw code.
                    if ("0".equals(mainCategories)) {
                        mainCategories = "普通商品";
                    } else if ("1".equals(mainCategories)) {
                        mainCategories = "虚拟商品";
                    }
                    // Shop type "1" shows 个人店铺 and "2" shows 企业店铺. Anything else, including null,
                    // shows an empty label.
                    if ("1".equals(shoptype)) {
                        shoptype = "个人店铺";
                    } else if ("2".equals(shoptype)) {
                        shoptype = "企业店铺";
                    } else {
                        shoptype = "";
                    }
                    boolean b = StringUtils.checkString(object.getContactnum());
                    if (b)
                        tel = object.getContactnum();

                    // The avatar border is grey1 when the logo path passes StringUtils.checkString
                    // and red otherwise.
                    if (StringUtils.checkString(headPhotoPath)) {
                        mCircleImageView.setBorderColor(getResources().getColor(R.color.grey1));
                    } else {
                        mCircleImageView.setBorderColor(getResources().getColor(R.color.red));
                    }
                    glideLoadUtils.glideLoad(ShopManagementActivity.this, object.getLogo(), mCircleImageView, R.mipmap.shop_headphotodefault);
                    tv_name.setText(name);
                    tv_introduce.setText(introduce);
                    tv_type.setText(shoptype);
                    tv_main_categories.setText(mainCategories);
                    tv_tel.setText(tel);
                }

                @Override
                public void onFailure(String e) {
                    ToastUtil.showShort(ShopManagementActivity.this, e);
                }
            });
        }
    }

    /**
     * Held as a field so the dialog's show listener can request the keyboard for it; each new
     * dialog replaces it.
     */
    private EditText et_count;

    /**
     * Opens a one-field edit dialog pre-filled with name. type is expected to be "name",
     * "introduce" or "tel". Any other value keeps the layout's default title, and on confirm sends
     * an AppUser carrying only the token.
     */
    public void initModifyInfoDialog(String name, final String type) {
        final Dialog mDialog = new Dialog(this, R.style.load_dialog);
        final View view = View.inflate(this, R.layout.shoppcat_modifynum_dialog, null);
        mDialog.setContentView(view);

        TextView tv_title = view.findViewById(R.id.title);
        if ("name".equals(type)) {
            //名称
            tv_title.setText("店铺名称");
        } else if ("introduce".equals(type)) {
            //简介
            tv_title.setText("店铺简介");
        } else if ("tel".equals(type)) {
            //电话
            tv_title.setText("联系方式");
        }


        TextView tv_del_cancel = view.findViewById(R.id.tv_del_cancel);
        TextView tv_del = view.findViewById(R.id.tv_del);
        et_count = (EditText) view.findViewById(R.id.et_count);
        et_count.setInputType(InputType.TYPE_CLASS_TEXT);
        et_count.setText(name);
        // Moves the cursor to the end of the pre-filled text so typing appends to it.
        Editable etext = et_count.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }
        tv_del_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before it updates the label and the request, so "  abc " is
                // saved as "abc". An empty result is still sent.
                String text = et_count.getText().toString().trim();
                AppUser user = new AppUser();
                if ("name".equals(type)) {
                    //名称
                    tv_name.setText(text);
                    user.setShopname(text);
                } else if ("introduce".equals(type)) {
                    //简介
                    tv_introduce.setText(text);
                    user.setDescs(text);
                } else if ("tel".equals(type)) {
                    //电话
                    tv_tel.setText(text);
                    user.setContactnum(text);
                }
                editInfo(user);
                mDialog.dismiss();
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The flag value 1 is InputMethodManager.SHOW_IMPLICIT. The keyboard is requested
                // in onShow, once the dialog window exists.
                inputManager.showSoftInput(et_count, 1);
            }
        });

        mDialog.show();
    }


    /**
     * Shows a looping wheel picker over typeList. The given title is used only when the default
     * locale's display language contains 中文; otherwise the title is "Please pick". type preselects
     * the entry with the same text, and no match leaves the picker's default selection. Picking an
     * item updates the label, maps it back to code "0" or "1" and sends that code through
     * editInfo.
     */
    public void initSinglePickerPopWindow(Activity activity, String[] typeList, String title, String type) {
        //获取当前语言的环境
        String s = Locale.getDefault().getDisplayLanguage();
        boolean b = s.contains("中文");
        final SinglePicker<String> picker = new SinglePicker<>(activity, typeList);
        picker.setCanLoop(true);//不禁用循环
        picker.setTopBackgroundColor(0xFFFFFFFF);
        picker.setTopHeight(42);
        picker.setTopLineColor(Color.parseColor("#EDEDED"));
        picker.setTopLineHeight(1);
        String title1 = "";
        if (b) {
            //中文
            title1 = title;
        } else {
            title1 = "Please pick";
        }
        picker.setTitleText(title1);
        picker.setTitleTextColor(activity.getResources().getColor(R.color.black));
        picker.setTitleTextSize(14);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black));
        picker.setCancelTextSize(14);
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.blue1));
        picker.setSubmitTextSize(14);
        picker.setSelectedTextColor(activity.getResources().getColor(R.color.black));
        picker.setUnSelectedTextColor(Color.parseColor("#EDEDED"));
        LineConfig config = new LineConfig();
        config.setColor(0xFFffffff);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio(1.0f / 8.0f);//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFFFFFFF);
        // Linear search by exact text; for example, type 虚拟商品 matches at i = 1 and the loop stops
        // there.
        for (int i = 0; i < typeList.length; i++) {
            if (typeList[i].equals(type)) {
                picker.setSelectedIndex(i);
                break;
            }
        }
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tv_main_categories.setText(item);
                tv_main_categories.setTextColor(Color.parseColor("#000000"));
                AppUser user = new AppUser();
                // Reverses the mapping used when the labels are filled: 普通商品 becomes "0" and 虚拟商品
                // becomes "1". Any other item leaves the category unset in the request.
                if ("普通商品".equals(item)) {
                    user.setMaincategoryid("0");
                } else if ("虚拟商品".equals(item)) {
                    user.setMaincategoryid("1");
                }
                editInfo(user);
            }
        });
        picker.show();
    }

    /**
     * Sends a partial profile update. Only the fields set on shopUser, plus the token from the
     * inherited user, are turned into JSON and posted to updataUserInfo. Success does nothing
     * further, since the caller has already changed the label. A failure shows the error text with
     * ToastUtil.showLooperToast.
     */
    public void editInfo(AppUser shopUser) {
        shopUser.setToken(user.getToken());
        String json = StringUtils.stringToJson(shopUser);

        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.updataUserInfo, json, this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String object) {
            }

            @Override
            public void onFailure(String e) {
                ToastUtil.showLooperToast(ShopManagementActivity.this, e);
            }
        });
    }
}
