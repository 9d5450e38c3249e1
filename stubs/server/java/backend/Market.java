/*
 * Builds a day of simulated quotes from the stock, index and sector rows that BackendServer
 * supplies, and serves them over the text and object paths that routes registers. Each stock draws
 * from a Random seeded by its code's hash: 240 minute prices and volumes held between its ±10 %
 * limits, then 249 earlier daily bars walked backwards from the previous close, with an optional
 * dividend step. Indices and sectors take the mean of their members' price ratios and the sum of
 * their volumes, so the constructor has to link members only after every stock exists, and
 * generate groups only after that. Listings gather each stock day whose change reaches 7 % either
 * way. flow and seats reseed from the code and the day, so a repeated request gives the same money
 * flows and dragon-tiger seats.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Stand-in for the market-data servers (part of the backend replacement, not of the app): the
 * stocks, indices and sectors of the data file, with one trading day of minutes and a year of daily
 * bars generated deterministically from their prices. Answers the quote, sort, money-flow,
 * screening and dragon-tiger paths from them.
 */
public final class Market {
	static final int DAYS = 250;
	static final String CRLF = "\r\n";

	public static final class Stk {
		public String code, name, py;
		public int market, type, domain; // type: 0 index, 1 stock, 2 sector
		public double pre, now, open, high, low, vol, amt, fl, total, pe, div;
		int divAgo = -1, up, down, flat;
		boolean touch;
		String[] prefixes = new String[0];
		final double[] mp = new double[240], mv = new double[240], ma = new double[240];
		final double[][] bars = new double[DAYS][]; // open, high, low, close, volume, amount, preClose
		final List<Stk> members = new ArrayList<>(), sectors = new ArrayList<>();

		String digits() { return code.substring(2); }
		double limitUp() { return r2(pre * 1.1); }
		double limitDown() { return r2(pre * 0.9); }
		double pct() { return pre == 0 ? 0 : (now - pre) / pre * 100; }
		double pct(int d) { return (bars[d][3] / bars[d][6] - 1) * 100; }
	}

	final List<Stk> all = new ArrayList<>();
	public final Map<String, Stk> by = new HashMap<>();
	/** Trading days, yyyyMMdd, oldest first; the last is the day the quotes show. */
	public final String[] days = new String[DAYS];
	final List<Map<String, String>> depts, formulas;
	final List<int[]> listings = new ArrayList<>(); // stock index in all, day

	Market(BackendServer srv) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		for (int d = DAYS - 1; d >= 0; d--) {
			while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				c.add(Calendar.DATE, -1);
			days[d] = f.format(c.getTime());
			c.add(Calendar.DATE, -1);
		}
		depts = srv.rows("dept");
		formulas = srv.rows("formula");
		for (String kind : new String[] { "stock", "index", "sector" })
			for (Map<String, String> m : srv.rows(kind)) {
				Stk s = new Stk();
				s.code = m.get("code");
				s.name = m.get("name");
				s.py = m.get("py");
				s.market = s.code.startsWith("SH") ? 1 : 0;
				s.type = kind.equals("stock") ? 1 : kind.equals("index") ? 0 : 2;
				s.pre = d(m.get("pre"));
				s.fl = d(m.get("float"));
				s.total = d(m.get("total"));
				s.pe = d(m.get("pe"));
				s.domain = (int) d(m.get("domain"));
				s.touch = "1".equals(m.get("touch"));
				if (m.containsKey("members")) s.prefixes = m.get("members").split("\\*");
				if (m.containsKey("div")) {
					String[] v = m.get("div").split("@");
					s.div = d(v[0]);
					s.divAgo = Integer.parseInt(v[1]);
				}
				all.add(s);
				by.put(s.code, s);
				if (s.type == 1) genStock(s, d(m.get("pct")));
			}
		for (Stk s : stocks())
			for (Map<String, String> m : srv.rows("stock"))
				if (m.get("code").equals(s.code) && m.get("sec") != null)
					for (String code : m.get("sec").split("\\*")) {
						Stk g = by.get(code);
						if (g != null) { g.members.add(s); s.sectors.add(g); }
					}
		for (Stk g : all)
			if (g.type == 0) for (Stk s : stocks()) for (String p : g.prefixes) if (s.code.startsWith(p)) { g.members.add(s); break; }
		for (Stk g : all) if (g.type != 1) genGroup(g);
		for (int i = 0; i < all.size(); i++)
			if (all.get(i).type == 1) for (int d = 1; d < DAYS; d++) if (Math.abs(all.get(i).pct(d)) >= 7) listings.add(new int[] { i, d });
	}

	List<Stk> stocks() {
		List<Stk> l = new ArrayList<>();
		for (Stk s : all) if (s.type == 1) l.add(s);
		return l;
	}

	private void genStock(Stk s, double pct) {
		Random r = new Random(s.code.hashCode());
		double up = s.limitUp(), dn = s.limitDown();
		s.now = clamp(r2(s.pre * (1 + pct / 100)), dn, up);
		s.open = clamp(r2(s.pre * (1 + pct / 300 + r.nextGaussian() * 0.004)), dn, up);
		double[] w = new double[240];
		double x = 0, sig = s.pre * 0.0025, dayVol = s.fl * 10000 * (0.004 + 0.02 * r.nextDouble());
		for (int i = 0; i < 240; i++) w[i] = x += r.nextGaussian();
		for (int i = 0; i < 240; i++) {
			double t = i / 239.0, v = dayVol * (1 + Math.abs(pct) / 10), p = s.open + (s.now - s.open) * t + sig * (w[i] - t * w[239]);
			s.mp[i] = s.touch && i >= 100 && i < 130 ? up : clamp(r2(p), dn, up);
			s.mv[i] = Math.max(100, Math.round(v / 240 * (0.5 + r.nextDouble()) / 100) * 100);
		}
		s.mp[239] = s.now;
		double c = s.pre;
		for (int d = DAYS - 2; d >= 0; d--) {
			double ret = r.nextDouble() < 0.04 ? (r.nextBoolean() ? 1 : -1) * (0.07 + 0.03 * r.nextDouble()) : r.nextGaussian() * 0.018;
			ret = clamp(ret, -0.1, 0.1);
			double pre = c / (1 + ret), o = pre * (1 + r.nextGaussian() * 0.006);
			double h = Math.max(o, c) * (1 + Math.abs(r.nextGaussian()) * 0.006), l = Math.min(o, c) * (1 - Math.abs(r.nextGaussian()) * 0.006);
			double v = Math.round(dayVol * (0.6 + 0.8 * r.nextDouble()) * (1 + Math.abs(ret) * 10) / 100) * 100;
			s.bars[d] = new double[] { r2(o), r2(h), r2(l), r2(c), v, Math.round(v * (o + c) / 2), r2(pre) };
			c = pre + (DAYS - 1 - d == s.divAgo ? s.div : 0);
		}
		finish(s);
	}

	/** An index or sector moves with the average of its members, and trades their sum. */
	private void genGroup(Stk g) {
		int n = g.members.size();
		for (Stk m : g.members) {
			if (m.now > m.pre) g.up++;
			else if (m.now < m.pre) g.down++;
			else g.flat++;
		}
		for (int i = 0; i < 240; i++) {
			double sum = 0;
			for (Stk m : g.members) {
				sum += m.mp[i] / m.pre;
				g.mv[i] += m.mv[i];
			}
			g.mp[i] = r2(n == 0 ? g.pre : g.pre * sum / n);
		}
		double o = 0;
		for (Stk m : g.members) o += m.open / m.pre;
		g.open = r2(n == 0 ? g.pre : g.pre * o / n);
		g.now = g.mp[239];
		for (int d = 0; d < DAYS - 1; d++) {
			double[] b = new double[7];
			for (Stk m : g.members)
				for (int k = 0; k < 7; k++) b[k] += k == 4 || k == 5 ? m.bars[d][k] : m.bars[d][k] / m.pre / n;
			for (int k = 0; k < 7; k++) if (k != 4 && k != 5) b[k] = r2(n == 0 ? g.pre : b[k] * g.pre);
			g.bars[d] = b;
		}
		finish(g);
	}

	private void finish(Stk s) {
		s.high = s.low = s.open;
		for (int i = 0; i < 240; i++) {
			s.high = Math.max(s.high, s.mp[i]);
			s.low = Math.min(s.low, s.mp[i]);
			s.vol += s.mv[i];
			s.ma[i] = s.type == 1 ? Math.round(s.mv[i] * s.mp[i]) : 0;
		}
		if (s.type != 1) for (Stk m : s.members) for (int i = 0; i < 240; i++) s.ma[i] += m.ma[i];
		for (double a : s.ma) s.amt += a;
		s.bars[DAYS - 1] = new double[] { s.open, s.high, s.low, s.now, s.vol, s.amt, s.pre };
	}

	// ---- values --------------------------------------------------------------------------------

	/** Main and retail buy, sell and net of day d, in yuan. */
	double[] flow(Stk s, int d) {
		double[] f = new double[6];
		if (s.type != 1) {
			for (Stk m : s.members) { double[] g = flow(m, d); for (int k = 0; k < 6; k++) f[k] += g[k]; }
			return f;
		}
		double[] b = s.bars[d];
		Random r = new Random(s.code.hashCode() * 31L + d);
		double a = b[5], buy = a * clamp(0.5 + (b[3] / b[6] - 1) * 3 + r.nextGaussian() * 0.03, 0.15, 0.85), sell = a - buy;
		double main = 0.35 + 0.2 * r.nextDouble();
		f[0] = buy * main; f[1] = sell * main; f[2] = f[0] - f[1];
		f[3] = buy - f[0]; f[4] = sell - f[1]; f[5] = f[3] - f[4];
		return f;
	}

	double volRatio(Stk s) {
		double v = 0;
		for (int d = DAYS - 6; d < DAYS - 1; d++) v += s.bars[d][4];
		return v == 0 ? 0 : s.vol / (v / 5);
	}

	double turnover(Stk s) {
		double fl = s.fl;
		if (s.type != 1) { fl = 0; for (Stk m : s.members) fl += m.fl; }
		return fl == 0 ? 0 : s.vol / (fl * 10000) * 100;
	}

	/** A value by column id (0 code, 1 name, 2 preClose, 3 open, 4 high, 5 low, 6 price, 9 volume, 10 amount, 12 change, 14 change %, 36 turnover %, 145 volume ratio, 146/205 main net inflow, 157/158/159 rising/flat/falling members). */
	Object val(Stk s, int id) {
		switch (id) {
		case 0: return s.code;
		case 1: return s.name;
		case 2: return s.pre;
		case 3: return s.open;
		case 4: return s.high;
		case 5: return s.low;
		case 6: return s.now;
		case 9: return s.vol;
		case 10: return s.amt;
		case 12: return s.now - s.pre;
		case 14: return s.pct();
		case 36: return turnover(s);
		case 145: return volRatio(s);
		case 146: case 205: return flow(s, DAYS - 1)[2];
		case 157: return (double) s.up;
		case 158: return (double) s.flat;
		case 159: return (double) s.down;
		default: return 0.0;
		}
	}

	String col(Stk s, int id) {
		Object v = val(s, id);
		if (v instanceof String) return (String) v;
		return id == 9 || id == 10 || id >= 157 && id <= 159 ? String.valueOf(Math.round((Double) v)) : f2((Double) v);
	}

	/** Sorts by column id: sorttype 1 descending, 2 ascending, anything else keeps the order. */
	void sort(List<Stk> l, final int id, int sorttype) {
		if (sorttype != 1 && sorttype != 2) return;
		final int dir = sorttype == 1 ? -1 : 1;
		Collections.sort(l, new Comparator<Stk>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(Stk a, Stk b) { return dir * ((Comparable) val(a, id)).compareTo(val(b, id)); }
		});
	}

	Stk leader(Stk s) {
		Stk best = s;
		for (Stk m : s.members) if (best == s || m.pct() > best.pct()) best = m;
		return best;
	}

	String rows(String head, BackendServer.Req r, List<Stk> l) {
		int[] ids = ids(r.p("sortid", "1*0*6*2")), sub = ids(r.p("subsortid", ""));
		sort(l, r.i("coltype", 14), r.i("sorttype", 0));
		int start = Math.max(0, r.i("start", 0)), num = r.i("num", l.size());
		List<Stk> page = BackendServer.slice(l, start, num);
		StringBuilder b = new StringBuilder(head + ",total=" + l.size() + ",synid=" + r.p("synid", "0"));
		for (Stk s : page) {
			b.append(CRLF);
			Stk lead = leader(s);
			for (int i = 0; i < ids.length + sub.length; i++)
				b.append(i == 0 ? "" : ",").append(i < ids.length ? col(s, ids[i]) : col(lead, sub[i - ids.length]));
		}
		return b.toString();
	}

	static int[] ids(String s) {
		if (s.isEmpty()) return new int[0];
		String[] p = s.split("\\*");
		int[] ids = new int[p.length];
		for (int i = 0; i < p.length; i++) ids[i] = Integer.parseInt(p[i].trim());
		return ids;
	}

	List<Stk> symbols(BackendServer.Req r) {
		List<Stk> l = new ArrayList<>();
		for (String v : r.all("symbol"))
			for (String c : v.split("\\*")) { Stk s = by.get(c.trim().toUpperCase()); if (s != null) l.add(s); }
		return l;
	}

	Stk one(BackendServer.Req r) {
		List<Stk> l = symbols(r);
		return l.isEmpty() ? null : l.get(0);
	}

	// ---- paths ---------------------------------------------------------------------------------

	void routes(BackendServer srv) {
		srv.route("/FreeHQWebServer/codelist", r -> {
			int m = "SH".equalsIgnoreCase(r.p("symbol")) ? 1 : 0;
			StringBuilder b = new StringBuilder("CODELIST," + (m == 0 ? "SZ" : "SH") + CRLF + "market,code,fullcode,name,type");
			for (Stk s : all)
				if (s.market == m) b.append(CRLF).append(m).append(',').append(s.code).append(',').append(s.code).append(',').append(s.name).append(',').append(s.type);
			return b.toString();
		});
		srv.route("/freehqwebserver/hostmore", r -> {
			String d = days[DAYS - 1];
			return BackendServer.obj("infdate", srv.listDate, "infhms", srv.listTime, "date", BackendServer.obj("da_year",
					Integer.parseInt(d.substring(0, 4)), "da_mon", Integer.parseInt(d.substring(4, 6)), "da_day", Integer.parseInt(d.substring(6))));
		});
		srv.route("/freehqwebserver/serverdate", r -> BackendServer.obj("synid", r.i("synid", 123) + (srv.outOfStep.contains(r.host) ? 1 : 0), "date",
				BackendServer.fmt("yyyyMMdd", System.currentTimeMillis()), "time", BackendServer.fmt("HHmmss", System.currentTimeMillis())));
		srv.route("/FreeHQWebServer/report", r -> {
			List<Stk> l = symbols(r);
			StringBuilder b = new StringBuilder("REPORT,synid=" + r.p("synid", "0") + CRLF + l.size());
			for (Stk s : l) {
				boolean st = s.type == 1;
				int inner = 0, outer = 0;
				for (int i = 0; i < 240; i++) if (i > 0 && s.mp[i] < s.mp[i - 1]) inner += s.mv[i] / 100; else outer += s.mv[i] / 100;
				b.append(CRLF).append(s.code).append(",UP=").append(st ? f2(s.limitUp()) : "" + s.up).append(",DOWN=")
						.append(st ? f2(s.limitDown()) : "" + s.down).append(",LEVEL=").append(st ? "" + s.type : "" + s.flat).append(CRLF);
				double flv = s.fl;
				if (!st) for (Stk m : s.members) flv += m.fl * m.now;
				b.append(join(f2(s.pre), "" + (long) s.vol, "" + (long) s.amt, f2(s.low), f2(s.open), f2(s.high),
						f2(st ? s.amt / s.vol : s.now), f2(s.now), f2(s.pe), f2(s.now - s.pre), f2(s.pct()), f2(turnover(s)),
						f2((s.high - s.low) / s.pre * 100), "15:00:00", "" + inner, "" + outer, f2(volRatio(s)), f2(st ? s.fl * 10000 : 0),
						f2(st ? s.fl * s.now : flv), f2(st ? s.total : flv)));
			}
			return b.toString();
		});
		srv.route("/FreeSortWebServer/selfsorthq", r -> rows("SELFSORT", r, symbols(r)));
		srv.route("/freesortwebserver/domainsorthq", r -> {
			Stk sym = by.get(r.p("symbol", "").toUpperCase());
			int dom = r.i("setdomain", 6);
			List<Stk> l = new ArrayList<>();
			if (sym != null) l.addAll(sym.type == 1 ? Collections.singletonList(sym) : sym.members);
			else if (dom == 6) l.addAll(stocks());
			else for (Stk s : all) if (s.type == 2 && (dom == 30 || s.domain == dom || s.domain * 100 - 3000 == dom)) l.add(s);
			return rows("DOMAINSORT", r, l);
		});
		srv.route("/freesortwebserver/relateblock", r -> {
			Stk s = one(r);
			return rows("RELATE", r, s == null ? new ArrayList<Stk>() : new ArrayList<>(s.sectors));
		});
		srv.route("/FreeHQWebServer/ZhangfuResource", r -> rankRows(r, 1));
		srv.route("/FreeHQWebServer/DiefuResource", r -> rankRows(r, 2));
		srv.route("/FreeHQWebServer/MinuteResource", r -> {
			Stk s = one(r);
			if (s == null) return "MINUTE" + CRLF + "0";
			StringBuilder b = new StringBuilder("MINUTE," + s.code + CRLF + "code,name,preclose" + CRLF + s.code + "," + s.name + "," + f2(s.pre) + CRLF + 240);
			double v = 0, a = 0;
			for (int i = 0; i < 240; i++) {
				v += s.mv[i];
				a += s.mp[i] * s.mv[i];
				b.append(CRLF).append(join(hhmm(i), f2(s.mp[i]), f2(a / v), "" + (long) s.mv[i], "" + (long) s.ma[i]));
			}
			return b.toString();
		});
		srv.route("/FreeHQWebServer/KLineResource", r -> {
			Stk s = one(r);
			if (s == null) return "KLINE" + CRLF + "0" + CRLF + "-" + CRLF + "0";
			String period = r.p("period", "100");
			List<String[]> bars = kline(s, period, r.i("ex", 0));
			int num = r.i("num", 100), start = Math.max(0, r.i("start", 0)), to = Math.max(0, bars.size() - start);
			List<String[]> page = bars.subList(Math.max(0, to - num), to);
			StringBuilder b = new StringBuilder("KLINE,synid=" + r.p("synid", "0") + CRLF + "code,name,period,count" + CRLF + join(s.code, s.name, period, "" + page.size()) + CRLF + "date,time,open,high,low,close,volume,amount,preclose");
			for (String[] bar : page) b.append(CRLF).append(join(bar));
			return b.toString();
		});
		srv.route("/FreeHQWebServer/ExtReportResource", r -> {
			Stk s = one(r);
			StringBuilder b = new StringBuilder("EXTREPORT,synid=" + r.p("synid", "0") + CRLF + (s == null ? "-" : s.code) + CRLF + "price,volume");
			if (s == null) return b.toString();
			Random rnd = new Random(s.code.hashCode() + 7);
			double tick = 0.01;
			for (int k = 0; k < 10; k++) {
				double p = k < 5 ? s.now - tick * k : s.now + tick * (k - 4);
				boolean none = s.type != 1 || (k < 5 ? p < s.limitDown() : p > s.limitUp());
				b.append(CRLF).append(none ? "0.00,0" : f2(p) + "," + (1 + rnd.nextInt(2000)));
			}
			return b.append(CRLF).append(join(s.code, f2(s.pre), f2(s.type == 1 ? s.limitUp() : 0), f2(s.type == 1 ? s.limitDown() : 0))).toString();
		});
		srv.route("/freehqwebserver/currenttick", r -> {
			Stk s = one(r);
			List<Object> l = new ArrayList<>();
			for (int i = 239; s != null && i >= 0; i--)
				l.add(BackendServer.obj("now", s.mp[i], "flag", i > 0 && s.mp[i] < s.mp[i - 1] ? 1 : 0, "minute", minute(i), "nowvol", (long) s.mv[i] / 100));
			return BackendServer.obj("data", BackendServer.slice(l, r.i("start", 0), r.i("num", 100)));
		});
		srv.route("/freehqwebserver/fjtable", r -> {
			Stk s = one(r);
			TreeMap<Double, double[]> t = new TreeMap<>(Collections.reverseOrder());
			for (int i = 0; s != null && i < 240; i++) {
				double[] v = t.get(s.mp[i]);
				if (v == null) t.put(s.mp[i], v = new double[2]);
				v[i > 0 && s.mp[i] < s.mp[i - 1] ? 1 : 0] += s.mv[i] / 100;
			}
			List<String> l = new ArrayList<>();
			for (Map.Entry<Double, double[]> e : t.entrySet())
				l.add(join(f2(e.getKey()), "" + (long) (e.getValue()[0] + e.getValue()[1]), "" + (long) e.getValue()[0], "" + (long) e.getValue()[1]));
			StringBuilder b = new StringBuilder("FJTABLE,synid=" + r.p("synid", "0") + CRLF + "price,volume,buy,sell");
			for (String line : BackendServer.slice(l, r.i("start", 0), r.i("num", 100))) b.append(CRLF).append(line);
			return b.toString();
		});
		srv.route("/freezjwebserver/curmoneydat", this::money);
		srv.route("/freezjwebserver/hismoneydat", this::money);
		srv.route("/freehqwebserver/zdfdata", this::zdf);
		srv.route("/freecomselwebserver/cloudcalcsort", r -> {
			List<Object> day = new ArrayList<>(), info = new ArrayList<>();
			for (Map<String, String> f : formulas)
				if ("1".equals(f.get("pool")))
					info.add(BackendServer.obj("gsName", f.get("gsName"), "count", pick(f, null, DAYS - 1).size(), "isLast", "true".equals(f.get("last"))));
			// the pool of a day: the stocks any pool formula picks on it
			for (int d = DAYS - 1; d >= DAYS - 5; d--) {
				List<Stk> pool = new ArrayList<>();
				for (Map<String, String> f : formulas)
					if ("1".equals(f.get("pool"))) for (Stk s : pick(f, null, d)) if (!pool.contains(s)) pool.add(s);
				day.add(dayGroup(pool, d, "date"));
			}
			return BackendServer.obj("day", day, "gsinfo", info);
		});
		srv.route("/freedoopwebserver/getselect", r -> {
			Map<String, String> one = formula(r.p("gsone")), other = formula(r.p("gsother"));
			if (r.p("gsone") == null) {
				List<Object> gs = new ArrayList<>();
				for (Map<String, String> f : formulas)
					gs.add(BackendServer.obj("fee", "true".equals(f.get("fee")), "gsIdx", Integer.parseInt(f.get("gsIdx")), "gsName", f.get("gsName"), "number", pick(f, null, DAYS - 1).size(), "info", f.get("info")));
				return BackendServer.obj("GS", gs);
			}
			if (one == null) return BackendServer.obj("count", 0, "date", days[DAYS - 1]);
			if (r.p("today") == null) return dayGroup(pick(one, other, DAYS - 1), DAYS - 1, "date");
			List<Object> l = new ArrayList<>();
			for (int d = DAYS - 1; d >= DAYS - 5; d--) l.add(dayGroup(pick(one, other, d), d, "day"));
			return BackendServer.obj("result", l);
		});
		lhb(srv);
	}

	private String rankRows(BackendServer.Req r, int sorttype) {
		List<Stk> l = stocks();
		sort(l, 14, sorttype);
		StringBuilder b = new StringBuilder("RANK,synid=" + r.p("synid", "0"));
		for (Stk s : BackendServer.slice(l, r.i("start", 0), r.i("num", 10))) b.append(CRLF).append(join(s.code, s.name, f2(s.now), f2(s.pre), f2(s.pct())));
		return b.toString();
	}

	private Object money(BackendServer.Req r) {
		Stk s = one(r);
		StringBuilder b = new StringBuilder("MONEY,synid=" + r.p("synid", "0") + CRLF + (s == null ? "-" : s.code) + CRLF + "mainbuy,mainsell,mainnet,retailbuy,retailsell,retailnet,date");
		int start = Math.max(0, r.i("start", 0)), num = Math.min(DAYS, r.i("num", 1));
		for (int d = Math.max(0, DAYS - start - num); s != null && d < DAYS - start; d++) {
			double[] f = flow(s, d);
			b.append(CRLF).append(join(f2(f[0]), f2(f[1]), f2(f[2]), f2(f[3]), f2(f[4]), f2(f[5]), days[d]));
		}
		return b.toString();
	}

	List<String[]> kline(Stk s, String period, int ex) {
		List<String[]> l = new ArrayList<>();
		int p = Integer.parseInt(period);
		if (p < 100) {
			double prev = s.pre;
			for (int i = 0; i < 240; i += p) {
				double o = i == 0 ? s.open : s.mp[i - 1], h = o, lo = o, v = 0, a = 0;
				int e = Math.min(240, i + p);
				for (int k = i; k < e; k++) { h = Math.max(h, s.mp[k]); lo = Math.min(lo, s.mp[k]); v += s.mv[k]; a += s.ma[k]; }
				l.add(new String[] { days[DAYS - 1], hhmm(e - 1), f2(o), f2(h), f2(lo), f2(s.mp[e - 1]), "" + (long) v, "" + (long) a, f2(prev) });
				prev = s.mp[e - 1];
			}
			return l;
		}
		int exIdx = s.divAgo < 0 ? -1 : DAYS - 1 - s.divAgo;
		double factor = exIdx < 0 ? 1 : s.bars[exIdx][6] / (s.bars[exIdx][6] + s.div);
		String key = null;
		double[] cur = null;
		for (int d = 0; d < DAYS; d++) {
			double adj = ex == 1 && d < exIdx ? factor : ex == 2 && exIdx >= 0 && d >= exIdx ? 1 / factor : 1;
			double[] b = s.bars[d];
			String k = p == 100 ? days[d] : p == 200 ? week(days[d]) : days[d].substring(0, 6);
			if (!k.equals(key)) {
				if (cur != null) l.add(bar(days[d - 1], cur));
				key = k;
				cur = new double[] { b[0] * adj, b[1] * adj, b[2] * adj, b[3] * adj, 0, 0, b[6] * adj };
			}
			cur[1] = Math.max(cur[1], b[1] * adj);
			cur[2] = Math.min(cur[2], b[2] * adj);
			cur[3] = b[3] * adj;
			cur[4] += b[4];
			cur[5] += b[5];
		}
		l.add(bar(days[DAYS - 1], cur));
		return l;
	}

	private static String[] bar(String day, double[] c) {
		return new String[] { day, "0", f2(c[0]), f2(c[1]), f2(c[2]), f2(c[3]), "" + (long) c[4], "" + (long) c[5], f2(c[6]) };
	}

	private static String week(String day) {
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1, Integer.parseInt(day.substring(6)));
		c.add(Calendar.DATE, Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK));
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	// ---- research (zdfdata) --------------------------------------------------------------------

	private int contLimit(Stk s, int d) {
		int n = 0;
		while (d - n >= 0 && s.pct(d - n) >= 9.9) n++;
		return n;
	}

	private double change(Stk s, int d, int n) {
		return (s.bars[d][3] / s.bars[d - n + 1][6] - 1) * 100;
	}

	/** HHmmss without a leading zero of the first minute at a price limit, else the end of the call auction. */
	private String limitTime(Stk s) {
		for (int i = 0; i < 240; i++) if (s.mp[i] >= s.limitUp() || s.mp[i] <= s.limitDown()) return "" + Integer.parseInt(hhmm(i) + "00");
		return "92500";
	}

	/** The call auction's view: 1 bullish (opened 1 % up or more), 2 bearish (1 % down or more), 3 mixed. */
	private int auction(Stk s) {
		double o = (s.open / s.pre - 1) * 100;
		return o >= 1 ? 1 : o <= -1 ? 2 : 3;
	}


	/** The strong-stock class of day d: 0 gathering (up below 5 % after a rising 3 days), 1 breaking out (5 % up to the limit), 2 sealed at the limit, else -1. */
	private int strong(Stk s, int d) {
		double p = s.pct(d);
		return p >= 9.9 ? 2 : p >= 5 ? 1 : p > 0 && change(s, d, 3) > 0 ? 0 : -1;
	}

	private boolean zdfType(Stk s, int type) {
		double p = s.pct(), o = (s.open / s.pre - 1) * 100;
		switch (type) {
		case 0: return s.now >= s.limitUp();
		case 1: return s.high >= s.limitUp() && s.now < s.limitUp();
		case 2: return s.now <= s.limitDown();
		case 3: return s.low <= s.limitDown() && s.now > s.limitDown();
		case 5: case 6: case 7: return strong(s, DAYS - 1) == type - 5;
		case 8: {
			double h = 0;
			for (int d = DAYS - 61; d < DAYS - 1; d++) h = Math.max(h, s.bars[d][1]);
			return s.high >= h;
		}
		case 9: return o > 0;
		case 10: return o < 0;
		case 11: case 12: case 13: return auction(s) == type - 10;
		case 14: return change(s, DAYS - 1, 5) <= -5;
		case 15: return s.now < 5;
		default: return false;
		}
	}

	/** coltype is the research screens' header index: 0 name, 1 change %, 2 price. */
	private Object zdf(BackendServer.Req r) {
		int type = r.i("type", 0);
		List<Stk> l = new ArrayList<>();
		for (Stk s : stocks()) if (zdfType(s, type)) l.add(s);
		int col = r.i("coltype", 1);
		sort(l, col == 0 ? 1 : col == 2 ? 6 : 14, r.i("sorttype", 1));
		List<Object> data = new ArrayList<>();
		for (Stk s : BackendServer.slice(l, r.i("start", 0), r.i("num", 30)))
			data.add(BackendServer.obj("continue_num", contLimit(s, DAYS - 1), "grosscapital", s.total * s.now / 10000, "jj_flag", auction(s),
					"name", s.name, "now", s.now, "cxzd", r2(change(s, DAYS - 1, 5)), "cxzf", r2((s.now / s.open - 1) * 100), "3zf", r2(change(s, DAYS - 1, 3)),
					"5zf", r2(change(s, DAYS - 1, 5)), "ssprice", s.bars[0][0], "setcode", s.market, "code", s.digits(), "time", limitTime(s), "zf", r2(s.pct())));
		int[] z = new int[11], dn = new int[11], t = new int[3], y = new int[3];
		for (Stk s : stocks()) {
			double p = s.pct();
			if (p == 0) z[0]++;
			else (p > 0 ? z : dn)[zdfType(s, 0) || zdfType(s, 2) ? 10 : Math.min(9, 1 + (int) Math.abs(p))]++;
			if (strong(s, DAYS - 1) >= 0) t[strong(s, DAYS - 1)]++;
			if (strong(s, DAYS - 2) >= 0) y[strong(s, DAYS - 2)]++;
		}
		List<Object> azd = new ArrayList<>(), ztjs = new ArrayList<>(), dtjs = new ArrayList<>();
		for (int i = 0; i < 240; i++) {
			double sum = 0;
			int up = 0, down = 0;
			for (Stk s : stocks()) {
				sum += (s.mp[i] / s.pre - 1) * 100;
				if (s.mp[i] >= s.limitUp()) up++;
				if (s.mp[i] <= s.limitDown()) down++;
			}
			azd.add(r2(sum / stocks().size()));
			ztjs.add(up);
			dtjs.add(down);
		}
		return BackendServer.obj("result", 0, "synid", r.i("synid", 0), "subindex", azd.size() - 1, "xs_t_num", t[0], "xs_y_num", y[0],
				"cg_t_num", t[1], "cg_y_num", y[1], "fb_t_num", t[2], "fb_y_num", y[2], "data", data, "znums", ints(z), "dnums", ints(dn),
				"azd", azd, "ztjs", ztjs, "dtjs", dtjs);
	}

	// ---- formulas (cloudcalcsort, getselect) ---------------------------------------------------

	private Map<String, String> formula(String idx) {
		for (Map<String, String> f : formulas) if (f.get("gsIdx").equals(idx)) return f;
		return null;
	}

	private boolean atom(Stk s, int d, String a) {
		double[] b = s.bars[d];
		double v = 0, c = 0, h = 0;
		for (int k = d - 5; k < d; k++) { v += s.bars[k][4]; c += s.bars[k][3]; }
		for (int k = d - 20; k < d; k++) h = Math.max(h, s.bars[k][3]);
		switch (a) {
		case "up": return b[3] > b[6];
		case "down": return b[3] < b[6];
		case "vol": return b[4] > 1.5 * v / 5;
		case "high20": return b[3] >= h;
		case "limit": return s.pct(d) >= 9.9;
		case "ma5": return b[3] > (c - s.bars[d - 5][3] + b[3]) / 5;
		case "gap": return b[2] > s.bars[d - 1][1];
		default: return false;
		}
	}

	private List<Stk> pick(Map<String, String> f, Map<String, String> g, int d) {
		List<Stk> l = new ArrayList<>();
		next: for (Stk s : stocks()) {
			for (Map<String, String> x : Arrays.asList(f, g))
				if (x != null) for (String a : x.get("rule").split("\\*")) if (!atom(s, d, a)) continue next;
			l.add(s);
		}
		return l;
	}

	private Map<String, Object> dayGroup(List<Stk> l, int d, String dateKey) {
		List<Object> res = new ArrayList<>();
		for (Stk s : l) res.add(BackendServer.obj("close", f2(s.bars[d][6]), "code", s.digits(), "now", f2(s.bars[d][3]), "setcode", s.market));
		return BackendServer.obj("count", l.size(), dateKey, days[d], "result", res);
	}

	// ---- dragon-tiger list (/data_lhb/servlet) --------------------------------------------------

	/** The seats of a listing: {dept index, buy, sell}, five buyers then five sellers, in yuan. */
	double[][] seats(Stk s, int d) {
		Random r = new Random(s.code.hashCode() * 131L + d);
		List<Integer> perm = new ArrayList<>();
		for (int i = 0; i < depts.size(); i++) perm.add(i);
		Collections.shuffle(perm, r);
		double[][] x = new double[10][];
		double a = s.bars[d][5];
		for (int k = 0; k < 10; k++) {
			double big = a * (0.06 - 0.008 * (k % 5)) * (0.7 + 0.6 * r.nextDouble()), small = a * 0.004 * r.nextDouble();
			int dept = perm.get((k < 5 ? k : k - 2) % perm.size());
			x[k] = k < 5 ? new double[] { dept, Math.round(big), Math.round(small) } : new double[] { dept, Math.round(small), Math.round(big) };
		}
		return x;
	}

	private double net(double[][] seats) {
		double n = 0;
		for (double[] x : seats) n += x[1] - x[2];
		return n;
	}

	private int window(int type) {
		return type == 1 ? 21 : type == 2 ? 63 : type == 3 ? 125 : DAYS;
	}

	private String ymd(int d) {
		return days[d].substring(0, 4) + "-" + days[d].substring(4, 6) + "-" + days[d].substring(6);
	}

	private int day(String ymd) {
		String v = ymd == null ? "" : ymd.replace("-", "");
		for (int d = 0; d < DAYS; d++) if (days[d].equals(v)) return d;
		return -1;
	}

	private Stk stock(String code) {
		if (code == null) return null;
		String c = code.trim().toUpperCase();
		Stk s = by.get(c);
		if (s == null) s = by.get("SZ" + c);
		if (s == null || s.type != 1) s = by.get("SH" + c);
		return s;
	}

	private String reason(Stk s, int d) {
		return s.pct(d) > 0 ? "日涨幅偏离值达到7%的证券" : "日跌幅偏离值达到7%的证券";
	}

	private double rise(Stk s, int d, int n) {
		return d + n >= DAYS ? 0 : (s.bars[d + n][3] / s.bars[d][3] - 1) * 100;
	}

	/** Share of the stock's earlier listings whose close rose n days later, in %. */
	private double prob(List<int[]> l, int n) {
		int c = 0, up = 0;
		for (int[] x : l) if (x[1] + n < DAYS) { c++; if (rise(all.get(x[0]), x[1], n) > 0) up++; }
		return c == 0 ? 0 : r2(100.0 * up / c);
	}

	private List<int[]> listingsOf(Stk s) {
		List<int[]> l = new ArrayList<>();
		for (int[] x : listings) if (all.get(x[0]) == s) l.add(x);
		return l;
	}

	private void lhb(BackendServer srv) {
		srv.route("/data_lhb/servlet/PageStockonListServlet", r -> {
			int d = day(r.p("date"));
			String set = r.p("setcode", "").toUpperCase();
			List<Object> l = new ArrayList<>();
			for (int[] x : listings) {
				Stk s = all.get(x[0]);
				if (x[1] != d || !s.code.startsWith(set)) continue;
				double[] b = s.bars[d];
				l.add(BackendServer.obj("stockId", x[0], "stock_code", s.digits(), "stock_name", s.name, "setcode", s.code.substring(0, 2), "close", f2(b[3]),
						"ch", f2(s.pct(d)), "amount", "" + (long) b[5], "volume", "" + (long) b[4], "amount_buy_net", "" + (long) net(seats(s, d)),
						"reason", reason(s, d), "ondate", ymd(d), "type", s.pct(d) > 0 ? "1" : "2", "probability_rise_3day", f2(prob(listingsOf(s), 3))));
			}
			return BackendServer.list(BackendServer.page(l, r.i("pageNo", 1), r.i("count", 30)));
		});
		srv.route("/data_lhb/servlet/PageStockonRankServlet", r -> {
			int from = DAYS - window(r.i("type", 1));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Stk s : stocks()) {
				int times = 0, last = 0;
				double net = 0;
				for (int[] x : listingsOf(s)) if (x[1] >= from) { times++; net += net(seats(s, x[1])); last = x[1]; }
				if (times > 0)
					l.add(BackendServer.obj("stock_code", s.digits(), "stock_name", s.name, "setcode", s.code.substring(0, 2), "times", "" + times, "amount_net_buy",
							"" + (long) net, "amount_buy_net", "" + (long) net, "reason", reason(s, last), "close", f2(s.now), "cp", f2((s.now / s.bars[from][6] - 1) * 100)));
			}
			BackendServer.sortBy(l, "times");
			return BackendServer.list(BackendServer.page(l, r.i("pageNo", 1), r.i("count", 30)));
		});
		srv.route("/data_lhb/servlet/PageDeptonRankServlet", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (int i = 0; i < depts.size(); i++) {
				double[] v = deptStats(i, r.i("type", 1), null);
				if (v[0] > 0)
					l.add(BackendServer.obj("company_id", depts.get(i).get("company_id"), "company_name", depts.get(i).get("company_name"), "times_buy", "" + (int) v[0],
							"times", "" + (int) v[0], "amount_net_buy", "" + (long) v[1], "amount", "" + (long) v[2]));
			}
			BackendServer.sortBy(l, "times");
			return BackendServer.list(BackendServer.page(l, r.i("pageNo", 1), r.i("count", 30)));
		});
		srv.route("/data_lhb/servlet/PageDeptCompanyDataServlet", r -> {
			int i = dept(r.p("companyid"));
			List<double[]> buys = new ArrayList<>();
			double[] v = i < 0 ? new double[3] : deptStats(i, r.i("type", 1), buys);
			Map<String, Object> m = BackendServer.obj("code", i < 0 ? 1 : 0, "status", i < 0 ? 1 : 0, "message", i < 0 ? "营业部不存在" : "", "times_buy", "" + (int) v[0]);
			for (int n : new int[] { 1, 3, 5, 10 }) {
				double sum = 0;
				int c = 0, up = 0;
				for (double[] b : buys) if (b[1] + n < DAYS) { double x = rise(all.get((int) b[0]), (int) b[1], n); sum += x; c++; if (x > 0) up++; }
				m.put("changepercent_" + n + "day_avg", f2(c == 0 ? 0 : sum / c));
				m.put("probability_rise_" + n + "day", f2(c == 0 ? 0 : 100.0 * up / c));
			}
			return m;
		});
		srv.route("/data_lhb/servlet/PageDeptCompanyThemesServlet", r -> {
			int i = dept(r.p("companyid"));
			List<double[]> buys = new ArrayList<>();
			if (i >= 0) deptStats(i, r.i("type", 1), buys);
			Map<Stk, double[]> per = new LinkedHashMap<>();
			Map<Integer, List<String>> with = new TreeMap<>(), against = new TreeMap<>();
			for (double[] b : buys) {
				Stk s = all.get((int) b[0]);
				double[] v = per.get(s);
				if (v == null) per.put(s, v = new double[3]);
				v[0] += s.bars[(int) b[1]][5]; v[1] += b[2]; v[2] += b[2] - b[3];
				double[][] seats = seats(s, (int) b[1]);
				for (int k = 0; k < 10; k++) {
					int o = (int) seats[k][0];
					if (o != i) add((k < 5 ? with : against), o, s.digits() + "." + s.code.substring(0, 2));
				}
			}
			return BackendServer.obj("code", 0, "status", 0, "message", "", "themes", themes(per, 33, "theme_name"), "industries", themes(per, 32, "industry_name"),
					"pcompanies", relate(with), "ncompanies", relate(against));
		});
		srv.route("/data_lhb/servlet/PageStockonlistDateServlet", r -> {
			Stk s = stock(r.p("stockcode"));
			List<Object> l = new ArrayList<>();
			if (s != null) { List<int[]> x = listingsOf(s); for (int k = x.size() - 1; k >= 0; k--) l.add(ymd(x.get(k)[1])); }
			return BackendServer.obj("code", 0, "status", 0, "message", "", "data", l);
		});
		srv.route("/data_lhb/servlet/PageStockonlistDeatailServlet", r -> {
			Stk s = stock(r.p("stockcode"));
			int d = day(r.p("date"));
			if (s == null || d < 0 || Math.abs(s.pct(d)) < 7) return BackendServer.obj("code", 1, "status", 1, "message", "该股当日未上榜");
			double[][] seats = seats(s, d);
			double buy = 0, sell = 0, a = s.bars[d][5];
			for (double[] x : seats) { buy += x[1]; sell += x[2]; }
			List<Object> buyers = new ArrayList<>(), sellers = new ArrayList<>();
			for (int k = 0; k < 10; k++) {
				double[] x = seats[k];
				Map<String, String> dp = depts.get((int) x[0]);
				(k < 5 ? buyers : sellers).add(BackendServer.obj("all_buy", "" + (long) x[1], "all_sell", "" + (long) x[2], "buy_net", x[1] - x[2],
						"buy_proportion", f2(x[1] / a * 100), "sell_proportion", f2(x[2] / a * 100), "company_code", dp.get("company_id"), "company_name",
						dp.get("company_name"), "role", k < 5 ? "买入" : "卖出", "times_buy", (int) deptStats((int) x[0], 4, null)[0], "probability_rise_3day", "0"));
			}
			return BackendServer.obj("code", 0, "status", 0, "message", "", "changepercent_3day", f2(change(s, d, Math.min(3, d + 1))), "times_1year", "" + listingsOf(s).size(),
					"reason", reason(s, d), "dt", ymd(d), "probability_rise_3day", f2(prob(listingsOf(s), 3)), "total_data", BackendServer.obj("buy_net_total",
							buy - sell, "buy_proportion_total", r2(buy / a * 100), "buy_total", buy, "sell_proportion_total", r2(sell / a * 100), "sell_total", sell),
					"sellers", sellers, "buyers", buyers);
		});
		srv.route("/data_lhb/servlet/PageStockonlistDataServlet", r -> {
			Stk s = stock(r.p("stockcode"));
			int d = day(r.p("date"));
			if (s == null || d < 0) return BackendServer.obj("code", 1, "status", 1, "message", "无数据");
			double[][] seats = seats(s, d);
			double buy = 0, sell = 0;
			for (double[] x : seats) { buy += x[1]; sell += x[2]; }
			return BackendServer.obj("code", 0, "status", 0, "message", "", "data", BackendServer.obj("reason", reason(s, d), "role", "", "amount_all_buy", "" + (long) buy,
					"amount_all_sell", "" + (long) sell, "amount_all_net", "" + (long) (buy - sell), "changepercent", f2(s.pct(d)), "changepercent_1_day", f2(rise(s, d, 1)),
					"changepercent_3_day", f2(rise(s, d, 3)), "changepercent_5_day", f2(rise(s, d, 5)), "changepercent_10_day", f2(rise(s, d, 10)),
					"close", f2(s.bars[d][3]), "stock_code", s.digits(), "type", s.pct(d) > 0 ? "1" : "2", "trade_date", ymd(d)));
		});
	}

	private int dept(String id) {
		for (int i = 0; i < depts.size(); i++) if (depts.get(i).get("company_id").equals(id)) return i;
		return -1;
	}

	/** Times the dept bought in a listing of the window, its net and its amount; buys gets {stock, day, buy, sell}. */
	private double[] deptStats(int dept, int type, List<double[]> buys) {
		double[] v = new double[3];
		for (int[] x : listings) {
			if (x[1] < DAYS - window(type)) continue;
			double[][] seats = seats(all.get(x[0]), x[1]);
			for (int k = 0; k < 10; k++)
				if ((int) seats[k][0] == dept) {
					v[1] += seats[k][1] - seats[k][2];
					v[2] += seats[k][1] + seats[k][2];
					if (k < 5) { v[0]++; if (buys != null) buys.add(new double[] { x[0], x[1], seats[k][1], seats[k][2] }); }
				}
		}
		return v;
	}

	private static void add(Map<Integer, List<String>> m, int k, String v) {
		if (!m.containsKey(k)) m.put(k, new ArrayList<String>());
		m.get(k).add(v);
	}

	private List<Object> themes(Map<Stk, double[]> per, int domain, String nameKey) {
		Map<Stk, List<Stk>> by = new LinkedHashMap<>();
		for (Stk s : per.keySet()) for (Stk g : s.sectors) if (g.domain == domain) { if (!by.containsKey(g)) by.put(g, new ArrayList<Stk>()); by.get(g).add(s); }
		List<Object> l = new ArrayList<>();
		for (Map.Entry<Stk, List<Stk>> e : by.entrySet()) {
			double a = 0, b = 0, n = 0;
			StringBuilder codes = new StringBuilder();
			for (Stk s : e.getValue()) {
				double[] v = per.get(s);
				a += v[0]; b += v[1]; n += v[2];
				codes.append(codes.length() == 0 ? "" : ",").append(s.digits()).append('.').append(s.code.substring(0, 2));
			}
			l.add(BackendServer.obj(nameKey, e.getKey().name, "amount", "" + (long) b, "amount_buy", "" + (long) b, "proportion_net_buy", f2(a == 0 ? 0 : n / a * 100),
					"stock_count", "" + e.getValue().size(), "stocks", codes.toString()));
		}
		return l;
	}

	private List<Object> relate(Map<Integer, List<String>> m) {
		List<Object> l = new ArrayList<>();
		for (Map.Entry<Integer, List<String>> e : m.entrySet())
			l.add(BackendServer.obj("relate_company_id", depts.get(e.getKey()).get("company_id"), "relate_company_name", depts.get(e.getKey()).get("company_name"),
					"relate_count", "" + e.getValue().size(), "relate_symbols", String.join(",", new LinkedHashSet<>(e.getValue()))));
		return l;
	}

	// ---- helpers -------------------------------------------------------------------------------

	static String hhmm(int i) {
		int m = minute(i);
		return String.format(Locale.US, "%02d%02d", m / 60, m % 60);
	}

	static int minute(int i) {
		return i < 120 ? 9 * 60 + 31 + i : 13 * 60 + 1 + i - 120;
	}

	static double r2(double v) { return Math.round(v * 100) / 100.0; }
	static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }
	static double d(String s) { return s == null || s.isEmpty() ? 0 : Double.parseDouble(s); }
	static String f2(double v) { return String.format(Locale.US, "%.2f", v); }

	static String join(String... v) { return String.join(",", v); }

	private static List<Object> ints(int[] v) {
		List<Object> l = new ArrayList<>();
		for (int x : v) l.add(x);
		return l;
	}
}
