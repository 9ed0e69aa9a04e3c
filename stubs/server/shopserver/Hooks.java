// Stand-in for the shop's backend: what the platform does outside the app, as plain HTTP hooks
// that only a test or the start's caller invokes (payment notices, shop approval, courier tracks).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Hooks {

    static void register(Map<String, Api.Handler> r) {
        r.put("/hook/paid", req -> req.p("promotionId") != null ? promotionPaid(req.st, req.p("promotionId"))
                : orderPaid(req.st, req.need("orderId")));
        r.put("/hook/approveShop", req -> approveShop(req.st, req.need("phone"), req.p("reason")));
        r.put("/hook/track", req -> track(req.st, req.need("num"), req.need("text")));
    }

    /** The payment provider's notice for one or more orders (comma-separated ids): 2 -> 3. */
    static Object orderPaid(State st, String orderIds) {
        List<State.Order> orders = new ArrayList<>();
        for (String id : orderIds.split(",")) {
            State.Order o = st.orders.get(id.trim());
            if (o == null) throw Api.fail("订单不存在: " + id);
            orders.add(o);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Order o : orders) {
            OrderApi.markPaid(st, o);
            out.add(Api.map("orderid", o.id, "type", o.type));
        }
        return out;
    }

    /** The notice for a promotion card: it becomes active (status 1) for 24 hours. */
    static Object promotionPaid(State st, String id) {
        State.Promotion p = st.promotions.get(id);
        if (p == null) throw Api.fail("推广订单不存在");
        p.status = "1";
        p.paidtime = State.now();
        return Api.map("id", p.id, "status", p.status);
    }

    /** Reviewing a shop application: 3 -> 1 / 5 -> 2 with a new shop, or with a reason 3 -> 4 / 5 -> 6. */
    static Object approveShop(State st, String phone, String reason) {
        State.User u = st.userByPhone(phone);
        if (u == null) throw Api.fail("用户不存在");
        if (!"3".equals(u.type) && !"5".equals(u.type)) throw Api.fail("该用户没有待审核的开店申请");
        boolean person = "3".equals(u.type);
        if (reason != null && !reason.isEmpty()) {
            u.type = person ? "4" : "6";
            u.reason = reason;
        } else {
            u.type = person ? "1" : "2";
            u.reason = null;
            if (u.shopno == null) u.shopno = "S" + st.newId();
        }
        return Api.map("phone", u.phone, "type", u.type, "shopno", u.shopno);
    }

    static Object track(State st, String num, String text) {
        State.Waybill w = st.waybills.get(num);
        if (w == null) throw Api.fail("运单不存在");
        OrderApi.addTrack(w, text);
        return Api.map("num", num, "tracks", w.tracks.size());
    }

    private Hooks() {
    }
}
