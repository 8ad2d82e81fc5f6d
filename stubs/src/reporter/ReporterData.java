/*
 * Stand-in for the reporting server that can't be had here: its data (users, reference lists, orders),
 * read from a plain text file (stubs/reporter-data.txt, whose top comment gives the format), and the
 * order search that GET_ORDER_LIST_1, _2 and _3 ask for.
 */
package reporter;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.protocol2.UserType;
import server.protocol2.common.AcquiringObj;
import server.protocol2.common.FrontendType;
import server.protocol2.common.GSystemObj;
import server.protocol2.common.GatewayObj;
import server.protocol2.common.KindObj;
import server.protocol2.common.PaymentMethodObj;
import server.protocol2.common.UserObj;
import server.protocol2.common.ZoneIdObj;
import server.protocol2.reporter.ActionEventObj;
import server.protocol2.reporter.GatewayOrderObj;
import server.protocol2.reporter.OrderObj;
import server.protocol2.reporter.RAction;
import server.protocol2.reporter.RActionEvent;
import server.protocol2.reporter.RAgent;
import server.protocol2.reporter.RCity;
import server.protocol2.reporter.RFrontend;
import server.protocol2.reporter.ROrganizer;
import server.protocol2.reporter.RVenue;
import server.protocol2.reporter.TicketObj;

final class ReporterData {

	record User(String name, String password, UserType type, long authorityId) {}

	record Event(long id, long organizerId, long actionId, long venueId, long cityId, LocalDateTime showTime, ActionEventObj obj) {}

	record Ticket(Event event, BigDecimal price, BigDecimal discount, BigDecimal charge, TicketObj.HolderStatus status) {
		BigDecimal total() {
			return price.subtract(discount).add(charge);
		}
	}

	record Order(long id, Instant date, Currency currency, OrderObj.Status status, RAgent agent, RFrontend frontend, String email,
			Boolean emailSent, long userId, PaymentMethodObj paymentMethod, AcquiringObj acquiring, String bankStatus,
			String bankMessage, List<Ticket> tickets, List<GatewayOrderObj> gatewayOrders) {}

	/** A search: a null field does not filter; -1 and 0 of acquiring, gateway and system mean any and without. */
	record Query(ZoneId zone, LocalDateTime from, LocalDateTime to, boolean byShowTime, boolean allStatuses, Long acquiring,
			Long organizer, Long agent, Long frontend, Long city, Long venue, Long action, Long actionEvent, Long gateway, Long system) {}

	final List<User> users = new ArrayList<>();
	final Map<Long, AcquiringObj> acquirings = new LinkedHashMap<>();
	final Map<Long, ROrganizer> organizers = new LinkedHashMap<>();
	final Map<Long, RAgent> agents = new LinkedHashMap<>();
	final Map<Long, RFrontend> frontends = new LinkedHashMap<>();
	final Map<Long, RCity> cities = new LinkedHashMap<>();
	final Map<Long, RVenue> venues = new LinkedHashMap<>();
	final Map<Long, RAction> actions = new LinkedHashMap<>();
	final Map<Long, RActionEvent> actionEvents = new LinkedHashMap<>();
	final Map<Long, GSystemObj> gSystems = new LinkedHashMap<>();
	final Map<Long, GatewayObj> gateways = new LinkedHashMap<>();
	final List<ZoneIdObj> zoneIds = new ArrayList<>();
	final Map<Long, Order> orders = new LinkedHashMap<>();

	/** Reads the file; days count from today in the given zone, which is also the zone of the order times. */
	ReporterData(Path file, LocalDate today, ZoneId zone) throws IOException {
		Map<String, List<String[]>> records = new HashMap<>();
		for (String line : Files.readAllLines(file)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			records.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
		}
		for (String[] f : get(records, "user"))
			users.add(new User(f[1], f[2], UserType.valueOf(f[3]), id(f[4])));
		for (String[] f : get(records, "organizer"))
			organizers.put(id(f[1]), new ROrganizer(id(f[1]), f[2]));
		for (String[] f : get(records, "agent"))
			agents.put(id(f[1]), new RAgent(id(f[1]), f[2]));
		for (String[] f : get(records, "frontend"))
			frontends.put(id(f[1]), new RFrontend(id(f[1]), id(f[2]), f[3], new FrontendType(Integer.parseInt(f[4]), f[5])));
		for (String[] f : get(records, "city"))
			cities.put(id(f[1]), new RCity(id(f[1]), f[2]));
		for (String[] f : get(records, "venue"))
			venues.put(id(f[1]), new RVenue(id(f[1]), id(f[2]), f[3]));
		for (String[] f : get(records, "acquiring"))
			acquirings.put(id(f[1]), AcquiringObj.getInstance(id(f[1]), Integer.parseInt(f[2]), f[3], f[4], id(f[5]), agents.get(id(f[5])).getName()));
		for (String[] f : get(records, "gsystem"))
			gSystems.put(id(f[1]), GSystemObj.getInstance(id(f[1]), f[2]));
		for (String[] f : get(records, "gateway"))
			gateways.put(id(f[1]), GatewayObj.getInstance(id(f[1]), id(f[2]), f[3], gSystems.get(id(f[2])).getName(),
					f[4].isEmpty() ? null : id(f[4]), f[4].isEmpty() ? "" : organizers.get(id(f[4])).getName()));
		for (String[] f : get(records, "zone"))
			zoneIds.add(ZoneIdObj.getInstance(ZoneId.of(f[1])));

		// an action's cities and venues are those of its events
		Map<Long, String[]> actionRecords = new LinkedHashMap<>();
		for (String[] f : get(records, "action")) actionRecords.put(id(f[1]), f);
		Map<Long, Event> events = new HashMap<>();
		for (String[] f : get(records, "event")) {
			String[] a = actionRecords.get(id(f[2]));
			RVenue venue = venues.get(id(f[3]));
			LocalDateTime showTime = today.plusDays(Long.parseLong(f[4])).atTime(LocalTime.parse(f[5]));
			events.put(id(f[1]), new Event(id(f[1]), id(a[2]), id(f[2]), venue.getId(), venue.getCityId(), showTime,
					new ActionEventObj(id(f[1]), a[5], showTime)));
			actionEvents.put(id(f[1]), new RActionEvent(id(f[1]), id(f[2]), showTime, null, Boolean.parseBoolean(f[6])));
		}
		for (String[] a : actionRecords.values()) {
			HashSet<Long> cityIds = new HashSet<>(), venueIds = new HashSet<>();
			for (Event e : events.values()) {
				if (e.actionId() != id(a[1])) continue;
				cityIds.add(e.cityId());
				venueIds.add(e.venueId());
			}
			actions.put(id(a[1]), new RAction(id(a[1]), id(a[2]), organizers.get(id(a[2])).getName(), new KindObj(id(a[3]), a[4]), a[5],
					cityIds, venueIds, Boolean.parseBoolean(a[6]), Boolean.parseBoolean(a[7])));
		}

		for (String[] f : get(records, "order")) {
			Instant date = today.plusDays(Long.parseLong(f[2])).atTime(LocalTime.parse(f[3])).atZone(zone).toInstant();
			orders.put(id(f[1]), new Order(id(f[1]), date, Currency.getInstance(f[4]), OrderObj.Status.valueOf(f[5]),
					agents.get(id(f[6])), frontends.get(id(f[7])), f[8].isEmpty() ? null : f[8], f[9].isEmpty() ? null : Boolean.valueOf(f[9]),
					id(f[10]), new PaymentMethodObj(Integer.parseInt(f[11]), f[12]), id(f[13]) == 0 ? AcquiringObj.NONE : acquirings.get(id(f[13])),
					f[14], f[15], new ArrayList<>(), new ArrayList<>()));
		}
		for (String[] f : get(records, "ticket")) {
			Ticket ticket = new Ticket(events.get(id(f[2])), new BigDecimal(f[3]), new BigDecimal(f[4]), new BigDecimal(f[5]),
					TicketObj.HolderStatus.valueOf(f[6]));
			for (int i = Integer.parseInt(f[7]); i > 0; i--) orders.get(id(f[1])).tickets().add(ticket);
		}
		for (String[] f : get(records, "gworder"))
			orders.get(id(f[1])).gatewayOrders().add(new GatewayOrderObj(gateways.get(id(f[2])), f[3]));
	}

	private static List<String[]> get(Map<String, List<String[]>> records, String kind) {
		return records.getOrDefault(kind, List.of());
	}

	private static long id(String s) {
		return Long.parseLong(s);
	}

	User findUser(String name, UserType type) {
		for (User user : users)
			if (user.name().equals(name) && user.type() == type) return user;
		return null;
	}

	/** The orders that the query and the user's own agent or organizer let through, with the sums of the matching tickets. */
	ArrayList<OrderObj> findOrders(User user, Query q) {
		ZoneId zone = q.zone() != null ? q.zone() : ZoneId.systemDefault();
		Long userOrganizer = user.type() == UserType.ORGANIZER ? user.authorityId() : null;
		ArrayList<OrderObj> result = new ArrayList<>();
		for (Order o : orders.values()) {
			LocalDateTime sale = LocalDateTime.ofInstant(o.date(), zone);
			if (!q.allStatuses() && o.status() != OrderObj.Status.PAID
					|| user.type() == UserType.AGENT && o.agent().getId() != user.authorityId()
					|| q.agent() != null && o.agent().getId() != q.agent()
					|| q.frontend() != null && o.frontend().getId() != q.frontend()
					|| !q.byShowTime() && q.from() != null && (sale.isBefore(q.from()) || sale.isAfter(q.to()))
					|| !matchesAnyNone(q.acquiring(), o.acquiring().getId() > 0,
					q.acquiring() != null && o.acquiring().getId() == q.acquiring()))
				continue;
			boolean gateway = false, system = false;
			for (GatewayOrderObj g : o.gatewayOrders()) {
				gateway |= q.gateway() != null && g.getGateway().getId() == q.gateway();
				system |= q.system() != null && g.getGateway().getSystemId() == q.system();
			}
			if (!matchesAnyNone(q.gateway(), !o.gatewayOrders().isEmpty(), gateway)
					|| !matchesAnyNone(q.system(), !o.gatewayOrders().isEmpty(), system))
				continue;

			BigDecimal sum = BigDecimal.ZERO, discount = BigDecimal.ZERO, charge = BigDecimal.ZERO, total = BigDecimal.ZERO;
			BigDecimal fSum = BigDecimal.ZERO, fDiscount = BigDecimal.ZERO, fCharge = BigDecimal.ZERO, fTotal = BigDecimal.ZERO;
			boolean matched = false;
			List<TicketObj> tickets = new ArrayList<>();
			for (Ticket t : o.tickets()) {
				Event e = t.event();
				sum = sum.add(t.price());
				discount = discount.add(t.discount());
				charge = charge.add(t.charge());
				total = total.add(t.total());
				tickets.add(new TicketObj(e.obj(), t.price(), t.discount(), t.charge(), t.total(), t.status()));
				if (userOrganizer != null && e.organizerId() != userOrganizer
						|| q.organizer() != null && e.organizerId() != q.organizer()
						|| q.city() != null && e.cityId() != q.city()
						|| q.venue() != null && e.venueId() != q.venue()
						|| q.action() != null && e.actionId() != q.action()
						|| q.actionEvent() != null && e.id() != q.actionEvent()
						|| q.byShowTime() && q.from() != null && (e.showTime().isBefore(q.from()) || e.showTime().isAfter(q.to())))
					continue;
				matched = true;
				fSum = fSum.add(t.price());
				fDiscount = fDiscount.add(t.discount());
				fCharge = fCharge.add(t.charge());
				fTotal = fTotal.add(t.total());
			}
			if (!matched) continue;
			result.add(new OrderObj(o.id(), o.date().atZone(zone), o.currency(), sum, discount, charge, total, fSum, fDiscount, fCharge, fTotal,
					o.status(), o.agent(), o.frontend(), o.email(), o.emailSent(), new UserObj(o.userId()), o.paymentMethod(), o.acquiring(),
					o.bankStatus(), o.bankMessage(), tickets, new ArrayList<>(o.gatewayOrders())));
		}
		return result;
	}

	/** null: no filter; -1: any (has one); 0: without; otherwise that one. */
	private static boolean matchesAnyNone(Long filter, boolean has, boolean same) {
		return filter == null || (filter == -1 ? has : filter == 0 ? !has : same);
	}
}
