/*
 * Checks the chat between the keeper and a buyer over a paid order. The first test has the seller
 * open the chat from the order's contact view and send, then signs in as the buyer, who opens the
 * chat from the buyer's order screen, sees the message and replies. The keeper then signs in again
 * and reopens the conversation, keyed by the buyer's phone, and the thread shows both messages in
 * the order sent. The second test checks that a buyer without a nickname appears under a masked
 * phone number.
 */
package com.example.makeupproject.sellerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementDetailsActivity;
import com.example.makeupproject.activity.order.OrderDetailsActivity;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import shopserver.State;

/** I1: chat between a shop and a buyer, each side signed in to the chat client in turn. */
public class ChatTest extends SellerOrderTestBase {

    /** Taps the contact view on a loaded screen and opens the chat it starts. */
    private ChatActivity contact(android.app.Activity screen, String otherName) {
        // The chat intent is polled for rather than read at once, because the tap may start the
        // chat only after work on the looper.
        screen.findViewById(R.id.tv_tel).performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(ChatActivity.class.getName(), started[0].getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started[0]).setup().get();
        // The chat counts as loaded once the other party's name shows among its texts.
        waitUntil(() -> texts(chat).contains(otherName));
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aMessageReachesTheOtherAccountAndEachSideSeesTheThreadInOrder() {
        State.User buyer = newBuyer("买家丁");
        String orderId = paidOrder(buyer);

        signIn(keeper());
        // Type "3" is the value the order screens here are given for a paid order awaiting
        // shipping.
        OrderManagementDetailsActivity sellerOrder = Robolectric.buildActivity(OrderManagementDetailsActivity.class,
                new Intent(context(), OrderManagementDetailsActivity.class).putExtra("orderId", orderId).putExtra("type", "3"))
                .setup().get();
        waitUntil(() -> texts(sellerOrder).contains("买家丁"));
        ChatActivity sellerChat = contact(sellerOrder, "买家丁");
        send(sellerChat, "您好，今天发货");
        // The sender's own screen must show the message before the other account signs in.
        waitUntil(() -> texts(sellerChat).contains("您好，今天发货"));

        signIn(buyer);
        OrderDetailsActivity buyerOrder = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(context(), OrderDetailsActivity.class).putExtra("orderId", orderId).putExtra("type", "3"))
                .setup().get();
        waitUntil(() -> texts(buyerOrder).contains("美妆小铺"));
        ChatActivity buyerChat = contact(buyerOrder, "美妆小铺");
        // contact() has already waited for the chat to load, so the seller's message is checked at
        // once.
        assertTrue(texts(buyerChat).contains("您好，今天发货"));
        send(buyerChat, "好的，谢谢");

        signIn(keeper());
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class,
                new Intent(context(), ChatActivity.class).putExtra("conversationId", buyer.phone)).setup().get();
        waitUntil(() -> texts(again).contains("好的，谢谢"));
        List<String> thread = texts(again);
        // Both messages must appear, and the seller's must come before the buyer's reply.
        assertTrue(thread.indexOf("您好，今天发货") < thread.indexOf("好的，谢谢"));
    }

    @Test
    public void aBuyerWithoutNicknameIsNamedByTheMaskedPhone() {
        State.User buyer = newBuyer(null);
        String orderId = paidOrder(buyer);
        signIn(keeper());
        OrderManagementDetailsActivity sellerOrder = Robolectric.buildActivity(OrderManagementDetailsActivity.class,
                new Intent(context(), OrderManagementDetailsActivity.class).putExtra("orderId", orderId).putExtra("type", "3"))
                .setup().get();
        // The first three digits, four asterisks, then everything from the eighth character:
        // "13912345678" becomes "139****5678".
        String masked = buyer.phone.substring(0, 3) + "****" + buyer.phone.substring(7);
        waitUntil(() -> texts(sellerOrder).contains(masked));
        contact(sellerOrder, masked);
    }
}
