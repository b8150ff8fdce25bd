// Stand-in for the shop server's bills, which can't be had here: bills (masters), their
// project lines and product lines, stored in the tables bills, lines and prods (deleted ones,
// with their confirmer, in deleted).
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Bills {
	static final String[] EMPS = {"empa", "empb", "empc", "empd"};
	/** Bill numbers handed out per shop and day, saved or not. */
	static final Map<String, Integer> issued = new HashMap<>();

	private Bills() {}

	static void register() {
		SHOP.put("/generateBillEx.action", p -> {
			JsonObject in = object(p);
			if (in == null || !in.has("billMaster")) return "1";
			JsonObject m = rec(in.getAsJsonObject("billMaster"), MASTER);
			String comp = s(m, "compid"), card = s(m, "memcard").trim();
			if (comp.isEmpty() || gbkLength(card) > 20 || gbkLength(s(m, "remark")) > 20) return "1";
			if (d(m, "memtype") == 0) {
				JsonObject mem = Members.member(comp, card);
				if (mem == null || !"0".equals(s(mem, "state"))) return "4";
			}
			for (JsonObject b : all("bills", "compid", comp, "memcard", card)) {
				if (d(b, "billflag") == 0) return "3";
			}
			if (d(m, "memtype") == 0) {
				for (JsonObject b : all("bills", "compid", comp, "memcard", card))
					if (s(b, "datetime").startsWith(day(0))) return "5";
			}
			String id = s(m, "billid");
			if (id.isEmpty() || bill(comp, id) != null) id = nextBillId(comp);
			m.addProperty("billid", id);
			m.addProperty("memcard", card);
			if (s(m, "datetime").length() == 8) m.addProperty("datetime", s(m, "datetime") + LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
			m.addProperty("billflag", 0);
			m.addProperty("keyid", 0);
			t("bills").add(m);
			addLines(comp, id, in.getAsJsonArray("billDetail"), "lines", LINE);
			addLines(comp, id, in.getAsJsonArray("billProd"), "prods", PROD);
			return "2-" + id;
		});
		SHOP.put("/addBillDetailEx.action", p -> {
			JsonObject in = object(p);
			if (in == null) return "1";
			JsonArray det = in.getAsJsonArray("billDetail"), prod = in.getAsJsonArray("billProd");
			JsonObject first = det != null && det.size() > 0 ? det.get(0).getAsJsonObject()
					: prod != null && prod.size() > 0 ? prod.get(0).getAsJsonObject() : null;
			JsonObject b = first == null ? null : bill(s(first, "compid"), s(first, "billid"));
			if (b == null || d(b, "billflag") != 0) return "1";
			String comp = s(b, "compid");
			String bad = check(comp, det, prod);
			if (bad != null) return bad;
			addLines(comp, s(b, "billid"), det, "lines", LINE);
			addLines(comp, s(b, "billid"), prod, "prods", PROD);
			return "2";
		});
		SHOP.put("/updateBillDetailEx.action", p -> {
			JsonObject in = object(p);
			if (in == null) return "1";
			JsonArray det = in.getAsJsonArray("billDetail"), prod = in.getAsJsonArray("billProd");
			String comp = "";
			for (JsonArray rows : new JsonArray[] {det, prod}) {
				if (rows == null) continue;
				for (JsonElement e : rows) {
					JsonObject r = e.getAsJsonObject(), b = bill(s(r, "compid"), s(r, "billid"));
					if (b == null || d(b, "billflag") != 0) return "1";
					if (rows == det && one("lines", "compid", s(r, "compid"), "billid", s(r, "billid"), "flagid", s(r, "flagid")) == null) return "1";
					comp = s(b, "compid");
				}
			}
			String bad = check(comp, det, prod);
			if (bad != null) return bad;
			for (JsonArray rows : new JsonArray[] {det, prod}) {
				if (rows == null) continue;
				String table = rows == det ? "lines" : "prods";
				for (JsonElement e : rows) {
					JsonObject r = rec(e.getAsJsonObject(), rows == det ? LINE : PROD);
					r.add("amount", amount(r));
					JsonObject old = one(table, "compid", s(r, "compid"), "billid", s(r, "billid"), "flagid", s(r, "flagid"));
					if (old != null) {
						t(table).set(t(table).indexOf(old), r);
					} else {
						r.addProperty("flagid", nextFlag(table, s(r, "compid"), s(r, "billid")));
						t(table).add(r);
					}
				}
			}
			return "2";
		});
		SHOP.put("/searchBillByMemType.action", p -> {
			String comp = Shop.comp(p), card = p.getOrDefault("memCard", "");
			if (comp.isEmpty()) return "1";
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject b : open(comp)) {
				if (!card.isEmpty() && !card.equals(s(b, "memcard"))) continue;
				JsonObject o = new JsonObject();
				for (String k : new String[] {"billid", "memcard", "memtype", "gender", "datetime"}) o.add(k, b.get(k));
				res.add(o);
			}
			return list(res);
		});
		SHOP.put("/searchBillDetailEx.action", p -> {
			String comp = Shop.comp(p), id = p.getOrDefault("billId", "");
			if (comp.isEmpty() || id.isEmpty()) return "1";
			if (bill(comp, id) == null) return "2";
			JsonObject o = new JsonObject();
			o.add("projList", listOrNo(rows("lines", comp, id)));
			o.add("prodList", listOrNo(rows("prods", comp, id)));
			return o.toString();
		});
		SHOP.put("/searchBillByUser.action", p -> {
			String comp = Shop.comp(p), emp = p.getOrDefault("empId", "");
			if (comp.isEmpty() || emp.isEmpty()) return "1";
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject b : open(comp)) {
				List<JsonObject> ls = rows("lines", comp, s(b, "billid"));
				boolean mine = false;
				for (JsonObject l : ls) for (String k : EMPS) mine |= emp.equals(s(l, k));
				if (!mine) continue;
				JsonObject o = new JsonObject();
				o.add("BillMaster", b.deepCopy());
				o.add("projList", arr(ls));
				res.add(o);
			}
			return list(res);
		});
		SHOP.put("/updateBillflag.action", p -> {
			String comp = Shop.comp(p), id = p.getOrDefault("billId", "");
			if (comp.isEmpty() || id.isEmpty()) return "-1";
			JsonObject b = bill(comp, id);
			if (b == null) return "0";
			if (d(b, "billflag") != 0) return "2";
			b.addProperty("billflag", 1);
			return "1";
		});
		SHOP.put("/deleteBillEx.action", p -> {
			String comp = Shop.comp(p), id = p.getOrDefault("billId", ""), type = p.getOrDefault("delType", "");
			JsonObject b = bill(comp, id);
			if (b == null) return "1";
			if (type.equals("1")) {
				if (d(b, "billflag") != 0) return "2";
				t("bills").remove(b);
				t("lines").removeAll(all("lines", "compid", comp, "billid", id));
				t("prods").removeAll(all("prods", "compid", comp, "billid", id));
				return deleted(b, p);
			}
			String table = type.equals("2") ? "lines" : type.equals("3") ? "prods" : null;
			String flag = p.getOrDefault("flagId", "");
			if (table == null || flag.isEmpty()) return "1";
			JsonObject line = one(table, "compid", comp, "billid", id, "flagid", flag);
			if (line == null) return "2";
			if (d(b, "billflag") != 0 || rows("lines", comp, id).size() + rows("prods", comp, id).size() == 1) return "4";
			t(table).remove(line);
			return deleted(line, p);
		});
		SHOP.put("/payTogether.action", p -> {
			String comp = Shop.comp(p);
			Set<String> cards = new LinkedHashSet<>();
			for (String c : p.getOrDefault("keyStr", "").split(",")) if (!c.trim().isEmpty()) cards.add(c.trim());
			if (comp.isEmpty() || cards.size() < 2) return "0";
			List<JsonObject> bills = new ArrayList<>();
			for (String c : cards) {
				List<JsonObject> found = new ArrayList<>();
				for (JsonObject b : open(comp)) if (c.equals(s(b, "memcard"))) found.add(b);
				if (found.isEmpty()) return "2";
				bills.addAll(found);
			}
			long key = 0;
			for (JsonObject b : t("bills")) key = Math.max(key, (long) d(b, "keyid"));
			for (JsonObject b : bills) b.addProperty("keyid", key + 1);
			return "1";
		});
		SHOP.put("/queryWaitQueueLs.action", p -> {
			String comp = Shop.comp(p);
			if (comp.isEmpty()) return "1";
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject b : open(comp)) {
				for (JsonObject l : rows("lines", comp, s(b, "billid"))) {
					for (String k : EMPS) {
						if (s(l, k).isEmpty()) continue;
						JsonObject w = b.deepCopy();
						w.remove("personA");
						w.add("flagid", l.get("flagid"));
						w.add("project", l.get("project"));
						w.addProperty("empid", s(l, k));
						w.addProperty("empname", empName(comp, s(l, k)));
						res.add(w);
					}
				}
			}
			res.sort(Comparator.comparing((JsonObject o) -> s(o, "empid")).thenComparing(o -> s(o, "datetime"))
					.thenComparing(o -> s(o, "billid")).thenComparingDouble(o -> d(o, "flagid")));
			int rank = 0;
			for (int i = 0; i < res.size(); i++) {
				rank = i > 0 && s(res.get(i), "empid").equals(s(res.get(i - 1), "empid")) ? rank + 1 : 1;
				res.get(i).addProperty("ranking", rank);
			}
			return list(res);
		});
	}

	/** The next free bill number of the shop today: shop, date, three-digit count. */
	static String nextBillId(String comp) {
		String prefix = comp + day(0);
		int n = issued.getOrDefault(prefix, 0);
		for (JsonObject b : all("bills", "compid", comp)) {
			String id = s(b, "billid");
			if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) n = Math.max(n, Integer.parseInt(id.substring(prefix.length())));
		}
		issued.put(prefix, n + 1);
		return prefix + String.format("%03d", n + 1);
	}

	/** Keeps a deleted bill or line with the employee who confirmed it (table deleted); "3". */
	private static String deleted(JsonObject row, Map<String, String> p) {
		JsonObject d = row.deepCopy();
		d.addProperty("confirmer", p.getOrDefault("confirmer", ""));
		t("deleted").add(d);
		return "3";
	}

	static JsonObject bill(String comp, String id) {
		return one("bills", "compid", comp, "billid", id);
	}

	/** The shop's unsettled bills in number order. */
	static List<JsonObject> open(String comp) {
		List<JsonObject> res = all("bills", "compid", comp, "billflag", "0");
		sort(res, "billid");
		return res;
	}

	/** A bill's lines (table lines or prods) in line order. */
	static List<JsonObject> rows(String table, String comp, String id) {
		List<JsonObject> res = all(table, "compid", comp, "billid", id);
		res.sort(Comparator.comparingDouble(o -> d(o, "flagid")));
		return res;
	}

	private static JsonObject object(Map<String, String> p) {
		JsonElement data = parse(p.getOrDefault("jsonData", ""));
		return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
	}

	/** "3" for a line whose project the shop lacks, "4" for such a product, else null. */
	private static String check(String comp, JsonArray det, JsonArray prod) {
		if (det != null) for (JsonElement e : det)
			if (ofShop("gdm01", "gda00c", comp).stream().noneMatch(g -> s(g, "gda01c").equals(s(e.getAsJsonObject(), "project")))) return "3";
		if (prod != null) for (JsonElement e : prod)
			if (ofShop("gfm01", "gfa00c", comp).stream().noneMatch(g -> s(g, "gfa01c").equals(s(e.getAsJsonObject(), "project")))) return "4";
		return null;
	}

	private static void addLines(String comp, String id, JsonArray in, String table, String spec) {
		if (in == null) return;
		for (JsonElement e : in) {
			JsonObject r = rec(e.getAsJsonObject(), spec);
			r.addProperty("compid", comp);
			r.addProperty("billid", id);
			r.addProperty("flagid", nextFlag(table, comp, id));
			r.add("amount", amount(r));
			t(table).add(r);
		}
	}

	private static long nextFlag(String table, String comp, String id) {
		long n = 0;
		for (JsonObject l : all(table, "compid", comp, "billid", id)) n = Math.max(n, (long) d(l, "flagid"));
		return n + 1;
	}

	/** Length counting a Chinese character as two, as the shop's limits do. */
	private static int gbkLength(String text) {
		return text.getBytes(Charset.forName("GBK")).length;
	}
}
