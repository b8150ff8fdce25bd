// Stand-in for the shop's servers, which can't be had here: the client manager, the shop
// server's start-up loads and the employee checks, answered from the stored records.
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Shop {
	private Shop() {}

	static void register() {
		MANAGER.put("/loadDeploymentInfoFilterBillFlag.action", p -> {
			JsonObject c = one("clients", "custid", p.getOrDefault("custId", ""), "billflag", "1");
			return c == null ? "1" : client(c).toString();
		});
		MANAGER.put("/loadDeploymentByKeywordsFilterBillFlag.action", p -> {
			String k = p.getOrDefault("keywords", "");
			if (k.isEmpty()) return "1";
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject c : all("clients", "billflag", "1"))
				if (s(c, "custid").contains(k) || s(c, "custname").contains(k)) res.add(client(c));
			return list(res);
		});
		MANAGER.put("/updateStateEx.action", p -> {
			String[] keys = {"custId", p.getOrDefault("custId", ""), "compId", p.getOrDefault("compId", ""),
					"userId", p.getOrDefault("userId", ""), "userType", p.getOrDefault("userType", ""), "termType", p.getOrDefault("termType", "")};
			JsonObject term = one("terminals", keys);
			if (term == null) {
				term = new JsonObject();
				for (int i = 0; i < keys.length; i += 2) term.addProperty(keys[i], keys[i + 1]);
				t("terminals").add(term);
			}
			term.addProperty("lastDate", p.getOrDefault("lastDate", ""));
			return "1";
		});

		SHOP.put("/Login.action", p -> one("users", "compid", p.getOrDefault("compid", ""), "userid",
				p.getOrDefault("userid", ""), "pwd", p.getOrDefault("pwd", "")) == null ? "ERROR" : "OK");
		SHOP.put("/loadGsm01.action", p -> list(ofShop("gsm01", "gsa00c", comp(p))));
		SHOP.put("/loadGsm02.action", p -> {
			List<JsonObject> rows = ofShop("gsm02", "gsb00c", comp(p));
			for (JsonObject r : rows) if (!r.has("gsb04c")) r.addProperty("gsb04c", "");
			return list(rows);
		});
		SHOP.put("/loadHam01.action", p -> list(ofShop("ham01", "haa00c", comp(p))));
		SHOP.put("/queryEmpForWaitQueue.action", p -> {
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject e : all("ham01", "haa00c", comp(p), "wq", "1")) res.add(out(e));
			return list(res);
		});
		SHOP.put("/loadGdm01All.action", p -> list(ofShop("gdm01", "gda00c", comp(p))));
		SHOP.put("/loadGfm01All.action", p -> comp(p).isEmpty() ? "1" : list(ofShop("gfm01", "gfa00c", comp(p))));
		SHOP.put("/loadGam10.action", p -> list(ofShop("gam10", "gak00c", comp(p))));
		SHOP.put("/loadFuGam26.action", p -> {
			JsonObject shop = one("shops", "compid", comp(p));
			return shop == null ? "NODATA" : s(shop, "parent");
		});
		SHOP.put("/genBillIdByComp.action", p -> comp(p).isEmpty() ? "1" : Bills.nextBillId(comp(p)));
		SHOP.put("/genBusinessHours.action", p -> s(one("shops", "compid", comp(p)), "hours"));
		SHOP.put("/loadFrontUserInfo.action", p -> {
			String user = p.getOrDefault("userId", "");
			if (comp(p).isEmpty() || user.isEmpty()) return "1";
			JsonObject u = one("users", "compid", comp(p), "userid", user);
			return u == null ? "NODATA" : front(u, s(u, "empId")).toString();
		});

		SHOP.put("/validateEmpPwd.action", p -> {
			String id = p.getOrDefault("empIdFrom", "");
			if (comp(p).isEmpty() || id.isEmpty()) return "1";
			JsonObject e = one("ham01", "haa00c", comp(p), "haa01c", id);
			if (e == null) return "0";
			if (!s(e, "pwd").equals(p.getOrDefault("password", ""))) return "3";
			return "1".equals(s(e, "priv")) ? "4" : "2";
		});
		SHOP.put("/validateEmpByCard.action", p -> byCard(p, false));
		SHOP.put("/validateEmpByCardEx.action", p -> byCard(p, true));
		SHOP.put("/loadFrontUserInfoByEmpCardEx.action", p -> {
			String card = p.getOrDefault("empCard", "");
			if (comp(p).isEmpty() || card.isEmpty()) return "1";
			JsonObject e = one("ham01", "haa00c", comp(p), "haa26c", card);
			if (e == null) return "0";
			return front(one("users", "compid", comp(p), "empId", s(e, "haa01c")), s(e, "haa01c")).toString();
		});
	}

	static String comp(Map<String, String> p) {
		return p.getOrDefault("compId", "");
	}

	private static JsonObject client(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"custid", "custname", "deploy", "reporturl"}) o.addProperty(k, s(c, k));
		return o;
	}

	/** FrontUserInfo of a user account (null: an employee with no account, who may do nothing). */
	private static JsonObject front(JsonObject user, String emp) {
		JsonObject o = new JsonObject();
		o.addProperty("gaa01c", s(user, "userid"));
		o.addProperty("gaa05c", emp);
		o.addProperty("billingPrivilege", user == null ? "0" : s(user, "billing"));
		o.addProperty("orderPlacementPrivilege", user == null ? "0" : s(user, "order"));
		return o;
	}

	private static String byCard(Map<String, String> p, boolean withId) {
		String card = p.getOrDefault("empCard", "");
		if (comp(p).isEmpty() || card.isEmpty()) return "1";
		JsonObject e = one("ham01", "haa00c", comp(p), "haa26c", card);
		if (e == null) return "0";
		if (!"1".equals(s(e, "priv"))) return "2";
		return withId ? "4-" + s(e, "haa01c") : "4";
	}
}
