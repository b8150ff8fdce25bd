// Stand-in for the shop server's booking schedule, which can't be had here: bookings (Gicm14)
// stored in the table gicm14.
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Schedule {
	private Schedule() {}

	static void register() {
		SHOP.put("/queryGicm14List.action", p -> {
			String comp = Shop.comp(p), date = p.getOrDefault("dateFrom", "");
			if (comp.isEmpty() || date.isEmpty()) return "1";
			List<JsonObject> res = all("gicm14", "gicn01v", comp, "gicn13d", date);
			sort(res, "gicn04v", "gicn08t");
			return list(res);
		});
		SHOP.put("/saveOrUpdateGicm14.action", p -> {
			JsonElement in = parse(p.getOrDefault("jsonData", ""));
			if (in == null || !in.isJsonObject()) return "1";
			List<JsonObject> rows = booking(in.getAsJsonObject());
			return rows == null ? "1" : save(rows);
		});
		SHOP.put("/saveOrUpdateGicm14List.action", p -> {
			JsonElement in = parse(p.getOrDefault("jsonData", ""));
			if (in == null || !in.isJsonArray()) return "1";
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : (JsonArray) in) {
				List<JsonObject> r = e.isJsonObject() ? booking(e.getAsJsonObject()) : null;
				if (r == null) return "1";
				rows.addAll(r);
			}
			return save(rows);
		});
		SHOP.put("/deleteGicm14.action", p -> {
			JsonElement in = parse(p.getOrDefault("jsonData", ""));
			JsonObject old = in == null || !in.isJsonObject() ? null : one("gicm14", "gicn00i", s(in.getAsJsonObject(), "gicn00i"));
			if (old == null) return "1";
			t("gicm14").remove(old);
			return "2";
		});
	}

	/** The booking as stored, with its old row (null for a new one); null when it can't be saved. */
	private static List<JsonObject> booking(JsonObject in) {
		JsonObject r = rec(in, GICM);
		String start = s(r, "gicn08t"), end = s(r, "gicn09t");
		for (String k : new String[] {"gicn01v", "gicn04v", "gicn13d"}) if (s(r, k).isEmpty()) return null;
		if (!start.matches("\\d{4}") || !end.matches("\\d{4}") || start.compareTo(end) >= 0) return null;
		JsonObject old = null;
		if (!s(in, "gicn00i").isEmpty() && (old = one("gicm14", "gicn00i", s(r, "gicn00i"))) == null) return null;
		if (s(r, "gicn12v").isEmpty()) r.addProperty("gicn12v", "*");
		if (s(r, "gicn05v").isEmpty()) r.addProperty("gicn05v", empName(s(r, "gicn01v"), s(r, "gicn04v")));
		r.addProperty("gicn07i", minutes(end) - minutes(start));
		List<JsonObject> res = new ArrayList<>();
		res.add(old);
		res.add(r);
		return res;
	}

	/** Saves (old, new) pairs: a new row gets the next id, an old row is replaced. */
	private static String save(List<JsonObject> pairs) {
		for (int i = 0; i < pairs.size(); i += 2) {
			JsonObject old = pairs.get(i), r = pairs.get(i + 1);
			if (old != null) {
				t("gicm14").set(t("gicm14").indexOf(old), r);
			} else {
				long id = 0;
				for (JsonObject b : t("gicm14")) id = Math.max(id, (long) d(b, "gicn00i"));
				r.addProperty("gicn00i", id + 1);
				t("gicm14").add(r);
			}
		}
		return "2";
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
	}
}
