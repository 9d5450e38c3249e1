package backend;

import backend.BackendServer.Question;
import backend.BackendServer.Req;
import backend.BackendServer.User;
import backend.Market.Stk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.BackendServer.*;

/**
 * The content part of the backend replacement (not part of the app): home, news, experts, live
 * rooms, viewpoints, questions, plates, strategy groups, announcements, F10, and the pages and
 * images these link to, from the data file and the server's state.
 */
final class Content {
	private final BackendServer srv;
	private final Market mk;

	Content(BackendServer srv) {
		this.srv = srv;
		this.mk = srv.market;
		for (Map<String, String> m : srv.rows("question")) {
			Question q = ask(m.get("teaInfoId"), m.get("createBy"), m.get("wtDescription"), ago(m.get("days")));
			if (m.get("reply") != null) q.replies.add(new String[] { "" + srv.nextId++, teacher(q.teacher).get("username"), m.get("reply"), "" + (q.time + 3600000L), q.asker });
		}
	}

	private Question ask(String teacher, String asker, String text, long time) {
		Question q = new Question();
		q.id = srv.nextId++;
		q.teacher = teacher;
		q.asker = asker;
		q.content = text;
		q.time = time;
		srv.questions.add(0, q);
		return q;
	}

	/** The rows with every value that starts with "/" made absolute on this server. */
	<T> List<T> abs(Req r, List<T> l) {
		for (T o : l) abs(r, o);
		return l;
	}

	@SuppressWarnings("unchecked")
	private Object abs(Req r, Object o) {
		if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(abs(r, e.getValue()));
		if (o instanceof List) abs(r, (List<?>) o);
		return o instanceof String && ((String) o).startsWith("/") ? r.host + o : o;
	}

	private static Map<String, Object> copy(Map<String, String> m, String... keys) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (String k : keys) o.put(k, m.get(k) == null ? "" : m.get(k));
		return o;
	}

	private static int n(Map<String, String> m, String k) {
		return m.get(k) == null || m.get(k).isEmpty() ? 0 : Integer.parseInt(m.get(k));
	}

	private int count(String key) {
		Integer v = srv.counts.get(key);
		return v == null ? 0 : v;
	}

	private void bump(String key, int by) {
		srv.counts.put(key, Math.max(0, count(key) + by));
	}

	private List<Map<String, String>> newest(String kind, String key, String value) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> m : srv.rows(kind)) if (key == null || value != null && value.equals(m.get(key))) l.add(m);
		Collections.sort(l, (a, b) -> n(a, "days") - n(b, "days"));
		return l;
	}

	Map<String, String> teacher(String key) {
		Map<String, String> t = srv.row("teacher", "teaInfoId", key);
		t = t != null ? t : srv.row("teacher", "username", key);
		return t != null ? t : srv.row("teacher", "nickname", key);
	}

	private List<Object> stockList(String codes) {
		List<Object> l = new ArrayList<>();
		for (String c : codes == null ? new String[0] : codes.split("\\*")) {
			Stk s = mk.by.get(c);
			if (s != null) l.add(obj("code", s.code, "name", s.name, "applies", String.format(Locale.US, "%.4f", s.pct() / 100)));
		}
		return l;
	}

	// ---- strategy groups -----------------------------------------------------------------------

	/** Balance of a group on each day from its start: cash plus the holdings at that day's close. */
	private double[] balances(Map<String, String> g) {
		int start = Market.DAYS - 1 - n(g, "start");
		double[] v = new double[Market.DAYS - start];
		for (int d = start; d < Market.DAYS; d++) {
			double b = Double.parseDouble(g.get("initmoney"));
			for (String[] h : holds(g)) {
				Stk s = mk.by.get(h[0]);
				int day = Market.DAYS - 1 - Integer.parseInt(h[2]);
				if (day <= d) b += Double.parseDouble(h[1]) * (s.bars[d][3] - s.bars[day][3]);
			}
			v[d - start] = b;
		}
		return v;
	}

	private static List<String[]> holds(Map<String, String> g) {
		List<String[]> l = new ArrayList<>();
		for (String h : g.get("hold").split("\\*")) l.add(h.split(":"));
		return l;
	}

	private double rate(Map<String, String> g) {
		double[] b = balances(g);
		return b[b.length - 1] / Double.parseDouble(g.get("initmoney")) - 1;
	}

	/** A teacher's figures over the given groups: mean return, mean pick success, share of groups in profit (0 for none). */
	private double[] averages(List<Map<String, String>> gs) {
		double sum = 0, pick = 0, won = 0;
		for (Map<String, String> g : gs) { double rate = rate(g); sum += rate; pick += success(g); if (rate > 0) won++; }
		int n = Math.max(1, gs.size());
		return new double[] { sum / n, pick / n, won / n };
	}

	private double success(Map<String, String> g) {
		int up = 0;
		for (String[] h : holds(g)) { Stk s = mk.by.get(h[0]); if (s.now > s.bars[Market.DAYS - 1 - Integer.parseInt(h[2])][3]) up++; }
		return holds(g).size() == 0 ? 0 : (double) up / holds(g).size();
	}

	private int subs(String kind, Map<String, String> m, String id) {
		int n = n(m, "subs");
		for (String s : srv.subscriptions) if (s.endsWith(":" + kind + ":" + id)) n++;
		return n;
	}

	private Map<String, Object> groupJson(Map<String, String> g) {
		Map<String, String> t = teacher(g.get("teaInfoId"));
		double[] b = balances(g);
		double init = Double.parseDouble(g.get("initmoney"));
		String start = mk.days[Market.DAYS - 1 - n(g, "start")];
		return obj("createtime", date(start) + " 09:30:00", "description", g.get("description"), "end_date", nextYear(start), "group_statue", g.containsKey("state") ? n(g, "state") : 1, "groupId", g.get("groupId"), "initmoney", init, "nickname",
				t.get("nickname"), "photoName", t.get("photoName"), "start_date", date(start) + " 09:30:00", "target_profit", Market.r2(Market.d(g.get("target_profit")) * 100),
				"strategyName", g.get("strategyName"), "subscribeNum", subs("group", g, g.get("groupId")), "subscribePrice", Market.d(g.get("price")),
				"stoploss_profit", Market.r2(Market.d(g.get("stoploss_profit")) * 100), "total_profit", Market.r2(b[b.length - 1] - init), "total_profitrate", rate(g),
				"username", t.get("username"), "monthprofit_rate", Market.r2(monthRate(g) * 100), "priceType", Market.d(g.get("price")) > 0 ? "1" : "0");
	}

	private double monthRate(Map<String, String> g) {
		double[] b = balances(g);
		return b[b.length - 1] / b[Math.max(0, b.length - 21)] - 1;
	}

	private static String nextYear(String yyyymmdd) {
		return (Integer.parseInt(yyyymmdd.substring(0, 4)) + 1) + date(yyyymmdd).substring(4) + " 15:00:00";
	}

	private static String date(String yyyymmdd) {
		return yyyymmdd.substring(0, 4) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(6);
	}

	private List<Map<String, String>> groups(String teacherKey, String groupId) {
		Map<String, String> t = teacher(teacherKey);
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> g : srv.rows("group"))
			if ((t == null || t.get("teaInfoId").equals(g.get("teaInfoId"))) && (groupId == null || groupId.equals(g.get("groupId")))) l.add(g);
		return t == null && groupId == null ? new ArrayList<Map<String, String>>() : l;
	}

	private Map<String, Object> subscribe(Req r, String kind) {
		Map<String, Object> c = secret(r.p("content"));
		User u = srv.user(str(c.get("username")));
		String id = str(c.get("groupId"));
		Map<String, String> m = kind.equals("plate") ? srv.row("plate", "jiePanId", id) : srv.row("group", "groupId", id);
		if (u == null) return fail("请先登录");
		if (m == null) return fail("订阅项目不存在");
		if (srv.subscriptions.contains(u.account + ":" + kind + ":" + id)) return fail("已订阅");
		if (!srv.mayHave(u, kind.equals("plate") ? "JP" : "CL", id, r.p("subject", ""), Market.d(m.get("price")))) return fail("请先完成支付");
		srv.subscriptions.add(u.account + ":" + kind + ":" + id);
		return ok("订阅成功");
	}

	// ---- paths ---------------------------------------------------------------------------------

	void routes() {
		srv.route("/hmbln/servlet/PageShareServlet", r -> list(abs(r, Collections.singletonList(copy(srv.rows("about").get(0), "aboutus", "amid", "imgadd",
				"share_content", "share_title", "share_url", "tgfw", "pxkc")))));
		srv.route("/hmbln/servlet/GuangGaoServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : srv.rows("banner")) {
				Map<String, Object> o = copy(m, "guanggaoName", "imageUrl", "imageAddress");
				o.put("gnId", n(m, "gnId"));
				o.put("guanggaoId", n(m, "guanggaoId"));
				l.add(o);
			}
			return list(abs(r, l));
		});
		srv.route("/hmbln/servlet/PageInfoServlet", r -> {
			List<Object> l = new ArrayList<>();
			if (r.p("categoryId") == null) {
				for (Map<String, String> m : srv.rows("category")) { Map<String, Object> o = copy(m, "createTime", "categoryName", "show"); o.put("categoryId", n(m, "categoryId")); l.add(o); }
				return obj("code", 0, "status", 0, "message", "", "list", l);
			}
			for (Map<String, String> m : newest("news", "categoryId", r.p("categoryId"))) {
				String imgs = m.get("imageAddress");
				l.add(obj("createTime", fmt("yyyy-MM-dd HH:mm", ago(m.get("days"))), "categoryId", n(m, "categoryId"), "htmlAddress", m.get("infoId") + ".html",
						"imageAddress", imgs, "imgNum", imgs.isEmpty() ? 0 : imgs.split(",").length, "infoId", n(m, "infoId"), "title", m.get("title")));
			}
			return obj("code", 0, "status", 0, "message", "", "data", obj("imgUrl", r.host + "/img/", "htmlUrl", r.host + "/web/news/"), "list",
					page(l, r.i("pageNo", 1), r.i("count", 20)));
		});
		srv.route("/hmbln/servlet/PageDrivingFactorListServlet", r -> {
			List<Object> l = new ArrayList<>();
			if (r.p("dirvId") == null) {
				for (Map<String, String> m : srv.rows("driver")) { Map<String, Object> o = copy(m, "date", "drivName", "show"); o.put("drivId", n(m, "drivId")); l.add(o); }
				return list(l);
			}
			for (Map<String, String> m : newest("dfc", "parentId", r.p("dirvId")))
				l.add(obj("createTime", fmt("yyyy-MM-dd HH:mm", ago(m.get("days"))), "dfcId", n(m, "dfcId"), "dfContent", m.get("dfContent"), "parentId",
						m.get("parentId"), "list", stockList(m.get("codes"))));
			return list(page(l, r.i("pageNo", 1), r.i("count", 20)));
		});
		srv.route("/hmbln/servlet/PageSoundStrategyListServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : newest("strategy", "parentId", r.p("soundStrategId", "1"))) {
				Map<String, Object> o = copy(m, "parentId", "strategPoint", "title", "txtStrategPoint");
				o.put("createTime", fmt("yyyy-MM-dd HH:mm:ss", ago(m.get("days"))));
				o.put("soundStrategContentId", n(m, "soundStrategContentId"));
				o.put("htmlAddr", r.host + "/web/strategy/" + m.get("soundStrategContentId") + ".html");
				o.put("vipState", n(m, "vipState"));
				o.put("list", stockList(m.get("codes")));
				l.add(o);
			}
			return obj("code", 0, "status", 0, "message", "", "list", page(l, r.i("pageNo", 1), r.i("count", 20)));
		});
		teacherRoutes();
		groupRoutes();
		srv.route("/announcement/singleGonggao.jsp", r -> notices(r.p("stockcode"), "notice"));
		srv.route("/announcement/singleResearch.jsp", r -> notices(r.p("stockcode"), "report"));
	}

	private void teacherRoutes() {
		srv.route("/hmbln/servlet/PageZhiBoListServlet", r -> {
			int sort = r.i("sorttype", 5);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> m : srv.rows("room")) {
				if (sort == 4 && n(m, "live") != 1 || sort == 5 && n(m, "recom") != 1) continue;
				Map<String, String> t = teacher(m.get("teaInfoId"));
				int people = n(m, "people"), asks = 0;
				for (Map<String, String> lv : srv.rows("live")) if (lv.get("teaInfoId").equals(m.get("teaInfoId"))) people += count("live:" + lv.get("pointId"));
				for (Question q : srv.questions) if (q.teacher.equals(m.get("teaInfoId"))) asks++;
				int rate = sort == 1 ? asks : sort == 2 ? newest("point", "teaInfoId", m.get("teaInfoId")).size() : people;
				l.add(obj("client_id", t.get("username"), "isShiPin", n(m, "isShiPin"), "liveAddre", m.get("liveAddre"), "nickname", t.get("nickname"), "photoName",
						t.get("photoName"), "rate", rate, "sorttype", sort, "zhiBoId", n(m, "zhiBoId"), "zhiBoTitle", m.get("zhiBoTitle"), "teaInfoId",
						m.get("teaInfoId"), "peopleNum", people, "theme", t.get("theme")));
			}
			if (sort <= 3) sortBy(l, "rate");
			return list(abs(r, l));
		});
		srv.route("/hmbln/servlet/PageTeacherInfoServlet", r -> {
			Map<String, String> t = teacher(r.p("teaInfoId"));
			if (t == null) return fail("专家不存在");
			return obj("code", 0, "status", 0, "message", "", "teacherInfo", abs(r, copy(t, "photoName", "label", "description", "synopsis", "theme", "nickname")));
		});
		srv.route("/hmbln/servlet/PageTeacherLiveServlet", r -> {
			Map<String, String> t = teacher(r.p("phone"));
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : newest("live", "teaInfoId", t == null ? null : t.get("teaInfoId"))) {
				Map<String, Object> o = copy(m, "pointId", "title", "isKaiBo", "liveAddr", "shipin", "liveInfo");
				o.put("createTime", ago(m.get("days")));
				o.put("infoId", m.get("teaInfoId"));
				o.put("showTime", fmt("yyyy-MM-dd HH:mm:ss", ago(m.get("days"))));
				o.put("peopleNum", n(m, "people") + count("live:" + m.get("pointId")));
				l.add(o);
			}
			return list(abs(r, page(l, r.i("pageNo", 1), r.i("count", 20))));
		});
		srv.route("/hmbln/servlet/PageTeacherLiveContentServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : newest("livemsg", "parentId", r.p("id"))) {
				Map<String, String> jp = srv.row("plate", "jiePanId", m.get("jp")), cl = srv.row("group", "groupId", m.get("cl"));
				String insert = json(obj("JPlist", jp == null ? new ArrayList<>() : Collections.singletonList(obj("jiepanId", jp.get("jiePanId"), "jiepanName",
						jp.get("jiePanName"))), "CLlist", cl == null ? new ArrayList<>() : Collections.singletonList(obj("celueId", cl.get("groupId"), "celueName",
						cl.get("strategyName")))));
				String imgs = m.get("images");
				l.add(obj("createTime", fmt("yyyy-MM-dd HH:mm:ss", ago(m.get("days"))), "parentId", m.get("parentId"), "teacherLiveContentId", n(m, "id"),
						"tlpoint", m.get("tlpoint"), "username", m.get("username"), "insertStr", insert, "imageAddress", imgs, "imgNum",
						imgs.isEmpty() ? 0 : imgs.split(",").length));
			}
			return obj("code", 0, "status", 0, "message", "", "ApacheURL", r.host + "/img/", "jsonList", page(l, r.i("pageNo", 1), r.i("count", 20)));
		});
		srv.route("/hmbln/servlet/PageIntoTeacherLiveServlet", r -> {
			Map<String, String> m = srv.row("live", "pointId", r.p("pointId"));
			if (m == null) return fail("直播不存在");
			int s = r.i("sorttype", 0);
			bump("live:" + m.get("pointId"), s == 1 ? 1 : s == 2 ? -1 : 0);
			return list(Collections.singletonList(obj("peopleNum", n(m, "people") + count("live:" + m.get("pointId")))));
		});
		srv.route("/hmbln/servlet/PageTeacherPointServlet", r -> {
			Map<String, String> t = teacher(r.p("phone"));
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : newest("point", "teaInfoId", t == null ? null : t.get("teaInfoId"))) {
				Map<String, Object> o = copy(m, "pointId", "title", "viewpoint", "txtViewPoint");
				o.put("createTime", fmt("yyyy-MM-dd HH:mm", ago(m.get("days"))));
				o.put("showTime", fmt("yyyy-MM-dd HH:mm:ss", ago(m.get("days"))));
				o.put("infoId", m.get("teaInfoId"));
				o.put("reads", "" + (n(m, "reads") + count("point:" + m.get("pointId"))));
				o.put("nickname", teacher(m.get("teaInfoId")).get("nickname"));
				o.put("photoName", teacher(m.get("teaInfoId")).get("photoName"));
				o.put("htmlAddress", m.get("pointId") + ".html");
				l.add(o);
			}
			return obj("code", 0, "status", 0, "message", "", "apacheURL", r.host + "/web/point/", "jsonList", abs(r, page(l, r.i("pageNo", 1), r.i("count", 20))));
		});
		srv.route("/hmbln/servlet/PageIntoTeacherPointServlet", r -> {
			Map<String, String> m = srv.row("point", "pointId", r.p("pointId"));
			if (m == null) return fail("观点不存在");
			bump("point:" + m.get("pointId"), 1);
			return list(Collections.singletonList(obj("reads", n(m, "reads") + count("point:" + m.get("pointId")))));
		});
		srv.route("/hmbln/servlet/PageSaveDaShangServlet", r -> {
			Map<String, Object> b = secret(r.p("body"));
			User u = srv.user(str(b.get("username")));
			String id = str(b.get("parentId"));
			int amount = (int) Market.d(str(b.get("amount")));
			if (u == null) return fail("请先登录");
			if (srv.row("point", "pointId", id) == null) return fail("观点不存在");
			if (amount <= 0) return fail("打赏金额错误");
			if (u.coins < amount) return fail("金币不足");
			srv.gold(u, -amount, "打赏观点");
			bump("tip:" + id, 1);
			return ok("打赏成功");
		});
		srv.route("/hmbln/servlet/PageDaShangCountServlet", r -> obj("code", 0, "status", 0, "message", "", "data", count("tip:" + r.p("parentId"))));
		srv.route("/hmbln/servlet/PageWentiResponseServlet", r -> {
			Map<String, String> t = teacher(r.p("phone"));
			List<Object> l = new ArrayList<>();
			for (Question q : srv.questions) {
				if (t == null || !q.teacher.equals(t.get("teaInfoId"))) continue;
				User a = srv.user(q.asker);
				List<Object> replies = new ArrayList<>();
				for (String[] x : q.replies) {
					User ru = srv.user(x[1]);
					Map<String, String> rt = teacher(x[1]);
					replies.add(obj("hfcontent", x[2], "username", ru != null ? ru.name : rt != null ? rt.get("nickname") : x[1], "wthfId", Integer.parseInt(x[0]),
							"headPicture", ru != null ? ru.avatar : rt != null ? rt.get("photoName") : "", "createTo", x[4], "createBy", x[1], "createTime",
							Long.parseLong(x[3]), "describe", x[2], "showTime", fmt("yyyy-MM-dd HH:mm", Long.parseLong(x[3]))));
				}
				l.add(obj("createBy", a == null ? q.asker : "" + a.id, "createTime", q.time, "wtDescription", q.content, "wtId", q.id, "createByNickName", a == null ? q.asker : a.name,
						"headPicture", a == null ? "" : a.avatar, "wthfList", replies));
			}
			return list(abs(r, page(l, r.i("pageNo", 1), r.i("count", 20))));
		});
		srv.route("/hmbln/servlet/PageWentiRequestServlet", r -> {
			Map<String, String> t = teacher(r.p("teaName"));
			User u = srv.user(r.p("phone"));
			if (t == null) return fail("专家不存在");
			if (u == null) return fail("请先登录");
			if (r.p("content", "").trim().isEmpty()) return fail("问题内容不能为空");
			ask(t.get("teaInfoId"), u.account, r.p("content"), System.currentTimeMillis());
			return ok("提问成功");
		});
		srv.route("/hmbln/servlet/PageWentiAnswerServlet", r -> {
			Question q = null;
			for (Question x : srv.questions) if (("" + x.id).equals(r.p("wtId"))) q = x;
			String who = r.p("phone", "");
			if (q == null) return fail("问题不存在");
			if (srv.user(who) == null && teacher(who) == null) return fail("请先登录");
			if (r.p("content", "").trim().isEmpty()) return fail("回复内容不能为空");
			String to = q.asker;
			for (String[] x : q.replies) if (x[0].equals(r.p("wthfId"))) to = x[1];
			q.replies.add(new String[] { "" + srv.nextId++, who, r.p("content"), "" + System.currentTimeMillis(), to });
			return ok("回复成功");
		});
		srv.route("/hmbln/servlet/PageJiePanScribeListServlet", r -> {
			Map<String, String> t = teacher(r.p("teachername"));
			User u = srv.user(r.p("phone"));
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : srv.rows("plate")) {
				if (t == null || !t.get("teaInfoId").equals(m.get("teaInfoId")) || r.p("jiepanid") != null && !r.p("jiepanid").equals(m.get("jiePanId"))) continue;
				String start = mk.days[Math.max(0, Market.DAYS - 1 - n(m, "days"))];
				boolean paid = Market.d(m.get("price")) > 0;
				l.add(obj("createtime", date(start) + " 09:30:00", "description", m.get("description"), "start_date", date(start) + " 09:30:00", "end_date",
						nextYear(start), "fuwuStatus", "2", "isSubscribe", u != null && srv.subscriptions.contains(u.account
								+ ":plate:" + m.get("jiePanId")) ? "1" : "2", "jiepan_statue", 1, "jiePanId", n(m, "jiePanId"), "jiePanName", m.get("jiePanName"),
						"risk", m.get("risk"), "subscribeNum", subs("plate", m, m.get("jiePanId")), "subscribePrice", m.get("price"), "suitable", m.get("suitable"),
						"username", t.get("username"), "subType", paid ? "1" : "0"));
			}
			return obj("code", t == null ? 1 : 0, "status", t == null ? 1 : 0, "message", t == null ? "专家不存在" : "", "headPicture", t == null ? "" : r.host
					+ t.get("photoName"), "nickname", t == null ? "" : t.get("nickname"), "jsonList", l);
		});
		srv.route("/hmbln/servlet/PageJiePanPaySaveServlet", r -> subscribe(r, "plate"));
		srv.route("/hmbln/servlet/PageJiePanUserListServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> m : newest("jpmsg", "parentId", r.p("jiepanId")))
				l.add(obj("jiePanContentId", n(m, "id"), "username", m.get("username"), "jiePanPoint", m.get("jiePanPoint"), "parentId", m.get("parentId"),
						"createTime", fmt("yyyy-MM-dd HH:mm", ago(m.get("days")))));
			return list(page(l, r.i("pageNo", 1), r.i("count", 20)));
		});
	}

	private void groupRoutes() {
		srv.route("/hmbln/servlet/PageGroupProfitRankListServlet", r -> {
			int sort = r.i("sorttype", 1);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> t : srv.rows("teacher")) {
				List<Map<String, String>> gs = groups(t.get("teaInfoId"), null);
				if (gs.isEmpty()) continue;
				double[] a = averages(gs);
				l.add(obj("client_id", t.get("teaInfoId"), "nickname", t.get("nickname"), "photoName", t.get("photoName"), "rate",
						Market.r2(a[sort == 1 ? 0 : sort == 2 ? 2 : 1] * 100), "sorttype", sort));
			}
			sortBy(l, "rate");
			return list(abs(r, slice(l, r.i("start", 0), r.i("num", 20))));
		});
		srv.route("/hmbln/servlet/PageGroupAllServlet", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> g : srv.rows("group")) l.add(groupJson(g));
			sortBy(l, r.i("sorttype", 1) == 2 ? "subscribeNum" : "total_profitrate");
			return obj("code", 0, "status", 0, "message", "", "avgrate", "", "selrate", "", "sucrate", "", "jsonList", abs(r, page(l, r.i("pageNo", 1), r.i("count", 20))));
		});
		srv.route("/hmbln/servlet/PageGroupUserListServlet", r -> {
			List<Map<String, String>> gs = groups(r.p("phone"), r.p("groupId"));
			List<Object> l = new ArrayList<>();
			for (Map<String, String> g : gs) l.add(groupJson(g));
			double[] a = averages(gs);
			return obj("code", 0, "status", 0, "message", "", "avgrate", Market.f2(a[0] * 100), "selrate", Market.f2(a[1] * 100), "sucrate",
					Market.f2(a[2] * 100), "jsonList", abs(r, l));
		});
		srv.route("/hmbln/servlet/PageGroupSubscribeServlet", r -> {
			User u = srv.user(r.p("phone"));
			return obj("code", 0, "message", "", "status", u != null && srv.subscriptions.contains(u.account + ":group:" + r.p("groupid")) ? "1" : "0");
		});
		srv.route("/hmbln/servlet/PageGroupPaySaveServlet", r -> subscribe(r, "group"));
		srv.route("/hmbln/servlet/PageGroupHoldExchangeServlet", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, String> g : groups(null, r.p("groupId"))) {
				double[] b = balances(g);
				int start = Market.DAYS - b.length, no = 1;
				for (String[] h : holds(g)) {
					Stk s = mk.by.get(h[0]);
					int d = Market.DAYS - 1 - Integer.parseInt(h[2]);
					double vol = Double.parseDouble(h[1]), price = s.bars[d][3];
					l.add(obj("businessDate", Integer.parseInt(mk.days[d]), "businessPrice", price, "businessTime", "14:50:00", "businessVol", vol, "businssTimes", 1,
							"entrustBs", "买入", "entrustNo", no, "entrustProp", "0", "entrustType", "0", "exchangeType", s.market == 1 ? 1 : 2, "newPosition",
							Market.r2(vol * price / b[d - start] * 100), "oldPosition", 0, "realStatus", "0", "reportNo", "" + no, "serialNo", "" + no++,
							"stockCode", s.digits(), "stockName", s.name));
				}
			}
			sortBy(l, "businessDate");
			return list(page(l, r.i("pageNo", 1), r.i("count", 20)));
		});
		srv.route("/hmbln/servlet/PageGroupHoldListServlet", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, String> g : groups(null, r.p("groupId"))) {
				double[] b = balances(g);
				for (String[] h : holds(g)) {
					Stk s = mk.by.get(h[0]);
					double vol = Double.parseDouble(h[1]), cost = s.bars[Market.DAYS - 1 - Integer.parseInt(h[2])][3];
					l.add(obj("block_name", s.sectors.isEmpty() ? "" : s.sectors.get(0).name, "current_vol", (int) vol, "exchange_type", s.market == 1 ? 1 : 2,
							"income_balance", Market.r2((s.now - cost) * vol), "keep_cost_price", cost, "last_price", s.now, "position",
							Math.round(vol * s.now / b[b.length - 1] * 10000) / 10000.0, "stock_code", s.digits(), "stock_name", s.name, "enable_vol", vol));
				}
			}
			return obj("status", 0, "code", 0, "message", "", "holders", l);
		});
		srv.route("/hmbln/servlet/PageGroupUserInfoServlet", r -> {
			List<Map<String, String>> gs = groups(null, r.p("groupId"));
			if (gs.isEmpty()) return fail("组合不存在");
			Map<String, String> g = gs.get(0);
			double[] b = balances(g);
			double cash = Double.parseDouble(g.get("initmoney"));
			for (String[] h : holds(g)) cash -= Double.parseDouble(h[1]) * mk.by.get(h[0]).bars[Market.DAYS - 1 - Integer.parseInt(h[2])][3];
			return obj("status", 0, "code", 0, "message", "", "subscribeNum", subs("group", g, g.get("groupId")), "records", obj("avail_balance", Market.r2(cash),
					"backtest_rate", rate(g), "create_date", Integer.parseInt(mk.days[Market.DAYS - b.length]), "group_id", g.get("groupId"), "group_name",
					g.get("strategyName"), "monthprofit_rate", monthRate(g), "success_rate", success(g), "total_balance", Market.r2(b[b.length - 1]),
					"total_profit", Market.r2(b[b.length - 1] - Double.parseDouble(g.get("initmoney"))), "total_profitrate", rate(g), "trade_count", holds(g).size()));
		});
		srv.route("/hmbln/servlet/PageGroupProfitRateServlet", r -> {
			List<Map<String, String>> gs = groups(null, r.p("groupId"));
			if (gs.isEmpty()) return fail("组合不存在");
			double[] b = balances(gs.get(0));
			double init = Double.parseDouble(gs.get(0).get("initmoney")), hi = -1e9, lo = 1e9;
			List<Object> l = new ArrayList<>();
			for (int i = 0; i < b.length; i++) {
				double v = Market.r2((b[i] / init - 1) * 100);
				hi = Math.max(hi, v);
				lo = Math.min(lo, v);
				l.add(obj("date", Integer.parseInt(mk.days[Market.DAYS - b.length + i]), "rate", v));
			}
			return obj("status", 0, "code", 0, "message", "", "highestrate", hi, "lowestrate", lo, "data", l);
		});
	}

	// ---- announcements, F10, pages, images -----------------------------------------------------

	private Stk stock6(String code) {
		if (code == null) return null;
		Stk s = mk.by.get("SZ" + code);
		return s != null && s.type == 1 ? s : mk.by.get("SH" + code);
	}

	private List<Object> notices(String code, String kind) {
		List<Object> l = new ArrayList<>();
		Stk s = stock6(code);
		for (Map<String, String> m : s == null ? new ArrayList<Map<String, String>>() : newest(kind, null, null)) {
			String day = mk.days[Math.max(0, Market.DAYS - 1 - n(m, "days"))], title = m.get("title").replace("{name}", s.name), id = s.digits() + "_" + m.get("n");
			l.add(kind.equals("notice") ? obj("type", n(m, "type"), "ggtime", day + "093000", "id", id, "newstype", n(m, "newstype"), "title", title)
					: obj("title", title, "id", id, "reporttime", day + "093000", "ybType", m.get("ybType"), "jgjc", m.get("jgjc")));
		}
		return l;
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
	}

	Object file(Req r) throws IOException {
		String[] p = r.path.substring(1).split("/");
		String last = p[p.length - 1], id = last.replaceAll("\\.[a-z]+$", "");
		if (p[0].equals("img") && p.length == 3 && p[1].equals("up")) return srv.images.get(last);
		if (p[0].equals("img")) return png(last.startsWith("splash") ? 360 : last.startsWith("banner") ? 640 : 96,
				last.startsWith("splash") ? 640 : last.startsWith("banner") ? 260 : 96, colour(last));
		if (p[0].equals("web") && p.length == 3) {
			List<Map<String, String>> rows = srv.rows(p[1]);
			for (Map<String, String> m : rows)
				if (m.values().iterator().next().equals(id)) {
					String title = m.containsKey("title") ? m.get("title") : m.get("name");
					for (String k : new String[] { "body", "txtViewPoint", "txtStrategPoint", "dfContent" }) if (m.containsKey(k)) return html(title, m.get(k));
					return html(title, title);
				}
		}
		if (p[0].equals("wwwapp")) {
			String code = id.split("_")[0];
			for (Object o : notices(code, p[1].equals("yanbao") ? "report" : "notice")) {
				Map<?, ?> m = (Map<?, ?>) o;
				if (id.equals(m.get("id"))) return html((String) m.get("title"), m.get("title") + "。" + stock6(code).name + "（" + code + "）公告正文。");
			}
		}
		if (p[0].equals("dst") && p.length == 3) {
			Stk s = stock6(p[1]);
			if (s == null) return null;
			if (last.equals(p[1] + ".json")) {
				List<Object> l = new ArrayList<>();
				for (Map<String, String> m : srv.rows("f10")) l.add(obj("title", m.get("title"), "url", m.get("file")));
				return obj("list", l);
			}
			Map<String, String> f = srv.row("f10", "file", last);
			if (f == null) return null;
			StringBuilder sec = new StringBuilder();
			for (Stk g : s.sectors) sec.append(sec.length() == 0 ? "" : "、").append(g.name);
			String body = last.startsWith("gsgk") ? s.name + "（" + s.code + "），所属板块：" + sec : last.startsWith("cwfx") ? "市盈率 " + Market.f2(s.pe)
					+ "，每股收益 " + Market.f2(s.now / s.pe) + " 元，总市值 " + Market.f2(s.total * s.now / 10000) + " 亿元" : "总股本 " + Market.f2(s.total)
					+ " 万股，流通股本 " + Market.f2(s.fl) + " 万股";
			return html(s.name + " " + f.get("title"), body);
		}
		return null;
	}

	/** Images named in the data are placeholders: one solid colour a name. */
	static int colour(String name) {
		int[] c = { 0xd9534f, 0x5bc0de, 0x5cb85c, 0xf0ad4e, 0x337ab7, 0x9b59b6 };
		return c[Math.abs(name.hashCode() % c.length)];
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
		}
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
