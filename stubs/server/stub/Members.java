// Stand-in for the shop server's member records, which can't be had here: members and their
// cards (members), accounts (gcm03), courses (gcm06), combos (gtc04, gtc08), account history
// (gcm04) and deal history (deals).
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Members {
	private Members() {}

	static void register() {
		SHOP.put("/validateCardIdByKey.action", p -> {
			String comp = Shop.comp(p), key = p.getOrDefault("memCard", "").trim();
			if (comp.isEmpty() || key.isEmpty()) return "1";
			List<JsonObject> ms = new ArrayList<>();
			for (JsonObject m : ofShop("members", "compid", comp)) if (key.equals(s(m, "cardId")) || key.equals(s(m, "phone"))) ms.add(m);
			if (ms.isEmpty()) for (JsonObject m : ofShop("members", "compid", comp)) if (s(m, "cardId").contains(key) || s(m, "phone").contains(key)) ms.add(m);
			if (ms.isEmpty()) return "2";
			JsonObject o = new JsonObject();
			o.addProperty("mFlag", ms.size());
			if (ms.size() > 1) {
				o.add("gcm01List", beans(ms));
				for (String k : new String[] {"gcm06List", "gtc04List", "gtc08List", "gcm01Bean"}) o.addProperty(k, "NODATA");
				return o.toString();
			}
			JsonObject m = ms.get(0);
			String card = s(m, "cardId");
			if (!"0".equals(s(m, "state"))) return "2";
			for (JsonObject b : Bills.open(comp)) if (card.equals(s(b, "memcard"))) return "3";
			o.addProperty("gcm01List", "NODATA");
			o.add("gcm06List", listOrNo(courses(card, true)));
			o.add("gtc04List", listOrNo(combos("gtc04", card, "gte", "prjName", "gdm01", "gda01c", "gda03c")));
			o.add("gtc08List", listOrNo(combos("gtc08", card, "gtj", "prodName", "gfm01", "gfa01c", "gfa03c")));
			o.add("gcm01Bean", bean(m));
			return o.toString();
		});
		SHOP.put("/memInfoSearch.action", p -> {
			JsonObject m = member(Shop.comp(p), p.getOrDefault("cardId", ""));
			return m == null ? "NODATA" : info(m).toString();
		});
		SHOP.put("/memInfoSearchEx.action", p -> {
			String card = p.getOrDefault("cardId", ""), phone = p.getOrDefault("phone", ""), name = p.getOrDefault("memName", "");
			if (card.isEmpty() && phone.isEmpty() && name.isEmpty()) return "NODATA";
			List<JsonObject> ms = new ArrayList<>(), exact = new ArrayList<>();
			for (JsonObject m : ofShop("members", "compid", Shop.comp(p))) {
				if (!s(m, "cardId").contains(card) || !s(m, "phone").contains(phone) || !s(m, "name").contains(name)) continue;
				ms.add(m);
				if (card.equals(s(m, "cardId"))) exact.add(m);
			}
			if (!exact.isEmpty()) ms = exact;
			if (ms.isEmpty()) return "NODATA";
			JsonObject o = ms.size() == 1 ? info(ms.get(0)) : new JsonObject();
			o.addProperty("mFlag", ms.size());
			if (ms.size() == 1) {
				o.addProperty("gcm01List", "NODATA");
			} else {
				o.add("gcm01List", beans(ms));
				for (String k : new String[] {"gcm03List", "gcm06List", "gcm04List", "dealHistoryList", "gcm01Bean"}) o.addProperty(k, "NODATA");
			}
			return o.toString();
		});
	}

	/** The member of the shop with this card, or null. */
	static JsonObject member(String comp, String card) {
		for (JsonObject m : ofShop("members", "compid", comp)) if (!card.isEmpty() && card.equals(s(m, "cardId"))) return m;
		return null;
	}

	/** Gcm01Bean: the card type by name. */
	static JsonObject bean(JsonObject m) {
		JsonObject b = new JsonObject();
		for (String k : new String[] {"cardId", "name", "phone", "gender", "gca27c"}) b.addProperty(k, s(m, k));
		b.addProperty("cardType", s(one("gam10", "gak01c", s(m, "type")), "gak02c"));
		return b;
	}

	private static JsonArray beans(List<JsonObject> ms) {
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject m : ms) res.add(bean(m));
		return arr(res);
	}

	/** The keys of memInfoSearch: accounts, courses, account history, deals, the member. */
	private static JsonObject info(JsonObject m) {
		String card = s(m, "cardId");
		List<JsonObject> acc = new ArrayList<>(), hist = new ArrayList<>(), deals = new ArrayList<>();
		for (JsonObject a : all("gcm03", "cardid", card)) {
			JsonObject o = new JsonObject();
			o.addProperty("cardid", card);
			o.addProperty("accName", dict("O", s(a, "acc")));
			o.add("amt", a.get("amt"));
			acc.add(o);
		}
		for (JsonObject h : all("gcm04", "gcd01c", card)) hist.add(h.deepCopy());
		sort(hist, "gcd09d");
		for (JsonObject h : all("deals", "cardid", card)) {
			JsonObject o = out(h);
			o.remove("cardid");
			o.addProperty("compid", card);
			deals.add(o);
		}
		sort(deals, "date");
		JsonObject o = new JsonObject();
		o.add("gcm03List", listOrNo(acc));
		o.add("gcm06List", listOrNo(courses(card, false)));
		o.add("gcm04List", listOrNo(hist));
		o.add("dealHistoryList", listOrNo(deals));
		o.add("gcm01Bean", bean(m));
		return o;
	}

	/** The card's courses with the project's name (only those with count left when usable). */
	private static List<JsonObject> courses(String card, boolean usable) {
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject c : all("gcm06", "gcf01c", card)) {
			if (usable && d(c, "gcf07f") <= 0) continue;
			JsonObject o = c.deepCopy();
			o.addProperty("projectName", s(one("gdm01", "gda01c", s(c, "gcf02c")), "gda03c"));
			res.add(o);
		}
		sort(res, "gcf23i");
		return res;
	}

	/** The card's combo items with count left, named from their project or product. */
	private static List<JsonObject> combos(String table, String card, String pre, String nameKey, String items, String code, String name) {
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject c : all(table, pre + "01c", card)) {
			if (d(c, pre + "06f") <= 0) continue;
			JsonObject o = c.deepCopy();
			o.add(nameKey, new JsonPrimitive(s(one(items, code, s(c, pre + "03c")), name)));
			res.add(o);
		}
		return res;
	}
}
