// Stand-in for the push server's messages (its HTTP part under /apn/), which can't be had here:
// the messages stored in the table tuimessages (a row's picture is the file of stubs/data its pic
// field names); a message saved for every terminal is pushed to them by Push.
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

final class PushMessages {
	/** Rows a page. */
	static final int SIZE = 3;

	private PushMessages() {}

	static void register() {
		PUSH.put("tuimessages.do?action=new_getTuiMessages", p -> {
			List<JsonObject> rows = all("tuimessages", "compid", p.getOrDefault("compid", ""));
			rows.sort(Comparator.comparing((JsonObject o) -> s(o, "created_date")).thenComparing(o -> d(o, "id")).reversed());
			int n = Math.min(rows.size(), Integer.parseInt(p.getOrDefault("page", "1")) * SIZE);
			JsonArray a = new JsonArray();
			for (JsonObject o : rows.subList(0, n)) {
				JsonObject m = rec(o, "id# title message userid created_date");
				String pic = s(o, "pic");
				m.addProperty("haspic", pic.isEmpty() ? "0" : "1");
				m.addProperty("picstype", pic.isEmpty() ? "" : pic.substring(pic.lastIndexOf('.')));
				a.add(m);
			}
			JsonObject r = new JsonObject();
			r.addProperty("strMess", n == rows.size() ? "1" : "0");
			r.add("listMess", a);
			return r.toString();
		});
		PUSH.put("tuimessages.do?action=saveTuiMessages", p -> {
			JsonObject m = new JsonObject();
			m.addProperty("id", (long) t("tuimessages").stream().mapToDouble(o -> d(o, "id")).max().orElse(0) + 1);
			for (String k : new String[] {"compid", "broadcast", "title", "message", "userid"}) m.addProperty(k, p.getOrDefault(k, ""));
			m.addProperty("created_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")));
			t("tuimessages").add(m);
			// audience "1" (all) reaches the shop's terminals through Push (they are all front desks)
			if (s(m, "broadcast").contains("1")) Push.notify(s(m, "id"), p.getOrDefault("custid", ""), s(m, "compid"), null, s(m, "title"), s(m, "message"), p.getOrDefault("uri", ""));
			JsonObject r = new JsonObject();
			r.addProperty("strMess", "消息发送成功！");
			return r.toString();
		});
		PUSH.put("tuimessages.do?action=downTuiPic", p -> {
			String pic = s(one("tuimessages", "id", p.getOrDefault("tsid", "")), "pic");
			if (pic.isEmpty()) throw new FileNotFoundException("no picture for message " + p.get("tsid"));
			return Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/data/seed.json")).resolveSibling(pic));
		});
	}
}
