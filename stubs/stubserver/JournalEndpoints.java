package stubserver;

import static stubserver.StandInServer.contains;
import static stubserver.StandInServer.d;
import static stubserver.StandInServer.find;
import static stubserver.StandInServer.listAnswer;
import static stubserver.StandInServer.listPage;
import static stubserver.StandInServer.str;
import static stubserver.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the library's journal and newspaper interfaces, written for this project. From the
 * records in data/journal it serves the journal categories and the journals in each, a journal's
 * latest articles, its years, the issues of a year and the articles of an issue, the journal search
 * (keyword, field, sort, within results), an article's detail and its pages for the reader, the
 * e-mail delivery of an article behind the picture code; the newspapers, their items by page and
 * by day, the years, months and days that have issues, the newspaper search, a page's HTML and the
 * delivery of a page (both deliveries as ScholarshipEndpoints delivers a thesis); and the recommended
 * journals and newspapers. Every list answers with its total and one page.
 */
public class JournalEndpoints {

	static final String JOUR = "jour.m.library.example";
	static final String ENG = "eng.m.library.example";
	static final String NP = "newspaper.m.library.example";

	/** The articles and newspaper pages delivered since the start, by id. */
	public static final List<String> deliveries = Collections.synchronizedList(new ArrayList<String>());

	private static final int JOURNAL_PAGE = 10;
	private static final int ARTICLE_PAGE = 8;
	private static final int NEWSPAPER_PAGE = 10;

	static void register(StandInServer s) {
		s.route(JOUR + "/apis/category/journal.jspx", JournalEndpoints::categories);
		s.route(JOUR + "/apis/journal/list.jspx", JournalEndpoints::journals);
		s.route(ENG + "/apis/journal/list.jspx", JournalEndpoints::journals);
		s.route(JOUR + "/apis/journal/articles.jspx", JournalEndpoints::latestArticles);
		s.route(ENG + "/apis/journal/articles.jspx", JournalEndpoints::latestArticles);
		s.route(JOUR + "/apis/journal/catalog/years.jspx", JournalEndpoints::years);
		s.route(JOUR + "/apis/journal/catalog/issues.jspx", JournalEndpoints::issues);
		s.route(JOUR + "/apis/journal/catalog/articles.jspx", JournalEndpoints::issueArticles);
		s.route(ENG + "/apis/journal/catalog/articles.jspx", JournalEndpoints::issueArticles);
		s.route(JOUR + "/apis/search/journal.jspx", JournalEndpoints::searchJournals);
		s.route(ENG + "/apis/search/journal.jspx", JournalEndpoints::searchJournals);
		s.route(JOUR + "/apis/journal/detail.jspx", JournalEndpoints::articleDetail);
		s.route(ENG + "/apis/journal/detail.jspx", JournalEndpoints::articleDetail);
		s.route(JOUR + "/apis/journal/info.jspx", JournalEndpoints::readingInfo);
		s.route(JOUR + "/apis/transfer/send.jspx", JournalEndpoints::deliverArticle);
		s.route(JOUR + "/apis/ird/reco.jspx", JournalEndpoints::recommendedJournals);
		s.route(JOUR + "/covers/", request -> request.file(StandInServer.dataPath("journal/covers/" + request.name()), "image/png"));
		s.route(NP + "/apis/category/newspaper.jspx", JournalEndpoints::newspapers);
		s.route(NP + "/apis/newspaper/items.jspx", JournalEndpoints::newspaperItems);
		s.route(NP + "/apis/newspaper/calendar.jspx", JournalEndpoints::calendar);
		s.route(NP + "/apis/search/newspaper.jspx", JournalEndpoints::searchNewspapers);
		s.route(NP + "/apis/newspaper/page.jspx", JournalEndpoints::pageHtml);
		s.route(NP + "/apis/ird/reco.jspx", JournalEndpoints::recommendedNewspapers);
	}

	// journals

	private static void categories(StandInServer.Request request) throws IOException {
		JsonArray list = journalData().getAsJsonArray("categories");
		request.json(listAnswer(list.size(), list).toString());
	}

	/** cid, Pages; the host tells the Chinese journals from the foreign ones. */
	private static void journals(StandInServer.Request request) throws IOException {
		String lang = request.host.equals(ENG) ? "en" : "ch";
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject journal : records(journalData(), "journals")) {
			if (str(journal, "cid").equals(request.param("cid")) && str(journal, "lang").equals(lang)) {
				hits.add(journal);
			}
		}
		request.json(listPage(hits, request.param("Pages"), JOURNAL_PAGE, JournalEndpoints::journalItem).toString());
	}

	/** magid, Pages: the articles of the journal's latest issue. */
	private static void latestArticles(StandInServer.Request request) throws IOException {
		String magid = request.param("magid");
		List<JsonObject> articles = articlesOf(magid);
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject article : articles) {
			if (issueKey(article).equals(issueKey(articles.get(0)))) {
				hits.add(article);
			}
		}
		request.json(listPage(hits, request.param("Pages"), ARTICLE_PAGE, JournalEndpoints::articleItem).toString());
	}

	/** magid: the years with issues, newest first, each linking to its issues. */
	private static void years(StandInServer.Request request) throws IOException {
		String magid = request.param("magid");
		TreeSet<String> years = new TreeSet<String>(Collections.reverseOrder());
		for (JsonObject article : articlesOf(magid)) {
			years.add(str(article, "year"));
		}
		JsonArray list = new JsonArray();
		for (String year : years) {
			list.add(entry(year, "issues.jspx?jourid=" + magid + "&year=" + year));
		}
		request.json(listAnswer(list.size(), list).toString());
	}

	/** jourid, year: the issues of the year, in order, each linking to its articles. */
	private static void issues(StandInServer.Request request) throws IOException {
		String magid = request.param("jourid");
		String year = request.param("year");
		TreeSet<Integer> issues = new TreeSet<Integer>();
		for (JsonObject article : articlesOf(magid)) {
			if (str(article, "year").equals(year)) {
				issues.add(Integer.parseInt(str(article, "issue")));
			}
		}
		boolean foreign = "en".equals(str(journal(magid), "lang"));
		JsonArray list = new JsonArray();
		for (int issue : issues) {
			list.add(entry(issueName(issue, foreign), "articles.jspx?jourid=" + magid + "&year=" + year + "&issue=" + issue
					+ "&Pages=1"));
		}
		request.json(listAnswer(list.size(), list).toString());
	}

	/** jourid, year, and the issue's number (issue) or its name (name); Pages. */
	private static void issueArticles(StandInServer.Request request) throws IOException {
		String magid = request.param("jourid");
		boolean foreign = "en".equals(str(journal(magid), "lang"));
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject article : articlesOf(magid)) {
			int issue = Integer.parseInt(str(article, "issue"));
			if (str(article, "year").equals(request.param("year")) && (String.valueOf(issue).equals(request.param("issue"))
					|| issueName(issue, foreign).equals(request.param("name")))) {
				hits.add(article);
			}
		}
		request.json(listPage(hits, request.param("Pages"), ARTICLE_PAGE, JournalEndpoints::articleItem).toString());
	}

	/**
	 * sw (GBK) in the field: all, 1 title, 2 author, 3 journal, 4 abstract, 6 keywords; isort=1 or
	 * Sort=3 puts the newest first; within results (bCon=y) the article must also hold allsw
	 * ("#,all" and the first keyword) in any field. The host tells the languages apart.
	 */
	private static void searchJournals(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.gbkParams();
		String lang = request.host.equals(ENG) ? "en" : "ch";
		String within = ScholarshipEndpoints.within(p);
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject article : records(journalData(), "articles")) {
			if (lang.equals(str(journal(str(article, "magid")), "lang")) && matchesArticle(article, p.get("Field"), p.get("sw"))
					&& (within == null || matchesArticle(article, "all", within))) {
				hits.add(article);
			}
		}
		if ("1".equals(p.get("isort")) || "3".equals(p.get("Sort"))) {
			Collections.sort(hits, (a, b) -> issueKey(b).compareTo(issueKey(a)));
		}
		request.json(listPage(hits, p.get("Pages"), JOURNAL_PAGE, JournalEndpoints::articleItem).toString());
	}

	/** dxNumber and its d: the article's record with its reading and delivery links. */
	private static void articleDetail(StandInServer.Request request) throws IOException {
		JsonObject article = article(request.param("dxNumber"));
		if (article == null || !d(str(article, "dxid")).equals(request.param("d"))) {
			request.send(404, "text/plain", "no such article");
			return;
		}
		JsonObject journal = journal(str(article, "magid"));
		JsonObject answer = new JsonObject();
		answer.addProperty("title", str(article, "title"));
		answer.addProperty("author", str(article, "author"));
		answer.addProperty("kname", str(journal, "title"));
		answer.addProperty("year", str(article, "year"));
		answer.addProperty("qihao", str(article, "issue"));
		answer.addProperty("pages", str(article, "pages"));
		answer.addProperty("keyword", str(article, "keyword"));
		answer.addProperty("from", from(article));
		answer.addProperty("introduce", str(article, "introduce"));
		answer.addProperty("coverurl", coverUrl(str(article, "magid")));
		answer.addProperty("hasfirst", flag(article, "deliver"));
		answer.addProperty("readurl", flag(article, "read") ? "http://" + JOUR + "/apis/journal/article.jspx?dxid="
				+ str(article, "dxid") : "");
		answer.addProperty("mfurl", flag(article, "deliver") ? "http://" + JOUR + "/apis/transfer/form.jspx?mf.title="
				+ URLEncoder.encode(str(article, "title"), "UTF-8") + "&mf.dxid=" + str(article, "dxid") : "");
		request.json(answer.toString());
	}

	/** dxid: what the reader needs of a readable article; its pages run from the first to the last. */
	private static void readingInfo(StandInServer.Request request) throws IOException {
		JsonObject article = article(request.param("dxid"));
		if (article == null || !flag(article, "read")) {
			request.send(404, "text/plain", "not readable");
			return;
		}
		JsonObject journal = journal(str(article, "magid"));
		JsonObject answer = new JsonObject();
		answer.addProperty("journalName", str(journal, "title"));
		answer.addProperty("publisher", str(journal, "publisher"));
		answer.addProperty("issn", str(journal, "issn"));
		answer.addProperty("year", str(article, "year"));
		answer.addProperty("language", "en".equals(str(journal, "lang")) ? "English" : "中文");
		answer.addProperty("doi", "10.5555/" + str(article, "dxid"));
		answer.addProperty("volume", str(article, "year"));
		answer.addProperty("issueNo", str(article, "issue"));
		answer.addProperty("pages", str(article, "pages"));
		request.json(answer.toString());
	}

	/** mf.dxid, mf.verifycode: 1 when the code is the last one drawn and the article is delivered by e-mail. */
	private static void deliverArticle(StandInServer.Request request) throws IOException {
		JsonObject article = article(request.param("mf.dxid"));
		ScholarshipEndpoints.deliver(request, true, flag(article, "deliver") ? article : null, "dxid", "article", deliveries);
	}

	/** channel=journal: the recommended journals. */
	private static void recommendedJournals(StandInServer.Request request) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonObject journal : records(journalData(), "journals")) {
			if (flag(journal, "hot")) {
				list.add(journalItem(journal));
			}
		}
		request.json(listAnswer(list.size(), list).toString());
	}

	private static List<JsonObject> articlesOf(String magid) throws IOException {
		List<JsonObject> articles = new ArrayList<JsonObject>();
		for (JsonObject article : records(journalData(), "articles")) {
			if (str(article, "magid").equals(magid)) {
				articles.add(article);
			}
		}
		// The newest issue first.
		Collections.sort(articles, (a, b) -> issueKey(b).compareTo(issueKey(a)));
		return articles;
	}

	/** Year and issue, sortable. */
	private static String issueKey(JsonObject article) {
		return str(article, "year") + String.format("%03d", Integer.parseInt(str(article, "issue")));
	}

	private static String issueName(int issue, boolean foreign) {
		return foreign ? "No. " + issue : "第" + issue + "期";
	}

	private static boolean matchesArticle(JsonObject article, String field, String keyword) throws IOException {
		String journal = str(journal(str(article, "magid")), "title");
		if ("1".equals(field)) {
			return contains(str(article, "title"), keyword);
		} else if ("2".equals(field)) {
			return contains(str(article, "author"), keyword);
		} else if ("3".equals(field)) {
			return contains(journal, keyword);
		} else if ("4".equals(field)) {
			return contains(str(article, "introduce"), keyword);
		} else if ("6".equals(field)) {
			return contains(str(article, "keyword"), keyword);
		}
		return contains(str(article, "title"), keyword) || contains(str(article, "author"), keyword)
				|| contains(journal, keyword) || contains(str(article, "keyword"), keyword);
	}

	private static JsonObject journalItem(JsonObject journal) {
		JsonObject item = new JsonObject();
		item.addProperty("magid", str(journal, "magid"));
		item.addProperty("title", str(journal, "title"));
		item.addProperty("issn", str(journal, "issn"));
		item.addProperty("period", str(journal, "period"));
		item.addProperty("imageLink", coverUrl(str(journal, "magid")));
		return item;
	}

	/** An article as a result item; its detail is on the host of its language. */
	private static JsonObject articleItem(JsonObject article) throws IOException {
		JsonObject journal = journal(str(article, "magid"));
		String host = "en".equals(str(journal, "lang")) ? ENG : JOUR;
		String detail = "http://" + host + "/apis/journal/detail.jspx?dxNumber=" + str(article, "dxid") + "&d="
				+ d(str(article, "dxid"));
		JsonObject item = new JsonObject();
		item.addProperty("dxid", str(article, "dxid"));
		item.addProperty("title", str(article, "title"));
		item.addProperty("author", str(article, "author"));
		item.addProperty("year", str(article, "year"));
		item.addProperty("kname", str(journal, "title"));
		item.addProperty("qiHao", str(article, "issue"));
		item.addProperty("content", str(article, "introduce"));
		item.addProperty("from", from(article));
		item.addProperty("url", detail);
		item.addProperty("detailUrl", detail);
		item.addProperty("available", flag(article, "deliver"));
		return item;
	}

	private static String from(JsonObject article) throws IOException {
		return str(journal(str(article, "magid")), "title") + " " + str(article, "year") + "-" + str(article, "issue");
	}

	private static String coverUrl(String magid) {
		return "http://" + JOUR + "/covers/" + magid + ".png";
	}

	private static JsonObject journal(String magid) throws IOException {
		return find(records(journalData(), "journals"), "magid", magid);
	}

	private static JsonObject article(String dxid) throws IOException {
		return find(records(journalData(), "articles"), "dxid", dxid);
	}

	// newspapers

	/** Pages: the newspapers, as categories with their code, description and summary. */
	private static void newspapers(StandInServer.Request request) throws IOException {
		request.json(listPage(records(newspaperData(), "newspapers"), request.param("Pages"), NEWSPAPER_PAGE, paper -> {
			JsonObject item = new JsonObject();
			item.addProperty("cid", str(paper, "npid"));
			item.addProperty("name", str(paper, "name"));
			item.addProperty("code", str(paper, "code"));
			item.addProperty("description", str(paper, "description"));
			item.addProperty("summary", str(paper, "summary"));
			return item;
		}).toString());
	}

	/**
	 * npid, page and jpagesize (10 when missing), and a day (year, month from 1, day) if given: the
	 * newspaper's items, newest first. An item delivered by e-mail carries its delivery address
	 * only when it is asked for alone (jpagesize=1).
	 */
	private static void newspaperItems(StandInServer.Request request) throws IOException {
		String day = null;
		if (request.param("day") != null) {
			day = String.format("%s-%02d-%02d", request.param("year"), toInt(request.param("month"), 0),
					toInt(request.param("day"), 0));
		}
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject item : itemsOf(request.param("npid"))) {
			if (day == null || str(item, "date").equals(day)) {
				hits.add(item);
			}
		}
		newspaperPage(request, hits, request.params);
	}

	/** npid: its years with issues; with year: the months up to its last issue that year; with month too: the days with issues. */
	private static void calendar(StandInServer.Request request) throws IOException {
		TreeSet<Integer> numbers = new TreeSet<Integer>();
		String year = request.param("year");
		String month = request.param("month");
		for (JsonObject item : itemsOf(request.param("npid"))) {
			String[] date = str(item, "date").split("-");
			if (year == null) {
				numbers.add(Integer.parseInt(date[0]));
			} else if (month == null && date[0].equals(year)) {
				for (int m = 1; m <= Integer.parseInt(date[1]); m++) {
					numbers.add(m);
				}
			} else if (date[0].equals(year) && Integer.parseInt(date[1]) == toInt(month, 0)) {
				numbers.add(Integer.parseInt(date[2]));
			}
		}
		JsonArray list = new JsonArray();
		for (int n : numbers) {
			list.add(n);
		}
		request.json(listAnswer(list.size(), list).toString());
	}

	/**
	 * sw (GBK) in the field: 0 all, 1 title, 2 author, 4 full text, 5 newspaper; Sort=3 puts the
	 * newest first; within results (bCon=y) the item must also hold allsw ("#,all" and the first
	 * keyword) in any field. page and jpagesize as for the items.
	 */
	private static void searchNewspapers(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.gbkParams();
		String within = ScholarshipEndpoints.within(p);
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject item : records(newspaperData(), "items")) {
			if (matchesItem(item, p.get("Field"), p.get("sw")) && (within == null || matchesItem(item, "0", within))) {
				hits.add(item);
			}
		}
		if ("3".equals(p.get("Sort"))) {
			Collections.sort(hits, (a, b) -> str(b, "date").compareTo(str(a, "date")));
		}
		newspaperPage(request, hits, p);
	}

	/** dxid: the page of a readable item as HTML. */
	private static void pageHtml(StandInServer.Request request) throws IOException {
		JsonObject item = find(records(newspaperData(), "items"), "dxid", request.param("dxid"));
		if (item == null || !flag(item, "read")) {
			request.send(404, "text/plain", "no such page");
			return;
		}
		request.send(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + str(item, "title")
				+ "</title></head><body><h1>" + str(item, "title") + "</h1><p>" + paperName(item) + " "
				+ str(item, "date") + " " + str(item, "author") + "</p><p>" + str(item, "text") + "</p></body></html>");
	}

	/** channel=newspaper: the newspapers, as recommended items. */
	private static void recommendedNewspapers(StandInServer.Request request) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonObject paper : records(newspaperData(), "newspapers")) {
			JsonObject item = new JsonObject();
			item.addProperty("npid", str(paper, "npid"));
			item.addProperty("title", str(paper, "name"));
			item.addProperty("issn", str(paper, "description"));
			item.addProperty("period", str(paper, "code"));
			list.add(item);
		}
		request.json(listAnswer(list.size(), list).toString());
	}

	/**
	 * The delivery of a newspaper page through the library's document delivery (id, and the
	 * picture's code when the screen asked for one): true when id names a newspaper item and the
	 * answer has been sent.
	 */
	static boolean deliverPage(StandInServer.Request request) throws IOException {
		JsonObject item = find(records(newspaperData(), "items"), "dxid", request.param("id"));
		if (item == null) {
			return false;
		}
		ScholarshipEndpoints.deliver(request, false, flag(item, "deliver") ? item : null, "dxid", "page", deliveries);
		return true;
	}

	private static void newspaperPage(StandInServer.Request request, List<JsonObject> hits, Map<String, String> p)
			throws IOException {
		int size = toInt(p.get("jpagesize"), NEWSPAPER_PAGE);
		final boolean alone = size == 1;
		request.json(listPage(hits, p.get("page"), size, item -> newspaperItem(item, alone)).toString());
	}

	private static JsonObject newspaperItem(JsonObject item, boolean alone) throws IOException {
		String dxid = str(item, "dxid");
		JsonObject result = new JsonObject();
		result.addProperty("dxid", dxid);
		result.addProperty("title", str(item, "title"));
		result.addProperty("author", str(item, "author"));
		result.addProperty("year", str(item, "date"));
		result.addProperty("kname", paperName(item));
		result.addProperty("qiHao", str(item, "date"));
		result.addProperty("content", str(item, "text"));
		result.addProperty("from", paperName(item) + " " + str(item, "date") + " p." + str(item, "page"));
		result.addProperty("url", "http://" + NP + "/apis/newspaper/detail.jspx?dxNumber=" + dxid + "&d=" + d(dxid));
		if (flag(item, "read")) {
			result.addProperty("readerUrl", "http://" + NP + "/apis/newspaper/page.jspx?dxid=" + dxid);
		}
		result.addProperty("available", flag(item, "read") || flag(item, "deliver"));
		if (flag(item, "deliver") && alone) {
			result.addProperty("firstUrl", "http://" + NP + "/apis/newspaper/document.jspx?from=np&id=" + dxid);
		}
		return result;
	}

	private static boolean matchesItem(JsonObject item, String field, String keyword) throws IOException {
		if ("1".equals(field)) {
			return contains(str(item, "title"), keyword);
		} else if ("2".equals(field)) {
			return contains(str(item, "author"), keyword);
		} else if ("4".equals(field)) {
			return contains(str(item, "text"), keyword);
		} else if ("5".equals(field)) {
			return contains(paperName(item), keyword);
		}
		return contains(str(item, "title"), keyword) || contains(str(item, "author"), keyword)
				|| contains(str(item, "text"), keyword) || contains(paperName(item), keyword);
	}

	/** A newspaper's items, newest first. */
	private static List<JsonObject> itemsOf(String npid) throws IOException {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject item : records(newspaperData(), "items")) {
			if (str(item, "npid").equals(npid)) {
				items.add(item);
			}
		}
		Collections.sort(items, (a, b) -> (str(b, "date") + str(a, "page")).compareTo(str(a, "date") + str(b, "page")));
		return items;
	}

	private static String paperName(JsonObject item) throws IOException {
		return str(find(records(newspaperData(), "newspapers"), "npid", str(item, "npid")), "name");
	}

	// shared

	private static JsonObject entry(String name, String url) {
		JsonObject entry = new JsonObject();
		entry.addProperty("name", name);
		entry.addProperty("url", url);
		return entry;
	}

	private static JsonObject journalData() throws IOException {
		return JsonParser.parseString(StandInServer.data("journal/journals.json")).getAsJsonObject();
	}

	private static JsonObject newspaperData() throws IOException {
		return JsonParser.parseString(StandInServer.data("journal/newspapers.json")).getAsJsonObject();
	}

	private static List<JsonObject> records(JsonObject data, String name) {
		return StandInServer.records(data.getAsJsonArray(name));
	}

	private static boolean flag(JsonObject o, String name) {
		return o != null && o.has(name) && o.get(name).getAsBoolean();
	}
}
