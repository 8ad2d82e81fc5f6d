/*
 * Holds the criteria of a report filter: selected organizer, agent, venue, gateway and similar
 * objects, flags, a period kind and a date range. reset starts each field at a shared sentinel
 * default. Every setter compares old and new values and raises a changed flag on a real
 * difference; the flag stays raised until setChanged(false) is called. The static getName
 * overloads turn sentinel values into localized resource strings and other values into their own
 * names for display.
 */
package com.briveno.models;

import android.content.Context;

import com.briveno.R;
import com.briveno.enums.EPeriodType;
import com.briveno.helper.Helper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Objects;

import server.protocol2.common.AcquiringObj;
import server.protocol2.common.FrontendType;
import server.protocol2.common.GSystemObj;
import server.protocol2.common.GatewayObj;
import server.protocol2.common.KindObj;
import server.protocol2.common.LoginUser;
import server.protocol2.reporter.RAction;
import server.protocol2.reporter.RActionEvent;
import server.protocol2.reporter.RAgent;
import server.protocol2.reporter.RCity;
import server.protocol2.reporter.RFrontend;
import server.protocol2.reporter.ROrganizer;
import server.protocol2.reporter.RVenue;

public class Filter {

    /**
     * Three distinct sentinels told apart by id: -11 is the initial default labelled "Any value",
     * while -1 and 0 carry the "Any ..." and "Without ..." labels; getName maps each to its own
     * resource string.
     */
    public static final AcquiringObj defAcquiring = AcquiringObj.getInstance(-11, -11, "Any value", "", 0L, "");
    public static final AcquiringObj anyAcquiring = AcquiringObj.getInstance(-1, -1, "Any acquiring", "", 0L, "");
    public static final AcquiringObj withoutAcquiring = AcquiringObj.getInstance(0, 0, "Without acquiring", "", 0L, "");
    /**
     * Single defaults with id 0 and label "Any"; reset assigns these and getName recognizes them
     * by equals.
     */
    public static final ROrganizer defOrganizer = new ROrganizer(0, "Any");
    public static final RCity defCity = new RCity(0, "Any");
    public static final RVenue defVenue = new RVenue(0, 0, "Any");
    public static final RAction defAction = new RAction(0, 0, "", new KindObj(-1, ""), "Any");
    public static final RActionEvent defActionEvent = RActionEvent.withStringView("Any");
    public static final RAgent defAgent = new RAgent(0, "Any");
    public static final RFrontend defFrontend = new RFrontend(0, 0, "Any", new FrontendType(0, ""));
    /**
     * Same three-way sentinel scheme as acquiring, for gateway systems.
     */
    public static final GSystemObj defSystem = GSystemObj.getInstance(-11, "Any value");
    public static final GSystemObj anySystem = GSystemObj.getInstance(-1, "Any gateway");
    public static final GSystemObj withoutSystem = GSystemObj.getInstance(0, "Without gateway");
    /**
     * And again for gateway connections, with null for the last two factory arguments.
     */
    public static final GatewayObj defGateway = GatewayObj.getInstance(-11, -11, "Any value", "", null, null);
    public static final GatewayObj anyGateway = GatewayObj.getInstance(-1, -1, "Any connection", "", null, null);
    public static final GatewayObj withoutGateway = GatewayObj.getInstance(0, 0, "Without connection", "", null, null);

    /**
     * Selected values; all non-null after construction because reset fills every one.
     */
    private ZoneId zoneId;
    private AcquiringObj acquiring;
    private ROrganizer organizer;
    private RAgent agent;
    private RFrontend frontend;
    private RCity city;
    private RVenue venue;
    private RAction action;
    private RActionEvent actionEvent;
    /**
     * Plain flags with no sentinels; reset sets all four to false.
     */
    private boolean actual;
    private boolean full;
    private GSystemObj gSystem;
    private GatewayObj gateway;
    private EPeriodType periodType;
    private LocalDate periodFrom;
    private LocalDate periodTo;
    private boolean allStatuses;
    private boolean lightRequest;
    /**
     * Per-role starting selections set through setInitAgent and setInitOrganizer; reset leaves
     * them untouched and applies one of them depending on the login user's type.
     */
    private RAgent initAgent;
    private ROrganizer initOrganizer;
    /**
     * Dirty flag: set by any setter that stores a different value, cleared only by
     * setChanged(false).
     */
    private boolean changed;

    /**
     * The fields are nulled and then immediately overwritten by reset(null), which leaves changed
     * false and applies no role-based selection.
     */
    public Filter() {
        zoneId = null;
        acquiring = null;
        organizer = null;
        agent = null;
        frontend = null;
        city = null;
        venue = null;
        action = null;
        actionEvent = null;
        gSystem = null;
        gateway = null;
        periodType = null;
        periodFrom = null;
        periodTo = null;
        reset(null);
    }

    /**
     * Assigns fields directly rather than through the setters, so resetting never raises the
     * changed flag.
     */
    public void reset(LoginUser loginUser) {
        zoneId = ZoneId.systemDefault();
        acquiring = defAcquiring;
        organizer = defOrganizer;
        agent = defAgent;
        frontend = defFrontend;
        city = defCity;
        venue = defVenue;
        actual = false;
        action = defAction;
        actionEvent = defActionEvent;
        full = false;
        gSystem = defSystem;
        gateway = defGateway;
        periodType = EPeriodType.SALES;
        // Today's date in the system default zone, used for both ends so the range covers one day.
        periodFrom = LocalDate.now();
        periodTo = periodFrom;
        allStatuses = false;
        lightRequest = false;

        if (loginUser != null) {
            // A null user type would make this enum switch throw NullPointerException; user types
            // other than AGENT and ORGANIZER keep the defaults.
            switch (loginUser.getUserType()) {
                case AGENT:
                    // Without a stored initial agent the default sentinel stays selected.
                    if (initAgent != null)
                        agent = initAgent;
                    break;
                case ORGANIZER:
                    if (initOrganizer != null)
                        organizer = initOrganizer;
                    break;
            }
        }
    }

    public ZoneId getZoneId() {
        return zoneId;
    }

    public void setZoneId(ZoneId zoneId) {
        // The comparison must run before the assignment, or old and new would always be equal.
        // Example: replacing UTC with UTC leaves changed as it was, while replacing it with
        // Europe/Paris sets it true.
        setChanged(this.zoneId, zoneId);
        this.zoneId = zoneId;
    }

    public AcquiringObj getAcquiring() {
        return acquiring;
    }

    public void setAcquiring(AcquiringObj acquiring) {
        setChanged(this.acquiring, acquiring);
        this.acquiring = acquiring;
    }

    public ROrganizer getOrganizer() {
        return organizer;
    }

    public void setOrganizer(ROrganizer organizer) {
        setChanged(this.organizer, organizer);
        this.organizer = organizer;
    }

    public RAgent getAgent() {
        return agent;
    }

    public void setAgent(RAgent agent) {
        setChanged(this.agent, agent);
        this.agent = agent;
    }

    public RFrontend getFrontend() {
        return frontend;
    }

    public void setFrontend(RFrontend frontend) {
        setChanged(this.frontend, frontend);
        this.frontend = frontend;
    }

    public RCity getCity() {
        return city;
    }

    public void setCity(RCity city) {
        setChanged(this.city, city);
        this.city = city;
    }

    public RVenue getVenue() {
        return venue;
    }

    public void setVenue(RVenue venue) {
        setChanged(this.venue, venue);
        this.venue = venue;
    }

    public boolean isActual() {
        return actual;
    }

    public void setActual(boolean actual) {
        // Booleans are boxed for the comparison; setting true over false raises the flag, and
        // setting true again does not.
        setChanged(this.actual, actual);
        this.actual = actual;
    }

    public RAction getAction() {
        return action;
    }

    public void setAction(RAction action) {
        setChanged(this.action, action);
        this.action = action;
    }

    public RActionEvent getActionEvent() {
        return actionEvent;
    }

    public void setActionEvent(RActionEvent actionEvent) {
        setChanged(this.actionEvent, actionEvent);
        this.actionEvent = actionEvent;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        setChanged(this.full, full);
        this.full = full;
    }

    public GSystemObj getGSystem() {
        return gSystem;
    }

    public void setGSystem(GSystemObj gSystem) {
        setChanged(this.gSystem, gSystem);
        this.gSystem = gSystem;
    }

    public GatewayObj getGateway() {
        return gateway;
    }

    public void setGateway(GatewayObj gateway) {
        setChanged(this.gateway, gateway);
        this.gateway = gateway;
    }

    public EPeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(EPeriodType periodType) {
        setChanged(this.periodType, periodType);
        this.periodType = periodType;
    }

    public LocalDate getPeriodFrom() {
        return periodFrom;
    }

    public void setPeriodFrom(LocalDate periodFrom) {
        setChanged(this.periodFrom, periodFrom);
        this.periodFrom = periodFrom;
    }

    public LocalDate getPeriodTo() {
        return periodTo;
    }

    public void setPeriodTo(LocalDate periodTo) {
        setChanged(this.periodTo, periodTo);
        this.periodTo = periodTo;
    }

    public boolean isAllStatuses() {
        return allStatuses;
    }

    public void setAllStatuses(boolean allStatuses) {
        setChanged(this.allStatuses, allStatuses);
        this.allStatuses = allStatuses;
    }

    public boolean isLightRequest() {
        return lightRequest;
    }

    public void setLightRequest(boolean lightRequest) {
        setChanged(this.lightRequest, lightRequest);
        this.lightRequest = lightRequest;
    }

    /**
     * Not tracked by the changed flag; takes effect only at the next reset with an organizer user.
     */
    public void setInitOrganizer(ROrganizer initOrganizer) {
        this.initOrganizer = initOrganizer;
    }

    /**
     * Likewise untracked; applied at the next reset with an agent user.
     */
    public void setInitAgent(RAgent initAgent) {
        this.initAgent = initAgent;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * The only way to lower the flag; passing true forces it on regardless of values.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Objects.equals treats two nulls as equal and null against a value as different; the flag is
     * only ever raised here, never lowered.
     */
    private void setChanged(Object existingValue, Object newValue) {
        if (!Objects.equals(existingValue, newValue)) {
            setChanged(true);
        }
    }

    /**
     * Sentinels are checked first, each mapped to its own label; any other value falls through to
     * getFullName.
     */
    public static String getName(AcquiringObj acquiring, Context context) {
        if (defAcquiring.equals(acquiring))
            return context.getString(R.string.activity_filter_value_defAcquiring);
        if (anyAcquiring.equals(acquiring))
            return context.getString(R.string.activity_filter_value_anyAcquiring);
        if (withoutAcquiring.equals(acquiring))
            return context.getString(R.string.activity_filter_value_withoutAcquiring);
        return acquiring.getFullName();
    }

    public static String getName(ROrganizer organizer, Context context) {
        if (defOrganizer.equals(organizer))
            return context.getString(R.string.activity_filter_value_defOrganizer);
        return organizer.getName();
    }

    public static String getName(RAgent agent, Context context) {
        if (defAgent.equals(agent))
            return context.getString(R.string.activity_filter_value_defAgent);
        return agent.getName();
    }

    public static String getName(RFrontend frontend, Context context) {
        if (defFrontend.equals(frontend))
            return context.getString(R.string.activity_filter_value_defFrontend);
        return frontend.getName();
    }

    public static String getName(RCity city, Context context) {
        if (defCity.equals(city))
            return context.getString(R.string.activity_filter_value_defCity);
        return city.getName();
    }

    public static String getName(RVenue venue, Context context) {
        if (defVenue.equals(venue))
            return context.getString(R.string.activity_filter_value_defVenue);
        return venue.getName();
    }

    public static String getName(RAction action, Context context) {
        if (defAction.equals(action))
            return context.getString(R.string.activity_filter_value_defAction);
        return action.getName();
    }

    /**
     * The default event shows a resource label; a real event is shown by its show time in the
     * session date format.
     */
    public static String getName(RActionEvent actionEvent, Context context) {
        if (defActionEvent.equals(actionEvent))
            return context.getString(R.string.activity_filter_value_defActionEvent);
        // Uses Helper's cached session formatter, so the text follows the current locale and the
        // format_pattern_session resource.
        return Helper.formatDateForSession(actionEvent.getShowTime(), context);
    }

    public static String getName(GSystemObj gSystem, Context context) {
        if (defSystem.equals(gSystem))
            return context.getString(R.string.activity_filter_value_defSystem);
        if (anySystem.equals(gSystem))
            return context.getString(R.string.activity_filter_value_anySystem);
        if (withoutSystem.equals(gSystem))
            return context.getString(R.string.activity_filter_value_withoutSystem);
        return gSystem.getName();
    }

    public static String getName(GatewayObj gateway, Context context) {
        if (defGateway.equals(gateway))
            return context.getString(R.string.activity_filter_value_defGateway);
        if (anyGateway.equals(gateway))
            return context.getString(R.string.activity_filter_value_anyGateway);
        if (withoutGateway.equals(gateway))
            return context.getString(R.string.activity_filter_value_withoutGateway);
        return gateway.getFullName();
    }

    /**
     * Labels for the two period kinds come from resources.
     */
    public static String getName(EPeriodType periodType, Context context) {
        // A null periodType makes this switch throw NullPointerException rather than reach the
        // default.
        switch (periodType) {
            case SALES:
                return context.getString(R.string.activity_filter_value_sales);
            case SHOWS:
                return context.getString(R.string.activity_filter_value_shows);
            // Unreachable for the two current constants; a newly added constant without a case
            // ends here with IllegalStateException.
            default:
                throw new IllegalStateException("Unexpected value: " + periodType);
        }
    }

}
