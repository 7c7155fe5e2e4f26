/*
 * Checks the order-messages screen for order 1 against the stub server while a user with identity
 * 1 is logged in. The first test loads the stored message, sends a reply, and checks both the new
 * row and the stub server's store, including the order's newRecNum being reset to 0. The second
 * test calls the adapter's placeholder method twice and checks that only one placeholder row is
 * ever added in front of the loaded message.
 */
package com.lorvelia.wireless.designroot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.OrderMsgAdapter;
import com.lorvelia.wireless.designroot.di.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TOrderMsgActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void readsTheOrdersMessagesAndSendsOne() {
        // The nick is given so the sent message's name row can be checked against it.
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":101,\"identity\":1,\"nick\":\"设计师1\"}", TUser.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TOrderMsgActivity.class).putExtra("id", 1);
        TOrderMsgActivity activity = Robolectric.buildActivity(TOrderMsgActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.order_msg_recycler);
        // The wait also requires a non-empty name, because the row can exist before its name is
        // filled in.
        ServerRule.idleUntil(() -> list.getChildCount() == 1 && text(list, 0, R.id.txt_name).length() > 0);
        assertEquals("业主希望本周末上门量房", text(list, 0, R.id.txt_msg));

        ((EditText) activity.findViewById(R.id.order_msg_input)).setText("周六上午可以");
        activity.findViewById(R.id.order_msg_send).performClick();
        ServerRule.idleUntil(() -> list.getChildCount() == 2);

        assertEquals("周六上午可以", text(list, 1, R.id.txt_msg));
        assertEquals("设计师1", text(list, 1, R.id.txt_name));
        // Picks the last stored message for order 1, which is the one just sent.
        List<JsonObject> stored = rule.server.store.where("order_msgs", m -> m.get("orderId").getAsInt() == 1);
        assertEquals("周六上午可以", stored.get(stored.size() - 1).get("content").getAsString());
        // Opening the messages resets the order's unread count in the store.
        assertEquals(0, rule.server.store.find("orders", "id", 1).get("newRecNum").getAsInt());
    }

    @Test
    public void aSecondPlaceholderReplacesTheFirst() {
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":101,\"identity\":1}", TUser.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TOrderMsgActivity.class).putExtra("id", 1);
        TOrderMsgActivity activity = Robolectric.buildActivity(TOrderMsgActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.order_msg_recycler);
        ServerRule.idleUntil(() -> list.getChildCount() == 1 && text(list, 0, R.id.txt_name).length() > 0);
        OrderMsgAdapter adapter = (OrderMsgAdapter) list.getAdapter();

        adapter.addPlaceholder();
        shadowOf(Looper.getMainLooper()).idle();
        adapter.addPlaceholder();
        shadowOf(Looper.getMainLooper()).idle();

        // Two calls add only one row: the first message moves to position 1, and a single
        // placeholder sits at position 0.
        assertEquals(2, list.getChildCount());
        assertEquals("业主希望本周末上门量房", text(list, 1, R.id.txt_msg));
    }

    /**
     * Reads a child TextView of the bound row at this adapter position. It throws if that position
     * has not been laid out.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
