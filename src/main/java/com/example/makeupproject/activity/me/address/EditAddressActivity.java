/*
 * Shows a form for creating or editing one shipping address, and for deleting an existing one.
 * initData reads the optional "info" extra. When it is absent the screen is in create mode. When
 * it is present it is parsed with Gson into addressBean, the fields are filled from it and a
 * delete action appears. The save button checks that every field is filled, then calls addAddress
 * or editAddress depending on info. Both build a PmsAddressParam from the current inputs plus the
 * user's token, post it as JSON and close the screen on success. delAddress sends only the stored
 * id.
 */
package com.example.makeupproject.activity.me.address;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.PmsAddressParam;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.EditViewUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class EditAddressActivity extends BaseActivity {
    private FrameLayout ll_index; // 根布局
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;

    private EditText et_name;
    private EditText et_phone;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private EditText et_address;
    private Switch switch_default;

    private TextView btn_save;

    /**
     * JSON of the address passed in by the caller; null selects create mode, and both initData and
     * the save branch test it.
     */
    private String info;
    /**
     * Parsed from info only in edit mode and null when creating, so editAddress and delAddress,
     * which read its id, are reachable only in edit mode.
     */
    private PmsAddressParam addressBean;
    private String province;
    private String city;
    private String district;
    /**
     * Parts of the saved region split on "/", set only in edit mode; the popup takes its first
     * three entries, so the stored region is expected to hold at least three parts, e.g. "A/B/C"
     * gives {"A", "B", "C"}.
     */
    private String[] region;

    @Override
    public void init() {
        super.init();

        setContentView(R.layout.activity_edit_address);

        ll_index = findViewById(R.id.ll_index);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        rl_address = findViewById(R.id.rl_address);
        tv_address = findViewById(R.id.tv_address);
        et_address = findViewById(R.id.et_address);
        switch_default = findViewById(R.id.switch_default);
        btn_save = findViewById(R.id.btn_save);

        // Passes each free-text input to EditViewUtils.editViewHint; in edit mode initData later
        // also sets their text colour after filling them.
        EditViewUtils.editViewHint(et_name);
        EditViewUtils.editViewHint(et_phone);
        EditViewUtils.editViewHint(et_address);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        // Reads ll_index, so init must already have assigned it, or null would be passed.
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

        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新建地址时使用默认地区
                if (region == null) {
                    // With no saved region, as in create mode, the popup starts at a fixed default
                    // province, city and district; tv_address is handed over, and its text is what
                    // gets saved as the region.
                    InitPopWindow.initAddressPopupWindow(EditAddressActivity.this, tv_address, et_phone, "陕西省", "西安市", "雁塔区");
                } else {
                    InitPopWindow.initAddressPopupWindow(EditAddressActivity.this, tv_address, et_phone, region[0], region[1], region[2]);
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and phone are trimmed; the region is taken exactly as tv_address displays
                // it.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String address = tv_address.getText().toString();

                // Detail address, name and phone must each pass StringUtils.checkString, and
                // tv_address must no longer show its placeholder prompt, meaning a region was
                // chosen; any failure gives one generic toast that does not say which field is
                // missing.
                if (StringUtils.checkString(et_address.getText().toString().trim())
                        && StringUtils.checkString(name) && StringUtils.checkString(phone)
                        && !"请选择所在地区".equals(address)) {

                    // info, not addressBean, decides between creating and updating.
                    if (info == null) {
                        addAddress();
                    } else {
                        editAddress();
                    }
                } else {
                    ToastUtil.showShort(EditAddressActivity.this, "还有信息没有填写！");
                }
            }
        });
    }

    @Override
    public void initData() {
        info = getIntent().getStringExtra("info");

        if (info == null) {
            tv_title.setText("新建收货地址");
            tv_right.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // Deserialises the passed JSON into addressBean, which supplies the id that
            // editAddress and delAddress send later.
            addressBean = gson.fromJson(info, new TypeToken<PmsAddressParam>() {
            }.getType());

            tv_title.setText("编辑地址");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("删除");
            // The delete action is wired only here in edit mode, because delAddress needs
            // addressBean's id.
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delAddress();
                }
            });

            // The region is kept twice: whole, as the tv_address text, and split, as the popup's
            // initial selection.
            region = addressBean.getRegion().split("/");
            et_name.setText(addressBean.getContacts());
            et_name.setTextColor(Color.parseColor("#000000"));
            et_phone.setText(addressBean.getPhone());
            et_phone.setTextColor(Color.parseColor("#000000"));
            tv_address.setText(addressBean.getRegion());
            et_address.setText(addressBean.getDetailaddress());
            et_address.setTextColor(Color.parseColor("#000000"));
            // Only the exact string "1" marks the default address; any other value, including
            // null, leaves the switch off.
            if ("1".equals(addressBean.getType())) {
                switch_default.setChecked(true);
            } else {
                switch_default.setChecked(false);
            }
        }
    }

    /**
     * Nothing is fetched from the server; all data comes from the intent in initData.
     */
    @Override
    public void getDataForWeb() {

    }

    /**
     * Builds a new address from the current inputs with no id and posts it to the add endpoint; on
     * success the screen closes, and on failure the server's message is shown and the form stays
     * open.
     */
    public void addAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String detailAddress = et_address.getText().toString().trim();
        // "1" when the default switch is on and "0" otherwise, the same coding initData reads
        // back.
        String type = "0";

        if (switch_default.isChecked()) {
            type = "1";
        }

        PmsAddressParam param = new PmsAddressParam();
        param.setPhone(phone);
        param.setContacts(name);
        param.setRegion(tv_address.getText().toString());
        param.setDetailaddress(detailAddress);
        param.setType(type);
        // The logged-in user's token goes in the body alongside the address fields.
        param.setToken(user.getToken());

        String json = StringUtils.stringToJson(param);

        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.addressAdd, json, this,
                new TypeToken<RemoteReturnData<String>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String data) {
                        finish();
                        ToastUtil.showLooperToast(EditAddressActivity.this, "添加成功！");
                    }

                    @Override
                    public void onFailure(String remoteMessage) {
                        ToastUtil.showLooperToast(EditAddressActivity.this, remoteMessage);
                    }
                });
    }

    /**
     * Works like addAddress but copies addressBean's id so the server updates that record, and
     * posts to the edit endpoint; every other field comes from the current inputs, not from
     * addressBean.
     */
    public void editAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String detailAddress = et_address.getText().toString().trim();
        String type = "0";

        if (switch_default.isChecked()) {
            type = "1";
        }

        PmsAddressParam param = new PmsAddressParam();
        param.setId(addressBean.getId());
        param.setPhone(phone);
        param.setContacts(name);
        param.setRegion(tv_address.getText().toString());
        param.setDetailaddress(detailAddress);
        param.setType(type);
        param.setToken(user.getToken());


        String json = StringUtils.stringToJson(param);

        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.addressEdit, json, this,
                new TypeToken<RemoteReturnData<String>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String data) {
                        finish();
                        ToastUtil.showLooperToast(EditAddressActivity.this, "编辑成功！");
                    }

                    @Override
                    public void onFailure(String remoteMessage) {
                        ToastUtil.showLooperToast(EditAddressActivity.this, remoteMessage);
                    }
                });
    }

    /**
     * Deletes by id alone: the id is sent as a parameter map through okHttpGsonMethod instead of a
     * JSON body, and no token is added. On success the screen closes, and MyAddressActivity
     * reloads its list when it resumes.
     */
    public void delAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", addressBean.getId());

        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.addressDel, params, this,
                new TypeToken<RemoteReturnData<String>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String data) {
                        ToastUtil.showShort(EditAddressActivity.this, "删除成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(String remoteMessage) {
                        ToastUtil.showShort(EditAddressActivity.this, remoteMessage);
                    }
                });
    }
}
