/*
 * Holds process-wide client state: a network pool for the chosen zone's server, the logged-in user
 * and session end, reference lists used for report filters, the shared Filter, and the downloaded
 * orders. Each setter clears the stored list before copying the argument in, and several prepend
 * Filter sentinel entries such as the default choices. The frontend, venue, action, event and
 * gateway getters build fresh lists narrowed by the Filter's current selections, so a choice that
 * depends on another one shrinks once that one is set. Orders are kept until the filter changes or
 * the list is empty.
 */
package com.briveno.database;

import client.net2.io.SerializationDataConverter;
import client.net2.listener.mode.EventMode;
import client.net2.okhttp.OkHttpNetTransport;
import client.net2.service.TypedNetPool;
import client.net2.service.TypedNetService;

import com.briveno.enums.EZoneType;
import com.briveno.models.Filter;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import server.protocol2.Request;
import server.protocol2.Response;
import server.protocol2.common.AcquiringObj;
import server.protocol2.common.GSystemObj;
import server.protocol2.common.GatewayObj;
import server.protocol2.common.LoginUser;
import server.protocol2.common.ZoneIdObj;
import server.protocol2.reporter.OrderObj;
import server.protocol2.reporter.RAction;
import server.protocol2.reporter.RActionEvent;
import server.protocol2.reporter.RAgent;
import server.protocol2.reporter.RCity;
import server.protocol2.reporter.RFrontend;
import server.protocol2.reporter.ROrganizer;
import server.protocol2.reporter.RVenue;

public final class StaticData {

    /**
     * Set by the constructor and replaced by every later construction, so getInstance returns the
     * most recently built object.
     */
    private static StaticData instance;
    private final TypedNetPool<Request, Response> api;
    private final List<ZoneIdObj> zoneIdList = new ArrayList<>();
    private final List<AcquiringObj> acquiringList = new ArrayList<>();
    private final List<ROrganizer> organizerList = new ArrayList<>();
    private final List<RAgent> agentList = new ArrayList<>();
    private final List<RFrontend> frontendList = new ArrayList<>();
    private final List<RCity> cityList = new ArrayList<>();
    private final List<RVenue> venueList = new ArrayList<>();
    private final List<RAction> actionList = new ArrayList<>();
    private final List<RActionEvent> actionEventList = new ArrayList<>();
    private final List<GSystemObj> gSystemList = new ArrayList<>();
    private final List<GatewayObj> gatewayList = new ArrayList<>();
    private final List<AcquiringObj> agentAcquiringList = new ArrayList<>();
    /**
     * One shared, mutable filter; the filtered getters below read its current selections on every
     * call.
     */
    private final Filter filter = new Filter();
    private final List<OrderObj> orderList = new ArrayList<>();
    private LoginUser loginUser;
    private Instant endOfSession;

    public StaticData(EZoneType zoneType) {

        // Sixty seconds in milliseconds, used both as the transport timeout and as the service's
        // default request timeout.
        long timeout = 60000L;
        OkHttpNetTransport transport = new OkHttpNetTransport(timeout);
        SerializationDataConverter converter = new SerializationDataConverter();
        TypedNetService service = new TypedNetService.Builder<>(zoneType.getUri(),
                        transport, converter, Request.class, Response.class)
                .withDefaultTimeout(timeout)
                .withDefaultEventMode(EventMode.RUN_ON_UI_THREAD)
                .build();
        this.api = new TypedNetPool<>(service);
        // Because the constructor registers itself here, building a StaticData for another zone
        // switches what getInstance hands out.
        instance = this;
    }

    public static StaticData getInstance() {

        // Without an earlier construction, the first call builds an instance for the BIL_TEST
        // zone.
        if (instance == null)
            instance = new StaticData(EZoneType.BIL_TEST);
        return instance;
    }

    public TypedNetPool<Request, Response> getApi() {
        return api;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public LoginUser getExistingLoginUser() {
        // Throws NullPointerException when nobody is logged in, for callers that cannot proceed
        // without a user.
        return Objects.requireNonNull(loginUser);
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    public Instant getEndOfSession() {
        return endOfSession;
    }

    public void setEndOfSession(Instant endOfSession) {
        this.endOfSession = endOfSession;
    }

    public boolean isSessionAlive() {
        // A null end means there is no session. Because isBefore is strict, a session whose end
        // equals the current instant already counts as expired.
        return endOfSession != null && Instant.now().isBefore(endOfSession);
    }

    public List<ZoneIdObj> getZoneIdList() {
        return zoneIdList;
    }

    public void setZoneIdList(List<ZoneIdObj> zoneIdList) {
        this.zoneIdList.clear();
        // keep only zones known to java.time
        for (ZoneIdObj zone : zoneIdList) {
            try {
                // ZoneId.of throws DateTimeException for malformed or unknown ids and
                // NullPointerException for a null id; either way the continue skips that entry.
                ZoneId.of(zone.getId());
            }
            catch (Exception e) {
                continue;
            }
            this.zoneIdList.add(zone);
        }
    }

    public List<AcquiringObj> getAcquiringList() {
        return acquiringList;
    }

    public void setAcquiringList(List<AcquiringObj> acquiringList) {
        this.acquiringList.clear();
        // The three acquiring sentinels always occupy positions 0 to 2, ahead of the server
        // entries; an empty argument leaves just these three.
        this.acquiringList.add(Filter.defAcquiring);
        this.acquiringList.add(Filter.anyAcquiring);
        this.acquiringList.add(Filter.withoutAcquiring);
        this.acquiringList.addAll(acquiringList);
    }

    public List<ROrganizer> getOrganizerList() {
        return organizerList;
    }

    public void setOrganizerList(List<ROrganizer> organizerList) {
        this.organizerList.clear();
        // The default organizer is always at index 0, so the list is never empty even when the
        // server sends nothing.
        this.organizerList.add(Filter.defOrganizer);
        this.organizerList.addAll(organizerList);
    }

    public List<RAgent> getAgentList() {
        return agentList;
    }

    public void setAgentList(List<RAgent> agentList) {
        this.agentList.clear();
        this.agentList.add(Filter.defAgent);
        this.agentList.addAll(agentList);
    }

    public List<RFrontend> getFrontendList() {
        // Builds a new list on each call, so changing the result leaves the stored frontends
        // untouched. With the default agent selected every frontend is listed; otherwise only
        // those whose agent id equals the selected agent's id follow the default frontend.
        List<RFrontend> frontendList = new ArrayList<>();
        frontendList.add(Filter.defFrontend);
        RAgent agent = filter.getAgent();
        for (RFrontend frontend : this.frontendList)
            if (agent == Filter.defAgent || agent.getId() == frontend.getAgentId())
                frontendList.add(frontend);
        return frontendList;
    }

    public void setFrontendList(List<RFrontend> frontendList) {
        this.frontendList.clear();
        this.frontendList.addAll(frontendList);
    }

    public List<RCity> getCityList() {
        return cityList;
    }

    public void setCityList(List<RCity> cityList) {
        this.cityList.clear();
        this.cityList.add(Filter.defCity);
        this.cityList.addAll(cityList);
    }

    public List<RVenue> getVenueList() {
        List<RVenue> venueList = new ArrayList<>();
        venueList.add(Filter.defVenue);
        RCity city = filter.getCity();
        // The default venue comes first, then only the venues of the selected city, or all venues
        // when the default city is selected.
        for (RVenue venue : this.venueList)
            if (city == Filter.defCity || city.getId() == venue.getCityId())
                venueList.add(venue);
        return venueList;
    }

    public void setVenueList(List<RVenue> venueList) {
        this.venueList.clear();
        this.venueList.addAll(venueList);
    }

    public List<RAction> getActionList() {
        List<RAction> actionList = new ArrayList<>();
        actionList.add(Filter.defAction);
        ROrganizer organizer = filter.getOrganizer();
        RCity city = filter.getCity();
        RVenue venue = filter.getVenue();
        // An action is kept only when all four tests pass, and the city and venue tests use sets
        // because one action can belong to several of each. For example, with the organizer whose
        // id is 7 selected, the default city and venue, and the actual flag off, the result is the
        // default action plus every action whose organizer id is 7.
        for (RAction action : this.actionList)
            if ((organizer == Filter.defOrganizer || organizer.getId() == action.getOrganizerId())
                    && (city == Filter.defCity || action.getCityIdSet().contains(city.getId()))
                    && (venue == Filter.defVenue || action.getVenueIdSet().contains(venue.getId()))
                    && (!filter.isActual() || action.isActual()))
                actionList.add(action);
        return actionList;
    }

    public void setActionList(List<RAction> actionList) {
        this.actionList.clear();
        this.actionList.addAll(actionList);
    }

    public List<RActionEvent> getActionEventList() {
        List<RActionEvent> actionEventList = new ArrayList<>();
        actionEventList.add(Filter.defActionEvent);
        RAction action = filter.getAction();
        // Unlike the other filters, the default action matches nothing here. Events appear only
        // after a concrete action is chosen, and otherwise the list holds just the default event.
        for (RActionEvent actionEvent : this.actionEventList)
            if (action != Filter.defAction && action.getId() == actionEvent.getActionId())
                actionEventList.add(actionEvent);
        return actionEventList;
    }

    public void setActionEventList(List<RActionEvent> actionEventList) {
        this.actionEventList.clear();
        this.actionEventList.addAll(actionEventList);
    }

    public List<GSystemObj> getGSystemList() {
        return gSystemList;
    }

    public void setGSystemList(List<GSystemObj> gSystemList) {
        this.gSystemList.clear();
        this.gSystemList.add(Filter.defSystem);
        this.gSystemList.add(Filter.anySystem);
        this.gSystemList.add(Filter.withoutSystem);
        this.gSystemList.addAll(gSystemList);
    }

    public List<GatewayObj> getGatewayList() {
        List<GatewayObj> gatewayList = new ArrayList<>();
        gatewayList.add(Filter.defGateway);
        gatewayList.add(Filter.withoutGateway);
        // The default and without-gateway entries always come first; the any-gateway entry is
        // added only when the selected system's id is negative.
        if (filter.getGSystem().getId() < 0) gatewayList.add(Filter.anyGateway);
        for (GatewayObj gateway : this.gatewayList) {
            // Gateways with no organizer id pass any organizer selection. These tests compare with
            // equals rather than by identity, unlike the other filtered getters.
            if ((filter.getOrganizer().equals(Filter.defOrganizer) || gateway.getOrganizerId() == null
                    || gateway.getOrganizerId().equals(filter.getOrganizer().getId()))
                    && (filter.getGSystem().equals(Filter.defSystem) || gateway.getSystemId() == filter.getGSystem().getId()))
                gatewayList.add(gateway);
        }
        return gatewayList;
    }

    public void setGatewayList(List<GatewayObj> gatewayList) {
        this.gatewayList.clear();
        this.gatewayList.addAll(gatewayList);
    }

    public List<AcquiringObj> getAgentAcquiringList() {
        return agentAcquiringList;
    }

    public void setAgentAcquiringList(List<AcquiringObj> agentAcquiringList) {
        this.agentAcquiringList.clear();
        this.agentAcquiringList.addAll(agentAcquiringList);
    }

    public Filter getFilter() {
        return filter;
    }

    public List<OrderObj> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderObj> orderList) {
        this.orderList.clear();
        this.orderList.addAll(orderList);
        // Sorted newest first by date; a null date makes the comparator throw
        // NullPointerException.
        this.orderList.sort(Comparator.comparing(OrderObj::getDate).reversed());
        // Clearing the changed flag marks the filter as served, so isNeedDownloadOrders turns
        // false until the filter changes again.
        filter.setChanged(false);
    }

    public boolean isNeedDownloadOrders() {
        // An empty order list also forces a download, so a filter that matches no orders asks
        // again on every check.
        return filter.isChanged() || orderList.isEmpty();
    }
}
