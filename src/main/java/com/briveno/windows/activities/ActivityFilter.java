/*
 * Edits the shared filter held by StaticData. Each row either toggles a switch and writes the
 * value straight into the filter, or opens a list screen that writes its choice there. fillViews
 * then re-applies the rules linking fields and copies the filter's values into the views. Accept
 * and back both just leave, because the filter has already been changed in place. The scroll
 * position is kept in a static field across pause and resume.
 */
package com.briveno.windows.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norsarix.back.Box;
import com.norsarix.windows.classes.AActivity;
import com.briveno.R;
import com.briveno.database.Config;
import com.briveno.database.StaticData;
import com.briveno.enums.EPeriodType;
import com.briveno.enums.EWindowKey;
import com.briveno.helper.Helper;
import com.briveno.models.Filter;

import java.time.LocalDate;

import server.protocol2.UserType;
import server.protocol2.common.LoginUser;

public final class ActivityFilter extends AActivity {

	/**
	 * Static, so the position outlives this instance and is shared by every instance of this
	 * screen. It is written in onPause and read in onResume.
	 */
	private static int scrollY;
	private ScrollView scrollView;
	private TextView zoneIdText;
	private TextView zoneId;
	private TextView acquiringText;
	private TextView acquiring;
	private TextView organizerText;
	private TextView organizer;
	private TextView agentText;
	private TextView agent;
	private TextView frontendText;
	private TextView frontend;
	private TextView cityText;
	private TextView city;
	private TextView venueText;
	private TextView venue;
	private TextView actualText;
	private SwitchCompat actual;
	private TextView actionText;
	private TextView action;
	private TextView actionEventText;
	private TextView actionEvent;
	private TextView fullText;
	private SwitchCompat full;
	private TextView gSystemText;
	private TextView gSystem;
	private TextView gatewayText;
	private TextView gateway;
	private TextView allStatusesText;
	private SwitchCompat allStatuses;
	private TextView lightRequestText;
	private SwitchCompat lightRequest;
	private TextView periodTypeText;
	private TextView periodType;
	private TextView periodFrom;
	private TextView periodTo;
	private TextView periodName;
	private DatePickerDialog dialogFrom;
	private DatePickerDialog dialogTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The test marker view is shown only when the configured zone type reports itself as a
		// test zone.
		if (Config.getInstance().getZoneType().isTest())
			getWindowHelper().setVisibleViewById(R.id.test);

		getWindowHelper().setOnClickListener(R.id.back);
		getWindowHelper().setOnClickListener(R.id.accept);

		getWindowHelper().setOnClickListener(R.id.layout_zone_id);
		getWindowHelper().setOnClickListener(R.id.layout_acquiring);
		getWindowHelper().setOnClickListener(R.id.layout_organizer);
		getWindowHelper().setOnClickListener(R.id.layout_agent);
		getWindowHelper().setOnClickListener(R.id.layout_frontend);
		getWindowHelper().setOnClickListener(R.id.layout_city);
		getWindowHelper().setOnClickListener(R.id.layout_venue);
		// Both the label and the switch are registered, so a tap on either changes the value.
		// onClick handles them differently because a tap on the switch has already toggled it.
		getWindowHelper().setOnClickListener(R.id.actual_text);
		getWindowHelper().setOnClickListener(R.id.actual);
		getWindowHelper().setOnClickListener(R.id.layout_action);
		getWindowHelper().setOnClickListener(R.id.layout_action_event);
		getWindowHelper().setOnClickListener(R.id.full_text);
		getWindowHelper().setOnClickListener(R.id.full);
		getWindowHelper().setOnClickListener(R.id.layout_g_system);
		getWindowHelper().setOnClickListener(R.id.layout_gateway);
		getWindowHelper().setOnClickListener(R.id.all_statuses_text);
		getWindowHelper().setOnClickListener(R.id.all_statuses);
		getWindowHelper().setOnClickListener(R.id.light_request_text);
		getWindowHelper().setOnClickListener(R.id.light_request);
		getWindowHelper().setOnClickListener(R.id.layout_period_type);
		getWindowHelper().setOnClickListener(R.id.layout_period_from);
		getWindowHelper().setOnClickListener(R.id.layout_period_to);
		getWindowHelper().setOnClickListener(R.id.reset);

		scrollView = findViewById(R.id.filter_scroll_id);

		zoneIdText = findViewById(R.id.zone_id_text);
		zoneId = findViewById(R.id.zone_id);
		acquiringText = findViewById(R.id.acquiring_text);
		acquiring = findViewById(R.id.acquiring);
		organizerText = findViewById(R.id.organizer_text);
		organizer = findViewById(R.id.organizer);
		agentText = findViewById(R.id.agent_text);
		agent = findViewById(R.id.agent);
		frontendText = findViewById(R.id.frontend_text);
		frontend = findViewById(R.id.frontend);
		cityText = findViewById(R.id.city_text);
		city = findViewById(R.id.city);
		venueText = findViewById(R.id.venue_text);
		venue = findViewById(R.id.venue);
		actualText = findViewById(R.id.actual_text);
		actual = findViewById(R.id.actual);
		actionText = findViewById(R.id.action_text);
		action = findViewById(R.id.action);
		actionEventText = findViewById(R.id.action_event_text);
		actionEvent = findViewById(R.id.action_event);
		fullText = findViewById(R.id.full_text);
		full = findViewById(R.id.full);
		gSystemText = findViewById(R.id.g_system_text);
		gSystem = findViewById(R.id.g_system);
		gatewayText = findViewById(R.id.gateway_text);
		gateway = findViewById(R.id.gateway);
		allStatusesText = findViewById(R.id.all_statuses_text);
		allStatuses = findViewById(R.id.all_statuses);
		lightRequestText = findViewById(R.id.light_request_text);
		// The light-request label and switch are hidden, yet fillViews still sets the switch from
		// the filter and the click cases stay in place.
		lightRequestText.setVisibility(View.GONE);
		lightRequest = findViewById(R.id.light_request);
		lightRequest.setVisibility(View.GONE);
		periodTypeText = findViewById(R.id.period_type_text);
		periodType = findViewById(R.id.period_type);
		periodFrom = findViewById(R.id.period_from);
		periodTo = findViewById(R.id.period_to);
		periodName = findViewById(R.id.period_name);

		// First pass that applies the field rules and shows the current filter values.
		fillViews();
	}

	/**
	 * Runs before the base pause so the position is read while the view is still intact.
	 */
	@Override
	protected void onPause() {
		// Save scroll position.
		scrollY = scrollView.getScrollY();
		super.onPause();
	}

	/**
	 * The restore is posted to the UI queue, so setScrollY runs after pending layout work rather
	 * than during resume.
	 */
	@Override
	protected void onResume() {
		// Restore Y.
		scrollView.post(() -> scrollView.setScrollY(scrollY));
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		// A null view is ignored.
		if (view == null)
			return;
		// Each list row opens its list screen only when its value view is enabled. Fields disabled
		// by fillViews or by the user's role therefore cannot be changed. The list screen writes
		// the choice into the shared filter.
		switch (view.getId()) {
			// Accept and back behave the same: the filter was already changed in place, so leaving
			// needs no save step.
			case R.id.accept:
			case R.id.back:
				getWindowHelper().startActivityBack();
				break;
			case R.id.layout_zone_id:
				if (zoneId.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListZoneId.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_zone_id)));
				}
				break;
			case R.id.layout_acquiring:
				if (acquiring.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListAcquiring.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_acquiring)));
				}
				break;
			case R.id.layout_organizer:
				if (organizer.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListOrganizer.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_organizer)));
				}
				break;
			case R.id.layout_agent:
				if (agent.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListAgent.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_agent)));
				}
				break;
			case R.id.layout_frontend:
				if (frontend.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListFrontend.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_frontend)));
				}
				break;
			case R.id.layout_city:
				if (city.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListCity.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_city)));
				}
				break;
			case R.id.layout_venue:
				if (venue.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListVenue.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_venue)));
				}
				break;
			// Tapping the label does not flip the switch, so it is toggled here first. Then the
			// state is saved and action and action event go back to their defaults. In fillViews
			// the default action then disables the full switch and forces it off.
			case R.id.actual_text:
				if (actual.isEnabled()) {
					actual.toggle();
					Filter filter = StaticData.getInstance().getFilter();
					filter.setActual(actual.isChecked());
					filter.setAction(Filter.defAction);
					filter.setActionEvent(Filter.defActionEvent);
					fillViews();
				}
				break;
			// A tap on the switch has already flipped it before onClick runs, so only the new
			// state is read. Calling toggle here would undo the tap.
			case R.id.actual:
				if (actual.isEnabled()) {
					Filter filter = StaticData.getInstance().getFilter();
					filter.setActual(actual.isChecked());
					filter.setAction(Filter.defAction);
					filter.setActionEvent(Filter.defActionEvent);
					fillViews();
				}
				break;
			case R.id.layout_action:
				if (action.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListAction.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_action)));
				}
				break;
			case R.id.layout_action_event:
				if (actionEvent.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListActionEvent.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_action_event)));
				}
				break;
			// Same label-versus-switch split as for actual. fillViews is rerun because the full
			// flag enables or disables the city, venue, system, gateway, period and all-statuses
			// rows.
			case R.id.full_text:
				if (full.isEnabled()) {
					full.toggle();
					StaticData.getInstance().getFilter().setFull(full.isChecked());
					fillViews();
				}
				break;
			case R.id.full:
				if (full.isEnabled()) {
					StaticData.getInstance().getFilter().setFull(full.isChecked());
					fillViews();
				}
				break;
			case R.id.layout_g_system:
				if (gSystem.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListGSystem.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_system)));
				}
				break;
			case R.id.layout_gateway:
				if (gateway.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListGateway.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_gateway)));
				}
				break;
			// No fillViews call here, since all-statuses drives no other field's state.
			case R.id.all_statuses_text:
				if (allStatuses.isEnabled()) {
					allStatuses.toggle();
					StaticData.getInstance().getFilter().setAllStatuses(allStatuses.isChecked());
				}
				break;
			case R.id.all_statuses:
				if (allStatuses.isEnabled())
					StaticData.getInstance().getFilter().setAllStatuses(allStatuses.isChecked());
				break;
			case R.id.light_request_text:
				if (lightRequest.isEnabled()) {
					lightRequest.toggle();
					StaticData.getInstance().getFilter().setLightRequest(lightRequest.isChecked());
				}
				break;
			case R.id.light_request:
				if (lightRequest.isEnabled())
					StaticData.getInstance().getFilter().setLightRequest(lightRequest.isChecked());
				break;
			case R.id.layout_period_type:
				if (periodType.isEnabled()) {
					getWindowHelper().startActivity(Box.activity(ActivityFilterListPeriodType.class).putString(EWindowKey.TITLE, getString(R.string.activity_filter_period_type)));
				}
				break;
			case R.id.layout_period_from:
				if (periodFrom.isEnabled()) {
					LocalDate date = StaticData.getInstance().getFilter().getPeriodFrom();
					// The dialog is built once and reused, so its starting date is the filter's
					// from-date at the first tap. DatePickerDialog months are zero-based, hence
					// the minus one when building it and the plus one in the listener. For
					// example, 15 March is passed as month 2 and read back as LocalDate month 3.
					if (dialogFrom == null) {
						dialogFrom = new DatePickerDialog(this, (datePicker, year, month, day) -> {
							Filter filter = StaticData.getInstance().getFilter();
							LocalDate localDate = LocalDate.of(year, month + 1, day);
							filter.setPeriodFrom(localDate);
							periodFrom.setText(Helper.formatDateForFilter(localDate, this));
						}, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
					}
					dialogFrom.show();
				}
				break;
			case R.id.layout_period_to:
				if (periodTo.isEnabled()) {
					LocalDate date = StaticData.getInstance().getFilter().getPeriodTo();
					// Same caching and month shift as the from-date dialog, writing the to-date
					// instead.
					if (dialogTo == null) {
						dialogTo = new DatePickerDialog(this, (datePicker, year, month, day) -> {
							Filter filter = StaticData.getInstance().getFilter();
							LocalDate localDate = LocalDate.of(year, month + 1, day);
							filter.setPeriodTo(localDate);
							periodTo.setText(Helper.formatDateForFilter(localDate, this));
						}, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
					}
					dialogTo.show();
				}
				break;
			// Reset is not gated on any enabled state. The filter restores its defaults for the
			// logged-in user and is marked changed before the views are refilled.
			case R.id.reset:
				Filter filter = StaticData.getInstance().getFilter();
				filter.reset(StaticData.getInstance().getExistingLoginUser());
				filter.setChanged(true);
				fillViews();
				break;
			default:
				super.onClick(view);
		}
	}

	/**
	 * Applies field dependencies to the shared filter first and only then copies its values into
	 * the views, so the views show the corrected values. The order of the steps matters because
	 * each rule may change a value a later rule reads. Example: with the default action, full is
	 * forced off, so the next check takes the not-full branch and enables the city and period
	 * rows.
	 */
	private void fillViews() {

		// The organizer and agent rows depend only on the logged-in user, not on the filter.
		setEnabled(isEnabledOrganizer(), organizerText, organizer);
		setEnabled(isEnabledAgent(), agentText, agent);

		Filter filter = StaticData.getInstance().getFilter();
		if (filter.getAction().equals(Filter.defAction)) {
			setEnabled(false, fullText, full);
			filter.setFull(false);
		} else
			setEnabled(true, fullText, full);

		// A full request disables the location, system, gateway, period and status rows. It also
		// forces the frontend to its default and clears all statuses.
		if (filter.isFull()) {
			setEnabled(false, cityText, city, venueText, venue, gSystemText, gSystem, gatewayText, gateway,
					periodTypeText, periodType, periodFrom, periodTo, allStatusesText, allStatuses);
			filter.setFrontend(Filter.defFrontend);
			filter.setAllStatuses(false);
		} else {
			setEnabled(true, cityText, city, venueText, venue, gSystemText, gSystem, gatewayText, gateway,
					periodTypeText, periodType, periodFrom, periodTo, allStatusesText, allStatuses);
			// The event-period type disables all statuses and forces it off, and the sales type
			// re-enables it. Any other period type keeps the enabled state set just above and
			// leaves the period caption unchanged.
			if (filter.getPeriodType() == EPeriodType.SHOWS) {
				setEnabled(false, allStatusesText, allStatuses);
				periodName.setText(R.string.activity_filter_events_period);
				filter.setAllStatuses(false);
			} else if (filter.getPeriodType() == EPeriodType.SALES) {
				setEnabled(true, allStatusesText, allStatuses);
				periodName.setText(R.string.activity_filter_sales_period);
			}
		}

		// The zone is shown by its id; the other fields are shown through Filter.getName.
		zoneId.setText(filter.getZoneId().getId());
		acquiring.setText(Filter.getName(filter.getAcquiring(), this));
		organizer.setText(Filter.getName(filter.getOrganizer(), this));
		agent.setText(Filter.getName(filter.getAgent(), this));
		frontend.setText(Filter.getName(filter.getFrontend(), this));
		city.setText(Filter.getName(filter.getCity(), this));
		venue.setText(Filter.getName(filter.getVenue(), this));
		actual.setChecked(filter.isActual());
		action.setText(Filter.getName(filter.getAction(), this));
		actionEvent.setText(Filter.getName(filter.getActionEvent(), this));
		full.setChecked(filter.isFull());
		gSystem.setText(Filter.getName(filter.getGSystem(), this));
		gateway.setText(Filter.getName(filter.getGateway(), this));
		allStatuses.setChecked(filter.isAllStatuses());
		lightRequest.setChecked(filter.isLightRequest());
		periodType.setText(Filter.getName(filter.getPeriodType(), this));
		periodFrom.setText(Helper.formatDateForFilter(filter.getPeriodFrom(), this));
		periodTo.setText(Helper.formatDateForFilter(filter.getPeriodTo(), this));
	}

	/**
	 * Sets the same enabled state on each given view; with no views it does nothing.
	 */
	private static void setEnabled(boolean enabled, TextView... views) {
		for (TextView view : views)
			view.setEnabled(enabled);
	}

	/**
	 * The organizer row is locked only for an organizer user. With no user logged in it stays
	 * enabled.
	 */
	private static boolean isEnabledOrganizer() {
		LoginUser loginUser = StaticData.getInstance().getLoginUser();
		return loginUser == null || loginUser.getUserType() != UserType.ORGANIZER;
	}

	/**
	 * The agent row is locked only for an agent user whose agent acquiring list is empty. For
	 * example, an agent with two acquirings keeps it enabled.
	 */
	private static boolean isEnabledAgent() {
		StaticData staticData = StaticData.getInstance();
		LoginUser loginUser = staticData.getLoginUser();
		return loginUser == null || loginUser.getUserType() != UserType.AGENT || !staticData.getAgentAcquiringList().isEmpty();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_filter;
	}
}
