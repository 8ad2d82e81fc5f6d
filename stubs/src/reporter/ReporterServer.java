/*
 * Stand-in for the reporting server that can't be had here. It serves HTTPS on 127.0.0.1 (path /reporter)
 * with the JDK's HttpsServer and answers the app's commands (AUTH, REFRESH, LOGOUT, GET_INIT_DATA,
 * GET_ORDER_LIST_1/2/3) from a data file (ReporterData): POST, header X-Command, a Java-serialized
 * server.protocol2.Request in, a Java-serialized server.protocol2.Response out, gzip both ways when asked.
 *
 * Start: java -cp <app classes>:<these classes> reporter.ReporterServer [data file [keystore [password [port...]]]]
 * or the system properties reporter.data, reporter.keystore, reporter.password, reporter.ports (comma-separated);
 * defaults: stubs/reporter-data.txt, target/reporter.p12 (PKCS12), changeit, 8443 and 443.
 */
package reporter;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import server.protocol2.Request;
import server.protocol2.Response;
import server.protocol2.UserType;
import server.protocol2.common.AcquiringObj;
import server.protocol2.common.LoginUser;

public final class ReporterServer {

	static final Duration LIFETIME = Duration.ofMinutes(30);

	private record Session(ReporterData.User user, Instant end) {}

	private final ReporterData data;
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final List<HttpsServer> servers = new ArrayList<>();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ReporterServer(ReporterData data) {
		this.data = data;
	}

	/** Starts one server per port on 127.0.0.1; days in the data file count from today. */
	public static ReporterServer start(Path data, Path keystore, char[] password, int... ports) throws IOException, GeneralSecurityException {
		ReporterServer server = new ReporterServer(new ReporterData(data, LocalDate.now(), ZoneId.systemDefault()));
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		for (int port : ports) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/reporter", server::handle);
			https.setExecutor(server.executor);
			https.start();
			server.servers.add(https);
			System.out.println("Reporter stand-in listening on https://127.0.0.1:" + https.getAddress().getPort() + "/reporter (data " + data + ")");
		}
		return server;
	}

	public void stop() {
		for (HttpsServer https : servers) https.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		Path data = Path.of(args.length > 0 ? args[0] : System.getProperty("reporter.data", "stubs/reporter-data.txt"));
		Path keystore = Path.of(args.length > 1 ? args[1] : System.getProperty("reporter.keystore", "target/reporter.p12"));
		char[] password = (args.length > 2 ? args[2] : System.getProperty("reporter.password", "changeit")).toCharArray();
		String ports = args.length > 3 ? String.join(",", Arrays.copyOfRange(args, 3, args.length)) : System.getProperty("reporter.ports", "8443,443");
		start(data, keystore, password, Arrays.stream(ports.split(",")).mapToInt(p -> Integer.parseInt(p.trim())).toArray());
	}

	private void handle(HttpExchange exchange) throws IOException {
		long started = System.nanoTime();
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			Headers in = exchange.getRequestHeaders();
			InputStream body = "gzip".equals(in.getFirst("Content-Encoding")) ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
			String command = in.getFirst("X-Command");
			Response response;
			try (ObjectInputStream ois = new ObjectInputStream(body)) {
				response = execute(command, in.getFirst("Authorization"), (Request) ois.readObject());
			}
			System.out.println(command + (response.isSuccess() ? ": ok" : ": refused, " + response.getErrorForUser()));

			String accept = in.getFirst("Accept-Encoding");
			boolean zip = accept != null && accept.contains("gzip");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream oos = new ObjectOutputStream(zip ? new GZIPOutputStream(bytes) : bytes)) {
				oos.writeObject(response);
			}
			Headers out = exchange.getResponseHeaders();
			out.set("Content-Type", "application/x-java-serialized-object");
			if (zip) out.set("Content-Encoding", "gzip");
			// the JDK's HttpServer sets the Date header (the server time) itself
			out.set("Server-Timing", "exec;dur=" + (System.nanoTime() - started) / 1000 / 1000.0);
			exchange.sendResponseHeaders(200, bytes.size());
			bytes.writeTo(exchange.getResponseBody());
		} catch (Exception e) {
			e.printStackTrace();
			// a bad request is answered with its reason as text
			byte[] reason = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(400, reason.length);
			exchange.getResponseBody().write(reason);
		} finally {
			exchange.close();
		}
	}

	private Response execute(String command, String authorization, Request request) throws GeneralSecurityException {
		if ("AUTH".equals(command)) return auth(request);
		String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
		Session session = token == null ? null : sessions.get(token);
		if (session == null || !Instant.now().isBefore(session.end())) {
			if (token != null) sessions.remove(token);
			return Response.error("The session has ended. Please log in again.", null);
		}
		ReporterData.User user = session.user();
		switch (command) {
			case "REFRESH":
				sessions.remove(token);
				return Response.array(open(user), LIFETIME);
			case "LOGOUT":
				sessions.remove(token);
				return Response.empty();
			case "GET_INIT_DATA":
				return initData(user);
			case "GET_ORDER_LIST_1", "GET_ORDER_LIST_2", "GET_ORDER_LIST_3":
				return Response.data(data.findOrders(user, query(command, (Object[]) request.getData())));
			default:
				return Response.error("Unknown command " + command, null);
		}
	}

	private Response auth(Request request) throws GeneralSecurityException {
		Request.Header header = request.getHeader();
		ReporterData.User user = header == null ? null : data.findUser(header.getUser(), header.getUserType());
		if (user == null || !(request.getData() instanceof byte[] code) || !totpMatches(user.password(), code))
			return Response.error("Wrong user name or password", null);
		return Response.array(open(user), LIFETIME, new LoginUser(user.type(), user.authorityId()));
	}

	/** The code is the HMAC-SHA256 (key: SHA-256 of the password) of the 30-s step; the steps next to the current one pass too. */
	private boolean totpMatches(String password, byte[] code) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "HmacSHA256"));
		long step = Instant.now().getEpochSecond() / 30;
		for (long s = step - 1; s <= step + 1; s++)
			if (MessageDigest.isEqual(mac.doFinal(ByteBuffer.allocate(8).putLong(s).array()), code)) return true;
		return false;
	}

	private String open(ReporterData.User user) {
		byte[] bytes = new byte[24];
		random.nextBytes(bytes);
		String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
		sessions.put(token, new Session(user, Instant.now().plus(LIFETIME)));
		return token;
	}

	private Response initData(ReporterData.User user) {
		ArrayList<AcquiringObj> agentAcquirings = new ArrayList<>();
		if (user.type() == UserType.AGENT)
			for (AcquiringObj acquiring : data.acquirings.values())
				if (acquiring.getAgentId() == user.authorityId()) agentAcquirings.add(acquiring);
		Object[] lists = {new ArrayList<>(data.acquirings.values()), new ArrayList<>(data.organizers.values()),
				new ArrayList<>(data.agents.values()), new ArrayList<>(data.frontends.values()), new ArrayList<>(data.cities.values()),
				new ArrayList<>(data.venues.values()), new ArrayList<>(data.actions.values()), new ArrayList<>(data.actionEvents.values()),
				new ArrayList<>(data.gateways.values()), agentAcquirings, new ArrayList<>(data.gSystems.values())};
		return Response.array(new LoginUser(user.type(), user.authorityId()), lists, new ArrayList<>(data.zoneIds));
	}

	/** The slots that AActivityOrders sends: 15 for _1 (sale time) and _2 (show time), 9 for _3 (by action). */
	private static ReporterData.Query query(String command, Object[] s) {
		if (command.equals("GET_ORDER_LIST_3"))
			return new ReporterData.Query((ZoneId) s[1], null, null, false, Boolean.TRUE.equals(s[4]), id(s[5]), id(s[6]), id(s[7]), id(s[8]),
					null, null, id(s[2]), id(s[3]), null, null);
		return new ReporterData.Query((ZoneId) s[1], (LocalDateTime) s[2], (LocalDateTime) s[3], command.equals("GET_ORDER_LIST_2"),
				Boolean.TRUE.equals(s[4]), id(s[5]), id(s[6]), id(s[7]), id(s[8]), id(s[9]), id(s[10]), id(s[11]), id(s[12]), id(s[13]), id(s[14]));
	}

	private static Long id(Object o) {
		return o == null ? null : ((Number) o).longValue();
	}
}
