// Stand-in for the push server's booking reminders (its HTTP part under /apn/), which can't be had
// here: each reminder is stored in the table reminders and pushed to that employee.
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class Reminders {
	private Reminders() {}

	static void register() {
		PUSH.put("tuimessages.do?action=saveYuYueMessages", p -> {
			JsonObject r = new JsonObject();
			JsonObject e = one("ham01", "haa00c", p.getOrDefault("compid", ""), "haa01c", p.getOrDefault("userid", ""));
			if (e == null) {
				r.addProperty("strMess", "没有该员工，预约提醒未发送");
				return r.toString();
			}
			JsonObject m = new JsonObject();
			m.addProperty("id", "yy" + (t("reminders").size() + 1)); // no message of tuimessages: no picture
			for (String k : new String[] {"custid", "compid", "userid", "title", "message"}) m.addProperty(k, p.getOrDefault(k, ""));
			m.addProperty("created_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")));
			t("reminders").add(m);
			// to the terminals logged in as a user of that employee
			for (JsonObject u : all("users", "compid", s(m, "compid"), "empId", s(m, "userid"))) {
				Push.notify(s(m, "id"), s(m, "custid"), s(m, "compid"), s(u, "userid"), s(m, "title"), s(m, "message"), "");
			}
			r.addProperty("strMess", "已提醒" + s(e, "haa02c"));
			return r.toString();
		});
	}
}
