/*
 * Static helpers that post form fields or a JSON body with OkHttp and route each server reply to a
 * caller callback according to the reply's numeric code. okHttpObjectMethod and okHttpGsonMethod
 * read the saved user from the "data" preferences and attach its token before posting form fields,
 * while okHttpJsonMethod posts a raw JSON body on a thread of its own. In all three, code 200
 * hands data on, 8001 removes the push alias and opens LoginActivity, and other codes become
 * messages. The image, user, goods-status and phone-lookup helpers build parameters for these
 * calls, and getImgHttpUrl also shows the shared loading dialog. getUserInfoByPhone collects its
 * results in the static map and writes that map to preferences only when isLast is true.
 */
package com.example.makeupproject.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.ImgBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.BitmapUtils;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Json解析工具类
 */

public class MyJsonParseUtils {
    /**
     * Holds phone-to-{otherUserName, otherUserPortrait} entries built by getUserInfoByPhone. It is
     * loaded from preferences on first use and then kept across calls.
     */
    public static HashMap<String, HashMap<String, String>> map;

    /**
     * Called by okHttpObjectMethod with the whole raw response text, and only when the reply's
     * code is 200.
     */
    public interface MyOkHttpObjectCallback {
        void onMyResponse(String response);
    }

    /**
     * onMyResponse receives the result field of the parsed RemoteReturnData. onFailure receives a
     * displayable text, either the server's message or a fixed network or server error string.
     */
    public interface MyOkHttpCallback<T> {
        void onMyResponse(T responseInfo);

        void onFailure(String message);
    }

    public interface MyImgHttpCallback<T> {
        void onMyResponse(T responseInfo);
    }

    public interface MyImgCallback<T> {
        void onMyResponse(T responseInfo);
    }

    public interface MyUserDataCallback<T> {
        void onMyResponse(T responseInfo);
    }

    public interface GoodsStatusCallback<T> {
        void onMyResponse(T responseInfo);
    }


    /**
     * Receives the AppUser found for a phone, after its display name and portrait have already
     * been committed to preferences.
     */
    public interface MyUserDataByPhoneCallback<T> {
        void onMyResponse(T responseInfo);
    }


    //json object 方式解析   返回json字符串


    public static void okHttpObjectMethod(String url, HashMap<String, String> hashMap, final Activity mActivity, final MyOkHttpObjectCallback objectCallback) {

        // The token comes from the AppUser bean stored under "userData" in the "data" preferences.
        // With no saved user the token is empty, and the form is then posted without a token
        // field.
        SharedPreferencesUtils sharedpreferencesUtil = new SharedPreferencesUtils(mActivity, "data");
        AppUser userInfo = (AppUser) sharedpreferencesUtil.getBean(mActivity, "userData");
        String token;
        if (userInfo != null) {
            token = userInfo.getToken();

        } else {
            token = "";
        }


        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15000, TimeUnit.MILLISECONDS).
                readTimeout(15000, TimeUnit.MILLISECONDS).build();
        new OkHttpUtils(okHttpClient);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        // The equals calls are made on the literals, so a null token cannot throw here and is
        // excluded by the last check. A token stored as the text "null" is also left out.
        if (!("").equals(token) && !"null".equals(token) && null!=token) {
            builder.addParam("token", token);
        }

        // Each map entry becomes one form field. A null or empty map sends only the token, if
        // there is one.
        if (hashMap != null && hashMap.size() > 0) {
            for (Object key : hashMap.keySet()) {
                builder.addParam(key.toString(), hashMap.get(key));
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                // On a transport error this method only shows a toast and never invokes
                // objectCallback, so a caller waiting on the callback gets nothing.
                e.printStackTrace();
                if (response != null) {
                    Toast.makeText(mActivity,response.toString(),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity,"网络异常！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String responseInfo, int i) {
                try {
                    // The body must be a JSON object with an integer "code". A missing code, a
                    // non-object body or a parse exception all end in the same server-error toast.
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    if (!jsonObject.isNull("code")) {
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // The full raw string is passed on rather than just a result field, so
                            // the callback has to parse it again.
                            objectCallback.onMyResponse(responseInfo);
                        } else if (code == 8001) {
                            // Code 8001 is treated as an expired login: the push alias is deleted
                            // with sequence 1 and LoginActivity is started on top of the current
                            // activity, which is not finished. The callback is not called.
                            JPushInterface.deleteAlias(mActivity, 1);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, LoginActivity.class);
                            mActivity.startActivity(intent);
                            if (!jsonObject.isNull("message")) {
                                String message = jsonObject.getString("message");
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity,"登录过期，请重新登录！",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other code shows the server's message, or a fixed server-error
                            // text when the message is absent.
                            if (!jsonObject.isNull("message")) {
                                String message = jsonObject.getString("message");
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity,"服务器异常！",Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(mActivity,"服务器异常！",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity,"服务器异常！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    /*
     * json gson方式解析，返回数据中含Object
     *
     *
     */

    public static void okHttpGsonMethod(String url, HashMap<String, String> hashMap, final Activity mActivity, final Type type, final MyOkHttpCallback myOkHttpCallback) {

        // Same token lookup as okHttpObjectMethod: an empty or "null" token is not sent.
        SharedPreferencesUtils sharedpreferencesUtil = new SharedPreferencesUtils(mActivity, "data");
        AppUser userInfo = (AppUser) sharedpreferencesUtil.getBean(mActivity, "userData");
        String token;
        if (userInfo != null) {
            token = userInfo.getToken();
        } else {
            token = "";
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15000, TimeUnit.MILLISECONDS).
                readTimeout(15000, TimeUnit.MILLISECONDS).build();
        new OkHttpUtils(okHttpClient);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        if (!("").equals(token) && !"null".equals(token) && null!=token) {
            builder.addParam("token", token);
        }

        if (hashMap != null && hashMap.size() > 0) {
            for (Object key : hashMap.keySet()) {
                builder.addParam(key.toString(), hashMap.get(key));
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                e.printStackTrace();
                if (response != null) {
                    myOkHttpCallback.onFailure("服务器连接异常！");
                } else {
                    myOkHttpCallback.onFailure("网络异常！");
                }

            }

            @Override
            public void onResponse(String responseInfo, int id) {
                // type must describe a RemoteReturnData, for example new
                // TypeToken<RemoteReturnData<AppUser>>(){}.getType(), because the parsed object is
                // cast to RemoteReturnData below.
                Object data = null;
                boolean isflag = true;
                try {
                    // Malformed JSON sets isflag to false and gives the "Json" failure text. An
                    // empty body makes Gson return null, so getCode throws and the outer catch
                    // reports the generic server error.
                    data = new Gson().fromJson(responseInfo, type);
                } catch (Exception e) {
                    isflag = false;
                    e.printStackTrace();
                }
                try {
                    if (isflag) {
                        // On 200 only the result field reaches onMyResponse. On 8001 neither
                        // onMyResponse nor onFailure is called. Any other code passes the server's
                        // message, which may be null, to onFailure.
                        if (((RemoteReturnData) data).getCode() == 200) {
                            myOkHttpCallback.onMyResponse(((RemoteReturnData) data).getResult());
                        } else if (((RemoteReturnData) data).getCode() == 8001) {
                            JPushInterface.deleteAlias(mActivity, 1);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, LoginActivity.class);
                            mActivity.startActivity(intent);
                            ToastUtil.showShort(mActivity, "登录失效,请重新登录！");
                        } else {
                            myOkHttpCallback.onFailure(((RemoteReturnData) data).getMessage());
                        }

                    } else {
                        myOkHttpCallback.onFailure("服务器Json异常！");
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions thrown inside onMyResponse, so a failing
                    // callback is followed by an onFailure call for the same reply.
                    e.printStackTrace();
                    myOkHttpCallback.onFailure("服务器异常！");
                }
            }
        });
    }



   /*
   post   单体数据json
    */

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * No token is attached here: the body is exactly the given JSON string. The request runs
     * synchronously on a new thread, so the callbacks, the LoginActivity start and the toasts all
     * run on that worker thread, and callers must switch threads before touching views.
     */
    public static void okHttpJsonMethod(final String url, final String json, final Activity mActivity, final Type type, final MyOkHttpCallback myOkHttpCallback) {

        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15000, TimeUnit.MILLISECONDS).
                readTimeout(15000, TimeUnit.MILLISECONDS).build();
        RequestBody body = RequestBody.create(JSON, json);
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // A one-element array lets the anonymous Runnable assign the response, since captured
        // locals must be effectively final.
        final Response[] response = {null};
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    response[0] = client.newCall(request).execute();
                    // The body is read once, before the status check. A non-2xx status goes to
                    // onFailure without being parsed.
                    String jsonString = response[0].body().string();
                    RemoteReturnData data = null;
                    if (!response[0].isSuccessful()) {
                        if (jsonString != null) {
                            myOkHttpCallback.onFailure("服务器连接异常！");
                        } else {
                            myOkHttpCallback.onFailure("网络异常！");
                        }
                    } else {
                        boolean isflag = true;
                        try {
                            // The assignment casts Gson's result to RemoteReturnData inside this
                            // try, so a type that does not produce one is reported the same way as
                            // malformed JSON.
                            data = new Gson().fromJson(jsonString, type);
                        } catch (Exception e) {
                            isflag = false;
                            e.printStackTrace();
                        }
                        try {
                            if (isflag) {
                                if (data.getCode() == 200) {

                                    myOkHttpCallback.onMyResponse(data.getResult());
                                } else if (data.getCode() == 8001) {
                                    //intent 登录
                                    JPushInterface.deleteAlias(mActivity, 1);
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, LoginActivity.class);
                                    mActivity.startActivity(intent);
                                    ToastUtil.showLooperToast(mActivity, "登录失效,请重新登录！");

                                } else {
                                    myOkHttpCallback.onFailure(data.getMessage());
                                }

                            } else {
                                myOkHttpCallback.onFailure("服务器Json异常！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            myOkHttpCallback.onFailure("服务器异常！");
                        }
                    }
                } catch (Exception e) {
                    // Catches IO errors and timeouts from execute, reading the body, and
                    // exceptions from the callbacks themselves.
                    e.printStackTrace();
                    myOkHttpCallback.onFailure("服务器异常！");
                }

            }
        });
        myThread.start();
    }

    /*
    圖片轉換網絡地址
     */
    public static void getImgHttpUrl(Bitmap bitmap, final Activity mActivity, final MyImgHttpCallback objectCallback) {
        try {
            // The file name is built from the current date and time to the second, using a 12-hour
            // hour field, and ends in ".jpg".
            @SuppressLint("SimpleDateFormat") String name = DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
            // The bitmap is first written to the app's internal files directory, so its
            // orientation can be read from a file path.
            File file = BitmapUtils.saveFile(bitmap, mActivity.getFilesDir().getPath(), name);
            String absolutePath = file.getAbsolutePath();
            // The rotation read from the saved file is applied, and compressScale then shrinks the
            // bitmap before it is turned into a string.
            int degree = BitmapUtils.readPictureDegree(absolutePath);
            bitmap = BitmapUtils.rotaingImageView(degree, bitmap);
            bitmap = BitmapUtils.compressScale(bitmap);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // The encoded bitmap travels as the "image" field of a JSON object posted to
            // NetworkConnectionsUtils.comment. The String result of that reply is handed to
            // objectCallback.
            String bitmaptoString = BitmapUtils.bitmaptoString(bitmap);
            // The loading dialog is shown before the upload starts, and this method never
            // dismisses it.
            initProgressDialog(mActivity);
            HashMap<String, String> parmMap = new HashMap<>();
            parmMap.put("image", bitmaptoString);
            String json = new Gson().toJson(parmMap);
            MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.comment, json, mActivity, new TypeToken<RemoteReturnData<String>>() {
            }.getType(), new MyOkHttpCallback<String>() {
                @Override
                public void onMyResponse(String responseInfo) {
                    // This runs on okHttpJsonMethod's worker thread, not the main thread.
                    objectCallback.onMyResponse(responseInfo);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showShort(mActivity, message);
                }
            });
        } catch (Exception e) {
            // Failures while saving, rotating or encoding are only printed, so no request is sent
            // and objectCallback never fires.
            e.printStackTrace();
        }
    }

    /*
    获取web图片
     */
    public static void getImgForWeb(final Activity mActivity, String imgType, final MyImgCallback callback) {
        // Asks the geticons endpoint for a list of ImgBean filtered by imgType. On failure only a
        // toast is shown and callback is not called.
        HashMap<String, String> parmshash = new HashMap<>();
        parmshash.put("type", imgType);
        okHttpGsonMethod(NetworkConnectionsUtils.geticons, parmshash, mActivity,
                new TypeToken<RemoteReturnData<ArrayList<ImgBean>>>() {
                }.getType(), new MyOkHttpCallback<ArrayList<ImgBean>>() {
                    @Override
                    public void onMyResponse(ArrayList<ImgBean> responseInfo) {
                        callback.onMyResponse(responseInfo);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showLooperToast(mActivity, message);
                    }
                });

    }

    /**
     * Does nothing when no user is saved or the saved user has no token. On success, the server's
     * copy replaces the saved "userData" bean.
     */
    public static void getUserData(final Activity mActivity, final MyUserDataCallback callback) {
        SharedPreferencesUtils sharedpreferencesUtil = new SharedPreferencesUtils(mActivity, "data");
        AppUser user = (AppUser) sharedpreferencesUtil.getBean(mActivity, "userData");
        if (user != null && user.getToken() != null) {
            String token = user.getToken();
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("token", token);
            okHttpGsonMethod(NetworkConnectionsUtils.geUserInfo, hashmap, mActivity, new TypeToken<RemoteReturnData<AppUser>>() {
            }.getType(), new MyOkHttpCallback<AppUser>() {
                @Override
                public void onMyResponse(AppUser responseInfo) {
                    // The bean is saved before the callback runs, so callback code that reads
                    // preferences already sees the refreshed user and its token.
                    SharedPreferencesUtils sharedpreferencesUtil = new SharedPreferencesUtils(mActivity, "data");
                    sharedpreferencesUtil.putBean(mActivity, "userData", responseInfo);
                    callback.onMyResponse(responseInfo);

                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showShort(mActivity, message);
                }
            });
        }
    }

    /**
     * goodsInfo must be non-null, because its product id is read directly. The reply's result
     * string is passed through unchanged.
     */
    public static void getGoodsStatus(final Activity mActivity, GoodsInfo goodsInfo, final GoodsStatusCallback callback) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("productID", goodsInfo.getProductid());
        okHttpGsonMethod(NetworkConnectionsUtils.productstatus, hashmap, mActivity, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String responseInfo) {
                callback.onMyResponse(responseInfo);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShort(mActivity, message);
            }
        });
    }

    public static void getUserInfoByPhone(final Activity mActivity, String phone, final boolean isLast, final MyUserDataByPhoneCallback callback) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("phone", phone);
        okHttpGsonMethod(NetworkConnectionsUtils.getuserinfobyphone, hashmap, mActivity, new TypeToken<RemoteReturnData<AppUser>>() {
        }.getType(), new MyOkHttpCallback<AppUser>() {
            @Override
            public void onMyResponse(AppUser responseInfo) {
                // The editor writes to the same "data" file that holds the saved user and the
                // stored phone map.
                SharedPreferences.Editor edit = mActivity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
                String userName;
                // The display name falls back from shop name, to nickname, to the masked phone.
                // For example, 12345678901 becomes 123****8901. A phone shorter than seven
                // characters throws here, which okHttpGsonMethod's catch turns into an onFailure
                // call.
                if (StringUtils.checkString(responseInfo.getShopname())) {
                    userName = responseInfo.getShopname();
                } else if (StringUtils.checkString(responseInfo.getNickname())) {
                    userName = responseInfo.getNickname();
                } else {
                    userName = responseInfo.getPhone().substring(0, 3) + "****" + responseInfo.getPhone().substring(7, responseInfo.getPhone().length());

                }
                // otherUserName and otherUserPortrait hold only the latest lookup, so each call
                // overwrites them.
                edit.putString("otherUserName", userName);
                String portrait;
                // The logo is preferred over the personal portrait, which is stored as it is, even
                // when null.
                if (StringUtils.checkString(responseInfo.getLogo())) {
                    portrait = responseInfo.getLogo();
                } else {
                    portrait = responseInfo.getPortrait();
                }
                edit.putString("otherUserPortrait", portrait);
                // The stored map is loaded once and then kept across calls. It is keyed by phone,
                // so a repeated phone replaces its earlier entry.
                String otherUserPortraitList = mActivity.getSharedPreferences("data", Activity.MODE_PRIVATE).getString("otherUserPortraitList", null);
                // The stored JSON is parsed only while map is still null. After that the in-memory
                // map is used as is, so later changes to the preference are not read back.
                if (map == null && !StringUtils.checkString(otherUserPortraitList)) {
                    map = new HashMap<>();
                } else if (map == null) {
                    map = new Gson().fromJson(otherUserPortraitList, new TypeToken<HashMap<String, HashMap<String, String>>>() {
                    }.getType());
                }
                HashMap<String, String> m = new HashMap<>();
                m.put("otherUserName", userName);
                m.put("otherUserPortrait", portrait);
                map.put(responseInfo.getPhone(), m);
                // Earlier calls in a batch update only the in-memory map, and passing isLast true
                // on the final call persists all of them at once.
                if (isLast) {
                    edit.putString("otherUserPortraitList", new Gson().toJson(map));
                }
                // commit writes synchronously, so the values are saved before the callback runs.
                edit.commit();
                callback.onMyResponse(responseInfo);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShort(mActivity, message);
            }
        });
    }



    /*
    loadbar
     */
    public static Dialog loadbar;

    /**
     * One dialog is kept statically and reused while the same Activity asks for it; another
     * Activity gets a new one bound to its own window.
     */
    public static void initProgressDialog(Activity mactivity) {
        // When Constant.isDestroy reports the activity as destroyed, no dialog is shown.
        if (!Constant.isDestroy(mactivity)) {
            // A Dialog created with an Activity context records that activity as its owner, so
            // this check reuses the dialog only for the same activity.
            if (loadbar != null && loadbar.getOwnerActivity() == mactivity) {
                loadbar.show();
            } else {
                loadbar = new Dialog(mactivity, R.style.load_dialog);
                // Touches outside the dialog do not close it, but cancelable is left at its
                // default, so the back key still can.
                loadbar.setCanceledOnTouchOutside(false);
                LayoutInflater inflater = mactivity.getLayoutInflater();
                // The layout is inflated with a null parent, so the layout parameters on the XML
                // root are not applied.
                View layout = inflater.inflate(R.layout.anim_load, null);

                loadbar.setContentView(layout);
                loadbar.show();
            }
        }
    }
}
