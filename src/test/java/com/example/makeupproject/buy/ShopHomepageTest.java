/*
 * Drives the shop homepage opened with a shop id and checks its list, sorting, paging and follow
 * button against the server state. shop() opens the page and waits for the shop name, card() reads
 * a bound card's title, and follow() looks up the follow record under the state lock. The first
 * test builds a throwaway shop of eleven goods; the second checks what a guest and the keeper of
 * shop S1001 see.
 */
package com.example.makeupproject.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopHomepageActivity;
import com.example.makeupproject.bean.AppUser;

import org.junit.Test;

import shopserver.State;

/** D4 ShopHomepageActivity {shopId}: goods sorted and paged, follow / unfollow. */
public class ShopHomepageTest extends BuyTestBase {

    private ShopHomepageActivity shop(String shopno) {
        ShopHomepageActivity page = open(ShopHomepageActivity.class, intent(ShopHomepageActivity.class).putExtra("shopId", shopno));
        // The name is filled in only after the shop loads, so later lookups wait for it.
        waitUntil(() -> {
            TextView name = page.findViewById(R.id.tv_shopName);
            return name != null && name.length() > 0;
        });
        return page;
    }

    private static String card(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null for a position that is not laid out, which lets waitUntil callers keep polling
        // until the card is bound.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.item_title)).getText().toString();
    }

    private static State.Follow follow(State.User u, String shopno) {
        synchronized (st()) {
            return st().follow(u.id, shopno);
        }
    }

    @Test
    public void shopPageSortsAndPagesItsGoodsAndFollowsTheShop() {
        State.User u = buyer();
        State.User keeper = tempShop("凑数小店");
        for (int i = 0; i < 11; i++) {
            tempProduct(keeper.shopno, "小店商品" + i, (10 + i) + ".00");
        }

        ShopHomepageActivity page = shop(keeper.shopno);
        RecyclerView list = page.findViewById(R.id.can_content_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // With eleven goods the list first reports 11 items, with the newest, 小店商品10, at position
        // 1; scrolling to position 10 must then raise the count to 12.
        assertEquals("小店商品10", card(list, 1));
        list.smoothScrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // Back to the top so position 1 is bound again and card() does not return null.
        list.scrollToPosition(0);
        idle();

        tap(page, "价格");
        // Price order puts 小店商品0, the 10.00 one, at position 1.
        waitUntil(() -> "小店商品0".equals(card(list, 1)));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mShadowLayout_one).performClick();
        Intent details = started();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("小店商品0", st().products.get(details.getStringExtra("Id")).title);

        tap(page, "+ 关注");
        waitUntil(() -> texts(page).contains("已关注"));
        // The label swap must be matched by a follow record on the server, and by its removal
        // after unfollowing.
        assertNotNull(follow(u, keeper.shopno));
        tap(page, "已关注");
        waitUntil(() -> texts(page).contains("+ 关注"));
        assertNull(follow(u, keeper.shopno));
    }

    @Test
    public void followButtonAsksGuestsToLogInAndIsHiddenForTheShopsKeeper() {
        ShopHomepageActivity asGuest = shop("S1001");
        tap(asGuest, "+ 关注");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        AppUser keeper = new AppUser();
        keeper.setToken("token-keeper");
        keeper.setPhone("13800000001");
        logIn(keeper);
        ShopHomepageActivity own = shop("S1001");
        assertEquals(View.GONE, own.findViewById(R.id.tv_add).getVisibility());
        assertTrue(texts(own).contains("客服"));
    }
}
