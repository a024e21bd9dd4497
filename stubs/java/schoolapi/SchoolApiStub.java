/*
 * SchoolApiStub: a stand-in for the school's server, used by the tests and the start command.
 * It is NOT the real service. It serves a small in-memory data set loaded from
 * stubs/school-api-data.json over plain HTTP on 127.0.0.1, answering only the endpoints the app
 * calls, in the shapes the app's callers read. Posted attendance and assignments are kept in
 * memory only; every start() begins again from the file.
 */
package schoolapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolApiStub {

    private static final String DATA_FILE = "stubs/school-api-data.json";
    private static final String[] TEACHER_FIELDS = {"id", "firstName", "middleName", "lastName",
            "address", "email", "password", "phone", "photo", "teacherType", "religionId",
            "joinedDate", "salary", "govId", "gender"};
    private static final String[] STUDENT_FIELDS = {"id", "firstName", "middleName", "lastName",
            "section", "registeredId", "gender", "dob", "religion", "studentImage", "email"};

    private final HttpServer server;
    private final JSONObject data;
    private final List<String> requests = new ArrayList<>();

    private SchoolApiStub(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Loads the data file, binds 127.0.0.1 on a free port and starts serving. */
    public static SchoolApiStub start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        JSONObject data;
        try {
            data = new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("Invalid " + DATA_FILE + ": " + e.getMessage(), e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SchoolApiStub stub = new SchoolApiStub(server, data);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live data store. Lock on it when reading while requests may still be running. */
    public JSONObject data() {
        return data;
    }

    /** "METHOD path" of every request received, in order. Lock on data() while reading it. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject out;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (data) {
                requests.add(exchange.getRequestMethod() + " " + path);
                out = route(exchange.getRequestMethod(), path, body);
            }
            if (out == null) {
                code = 404;
                out = message("Not found");
            }
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            out = message("Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = message("Stub error: " + e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Returns the response body, or null for 404. */
    private JSONObject route(String method, String path, String body) throws JSONException {
        if (method.equals("POST") && path.equals("/api/school/login")) return login(body);
        if (method.equals("POST") && path.equals("/api/attendance")) return postAttendance(body);
        if (method.equals("POST") && path.equals("/api/assignment")) return postAssignment(body);
        if (method.equals("PUT") && path.equals("/api/assignment/update")) return updateAssignment(body);
        if (!method.equals("GET")) return null;

        String[] p = path.split("/");
        if (p.length == 7 && path.startsWith("/api/parentapp/student/") && p[5].equals("attendance")) {
            return monthlyAttendance(p[4], p[6]);
        }
        JSONObject school = data.getJSONObject("school");
        if (p.length < 4 || !path.startsWith("/api/school/") || !same(p[3], school.get("id"))) return null;
        JSONArray list = new JSONArray();
        switch (path.substring(("/api/school/" + p[3]).length())) {
            case "":
                return new JSONObject().put("data", pick(school, "schoolName", "userName"));
            case "/teachers":
                for (JSONObject t : all("teachers")) list.put(pick(t, TEACHER_FIELDS));
                break;
            case "/students":
                for (JSONObject s : all("students")) {
                    list.put(pick(s, STUDENT_FIELDS)
                            .put("standard", pick(find("standards", s.get("standard_id")), "id", "name")));
                }
                break;
            case "/subjects":
                for (JSONObject s : all("subjects")) {
                    list.put(pick(s, "id", "school_id", "subjectCode", "subjectName", "subjectType"));
                }
                break;
            case "/routines":
                for (JSONObject r : all("routines")) {
                    list.put(pick(r, "id", "teacher_id", "section", "time")
                            .put("teacherName", fullName(find("teachers", r.get("teacher_id"))))
                            .put("standard", pick(find("standards", r.get("standard_id")), "id", "name", "school_id"))
                            .put("subject", pick(find("subjects", r.get("subject_id")),
                                    "id", "subjectName", "subjectType", "subjectCode")));
                }
                break;
            case "/assignments":
                for (JSONObject a : all("assignments")) {
                    list.put(pick(a, "created_at", "assignment", "section")
                            .put("standard", pick(find("standards", a.get("standard_id")), "name", "id"))
                            .put("subject", pick(find("subjects", a.get("subject_id")), "subjectName", "id")));
                }
                break;
            case "/teachers/attendances":
                for (JSONObject a : all("teacherAttendance")) {
                    JSONObject teacher = find("teachers", a.get("teacher_id"));
                    list.put(pick(a, "date", "status")
                            .put("teacher", pick(teacher, "id", "firstName", "middleName", "lastName")));
                }
                break;
            case "/students/attendances":
                for (JSONObject a : all("studentAttendance")) {
                    JSONObject student = find("students", a.get("student_id"));
                    JSONObject standard = find("standards", a.get("standard_id"));
                    list.put(pick(a, "date", "status", "section")
                            .put("class", standard == null ? null : pick(standard, "name"))
                            .put("student", pick(student, "id", "firstName", "middleName", "lastName")
                                    .put("standard", new JSONObject().put("id", student.get("standard_id")))));
                }
                break;
            default:
                return null;
        }
        return new JSONObject().put("data", list);
    }

    private JSONObject login(String body) throws JSONException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject school = data.getJSONObject("school");
        if (school.getString("email").equals(form.get("email"))
                && school.getString("password").equals(form.get("password"))) {
            return new JSONObject().put("data", new JSONObject()
                    .put("token", school.get("token")).put("school", school.get("id")));
        }
        return message("Invalid credentials");
    }

    private JSONObject monthlyAttendance(String studentId, String month) throws JSONException {
        int m;
        try {
            m = Integer.parseInt(month);
        } catch (NumberFormatException e) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : all("studentAttendance")) {
            String date = a.optString("date");
            if (same(a.get("student_id"), studentId) && date.matches("\\d{4}-\\d\\d-.*")
                    && Integer.parseInt(date.substring(5, 7)) == m) {
                list.put(pick(a, "date", "status"));
            }
        }
        return new JSONObject().put("data", list);
    }

    /** Teacher and student records; a later record for the same person and date replaces the status. */
    private JSONObject postAttendance(String body) throws JSONException {
        for (JSONObject r : records(body)) {
            boolean teacher = r.has("teacher");
            JSONObject person = teacher ? find("teachers", r.get("teacher"))
                    : r.has("student") ? find("students", r.get("student")) : null;
            String date = r.optString("datex", "");
            if (person == null || date.isEmpty()) {
                continue;
            }
            String table = teacher ? "teacherAttendance" : "studentAttendance";
            String idKey = teacher ? "teacher_id" : "student_id";
            JSONObject row = null;
            for (JSONObject a : all(table)) {
                if (same(a.get(idKey), person.get("id")) && same(a.get("date"), date)) row = a;
            }
            if (row == null) {
                row = new JSONObject().put("date", date).put(idKey, person.get("id"));
                data.getJSONArray(table).put(row);
            }
            row.put("status", r.has("status") ? r.get("status") : JSONObject.NULL);
            if (!teacher) {
                row.put("section", r.has("section") ? r.get("section") : person.get("section"));
                JSONObject standard = find("standards", r.opt("standard_id"));
                row.put("standard_id", standard != null ? standard.get("id") : person.get("standard_id"));
            }
        }
        return message("success");
    }

    /** New assignments; one equal to a stored one (class, section, subject, text) is left as it is. */
    private JSONObject postAssignment(String body) throws JSONException {
        for (JSONObject r : records(body)) {
            JSONObject standard = find("standards", r.opt("standard_id"));
            JSONObject subject = find("subjects", r.opt("subject_id"));
            String text = r.optString("assaignment", "");
            if (standard == null || subject == null || text.isEmpty()) {
                continue;
            }
            JSONObject row = findAssignment(r);
            if (row == null) {
                row = new JSONObject().put("id", nextId("assignments"))
                        .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                        .put("assignment", text).put("section", r.opt("section"))
                        .put("standard_id", standard.get("id")).put("subject_id", subject.get("id"))
                        .put("status", r.optInt("status", 0));
                data.getJSONArray("assignments").put(row);
            }
        }
        return message("success");
    }

    private JSONObject updateAssignment(String body) throws JSONException {
        JSONObject[] list = records(body);
        int matched = 0;
        for (JSONObject r : list) {
            JSONObject row = findAssignment(r);
            if (row != null && r.has("status")) {
                row.put("status", r.optInt("status", 0));
                matched++;
            }
        }
        boolean ok = list.length > 0 && matched == list.length;
        return new JSONObject().put("checked", ok ? "success" : "failed");
    }

    private JSONObject findAssignment(JSONObject r) throws JSONException {
        for (JSONObject a : all("assignments")) {
            if (same(a.get("standard_id"), r.opt("standard_id")) && same(a.get("section"), r.opt("section"))
                    && same(a.get("subject_id"), r.opt("subject_id"))
                    && same(a.get("assignment"), r.opt("assaignment"))) {
                return a;
            }
        }
        return null;
    }

    /** The records in the "data" array of a request body. */
    private static JSONObject[] records(String body) throws JSONException {
        return objects(new JSONObject(body).getJSONArray("data"));
    }

    private JSONObject[] all(String table) throws JSONException {
        return objects(data.getJSONArray(table));
    }

    private static JSONObject[] objects(JSONArray array) throws JSONException {
        JSONObject[] list = new JSONObject[array.length()];
        for (int i = 0; i < list.length; i++) list[i] = array.getJSONObject(i);
        return list;
    }

    private JSONObject find(String table, Object id) throws JSONException {
        for (JSONObject o : all(table)) {
            if (same(o.get("id"), id)) return o;
        }
        return null;
    }

    private int nextId(String table) throws JSONException {
        int max = 0;
        for (JSONObject o : all(table)) max = Math.max(max, o.getInt("id"));
        return max + 1;
    }

    /** Copies the given keys; JSON nulls stay null, missing keys stay missing. */
    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        if (from == null) throw new IllegalStateException("dangling id in " + DATA_FILE);
        JSONObject to = new JSONObject();
        for (String key : keys) to.put(key, from.opt(key));
        return to;
    }

    private static String fullName(JSONObject t) throws JSONException {
        String middle = t.isNull("middleName") ? "" : t.getString("middleName") + " ";
        return t.getString("firstName") + " " + middle + t.getString("lastName");
    }

    /** Loose id comparison: 3, "3" and 3.0 are the same; null matches nothing. */
    private static boolean same(Object a, Object b) {
        return a != null && b != null && a != JSONObject.NULL && b != JSONObject.NULL && key(a).equals(key(b));
    }

    private static String key(Object o) {
        if (o instanceof Number && ((Number) o).doubleValue() == ((Number) o).longValue()) {
            return String.valueOf(((Number) o).longValue());
        }
        return String.valueOf(o).trim();
    }

    private static JSONObject message(String text) {
        try {
            return new JSONObject().put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
