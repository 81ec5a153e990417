/*
 * Stand-in for the paper's news web service, which can't be had here: a small JDK-only HTTP
 * server that keeps categories, writers, articles, comments, today's PDF pages, device tokens and
 * sent messages in memory, seeded from a data file, and answers the app's endpoints from them
 * with the XML its loaders parse. Any other path is a file from stubs/server/www.
 *
 * Start: java stubs/server/newsservice/NewsService.java [data file]
 */
package newsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One instance owns one server. handle is synchronized, so requests are served one at a time,
 * while the synchronized lists and set also guard callers outside the server, such as tests
 * reading list or messages.
 */
public class NewsService {

	/**
	 * The port is fixed, so while one instance is up, a second start fails to bind.
	 */
	public static final int PORT = 18089;
	static final String BASE = "http://localhost:" + PORT;
	/**
	 * This path is relative to the working directory.
	 */
	static final File WWW = new File("stubs/server/www");

	/**
	 * Rows from the data file, keyed by element name (category, writer, article, comment, page,
	 * token). Each row maps attribute names, plus "text" for the trimmed element text, to their
	 * values.
	 */
	final Map<String, List<Map<String, String>>> data = new HashMap<>();
	/**
	 * sendMail appends each accepted message here, in arrival order.
	 */
	public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Seeded from the token rows and then changed by InsertDevice and DeleteDevice; the set keeps
	 * insertion order and holds each token once.
	 */
	public final Set<String> tokens = Collections.synchronizedSet(new LinkedHashSet<>());
	HttpServer server;

	/** Seeds the service from a data file and starts it on localhost:PORT. */
	public static NewsService start(File dataFile) throws Exception {
		NewsService service = new NewsService();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile)
				.getDocumentElement();
		// Every element child of the root becomes a row in the list named by its tag, so a new
		// kind of row needs no code here. For example, <article id="11"
		// category="1">body</article> gives id=11, category=1, text=body.
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Map<String, String> entry = new HashMap<>();
			NamedNodeMap attrs = n.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++)
				entry.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			// An attribute named text would be overwritten by the element's content.
			entry.put("text", n.getTextContent().trim());
			service.list(n.getNodeName()).add(entry);
		}
		// Tokens are copied into the set once; later changes to the token list don't reach it.
		for (Map<String, String> token : service.list("token"))
			service.tokens.add(token.get("value"));
		// A backlog of 0 takes the system default. Binding happens here, so a port already in use
		// makes start throw before anything is served.
		service.server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		service.server.createContext("/", service::handle);
		service.server.start();
		return service;
	}

	public void stop() {
		// Stops at once without waiting for exchanges in progress; the data stays in memory, but a
		// stopped HttpServer can't be started again.
		server.stop(0);
	}

	public List<Map<String, String>> list(String name) {
		// Creates an empty list the first time a name is asked for, so an unknown name gives an
		// empty list, never null.
		return data.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	/**
	 * Service endpoints reply 200 with an XML body, and every other path goes to sendFile. A
	 * missing query key gives null, which equals no row, so for example GetCatArticles without
	 * CatID lists nothing.
	 */
	synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String reply;
		switch (path) {
		case "/service/GetCategoriesWithLatestArticle":
			reply = categoriesWithLatestArticle();
			break;
		case "/service/GetCatArticles":
			// CatID is compared as a string, so "01" doesn't match category "1".
			reply = articles(a -> a.get("category").equals(q.get("CatID")));
			break;
		case "/service/GetArticleById":
			reply = articles(a -> a.get("id").equals(q.get("id")));
			break;
		case "/service/GetMaqalat":
			String writerId = q.getOrDefault("WriterID", "");
			// Without WriterID, every article that has a writer is listed; with it, only that
			// writer's articles.
			reply = articles(a -> a.containsKey("writer") && (writerId.isEmpty() || a.get("writer").equals(writerId)));
			break;
		case "/service/GetFeedbackByArticleId":
			reply = feedbacks(q.get("id"));
			break;
		case "/service/AddComment":
			reply = answer("boolean", addComment(q.get("articleId"), q.get("name"), q.get("feed")) ? "true" : "false");
			break;
		case "/service/SendMail":
			reply = answer("boolean", sendMail(q) ? "true" : "false");
			break;
		case "/service/InsertDevice":
			// A missing or empty token answers "0" and stores nothing; a repeated one answers "1"
			// again, and the set still holds it once.
			String token = q.getOrDefault("token", "");
			if (!token.isEmpty())
				tokens.add(token);
			reply = answer("string", token.isEmpty() ? "0" : "1");
			break;
		case "/service/DeleteDevice":
			// Reads Token with a capital T, unlike InsertDevice's token; answers "1" only if the
			// token was stored.
			reply = answer("string", tokens.remove(q.get("Token")) ? "1" : "0");
			break;
		case "/service/GetPDF":
			reply = pdfPages();
			break;
		default:
			sendFile(exchange, path);
			return;
		}
		// The XML declaration is prepended here, so every builder returns just its root element.
		send(exchange, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply)
				.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Splits on & and the first =, decoding only the values as UTF-8, so + becomes a space. Pairs
	 * with no = or an empty key are dropped, and a repeated key keeps its last value: "a=1&=2&b"
	 * gives {a=1}. A malformed % escape makes URLDecoder throw IllegalArgumentException.
	 */
	static Map<String, String> query(String rawQuery) {
		Map<String, String> q = new HashMap<>();
		if (rawQuery == null)
			return q;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	/**
	 * A linear search by the id attribute that returns null when nothing matches; every row in the
	 * list must have an id, or equals is called on null.
	 */
	Map<String, String> find(String listName, String id) {
		for (Map<String, String> e : list(listName))
			if (e.get("id").equals(id))
				return e;
		return null;
	}

	/** Newest first, by date, then by id. */
	List<Map<String, String>> newestFirst(Predicate<Map<String, String>> which) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> a : list("article"))
			if (which.test(a))
				result.add(a);
		// Dates compare as strings, so they need a sortable form such as 2026-12-16, while ids
		// compare as integers, so 11 sorts above 9. reversed applies to the whole chain, so ids 9
		// and 11 on one date come out 11 then 9.
		result.sort(Comparator.comparing((Map<String, String> a) -> a.get("date"))
				.thenComparing(a -> Integer.parseInt(a.get("id"))).reversed());
		return result;
	}

	/**
	 * Gives one entry per category in file order and skips categories with no article; each entry
	 * carries that category's newest article, with one photo URL in ArticlePhoto and both thumbs.
	 */
	String categoriesWithLatestArticle() {
		StringBuilder sb = new StringBuilder("<ArrayOfCategoriesWithLatestArticle>");
		for (Map<String, String> c : list("category")) {
			List<Map<String, String>> latest = newestFirst(a -> a.get("category").equals(c.get("id")));
			if (latest.isEmpty())
				continue;
			Map<String, String> a = latest.get(0);
			String photo = photoOf(a);
			sb.append("<CategoriesWithLatestArticle>");
			field(sb, "CategoryID", c.get("id"));
			field(sb, "name", c.get("name"));
			field(sb, "parentid", "0");
			// IsWriter is the category's writer attribute, or 0 when it has none.
			field(sb, "IsWriter", c.getOrDefault("writer", "0"));
			field(sb, "catphoto", url(c.get("photo")));
			field(sb, "ParentName", "");
			field(sb, "ArticleId", a.get("id"));
			field(sb, "ArticleTitle", a.get("title"));
			field(sb, "ArticleSummary", a.get("summary"));
			field(sb, "ArticlePhoto", photo);
			field(sb, "ArticleThumb1", photo);
			field(sb, "ArticleThumb2", photo);
			sb.append("</CategoriesWithLatestArticle>");
		}
		return sb.append("</ArrayOfCategoriesWithLatestArticle>").toString();
	}

	/** The article's photo, or its writer's. */
	String photoOf(Map<String, String> a) {
		Map<String, String> writer = a.containsKey("writer") ? find("writer", a.get("writer")) : null;
		// The writer's photo is used only when the article's is blank and the writer row exists;
		// otherwise the article's is used, which url turns into "" when it is blank.
		return !blank(a.get("photo")) || writer == null ? url(a.get("photo")) : url(writer.get("photo"));
	}

	String articles(Predicate<Map<String, String>> which) {
		StringBuilder sb = new StringBuilder("<ArrayOfArticles>");
		// imagepath falls back to the writer's photo when the article has none, while
		// ArticleThumb2 always holds the writer's photo, or the article's when there is no writer
		// row.
		for (Map<String, String> a : newestFirst(which)) {
			Map<String, String> writer = a.containsKey("writer") ? find("writer", a.get("writer")) : null;
			String photo = url(a.get("photo"));
			String writerPhoto = writer != null ? url(writer.get("photo")) : photo;
			sb.append("<Articles>");
			field(sb, "ArtID", a.get("id"));
			field(sb, "title", a.get("title"));
			field(sb, "smalltitle", "");
			field(sb, "hasphoto", photo.isEmpty() ? "0" : "1");
			field(sb, "hasvedio", "0");
			field(sb, "summary", a.get("summary"));
			field(sb, "publish", a.get("date"));
			field(sb, "updated", a.get("date"));
			// This link is answered by the /Article branch of sendFile.
			field(sb, "link", BASE + "/Article?id=" + a.get("id"));
			field(sb, "imagepath", photo.isEmpty() ? writerPhoto : photo);
			field(sb, "authorname", writer != null ? writer.get("name") : "");
			field(sb, "authorID", writer != null ? writer.get("id") : "");
			field(sb, "Details", a.get("text"));
			field(sb, "ArticleThumb", photo);
			field(sb, "ArticleThumb1", photo);
			field(sb, "ArticleThumb2", writerPhoto);
			// Comments are counted at request time, so the count rises right after an AddComment.
			field(sb, "FeedCount", String.valueOf(commentsOf(a.get("id")).size()));
			field(sb, "ArtDate", a.get("date"));
			sb.append("</Articles>");
		}
		return sb.append("</ArrayOfArticles>").toString();
	}

	List<Map<String, String>> commentsOf(String articleId) {
		List<Map<String, String>> result = new ArrayList<>();
		// Every comment row needs an article attribute, or equals is called on null.
		for (Map<String, String> c : list("comment"))
			if (c.get("article").equals(articleId))
				result.add(c);
		return result;
	}

	String feedbacks(String articleId) {
		StringBuilder sb = new StringBuilder("<ArrayOfFeedbacks>");
		List<Map<String, String>> comments = commentsOf(articleId);
		// FeedbackId is the position among this article's comments, starting at 1; comments are
		// only ever appended, so each keeps its number.
		for (int i = 0; i < comments.size(); i++) {
			sb.append("<Feedbacks>");
			field(sb, "FeedbackId", String.valueOf(i + 1));
			field(sb, "Name", comments.get(i).get("name"));
			field(sb, "Feedback", comments.get(i).get("text"));
			sb.append("</Feedbacks>");
		}
		return sb.append("</ArrayOfFeedbacks>").toString();
	}

	/**
	 * Refuses an unknown article and a blank name or text. Otherwise it appends a row with the
	 * keys that commentsOf and feedbacks read, so the next request sees it.
	 */
	boolean addComment(String articleId, String name, String feed) {
		if (find("article", articleId) == null || blank(name) || blank(feed))
			return false;
		Map<String, String> comment = new HashMap<>();
		comment.put("article", articleId);
		comment.put("name", name);
		comment.put("text", feed);
		list("comment").add(comment);
		return true;
	}

	boolean sendMail(Map<String, String> q) {
		// A LinkedHashMap keeps the fields in the order below when the message is printed.
		Map<String, String> message = new LinkedHashMap<>();
		// A message whose email is no address can't be answered.
		if (!q.getOrDefault("email", "").contains("@"))
			return false;
		// Stops at the first blank field; nothing is stored unless all four are present.
		for (String key : new String[] { "name", "email", "subject", "msg" }) {
			if (blank(q.get(key)))
				return false;
			message.put(key, q.get(key));
		}
		messages.add(message);
		System.out.println("NewsService: message received " + message);
		return true;
	}

	String pdfPages() {
		StringBuilder sb = new StringBuilder("<ArrayOfReleasePDF>");
		// Pages come out in file order, not sorted, and PageNumber is the raw number attribute.
		for (Map<String, String> p : list("page")) {
			sb.append("<ReleasePDF>");
			field(sb, "PageNumber", p.get("number"));
			field(sb, "Image", url(p.get("image")));
			field(sb, "Link", url(p.get("link")));
			sb.append("</ReleasePDF>");
		}
		return sb.append("</ArrayOfReleasePDF>").toString();
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String url(String path) {
		// Prefixes BASE, so paths in the data file must start with /; a blank or missing path
		// gives "" rather than a bare BASE.
		return blank(path) ? "" : BASE + path;
	}

	static String answer(String tag, String value) {
		// Nothing is escaped here; values pass through field unless they are fixed literals.
		return "<" + tag + ">" + value + "</" + tag + ">";
	}

	static void field(StringBuilder sb, String tag, String value) {
		// A null value becomes an empty element.
		sb.append(answer(tag, escape(value == null ? "" : value)));
	}

	static String escape(String s) {
		// & is replaced first so the entities added after it aren't escaped again: "a<b&c" gives
		// "a&lt;b&amp;c". Quotes stay as they are, since values go only into element text.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	void sendFile(HttpExchange exchange, String path) throws IOException {
		// /Article?id= renders the article as right-to-left HTML, escaping its title but inserting
		// its text as markup. An unknown id falls through to a file lookup of /Article.
		if (path.equals("/Article")) {
			Map<String, String> a = find("article", query(exchange.getRequestURI().getRawQuery()).get("id"));
			if (a != null) {
				send(exchange, 200, "text/html; charset=utf-8", ("<html><body dir=\"rtl\"><h1>" + escape(a.get("title"))
						+ "</h1>" + a.get("text") + "</body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		File file = new File(WWW, path);
		// Any path containing .. is refused before the file is read, and a directory or a missing
		// file gives 404.
		if (path.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getName();
		// The content type is chosen by extension, and any other extension is sent as HTML.
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
				: name.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// The exact length is declared before the body is written, and closing the stream
		// completes the exchange.
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		// Without an argument the sample data is used; the server's own threads keep the JVM
		// running after main returns.
		start(new File(args.length > 0 ? args[0] : "stubs/server/data.xml"));
		System.out.println("NewsService listening on " + BASE);
	}
}
