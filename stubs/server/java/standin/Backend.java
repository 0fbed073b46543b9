// Stand-in backend (test scope): the answers of the stand-in server, computed from its data file
// (stubs/server/data.json) and the request; accounts, sessions, addresses, carts, orders, released
// products, feedback and bookings are kept in memory while it runs.
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@SuppressWarnings("unchecked")
class Backend {
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(int status, Object o) {
			return new Reply(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(int status, String type, String s) {
			return new Reply(status, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static final class Session {
		final String kind; // "user" or "vip"
		final String name; // user name (login)

		Session(String kind, String name) {
			this.kind = kind;
			this.name = name;
		}
	}

	private static final String TIMEOUT = "登录超时,请重新登录 LOGIN_TIMEOUT";
	private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.(png|jpg|jpeg|gif)$");
	private static final Pattern SHARE = Pattern.compile("^/([A-Za-z]+)-([^-/]*)-([^-/]+)-([^-/]+)\\.html$");
	private static final Pattern DAY = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

	private final Map<String, Object> conf, about;
	private final String memberId;
	private final List<Map<String, Object>> menus, items, companies, supply, users, addresses, carts, orders,
			areas, certifications;
	private final Map<String, Object> series;
	private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> bookings = new ArrayList<Map<String, Object>>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private int nextId = 10000;
	private int nextSession = 1;

	Backend(String dataJson) {
		Map<String, Object> d = (Map<String, Object>) Json.parse(dataJson);
		conf = (Map<String, Object>) d.get("conf");
		about = (Map<String, Object>) d.get("about");
		memberId = s(d.get("memberID"));
		series = (Map<String, Object>) d.get("series");
		menus = list(d, "menus");
		items = list(d, "items");
		companies = list(d, "companies");
		supply = list(d, "supply");
		users = list(d, "users");
		addresses = list(d, "addresses");
		carts = list(d, "carts");
		orders = list(d, "orders");
		areas = list(d, "areas");
		certifications = list(d, "certifications");
	}

	private static List<Map<String, Object>> list(Map<String, Object> d, String key) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		Object v = d.get(key);
		if (v instanceof List) {
			for (Object o : (List<Object>) v) {
				l.add((Map<String, Object>) o);
			}
		}
		return l;
	}

	// ------------------------------------------------------------------ routing

	Reply handle(String host, String path, Map<String, String> q, String body) {
		if (host.equals("standin.control") && path.equals("/conf")) {
			// test hook (StandIn.conf): sets entries of the served conf, answers their old values
			Map<String, Object> old = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, String> e : q.entrySet()) {
				old.put(e.getKey(), conf.put(e.getKey(), e.getValue()));
			}
			return Reply.json(200, old);
		}
		if (host.startsWith("img.") || path.startsWith("/img/")) {
			return picture(path);
		}
		if (path.endsWith("/getOrder.ashx")) {
			return Reply.json(200, certification(bodyMap(body)));
		}
		if (path.endsWith("/map.php")) {
			return Reply.text(200, "text/html", "<html><body><h3>" + esc(q.get("name")) + "</h3><p>" + esc(q.get("addr"))
					+ "</p><p>" + esc(q.get("location")) + "</p></body></html>");
		}
		Matcher share = SHARE.matcher(path);
		if (share.matches()) {
			return sharePage(share.group(3), share.group(4));
		}
		if (path.matches("^/weixinurl-[^/]*\\.html$")) {
			return Reply.text(200, "text/html", "<html><body><h3>" + esc(s(about.get("title"))) + "</h3><a href=\""
					+ esc(s(conf.get("android_url"))) + "\">下载</a></body></html>");
		}
		if (path.equals("/js/area.php")) {
			return Reply.json(200, areaTable());
		}
		if (path.equals("/admin_app/rss.php")) {
			return rss(q.get("id"));
		}
		if (path.equals("/admin_app/test.php")) {
			return catalogue(q);
		}
		if (path.equals("/admin_app/test_lg.php")) {
			return Reply.json(200, joinInList(q));
		}
		Map<String, Object> b = bodyMap(body);
		if (path.equals("/admin_app/submit_lg/test_lg_post_feedback.php")) {
			return Reply.json(200, keep(b, feedback, "content"));
		}
		if (path.equals("/admin_app/submit_lg/test_lg_post_yuyue.php")) {
			return Reply.json(200, keep(b, bookings, "content"));
		}
		if (path.equals("/appdemo/lottery/login.php")) {
			return Reply.json(200, lottery(b));
		}
		if (path.startsWith("/appuser/")) {
			Object r = account(path.substring("/appuser".length()), b);
			if (r != null) {
				return Reply.json(200, r);
			}
		}
		return Reply.text(404, "text/plain", "Not found: " + host + path);
	}

	private Reply catalogue(Map<String, String> q) {
		String c = s(q.get("c"));
		if (c.equals("conf")) {
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("menu", menuList());
			r.put("conf", conf);
			r.put("about", about);
			return Reply.json(200, r);
		}
		if (c.equals("menu")) {
			return Reply.json(200, menuList());
		}
		if (c.equals("about")) {
			return Reply.json(200, about);
		}
		if (c.equals("list")) {
			return Reply.json(200, list(q));
		}
		if (c.equals("view")) {
			Map<String, Object> it = findItem(q.get("id"), q.get("pid"));
			if (it != null && menuType(s(it.get("menu"))).equals("ads") && !s(it.get("gl_product_id")).matches("0?")) {
				it = findItem(null, s(it.get("gl_product_id"))); // an ad naming a product shows that product
			}
			return it == null ? notFound() : Reply.json(200, pub(it));
		}
		if (c.equals("pro_expand")) {
			return proExpand(q);
		}
		if (c.equals("vip")) {
			return vip(q);
		}
		if (c.equals("vip_pro")) {
			return vipPro(q);
		}
		return Reply.text(404, "text/plain", "Error SQL");
	}

	private static Reply notFound() {
		return Reply.json(404, msg(false, "没有找到该信息"));
	}

	// ------------------------------------------------------------------ catalogue

	private List<Object> menuList() {
		return new ArrayList<Object>(menus);
	}

	private Map<String, Object> menu(String id) {
		for (Map<String, Object> m : menus) {
			if (s(m.get("menu_id")).equals(id)) {
				return m;
			}
		}
		return null;
	}

	private String menuType(String menuId) {
		Map<String, Object> m = menu(menuId);
		if (m == null) {
			return "";
		}
		String st = s(m.get("style"));
		int comma = st.indexOf(',');
		return comma >= 0 ? st.substring(0, comma) : st;
	}

	private List<Map<String, Object>> seriesOf(String menuId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		Object v = series.get(menuId);
		if (v instanceof List) {
			for (Object o : (List<Object>) v) {
				l.add((Map<String, Object>) o);
			}
		}
		return l;
	}

	/** The series id and every series below it, in one menu (or all menus when menuId is null). */
	private Set<String> seriesTree(String menuId, String root) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		if (menuId == null) {
			for (String k : series.keySet()) {
				all.addAll(seriesOf(k));
			}
		} else {
			all = seriesOf(menuId);
		}
		Set<String> ids = new HashSet<String>();
		ids.add(root);
		boolean grew = true;
		while (grew) {
			grew = false;
			for (Map<String, Object> se : all) {
				if (ids.contains(s(se.get("cid"))) && ids.add(s(se.get("ID")))) {
					grew = true;
				}
			}
		}
		return ids;
	}

	private List<Map<String, Object>> itemsOf(String menuId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> it : items) {
			if (s(it.get("menu")).equals(menuId)) {
				l.add(it);
			}
		}
		return l;
	}

	private Map<String, Object> findItem(String menuId, String id) {
		Map<String, Object> any = null;
		for (Map<String, Object> it : items) {
			if (s(it.get("ID")).equals(s(id))) {
				if (s(it.get("menu")).equals(s(menuId))) {
					return it;
				}
				any = it;
			}
		}
		// an ad opens the product it names with the ad's menu id
		return any;
	}

	/** c=list: by menu id, series cid (with its sub-series), keyword skey, date range, item offset page. */
	private Map<String, Object> list(Map<String, String> q) {
		String menuId = s(q.get("id"));
		List<Map<String, Object>> all = newestFirst(itemsOf(menuId));
		List<Object> commend = new ArrayList<Object>();
		for (Map<String, Object> it : all) {
			if (s(it.get("commend")).equals("1")) {
				commend.add(pub(it));
			}
		}
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		String cid = s(q.get("cid"));
		Set<String> tree = cid.isEmpty() || cid.equals("0") ? null : seriesTree(menuId, cid);
		String skey = s(q.get("skey")).trim().toLowerCase();
		String from = day(q.get("startTime")), to = day(q.get("endTime"));
		for (Map<String, Object> it : all) {
			if (tree != null && !tree.contains(s(it.get("cid")))) {
				continue;
			}
			if (!skey.isEmpty() && !(s(it.get("topic")) + " " + s(it.get("subtitle")) + " " + s(it.get("content")))
					.toLowerCase().contains(skey)) {
				continue;
			}
			if (!from.isEmpty() || !to.isEmpty()) {
				String start = it.containsKey("start_time") ? day(s(it.get("start_time"))) : day(s(it.get("addTime")));
				String end = it.containsKey("end_time") ? day(s(it.get("end_time"))) : start;
				if ((!to.isEmpty() && start.compareTo(to) > 0) || (!from.isEmpty() && end.compareTo(from) < 0)) {
					continue;
				}
			}
			hits.add(it);
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("commend", commend);
		r.put("normal", pubList(page(hits, q)));
		r.put("series", new ArrayList<Object>(seriesOf(menuId)));
		return r;
	}

	/** c=pro_expand: a join-in detail (mId, iId, id), a flat newest list (id), or series groups. */
	private Reply proExpand(Map<String, String> q) {
		if (q.containsKey("mId") && q.containsKey("iId")) {
			Map<String, Object> it = findItem(q.get("mId"), q.get("iId"));
			for (Map<String, Object> j : joinIns(it)) {
				if (s(j.get("id")).equals(s(q.get("id")))) {
					Map<String, Object> r = new LinkedHashMap<String, Object>();
					r.put("commend", j);
					return Reply.json(200, r);
				}
			}
			return notFound();
		}
		if (!s(q.get("id")).isEmpty()) {
			String menuId = q.get("id");
			List<Map<String, Object>> src = menuType(menuId).equals("product") ? itemsOf(menuId) : products();
			List<Object> r = new ArrayList<Object>();
			for (Map<String, Object> it : page(newestFirst(src), q)) {
				r.add(pick(it, "ID", "topic", "subtitle", "addTime", "content", "price", "img"));
			}
			return Reply.json(200, r);
		}
		// groups: the series under the one named by page ("0" or empty: the top level) of the product menus
		String parent = s(q.get("page"));
		if (parent.isEmpty()) {
			parent = "0";
		}
		int size = num(q.get("pageSize"), 15);
		List<Object> groups = new ArrayList<Object>();
		for (Map<String, Object> m : menus) {
			String menuId = s(m.get("menu_id"));
			if (!menuType(menuId).equals("product")) {
				continue;
			}
			for (Map<String, Object> se : seriesOf(menuId)) {
				if (!s(se.get("cid")).equals(parent)) {
					continue;
				}
				Set<String> tree = seriesTree(menuId, s(se.get("ID")));
				List<Object> l = new ArrayList<Object>();
				for (Map<String, Object> it : newestFirst(itemsOf(menuId))) {
					if (tree.contains(s(it.get("cid"))) && l.size() < size) {
						Map<String, Object> e = pick(it, "ID", "topic", "price", "img");
						e.put("oldprice", it.containsKey("oldprice") ? s(it.get("oldprice")) : s(it.get("price")));
						e.put("pic", s(it.get("pic")));
						l.add(e);
					}
				}
				Map<String, Object> g = new LinkedHashMap<String, Object>();
				g.put("name", s(se.get("name")));
				g.put("ID", s(se.get("ID")));
				g.put("img", s(se.get("img")));
				g.put("list", l);
				groups.add(g);
			}
		}
		return Reply.json(200, groups);
	}

	private List<Map<String, Object>> products() {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> it : items) {
			if (menuType(s(it.get("menu"))).equals("product")) {
				l.add(it);
			}
		}
		return l;
	}

	private List<Map<String, Object>> joinIns(Map<String, Object> it) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		if (it != null && it.get("joinins") instanceof List) {
			for (Object o : (List<Object>) it.get("joinins")) {
				l.add((Map<String, Object>) o);
			}
		}
		return l;
	}

	/** test_lg.php?t=app_company&mId=&iId=: the join-in list of a company item. */
	private Map<String, Object> joinInList(Map<String, String> q) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> j : joinIns(findItem(q.get("mId"), q.get("iId")))) {
			list.add(pick(j, "id", "topic"));
		}
		if (list.isEmpty()) {
			list.add(new LinkedHashMap<String, Object>());
		}
		Map<String, Object> head = new LinkedHashMap<String, Object>();
		head.put("list", list);
		List<Object> commend = new ArrayList<Object>();
		commend.add(head);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("commend", commend);
		return r;
	}

	/** c=vip: one company by id, a keyword search, or a page of companies. */
	private Reply vip(Map<String, String> q) {
		if (!s(q.get("id")).isEmpty()) {
			Map<String, Object> c = byField(companies, "ID", q.get("id"));
			return c == null ? notFound() : Reply.json(200, company(c));
		}
		String skey = s(q.get("skey")).trim().toLowerCase();
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : companies) {
			if (skey.isEmpty() || (s(c.get("uname")) + " " + s(c.get("content"))).toLowerCase().contains(skey)) {
				hits.add(c);
			}
		}
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> c : page(hits, q)) {
			r.add(company(c));
		}
		return Reply.json(200, r);
	}

	private static Map<String, Object> company(Map<String, Object> c) {
		return pick(c, "ID", "uname", "mobile", "email", "img", "content", "addTime");
	}

	/** c=vip_pro: one supply item by id, or supply items by company vid / keyword skey / series cid, paged. */
	private Reply vipPro(Map<String, String> q) {
		if (!s(q.get("id")).isEmpty()) {
			Map<String, Object> p = byField(supply, "ID", q.get("id"));
			return p == null ? notFound() : Reply.json(200, supplyItem(p));
		}
		String vid = s(q.get("vid")), cid = s(q.get("cid"));
		String skey = s(q.get("skey")).trim().toLowerCase();
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : newestFirst(supply)) {
			if (!vid.isEmpty() && !s(p.get("vid")).equals(vid)) {
				continue;
			}
			if (!cid.isEmpty() && !cid.equals("0") && !s(p.get("cid")).equals(cid)) {
				continue;
			}
			if (!skey.isEmpty() && !(s(p.get("topic")) + " " + s(p.get("content"))).toLowerCase().contains(skey)) {
				continue;
			}
			hits.add(p);
		}
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> p : page(hits, q)) {
			r.add(supplyItem(p));
		}
		return Reply.json(200, r);
	}

	private Map<String, Object> supplyItem(Map<String, Object> p) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(p);
		Map<String, Object> c = byField(companies, "ID", s(p.get("vid")));
		r.put("uname", c == null ? "" : s(c.get("uname")));
		r.put("mobile", c == null ? "" : s(c.get("mobile")));
		r.put("flg", Boolean.TRUE);
		return r;
	}

	private Reply sharePage(String menuId, String itemId) {
		Map<String, Object> it = findItem(menuId, itemId);
		if (it == null) {
			return Reply.text(200, "text/html", "<html><body><p>Error SQL</p>\r\n");
		}
		return Reply.text(200, "text/html", "<html><head><title>" + esc(s(it.get("topic"))) + "</title></head><body><h3>"
				+ esc(s(it.get("topic"))) + "</h3>" + s(it.get("content")) + "</body></html>");
	}

	/** An RSS 2.0 feed of a menu's items, newest first. */
	private Reply rss(String menuId) {
		Map<String, Object> m = menu(s(menuId));
		if (m == null) {
			return Reply.text(404, "text/plain", "Error SQL");
		}
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		SimpleDateFormat out = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\"><channel>");
		b.append("<title>").append(esc(s(m.get("title")))).append("</title><link>http://data.example/</link>")
				.append("<description>").append(esc(s(about.get("title")))).append("</description>\n");
		for (Map<String, Object> it : newestFirst(itemsOf(s(menuId)))) {
			String date = s(it.get("addTime"));
			try {
				date = out.format(in.parse(date));
			} catch (Exception e) {
				// keep the stored text
			}
			b.append("<item><title>").append(esc(s(it.get("topic")))).append("</title><link>http://data.example/")
					.append(menuType(s(menuId))).append('-').append(memberId).append('-').append(esc(s(menuId)))
					.append('-').append(esc(s(it.get("ID")))).append(".html</link><description>")
					.append(esc(s(it.get("content")))).append("</description><pubDate>").append(date)
					.append("</pubDate></item>\n");
		}
		b.append("</channel></rss>\n");
		return Reply.text(200, "application/rss+xml", b.toString());
	}

	/** js/area.php: "0" the provinces, "0_p" the cities of province p, "0_p_c" the areas (by index). */
	private Map<String, Object> areaTable() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		List<Object> provinces = new ArrayList<Object>();
		r.put("0", provinces);
		for (int p = 0; p < areas.size(); p++) {
			Map<String, Object> pr = areas.get(p);
			provinces.add(s(pr.get("name")));
			List<Object> cities = new ArrayList<Object>();
			r.put("0_" + p, cities);
			List<Object> cs = (List<Object>) pr.get("cities");
			for (int c = 0; c < cs.size(); c++) {
				Map<String, Object> ci = (Map<String, Object>) cs.get(c);
				cities.add(s(ci.get("name")));
				r.put("0_" + p + "_" + c, new ArrayList<Object>((List<Object>) ci.get("areas")));
			}
		}
		return r;
	}

	private Map<String, Object> certification(Map<String, Object> b) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> c : certifications) {
			if (s(c.get("orderId")).equals(s(b.get("orderId")))) {
				l.add(pick(c, "appname", "author", "year"));
			}
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("commend", l);
		return r;
	}

	private Reply picture(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int w = 64, h = 64;
		Matcher m = SIZE.matcher(name);
		if (m.find()) {
			w = Math.max(1, Math.min(450, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(450, Integer.parseInt(m.group(2))));
			name = name.substring(0, m.start());
		}
		String key = name + "@" + w + "x" + h;
		byte[] png = pictures.get(key);
		if (png == null) {
			png = Png.solid(name, w, h);
			pictures.put(key, png);
		}
		return new Reply(200, "image/png", png);
	}

	// ------------------------------------------------------------------ accounts and per-user data

	private Object account(String path, Map<String, Object> b) {
		if (path.equals("/submit/login.php")) {
			return login(users, b, "user");
		}
		if (path.equals("/submit/vip_login.php")) {
			return login(companies, b, "vip");
		}
		if (path.equals("/submit/reg.php")) {
			return register(users, b, "user");
		}
		if (path.equals("/submit/vip_reg.php")) {
			return register(companies, b, "vip");
		}
		if (path.equals("/submit/user.php")) {
			return changePass(b);
		}
		if (path.equals("/submit/vip_pro.php")) {
			return release(b);
		}
		if (path.equals("/uploadify.php")) {
			return null;
		}
		Session se = sessions.get(s(b.get("session_id")));
		if (se == null || !se.kind.equals("user")) {
			return msg(false, TIMEOUT);
		}
		String owner = se.name;
		if (path.equals("/cart.address.php")) {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> a : owned(addresses, owner)) {
				l.add(address(a));
			}
			return l;
		}
		if (path.equals("/submit/cart.address.php")) {
			return saveAddress(owner, b);
		}
		if (path.equals("/submit/del_one.php")) {
			return deleteOne(owner, b);
		}
		if (path.equals("/cart.php")) {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> c : owned(carts, owner)) {
				Map<String, Object> it = findItem(null, s(c.get("ID")));
				Map<String, Object> r = it == null ? new LinkedHashMap<String, Object>()
						: pick(it, "ID", "topic", "subtitle", "img", "price", "cid");
				r.put("ID", s(c.get("ID")));
				r.put("cartId", s(c.get("cartId")));
				r.put("proNum", s(c.get("proNum")));
				l.add(r);
			}
			return l;
		}
		if (path.equals("/submit/cart.php")) {
			return addCart(owner, b);
		}
		if (path.equals("/submit/order.php")) {
			return submitOrder(owner, b);
		}
		if (path.equals("/submit/buy_one.php")) {
			return buyOne(owner, b);
		}
		if (path.equals("/order.php")) {
			return order(owner, b);
		}
		if (path.equals("/submit/checkorder.php")) {
			Map<String, Object> o = ownedBy(orders, owner, "orderNo", s(b.get("orderNo")));
			if (o == null) {
				return msg(false, "订单不存在");
			}
			if (!s(o.get("status")).equals("1")) {
				return msg(false, "该订单已支付");
			}
			if (!sameMoney(s(b.get("cart_total_money")), total(o))) {
				return msg(false, "订单金额不符");
			}
			Map<String, Object> r = msg(true, "可以支付");
			r.put("orderNo", s(o.get("orderNo")));
			return r;
		}
		if (path.equals("/submit/del_order.php")) {
			Map<String, Object> o = ownedBy(orders, owner, "ID", s(b.get("id")));
			if (o == null) {
				return msg(false, "订单不存在");
			}
			if (!s(o.get("status")).equals("1")) {
				return msg(false, "只能删除待付款的订单");
			}
			orders.remove(o);
			return msg(true, "删除成功");
		}
		return null;
	}

	private Map<String, Object> login(List<Map<String, Object>> accounts, Map<String, Object> b, String kind) {
		Map<String, Object> a = byField(accounts, "username", s(b.get("username")));
		if (a == null || !s(a.get("userpass")).equals(s(b.get("userpass")))) {
			return msg(false, "用户名或密码错误");
		}
		return loggedIn(a, kind, "登录成功");
	}

	private Map<String, Object> loggedIn(Map<String, Object> a, String kind, String text) {
		String sid = kind + "-" + (nextSession++) + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()) & 0xffffffffL);
		sessions.put(sid, new Session(kind, s(a.get("username"))));
		Map<String, Object> r = msg(true, text);
		r.put("session_id", sid);
		if (kind.equals("vip")) {
			r.put("vid", s(a.get("ID")));
		}
		return r;
	}

	private Map<String, Object> register(List<Map<String, Object>> accounts, Map<String, Object> b, String kind) {
		String name = s(b.get("username")).trim(), pass = s(b.get("userpass"));
		if (name.isEmpty() || pass.isEmpty()) {
			return msg(false, "用户名和密码不能为空");
		}
		if (!pass.equals(s(b.get("userpass1")))) {
			return msg(false, "两次密码不一致");
		}
		if (byField(accounts, "username", name) != null) {
			return msg(false, "该用户名已被注册");
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		if (kind.equals("vip")) {
			a.put("ID", newId());
			a.put("email", s(b.get("email")));
			a.put("mobile", "");
			a.put("img", "company_" + a.get("ID") + ".png");
			a.put("content", "");
			a.put("addTime", now());
		}
		a.put("username", name);
		a.put("userpass", pass);
		a.put("uname", s(b.get("uname")).isEmpty() ? name : s(b.get("uname")));
		accounts.add(a);
		return loggedIn(a, kind, "注册成功");
	}

	private Map<String, Object> changePass(Map<String, Object> b) {
		Session se = sessions.get(s(b.get("session_id")));
		if (se == null || !se.kind.equals("user")) {
			return msg(false, TIMEOUT);
		}
		Map<String, Object> u = byField(users, "username", se.name);
		if (u == null || !s(u.get("userpass")).equals(s(b.get("pass")))) {
			return msg(false, "原密码错误");
		}
		String p1 = s(b.get("pass1"));
		if (p1.isEmpty() || !p1.equals(s(b.get("pass2")))) {
			return msg(false, "两次新密码不一致");
		}
		u.put("userpass", p1);
		return msg(true, "密码修改成功");
	}

	/** appuser/submit/vip_pro.php: a company (vip session of the same vid) releases a supply item. */
	private Map<String, Object> release(Map<String, Object> b) {
		Session se = sessions.get(s(b.get("session_id")));
		Map<String, Object> c = se == null || !se.kind.equals("vip") ? null : byField(companies, "username", se.name);
		if (c == null || !s(c.get("ID")).equals(s(b.get("vid")))) {
			return msg(false, TIMEOUT);
		}
		if (s(b.get("topic")).trim().isEmpty()) {
			return msg(false, "请填写名称");
		}
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("ID", newId());
		p.put("vid", s(c.get("ID")));
		p.put("cid", s(b.get("check")).equals("2") ? "2" : "1");
		p.put("topic", s(b.get("topic")));
		p.put("subtitle", "");
		p.put("content", s(b.get("content")));
		p.put("content1", s(b.get("content1")));
		p.put("price", s(b.get("content1")));
		p.put("img", s(b.get("img")));
		p.put("pic", s(b.get("pic")));
		p.put("addTime", now());
		p.put("commend", "0");
		p.put("source", "app");
		p.put("memberID", memberId);
		p.put("status", "1");
		p.put("hits", "0");
		p.put("sort", "0");
		p.put("is_ad", "0");
		supply.add(p);
		Map<String, Object> r = msg(true, "发布成功");
		r.put("ID", p.get("ID"));
		r.put("vid", p.get("vid"));
		return r;
	}

	private Map<String, Object> address(Map<String, Object> a) {
		Map<String, Object> r = pick(a, "ID", "name", "phone", "province", "city", "area", "addressLast", "zipCode");
		r.put("content", areaName(a) + s(a.get("addressLast")));
		return r;
	}

	/** The place names of an address's province/city/area indexes (the values themselves when not indexes). */
	private String areaName(Map<String, Object> a) {
		String p = s(a.get("province")), c = s(a.get("city")), d = s(a.get("area"));
		try {
			Map<String, Object> pr = areas.get(Integer.parseInt(p));
			Map<String, Object> ci = (Map<String, Object>) ((List<Object>) pr.get("cities")).get(Integer.parseInt(c));
			return s(pr.get("name")) + s(ci.get("name")) + s(((List<Object>) ci.get("areas")).get(Integer.parseInt(d)));
		} catch (RuntimeException e) {
			return p + c + d;
		}
	}

	private Map<String, Object> saveAddress(String owner, Map<String, Object> b) {
		if (s(b.get("name")).trim().isEmpty() || s(b.get("phone")).trim().isEmpty()
				|| s(b.get("address")).trim().isEmpty()) {
			return msg(false, "请填写收货人、电话和地址");
		}
		Map<String, Object> a;
		String id = s(b.get("id"));
		if (!id.isEmpty()) {
			a = ownedBy(addresses, owner, "ID", id);
			if (a == null) {
				return msg(false, "地址不存在");
			}
		} else {
			a = new LinkedHashMap<String, Object>();
			a.put("owner", owner);
			a.put("ID", newId());
			addresses.add(a);
		}
		a.put("name", s(b.get("name")));
		a.put("phone", s(b.get("phone")));
		a.put("province", s(b.get("province")));
		a.put("city", s(b.get("city")));
		a.put("area", s(b.get("county")));
		a.put("addressLast", s(b.get("address")));
		a.put("zipCode", s(b.get("zip")));
		Map<String, Object> r = msg(true, id.isEmpty() ? "添加成功" : "修改成功");
		r.put("ID", a.get("ID"));
		return r;
	}

	/** submit/del_one.php: tab "user_address" deletes an address, any other tab cart rows (id or [ids]). */
	private Map<String, Object> deleteOne(String owner, Map<String, Object> b) {
		List<String> ids = new ArrayList<String>();
		Object id = b.get("id");
		if (id instanceof List) {
			for (Object o : (List<Object>) id) {
				ids.add(s(o));
			}
		} else {
			ids.add(s(id));
		}
		boolean address = s(b.get("tab")).equals("user_address");
		List<Map<String, Object>> table = address ? addresses : carts;
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (String i : ids) {
			Map<String, Object> row = ownedBy(table, owner, address ? "ID" : "cartId", i);
			if (row == null) {
				return msg(false, "记录不存在");
			}
			found.add(row);
		}
		table.removeAll(found);
		return msg(true, "删除成功");
	}

	private Map<String, Object> addCart(String owner, Map<String, Object> b) {
		String id = s(b.get("id"));
		Map<String, Object> it = findItem(null, id);
		if (it == null || !menuType(s(it.get("menu"))).equals("product")) {
			return msg(false, "商品不存在");
		}
		int n = Math.max(1, num(s(b.get("num")), 1));
		Map<String, Object> c = ownedBy(carts, owner, "ID", id);
		if (c != null) {
			c.put("proNum", String.valueOf(num(s(c.get("proNum")), 0) + n));
		} else {
			c = new LinkedHashMap<String, Object>();
			c.put("owner", owner);
			c.put("cartId", newId());
			c.put("ID", id);
			c.put("proNum", String.valueOf(n));
			carts.add(c);
		}
		Map<String, Object> r = msg(true, "已加入购物车");
		r.put("cartId", c.get("cartId"));
		return r;
	}

	private Map<String, Object> submitOrder(String owner, Map<String, Object> b) {
		if (ownedBy(addresses, owner, "ID", s(b.get("addrId"))) == null) {
			return msg(false, "请选择收货地址");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Object ids = b.get("id");
		if (ids instanceof List) {
			for (Object o : (List<Object>) ids) {
				Map<String, Object> c = ownedBy(carts, owner, "cartId", s(o));
				if (c == null) {
					return msg(false, "购物车中没有该商品");
				}
				rows.add(c);
			}
		}
		if (rows.isEmpty()) {
			return msg(false, "请选择商品");
		}
		List<Object> lines = new ArrayList<Object>();
		for (Map<String, Object> c : rows) {
			Map<String, Object> it = findItem(null, s(c.get("ID")));
			lines.add(line(s(c.get("ID")), s(c.get("proNum")), it == null ? "0" : s(it.get("price"))));
		}
		carts.removeAll(rows);
		Map<String, Object> r = newOrder(owner, b, lines);
		// the quantities chosen on the cart page are sent only as the order's money
		if (money(s(b.get("money"))) > 0) {
			orders.get(orders.size() - 1).put("money", s(b.get("money")));
		}
		return r;
	}

	private Map<String, Object> buyOne(String owner, Map<String, Object> b) {
		if (ownedBy(addresses, owner, "ID", s(b.get("addrId"))) == null) {
			return msg(false, "请选择收货地址");
		}
		Map<String, Object> it = findItem(null, s(b.get("id")));
		if (it == null || !menuType(s(it.get("menu"))).equals("product")) {
			return msg(false, "商品不存在");
		}
		String price = s(it.get("price"));
		// the quantity is not sent: it is the money over the unit price
		int n = 1;
		double p = money(price), m = money(s(b.get("money")));
		if (p > 0 && m > 0) {
			n = Math.max(1, (int) Math.round(m / p));
		}
		List<Object> lines = new ArrayList<Object>();
		lines.add(line(s(it.get("ID")), String.valueOf(n), price));
		return newOrder(owner, b, lines);
	}

	private static Map<String, Object> line(String id, String num, String price) {
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		l.put("ID", id);
		l.put("proNum", num);
		l.put("price", price);
		return l;
	}

	private Map<String, Object> newOrder(String owner, Map<String, Object> b, List<Object> lines) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("owner", owner);
		o.put("ID", newId());
		o.put("orderNo", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + o.get("ID"));
		o.put("status", "1");
		o.put("addTime", now());
		o.put("pay_time", "");
		o.put("addrId", s(b.get("addrId")));
		o.put("subject", s(b.get("subject")));
		o.put("body", s(b.get("body")));
		o.put("shipping", "");
		o.put("postid", "");
		o.put("type", "");
		o.put("typeId", "");
		o.put("items", lines);
		orders.add(o);
		Map<String, Object> r = msg(true, "订单提交成功");
		r.put("orderNo", o.get("orderNo"));
		return r;
	}

	/** order.php: {status} lists orders (0 = all), {orderNo, id} confirms receipt, {id} lists an order's items. */
	private Object order(String owner, Map<String, Object> b) {
		if (b.containsKey("status")) {
			String status = s(b.get("status"));
			List<Object> l = new ArrayList<Object>();
			List<Map<String, Object>> mine = owned(orders, owner);
			Collections.reverse(mine);
			for (Map<String, Object> o : mine) {
				if (status.isEmpty() || status.equals("0") || s(o.get("status")).equals(status)) {
					l.add(orderView(o));
				}
			}
			return l;
		}
		Map<String, Object> o = ownedBy(orders, owner, "ID", s(b.get("id")));
		if (b.containsKey("orderNo")) {
			if (o == null || !s(o.get("orderNo")).equals(s(b.get("orderNo")))) {
				return msg(false, "订单不存在");
			}
			String st = s(o.get("status"));
			if (!st.equals("2") && !st.equals("3")) {
				return msg(false, "该订单还未发货");
			}
			o.put("status", "4");
			return msg(true, "已确认收货");
		}
		if (o == null) {
			return msg(false, "订单不存在");
		}
		List<Object> l = new ArrayList<Object>();
		for (Object x : (List<Object>) o.get("items")) {
			Map<String, Object> line = (Map<String, Object>) x;
			Map<String, Object> it = findItem(null, s(line.get("ID")));
			Map<String, Object> r = it == null ? new LinkedHashMap<String, Object>() : pick(it, "ID", "topic", "subtitle", "img");
			r.putAll(line);
			l.add(r);
		}
		return l;
	}

	private Map<String, Object> orderView(Map<String, Object> o) {
		Map<String, Object> r = pick(o, "ID", "orderNo", "pay_time", "addTime", "status", "subject", "shipping", "postid",
				"type", "typeId");
		String total = total(o);
		r.put("total_price", total);
		r.put("pay_money", total);
		Map<String, Object> a = byField(addresses, "ID", s(o.get("addrId")));
		r.put("uname", a == null ? "" : s(a.get("name")));
		r.put("phone", a == null ? "" : s(a.get("phone")));
		return r;
	}

	private static String total(Map<String, Object> o) {
		if (o.containsKey("money")) {
			return String.format(Locale.US, "%.2f", money(s(o.get("money"))));
		}
		double t = 0;
		for (Object x : (List<Object>) o.get("items")) {
			Map<String, Object> line = (Map<String, Object>) x;
			t += money(s(line.get("price"))) * num(s(line.get("proNum")), 1);
		}
		return String.format(Locale.US, "%.2f", t);
	}

	private static boolean sameMoney(String a, String b) {
		return Math.abs(money(a) - money(b)) < 0.005;
	}

	private static double money(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Feedback and bookings: a user session and some content are needed. */
	private Map<String, Object> keep(Map<String, Object> b, List<Map<String, Object>> store, String field) {
		Session se = sessions.get(s(b.get("session_id")));
		if (se == null) {
			return msg(false, TIMEOUT);
		}
		Object content = b.get(field);
		if (content == null || s(content).trim().isEmpty() || (content instanceof Map && ((Map<?, ?>) content).isEmpty())) {
			return msg(false, "内容不能为空");
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>(b);
		r.put("user", se.name);
		r.put("addTime", now());
		store.add(r);
		return msg(true, "提交成功");
	}

	/** appdemo/lottery/login.php: a logged-in user gets the address of the prize-draw page as msg. */
	private Map<String, Object> lottery(Map<String, Object> b) {
		Session se = sessions.get(s(b.get("session_id")));
		if (se == null) {
			return msg(false, TIMEOUT);
		}
		return msg(true, "http://data.example/appdemo/lottery/index.php?user=" + se.name);
	}

	// ------------------------------------------------------------------ helpers

	private static List<Map<String, Object>> owned(List<Map<String, Object>> table, String owner) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table) {
			if (s(r.get("owner")).equals(owner)) {
				l.add(r);
			}
		}
		return l;
	}

	private static Map<String, Object> ownedBy(List<Map<String, Object>> table, String owner, String key, String value) {
		for (Map<String, Object> r : owned(table, owner)) {
			if (s(r.get(key)).equals(value)) {
				return r;
			}
		}
		return null;
	}

	private static Map<String, Object> byField(List<Map<String, Object>> table, String key, String value) {
		for (Map<String, Object> r : table) {
			if (s(r.get(key)).equals(s(value))) {
				return r;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>(l);
		Collections.sort(r, (a, b) -> s(b.get("addTime")).compareTo(s(a.get("addTime"))));
		return r;
	}

	/** The slice from item offset "page", "pageSize" long (0 or missing: 15). */
	private static <T> List<T> page(List<T> l, Map<String, String> q) {
		int from = Math.max(0, num(q.get("page"), 0));
		int size = num(q.get("pageSize"), 15);
		if (size <= 0) {
			size = 15;
		}
		if (from >= l.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
	}

	private static List<Object> pubList(List<Map<String, Object>> l) {
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> it : l) {
			r.add(pub(it));
		}
		return r;
	}

	/** An item as the app sees it: every stored field but the server's own. */
	private static Map<String, Object> pub(Map<String, Object> it) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(it);
		r.remove("menu");
		r.remove("joinins");
		return r;
	}

	private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			r.put(k, s(m.get(k)));
		}
		return r;
	}

	static Map<String, Object> msg(boolean ok, String text) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("flg", ok);
		r.put("msg", text);
		return r;
	}

	/** The request body as a map: a JSON object, a form whose one value is a JSON object, or form fields. */
	private static Map<String, Object> bodyMap(String body) {
		Map<String, Object> m = Json.parseObject(body);
		if (m != null) {
			return m;
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> e : StandInServer.parseForm(body.trim()).entrySet()) {
			Map<String, Object> inner = Json.parseObject(e.getValue());
			if (inner != null) {
				return inner;
			}
			r.put(e.getKey(), e.getValue());
		}
		return r;
	}

	/** A date as yyyy-MM-dd (padded), or "" when there is none. */
	private static String day(String text) {
		Matcher m = DAY.matcher(s(text));
		if (!m.find()) {
			return "";
		}
		return String.format(Locale.US, "%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static int num(String v, int def) {
		try {
			return Integer.parseInt(s(v).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String s(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return o instanceof String ? (String) o : (o instanceof Map || o instanceof List ? Json.write(o) : o.toString());
	}

	private static String esc(String t) {
		return s(t).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
