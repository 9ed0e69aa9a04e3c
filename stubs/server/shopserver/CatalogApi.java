// Stand-in for the shop's backend: categories, spec types, home banners/icons, buyer product lists,
// product detail and a shop's public page.
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static shopserver.ShopServer.APP;

final class CatalogApi {

    static void register(Map<String, Api.Handler> r) {
        r.put(APP + "others/getproductcategory", req -> req.st.children(req.need("categoryID")));
        r.put(APP + "others/getcategorybyid", req -> {
            State.Category c = req.st.categories.get(req.need("categoryId"));
            if (c == null) throw Api.fail("分类不存在");
            return c;
        });
        r.put(APP + "others/getproductcategorytwoinfo", CatalogApi::twoLevels);
        r.put(APP + "others/getproductspecs", req -> new ArrayList<>(req.st.specTypes.values()));
        r.put(APP + "others/getspecsbyid", req -> {
            State.SpecType t = req.st.specTypes.get(req.need("specsID"));
            if (t == null) throw Api.fail("规格不存在");
            return t;
        });
        r.put(APP + "others/getuuid", req -> UUID.randomUUID().toString().replace("-", ""));
        r.put(APP + "others/geticons", req -> {
            List<State.Icon> out = new ArrayList<>();
            for (State.Icon i : req.st.icons) if (req.p("type") == null || req.p("type").equals(i.type)) out.add(i);
            return out;
        });
        r.put(APP + "products/getbanner", req -> req.st.banners);
        r.put(APP + "products/getproducts", CatalogApi::products);
        r.put(APP + "others/getproductbycasone", req -> cards(req, onSale(req.st, req.need("categoryID"), null), "1"));
        r.put(APP + "products/searchproductbycas",
                req -> cards(req, onSale(req.st, req.need("categoryID"), null), req.p("type")));
        r.put(APP + "products/searchproductlist", req -> cards(req, onSale(req.st, null, req.p("title")), "1"));
        r.put(APP + "products/productstatus", req -> {
            State.Product p = req.st.products.get(req.need("productID"));
            return p == null ? "0" : p.prostatus;
        });
        r.put(APP + "products/getproductdetail", CatalogApi::detail);
        r.put(APP + "myshop/queryshopprolist", req -> shopPage(req, null));
        r.put(APP + "myshop/getshopprolist", req -> shopPage(req, req.user()));
    }

    static Object twoLevels(Api.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Category two : req.st.children(req.need("categoryID"))) {
            out.add(Api.map("id", two.id, "pid", two.pid, "categoryname", two.categoryname, "levels", two.levels,
                    "imgadd", two.imgadd, "threeLevels", req.st.children(two.id)));
        }
        return out;
    }

    /** On-sale products, optionally under a category (any level) and/or with a title substring. */
    static List<State.Product> onSale(State st, String categoryId, String title) {
        List<State.Product> out = new ArrayList<>();
        for (State.Product p : st.products.values()) {
            if (!"3".equals(p.prostatus)) continue;
            if (categoryId != null && !st.under(p.categoryid, categoryId)) continue;
            if (title != null && (p.title == null || !p.title.contains(title.trim()))) continue;
            out.add(p);
        }
        return out;
    }

    static List<Map<String, Object>> cards(Api.Req req, List<State.Product> list, String sort) {
        Api.sortProducts(list, sort);
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Product p : req.page(list)) out.add(req.st.card(p));
        return out;
    }

    /** proType "0": the whole on-sale feed; "1".."4": goods with a paid promotion card of that channel (24 h). */
    static Object products(Api.Req req) {
        String proType = req.p("proType");
        List<State.Product> list = onSale(req.st, null, null);
        if (proType != null && !"0".equals(proType)) {
            List<State.Product> promoted = new ArrayList<>();
            String since = State.format(System.currentTimeMillis() - 24L * 3600 * 1000);
            for (State.Product p : list) {
                for (State.Promotion pr : req.st.promotions.values()) {
                    if (pr.productid.equals(p.id) && proType.equals(pr.type) && "1".equals(pr.status)
                            && pr.paidtime != null && pr.paidtime.compareTo(since) >= 0) {
                        promoted.add(p);
                        break;
                    }
                }
            }
            list = promoted;
        }
        return cards(req, list, "4".equals(proType) ? "2" : "1");
    }

    static Object detail(Api.Req req) {
        State st = req.st;
        State.Product p = st.products.get(req.need("productID"));
        if (p == null) throw Api.fail("该商品不存在");
        State.User viewer = req.optUser();
        State.User owner = st.shopOwner(p.shopno);
        boolean fav = false;
        if (viewer != null) {
            for (State.Collection c : st.collections.values())
                fav |= c.userId.equals(viewer.id) && c.productid.equals(p.id);
        }
        Map<String, Object> m = Api.map("id", p.id, "title", p.title, "detail", p.detail == null ? "" : p.detail,
                "imgaddress", st.mainImg(p), "couprice", State.dec(p.couprice), "singleprice", State.dec(p.singleprice),
                "scribingprice", State.dec(p.scribingprice), "coucount", st.stock(p),
                "couCounts", String.valueOf(st.couCount(p.id)), "iconsList", st.icons(p),
                "portraitList", st.portraits(p.id), "productBanner", st.imgs(p, true), "detailImg", st.imgs(p, false));
        m.put("shopInfo", owner == null ? Api.map("shopno", p.shopno) : st.store(owner, viewer));
        m.put("evaluation", OrderApi.evalSummary(st, p.id));
        m.put("ifCollection", fav ? "1" : "0");
        m.put("noreasonreturn", p.noreasonreturn);
        m.put("quickrefund", p.quickrefund);
        m.put("refundpfreight", p.refundpfreight);
        m.put("sendDate", p.sendDate);
        buyMatrix(st, p, m);
        return m;
    }

    /** specsInfo rows and buyInfo (first spec's values, each with the second spec's SKU rows as detail). */
    static void buyMatrix(State st, State.Product p, Map<String, Object> m) {
        List<State.SpecValue> first = new ArrayList<>(), second = new ArrayList<>();
        List<Map<String, Object>> specsInfo = new ArrayList<>();
        List<String> seenTypes = new ArrayList<>();
        for (String show : new String[]{"1", "0"}) {
            for (State.SpecValue v : p.appProductDetailSpecsList) {
                if (!show.equals("1".equals(v.showimg) ? "1" : "0")) continue;
                ("1".equals(show) ? first : second).add(v);
                if (!seenTypes.contains(v.specsid)) {
                    seenTypes.add(v.specsid);
                    State.SpecType t = st.specTypes.get(v.specsid);
                    specsInfo.add(Api.map("specsid", v.specsid, "spname", t == null ? "规格" : t.name, "showimg", show));
                }
            }
        }
        if (first.isEmpty()) {
            first = second;
            second = new ArrayList<>();
        }
        List<Map<String, Object>> buyInfo = new ArrayList<>();
        for (State.SpecValue v : first) {
            if (second.isEmpty()) {
                State.Sku s = row(p, v.id, null);
                if (s != null) buyInfo.add(skuMap(s, s.id, v.name, null, st.mainImg(p)));
                continue;
            }
            List<Map<String, Object>> detail = new ArrayList<>();
            BigDecimal counts = BigDecimal.ZERO;
            State.Sku firstRow = null;
            for (State.SpecValue w : second) {
                State.Sku s = row(p, v.id, w.id);
                if (s == null) continue;
                if (firstRow == null) firstRow = s;
                counts = counts.add(State.dec(s.counts));
                Map<String, Object> d = skuMap(s, s.id, v.name, null, null);
                d.put("name", w.name);
                detail.add(d);
            }
            if (firstRow == null) continue;
            Map<String, Object> b = skuMap(firstRow, v.id, v.name, detail, st.mainImg(p));
            b.put("counts", counts);
            buyInfo.add(b);
        }
        if (buyInfo.isEmpty() && p.appProductDetailSpecsList.isEmpty()) {
            buyInfo.add(Api.map("id", p.id, "img", st.mainImg(p), "bname", "默认", "couprice", State.dec(p.couprice),
                    "singleprice", State.dec(p.singleprice), "counts", State.dec(p.coucount)));
        }
        m.put("specsInfo", specsInfo);
        m.put("buyInfo", buyInfo);
    }

    /** The visible SKU row joining value a (and b, when given). */
    static State.Sku row(State.Product p, String a, String b) {
        for (State.Sku s : p.appProductDetailParamList) {
            if (!"1".equals(s.ifshow)) continue;
            boolean hasA = a.equals(s.detailspecsidone) || a.equals(s.detailspecsidtwo);
            boolean hasB = b == null || b.equals(s.detailspecsidone) || b.equals(s.detailspecsidtwo);
            if (hasA && hasB) return s;
        }
        return null;
    }

    static Map<String, Object> skuMap(State.Sku s, String id, String bname, Object detail, String fallbackImg) {
        Map<String, Object> m = Api.map("id", id, "bname", bname, "couprice", State.dec(s.couprice),
                "singleprice", State.dec(s.singleprice), "counts", State.dec(s.counts));
        if (fallbackImg != null) m.put("img", s.specsImg != null && !s.specsImg.isEmpty() ? s.specsImg : fallbackImg);
        if (detail != null) m.put("detail", detail);
        return m;
    }

    /** ShopHomePageBean: the shop header (with the viewer's follow/owner flags) and its on-sale goods. */
    static Object shopPage(Api.Req req, State.User viewer) {
        String shopno = req.need("shopno");
        State.User owner = req.st.shopOwner(shopno);
        if (owner == null) throw Api.fail("店铺不存在");
        List<State.Product> list = new ArrayList<>();
        for (State.Product p : onSale(req.st, null, null)) if (shopno.equals(p.shopno)) list.add(p);
        return Api.map("userInfo", req.st.store(owner, viewer), "productList", cards(req, list, req.p("type")));
    }

    private CatalogApi() {
    }
}
