package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Stand-in for the app's backend (portal /hmbln/servlet, dragon-tiger /data_lhb/servlet,
 * /announcement, watchlist gateway /statistic, auth.do, the market-data servers and the pages and
 * images they link): one small HTTP server on the JDK's com.sun.net.httpserver, serving every path
 * under one port of 127.0.0.1. Answers are computed from the data file backend.txt and the state
 * kept here in memory. Not part of the app; tests start it and may read or set its state.
 */
public class BackendServer {

	public interface Route {
		Object answer(Req r) throws Exception;
	}

	public static class User {
		public String account, password, phone = "", name = "", avatar = "", profile = "", invite = "", sex = "男", loginType = "";
		public String group = "自选股";
		public boolean vip;
		public int id, coins, online;
		public final List<String> watchlist = new ArrayList<>();
		public final TreeMap<String, Integer> signIns = new TreeMap<>(); // yyyy-MM-dd → gold received
		public final List<Msg> messages = new ArrayList<>();
		public final List<Order> orders = new ArrayList<>();
		public final List<Gold> ledger = new ArrayList<>();
	}

	public static class Msg {
		public int id;
		public String from, content;
		public long time;
		public boolean read;
	}

	public static class Order {
		public int id;
		public String packId, name, money, type;
		public long time;
		public boolean paid;
	}

	public static class Gold {
		public int id, amount;
		public String describe;
		public long time;
	}

	public static class Question {
		public int id;
		public String teacher, asker, content;
		public long time;
		public final List<String[]> replies = new ArrayList<>(); // id, user, content, time, to
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Counters by key: "live:<pointId>" viewers, "point:<pointId>" reads, "tip:<pointId>" tips. */
	public final Map<String, Integer> counts = new HashMap<>();
	/** "<account>:plate:<id>" and "<account>:group:<id>". */
	public final Set<String> subscriptions = new HashSet<>();
	public final List<Question> questions = new ArrayList<>();
	public final Map<String, byte[]> images = new HashMap<>();
	/** Every request received, as path?query (form bodies appended). */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Addresses (http://host:port) served as by a market server out of step: serverdate answers another synid. */
	public final Set<String> outOfStep = Collections.synchronizedSet(new HashSet<String>());
	/** The code-list version hostmore reports; a change makes the app load the lists again. */
	public int listDate, listTime;

	final Map<String, List<Map<String, String>>> data = new HashMap<>();
	final Map<String, Route> routes = new HashMap<>();
	/** The stocks, indices and sectors and their generated day. */
	public final Market market;
	final Content content;
	int nextId = 1;
	private final Random random = new Random();
	private HttpServer http;

	public BackendServer() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/backend.txt");
		if (in == null) throw new FileNotFoundException("backend.txt not on the class path");
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				if (line.trim().isEmpty() || line.startsWith("#")) continue;
				String[] p = line.split("\\|");
				Map<String, String> m = new LinkedHashMap<>();
				for (int i = 1; i < p.length; i++) m.put(p[i].substring(0, p[i].indexOf('=')), p[i].substring(p[i].indexOf('=') + 1));
				if (!data.containsKey(p[0])) data.put(p[0], new ArrayList<Map<String, String>>());
				data.get(p[0]).add(m);
			}
		}
		listDate = Integer.parseInt(rows("version").get(0).get("date"));
		listTime = Integer.parseInt(rows("version").get(0).get("hms"));
		market = new Market(this);
		content = new Content(this);
		for (Map<String, String> m : rows("user")) {
			User u = newUser(m.get("account"), m.get("password"), m.get("phone"));
			u.name = m.get("name");
			u.coins = Integer.parseInt(m.get("coins"));
			u.vip = "true".equals(m.get("vip"));
			u.watchlist.addAll(Arrays.asList(m.get("watch").split("\\*")));
		}
		for (Map<String, String> m : rows("message")) if (!"*".equals(m.get("to"))) message(users.get(m.get("to")), m.get("from"), m.get("content"));
		market.routes(this);
		content.routes();
		accountRoutes();
		userRoutes();
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend replacement at http://127.0.0.1:" + s.port());
	}

	void route(String path, Route r) {
		routes.put(path.toLowerCase(), r);
	}

	List<Map<String, String>> rows(String kind) {
		List<Map<String, String>> l = data.get(kind);
		return l == null ? new ArrayList<Map<String, String>>() : l;
	}

	Map<String, String> row(String kind, String key, String value) {
		for (Map<String, String> m : rows(kind)) if (m.get(key) != null && m.get(key).equals(value)) return m;
		return null;
	}

	// ---- HTTP ----------------------------------------------------------------------------------

	public static class Req {
		public final String path, host;
		final Map<String, List<String>> params = new HashMap<>();

		Req(String path, String host, String... forms) {
			this.path = path;
			this.host = host;
			for (String f : forms)
				if (f != null && !f.isEmpty())
					for (String kv : f.split("&")) {
						int i = kv.indexOf('=');
						String k = dec(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v = i < 0 ? "" : dec(kv.substring(i + 1), "UTF-8");
						if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
						params.get(k).add(v);
					}
		}

		public String p(String k) {
			List<String> v = params.get(k);
			return v == null ? null : v.get(v.size() - 1);
		}

		public String p(String k, String def) {
			String v = p(k);
			return v == null || v.isEmpty() || v.equals("null") ? def : v;
		}

		public int i(String k, int def) {
			try {
				return Integer.parseInt(p(k).trim());
			} catch (Exception e) {
				return def;
			}
		}

		List<String> all(String k) {
			return params.containsKey(k) ? params.get(k) : new ArrayList<String>();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "text/plain; charset=UTF-8";
		try {
			String q = ex.getRequestURI().getRawQuery(), path = ex.getRequestURI().getRawPath();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = ex.getRequestBody().read(buf)) > 0;) b.write(buf, 0, n);
			String body = new String(b.toByteArray(), StandardCharsets.UTF_8);
			requests.add(path + (q == null ? "" : "?" + q) + (body.isEmpty() ? "" : (q == null ? "?" : "&") + (body.length() > 300 ? body.substring(0, 300) : body)));
			String host = ex.getRequestHeaders().getFirst("Host");
			Object o = answer(new Req(path, "http://" + (host == null ? "127.0.0.1:" + port() : host), q, body));
			if (o == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (o instanceof byte[]) {
				out = (byte[]) o;
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				String s = o instanceof String ? (String) o : json(o);
				type = o instanceof String ? s.startsWith("<?xml") ? "text/xml; charset=UTF-8" : s.startsWith("<html") ? "text/html; charset=UTF-8" : type : "application/json";
				out = s.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	synchronized Object answer(Req r) throws Exception {
		Route h = routes.get(r.path.toLowerCase());
		return h != null ? h.answer(r) : content.file(r);
	}

	// ---- JSON ----------------------------------------------------------------------------------

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(String message) {
		return obj("code", 0, "status", 0, "message", message);
	}

	static Map<String, Object> fail(String message) {
		return obj("code", 1, "status", 1, "message", message);
	}

	/** A portal list reply: code 0 and the items under jsonList. */
	static Map<String, Object> list(List<?> l) {
		return obj("code", 0, "status", 0, "message", "", "jsonList", l);
	}

	/** Writes JSON with every non-ASCII character escaped, so GB2312 and UTF-8 readers agree. */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (b.charAt(b.length() - 1) != '{') b.append(',');
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			for (Object x : (Collection<?>) o) {
				if (b.charAt(b.length() - 1) != '[') b.append(',');
				write(b, x);
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean || o == null) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray())
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < 32 || c > 126) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			b.append('"');
		}
	}

	/** Reads JSON into maps, lists, strings, doubles, booleans and null. */
	static Object parseJson(String s) {
		int[] at = { 0 };
		Object o = value(s, at);
		if (skip(s, at) < s.length()) throw new IllegalArgumentException("trailing text");
		return o;
	}

	private static int skip(String s, int[] at) {
		while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
		return at[0];
	}

	private static Object value(String s, int[] at) {
		char c = s.charAt(skip(s, at));
		if (c == '{' || c == '[') {
			boolean map = c == '{';
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			at[0]++;
			while (s.charAt(skip(s, at)) != (map ? '}' : ']')) {
				if (map) {
					String k = (String) value(s, at);
					if (s.charAt(skip(s, at)) != ':') throw new IllegalArgumentException("':' expected");
					at[0]++;
					m.put(k, value(s, at));
				} else l.add(value(s, at));
				if (s.charAt(skip(s, at)) == ',') at[0]++;
			}
			at[0]++;
			return map ? m : l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
				char x = s.charAt(at[0]);
				if (x == '\\') {
					x = s.charAt(++at[0]);
					if (x == 'u') {
						x = (char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16);
						at[0] += 4;
					} else if ("nrtbf".indexOf(x) >= 0) x = "\n\r\t\b\f".charAt("nrtbf".indexOf(x));
				}
				b.append(x);
			}
			at[0]++;
			return b.toString();
		}
		int start = at[0];
		while (at[0] < s.length() && ",}] \n\r\t".indexOf(s.charAt(at[0])) < 0) at[0]++;
		String w = s.substring(start, at[0]);
		return w.equals("null") ? null : w.equals("true") || w.equals("false") ? Boolean.valueOf(w) : (Object) Double.valueOf(w);
	}

	/** The JSON object the app sends through ContentEncoder (Base64 of the JSON text), or sent plain. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> secret(String v) {
		if (v == null) return new HashMap<>();
		String[] tries = { null, v };
		try {
			tries[0] = new String(Base64.getMimeDecoder().decode(v.replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			tries[0] = v;
		}
		for (String t : tries)
			try {
				Object o = parseJson(t);
				if (o instanceof Map) return (Map<String, Object>) o;
			} catch (RuntimeException e) {
				// not JSON: try the next reading
			}
		return obj("password", v);
	}

	static String str(Object o) {
		return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? "" + ((Double) o).longValue() : o.toString();
	}

	// ---- small helpers -------------------------------------------------------------------------

	static String dec(String s, String charset) {
		try {
			return URLDecoder.decode(s, charset);
		} catch (Exception e) {
			return s;
		}
	}

	/** A value the app percent-encoded before the client encoded it again. */
	static String dec2(String s, String charset) {
		return s != null && s.contains("%") ? dec(s, charset) : s;
	}

	static <T> List<T> slice(List<T> l, int start, int num) {
		int from = Math.max(0, Math.min(start, l.size()));
		return new ArrayList<>(l.subList(from, Math.max(from, Math.min(l.size(), from + Math.max(0, num)))));
	}

	static <T> List<T> page(List<T> l, int pageNo, int count) {
		return slice(l, (Math.max(1, pageNo) - 1) * count, count);
	}

	/** Sorts rows descending by a numeric field. */
	static void sortBy(List<Map<String, Object>> l, final String key) {
		Collections.sort(l, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(Double.parseDouble(str(b.get(key))), Double.parseDouble(str(a.get(key))));
			}
		});
	}

	static String fmt(String pattern, long t) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	/** 09:30 of the day that lies the given number of days back. */
	static long ago(String days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 30);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, -(days == null ? 0 : Integer.parseInt(days)));
		return c.getTimeInMillis();
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
		return b.toString();
	}

	// ---- users ---------------------------------------------------------------------------------

	/** A user by account, mobile number or id. */
	public User user(String key) {
		if (key == null || key.isEmpty()) return null;
		if (users.containsKey(key)) return users.get(key);
		for (User u : users.values()) if (key.equals(u.phone) || key.equals("" + u.id)) return u;
		return null;
	}

	public User newUser(String account, String password, String phone) {
		User u = new User();
		u.account = account;
		u.password = password;
		u.phone = phone == null ? "" : phone;
		u.name = account;
		u.id = 10001 + users.size();
		users.put(account, u);
		for (Map<String, String> m : rows("message")) if ("*".equals(m.get("to"))) message(u, m.get("from"), m.get("content"));
		return u;
	}

	void message(User u, String from, String text) {
		Msg m = new Msg();
		m.id = nextId++;
		m.from = from;
		m.content = text;
		m.time = System.currentTimeMillis();
		u.messages.add(0, m);
	}

	void gold(User u, int amount, String describe) {
		Gold g = new Gold();
		g.id = nextId++;
		g.amount = amount;
		g.describe = describe;
		g.time = System.currentTimeMillis();
		u.coins += amount;
		u.ledger.add(0, g);
	}

	Map<String, Object> userJson(User u) {
		return obj("userInfoId", "" + u.id, "name", u.name, "headPicture", u.avatar, "trueName", u.name, "loginType", u.loginType, "access_token",
				u.id + "-" + u.online, "phone", u.account, "telephone", u.phone, "profile", u.profile, "sex", u.sex, "birthday", "", "city", "上海市",
				"password", u.password, "isReceive", "1", "sysRights", u.vip ? "2" : "1", "userSig", "", "netcard", u.invite, "vip", u.vip ? 1 : 0);
	}

	private Map<String, Object> loginReply(User u, String userKey, String listKey) {
		return obj("code", 0, "status", 0, "message", "登录成功", "userCount", users.size(), userKey, userJson(u), listKey,
				Collections.singletonList(obj("regionId", "" + u.id)));
	}

	private Map<String, Object> gateway(int code, String message) {
		return obj("code", code, "status", code, "message", message);
	}

	private String code(String setcode, String stockcode) {
		return ("1".equals(setcode) ? "SH" : "SZ") + stockcode;
	}

	private void accountRoutes() {
		route("/hmbln/servlet/PageSendMessageAuthServlet", r -> {
			String phone = r.p("phone", "");
			if (!phone.matches("1\\d{10}")) return fail("手机号码格式错误");
			if ("1".equals(r.p("type")) && user(phone) != null) return fail("该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			return ok(code);
		});
		route("/hmbln/servlet/PageRegisterServlet", r -> {
			String account = r.p("phone", ""), phone = r.p("telephone", ""), pw = str(secret(r.p("password")).get("password"));
			if (account.isEmpty() || pw.isEmpty()) return fail("账号和密码不能为空");
			if (user(account) != null) return fail("该账号已存在");
			if (!phone.isEmpty() && user(phone) != null) return fail("该手机号已注册");
			User u = newUser(account, pw, phone);
			u.invite = r.p("netcard", "");
			u.sex = dec2(r.p("sex", "男"), "UTF-8");
			u.profile = dec2(r.p("profile", ""), "UTF-8");
			return ok("注册成功");
		});
		route("/hmbln/servlet/PageLoginServlet", r -> {
			User u = user(r.p("phone"));
			if (u == null) return fail("用户不存在");
			if (!u.password.equals(str(secret(r.p("password")).get("password")))) return fail("密码错误");
			return loginReply(u, "userInfo", "jsonList");
		});
		route("/hmbln/servlet/OpenLoginServlet", r -> {
			String key = r.p("logintype", "open") + "_" + r.p("openid", "");
			User u = users.get(key);
			if (u == null) {
				u = newUser(key, str(secret(r.p("password")).get("password")), "");
				u.name = r.p("nickename", key);
				u.avatar = r.p("headpic", "");
				u.loginType = r.p("logintype", "");
			}
			return loginReply(u, "data", "list");
		});
		route("/auth.do", r -> {
			String id = r.p("id");
			User u = id == null ? null : user(id);
			int result = 1;
			String info = "ok";
			if ("unique".equals(r.p("cmd"))) {
				if (id != null && (u == null || r.p("online") != null && !r.p("online").equals("" + u.online))) { result = 0; info = "账号已在其他设备登录"; }
			} else if (u == null) { result = 0; info = "用户不存在"; }
			else if (r.p("pwd") != null && !r.p("pwd").equalsIgnoreCase(md5(u.password))) { result = 0; info = "密码错误"; }
			else u.online++;
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><auth><result>" + result + "</result><id>" + (u == null ? "-" : xml(u.account)) + "</id><name>"
					+ (u == null ? "-" : xml(u.name)) + "</name><lvl>" + (u != null && u.vip ? 1 : 0) + "</lvl><online>" + (u == null ? 0 : u.online)
					+ "</online><usertype>0</usertype><check_unique>1</check_unique><info>" + info + "</info>" + (result == 1 ? "" : "<reason>" + info + "</reason>") + "</auth>";
		});
		route("/hmbln/servlet/PageAvatarServlet", r -> {
			User u = user(r.p("phone"));
			if (u == null) return fail("用户不存在");
			String phone = r.p("telephone");
			if (phone != null) {
				User other = user(phone);
				if (other != null && other != u) return fail("该手机号已被绑定");
				u.phone = phone;
			}
			if (r.p("avatar") != null) u.avatar = r.p("avatar");
			if (r.p("trueName") != null) u.name = dec2(r.p("trueName"), "UTF-8");
			if (r.p("profile") != null) u.profile = dec2(r.p("profile"), "UTF-8");
			return ok("修改成功");
		});
		route("/hmbln/servlet/PageUploadImageServlet", r -> {
			User u = user(r.p("phone"));
			String hex = r.p("image", "");
			if (u == null) return fail("用户不存在");
			if (hex.isEmpty() || hex.length() % 2 != 0) return fail("图片为空");
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			String name = "u" + u.id + "_" + (images.size() + 1) + ".jpg";
			images.put(name, b);
			return ok(r.host + "/img/up/" + name);
		});
		route("/hmbln/servlet/PageResetPwServlet", r -> {
			User u = user(r.p("phone"));
			String pw = str(secret(r.p("pwd")).get("password"));
			if (u == null) return fail("该手机号未注册");
			if (pw.isEmpty()) return fail("密码不能为空");
			u.password = pw;
			return ok("密码已重置");
		});
		route("/hmbln/servlet/PageModifyPwServlet", r -> {
			User u = user(r.p("phone"));
			Map<String, Object> m = secret(r.p("pwd"));
			if (u == null) return fail("用户不存在");
			if (!u.password.equals(str(m.get("oldPwd")))) return fail("原密码错误");
			if (str(m.get("newPwd")).isEmpty()) return fail("新密码不能为空");
			u.password = str(m.get("newPwd"));
			return ok("密码修改成功");
		});
		route("/hmbln/servlet/PageUserByNameServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (String k : r.p("phone", "").split(",")) {
				User u = user(k.trim());
				if (u != null) l.add(obj("headPicture", u.avatar, "telephone", u.phone, "trueName", u.name, "userId", "" + u.id, "username", u.account, "isSubscribe", "0"));
			}
			return list(l);
		});
		route("/statistic/getOptionalStock.do", r -> {
			User u = user(r.p("userid"));
			List<Object> l = new ArrayList<>();
			if (u == null) return obj("code", 0, "status", 0, "message", "用户不存在", "list", l);
			for (String c : u.watchlist) l.add(obj("setcode", c.startsWith("SH") ? "1" : "0", "stockcode", c.substring(2), "zdycode", u.group, "zdyname", u.group));
			return obj("code", 1, "status", 1, "message", "", "list", l);
		});
		route("/statistic/addOptionalStock.do", r -> {
			User u = user(r.p("userid"));
			String c = code(r.p("setcode"), r.p("stockcode", ""));
			if (u == null) return gateway(0, "用户不存在");
			if (!market.by.containsKey(c)) return gateway(0, "股票代码不存在");
			if (u.watchlist.contains(c)) return gateway(0, "已在自选股中");
			u.watchlist.add(c);
			u.group = dec2(r.p("zdyname", u.group), "GB2312");
			return gateway(1, "添加成功");
		});
		route("/statistic/delOptionalStock.do", r -> {
			User u = user(r.p("userid"));
			if (u == null) return gateway(0, "用户不存在");
			return u.watchlist.remove(code(r.p("setcode"), r.p("stockcode", ""))) ? gateway(1, "删除成功") : gateway(0, "不在自选股中");
		});
		route("/statistic/delManyStock.do", r -> {
			Object o = parseJson(r.p("manystocks", "{}"));
			Map<?, ?> m = o instanceof Map ? (Map<?, ?>) o : new HashMap<>();
			User u = user(str(m.get("userid")));
			if (u == null) return gateway(0, "用户不存在");
			int removed = 0;
			for (Object x : m.get("list") instanceof List ? (List<?>) m.get("list") : new ArrayList<>())
				if (u.watchlist.remove(code(str(((Map<?, ?>) x).get("setcode")), str(((Map<?, ?>) x).get("stockcode"))))) removed++;
			return removed > 0 ? gateway(1, "删除成功") : gateway(0, "不在自选股中");
		});
	}

	// ---- sign-in, gold, messages, orders -------------------------------------------------------

	private int streak(User u, long day) {
		int n = 0;
		while (u.signIns.containsKey(fmt("yyyy-MM-dd", day - n * 86400000L))) n++;
		return n;
	}

	private int reward(int day) {
		int gold = 0;
		for (Map<String, String> m : rows("signday")) if (Integer.parseInt(m.get("day")) <= Math.max(1, day)) gold = Integer.parseInt(m.get("gold"));
		return gold;
	}

	private Map<String, Object> signInfo(User u, int code, String message) {
		long now = System.currentTimeMillis();
		String today = fmt("yyyy-MM-dd", now);
		boolean signed = u != null && u.signIns.containsKey(today);
		int days = u == null ? 0 : signed ? streak(u, now) : streak(u, now - 86400000L);
		return obj("code", code, "status", code, "message", message, "addGold", signed ? u.signIns.get(today) : reward(days + 1), "contSignDay", days,
				"isSign", signed ? 1 : 0, "userWallet", obj("mybalance", u == null ? 0 : u.coins));
	}

	private Map<String, Object> pack(String type, String id) {
		String kind = "JB".equals(type) ? "goldpack" : "JP".equals(type) ? "plate" : "CL".equals(type) ? "group" : "pack";
		Map<String, String> m = row(kind, kind.equals("plate") ? "jiePanId" : kind.equals("group") ? "groupId" : "packId", id);
		return m == null ? null : obj("name", m.containsKey("name") ? m.get("name") : m.containsKey("jiePanName") ? m.get("jiePanName") : m.get("strategyName"),
				"money", m.containsKey("money") ? m.get("money") : m.get("price"), "time", m.containsKey("time") ? "" + 30 * Integer.parseInt(m.get("time")) : "30", "photoName", m.get("photoName"));
	}

	private void userRoutes() {
		route("/hmbln/servlet/PageSignServlet", r -> {
			User u = user(r.p("phone"));
			if (u == null) return signInfo(null, 1, "用户不存在");
			long now = System.currentTimeMillis();
			if (u.signIns.containsKey(fmt("yyyy-MM-dd", now))) return signInfo(u, 1, "今天已经签到过了");
			int gold = reward(streak(u, now - 86400000L) + 1);
			u.signIns.put(fmt("yyyy-MM-dd", now), gold);
			gold(u, gold, "签到奖励");
			return signInfo(u, 0, "签到成功，获得" + gold + "金币");
		});
		route("/hmbln/servlet/PageSignContServlet", r -> {
			User u = user(r.p("phone"));
			return u == null ? signInfo(null, 1, "用户不存在") : signInfo(u, 0, "");
		});
		route("/hmbln/servlet/PageUserSignContServlet", r -> {
			User u = user(r.p("phone"));
			List<Object> l = new ArrayList<>();
			String month = r.p("month", fmt("yyyy-MM", System.currentTimeMillis()));
			if (u != null)
				for (Map.Entry<String, Integer> e : u.signIns.entrySet())
					if (e.getKey().startsWith(month)) l.add(obj("createTime", new SimpleDateFormat("yyyy-MM-dd").parse(e.getKey()).getTime() + 9 * 3600000L, "addGold", e.getValue()));
			return list(l);
		});
		route("/hmbln/servlet/PageSignInServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : rows("signday"))
				l.add(obj("day", Integer.parseInt(m.get("day")), "gold", Integer.parseInt(m.get("gold")), "signId", Integer.parseInt(m.get("signId"))));
			return list(l);
		});
		route("/hmbln/servlet/PageLivePayServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : rows("goldpack")) l.add(obj("name", m.get("name"), "packId", m.get("packId"), "money", m.get("money")));
			return list(l);
		});
		route("/hmbln/servlet/PageGoldSpendServlet", r -> {
			User u = user(r.p("username"));
			List<Object> l = new ArrayList<>();
			for (Gold g : u == null ? new ArrayList<Gold>() : u.ledger)
				l.add(obj("username", u.account, "showtime", fmt("yyyy-MM-dd HH:mm:ss", g.time), "describe", g.describe, "goldnum", Math.abs(g.amount),
						"goldSpendId", g.id, "type", g.amount >= 0 ? "1" : "2"));
			return list(l);
		});
		route("/hmbln/servlet/UnReadMsgCountServlet", r -> {
			User u = user(r.p("userid"));
			int n = 0;
			for (Msg m : u == null ? new ArrayList<Msg>() : u.messages) if (!m.read) n++;
			return obj("code", u == null ? 1 : 0, "status", u == null ? 1 : 0, "message", u == null ? "用户不存在" : "", "count", n);
		});
		route("/hmbln/servlet/PageMsgMessageServlet", r -> {
			User u = user(r.p("userid"));
			List<Object> l = new ArrayList<>();
			for (Msg m : u == null ? new ArrayList<Msg>() : u.messages)
				l.add(obj("flag", m.read ? 1 : 0, "message", obj("content", m.content, "msgId", m.id, "sendPeople", m.from, "sendTime", m.time, "stateCode",
						m.read ? "1" : "0", "telephone", u.phone)));
			return list(page(l, r.i("pageNo", 1), r.i("count", 20)));
		});
		route("/hmbln/servlet/ReadMsgServlet", r -> {
			User u = user(r.p("userid"));
			for (Msg m : u == null ? new ArrayList<Msg>() : u.messages)
				if (("" + m.id).equals(r.p("msgid"))) { m.read = true; return ok("已读"); }
			return fail("消息不存在");
		});
		route("/hmbln/servlet/PagePackAlipayServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : rows("pack")) l.add(new LinkedHashMap<String, Object>(m));
			return list(content.abs(r, l));
		});
		route("/hmbln/servlet/PageLivePayGiftXmlServlet", r -> {
			User u = user(r.p("username"));
			if (u == null) return fail("请先登录");
			String type = r.p("type", "HY"), money = r.p("money", "");
			Map<String, Object> item = pack(type, r.p("packId"));
			if (item != null && Math.abs(Double.parseDouble(str(item.get("money"))) - Market.d(money)) > 0.001) return fail("金额错误");
			Order o = new Order();
			o.id = nextId++;
			o.packId = r.p("packId", "");
			o.name = item == null ? r.p("name", "") : str(item.get("name"));
			o.money = money;
			o.type = type;
			o.time = System.currentTimeMillis();
			u.orders.add(0, o);
			String nonce = md5("" + o.id + o.time).substring(0, 16), ts = "" + o.time / 1000;
			String xml = "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>wx0000000000000000</appid><mch_id>1000000</mch_id><noncestr>" + nonce
					+ "</noncestr><prepay_id>wx" + o.id + "</prepay_id><sign>" + md5(nonce + o.id + ts).toUpperCase() + "</sign><trade_type>APP</trade_type>"
					+ "<result_code>SUCCESS</result_code><partnerid>1000000</partnerid><timestamp>" + ts + "</timestamp></xml>";
			return obj("code", 0, "status", 0, "message", "", "methodNum", o.id, "phoneType", xml);
		});
		route("/hmbln/servlet/PageUserOrderServlet", r -> {
			User u = user(r.p("username"));
			List<Object> l = new ArrayList<>();
			for (Order o : u == null ? new ArrayList<Order>() : u.orders) {
				Map<String, Object> item = pack(o.type, o.packId);
				long end = o.time + Long.parseLong(item == null ? "30" : str(item.get("time"))) * 86400000L;
				l.add(obj("money", o.money, "time", item == null ? "30" : item.get("time"), "photoName", item == null ? "" : item.get("photoName"), "createtime",
						fmt("yyyy-MM-dd HH:mm:ss", o.time), "start_time", fmt("yyyy-MM-dd HH:mm:ss", o.time), "end_time", fmt("yyyy-MM-dd HH:mm:ss", end),
						"packageId", o.packId, "packApplyId", o.id, "phone", u.phone, "showname", o.name, "status", o.paid ? "1" : "0", "stockAstatus", o.type,
						"uid", "" + u.id, "usingstate", o.paid && end > System.currentTimeMillis() ? "1" : "0"));
			}
			return list(content.abs(r, l));
		});
	}

	/** True when the user may subscribe: a free item, or one the user holds a paid order for. */
	boolean mayHave(User u, String type, String id, String name, double price) {
		if (price <= 0) return true;
		for (Order o : u.orders) if (o.paid && o.type.equals(type) && (o.packId.equals(id) || o.name.equals(name))) return true;
		return false;
	}
}
