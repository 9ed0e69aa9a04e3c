// Stand-in for the shop's backend: the state it keeps in memory, loaded from the seed file and
// changed only by the app's calls and the platform hooks.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class State {

    public static class User {
        public String id, token, phone, source, nickname, portrait, sex, birthday, region, type, reason;
        public transient String openid;
        public String shopno, shopname, logo, descs, contactnum, maincategoryid, realname, idzimg, idfimg,
                creditcode, buslicense, buslicenseimg;
    }

    public static class Category {
        public String id, pid, categoryname, levels, categoryndesc, imgadd;
    }

    public static class SpecType {
        public String id, name;
    }

    public static class SpecValue {
        public String id, specsid, name, showimg, isEdit;
    }

    public static class Sku {
        public String id, productid, specsidone, specsidtwo, detailspecsidone, detailspecsidtwo, specsImg, name,
                couprice, singleprice, counts, ifshow;
    }

    public static class Img {
        public String id, productid, imgtype, imgaddress;
    }

    /** Field names follow the app's AppProductParam, so the product goes back as it came in. */
    public static class Product {
        public String id, shopno, title, categoryid, detail, couprice, singleprice, scribingprice, coucount, startime,
                endtime, type, freightype, freightmoney, sendDate, coupiece, noreasonreturn, quickrefund,
                refundpfreight, prostatus, createtime;
        public int salesvolume;
        public List<Img> appProductImgParamList = new ArrayList<>();
        public List<SpecValue> appProductDetailSpecsList = new ArrayList<>();
        public List<Sku> appProductDetailParamList = new ArrayList<>();
    }

    public static class Collection {
        public String id, userId, shopno, productid, productdetailid, createtime;
    }

    public static class Follow {
        public String userId, shopno, createtime;
    }

    public static class Address {
        public String id, userId, contacts, phone, region, detailaddress, type;
    }

    public static class Line {
        public String id, productid, productdetailid, names, title, imgaddress;
        public BigDecimal price, counts, totalprice;
        public boolean cou, evaluated;
    }

    public static class Order {
        public String id, orderno, userId, shopno, discountid, paytype, addresid, logisticscompanyid, type, descs,
                operation, num, numcode, expressName, createtime, coutime, delivergoodstime, signfortime, closetime;
        public BigDecimal totalprice, discountprice = BigDecimal.ZERO, actualpayment;
        public List<Line> lines = new ArrayList<>();
    }

    public static class Evaluation {
        public String id, userId, orderid, orderdetailid, productid, productdetailid, shopno, names, specsimg, title,
                score, desc, createtime;
        public List<String> imgurls = new ArrayList<>();
    }

    public static class Record {
        public String id, userId, shopno, productid, producttitle, productimg, create_time, time;
        public BigDecimal couprice;
    }

    public static class Promotion {
        public String id, userId, shopno, productid, productname, name, type, paytype, status, createtime, paidtime;
        public BigDecimal payamount;
    }

    public static class Track {
        public String ftime, context;
    }

    public static class Waybill {
        public String num, numcode, orderid;
        public List<Track> tracks = new ArrayList<>();
    }

    public static class Express {
        public String name, code;
    }

    public static class Banner {
        public String id, url, type, productid;
    }

    public static class Icon {
        public String id, filename, url, type;
    }

    static class Seed {
        List<Category> categories = new ArrayList<>();
        List<SpecType> specTypes = new ArrayList<>();
        List<Icon> icons = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Express> couriers = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Promotion> promotions = new ArrayList<>();
        JsonObject version;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, SpecType> specTypes = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, Collection> collections = new LinkedHashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final Map<String, Address> addresses = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Evaluation> evaluations = new LinkedHashMap<>();
    public final Map<String, Record> records = new LinkedHashMap<>();
    public final Map<String, Promotion> promotions = new LinkedHashMap<>();
    public final Map<String, Waybill> waybills = new LinkedHashMap<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    public final List<Express> couriers = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Icon> icons = new ArrayList<>();
    public JsonObject version;
    final String baseUrl;
    private final AtomicLong ids = new AtomicLong(100000);

    State(String seedPath, String baseUrl) throws Exception {
        this.baseUrl = baseUrl;
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl);
        Seed seed = new Gson().fromJson(text, Seed.class);
        for (Category c : seed.categories) categories.put(c.id, c);
        for (SpecType t : seed.specTypes) specTypes.put(t.id, t);
        for (User u : seed.users) {
            u.id = u.id != null ? u.id : newId();
            users.put(u.id, u);
        }
        for (Product p : seed.products) {
            if (p.createtime == null) p.createtime = now();
            products.put(p.id, p);
        }
        for (Promotion p : seed.promotions) {
            if (p.paidtime == null && "1".equals(p.status)) p.paidtime = now();
            promotions.put(p.id, p);
        }
        icons.addAll(seed.icons);
        banners.addAll(seed.banners);
        couriers.addAll(seed.couriers);
        version = seed.version;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String now() {
        return format(System.currentTimeMillis());
    }

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- look-ups ----

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        if (phone == null) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public User shopOwner(String shopno) {
        if (shopno == null) return null;
        for (User u : users.values()) if (shopno.equals(u.shopno)) return u;
        return null;
    }

    public Sku sku(Product p, String skuId) {
        if (p == null || skuId == null) return null;
        for (Sku s : p.appProductDetailParamList) if (skuId.equals(s.id)) return s;
        return null;
    }

    public boolean under(String categoryId, String ancestorId) {
        for (int guard = 0; categoryId != null && guard < 10; guard++) {
            if (categoryId.equals(ancestorId)) return true;
            Category c = categories.get(categoryId);
            categoryId = c == null ? null : c.pid;
        }
        return false;
    }

    public List<Category> children(String pid) {
        List<Category> out = new ArrayList<>();
        for (Category c : categories.values()) if (pid != null && pid.equals(c.pid)) out.add(c);
        return out;
    }

    // ---- derived product values ----

    public static BigDecimal dec(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static boolean paid(Order o) {
        return "3".equals(o.type) || "4".equals(o.type) || "5".equals(o.type) || "6".equals(o.type);
    }

    public String mainImg(Product p) {
        for (Img i : p.appProductImgParamList) if ("0".equals(i.imgtype) && i.imgaddress != null) return i.imgaddress;
        return p.appProductImgParamList.isEmpty() ? "" : p.appProductImgParamList.get(0).imgaddress;
    }

    public List<String> imgs(Product p, boolean withMain) {
        List<String> out = new ArrayList<>();
        if (withMain && !mainImg(p).isEmpty()) out.add(mainImg(p));
        for (Img i : p.appProductImgParamList) if ("1".equals(i.imgtype) && i.imgaddress != null) out.add(i.imgaddress);
        return out;
    }

    public BigDecimal stock(Product p) {
        if (p.appProductDetailParamList.isEmpty()) return dec(p.coucount);
        BigDecimal sum = BigDecimal.ZERO;
        for (Sku s : p.appProductDetailParamList) if ("1".equals(s.ifshow)) sum = sum.add(dec(s.counts));
        return sum;
    }

    /** Badge images of the product's promises (7天无理由, 极速退款, 退货包运费, 包邮): the app loads icons as images. */
    public List<String> icons(Product p) {
        List<String> out = new ArrayList<>();
        if ("1".equals(p.noreasonreturn)) out.add(baseUrl + "img/seed-badge-noreasonreturn");
        if ("1".equals(p.quickrefund)) out.add(baseUrl + "img/seed-badge-quickrefund");
        if ("1".equals(p.refundpfreight)) out.add(baseUrl + "img/seed-badge-refundpfreight");
        if ("1".equals(p.freightype) || "2".equals(p.freightype)) out.add(baseUrl + "img/seed-badge-freeshipping");
        return out;
    }

    /** Units bought at the group price in paid orders. */
    public int couCount(String productId) {
        int n = 0;
        for (Order o : orders.values())
            if (paid(o)) for (Line l : o.lines) if (l.cou && productId.equals(l.productid)) n += l.counts.intValue();
        return n;
    }

    public List<Map<String, Object>> portraits(String productId) {
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!paid(o) || !seen.add(o.userId)) continue;
            for (Line l : o.lines) {
                if (l.cou && productId.equals(l.productid)) {
                    User u = users.get(o.userId);
                    out.add(Api.map("portrait", u == null ? null : u.portrait));
                    break;
                }
            }
        }
        return out;
    }

    public int followCount(String shopno) {
        int n = 0;
        for (Follow f : follows) if (f.shopno.equals(shopno)) n++;
        return n;
    }

    public Follow follow(String userId, String shopno) {
        for (Follow f : follows) if (f.userId.equals(userId) && f.shopno.equals(shopno)) return f;
        return null;
    }

    /** GoodsListInfoBean: the product card of every buyer grid. */
    public Map<String, Object> card(Product p) {
        return Api.map("id", p.id, "title", p.title, "couprice", p.couprice, "imgaddress", mainImg(p),
                "couCounts", String.valueOf(couCount(p.id)), "icons", icons(p), "portraitList", portraits(p.id),
                "noreasonreturn", p.noreasonreturn, "quickrefund", p.quickrefund, "refundpfreight", p.refundpfreight,
                "protype", p.type);
    }

    /** StoreInfo / GoodsShopInfoBean / FocusShopInfoBean header of a shop. */
    public Map<String, Object> store(User owner, User viewer) {
        Map<String, Object> m = Api.map("shopno", owner.shopno, "shopname", owner.shopname, "logo", owner.logo,
                "phone", owner.phone, "follows", String.valueOf(followCount(owner.shopno)));
        m.put("currentUserifShopkeeper", viewer != null && viewer == owner ? "1" : "0");
        m.put("userFollowShop", viewer != null && follow(viewer.id, owner.shopno) != null ? "1" : "0");
        return m;
    }

    /** AppUser as another user may see it (no session token). */
    public Map<String, Object> publicUser(User u) {
        return u == null ? null : Api.map("phone", u.phone, "nickname", u.nickname, "portrait", u.portrait,
                "shopno", u.shopno, "shopname", u.shopname, "logo", u.logo, "descs", u.descs, "type", u.type);
    }
}
