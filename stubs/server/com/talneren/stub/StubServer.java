package com.talneren.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server, which cannot be had: it listens on 127.0.0.1 at the
 * port of the system property talneren.server, reads its data from stubs/server/data.json and
 * computes each answer from it in the JSON shapes the app reads. Purchases start empty: only a
 * test's own call (addPurchase) adds one. What the app sends (plays, uploads, feedback) is kept.
 */
public class StubServer {

	private static HttpServer server;
	private static JSONObject data;

	/** The data read from data.json, for a test that changes it; start() reads it again. */
	public static JSONObject data() {
		return data;
	}
	private static final Set<String> purchases = new HashSet<String>();
	private static final Set<String> collects = new HashSet<String>();
	private static final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();

	public static synchronized void start() throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
		purchases.clear();
		collects.clear();
		received.clear();
		if (server != null) {
			return;
		}
		URI root = URI.create(System.getProperty("talneren.server"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", root.getPort()), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	public static synchronized void addPurchase(int userId, int courseId) {
		purchases.add(userId + "/" + courseId);
	}

	/** Each request of that path (plays, device uploads, feedback) that the app sent, in order. */
	public static synchronized List<Map<String, String>> received(String path) {
		return received.containsKey(path) ? received.get(path) : new ArrayList<Map<String, String>>();
	}

	private static void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> p = params(exchange);
			byte[] body;
			String type = "application/json;charset=UTF-8";
			synchronized (StubServer.class) {
				if (path.startsWith("/images/")) {
					body = image();
					type = "image/png";
				} else if (path.startsWith("/video/")) {
					body = video(path.substring(7));
					type = "video/mp4";
				} else if (path.equals("/android/v.txt")) {
					body = (data.getString("versionName") + "," + System.getProperty("talneren.server") + "/download/app.apk").getBytes(StandardCharsets.UTF_8);
					type = "text/plain;charset=UTF-8";
				} else {
					Object answer = answer(path, p);
					if (answer == null) {
						exchange.sendResponseHeaders(404, -1);
						return;
					}
					body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// a fault while answering is a server error, as a real server would send
			if (exchange.getResponseCode() == -1) {
				try {
					exchange.sendResponseHeaders(500, -1);
				} catch (IOException ignored) {
				}
			}
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> params(HttpExchange exchange) throws Exception {
		String query = exchange.getRequestURI().getRawQuery();
		InputStream in = exchange.getRequestBody();
		String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		String all = (query == null ? "" : query) + "&" + form;
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static JSONObject result(boolean success, String message, Object entity) {
		JSONObject result = new JSONObject(true);
		result.put("success", success);
		result.put("message", message);
		result.put("entity", entity);
		return result;
	}

	private static int intParam(Map<String, String> p, String name, int def) {
		String value = p.get(name);
		return value == null || value.isEmpty() ? def : Integer.parseInt(value);
	}

	private static Object answer(String path, Map<String, String> p) {
		if (path.equals("/app/play/add") || path.equals("/app/device/upload") || path.equals("/app/feedback")) {
			if (!received.containsKey(path)) {
				received.put(path, new ArrayList<Map<String, String>>());
			}
			received.get(path).add(p);
			if (path.equals("/app/feedback") && p.getOrDefault("content", "").trim().isEmpty()) {
				return result(false, "反馈内容不能为空", null);
			}
			return result(true, path.equals("/app/feedback") ? "反馈成功，谢谢！" : "成功", null);
		}
		switch (path) {
		case "/app/course/list":
			return courseList(p);
		case "/app/subject/list":
			return result(true, "", data.getJSONArray("subjects"));
		case "/app/course/recommend":
			JSONArray recommend = new JSONArray();
			for (JSONObject course : courses()) {
				if (course.getBooleanValue("recommend")) {
					recommend.add(brief(course));
				}
			}
			return result(true, "", recommend);
		case "/app/banner":
			JSONObject banner = new JSONObject();
			banner.put("indexCenterBanner", data.getJSONArray("banners"));
			return result(true, "", banner);
		case "/app/course/info":
		case "/app/course/catalog":
			return courseInfo(intParam(p, "courseId", 0), intParam(p, "userId", 0));
		case "/app/login":
			for (JSONObject user : users()) {
				if (user.getString("account").equals(p.get("account")) && user.getString("password").equals(p.get("password"))) {
					JSONObject entity = new JSONObject();
					entity.put("id", user.getIntValue("id"));
					entity.put("nickname", user.getString("nickname"));
					return result(true, "登录成功", entity);
				}
			}
			return result(false, "账号或密码错误", null);
		case "/app/regist":
			for (JSONObject user : users()) {
				if (user.getString("account").equals(p.get("account"))) {
					return result(false, "该账号已注册", null);
				}
			}
			JSONObject user = new JSONObject();
			user.put("id", users().size() + 1);
			user.put("account", p.get("account"));
			user.put("password", p.get("password"));
			user.put("nickname", p.get("account"));
			data.getJSONArray("users").add(user);
			return result(true, "注册成功", null);
		case "/app/collect":
			boolean added = collects.add(p.get("userId") + "/" + p.get("courseId"));
			return result(added, added ? "收藏成功" : "已经收藏过了", null);
		case "/app/topic/list":
			return topics(intParam(p, "currentPage", 1));
		case "/app/exam/paper":
			return result(true, "", paper());
		case "/app/exam/submit":
			return grade(JSON.parseArray(p.getOrDefault("answers", "[]"), String.class));
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> courses() {
		return (List<JSONObject>) (List<?>) data.getJSONArray("courses");
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> users() {
		return (List<JSONObject>) (List<?>) data.getJSONArray("users");
	}

	private static JSONObject brief(JSONObject course) {
		JSONObject brief = new JSONObject(true);
		brief.put("courseId", course.getIntValue("courseId"));
		brief.put("name", course.getString("name"));
		brief.put("logo", course.getString("logo"));
		return brief;
	}

	/** One page of the courses that match subjectId, freeCourse and name, in the order asked. */
	private static JSONObject courseList(Map<String, String> p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject course : courses()) {
			if ((!p.containsKey("subjectId") || course.getIntValue("subjectId") == intParam(p, "subjectId", 0))
					&& (!p.containsKey("freeCourse") || course.getBooleanValue("free"))
					&& (!p.containsKey("name") || course.getString("name").contains(p.get("name")))) {
				list.add(course);
			}
		}
		if ("new".equals(p.get("order"))) {
			list.sort(Comparator.comparing((JSONObject c) -> c.getString("addTime")).reversed());
		} else if ("hot".equals(p.get("order"))) {
			list.sort(Comparator.comparing((JSONObject c) -> c.getIntValue("viewCount")).reversed());
		}
		int size = data.getIntValue("pageSize");
		int page = intParam(p, "currentPage", 1);
		JSONArray courseList = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
			courseList.add(brief(list.get(i)));
		}
		JSONObject entity = new JSONObject(true);
		entity.put("totalPage", (list.size() + size - 1) / size);
		entity.put("courseList", courseList);
		return result(true, "", entity);
	}

	/** The course, whether the user bought it, and its catalog: per chapter [courseName, sections...]. */
	private static JSONObject courseInfo(int courseId, int userId) {
		for (JSONObject course : courses()) {
			if (course.getIntValue("courseId") != courseId) {
				continue;
			}
			JSONArray catalogList = new JSONArray();
			for (Object c : course.getJSONArray("chapters")) {
				JSONObject chapter = (JSONObject) c;
				JSONArray entries = new JSONArray();
				JSONObject head = new JSONObject();
				head.put("courseName", chapter.getString("courseName"));
				entries.add(head);
				for (Object s : chapter.getJSONArray("sections")) {
					JSONObject section = (JSONObject) ((JSONObject) s).clone();
					section.put("videoUrl", "");
					section.put("type", 1);
					section.put("isfree", 0);
					for (Object v : section.getJSONArray("childList")) {
						((JSONObject) v).put("courseId", courseId);
					}
					entries.add(section);
				}
				catalogList.add(entries);
			}
			JSONObject detail = new JSONObject(true);
			detail.put("courseId", courseId);
			detail.put("name", course.getString("name"));
			detail.put("context", course.getString("context"));
			detail.put("subjectId", course.getIntValue("subjectId"));
			detail.put("price", course.getIntValue("price"));
			JSONObject entity = new JSONObject(true);
			entity.put("isok", purchases.contains(userId + "/" + courseId));
			entity.put("course", detail);
			entity.put("catalogList", catalogList);
			return result(true, "", entity);
		}
		return result(false, "课程不存在", null);
	}

	private static JSONObject topics(int page) {
		JSONArray all = data.getJSONArray("topics");
		int size = data.getIntValue("pageSize");
		int totalPage = (all.size() + size - 1) / size;
		JSONArray topicList = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
			topicList.add(all.get(i));
		}
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("totalResultSize", all.size());
		pageInfo.put("totalPageSize", totalPage);
		pageInfo.put("pageSize", size);
		pageInfo.put("currentPage", page);
		pageInfo.put("startRow", (page - 1) * size);
		pageInfo.put("first", page == 1);
		pageInfo.put("last", page >= totalPage);
		JSONObject entity = new JSONObject();
		entity.put("page", pageInfo);
		entity.put("topicList", topicList);
		return result(true, "", entity);
	}

	/** The paper without its answers. */
	private static JSONObject paper() {
		JSONObject exam = data.getJSONObject("exam");
		JSONArray questions = new JSONArray();
		for (Object q : exam.getJSONArray("questions")) {
			JSONObject question = (JSONObject) ((JSONObject) q).clone();
			question.remove("isAsr");
			questions.add(question);
		}
		JSONObject paper = new JSONObject();
		paper.put("paperId", exam.getIntValue("paperId"));
		paper.put("paperTitle", exam.getString("paperTitle"));
		paper.put("queryQuestionList", questions);
		return paper;
	}

	/** Unanswered counts as wrong; a multiple answer is right only when it names exactly the right options. */
	private static JSONObject grade(List<String> answers) {
		JSONArray questions = data.getJSONObject("exam").getJSONArray("questions");
		JSONArray review = new JSONArray();
		int right = 0;
		for (int i = 0; i < questions.size(); i++) {
			JSONObject question = questions.getJSONObject(i);
			String answer = i < answers.size() && answers.get(i) != null ? answers.get(i) : "";
			if (new HashSet<String>(List.of(answer.split(","))).equals(new HashSet<String>(List.of(question.getString("isAsr").split(","))))) {
				right++;
			}
			JSONObject item = new JSONObject();
			item.put("qstContent", question.getString("qstContent"));
			item.put("qstType", question.getIntValue("qstType"));
			item.put("isAsr", question.getString("isAsr"));
			item.put("optionList", question.getJSONArray("options"));
			review.add(item);
		}
		return result(true, "得分：" + (right * 100 / questions.size()) + "分，答对" + right + "题，共" + questions.size() + "题", review);
	}

	private static byte[] image() throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, 0x90CAF9);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A video's bytes: its id repeated, so that each video's file is its own. */
	public static byte[] video(String videoId) {
		byte[] id = (videoId + ";").getBytes(StandardCharsets.UTF_8);
		byte[] bytes = new byte[20000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = id[i % id.length];
		}
		return bytes;
	}
}
