// Stand-in for the shop's servers (client manager and shop server), which can't be had here.
// It keeps the records of stubs/data/seed.json in memory and answers the app's endpoints from
// them (../shared/ENDPOINTS.md); changes last while it runs. Core: start, HTTP, records.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Stubs {
	/** One endpoint: the request's values (query string and form body) in, the body (text or bytes) out. */
	interface Act { Object run(Map<String, String> p) throws Exception; }

	static final int MANAGER_PORT = 22002, PUSH_PORT = 22005;
	// PUSH: the push server's HTTP part, keyed "user.do?action=loadUser" (path after /apn/ and the
	// action value), or by path alone.
	static final Map<String, Act> MANAGER = new HashMap<>(), SHOP = new HashMap<>(), PUSH = new HashMap<>();
	static final Object LOCK = new Object();
	static final Set<String> HIDDEN = Set.of("pwd", "priv", "wq");
	static Map<String, List<JsonObject>> db;
	private static final List<HttpServer> servers = new ArrayList<>();

	// Field lists of stored rows: name (text, "" when missing), name# (integer), name% (number);
	// a number after # or % is the value when missing (else 0).
	static final String MASTER = "compid billid datetime memcard memtype# person personA billflag# gender# remark keyid#";
	static final String LINE = "compid billid flagid# project servicer price% number% amount% empa empb empc empd empaflag#2 empbflag#2 empcflag#2 empdflag#2";
	static final String PROD = "compid billid flagid# project servicer price% number% amount% empa empb empc";
	static final String GICM = "gicn00i# gicn01v gicn02v gicn03v gicn04v gicn05v gicn06i# gicn07i# gicn08t gicn09t gicn10v gicn12v gicn13d";

	static {
		Shop.register();
		Bills.register();
		Members.register();
		Schedule.register();
		Reports.register();
		Reminders.register();
		PushMessages.register();
		Push.register();
	}

	private Stubs() {}

	/** Starts every server on 127.0.0.1 with the seed data loaded; later calls do nothing. */
	public static synchronized void start() {
		if (!servers.isEmpty()) return;
		reset();
		try {
			serve(MANAGER_PORT, "/ClientManagement", MANAGER);
			servers.get(0).createContext("/update", ex -> answer(ex, "/update", Update.ROUTES));
			serve(PUSH_PORT, "/apn/", PUSH);
			Push.start();
			Set<Integer> ports = new TreeSet<>();
			for (JsonObject c : t("clients")) ports.add(Integer.valueOf(s(c, "deploy").replaceAll(".*:", "")));
			for (int port : ports) serve(port, "", SHOP);
		} catch (IOException e) {
			stop();
			throw new IllegalStateException("stand-in servers could not start", e);
		}
	}

	/** Drops every change: the records are read again from the seed file. */
	public static void reset() {
		String file = System.getProperty("stub.seed", "stubs/data/seed.json");
		try {
			String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("\\$\\{d(-?\\d+)\\}").matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) m.appendReplacement(sb, day(Integer.parseInt(m.group(1))));
			m.appendTail(sb);
			Map<String, List<JsonObject>> data = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(sb.toString()).getAsJsonObject().entrySet()) {
				if (!e.getValue().isJsonArray()) continue;
				List<JsonObject> rows = new ArrayList<>();
				for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
				data.put(e.getKey(), rows);
			}
			norm(data, "bills", MASTER);
			norm(data, "lines", LINE);
			norm(data, "prods", PROD);
			norm(data, "gicm14", GICM);
			for (String table : new String[] {"lines", "prods"}) for (JsonObject l : data.get(table)) l.add("amount", amount(l));
			synchronized (LOCK) {
				db = data;
				Bills.issued.clear();
			}
		} catch (IOException e) {
			throw new IllegalStateException("seed data not readable: " + file, e);
		}
	}

	/** A table's stored rows, for the tests to read what the app left there or set up a case. */
	public static List<JsonObject> table(String table) {
		synchronized (LOCK) {
			return t(table);
		}
	}

	static synchronized void stop() {
		for (HttpServer s : servers) s.stop(0);
		servers.clear();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-ins up: client manager " + MANAGER_PORT + ", shop server at the deploy address");
		Thread.currentThread().join();
	}

	private static void serve(int port, String prefix, Map<String, Act> routes) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(prefix.isEmpty() ? "/" : prefix, ex -> answer(ex, prefix, routes));
		server.start();
		servers.add(server);
	}

	private static void answer(HttpExchange ex, String prefix, Map<String, Act> routes) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getPath().substring(prefix.length());
		Act act = routes.get(path + "?action=" + p.get("action"));
		if (act == null) act = routes.get(path);
		int code = 200;
		Object body;
		if (act == null) {
			code = 404;
			body = "no such endpoint";
		} else {
			try {
				synchronized (LOCK) {
					body = act.run(p);
				}
			} catch (Exception e) {
				code = 500;
				body = String.valueOf(e);
			}
		}
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) continue;
			p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	// ---- records

	static List<JsonObject> t(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double d(JsonObject o, String k) {
		String v = s(o, k);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	/** Rows whose fields equal the given values (key, value, key, value ...); the tests read them too. */
	public static List<JsonObject> all(String table, String... kv) {
		List<JsonObject> res = new ArrayList<>();
		synchronized (LOCK) {
			next:
			for (JsonObject o : t(table)) {
				for (int i = 0; i < kv.length; i += 2) if (!s(o, kv[i]).equals(kv[i + 1])) continue next;
				res.add(o);
			}
		}
		return res;
	}

	public static JsonObject one(String table, String... kv) {
		List<JsonObject> l = all(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The shop's rows (an empty shop field means every shop), as copies carrying the shop. */
	static List<JsonObject> ofShop(String table, String key, String comp) {
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject o : t(table)) {
			String v = s(o, key);
			if (!v.isEmpty() && !v.equals(comp)) continue;
			JsonObject c = out(o);
			c.addProperty(key, comp);
			res.add(c);
		}
		return res;
	}

	/** A copy without the fields only the stand-in reads (passwords, privileges ...). */
	static JsonObject out(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!HIDDEN.contains(e.getKey())) c.add(e.getKey(), e.getValue());
		return c;
	}

	/** A row with exactly the fields of spec, taken from src, none null. */
	static JsonObject rec(JsonObject src, String spec) {
		JsonObject r = new JsonObject();
		for (String f : spec.split(" ")) {
			int i = Math.max(f.indexOf('#'), f.indexOf('%'));
			String k = i < 0 ? f : f.substring(0, i);
			char kind = i < 0 ? ' ' : f.charAt(i);
			double def = i < 0 || i == f.length() - 1 ? 0 : Double.parseDouble(f.substring(i + 1));
			JsonElement v = src.get(k);
			boolean none = v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().isEmpty());
			if (kind == '#') r.addProperty(k, none ? (long) def : (long) v.getAsDouble());
			else if (kind == '%') r.add(k, num(none ? def : v.getAsDouble()));
			else r.addProperty(k, none ? "" : v.getAsString());
		}
		return r;
	}

	private static void norm(Map<String, List<JsonObject>> data, String table, String spec) {
		List<JsonObject> rows = data.computeIfAbsent(table, k -> new ArrayList<>());
		rows.replaceAll(r -> rec(r, spec));
	}

	/** A whole number as an integer (so the app reads "1", not "1.0"). */
	static JsonPrimitive num(double v) {
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? new JsonPrimitive((long) v) : new JsonPrimitive(v);
	}

	static JsonArray arr(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) a.add(o);
		return a;
	}

	/** "NODATA" for no rows, else the JSON array. */
	static String list(List<JsonObject> rows) {
		return rows.isEmpty() ? "NODATA" : arr(rows).toString();
	}

	/** The same as a JSON value: the text "NODATA" or the array. */
	static JsonElement listOrNo(List<JsonObject> rows) {
		return rows.isEmpty() ? new JsonPrimitive("NODATA") : arr(rows);
	}

	static JsonElement parse(String text) {
		try {
			return JsonParser.parseString(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static void sort(List<JsonObject> rows, String... keys) {
		Comparator<JsonObject> c = Comparator.comparing(o -> s(o, keys[0]));
		for (int i = 1; i < keys.length; i++) {
			String k = keys[i];
			c = c.thenComparing(o -> s(o, k));
		}
		rows.sort(c);
	}

	static String dict(String kind, String code) {
		return s(one("gsm02", "gsb01c", kind, "gsb02c", code), "gsb03c");
	}

	/** The name of the shop's employee ("" when there is none). */
	static String empName(String comp, String emp) {
		return s(one("ham01", "haa00c", comp, "haa01c", emp), "haa02c");
	}

	/** A bill line's amount: price times number. */
	static JsonPrimitive amount(JsonObject line) {
		return num(d(line, "price") * d(line, "number"));
	}

	/** yyyyMMdd of today plus n days. */
	static String day(int n) {
		return LocalDate.now().plusDays(n).format(DateTimeFormatter.BASIC_ISO_DATE);
	}
}
