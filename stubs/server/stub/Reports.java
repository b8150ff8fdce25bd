// Stand-in for the shop server's reports, which can't be had here: staff performance (both kinds),
// daily account, churn warning, consumption frequency and member statistics, computed from the
// stored bills (settled ones: billflag 1), their lines, members, accounts (gcm03) and the ledger.
// Ledger rows: compid, at (booked, yyyyMMddHHmm), kind (gx bill payment, gn card sale, gz account
// change, zc expense), billid, card, dept (department code), pay (payment method code), amt,
// person (cashier), emp (seller of a card), code (performance item of a card sale), memo.
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reports {
	/** Commission rates of a project line, a product line and a card sale. */
	static final double PROJ = 0.1, PROD = 0.05, CARD = 0.03;
	/** Performance items (software type 4) by payment method: big project, small project, product. */
	static final Map<String, String[]> ITEMS = Map.of("1", new String[] {"11", "13", "22"}, "2", new String[] {"15", "16", "24"},
			"4", new String[] {"18", "19", "25"}, "3", new String[] {"12", "14", "23"});
	static final Map<String, String> CLASS = Map.of("gx", "收银单", "gn", "会员卡销售", "gz", "账户异动单", "zc", "支出");

	private Reports() {}

	static void register() {
		SHOP.put("/queryStaffPerformance.action", p -> {
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject r : perf(p)) {
				boolean card = "3".equals(s(r, "pay"));
				JsonObject o = new JsonObject();
				o.addProperty("person_name", s(r, "empname"));
				o.addProperty("action_name", s(r, "kind"));
				o.addProperty("billid", s(r, "billid"));
				o.addProperty("code", s(r, "code"));
				o.addProperty("name", s(r, "name"));
				o.addProperty("payway", dict("3", s(r, "pay")));
				o.add("amt", r.get("amt"));
				o.add("amt2", num(card ? d(r, "amt") : 0));
				o.add("amt3", num(card ? 0 : d(r, "amt")));
				o.add("comm", r.get("comm"));
				o.add("quan", r.get("quan"));
				res.add(o);
			}
			return list(res);
		});
		SHOP.put("/gma15rQuery.action", p -> {
			String first = LocalDate.now().minusMonths(1).withDayOfMonth(1).format(DateTimeFormatter.BASIC_ISO_DATE);
			if (date(p.get("dateFrom")).compareTo(first) < 0) return "1";
			List<JsonObject> rows = perf(p), set = new ArrayList<>();
			if (rows.isEmpty()) return "NODATA";
			JsonObject yj = new JsonObject(), tc = new JsonObject();
			for (JsonObject r : rows) {
				JsonObject o = new JsonObject();
				o.addProperty("strItem", s(r, "item"));
				o.addProperty("strItemName", s(r, "name"));
				o.add("billAmt", r.get("total"));
				o.add("yeJi", r.get("amt"));
				o.add("tiCheng", r.get("comm"));
				o.addProperty("strBillno", s(r, "billid"));
				o.addProperty("strBilldate", s(r, "day"));
				o.addProperty("strPrjNo", s(r, "code"));
				set.add(o);
				for (String item : "产品".equals(s(r, "kind")) ? new String[] {s(r, "item"), "21"} : new String[] {s(r, "item")}) {
					add(yj, "item" + item + "yj", d(r, "amt"));
					add(tc, "item" + item + "yj", d(r, "comm"));
				}
			}
			tc.addProperty("empname", s(rows.get(0), "empname"));
			JsonObject o = new JsonObject();
			o.add("gma15rDataSet", arr(set));
			o.add("gma14rBean", yj);
			o.add("gma14rBean_tc", tc);
			return o.toString();
		});
		SHOP.put("/dailyAccQuery.action", Reports::daily);
		SHOP.put("/customAnalysis.action", p -> {
			String comp = Shop.comp(p), fromWeek = p.getOrDefault("fromWeek", ""), toWeek = p.getOrDefault("toWeek", "");
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject m : members(comp, p.get("fromCard"), p.get("toCard"), p.get("cardType"), null)) {
				List<JsonObject> v = visits(comp, s(m, "cardId"), date(p.get("fromDate")), date(p.get("toDate")), false);
				if (v.isEmpty()) continue;
				String last = s(v.get(v.size() - 1), "day");
				long days = ChronoUnit.DAYS.between(LocalDate.parse(last, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now());
				if ("2".equals(p.get("type")) ? !in(last, date(p.get("disFromDate")), date(p.get("disToDate")))
						: (!fromWeek.isEmpty() && days / 7 < Double.parseDouble(fromWeek)) || (!toWeek.isEmpty() && days / 7 > Double.parseDouble(toWeek))) continue;
				JsonObject sale = sale(comp, s(m, "cardId"));
				JsonObject o = new JsonObject();
				o.addProperty("days", days);
				o.addProperty("weeks", days / 7);
				o.addProperty("memid", s(m, "cardId"));
				o.addProperty("cardid", s(m, "cardId"));
				o.addProperty("m_name", s(m, "name"));
				o.addProperty("gender", s(m, "gender"));
				o.addProperty("lastdate", mask(last));
				o.add("remain", num(remain(s(m, "cardId"))));
				o.addProperty("tel", "");
				o.addProperty("mobile", s(m, "phone"));
				o.addProperty("tel_date", "");
				o.addProperty("saledate", mask(ymd(s(sale, "at"))));
				o.addProperty("principal", empName(comp, s(sale, "emp")));
				res.add(o);
			}
			return list(res);
		});
		SHOP.put("/consumptionFrequency.action", p -> {
			String comp = Shop.comp(p), lastDate = date(p.get("lastDate"));
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject m : members(comp, p.get("fromMemId"), p.get("toMemId"), p.get("cardKind"), p.get("cardState"))) {
				String card = s(m, "cardId");
				double remain = remain(card);
				if (!between(remain, p.get("bigRemain"), p.get("lessRemain"))) continue;
				List<JsonObject> v = visits(comp, card, date(p.get("fromDate")), date(p.get("toDate")), "1".equals(p.get("onlyCardPay")));
				double amt = 0;
				for (JsonObject b : v) amt += d(b, "amt");
				String last = v.isEmpty() ? "" : s(v.get(v.size() - 1), "day");
				if (v.size() < number(p.get("times")) || amt < number(p.get("conAmt")) || (number(p.get("avgAmt")) > 0 && (v.isEmpty() || amt / v.size() < number(p.get("avgAmt"))))
						|| (!lastDate.isEmpty() && last.compareTo(lastDate) > 0)) continue;
				JsonObject o = person(m);
				o.addProperty("memName", s(m, "name"));
				o.addProperty("state", s(m, "state"));
				o.addProperty("t_times", v.size());
				o.add("con_amt", num(round(amt)));
				o.addProperty("first_date", v.isEmpty() ? "" : mask(s(v.get(0), "day")));
				o.addProperty("lastdate", mask(last));
				o.add("remain02", num(remain));
				res.add(o);
			}
			return list(res);
		});
		SHOP.put("/queryCustom.action", p -> {
			String comp = Shop.comp(p), emp = p.get("empId");
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject m : members(comp, p.get("fromCard"), p.get("toCard"), p.get("cardKind"), p.get("cardState"))) {
				String card = s(m, "cardId");
				double remain = remain(card), fill = 0, amt = 0;
				if (!between(remain, p.get("bigRemain"), p.get("lessRemain"))) continue;
				if (!any(emp) && all("ledger", "compid", comp, "kind", "gn", "card", card, "emp", emp).isEmpty()) continue;
				for (JsonObject g : all("ledger", "compid", comp, "kind", "gn", "card", card))
					if (in(ymd(s(g, "at")), date(p.get("startDate")), date(p.get("endDate")))) fill += d(g, "amt");
				List<JsonObject> v = visits(comp, card, date(p.get("conDateFrom")), date(p.get("conDateTo")), false);
				for (JsonObject b : v) amt += d(b, "amt");
				JsonObject o = person(m);
				o.addProperty("m_name", s(m, "name"));
				o.addProperty("tel", "");
				o.add("total_fill_amt", num(fill));
				o.add("remain02", num(remain));
				o.add("con_amt", num(round(amt)));
				o.add("t_times", num(v.size()));
				o.add("av_amt", num(v.isEmpty() ? 0 : round(amt / v.size())));
				o.addProperty("lastdate", v.isEmpty() ? "" : mask(s(v.get(v.size() - 1), "day")));
				res.add(o);
			}
			return list(res);
		});
	}

	/** Each employee's part of the shop's settled bills and card sales in the employee and date ranges. */
	private static List<JsonObject> perf(Map<String, String> p) {
		String comp = Shop.comp(p), ef = p.get("empIdFrom"), et = p.get("empIdTo"), df = date(p.get("dateFrom")), dt = date(p.get("dateTo"));
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject b : all("bills", "compid", comp, "billflag", "1")) {
			String id = s(b, "billid"), day = ymd(s(b, "datetime")), pay = pay(comp, id);
			if (!in(day, df, dt)) continue;
			String[] items = ITEMS.getOrDefault(pay, ITEMS.get("1"));
			for (String table : new String[] {"lines", "prods"}) {
				boolean proj = table.equals("lines");
				for (JsonObject l : Bills.rows(table, comp, id)) {
					List<String> emps = new ArrayList<>();
					for (String k : Bills.EMPS) if (!s(l, k).isEmpty()) emps.add(s(l, k));
					JsonObject g = proj ? one("gdm01", "gda01c", s(l, "project")) : one("gfm01", "gfa01c", s(l, "project"));
					String item = !proj ? items[2] : d(g, "gda10f") >= 100 ? items[0] : items[1];
					for (String e : emps) {
						double amt = d(l, "amount") / emps.size();
						if (in(e, ef, et)) res.add(row(comp, e, proj ? "项目" : "产品", id, day, s(l, "project"), s(g, proj ? "gda03c" : "gfa03c"), pay,
								d(l, "amount"), amt, amt * (proj ? PROJ : PROD), d(l, "number"), item));
					}
				}
			}
		}
		for (JsonObject g : all("ledger", "compid", comp, "kind", "gn")) {
			String day = ymd(s(g, "at")), e = s(g, "emp");
			if (!e.isEmpty() && in(day, df, dt) && in(e, ef, et))
				res.add(row(comp, e, "售卡", s(g, "card"), day, s(g, "code"), s(g, "memo"), s(g, "pay"), d(g, "amt"), d(g, "amt"), d(g, "amt") * CARD, 1, s(g, "code")));
		}
		sort(res, "emp", "day", "billid");
		return res;
	}

	private static JsonObject row(String comp, String emp, String kind, String billid, String day, String code, String name, String pay,
			double total, double amt, double comm, double quan, String item) {
		JsonObject o = new JsonObject();
		o.addProperty("emp", emp);
		o.addProperty("empname", empName(comp, emp));
		o.addProperty("kind", kind);
		o.addProperty("billid", billid);
		o.addProperty("day", day);
		o.addProperty("code", code);
		o.addProperty("name", name);
		o.addProperty("pay", pay);
		o.addProperty("item", item);
		o.add("total", num(round(total)));
		o.add("amt", num(round(amt)));
		o.add("comm", num(round(comm)));
		o.add("quan", num(quan));
		return o;
	}

	/** The daily account: the ledger rows the values select, classified (ncheckOut 0) or as items and payment totals. */
	private static String daily(Map<String, String> p) {
		String comp = p.getOrDefault("strCompID", ""), df = date(p.get("strDateFrom")), dt = date(p.get("strDateTo"));
		String type = p.get("strType"), order = p.get("ordertype"), mode = p.getOrDefault("ncalMode", "0"), staff = p.getOrDefault("strStaff", "");
		String dep1 = any(p.get("strFromDepart")) ? "" : p.get("strFromDepart"), dep2 = any(p.get("strToDepart")) ? "" : p.get("strToDepart");
		JsonObject o = new JsonObject();
		o.addProperty("hasRights", one("users", "compid", comp, "userid", p.getOrDefault("strUserId", "")) == null ? "您没有查询门店" + comp + "日结的权限！" : "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : all("ledger", "compid", comp)) {
			String kind = s(g, "kind"), at = s(g, "at");
			if ("1".equals(p.get("m_nDateType")) && kind.equals("gx")) at = s(Bills.bill(comp, s(g, "billid")), "datetime").substring(0, 12);
			boolean take = kind.equals("zc") ? "1".equals(p.get("nincExpense")) : mode.equals("0") ? !"3".equals(s(g, "pay")) : !mode.equals("1") || kind.equals("gx");
			if (!take || !in(ymd(at), df, dt) || !(any(type) || type.equals(s(g, "pay"))) || !(any(order) || order.equals(kind))
					|| !(staff.isEmpty() || staff.equals(s(g, "person"))) || !in(s(g, "dept"), dep1, dep2)) continue;
			JsonObject r = g.deepCopy();
			r.addProperty("at", at);
			rows.add(r);
		}
		sort(rows, "at");
		List<JsonObject> fen = new ArrayList<>(), pays = new ArrayList<>();
		Map<String, JsonObject> items = new LinkedHashMap<>();
		Map<String, Double> byPay = new LinkedHashMap<>();
		List<String> bills = new ArrayList<>();
		double balance = 0;
		for (JsonObject g : rows) {
			String kind = s(g, "kind"), id = s(g, "billid");
			double amt = d(g, "amt");
			balance += amt;
			JsonObject f = new JsonObject();
			f.addProperty("billDate", ymd(s(g, "at")));
			f.addProperty("billTime", s(g, "at").substring(8));
			f.addProperty("billClass", CLASS.get(kind));
			f.addProperty("billId", kind.equals("gx") ? id : s(g, "card"));
			f.addProperty("summary", s(g, "memo").isEmpty() ? s(Bills.bill(comp, id), "memcard") : s(g, "memo"));
			f.add("borrowMoney", num(Math.max(amt, 0)));
			f.add("ownMoney", num(Math.max(-amt, 0)));
			f.add("money", num(round(balance)));
			fen.add(f);
			byPay.merge(dict("3", s(g, "pay")), amt, Double::sum);
			if (!kind.equals("gx")) {
				item(items, CLASS.get(kind), s(g, "code"), s(g, "memo"), 1, amt);
			} else if (!bills.contains(id)) {
				bills.add(id);
				for (JsonObject l : Bills.rows("lines", comp, id)) {
					JsonObject prj = one("gdm01", "gda01c", s(l, "project"));
					item(items, dict("AJ", s(prj, "gda13c")), s(l, "project"), s(prj, "gda03c"), d(l, "number"), d(l, "amount"));
				}
				for (JsonObject l : Bills.rows("prods", comp, id))
					item(items, "产品", s(l, "project"), s(one("gfm01", "gfa01c", s(l, "project")), "gfa03c"), d(l, "number"), d(l, "amount"));
			}
		}
		for (Map.Entry<String, Double> e : byPay.entrySet()) {
			JsonObject t = new JsonObject();
			t.addProperty("zhifufangshi", e.getKey());
			t.add("liangvalue", num(round(e.getValue())));
			pays.add(t);
		}
		boolean classified = "0".equals(p.get("ncheckOut"));
		o.add("lsmxFenLeiBean", listOrNo(classified ? fen : new ArrayList<>()));
		o.add("lsXiangxiBean", listOrNo(classified ? new ArrayList<>() : new ArrayList<>(items.values())));
		o.add("lsTongjiBean", listOrNo(classified ? new ArrayList<>() : pays));
		int open = 0;
		for (JsonObject b : Bills.open(comp)) if (in(ymd(s(b, "datetime")), df, dt)) open++;
		o.addProperty("checkMessage", open == 0 ? "" : "还有" + open + "张单据未结账！");
		return o.toString();
	}

	private static void item(Map<String, JsonObject> items, String cls, String code, String name, double count, double amt) {
		JsonObject x = items.computeIfAbsent(cls + "/" + code, k -> {
			JsonObject n = new JsonObject();
			n.addProperty("proClass", cls);
			n.addProperty("proCost", code);
			n.addProperty("proCostName", name);
			return n;
		});
		x.add("pepCount", num(d(x, "pepCount") + count));
		x.add("proMoney", num(round(d(x, "proMoney") + amt)));
	}

	/** The shop's members in the card range, of that card type and state ("*", empty or none: any). */
	private static List<JsonObject> members(String comp, String from, String to, String type, String state) {
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject m : ofShop("members", "compid", comp))
			if (in(s(m, "cardId"), from, to) && (any(type) || type.equals(s(m, "type"))) && (any(state) || state.equals(s(m, "state")))) res.add(m);
		sort(res, "cardId");
		return res;
	}

	/** The card's settled bills in the date range (paid by member card only when asked), oldest first, with day and amount. */
	private static List<JsonObject> visits(String comp, String card, String from, String to, boolean cardPay) {
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject b : all("bills", "compid", comp, "memcard", card, "memtype", "0", "billflag", "1")) {
			String day = ymd(s(b, "datetime")), id = s(b, "billid");
			if (!in(day, from, to) || (cardPay && !"3".equals(pay(comp, id)))) continue;
			double amt = 0;
			for (JsonObject l : Bills.rows("lines", comp, id)) amt += d(l, "amount");
			for (JsonObject l : Bills.rows("prods", comp, id)) amt += d(l, "amount");
			JsonObject v = new JsonObject();
			v.addProperty("day", day);
			v.add("amt", num(amt));
			res.add(v);
		}
		sort(res, "day");
		return res;
	}

	/** The payment method of the bill's largest ledger payment ("" when unpaid). */
	private static String pay(String comp, String billid) {
		JsonObject best = null;
		for (JsonObject g : all("ledger", "compid", comp, "kind", "gx", "billid", billid)) if (best == null || d(g, "amt") > d(best, "amt")) best = g;
		return s(best, "pay");
	}

	/** The card's opening sale (ledger code 31), or null. */
	private static JsonObject sale(String comp, String card) {
		return one("ledger", "compid", comp, "kind", "gn", "card", card, "code", "31");
	}

	/** The card's cash account balance. */
	private static double remain(String card) {
		return d(one("gcm03", "cardid", card, "acc", "01"), "amt");
	}

	private static JsonObject person(JsonObject m) {
		JsonObject o = new JsonObject();
		o.addProperty("memid", s(m, "cardId"));
		o.addProperty("cardid", s(m, "cardId"));
		o.addProperty("sex", s(m, "gender"));
		o.addProperty("gender", "男".equals(s(m, "gender")) ? 1 : 0);
		o.addProperty("mobile", s(m, "phone"));
		return o;
	}

	private static void add(JsonObject o, String k, double v) {
		o.add(k, num(round(d(o, k) + v)));
	}

	static boolean any(String v) {
		return v == null || v.isEmpty() || "*".equals(v);
	}

	/** v within from..to; an empty or missing end is open. */
	static boolean in(String v, String from, String to) {
		return (from == null || from.isEmpty() || v.compareTo(from) >= 0) && (to == null || to.isEmpty() || v.compareTo(to) <= 0);
	}

	private static boolean between(double v, String low, String high) {
		return (low == null || low.trim().isEmpty() || v >= number(low)) && (high == null || high.trim().isEmpty() || v <= number(high));
	}

	private static double number(String v) {
		return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
	}

	/** yyyy-MM-dd (or yyyyMMdd) as yyyyMMdd; null as "". */
	static String date(String v) {
		return v == null ? "" : v.replace("-", "");
	}

	private static String ymd(String v) {
		return v.length() > 8 ? v.substring(0, 8) : v;
	}

	private static String mask(String v) {
		return v.length() == 8 ? v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6) : v;
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
