// Stand-in for the shop's backend: buyer orders and their status moves, payment requests (which
// never mark an order paid by themselves), reviews and courier tracks.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static shopserver.ShopServer.APP;

final class OrderApi {
    static final String[] DESCS = {"", "", "等待买家付款", "等待卖家发货", "等待买家收货", "等待买家评价", "交易成功", "交易关闭"};

    static class LineIn {
        String productid, productdetailid, orderdetailid, price, counts;
    }

    static class OrderIn {
        String orderid, shopno, addresid, paytype;
        List<LineIn> appOrderDetailParamList = new ArrayList<>();
    }

    static class EvalIn {
        String orderid, orderdetailid, title, names, score, desc;
        List<String> imgurls;
    }

    static void register(Map<String, Api.Handler> r) {
        r.put(APP + "order/saveorder", OrderApi::saveOrder);
        r.put(APP + "order/updateordertype", OrderApi::updateType);
        r.put(APP + "order/getmyorder", req -> {
            State.User u = req.user();
            String type = req.p("type");
            List<State.Order> list = new ArrayList<>();
            for (State.Order o : Api.newestFirst(req.st.orders.values()))
                if (o.userId.equals(u.id) && (type == null || "0".equals(type) || type.equals(o.type))) list.add(o);
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.Order o : req.page(list)) out.add(row(req.st, o, false));
            return out;
        });
        r.put(APP + "order/getorder", OrderApi::getOrders);
        r.put(APP + "order/getorderdetail", req -> detail(req.st, own(req, req.need("orderid"))));
        r.put(APP + "zfb/create", req -> pay(req, "2"));
        r.put(APP + "wx/create", req -> pay(req, "1"));
        r.put(APP + "evaluate/getwaitevaluate", OrderApi::waitEvaluate);
        r.put(APP + "evaluate/saveval", OrderApi::saveEvaluations);
        r.put(APP + "evaluate/getevals", OrderApi::evals);
        r.put(APP + "kd/querytrack", req -> {
            State.Waybill w = req.st.waybills.get(req.p("num"));
            List<State.Track> data = new ArrayList<>();
            if (w != null) data.addAll(Api.newestFirst(w.tracks));
            return Api.map("num", req.p("num"), "numcode", req.p("numcode"), "data", data);
        });
        r.put("/coushu/coushu/pmsExpress/listexp", req -> {
            int n = req.st.couriers.size();
            return Api.map("records", req.st.couriers, "total", n, "size", n, "current", 1, "pages", 1);
        });
    }

    static State.Order own(Api.Req req, String orderId) {
        State.Order o = req.st.orders.get(orderId);
        if (o == null || !o.userId.equals(req.user().id)) throw Api.fail("订单不存在");
        return o;
    }

    /** One order (status 2) per shop element, with a line per item snapshotting title, spec text and image. */
    static Object saveOrder(Api.Req req) {
        State st = req.st;
        State.User u = req.user();
        List<OrderIn> in = req.body(new TypeToken<List<OrderIn>>() {
        }.getType());
        if (in.isEmpty()) throw Api.fail("请选择商品");
        List<State.Order> created = new ArrayList<>();
        for (OrderIn oi : in) {
            State.Order o = new State.Order();
            o.userId = u.id;
            o.shopno = oi.shopno;
            for (LineIn li : oi.appOrderDetailParamList) {
                State.Product p = st.products.get(li.productid);
                if (p == null || !"3".equals(p.prostatus)) throw Api.fail("商品已下架或不存在");
                State.Sku s = st.sku(p, li.productdetailid);
                State.Line l = new State.Line();
                l.productid = p.id;
                l.productdetailid = li.productdetailid;
                BigDecimal cou = State.dec(s != null ? s.couprice : p.couprice);
                l.price = li.price != null ? State.dec(li.price) : cou;
                l.counts = li.counts != null ? State.dec(li.counts) : BigDecimal.ONE;
                if (l.counts.signum() <= 0) throw Api.fail("购买数量有误");
                if (l.counts.compareTo(s != null ? State.dec(s.counts) : st.stock(p)) > 0) throw Api.fail("库存不足");
                l.totalprice = l.price.multiply(l.counts);
                l.names = s != null && s.name != null ? s.name : "";
                l.title = p.title;
                l.imgaddress = s != null && s.specsImg != null && !s.specsImg.isEmpty() ? s.specsImg : st.mainImg(p);
                l.cou = l.price.compareTo(cou) == 0;
                o.lines.add(l);
                if (o.shopno == null) o.shopno = p.shopno;
            }
            if (o.lines.isEmpty()) throw Api.fail("请选择商品");
            created.add(o);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Order o : created) {
            o.id = st.newId();
            o.orderno = State.now().replaceAll("\\D", "") + o.id;
            for (State.Line l : o.lines) l.id = st.newId();
            total(o);
            setType(o, "2");
            o.operation = "0";
            o.createtime = State.now();
            st.orders.put(o.id, o);
            out.add(Api.map("orderid", o.id));
        }
        return out;
    }

    static void total(State.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.Line l : o.lines) sum = sum.add(l.totalprice);
        o.totalprice = sum;
        o.actualpayment = sum.subtract(o.discountprice);
    }

    static void setType(State.Order o, String type) {
        o.type = type;
        o.descs = DESCS[Integer.parseInt(type)];
    }

    /** type is the order's current status; operation 1 cancel/delete, 2 buyer advances, 3 seller ships. */
    static Object updateType(Api.Req req) {
        State st = req.st;
        State.User u = req.user();
        State.Order o = st.orders.get(req.need("orderid"));
        String op = req.need("operation"), type = req.need("type");
        if (o == null) throw Api.fail("订单不存在");
        if ("3".equals(op) ? !o.shopno.equals(u.shopno) : !o.userId.equals(u.id)) throw Api.fail("无权操作该订单");
        if (!type.equals(o.type)) throw Api.fail("订单状态已变更，请刷新");
        String key = op + "/" + type;
        if ("1/2".equals(key)) {
            setType(o, "7");
            o.closetime = State.now();
        } else if ("1/7".equals(key)) {
            st.orders.remove(o.id);
        } else if ("2/4".equals(key)) {
            setType(o, "5");
            o.signfortime = State.now();
        } else if ("2/5".equals(key)) {
            setType(o, "6");
        } else if ("3/3".equals(key)) {
            String num = req.need("num"), code = req.need("numcode");
            State.Express ex = null;
            for (State.Express e : st.couriers) if (code.equals(e.code)) ex = e;
            if (ex == null) throw Api.fail("请选择物流公司");
            o.num = num;
            o.numcode = code;
            o.expressName = ex.name;
            o.delivergoodstime = State.now();
            setType(o, "4");
            State.Waybill w = new State.Waybill();
            w.num = num;
            w.numcode = code;
            w.orderid = o.id;
            st.waybills.put(num, w);
            addTrack(w, "【" + ex.name + "】商家已发货，运单号" + num);
        } else {
            throw Api.fail("不支持的订单操作");
        }
        o.operation = op;
        return "操作成功";
    }

    static void addTrack(State.Waybill w, String text) {
        State.Track t = new State.Track();
        t.ftime = State.now();
        t.context = text;
        w.tracks.add(t);
    }

    static Map<String, Object> line(State.Line l) {
        return Api.map("id", l.id, "orderdetailid", l.id, "productid", l.productid, "productdetailid",
                l.productdetailid, "imgaddress", l.imgaddress, "title", l.title, "names", l.names, "price", l.price,
                "num", l.counts, "totalprice", l.totalprice);
    }

    static List<Map<String, Object>> lines(State.Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Line l : o.lines) out.add(line(l));
        return out;
    }

    /** OrderListBean; phone is the other party's (the shop's for the buyer, the buyer's for the seller). */
    static Map<String, Object> row(State st, State.Order o, boolean forSeller) {
        State.User owner = st.shopOwner(o.shopno), buyer = st.users.get(o.userId);
        State.User other = forSeller ? buyer : owner;
        return Api.map("orderid", o.id, "orderno", o.orderno, "type", o.type, "shopno", o.shopno,
                "shopname", owner == null ? null : owner.shopname, "logo", owner == null ? null : owner.logo,
                "phone", other == null ? null : other.phone, "discountprice", o.discountprice.toPlainString(),
                "actualpayment", o.actualpayment.toPlainString(), "num", o.num, "numcode", o.numcode,
                "createtime", o.createtime, "payInfo", lines(o));
    }

    /** OrderDetailBean: orderInfo, addressInfo, shopInfo, userInfo (the buyer) and the lines. */
    static Map<String, Object> detail(State st, State.Order o) {
        State.User owner = st.shopOwner(o.shopno), buyer = st.users.get(o.userId);
        Map<String, Object> info = Api.map("id", o.id, "orderno", o.orderno, "userid", o.userId, "shopno", o.shopno,
                "totalprice", o.totalprice, "discountprice", o.discountprice, "discountid", o.discountid,
                "actualpayment", o.actualpayment, "paytype", o.paytype, "addresid", o.addresid,
                "logisticscompanyid", o.logisticscompanyid, "type", o.type, "descs", o.descs,
                "operation", o.operation, "num", o.num, "numcode", o.numcode, "expressName", o.expressName,
                "createtime", o.createtime, "coutime", o.coutime, "delivergoodstime", o.delivergoodstime,
                "signfortime", o.signfortime, "closetime", o.closetime);
        return Api.map("orderInfo", info, "addressInfo", o.addresid == null ? null : st.addresses.get(o.addresid),
                "shopInfo", owner == null ? Api.map("shopno", o.shopno) : st.store(owner, buyer),
                "userInfo", st.publicUser(buyer), "orderDetailInfo", lines(o));
    }

    /** OrderPayBean per requested order id, in the order asked. */
    static Object getOrders(Api.Req req) {
        State st = req.st;
        State.User u = req.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement id : req.obj().getAsJsonArray("orderids")) {
            State.Order o = own(req, id.getAsString());
            State.User owner = st.shopOwner(o.shopno);
            List<Map<String, Object>> items = new ArrayList<>();
            for (State.Line l : o.lines) {
                Map<String, Object> m = line(l);
                State.Product p = st.products.get(l.productid);
                State.Sku s = st.sku(p, l.productdetailid);
                m.put("counts", s != null ? State.dec(s.counts) : p != null ? st.stock(p) : l.counts);
                items.add(m);
            }
            out.add(Api.map("shopInfo", owner == null ? Api.map("shopno", o.shopno) : st.store(owner, u),
                    "orderDetails", items, "orderMain", Api.map("orderid", o.id), "type", o.type));
        }
        return out;
    }

    /**
     * Alipay / WeChat pay request for unpaid orders: records the address, pay type and the quantities
     * chosen on the confirmation screen, and answers the provider's order string. The order stays
     * unpaid until the provider's notice (the /hook/paid hook).
     */
    static Object pay(Api.Req req, String channel) {
        State st = req.st;
        JsonObject body = req.obj();
        List<OrderIn> list = Api.GSON.fromJson(body.get("appOrderList"), new TypeToken<List<OrderIn>>() {
        }.getType());
        if (list == null || list.isEmpty()) throw Api.fail("订单不存在");
        List<State.Order> orders = new ArrayList<>();
        for (OrderIn oi : list) {
            State.Order o = st.orders.get(oi.orderid);
            if (o == null) throw Api.fail("订单不存在");
            if (!"2".equals(o.type)) throw Api.fail("订单状态已变更，请刷新");
            if (oi.addresid == null || st.addresses.get(oi.addresid) == null) throw Api.fail("请选择收货地址");
            orders.add(o);
        }
        BigDecimal amount = BigDecimal.ZERO;
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            State.Order o = orders.get(i);
            o.addresid = list.get(i).addresid;
            o.paytype = channel;
            for (LineIn li : list.get(i).appOrderDetailParamList) {
                for (State.Line l : o.lines) {
                    if (l.id.equals(li.orderdetailid) && li.counts != null && State.dec(li.counts).signum() > 0) {
                        l.counts = State.dec(li.counts);
                        l.totalprice = l.price.multiply(l.counts);
                    }
                }
            }
            total(o);
            amount = amount.add(o.actualpayment);
            ids.append(i == 0 ? "" : ",").append(o.id);
        }
        String subject = body.has("title") ? body.get("title").getAsString() : "订单支付";
        if ("2".equals(channel)) {
            // app_id and sign are fixed, and out_trade_no, total_amount and subject sit as flat
            // parameters. A real Alipay app-pay order string carries those three inside a
            // biz_content JSON, together with sign_type, charset, timestamp and version, and is
            // signed with the merchant's key. The Alipay SDK cannot pay with this one.
            return "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + ids + "&total_amount="
                    + amount.toPlainString() + "&subject=" + subject + "&sign=standin";
        }
        return wxPrepay(ids.toString());
    }

    static String wxPrepay(String ids) {
        // The prepayid is built here from the order ids rather than coming from WeChat Pay's
        // unified order, and partnerid and sign are fixed. Real WeChat APP pay parameters also
        // carry appid and package ("Sign=WXPay"), which this map lacks.
        return Api.GSON.toJson(Api.map("partnerid", "standin", "prepayid", "wx" + ids.replace(",", "_"),
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin"));
    }

    /** The payment provider's notice for an order: 2 -> 3, stock taken, sales counted. */
    static void markPaid(State st, State.Order o) {
        if (!"2".equals(o.type)) throw Api.fail("订单不是待付款状态");
        setType(o, "3");
        o.coutime = State.now();
        if (o.paytype == null) o.paytype = "2";
        for (State.Line l : o.lines) {
            State.Product p = st.products.get(l.productid);
            if (p == null) continue;
            State.Sku s = st.sku(p, l.productdetailid);
            if (s != null) s.counts = State.dec(s.counts).subtract(l.counts).max(BigDecimal.ZERO).toPlainString();
            else p.coucount = State.dec(p.coucount).subtract(l.counts).max(BigDecimal.ZERO).toPlainString();
            p.salesvolume += l.counts.intValue();
        }
    }

    static Object waitEvaluate(Api.Req req) {
        State.Order o = own(req, req.need("orderid"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Line l : o.lines) {
            if (l.evaluated) continue;
            out.add(Api.map("orderid", o.id, "orderdetailid", l.id, "productid", l.productid, "productdetailid",
                    l.productdetailid, "shopno", o.shopno, "specsimg", l.imgaddress, "title", l.title, "names",
                    l.names, "imgurls", new ArrayList<String>()));
        }
        return out;
    }

    /**
     * One review per item. Items name their order line by orderdetailid; without it the line is the
     * user's first unreviewed line of a received order (status 5) with the same title and spec text.
     */
    static Object saveEvaluations(Api.Req req) {
        State st = req.st;
        State.User u = req.user();
        List<EvalIn> in = req.body(new TypeToken<List<EvalIn>>() {
        }.getType());
        int saved = 0;
        for (EvalIn e : in) {
            State.Order order = null;
            State.Line line = null;
            for (State.Order o : st.orders.values()) {
                if (!o.userId.equals(u.id) || line != null) continue;
                for (State.Line l : o.lines) {
                    boolean match = e.orderdetailid != null ? l.id.equals(e.orderdetailid)
                            : "5".equals(o.type) && eq(l.title, e.title) && eq(l.names, e.names);
                    if (match && !l.evaluated) {
                        order = o;
                        line = l;
                        break;
                    }
                }
            }
            if (line == null) continue;
            State.Evaluation ev = new State.Evaluation();
            ev.id = st.newId();
            ev.userId = u.id;
            ev.orderid = order.id;
            ev.orderdetailid = line.id;
            ev.productid = line.productid;
            ev.productdetailid = line.productdetailid;
            ev.shopno = order.shopno;
            ev.names = line.names;
            ev.title = line.title;
            ev.specsimg = line.imgaddress;
            ev.score = e.score != null ? e.score : "5";
            ev.desc = e.desc;
            if (e.imgurls != null) ev.imgurls.addAll(e.imgurls);
            ev.createtime = State.now();
            st.evaluations.put(ev.id, ev);
            line.evaluated = true;
            saved++;
        }
        if (saved == 0) throw Api.fail("没有待评价的商品");
        return "评价成功";
    }

    static boolean eq(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    static List<State.Evaluation> evalsOf(State st, String productId) {
        List<State.Evaluation> out = new ArrayList<>();
        for (State.Evaluation e : Api.newestFirst(st.evaluations.values()))
            if (productId == null || productId.equals(e.productid)) out.add(e);
        return out;
    }

    /** GoodsEvaluationBean: counts, share of 4-5 star reviews and the mean score. */
    static Map<String, Object> evalSummary(State st, String productId) {
        List<State.Evaluation> all = evalsOf(st, productId);
        int img = 0;
        for (State.Evaluation e : all) if (!e.imgurls.isEmpty()) img++;
        return Api.map("allEvaluatCount", all.size(), "imgEvaluatCount", img, "highPraiseRate", praiseRate(all),
                "score", meanScore(all));
    }

    static String praiseRate(List<State.Evaluation> list) {
        int good = 0;
        for (State.Evaluation e : list) if (State.dec(e.score).compareTo(new BigDecimal(4)) >= 0) good++;
        return percent(good, list.size());
    }

    static String meanScore(List<State.Evaluation> list) {
        if (list.isEmpty()) return "5.0";
        BigDecimal sum = BigDecimal.ZERO;
        for (State.Evaluation e : list) sum = sum.add(State.dec(e.score));
        return sum.divide(new BigDecimal(list.size()), 1, RoundingMode.HALF_UP).toPlainString();
    }

    static String percent(int part, int whole) {
        if (whole == 0) return "0.00%";
        return new BigDecimal(part * 100).divide(new BigDecimal(whole), 2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /** GoodsEvaluatBean: a page of reviews (type 1: only those with images) and both counts. */
    static Object evals(Api.Req req) {
        State st = req.st;
        List<State.Evaluation> all = evalsOf(st, req.need("productid")), shown = new ArrayList<>();
        int img = 0;
        for (State.Evaluation e : all) {
            if (!e.imgurls.isEmpty()) img++;
            if (!"1".equals(req.p("type")) || !e.imgurls.isEmpty()) shown.add(e);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Evaluation e : req.page(shown)) {
            State.User u = st.users.get(e.userId);
            list.add(Api.map("id", e.id, "nickname", u == null ? null : u.nickname, "portrait",
                    u == null ? null : u.portrait, "score", e.score, "desc", e.desc, "imgurls", e.imgurls,
                    "names", e.names, "title", e.title, "specsimg", e.specsimg, "createtime", e.createtime));
        }
        return Api.map("evaluatesList", list, "allEvaluatCount", all.size(), "imgEvaluatCount", img);
    }

    private OrderApi() {
    }
}
