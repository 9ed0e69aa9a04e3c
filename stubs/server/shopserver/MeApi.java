// Stand-in for the shop's backend: a buyer's own things - favourites, followed shops, addresses,
// browsing records, the "me" counts and the group-buys to share.
package shopserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.APP;

final class MeApi {

    static void register(Map<String, Api.Handler> r) {
        r.put(APP + "collection/savecollection", MeApi::toggleCollection);
        r.put(APP + "collection/list", MeApi::collections);
        r.put(APP + "collection/deleteCollection", req -> {
            for (JsonElement e : req.arr()) req.st.collections.remove(e.getAsString());
            return "删除成功";
        });
        r.put(APP + "follow/savefollow", req -> {
            State.User u = req.user();
            String shopno = req.need("shopno");
            if (req.st.shopOwner(shopno) == null) throw Api.fail("店铺不存在");
            if (req.st.follow(u.id, shopno) == null) {
                State.Follow f = new State.Follow();
                f.userId = u.id;
                f.shopno = shopno;
                f.createtime = State.now();
                req.st.follows.add(f);
            }
            return "关注成功";
        });
        r.put(APP + "follow/deletefollow", req -> {
            req.st.follows.remove(req.st.follow(req.user().id, req.need("shopno")));
            return "取消关注成功";
        });
        r.put(APP + "follow/getfollows", req -> {
            State.User u = req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.Follow f : Api.newestFirst(req.st.follows)) {
                State.User owner = req.st.shopOwner(f.shopno);
                if (f.userId.equals(u.id) && owner != null)
                    out.add(Api.map("shopno", f.shopno, "shopname", owner.shopname, "logo", owner.logo));
            }
            return out;
        });
        r.put(APP + "address/list", MeApi::addresses);
        r.put(APP + "address/add", req -> saveAddress(req, false));
        r.put(APP + "address/edit", req -> saveAddress(req, true));
        r.put(APP + "address/delete", req -> {
            State.Address a = ownAddress(req, req.need("id"));
            req.st.addresses.remove(a.id);
            return "删除成功";
        });
        r.put("/coushu/record/pmsProductRecord/add", MeApi::addRecord);
        r.put("/coushu/record/pmsProductRecord/applist", MeApi::records);
        r.put("/coushu/record/pmsProductRecord/deleteBatch", req -> {
            State.User u = req.user();
            for (String id : req.need("ids").split(",")) {
                State.Record rec = req.st.records.get(id.trim());
                if (rec != null && rec.userId.equals(u.id)) req.st.records.remove(rec.id);
            }
            return "删除成功";
        });
        r.put(APP + "products/getcounts", MeApi::counts);
        r.put(APP + "others/getshareslist", MeApi::shares);
    }

    /** The heart button toggles: a second call for the same product removes the favourite. */
    static Object toggleCollection(Api.Req req) {
        State.User u = req.user();
        String pid = req.need("productid");
        for (Iterator<State.Collection> it = req.st.collections.values().iterator(); it.hasNext(); ) {
            State.Collection c = it.next();
            if (c.userId.equals(u.id) && c.productid.equals(pid)) {
                it.remove();
                return "取消收藏成功";
            }
        }
        State.Product p = req.st.products.get(pid);
        if (p == null) throw Api.fail("该商品不存在");
        State.Collection c = new State.Collection();
        c.id = req.st.newId();
        c.userId = u.id;
        c.shopno = p.shopno;
        c.productid = pid;
        c.productdetailid = req.p("productdetilsid");
        if (c.productdetailid == null) {
            c.productdetailid = p.appProductDetailParamList.isEmpty() ? p.id : p.appProductDetailParamList.get(0).id;
        }
        c.createtime = State.now();
        req.st.collections.put(c.id, c);
        return "收藏成功";
    }

    /** Favourites grouped by shop (StoreInfo with collectionProducts), each with its SKU's price and stock. */
    static Object collections(Api.Req req) {
        State st = req.st;
        State.User u = req.user();
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (State.Collection c : Api.newestFirst(st.collections.values())) {
            State.Product p = st.products.get(c.productid);
            State.User owner = p == null ? null : st.shopOwner(p.shopno);
            if (!c.userId.equals(u.id) || owner == null) continue;
            Map<String, Object> g = groups.get(p.shopno);
            if (g == null) {
                g = st.store(owner, u);
                g.put("collectionProducts", new ArrayList<Map<String, Object>>());
                groups.put(p.shopno, g);
            }
            State.Sku s = st.sku(p, c.productdetailid);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> items = (List<Map<String, Object>>) g.get("collectionProducts");
            items.add(Api.map("id", c.id, "productid", p.id, "productdetailid", c.productdetailid,
                    "imgaddress", s != null && s.specsImg != null ? s.specsImg : st.mainImg(p), "title", p.title,
                    "names", s != null ? s.name : "", "price", State.dec(s != null ? s.couprice : p.couprice),
                    "counts", s != null ? State.dec(s.counts) : st.stock(p), "couCounts", String.valueOf(st.couCount(p.id)),
                    "prostatus", p.prostatus));
        }
        return new ArrayList<>(groups.values());
    }

    static Object addresses(Api.Req req) {
        State.User u = req.user();
        List<State.Address> list = new ArrayList<>();
        for (State.Address a : req.st.addresses.values()) if (a.userId.equals(u.id)) list.add(a);
        return Api.map("total", list.size(), "size", list.size(), "current", 1, "pages", 1, "records", list);
    }

    static State.Address ownAddress(Api.Req req, String id) {
        State.Address a = req.st.addresses.get(id);
        if (a == null || !a.userId.equals(req.user().id)) throw Api.fail("地址不存在");
        return a;
    }

    static Object saveAddress(Api.Req req, boolean edit) {
        State.User u = req.user();
        State.Address in = req.body(State.Address.class);
        State.Address a = edit ? ownAddress(req, req.need("id")) : new State.Address();
        if (!edit) {
            a.id = req.st.newId();
            a.userId = u.id;
            a.type = "0";
            req.st.addresses.put(a.id, a);
        }
        if (in.contacts != null) a.contacts = in.contacts;
        if (in.phone != null) a.phone = in.phone;
        if (in.region != null) a.region = in.region;
        if (in.detailaddress != null) a.detailaddress = in.detailaddress;
        if (in.type != null) a.type = in.type;
        if ("1".equals(a.type)) {
            for (State.Address o : req.st.addresses.values()) if (o != a && o.userId.equals(u.id)) o.type = "0";
        }
        return edit ? "编辑成功" : "添加成功";
    }

    /** One record per product per day; viewing again refreshes it. */
    static Object addRecord(Api.Req req) {
        State.User u = req.user();
        String pid = req.need("productid");
        State.Product p = req.st.products.get(pid);
        String day = State.now().substring(0, 10);
        State.Record rec = null;
        for (State.Record x : req.st.records.values())
            if (x.userId.equals(u.id) && x.productid.equals(pid) && day.equals(x.create_time)) rec = x;
        if (rec != null) req.st.records.remove(rec.id);
        else {
            rec = new State.Record();
            rec.id = req.st.newId();
            rec.userId = u.id;
            rec.productid = pid;
            rec.create_time = day;
        }
        rec.shopno = req.p("shopno") != null ? req.p("shopno") : p == null ? null : p.shopno;
        rec.producttitle = req.p("producttitle") != null ? req.p("producttitle") : p == null ? null : p.title;
        rec.productimg = req.p("productimg") != null ? req.p("productimg") : p == null ? null : req.st.mainImg(p);
        rec.couprice = State.dec(req.p("couprice") != null ? req.p("couprice") : p == null ? null : p.couprice);
        rec.time = State.now();
        req.st.records.put(rec.id, rec);
        return "添加成功";
    }

    /** BrowsingHistoryBean list: records grouped by day, newest first. */
    static Object records(Api.Req req) {
        State.User u = req.user();
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        List<State.Record> list = new ArrayList<>();
        for (State.Record x : req.st.records.values()) if (x.userId.equals(u.id)) list.add(x);
        list.sort((a, b) -> b.time.compareTo(a.time));
        for (State.Record x : list) {
            if (!days.containsKey(x.create_time)) days.put(x.create_time, new ArrayList<Map<String, Object>>());
            days.get(x.create_time).add(Api.map("id", x.id, "productid", x.productid, "shopno", x.shopno,
                    "imgaddress", x.productimg, "title", x.producttitle, "price", x.couprice,
                    "couCounts", String.valueOf(req.st.couCount(x.productid))));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet())
            out.add(Api.map("create_time", e.getKey(), "recordList", e.getValue()));
        return out;
    }

    static Object counts(Api.Req req) {
        State st = req.st;
        State.User u = req.user();
        int fav = 0, follows = 0, recs = 0;
        int[] byType = new int[8];
        for (State.Collection c : st.collections.values()) if (c.userId.equals(u.id)) fav++;
        for (State.Follow f : st.follows) if (f.userId.equals(u.id)) follows++;
        for (State.Record x : st.records.values()) if (x.userId.equals(u.id)) recs++;
        for (State.Order o : st.orders.values()) {
            int t = Api.intOr(o.type, 0);
            if (o.userId.equals(u.id) && t >= 0 && t < byType.length) byType[t]++;
        }
        return Api.map("collectionCounts", "" + fav, "followCounts", "" + follows, "browsingHistoryCounts", "" + recs,
                "couponCounts", "0", "toBePaid", "" + byType[2], "toBeDeliveredCounts", "" + byType[3],
                "toBeReceivedCounts", "" + byType[4], "toBeEvaluateCounts", "" + byType[5], "refundCounts", "0",
                "toShareCount", "" + size(shareProducts(st, u)));
    }

    /** Products the user bought at the group price in paid orders, by shop (one entry per product). */
    static Map<String, List<State.Product>> shareProducts(State st, State.User u) {
        Map<String, List<State.Product>> byShop = new LinkedHashMap<>();
        List<String> seen = new ArrayList<>();
        for (State.Order o : Api.newestFirst(st.orders.values())) {
            if (!o.userId.equals(u.id) || !State.paid(o)) continue;
            for (State.Line l : o.lines) {
                State.Product p = st.products.get(l.productid);
                if (!l.cou || p == null || seen.contains(p.id)) continue;
                seen.add(p.id);
                if (!byShop.containsKey(p.shopno)) byShop.put(p.shopno, new ArrayList<State.Product>());
                byShop.get(p.shopno).add(p);
            }
        }
        return byShop;
    }

    static int size(Map<String, List<State.Product>> m) {
        int n = 0;
        for (List<State.Product> l : m.values()) n += l.size();
        return n;
    }

    static Object shares(Api.Req req) {
        State st = req.st;
        State.User u = req.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<State.Product>> e : shareProducts(st, u).entrySet()) {
            State.User owner = st.shopOwner(e.getKey());
            List<Map<String, Object>> goods = new ArrayList<>();
            for (State.Product p : e.getValue()) {
                Map<String, Object> card = st.card(p);
                card.put("productid", p.id);
                goods.add(card);
            }
            out.add(Api.map("shopInfo", owner == null ? Api.map("shopno", e.getKey()) : st.store(owner, u),
                    "orderDetailList", goods));
        }
        return out;
    }

    private MeApi() {
    }
}
