/*
 * Drives the filter screen under Robolectric. Each test logs in through ScreenTest's login, opens
 * the filter from the orders screen's menu and works its views, then reads back both the screen
 * text and the Filter that StaticData shares with the app. Each screen change is followed with
 * next(...), so after any picker closes the test must take the filter screen from
 * next(ActivityFilter.class) again. Asynchronous loading is awaited through waitFor conditions;
 * clickRow also idles the main looper before it taps a row.
 */
package com.briveno;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.database.StaticData;
import com.briveno.enums.EPeriodType;
import com.briveno.helper.Helper;
import com.briveno.models.Filter;
import com.briveno.windows.activities.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import server.protocol2.reporter.RCity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 and 9: the filter screen, opened from the orders screen's menu, and its twelve pickers, with
 * the rules of its switches and of the pickers' choices.
 */
public class FilterTest extends ScreenTest {

    /**
     * Checks that leaving the filter unchanged keeps the order list as it was, and that widening
     * the period adds orders. The final check holds only if the test data has orders dated
     * yesterday.
     */
    @Test
    public void changedFilterReloadsOrders() throws Exception {
        ActivityOrders orders = login("operator", "operator123", R.id.operator);
        // Count taken right after login, under the default filter, whose period by default ends
        // today.
        int paidToday = orders.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount();
        ActivityFilter filter = openFilter(orders);
        assertEquals(filter.getString(R.string.activity_filter_value_sales), text(filter, R.id.period_type));
        assertEquals(Helper.formatDateForFilter(LocalDate.now(), filter), text(filter, R.id.period_to));
        // Leaves by back with nothing changed; itemCount then waits for the changed flag to be
        // clear before it reads the same count.
        click(filter, R.id.back);
        orders = next(ActivityOrders.class);
        assertEquals(paidToday, itemCount(orders));

        filter = openFilter(orders);
        // Taps the label of the all-statuses switch, which sets isAllStatuses on the shared
        // Filter, as the switches test also shows.
        click(filter, R.id.all_statuses_text);
        click(filter, R.id.layout_period_from);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ShadowDatePickerDialog shadow = shadowOf(dialog);
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        // The shadow reports a zero-based month, hence the +1; the picker must open on today's
        // date.
        assertEquals(today, LocalDate.of(shadow.getYear(), shadow.getMonthOfYear() + 1, shadow.getDayOfMonth()));
        // updateDate also takes a zero-based month, so March, month value 3, is passed as 2.
        dialog.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date reaches the shared Filter asynchronously, so the test waits for it before it
        // reads the label.
        waitFor(() -> yesterday.equals(data().getFilter().getPeriodFrom()));
        assertEquals(Helper.formatDateForFilter(yesterday, filter), text(filter, R.id.period_from));
        click(filter, R.id.accept);
        // Accept returns to the orders screen, and itemCount waits until that screen has reloaded
        // under the wider filter.
        int all = itemCount(next(ActivityOrders.class));
        assertTrue(all + " orders after " + paidToday, all > paidToday);
    }

    /**
     * Opens each of the twelve pickers in turn and checks its title and that it lists exactly the
     * matching data, non-empty and in the same order.
     */
    @Test
    public void eachRowOpensItsPicker() throws Exception {
        // A local record ties a row id to the picker it opens, the title's string id and a
        // supplier of the expected items; the supplier is called only once the picker is open.
        record Picker(int row, Class<? extends Activity> type, int title, Supplier<List<?>> list) {}
        List<Picker> pickers = List.of(
                new Picker(R.id.layout_zone_id, ActivityFilterListZoneId.class, R.string.activity_filter_zone_id, () -> data().getZoneIdList()),
                new Picker(R.id.layout_acquiring, ActivityFilterListAcquiring.class, R.string.activity_filter_acquiring, () -> data().getAcquiringList()),
                new Picker(R.id.layout_organizer, ActivityFilterListOrganizer.class, R.string.activity_filter_organizer, () -> data().getOrganizerList()),
                new Picker(R.id.layout_agent, ActivityFilterListAgent.class, R.string.activity_filter_agent, () -> data().getAgentList()),
                new Picker(R.id.layout_frontend, ActivityFilterListFrontend.class, R.string.activity_filter_frontend, () -> data().getFrontendList()),
                new Picker(R.id.layout_city, ActivityFilterListCity.class, R.string.activity_filter_city, () -> data().getCityList()),
                new Picker(R.id.layout_venue, ActivityFilterListVenue.class, R.string.activity_filter_venue, () -> data().getVenueList()),
                new Picker(R.id.layout_action, ActivityFilterListAction.class, R.string.activity_filter_action, () -> data().getActionList()),
                new Picker(R.id.layout_action_event, ActivityFilterListActionEvent.class, R.string.activity_filter_action_event, () -> data().getActionEventList()),
                new Picker(R.id.layout_g_system, ActivityFilterListGSystem.class, R.string.activity_filter_system, () -> data().getGSystemList()),
                new Picker(R.id.layout_gateway, ActivityFilterListGateway.class, R.string.activity_filter_gateway, () -> data().getGatewayList()),
                new Picker(R.id.layout_period_type, ActivityFilterListPeriodType.class, R.string.activity_filter_period_type, () -> Arrays.asList(EPeriodType.values())));
        ActivityFilter filter = openFilter(login("operator", "operator123", R.id.operator));
        for (Picker picker : pickers) {
            click(filter, picker.row());
            Activity list = next(picker.type());
            assertEquals(filter.getString(picker.title()), text(list, R.id.title));
            // Guards against a vacuous pass, because two empty lists would compare equal.
            assertFalse(picker.list().get().isEmpty());
            // List.equals compares element by element, so order matters; for the period type the
            // expected items are the enum's values in declaration order.
            assertEquals(picker.list().get(), items(list));
            click(list, R.id.back);
            // Takes the filter screen that is current after back; the next row is tapped on it.
            filter = next(ActivityFilter.class);
        }
    }

    /**
     * Checks that the search ignores surrounding spaces and letter case, so "  BER " leaves only
     * Berlin, and that clearing the box brings back the full city list.
     */
    @Test
    public void searchBoxNarrowsTheList() throws Exception {
        ActivityFilter filter = openFilter(login("operator", "operator123", R.id.operator));
        click(filter, R.id.layout_city);
        ActivityFilterListCity cities = next(ActivityFilterListCity.class);
        ((EditText) cities.findViewById(R.id.search)).setText("  BER ");
        // Filtering does not finish at once, so the test waits until the list shrinks to one row.
        waitFor(() -> items(cities).size() == 1);
        assertEquals("Berlin", ((RCity) items(cities).get(0)).getName());
        ((EditText) cities.findViewById(R.id.search)).setText("");
        // An empty search must show every city that StaticData holds.
        waitFor(() -> items(cities).size() == data().getCityList().size());
    }

    /**
     * Logged in as an agent, checks how choices depend on each other: picking an agent resets the
     * frontend and sets acquiring, and picking another action resets the chosen event.
     */
    @Test
    public void agentAndActionChoicesResetWhatDependsOnThem() throws Exception {
        ActivityFilter filter = openFilter(login("agent", "agent123", R.id.agent));
        Filter values = data().getFilter();
        // Sets a non-default frontend first, so that the reset to defFrontend can be seen.
        values.setFrontend(data().getFrontendList().get(1));
        // The leading space and capitals in " KASSA" must still match "City Kassa".
        filter = pick(open(filter, R.id.layout_agent, ActivityFilterListAgent.class), " KASSA");
        assertEquals("City Kassa", values.getAgent().getName());
        assertSame(Filter.defFrontend, values.getFrontend());
        // For this agent, acquiring becomes the first entry of the agent's acquiring list.
        assertEquals(data().getAgentAcquiringList().get(0), values.getAcquiring());
        assertEquals("City Kassa", text(filter, R.id.agent));
        filter = pick(open(filter, R.id.layout_agent, ActivityFilterListAgent.class), "ticket hall");
        // Picking the agent matched by "ticket hall" puts acquiring back to its default.
        assertSame(Filter.defAcquiring, values.getAcquiring());

        filter = pick(open(filter, R.id.layout_action, ActivityFilterListAction.class), "swan");
        // Taps the second row of the event picker; the chosen event must belong to the action
        // picked before.
        filter = clickRow(open(filter, R.id.layout_action_event, ActivityFilterListActionEvent.class), 1);
        assertEquals(values.getAction().getId(), values.getActionEvent().getActionId());
        // Choosing another action leaves the old event without its action, so the event returns to
        // defActionEvent and its label to the default text.
        filter = pick(open(filter, R.id.layout_action, ActivityFilterListAction.class), "jazz");
        assertEquals("Jazz Night", values.getAction().getName());
        assertSame(Filter.defActionEvent, values.getActionEvent());
        assertEquals(filter.getString(R.string.activity_filter_value_defActionEvent), text(filter, R.id.action_event));
    }

    /**
     * Walks through the rules of the switches in one sequence, where each step relies on the state
     * the step before it left.
     */
    @Test
    public void switchesAndPeriodTypeKeepTheFilterConsistent() throws Exception {
        ActivityFilter filter = openFilter(login("operator", "operator123", R.id.operator));
        Filter values = data().getFilter();
        // a default action: full is off and can't be switched on
        click(filter, R.id.full_text);
        assertFalse(values.isFull());
        assertFalse(filter.findViewById(R.id.full).isEnabled());

        // shows period: all statuses cleared and disabled; sales period: enabled again
        click(filter, R.id.all_statuses_text);
        assertTrue(values.isAllStatuses());
        filter = pick(open(filter, R.id.layout_period_type, ActivityFilterListPeriodType.class), "show");
        assertEquals(EPeriodType.SHOWS, values.getPeriodType());
        assertFalse(values.isAllStatuses());
        assertFalse(filter.findViewById(R.id.all_statuses).isEnabled());
        // Under the shows period, the period's label also switches to the events-period text.
        assertEquals(filter.getString(R.string.activity_filter_events_period), text(filter, R.id.period_name));
        filter = pick(open(filter, R.id.layout_period_type, ActivityFilterListPeriodType.class), "sales");
        assertTrue(filter.findViewById(R.id.all_statuses).isEnabled());

        // full mode: city, venue, system, gateway, period and all statuses disabled; frontend and all statuses reset
        click(filter, R.id.all_statuses_text);
        // A non-default frontend and a specific action are set first, so turning full on is
        // allowed and has a frontend to reset.
        values.setFrontend(data().getFrontendList().get(1));
        filter = pick(open(filter, R.id.layout_action, ActivityFilterListAction.class), "swan");
        click(filter, R.id.full_text);
        assertTrue(values.isFull());
        assertSame(Filter.defFrontend, values.getFrontend());
        assertFalse(values.isAllStatuses());
        for (int id : new int[] {R.id.city, R.id.venue, R.id.g_system, R.id.gateway, R.id.period_type, R.id.period_from,
                R.id.period_to, R.id.all_statuses})
            assertFalse(filter.findViewById(id).isEnabled());
        // The frontend row stays enabled in full mode, unlike the rows checked just above.
        assertTrue(filter.findViewById(R.id.frontend).isEnabled());

        // actual: action and event reset, which turns full off
        click(filter, R.id.actual_text);
        assertTrue(values.isActual());
        assertSame(Filter.defAction, values.getAction());
        assertSame(Filter.defActionEvent, values.getActionEvent());
        assertFalse(values.isFull());
        // With full off, the rows that full mode disabled are enabled again; city is checked as
        // one of them.
        assertTrue(filter.findViewById(R.id.city).isEnabled());

        // reset: the defaults again, and the filter counts as changed
        values.setChanged(false);
        // The changed flag was cleared just before, so this assertion proves that reset itself
        // marks the filter changed.
        click(filter, R.id.reset);
        assertFalse(values.isActual());
        assertTrue(values.isChanged());
        assertEquals(filter.getString(R.string.activity_filter_value_defAction), text(filter, R.id.action));
    }

    /**
     * Shortcut to the singleton that holds the lists and the Filter shared by the app and these
     * tests.
     */
    private static StaticData data() {
        return StaticData.getInstance();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter exists and the filter's changed flag is clear, so the count is read
     * only after the reload that a change triggers.
     */
    private static int itemCount(ActivityOrders orders) throws InterruptedException {
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && !data().getFilter().isChanged());
        return list.getAdapter().getItemCount();
    }

    /** Opens the filter from the orders screen's menu. */
    private static ActivityFilter openFilter(ActivityOrders orders) throws Exception {
        // The filter item sits in a popup window, outside the activity's view tree, so it is found
        // through the latest popup that Robolectric recorded.
        click(orders, R.id.sub_menu);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.filter).performClick());
        return next(ActivityFilter.class);
    }

    private static <T extends Activity> T open(ActivityFilter filter, int row, Class<T> type) throws Exception {
        click(filter, row);
        return next(type);
    }

    /**
     * Copies the picker adapter's current rows, in adapter order, so they can be compared with
     * StaticData lists through equals; after a search, only the rows left are copied.
     */
    private static List<Object> items(Activity picker) {
        AAdapterRecyclerViewFilterList<?> adapter = (AAdapterRecyclerViewFilterList<?>)
                picker.<RecyclerView>findViewById(R.id.recycler_view).getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            items.add(adapter.get(i));
        return items;
    }

    /** Types into the picker's search box until one row is left, and taps it. */
    private static ActivityFilter pick(Activity picker, String search) throws Exception {
        ((EditText) picker.findViewById(R.id.search)).setText(search);
        // A search that never narrows the list to exactly one row leaves this condition unmet.
        waitFor(() -> items(picker).size() == 1);
        return clickRow(picker, 0);
    }

    private static ActivityFilter clickRow(Activity picker, int position) throws Exception {
        // Idles the main looper for 100 ms so pending layout runs;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // performClick returns true only when a click listener is attached, so the assertion also
        // proves that the row is tappable.
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.performClick());
        return next(ActivityFilter.class);
    }
}
