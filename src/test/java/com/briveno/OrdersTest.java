/*
 * Exercises the orders, order details, statistic and agents-report screens, and the logout and
 * exit paths, after a real login; row order, colours, counts and money texts are checked against
 * the data set described in the class comment. Rows are read by creating and binding a holder for
 * each adapter position, so rows that are not laid out count too. Private widgets are reached by
 * reflection: the sub_menu popup and SwipeRefreshLayout's listener. Filter changes take effect
 * only through reload, which swipes and waits for the list to get a new adapter. Money is
 * formatted with the default locale's currency format, matching how the screens show it.
 */
package com.briveno;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briveno.adapters.recyclerviews.AdapterRecyclerViewReportAgents;
import com.briveno.database.StaticData;
import com.briveno.enums.EPeriodType;
import com.briveno.models.Filter;
import com.briveno.windows.activities.ActivityLogin;
import com.briveno.windows.activities.ActivityOrder;
import com.briveno.windows.activities.ActivityOrders;
import com.briveno.windows.activities.ActivityReportAgent;
import com.briveno.windows.activities.ActivityReportAgents;
import com.briveno.windows.activities.ActivityStatistic;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import client.net2.LatchNetFuture;
import server.protocol2.Request;
import server.protocol2.Response;
import server.protocol2.reporter.RAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 5, 6, 7, 10, 11 and 13 (orders, order details, statistic, agents report, logout, exit), and the
 * rules of the order-list requests and of the totals, against the reporter stand-in and
 * stubs/reporter-data.txt: today's paid orders are 101, 102, 109, 114 (RUB) and 103, 116 (EUR);
 * organizer 2 sees the orders with a ticket for its events (102, 109, 114, all RUB).
 */
public class OrdersTest extends ScreenTest {

    @Test
    public void ordersListColouredByStatusAndReloadedBySwipe() throws Exception {
        ActivityOrders orders = login("operator", "operator123", R.id.operator);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // The rows run from the highest id down; the operator sees today's paid orders in both
        // currencies, 6 orders with 17 tickets.
        assertEquals(ids(116, 114, 109, 103, 102, 101), rowTexts(list, R.id.id));
        assertEquals(pcs(orders, 6), text(orders, R.id.count_order));
        assertEquals(pcs(orders, 17), text(orders, R.id.count_ticket));
        // report_agents is visible for the operator; the agent test below expects it to be gone.
        assertEquals(View.VISIBLE, menu(orders).findViewById(R.id.report_agents).getVisibility());

        // Changing the filter alone does not touch the list; only the reload after it sends a new
        // request.
        StaticData.getInstance().getFilter().setAllStatuses(true);
        reload(orders);
        // With every status allowed, the unpaid and other non-paid orders 104 to 108 join the
        // list, giving 11 rows.
        assertEquals(ids(116, 114, 109, 108, 107, 106, 105, 104, 103, 102, 101), rowTexts(list, R.id.id));
        int normal = orders.getColor(R.color.color_item_listview_order);
        int notSent = orders.getColor(R.color.color_item_listview_order_not_sent);
        int processing = orders.getColor(R.color.color_item_listview_order_processing);
        int cancelled = orders.getColor(R.color.color_item_listview_order_cancelled);
        List<Integer> colours = new ArrayList<>();
        // Each row gets its own newly bound holder, so the colour read is the one the adapter sets
        // for that position, not one left over from another row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            colours.add(((ColorDrawable) row(list, i).getBackground()).getColor());
        // Matched to the ids above: 108 is cancelled, 107, 106 and 105 are processing, 103 is not
        // sent, and 104 and the others use the normal colour.
        assertEquals(List.of(normal, normal, normal, cancelled, processing, processing, processing, normal, notSent,
                normal, normal), colours);
        assertEquals(pcs(orders, 11), text(orders, R.id.count_order));
    }

    @Test
    public void agentMenuHasNoAgentsReportAndExpiredSessionGoesToLogin() throws Exception {
        ActivityOrders orders = login("agent", "agent123", R.id.agent);
        // The agent's list holds only 116, 109 and 101.
        assertEquals(ids(116, 109, 101), rowTexts(orders.findViewById(R.id.recycler_view), R.id.id));
        assertEquals(View.GONE, menu(orders).findViewById(R.id.report_agents).getVisibility());

        // With the session end moved into the past, the next refresh must open the login screen
        // instead of reloading the list.
        StaticData.getInstance().setEndOfSession(Instant.now().minusSeconds(1));
        swipe(orders);
        next(ActivityLogin.class);
    }

    @Test
    public void orderRowOpensItsDetails() throws Exception {
        ActivityOrders orders = login("organizer", "organizer123", R.id.organizer);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        assertEquals(ids(114, 109, 102), rowTexts(list, R.id.id));
        // A click needs a holder that is actually attached, so the test waits until the list has
        // laid out its first row.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ActivityOrder order = next(ActivityOrder.class);
        // Position 0 is order 114, the highest id among organizer 2's orders 102, 109 and 114.
        assertEquals("Order 114", text(order, R.id.title));
        assertEquals("Paid", text(order, R.id.status));
        assertEquals("Web Tickets", text(order, R.id.agent));
        assertEquals(money("RUB", "6500"), text(order, R.id.sum));
        assertEquals(money("RUB", "6640"), text(order, R.id.total_sum));
        // only the ticket of organizer 2's event (Swan Lake) passes its filter
        assertEquals(money("RUB", "4240"), text(order, R.id.filtered_total_sum));

        LinearLayout events = order.findViewById(R.id.container);
        assertEquals(2, events.getChildCount());
        View first = events.getChildAt(0), second = events.getChildAt(1);
        assertEquals("Northern Lights Tour", text(first, R.id.name));
        assertEquals(money("RUB", "2400"), text(first, R.id.total_total));
        assertEquals("Swan Lake", text(second, R.id.name));
        // One price row for Swan Lake: 2120 × 2 tickets = 4240, the same as the filtered total
        // above.
        LinearLayout prices = second.findViewById(R.id.container);
        assertEquals(1, prices.getChildCount());
        assertEquals(money("RUB", "2120"), text(prices.getChildAt(0), R.id.price));
        assertEquals(pcs(order, 2), text(prices.getChildAt(0), R.id.count));
        assertEquals(money("RUB", "4240"), text(prices.getChildAt(0), R.id.total));

        // order 109 has tickets for two shows of Swan Lake: one block each
        click(order, R.id.back);
        // back leaves for a new orders screen, so its list is looked up again rather than reusing
        // the old view.
        RecyclerView back = next(ActivityOrders.class).findViewById(R.id.recycler_view);
        waitFor(() -> back.findViewHolderForAdapterPosition(1) != null);
        // Position 1 of organizer 2's list is order 109.
        back.findViewHolderForAdapterPosition(1).itemView.performClick();
        events = next(ActivityOrder.class).findViewById(R.id.container);
        assertEquals(2, events.getChildCount());
        assertEquals("Swan Lake", text(events.getChildAt(0), R.id.name));
        assertEquals("Swan Lake", text(events.getChildAt(1), R.id.name));
        // The two Swan Lake blocks differ by date, so the blocks are split by show and not merged
        // by event name.
        assertNotEquals(text(events.getChildAt(0), R.id.date), text(events.getChildAt(1), R.id.date));
    }

    @Test
    public void statisticCountsAndListsEachCurrency() throws Exception {
        ActivityOrders orders = login("operator", "operator123", R.id.operator);
        click(orders, R.id.statistic);
        ActivityStatistic statistic = next(ActivityStatistic.class);
        // The statistic repeats the list's 6 orders and 17 tickets and adds a refund count of 4.
        assertEquals(pcs(statistic, 6), text(statistic, R.id.count_order));
        assertEquals(pcs(statistic, 17), text(statistic, R.id.count_ticket));
        assertEquals(pcs(statistic, 4), text(statistic, R.id.count_refund));

        RecyclerView list = statistic.findViewById(R.id.recycler_view);
        // One row per currency; the loop identifies each row by its currency text rather than by
        // its position.
        assertEquals(2, list.getAdapter().getItemCount());
        // RUB: 101, 102, 109, 114; EUR: 103, 116 (totals net of the refunded tickets)
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            if (text(row, R.id.currency_name).equals("RUB")) {
                // RUB has 4 orders and 11 tickets and EUR has 2 orders and 6 tickets; 11 + 6 = 17,
                // the overall ticket count.
                assertEquals(List.of(pcs(statistic, 4), pcs(statistic, 11), money("RUB", "18930")),
                        List.of(text(row, R.id.count_order), text(row, R.id.count_ticket), text(row, R.id.sum_total)));
            } else {
                assertEquals("EUR", text(row, R.id.currency_name));
                assertEquals(List.of(pcs(statistic, 2), pcs(statistic, 6), money("EUR", "221")),
                        List.of(text(row, R.id.count_order), text(row, R.id.count_ticket), text(row, R.id.sum_total)));
            }
        }
    }

    @Test
    public void agentsReportOpensOneAgentPerEvent() throws Exception {
        ActivityOrders orders = login("operator", "operator123", R.id.operator);
        assertTrue(menu(orders).findViewById(R.id.report_agents).performClick());
        ActivityReportAgents agents = next(ActivityReportAgents.class);
        RecyclerView list = agents.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Agents appear in name order; their count_sold values of 3, 8 and 6 add up to the
        // operator's 17 tickets.
        assertEquals(List.of("City Kassa", "Ticket Hall", "Web Tickets"), rowTexts(list, R.id.name));
        assertEquals(List.of(pcs(agents, 3), pcs(agents, 8), pcs(agents, 6)), rowTexts(list, R.id.count_sold));
        // A row bound to a two-currency agent (Ticket Hall) and reused for a one-currency one (City Kassa)
        AdapterRecyclerViewReportAgents adapter = (AdapterRecyclerViewReportAgents) list.getAdapter();
        // One holder is bound first to position 1 and then to position 0, which shows whether
        // binding a one-currency agent turns sums back on after a two-currency agent hid them.
        AdapterRecyclerViewReportAgents.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.sums).getVisibility());
        adapter.bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.sums).getVisibility());
        // The 5400 RUB total must come from position 0's own data, not be left over from position
        // 1.
        assertEquals(money("RUB", "5400"), text(reused.itemView, R.id.sum_total));
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second agent by name, the two-currency one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        ActivityReportAgent agent = next(ActivityReportAgent.class);
        assertEquals("Ticket Hall", text(agent, R.id.title));
        RecyclerView events = agent.findViewById(R.id.recycler_view);
        waitFor(() -> events.getAdapter() != null);
        // 116 (event 1, today), 101 (event 2), 109 (events 7, today, and 4)
        assertEquals(List.of("Northern Lights Tour", "Northern Lights Tour", "Swan Lake", "Swan Lake"),
                rowTexts(events, R.id.name));
        // The four event rows' counts 3, 2, 1 and 2 add up to 8, the count_sold this agent showed
        // in the list.
        assertEquals(List.of(pcs(agent, 3), pcs(agent, 2), pcs(agent, 1), pcs(agent, 2)), rowTexts(events, R.id.count_sold));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        ActivityOrders orders = login("organizer", "organizer123", R.id.organizer);
        // A successful GET_INIT_DATA first proves that the session token works, so its failure
        // after logout shows the server ended that session.
        assertTrue(call("GET_INIT_DATA").isSuccess());
        assertTrue(menu(orders).findViewById(R.id.logout).performClick());
        next(ActivityLogin.class);
        // The session end is not expected to be cleared by the time the login screen appears, so
        // the test polls until it is.
        waitFor(() -> StaticData.getInstance().getEndOfSession() == null);
        assertFalse(call("GET_INIT_DATA").isSuccess());
    }

    @Test
    public void twoBackPressesOnRootSendLogoutAndEndTheProcess() throws Exception {
        ActivityOrders orders = login("organizer", "organizer123", R.id.organizer);
        // The first back press only shows the app_exit toast and keeps the screen; the second
        // finishes it.
        orders.onBackPressed();
        waitForToast(orders.getString(R.string.app_exit));
        assertFalse(orders.isFinishing());
        orders.onBackPressed();
        assertTrue(orders.isFinishing());
        // ShadowProcess records killing this process's own pid; the failing call afterwards proves
        // a logout reached the server before the process ended.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(call("GET_INIT_DATA").isSuccess());
    }

    @Test
    public void orderListRequestsForSalesShowsAndFullMode() throws Exception {
        ActivityOrders orders = login("operator", "operator123", R.id.operator);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        Filter filter = StaticData.getInstance().getFilter();

        // _2: paid orders with a show today, 111 sold yesterday among them
        filter.setPeriodType(EPeriodType.SHOWS);
        reload(orders);
        // 111 was sold yesterday but still appears, because in SHOWS mode the list is chosen by
        // show date.
        assertEquals(ids(116, 109, 103, 111), rowTexts(list, R.id.id));

        // _1 with the period's ends given in reverse: yesterday's sales (110, 111) join today's
        filter.setPeriodType(EPeriodType.SALES);
        // Only the period's end moves, to yesterday; the expected list adds 111 and 110 after
        // today's orders, 8 rows in all.
        filter.setPeriodTo(LocalDate.now().minusDays(1));
        reload(orders);
        assertEquals(ids(116, 114, 109, 103, 102, 101, 111, 110), rowTexts(list, R.id.id));

        // _3: by action (Old Comedy), whatever the period: 112, sold 8 days ago
        filter.setFull(true);
        // Picks the action with id 3 from the loaded list; if none matched, the filter would be
        // left as it was.
        for (RAction action : StaticData.getInstance().getActionList())
            if (action.getId() == 3) filter.setAction(action);
        reload(orders);
        assertEquals(ids(112), rowTexts(list, R.id.id));
    }

    @Test
    public void totalsFollowTheCurrencyRules() throws Exception {
        // one currency (organizer 2: 102, 109, 114): sums of the paid orders' tickets, refunds (by price) subtracted
        ActivityOrders orders = login("organizer", "organizer123", R.id.organizer);
        // In the order nominal, charge, refund, total: the total is nominal minus refunds, 21000 −
        // 7000 = 14000, and the 720 charge is not part of it.
        List<String> sums = List.of(money("RUB", "21000"), money("RUB", "720"), money("RUB", "7000"), money("RUB", "14000"));
        assertEquals(pcs(orders, 3), text(orders, R.id.count_order));
        assertEquals(pcs(orders, 9), text(orders, R.id.count_ticket));
        assertEquals(sums, texts(orders, R.id.sum_nominal, R.id.sum_charge, R.id.sum_refund, R.id.sum_total));

        // unpaid orders (104, 105, 107, 108) are counted but add no tickets and no sums
        StaticData.getInstance().getFilter().setAllStatuses(true);
        reload(orders);
        // 3 paid plus 4 unpaid orders make 7, while the ticket count and every sum stay as they
        // were.
        assertEquals(pcs(orders, 7), text(orders, R.id.count_order));
        assertEquals(pcs(orders, 9), text(orders, R.id.count_ticket));
        assertEquals(sums, texts(orders, R.id.sum_nominal, R.id.sum_charge, R.id.sum_refund, R.id.sum_total));

        click(orders, R.id.statistic);
        ActivityStatistic statistic = next(ActivityStatistic.class);
        // Here the refund count is 3, and the 1550 discount appears only on the statistic screen.
        assertEquals(List.of(pcs(statistic, 7), pcs(statistic, 9), pcs(statistic, 3)),
                texts(statistic, R.id.count_order, R.id.count_ticket, R.id.count_refund));
        assertEquals(List.of(money("RUB", "21000"), money("RUB", "1550"), money("RUB", "720")),
                texts(statistic, R.id.sum_nominal, R.id.sum_discount, R.id.sum_charge));
        assertEquals(View.VISIBLE, statistic.findViewById(R.id.total).getVisibility());
        // With a single currency the statistic shows the total block and sets no adapter on the
        // per-currency list.
        assertNull(((RecyclerView) statistic.findViewById(R.id.recycler_view)).getAdapter());

        // two currencies (the operator's RUB and EUR orders): counts only
        orders = login("operator", "operator123", R.id.operator);
        assertEquals(pcs(orders, 17), text(orders, R.id.count_ticket));
        for (int id : new int[] {R.id.sum_nominal, R.id.sum_charge, R.id.sum_refund, R.id.sum_total, R.id.sum_total_text})
            assertEquals(View.GONE, orders.findViewById(id).getVisibility());
        click(orders, R.id.statistic);
        statistic = next(ActivityStatistic.class);
        for (int id : new int[] {R.id.nominal, R.id.refund, R.id.discount, R.id.charge, R.id.total})
            assertEquals(View.GONE, statistic.findViewById(id).getVisibility());
    }

    /** Opens the screen's sub_menu popup and gives its content. */
    private static View menu(Activity activity) throws Exception {
        click(activity, R.id.sub_menu);
        // popup is declared on the activity's superclass and read by reflection, so renaming that
        // field breaks this helper.
        Field field = activity.getClass().getSuperclass().getDeclaredField("popup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Pulls the list down, as a swipe would end. */
    private static void swipe(Activity activity) throws Exception {
        // mListener is SwipeRefreshLayout's private listener; calling its onRefresh directly
        // stands in for a drag gesture, and it depends on the library keeping that field name.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(activity.findViewById(R.id.swipe_refresh))).onRefresh();
    }

    /** Swipes and waits for the list that the new answer fills. */
    private static void reload(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> before = list.getAdapter();
        swipe(activity);
        // The wait compares adapters by identity, so it ends only when the screen sets a new
        // adapter for the answer; if the screen reused its adapter, the condition would never be
        // met.
        waitFor(() -> list.getAdapter() != before);
    }

    /** Sends a command with the session's token and gives the answer. */
    private static Response call(String command) throws Exception {
        LatchNetFuture<Response> future = StaticData.getInstance().getApi().create(command, Request.empty()).send();
        // Polling isDone first means future.get() returns at once instead of blocking the test
        // thread.
        waitFor(future::isDone);
        return future.get();
    }

    /** Row i of the list, bound by its adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound outside layout, so every position can be read, including
        // rows that are not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(text(row(list, i), id));
        return texts;
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            // Each field must be visible, so a hidden sum fails here instead of being compared by
            // its text.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            texts.add(text(activity, id));
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> ids(long... ids) {
        List<String> texts = new ArrayList<>();
        // Builds the text each row's id field shows, for example 114 becomes "id: 114".
        for (long id : ids) texts.add("id: " + id);
        return texts;
    }

    private static String pcs(Activity activity, int count) {
        // The count followed directly by the message_4 string, with no space added.
        return count + activity.getString(R.string.message_4);
    }

    private static String money(String currency, String amount) {
        // The default locale's currency format with its currency swapped, so "6500" in RUB comes
        // out as the screens show it, while BigDecimal keeps the amount exact.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(currency));
        return format.format(new BigDecimal(amount));
    }
}
