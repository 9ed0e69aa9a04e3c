// Stand-in for the shop's backend: the seller's side - publishing and managing goods, the shop's
// orders, statistics and paid promotion cards.
package shopserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopServer.APP;

final class ShopApi {

    static void register(Map<String, Api.Handler> r) {
        r.put(APP + "products/saveproduct", ShopApi::saveProduct);
        r.put(APP + "products/deleteproduct", req -> {
            State.Product p = own(req, req.need("productID"));
            req.st.products.remove(p.id);
            req.st.collections.values().removeIf(c -> c.productid.equals(p.id));
            return "删除成功";
        });
        r.put(APP + "myshop/loadingproduct", req -> {
            State.Product p = own(req, req.need("productid"));
            String status = req.need("prostatus");
            if (!"3".equals(status) && !"4".equals(status)) throw Api.fail("不支持的商品状态");
            p.prostatus = status;
            return "3".equals(status) ? "上架成功" : "下架成功";
        });
        r.put(APP + "myshop/getproductdetail", req -> {
            State.Product p = own(req, req.need("productID"));
            if (p.title == null) p.title = "";
            if (p.detail == null) p.detail = "";
            return p;
        });
        r.put(APP + "myshop/getmyshopproductlist", ShopApi::myProducts);
        r.put(APP + "myshop/productstatuscount", req -> {
            State.User u = req.shopUser();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String s : new String[]{"3", "4", "5"}) {
                int n = 0;
                for (State.Product p : req.st.products.values()) if (u.shopno.equals(p.shopno) && s.equals(p.prostatus)) n++;
                out.add(Api.map("prostatus", s, "counts", n));
            }
            return out;
        });
        r.put(APP + "myshop/getmyshoporder", req -> {
            State.User u = req.shopUser();
            String type = req.p("type");
            List<State.Order> list = new ArrayList<>();
            for (State.Order o : Api.newestFirst(req.st.orders.values()))
                if (u.shopno.equals(o.shopno) && (type == null || "0".equals(type) || type.equals(o.type))) list.add(o);
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.Order o : req.page(list)) out.add(OrderApi.row(req.st, o, true));
            return out;
        });
        r.put(APP + "myshop/getmyshoporderdetail", req -> {
            State.Order o = req.st.orders.get(req.need("orderid"));
            if (o == null || !o.shopno.equals(req.shopUser().shopno)) throw Api.fail("订单不存在");
            return OrderApi.detail(req.st, o);
        });
        r.put(APP + "statistics/dataanalysis", ShopApi::analysis);
        r.put(APP + "myshop/getshophome", ShopApi::shopHome);
        r.put("/coushu/extension/pmsExtensionOrder/addapp", ShopApi::addPromotion);
        r.put("/coushu/1.0.3/app/extensionwx/create", req -> payPromotion(req, "1"));
        r.put("/coushu/1.0.3/app/extensionzfb/create", req -> payPromotion(req, "2"));
    }

    static State.Product own(Api.Req req, String id) {
        State.User u = req.shopUser();
        State.Product p = req.st.products.get(id);
        if (p == null || !u.shopno.equals(p.shopno)) throw Api.fail("商品不存在");
        return p;
    }

    /** Create (no id, goes on sale) or replace a product wholesale with its images, spec values and SKU rows. */
    static Object saveProduct(Api.Req req) {
        State st = req.st;
        State.User u = req.shopUser();
        State.Product p = req.body(State.Product.class);
        State.Product old = p.id == null || p.id.isEmpty() ? null : own(req, p.id);
        if (p.title == null || p.title.trim().isEmpty()) throw Api.fail("请填写商品标题");
        if (p.categoryid == null || !st.categories.containsKey(p.categoryid)) throw Api.fail("请选择商品分类");
        p.id = old == null ? st.newId() : old.id;
        p.shopno = u.shopno;
        p.prostatus = old == null ? "3" : old.prostatus;
        p.createtime = old == null ? State.now() : old.createtime;
        p.salesvolume = old == null ? 0 : old.salesvolume;
        if (p.appProductImgParamList == null) p.appProductImgParamList = new ArrayList<>();
        if (p.appProductDetailSpecsList == null) p.appProductDetailSpecsList = new ArrayList<>();
        if (p.appProductDetailParamList == null) p.appProductDetailParamList = new ArrayList<>();
        for (Iterator<State.Img> it = p.appProductImgParamList.iterator(); it.hasNext(); ) {
            State.Img i = it.next();
            if (i.imgaddress == null || i.imgaddress.isEmpty()) {
                it.remove();
                continue;
            }
            i.id = st.newId();
            i.productid = p.id;
        }
        Set<String> skuIds = new LinkedHashSet<>();
        BigDecimal stock = BigDecimal.ZERO;
        for (State.Sku s : p.appProductDetailParamList) {
            if (s.id == null || s.id.isEmpty() || !skuIds.add(s.id)) {
                s.id = st.newId();
                skuIds.add(s.id);
            }
            s.productid = p.id;
            if (s.ifshow == null) s.ifshow = "1";
            if ("1".equals(s.ifshow)) stock = stock.add(State.dec(s.counts));
            if (p.couprice == null) p.couprice = s.couprice;
            if (p.singleprice == null) p.singleprice = s.singleprice;
        }
        if (p.coucount == null) p.coucount = stock.toPlainString();
        st.products.put(p.id, p);
        return old == null ? "发布成功" : "保存成功";
    }

    /** GoodsInfo rows of the seller's own goods in one status, optionally by title. */
    static Object myProducts(Api.Req req) {
        State st = req.st;
        State.User u = req.shopUser();
        String type = req.p("type"), title = req.p("title");
        List<State.Product> list = new ArrayList<>();
        for (State.Product p : st.products.values()) {
            if (!u.shopno.equals(p.shopno) || type != null && !type.isEmpty() && !type.equals(p.prostatus)) continue;
            if (title != null && !title.trim().isEmpty() && (p.title == null || !p.title.contains(title.trim()))) continue;
            list.add(p);
        }
        Api.sortProducts(list, "1");
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Product p : req.page(list)) {
            int favs = 0;
            for (State.Collection c : st.collections.values()) if (c.productid.equals(p.id)) favs++;
            out.add(Api.map("id", p.id, "productid", p.id, "title", p.title, "imgaddress", st.mainImg(p),
                    "price", State.dec(p.couprice), "salesvolume", String.valueOf(p.salesvolume), "counts", st.stock(p),
                    "prostatus", p.prostatus, "collectionCounts", String.valueOf(favs), "refundCounts", "0",
                    "couCounts", String.valueOf(st.couCount(p.id))));
        }
        return out;
    }

    /** DataAnalysisBean over [start of starTime's day, endTime] (empty = all time), shop-wide or one product. */
    static Object analysis(Api.Req req) {
        State st = req.st;
        State.User u = req.shopUser();
        String pid = req.p("productID") == null || req.p("productID").isEmpty() ? null : req.p("productID");
        String start = req.p("starTime"), end = req.p("endTime");
        String from = start == null || start.length() < 10 ? "" : start.substring(0, 10) + " 00:00:00";
        String to = end == null || end.isEmpty() ? "9999" : end;
        int paidOrders = 0, created = 0, units = 0;
        BigDecimal amount = BigDecimal.ZERO, turnover = BigDecimal.ZERO;
        List<String> buyers = new ArrayList<>();
        Set<String> customers = new LinkedHashSet<>(), repeat = new LinkedHashSet<>(), newcomers = new LinkedHashSet<>();
        Map<String, String> firstPaid = new HashMap<>();
        for (State.Order o : st.orders.values()) {
            if (!u.shopno.equals(o.shopno)) continue;
            List<State.Line> lines = new ArrayList<>();
            for (State.Line l : o.lines) if (pid == null || pid.equals(l.productid)) lines.add(l);
            if (lines.isEmpty()) continue;
            if (in(o.createtime, from, to)) created++;
            if (!State.paid(o)) continue;
            String first = firstPaid.get(o.userId);
            if (first == null || o.coutime.compareTo(first) < 0) firstPaid.put(o.userId, o.coutime);
            if (!in(o.coutime, from, to)) continue;
            paidOrders++;
            if (buyers.contains(o.userId)) repeat.add(o.userId);
            buyers.add(o.userId);
            customers.add(o.userId);
            BigDecimal lineSum = BigDecimal.ZERO;
            for (State.Line l : lines) {
                units += l.counts.intValue();
                lineSum = lineSum.add(l.totalprice);
            }
            turnover = turnover.add(lineSum);
            amount = amount.add(pid == null ? o.actualpayment : lineSum);
        }
        for (String c : customers) if (in(firstPaid.get(c), from, to)) newcomers.add(c);
        Set<String> visitors = new LinkedHashSet<>();
        for (State.Record x : st.records.values()) {
            State.Product p = st.products.get(x.productid);
            boolean mine = pid != null ? pid.equals(x.productid) : p != null ? u.shopno.equals(p.shopno) : u.shopno.equals(x.shopno);
            if (mine && in(x.time, from, to)) visitors.add(x.userId);
        }
        int favs = 0;
        for (State.Collection c : st.collections.values())
            if (pid != null ? pid.equals(c.productid) : u.shopno.equals(c.shopno)) favs++;
        List<State.Evaluation> evals = new ArrayList<>();
        for (State.Evaluation e : st.evaluations.values())
            if (pid != null ? pid.equals(e.productid) : u.shopno.equals(e.shopno)) evals.add(e);
        return Api.map("visitorCount", visitors.size(), "customerCount", customers.size(), "payOrderCount", paidOrders,
                "payAmount", amount, "newcustomerCount", newcomers.size(), "repeatCount", repeat.size(),
                "returnRate", OrderApi.percent(repeat.size(), customers.size()), "salesVolumeCount", units,
                "turnover", turnover, "allPaySuccessOrderCount", paidOrders, "allRefundOrderCount", 0,
                "paySuccessRate", OrderApi.percent(paidOrders, Math.max(created, paidOrders)),
                "allRefundRate", "0.00%", "allRefundAmount", BigDecimal.ZERO, "collectionCount", favs,
                "highPraiseRate", OrderApi.praiseRate(evals));
    }

    /** The seller dashboard: the shop's header and today's paid orders, their amount, visitors, and goods on sale. */
    static Object shopHome(Api.Req req) {
        State st = req.st;
        State.User u = req.shopUser();
        String today = State.now().substring(0, 10);
        int orders = 0, goods = 0;
        BigDecimal amount = BigDecimal.ZERO;
        for (State.Order o : st.orders.values()) {
            if (u.shopno.equals(o.shopno) && State.paid(o) && o.coutime != null && o.coutime.startsWith(today)) {
                orders++;
                amount = amount.add(o.actualpayment);
            }
        }
        Set<String> visitors = new LinkedHashSet<>();
        for (State.Record x : st.records.values()) {
            State.Product p = st.products.get(x.productid);
            boolean mine = p != null ? u.shopno.equals(p.shopno) : u.shopno.equals(x.shopno);
            if (mine && x.time != null && x.time.startsWith(today)) visitors.add(x.userId);
        }
        for (State.Product p : st.products.values()) if (u.shopno.equals(p.shopno) && "3".equals(p.prostatus)) goods++;
        return Api.map("shopno", u.shopno, "shopname", u.shopname, "logo", u.logo,
                "todayOrders", orders, "todayAmount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "todayVisitors", visitors.size(), "goodsCount", goods);
    }

    static boolean in(String time, String from, String to) {
        return time != null && time.compareTo(from) >= 0 && time.compareTo(to) <= 0;
    }

    /** An unpaid promotion card (status 0) for one of the seller's goods; answers its id. */
    static Object addPromotion(Api.Req req) {
        State st = req.st;
        State.User u = req.shopUser();
        State.Promotion in = req.body(State.Promotion.class);
        State.Product p = st.products.get(in.productid);
        if (p == null || !u.shopno.equals(p.shopno)) throw Api.fail("商品不存在");
        if (in.type == null || Api.intOr(in.type, 0) < 1 || Api.intOr(in.type, 0) > 5) throw Api.fail("推广类型有误");
        in.id = st.newId();
        in.userId = u.id;
        in.shopno = u.shopno;
        in.productname = in.productname != null ? in.productname : p.title;
        in.status = "0";
        in.paidtime = null;
        in.createtime = State.now();
        st.promotions.put(in.id, in);
        return in.id;
    }

    static Object payPromotion(Api.Req req, String channel) {
        State.User u = req.user();
        State.Promotion pr = req.st.promotions.get(req.need("orderid"));
        if (pr == null || !u.id.equals(pr.userId)) throw Api.fail("推广订单不存在");
        if (!"0".equals(pr.status)) throw Api.fail("该推广已支付");
        pr.paytype = channel;
        String amount = req.p("total_amount") != null ? req.p("total_amount") : String.valueOf(pr.payamount);
        if ("2".equals(channel)) {
            // This is the same unsigned, flat Alipay string as for goods orders, so the Alipay SDK
            // cannot pay with it either. The WeChat branch below has the same gaps as
            // OrderApi.wxPrepay.
            return "app_id=standin&method=alipay.trade.app.pay&out_trade_no=E" + pr.id + "&total_amount=" + amount
                    + "&subject=" + pr.name + "&sign=standin";
        }
        return OrderApi.wxPrepay("E" + pr.id);
    }

    private ShopApi() {
    }
}
