// Stand-in for the shop's backend: users, sign-in, profile and shop applications, image upload.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import static shopserver.ShopServer.APP;

final class UserApi {
    private static final String[] EDITABLE = {"phone", "nickname", "portrait", "sex", "birthday", "region", "type",
            "shopname", "logo", "descs", "contactnum", "maincategoryid", "realname", "idzimg", "idfimg", "creditcode",
            "buslicense", "buslicenseimg", "source"};

    static void register(Map<String, Api.Handler> r) {
        r.put(APP + "user/getphone", UserApi::getPhone);
        r.put(APP + "user/appregister", UserApi::register);
        r.put(APP + "user/wechatlogin", UserApi::wechatLogin);
        r.put(APP + "user/getuserinfo", req -> req.user());
        r.put(APP + "user/getuserinfobyphone", req -> {
            State.User u = req.st.userByPhone(req.need("phone"));
            if (u == null) throw Api.fail("用户不存在");
            return req.st.publicUser(u);
        });
        r.put(APP + "user/checkphone", req -> req.st.userByPhone(req.need("phone")) != null ? "1" : "0");
        r.put(APP + "user/updateuserinfo", UserApi::update);
        r.put(APP + "others/comment", UserApi::upload);
        r.put(APP + "others/version", req -> req.st.version);
    }

    /** SecVerify's carrier token names the phone: "mobtoken-<number>". */
    static Object getPhone(Api.Req req) {
        // The phone number is read straight out of the token text here, with no call to any
        // verification service; a real carrier one-tap token is opaque and has to be exchanged
        // with the provider to learn the number, so any token not shaped as "mobtoken-<number>"
        // just gets status 500 here.
        String t = req.p("token");
        if (t != null && t.startsWith("mobtoken-") && t.length() > 9) {
            return Api.map("status", 200, "phone", t.substring(9));
        }
        return Api.map("status", 500);
    }

    static Object register(Api.Req req) {
        String phone = req.need("phone");
        State.User u = req.st.userByPhone(phone);
        if (u == null) {
            u = newUser(req.st);
            u.phone = phone;
            u.source = req.p("source");
        }
        u.token = newToken();
        return u;
    }

    /** A WeChat auth code "wxcode-<phone>" signs in that phone's user; any other code is its own new account. */
    static Object wechatLogin(Api.Req req) {
        // No exchange with WeChat's servers happens here: the code string itself becomes the
        // openid, so sending the same code again signs back into the same account, whereas a real
        // WeChat auth code is single-use and has to be traded for an openid.
        String code = req.need("code");
        State st = req.st;
        State.User u = null;
        if (code.startsWith("wxcode-")) {
            String phone = code.substring(7);
            u = st.userByPhone(phone);
            if (u == null) {
                u = newUser(st);
                u.phone = phone;
            }
        } else {
            for (State.User x : st.users.values()) if (code.equals(x.openid)) u = x;
            if (u == null) u = newUser(st);
        }
        if (u.openid == null) u.openid = code;
        if (u.source == null) u.source = "1";
        if (u.nickname == null) u.nickname = "微信用户" + u.id;
        u.token = newToken();
        return u;
    }

    /** Partial update: only the fields present in the body change. */
    static Object update(Api.Req req) {
        State.User u = req.user();
        JsonObject body = req.obj();
        String phone = req.p("phone");
        if (phone != null) {
            State.User other = req.st.userByPhone(phone);
            if (other != null && other != u) throw Api.fail("该手机号已存在！");
        }
        for (String f : EDITABLE) {
            JsonElement e = body.get(f);
            if (e == null || e.isJsonNull()) continue;
            try {
                State.User.class.getField(f).set(u, e.getAsString());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        if ("3".equals(u.type) || "5".equals(u.type)) u.reason = null;
        return "修改成功";
    }

    static Object upload(Api.Req req) {
        String data = req.need("image");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw Api.fail("图片上传失败");
        }
        if (bytes.length == 0) throw Api.fail("图片上传失败");
        String id = req.st.newId();
        req.st.images.put(id, bytes);
        return req.st.baseUrl + "img/" + id;
    }

    static State.User newUser(State st) {
        State.User u = new State.User();
        u.id = st.newId();
        u.sex = "0";
        st.users.put(u.id, u);
        return u;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private UserApi() {
    }
}
