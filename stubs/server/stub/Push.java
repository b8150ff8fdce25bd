// Stand-in for the push server (its HTTP part under /apn/ and its XMPP part), which can't be had
// here. The XMPP server is Debian's prosody, run with stubs/xmpp/prosody.cfg.lua on 127.0.0.1:22007
// (domain: the host of the app's push server) and a data folder under /tmp that lives as long as
// this JVM. loadUser gives each terminal an account there (table xmppusers); each notification is
// kept in the table notices and sent from the account "push" as a message whose body is the JSON
// {id, apiKey, title, message, uri}; prosody keeps no offline messages and bounces a message for a
// terminal that is not connected, which marks it unsent until the terminal asks for sendOne.
package stub;

import static stub.Stubs.*;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

public final class Push {
	static final int XMPP_PORT = 22007;
	static final String DOMAIN = "dns.billing.example";
	/** The push server's API key, the one the app is built with (ClientContext.APIKEY). */
	static final String API_KEY = "YOUR_API_KEY";
	static final String TERMINAL = "custid compid userid usertype termtype";
	private static Path data;
	private static XMPPTCPConnection sender;

	private Push() {}

	static void register() {
		PUSH.put("user.do?action=loadUser", p -> {
			String[] kv = terminal(p);
			JsonObject u = one("xmppusers", kv);
			if (u == null) {
				u = new JsonObject();
				for (int i = 0; i < kv.length; i += 2) u.addProperty(kv[i], kv[i + 1]);
				u.addProperty("username", String.join("_", s(u, "custid"), s(u, "compid"), s(u, "userid"), s(u, "termtype")).toLowerCase());
				u.addProperty("password", UUID.randomUUID().toString());
				account(s(u, "username"), s(u, "password"));
				t("xmppusers").add(u);
			}
			return rec(u, "username password").toString();
		});
		PUSH.put("notification.do?action=sendOne", p -> {
			for (JsonObject u : all("xmppusers", terminal(p))) {
				for (JsonObject n : all("notices", "username", s(u, "username"), "sent", "0")) send(n);
			}
			return "OK";
		});
	}

	/** The terminal a request names: key, value, key, value ... */
	private static String[] terminal(Map<String, String> p) {
		String[] keys = TERMINAL.split(" "), kv = new String[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			kv[2 * i] = keys[i];
			kv[2 * i + 1] = p.getOrDefault(keys[i], "");
		}
		return kv;
	}

	/**
	 * Pushes a notification to the terminals logged in as that user of that shop (every terminal of
	 * the shop when userid is null): id is the message's id (its picture is tuimessages' downTuiPic
	 * of that id). A terminal not connected gets it when it asks for sendOne.
	 */
	public static void notify(String id, String custid, String compid, String userid, String title, String message, String uri) {
		synchronized (LOCK) {
			for (JsonObject u : userid == null ? all("xmppusers", "custid", custid, "compid", compid) : all("xmppusers", "custid", custid, "compid", compid, "userid", userid)) {
				JsonObject n = new JsonObject();
				n.addProperty("username", s(u, "username"));
				n.addProperty("id", id);
				n.addProperty("apiKey", API_KEY);
				n.addProperty("title", title);
				n.addProperty("message", message);
				n.addProperty("uri", uri);
				t("notices").add(n);
				send(n);
			}
		}
	}

	/** Pushes the stored message id (table tuimessages) to that user's terminals (the start's push action). */
	public static void push(String id, String custid, String userid) {
		synchronized (LOCK) {
			JsonObject m = one("tuimessages", "id", id);
			notify(id, custid, s(m, "compid"), userid, s(m, "title"), s(m, "message"), "");
		}
	}

	/** Sends a notice and marks it sent; a bounce marks it unsent again. */
	private static void send(JsonObject n) {
		JsonObject body = rec(n, "id apiKey title message uri");
		try {
			Message m = sender.getStanzaFactory().buildMessageStanza()
					.to(JidCreate.entityBareFrom(s(n, "username") + "@" + DOMAIN)).setBody(body.toString()).build();
			n.addProperty("sid", m.getStanzaId());
			n.addProperty("sent", "1");
			sender.sendStanza(m);
		} catch (Exception e) {
			n.addProperty("sent", "0");
		}
	}

	/** Starts prosody (it ends when this JVM does) and connects the sending account. */
	static void start() throws IOException {
		data = Files.createTempDirectory("push-xmpp");
		ProcessBuilder pb = new ProcessBuilder("sh", "-c", "trap '' INT TERM HUP; prosody -F --config \"$0\" & read x; kill -9 $!; wait; rm -rf \"$1\"",
				Path.of("stubs/xmpp/prosody.cfg.lua").toAbsolutePath().toString(), data.toString());
		pb.environment().put("PUSH_XMPP_DATA", data.toString());
		pb.redirectOutput(data.resolve("log").toFile()).redirectErrorStream(true).start();
		for (int i = 0;; i++) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), XMPP_PORT)) {
				break;
			} catch (IOException e) {
				if (i == 100) throw new IOException("prosody did not start: see " + data.resolve("log"), e);
				try { Thread.sleep(100); } catch (InterruptedException ie) { throw new IOException(ie); }
			}
		}
		String pass = UUID.randomUUID().toString();
		account("push", pass);
		try {
			sender = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(DOMAIN)
					.setHostAddress(InetAddress.getLoopbackAddress()).setPort(XMPP_PORT)
					.setSecurityMode(XMPPTCPConnectionConfiguration.SecurityMode.disabled)
					.setUsernameAndPassword("push", pass).build());
			sender.addAsyncStanzaListener(st -> {
				synchronized (LOCK) {
					for (JsonObject n : all("notices", "sid", st.getStanzaId())) n.addProperty("sent", "0");
				}
			}, MessageTypeFilter.ERROR);
			sender.connect().login();
		} catch (Exception e) {
			throw new IOException("push account could not log in to prosody", e);
		}
	}

	/** Makes (or sets the password of) an account on prosody. */
	private static void account(String user, String pass) throws IOException {
		ProcessBuilder pb = new ProcessBuilder("prosodyctl", "--config", Path.of("stubs/xmpp/prosody.cfg.lua").toAbsolutePath().toString(), "register", user, DOMAIN, pass);
		pb.environment().put("PUSH_XMPP_DATA", data.toString());
		try {
			if (pb.redirectOutput(ProcessBuilder.Redirect.appendTo(data.resolve("log").toFile())).redirectErrorStream(true).start().waitFor() != 0) {
				throw new IOException("prosodyctl register " + user + " failed: see " + data.resolve("log"));
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}
}
