/*
 * A stand-in for the product's backend (not the real server): a small in-memory HTTP server
 * that answers the app's requests in tests and in the start class. Its state is fresh at each
 * start(), read from the seed in stubs/data and then changed only by the requests it gets.
 */
package zpol;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset ISO = Charset.forName("ISO-8859-1");

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final String base;
	private final String ctx;
	private final File data;
	private final File uploads;
	private final Seed seed;
	private final Map<String, String> sms = new HashMap<String, String>();
	private final List<String> feedback = new ArrayList<String>();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private int jobSeq;
	private int fileSeq;

	/** Starts on the host and port of the system property zpol.server, e.g. http://127.0.0.1:18731/zpol/. */
	public static StubServer start() {
		try {
			StubServer s = new StubServer();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private StubServer() throws IOException {
		base = System.getProperty("zpol.server");
		URL u = new URL(base);
		ctx = u.getPath();
		data = new File(System.getProperty("zpol.data", "stubs/data"));
		seed = gson.fromJson(new String(Files.readAllBytes(new File(data, "seed.json").toPath()), UTF8), Seed.class);
		jobSeq = seed.jobs.size();
		uploads = Files.createTempDirectory("zpol-upload").toFile();
		http = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort()), 0);
		http.setExecutor(pool);
		http.createContext(ctx, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last code "sent by SMS" to this phone. */
	public synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	private void serve(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(ctx.length());
		if ("GET".equals(ex.getRequestMethod())) {
			File f = name.startsWith("upload/") ? new File(uploads, name.substring(7)) : new File(data, name);
			if (!name.matches("(images|upload)/[^/]+|enterpriseHelp\\.html") || !f.isFile()) {
				send(ex, 404, "text/plain", "not found".getBytes(UTF8));
				return;
			}
			String type = URLConnection.guessContentTypeFromName(name);
			send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
			return;
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		try {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, List<String>> files = new HashMap<String, List<String>>();
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), p, files);
			} else {
				for (String kv : new String(body, UTF8).split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) {
						p.put(kv.substring(0, i), dec(kv.substring(i + 1)));
					}
				}
			}
			r.put("retcode", "000000");
			r.put("retinfo", "成功");
			synchronized (this) {
				answer(name, p, files, r);
			}
		} catch (Exception e) {
			r.clear();
			r.put("retcode", e instanceof Fail ? "000001" : "999999");
			r.put("retinfo", e instanceof Fail ? e.getMessage() : "系统错误");
			if (!(e instanceof Fail)) {
				e.printStackTrace();
			}
		}
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(UTF8));
	}

	private void answer(String code, Map<String, String> p, Map<String, List<String>> files, Map<String, Object> r) {
		String userId = p.get("userId");
		switch (code) {
		case "Ent100501": {
			String c = String.format("%06d", random.nextInt(1000000));
			sms.put(p.get("phone"), c);
			System.out.println("SMS " + p.get("phone") + ": " + c);
			break;
		}
		case "Ent100601":
			checkCode(p);
			if (byPhone(p.get("phone")) != null) {
				throw new Fail("该手机号已注册");
			}
			break;
		case "Ent100701": {
			checkCode(p);
			if (byPhone(p.get("phone")) != null) {
				throw new Fail("该手机号已注册");
			}
			Company c = new Company();
			c.userId = "E" + (seed.companies.size() + 1);
			c.phone = c.tel = p.get("phone");
			c.pwd = p.get("pwd");
			c.name = p.get("name");
			seed.companies.add(c);
			break;
		}
		case "Ent100201": {
			Company c = byPhone(p.get("phone"));
			if (c == null || !c.pwd.equals(p.get("pwd"))) {
				throw new Fail("手机号或密码错误");
			}
			r.put("userId", c.userId);
			break;
		}
		case "Ent100401": {
			checkCode(p);
			Company c = byPhone(p.get("phone"));
			if (c == null) {
				throw new Fail("该手机号未注册");
			}
			c.pwd = p.get("newPwd");
			break;
		}
		case "Ent100301":
			r.put("text", seed.agreement);
			break;
		case "Ent200101":
			r.put("doc", pictures(seed.banners));
			break;
		case "Ent200201": {
			// students of the schools the company's jobs go to, with the filters sent
			Set<String> schools = new HashSet<String>();
			for (Job j : seed.jobs) {
				if (j.userId.equals(userId)) {
					schools.addAll(j.schools);
				}
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Student s : seed.students) {
				if (schools.contains(s.schoolCode) && match(p.get("sex"), s.sex) && match(p.get("specialId"), s.specialId)
						&& match(p.get("edu"), s.edu) && match(p.get("censusId"), s.censusId) && match(p.get("schoolCode"), s.schoolCode)) {
					Map<String, String> m = row(s);
					m.put("name", s.name);
					m.put("money", s.money);
					m.put("time", s.time);
					rows.add(m);
				}
			}
			r.put("hasJob", schools.isEmpty() ? "2" : "1");
			r.put("doc", page(newestFirst(rows, "time"), p));
			break;
		}
		case "Ent200301": {
			company(userId);
			String id = p.get("jobId");
			Job j;
			if (id != null && !id.equals("")) {
				j = job(id);
				if (j == null || !j.userId.equals(userId)) {
					throw new Fail("职位不存在");
				}
			} else {
				j = new Job();
				j.jobId = "J" + (++jobSeq);
				j.userId = userId;
				j.time = now();
				seed.jobs.add(j);
			}
			j.title = p.get("title");
			j.money = p.get("money");
			j.needNum = p.get("needNum");
			j.sbfl = p.get("sbfl");
			j.qtfl = p.get("qtfl");
			// the first education choice (any) is sent as ""; it is kept as "6", 学历不限
			j.edu = "".equals(p.get("edu")) ? "6" : p.get("edu");
			j.phone = p.get("phone");
			j.mail = p.get("mail");
			j.workAddress = p.get("workAddress");
			j.desc = p.get("desc");
			j.schools = Arrays.asList(p.get("schoolCode").split(","));
			j.pics = list(files, "file");
			break;
		}
		case "Ent200401":
			r.put("doc", letters(seed.schools, p.get("searchKey")));
			break;
		case "Ent200501": {
			School sc = school(p.get("schoolCode"));
			if (sc == null) {
				throw new Fail("学校不存在");
			}
			r.put("schoolDesc", sc.schoolDesc);
			r.put("specialDesc", sc.specialDesc);
			r.put("imageUrls", pictures(sc.images));
			r.put("isSc", company(userId).collected.contains(sc.schoolCode) ? "2" : "1");
			break;
		}
		case "Ent200601": {
			Company c = company(userId);
			r.put("name", c.name);
			r.put("tel", c.tel);
			r.put("address", c.address);
			r.put("mail", c.mail);
			r.put("trade", c.trade);
			r.put("quality", c.quality);
			r.put("size", c.size);
			r.put("des", c.des);
			r.put("headImg", url(c.headImg));
			r.put("companyImgList", pictures(c.pictures));
			break;
		}
		case "Ent200701": {
			Company c = company(userId);
			c.name = p.get("name");
			c.address = p.get("address");
			c.tel = p.get("tel");
			c.mail = p.get("mail");
			c.trade = p.get("trade");
			c.quality = p.get("quality");
			c.size = p.get("size");
			c.des = p.get("des");
			if (files.containsKey("headImg")) {
				c.headImg = files.get("headImg").get(0);
			}
			c.pictures = list(files, "companyImg");
			break;
		}
		case "Ent200801": {
			Set<String> codes = company(userId).collected;
			List<School> collected = new ArrayList<School>();
			for (School sc : seed.schools) {
				if (codes.contains(sc.schoolCode)) {
					collected.add(sc);
				}
			}
			r.put("doc", letters(collected, p.get("searchKey")));
			break;
		}
		case "Ent200901": {
			List<String> codes = Arrays.asList(p.get("schoolCode").split(","));
			if ("1".equals(p.get("type"))) {
				company(userId).collected.addAll(codes);
			} else if ("2".equals(p.get("type"))) {
				company(userId).collected.removeAll(codes);
			} else {
				throw new Fail("参数错误");
			}
			break;
		}
		case "Ent201001":
			r.put("doc", seed.specialties);
			break;
		case "Ent201101":
			r.put("doc", seed.censuses);
			break;
		case "Ent201201": {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Apply a : seed.applications) {
				Job j = job(a.jobId);
				if (j.userId.equals(userId)) {
					Student s = student(a.studentId);
					Map<String, String> m = row(s);
					m.put("jobId", j.jobId);
					m.put("studentName", s.name);
					m.put("jobName", j.title);
					m.put("jobMoney", j.money);
					m.put("jobTime", a.time);
					rows.add(m);
				}
			}
			r.put("doc", page(newestFirst(rows, "jobTime"), p));
			break;
		}
		case "Ent201301": {
			// resumeId is "resumeId,jobId;resumeId,jobId"
			Set<String> pairs = new HashSet<String>(Arrays.asList(p.get("resumeId").split(";")));
			for (Iterator<Apply> it = seed.applications.iterator(); it.hasNext();) {
				Apply a = it.next();
				if (pairs.contains(student(a.studentId).resumeId + "," + a.jobId) && job(a.jobId).userId.equals(userId)) {
					it.remove();
				}
			}
			break;
		}
		case "Ent201401": {
			Student s = null;
			for (Student t : seed.students) {
				if (t.resumeId.equals(p.get("resumeId"))) {
					s = t;
				}
			}
			if (s == null) {
				throw new Fail("简历不存在");
			}
			r.put("studentId", s.studentId);
			r.put("name", s.name);
			r.put("sex", s.sex);
			r.put("age", s.age);
			r.put("edu", s.edu);
			r.put("political", s.political);
			r.put("census", name(seed.censuses, "censusId", s.censusId, "censusName"));
			r.put("schoolName", school(s.schoolCode).schoolName);
			r.put("special", name(seed.specialties, "specialId", s.specialId, "specialName"));
			r.put("address", s.address);
			r.put("mail", s.mail);
			r.put("phone", s.phone);
			r.put("introduce", s.introduce);
			r.put("signId", s.signId);
			r.put("headUrl", url(s.headUrl));
			r.put("imgUrlList", pictures(s.pictures));
			break;
		}
		case "Ent201501": {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Job j : seed.jobs) {
				if (j.userId.equals(userId)) {
					rows.add(m("jobId", j.jobId, "jobName", j.title, "edu", j.edu, "jobMoney", j.money, "jobTime", j.time,
							"jobNum", j.needNum, "workAddress", j.workAddress, "remainNum", remain(j)));
				}
			}
			r.put("doc", page(newestFirst(rows, "jobTime"), p));
			break;
		}
		case "Ent201601": {
			Set<String> ids = new HashSet<String>(Arrays.asList(p.get("jobId").split(",")));
			Set<String> removed = new HashSet<String>();
			for (Iterator<Job> it = seed.jobs.iterator(); it.hasNext();) {
				Job j = it.next();
				if (j.userId.equals(userId) && ids.contains(j.jobId)) {
					removed.add(j.jobId);
					it.remove();
				}
			}
			for (Iterator<Apply> it = seed.applications.iterator(); it.hasNext();) {
				if (removed.contains(it.next().jobId)) {
					it.remove();
				}
			}
			break;
		}
		case "Ent201701": {
			Student s = student(p.get("studentId"));
			company(userId);
			if (s == null) {
				throw new Fail("学生不存在");
			}
			if ("1".equals(p.get("type"))) {
				if (!s.signId.equals("") && !s.signId.equals(userId)) {
					throw new Fail("该学生已与其他企业签约");
				}
				s.signId = userId;
				s.signJob = p.get("jobId");
			} else {
				if (!s.signId.equals(userId)) {
					throw new Fail("您未与该学生签约");
				}
				s.signId = "";
				s.signJob = "";
			}
			break;
		}
		case "Bus200501": {
			Job j = job(p.get("jobId"));
			if (j == null) {
				throw new Fail("职位不存在");
			}
			if ("1".equals(p.get("type"))) {
				// a student (userId is the studentId) applies to the job, as the student app does
				if (student(userId) == null) {
					throw new Fail("学生不存在");
				}
				for (Apply a : seed.applications) {
					if (a.studentId.equals(userId) && a.jobId.equals(j.jobId)) {
						return;
					}
				}
				Apply a = new Apply();
				a.studentId = userId;
				a.jobId = j.jobId;
				a.time = now();
				seed.applications.add(a);
				return;
			}
			r.put("title", j.title);
			r.put("money", j.money);
			r.put("time", j.time);
			r.put("workAddress", j.workAddress);
			r.put("needNum", j.needNum);
			r.put("signNum", String.valueOf(signed(j)));
			r.put("remainNum", remain(j));
			r.put("edu", j.edu);
			r.put("sbfl", j.sbfl);
			r.put("qtfl", j.qtfl);
			r.put("des", j.desc);
			r.put("phone", j.phone);
			r.put("email", j.mail);
			r.put("companyName", company(j.userId).name);
			r.put("imgUrlList", pictures(j.pics));
			break;
		}
		case "Ent300101":
			feedback.add(userId + ": " + p.get("text"));
			r.put("retinfo", "感谢您的反馈");
			break;
		default:
			throw new Fail("未知的请求");
		}
	}

	private void checkCode(Map<String, String> p) {
		String c = sms.get(p.get("phone"));
		if (c == null || !c.equals(p.get("code"))) {
			throw new Fail("验证码错误");
		}
	}

	private Company byPhone(String phone) {
		for (Company c : seed.companies) {
			if (c.phone.equals(phone)) {
				return c;
			}
		}
		return null;
	}

	private Company company(String userId) {
		for (Company c : seed.companies) {
			if (c.userId.equals(userId)) {
				return c;
			}
		}
		throw new Fail("用户不存在");
	}

	private School school(String code) {
		for (School s : seed.schools) {
			if (s.schoolCode.equals(code)) {
				return s;
			}
		}
		return null;
	}

	private Student student(String id) {
		for (Student s : seed.students) {
			if (s.studentId.equals(id)) {
				return s;
			}
		}
		return null;
	}

	private Job job(String id) {
		for (Job j : seed.jobs) {
			if (j.jobId.equals(id)) {
				return j;
			}
		}
		return null;
	}

	/** Students this job's company signed for this job. */
	private int signed(Job j) {
		int n = 0;
		for (Student s : seed.students) {
			if (s.signId.equals(j.userId) && s.signJob.equals(j.jobId)) {
				n++;
			}
		}
		return n;
	}

	/** needNum -1 means an open count, which stays -1. */
	private String remain(Job j) {
		return j.needNum.equals("-1") ? "-1" : String.valueOf(Integer.parseInt(j.needNum) - signed(j));
	}

	/** The resume fields a list row shows. */
	private Map<String, String> row(Student s) {
		return m("resumeId", s.resumeId, "sex", s.sex, "edu", s.edu, "special", name(seed.specialties, "specialId", s.specialId, "specialName"),
				"schoolName", school(s.schoolCode).schoolName, "census", name(seed.censuses, "censusId", s.censusId, "censusName"),
				"phone", s.phone, "signId", s.signId);
	}

	private static boolean match(String filter, String value) {
		return filter == null || filter.equals("") || filter.equals(value);
	}

	private static String name(List<Map<String, String>> list, String idKey, String id, String nameKey) {
		for (Map<String, String> m : list) {
			if (m.get(idKey).equals(id)) {
				return m.get(nameKey);
			}
		}
		return "";
	}

	/** LetterItems {eId, schools} of the schools whose name holds key, letters in order. */
	private static List<Map<String, Object>> letters(Collection<School> schools, String key) {
		TreeMap<String, List<Map<String, String>>> byLetter = new TreeMap<String, List<Map<String, String>>>();
		for (School s : schools) {
			if (key == null || s.schoolName.contains(key)) {
				if (!byLetter.containsKey(s.letter)) {
					byLetter.put(s.letter, new ArrayList<Map<String, String>>());
				}
				byLetter.get(s.letter).add(m("schoolCode", s.schoolCode, "schoolName", s.schoolName));
			}
		}
		List<Map<String, Object>> doc = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, String>>> e : byLetter.entrySet()) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("eId", e.getKey());
			item.put("schools", e.getValue());
			doc.add(item);
		}
		return doc;
	}

	/** Sorts by the time field, newest first; of equal times the later added comes first. */
	private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, final String key) {
		Collections.reverse(rows);
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return b.get(key).compareTo(a.get(key));
			}
		});
		return rows;
	}

	/** Page (from 1) of num rows. */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> p) {
		int num = Integer.parseInt(p.get("num"));
		int from = Math.min(rows.size(), (Integer.parseInt(p.get("page")) - 1) * num);
		return rows.subList(from, Math.min(rows.size(), from + num));
	}

	private List<Map<String, String>> pictures(List<String> paths) {
		List<Map<String, String>> doc = new ArrayList<Map<String, String>>();
		for (String s : paths) {
			doc.add(m("imgUrl", url(s)));
		}
		return doc;
	}

	/** Absolute URL of a stored picture path ("images/x.png" or "upload/n.jpg"). */
	private String url(String path) {
		return path.equals("") ? "" : base + path;
	}

	private static Map<String, String> m(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static List<String> list(Map<String, List<String>> files, String key) {
		return files.containsKey(key) ? files.get(key) : new ArrayList<String>();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String dec(String s) throws IOException {
		return URLDecoder.decode(s, "UTF-8");
	}

	/** Text parts go to p (URL-decoded once), file parts are saved and listed in files as "upload/<name>". */
	private void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, List<String>> files) throws IOException {
		for (String part : new String(body, ISO).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = new String(part.substring(0, h).getBytes(ISO), UTF8);
			String content = part.substring(h + 4, part.length() - 2);
			String name = attr(head, "name");
			String fn = attr(head, "filename");
			if (fn == null) {
				p.put(name, dec(new String(content.getBytes(ISO), UTF8)));
				continue;
			}
			String saved;
			synchronized (this) {
				saved = (++fileSeq) + (fn.matches(".*\\.[A-Za-z0-9]+") ? fn.substring(fn.lastIndexOf('.')) : "");
			}
			Files.write(new File(uploads, saved).toPath(), content.getBytes(ISO));
			if (!files.containsKey(name)) {
				files.put(name, new ArrayList<String>());
			}
			files.get(name).add("upload/" + saved);
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** A refused request: retcode 000001 with this retinfo. */
	@SuppressWarnings("serial")
	private static class Fail extends RuntimeException {
		Fail(String retinfo) {
			super(retinfo);
		}
	}

	private static class Seed {
		String agreement;
		List<String> banners;
		List<Map<String, String>> specialties;
		List<Map<String, String>> censuses;
		List<School> schools;
		List<Student> students;
		List<Company> companies;
		List<Job> jobs;
		List<Apply> applications;
	}

	private static class School {
		String schoolCode, letter, schoolName, schoolDesc, specialDesc;
		List<String> images;
	}

	private static class Student {
		String studentId, resumeId, name, sex, age, edu, political, schoolCode, specialId, censusId;
		String phone, mail, address, introduce, money, time, headUrl;
		String signId = "", signJob = "";
		List<String> pictures;
	}

	private static class Company {
		String userId, phone, pwd, name, tel, address = "", mail = "", trade = "", quality = "0", size = "0", des = "", headImg = "";
		List<String> pictures = new ArrayList<String>();
		Set<String> collected = new LinkedHashSet<String>();
	}

	private static class Job {
		String jobId, userId, title, money, needNum, sbfl, qtfl, edu, phone, mail, workAddress, desc, time;
		List<String> schools;
		List<String> pics = new ArrayList<String>();
	}

	private static class Apply {
		String studentId, jobId, time;
	}
}
