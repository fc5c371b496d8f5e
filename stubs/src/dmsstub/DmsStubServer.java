// Stand-in for the group's DMS server, which cannot be had here. It answers every call of the
// app's RestManager.RestApi on loopback with the JDK's HTTP server and Gson, from data kept in
// memory and loaded from stubs/dms-seed.json. Dates in the seed are day offsets from the day the
// data is loaded; replies carry them as yyyy-MM-dd (notices as yyyy-MM-dd HH:mm:ss).
package dmsstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class DmsStubServer {

    /** A document counts as expiring when it runs out within this many days, or already has. */
    static final int EXPIRY_WINDOW_DAYS = 60;
    static final String SEED = "stubs/dms-seed.json";
    static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private final HttpServer server;
    private JsonObject db;
    private LocalDate today;
    private int nextDeviceId;

    public DmsStubServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dms/", this::handle);
        server.start();
    }

    /** The base URL the app takes as its dms.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Loads the seed data again, dropping what was sent since. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED))) {
            db = new JsonParser().parse(reader).getAsJsonObject();
        }
        today = LocalDate.now();
        nextDeviceId = 1;
        for (JsonElement e : db.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("date", day(n.get("date")) + " " + n.get("time").getAsString());
        }
        dates("sales", "date");
        dates("services", "requested_date");
        dates("appraisals", "appraisal_date", "date_from", "date_to");
        for (String type : EXPIRY_FIELDS.keySet()) dates("staff", type + "_expiry");
    }

    private void dates(String table, String... fields) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            for (String field : fields) e.getAsJsonObject().addProperty(field, day(e.getAsJsonObject().get(field)));
        }
    }

    private String day(JsonElement offset) {
        return today.plusDays(offset.getAsInt()).toString();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonObject body = null;
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (!text.trim().isEmpty()) {
            // Calls with a body answer in a JSON-RPC envelope, even when their params are missing.
            JsonElement parsed = new JsonParser().parse(text);
            body = parsed.isJsonObject() && parsed.getAsJsonObject().has("params") ? parsed.getAsJsonObject().getAsJsonObject("params") : new JsonObject();
        }
        String endpoint = exchange.getRequestURI().getPath().substring("/dms/".length());
        JsonObject reply;
        try {
            reply = answer(endpoint, query, body);
        } catch (Refusal refusal) {
            reply = body == null ? refusal.reply : posted(refusal.reply);
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == NOT_FOUND ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final JsonObject NOT_FOUND = new JsonObject();

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private JsonObject answer(String endpoint, Map<String, String> q, JsonObject p) {
        switch (endpoint) {
            case "login": return login(need(q, "name"), need(q, "pwd"));
            case "logout": return logout(user(q), number(need(q, "device_id")));
            case "saleslist": return salesList(user(q), date(need(q, "start_date"), SLASHED), date(need(q, "end_date"), SLASHED));
            case "salesdashboard": return salesDashboard(user(q));
            case "dailysalescreate": return saveSale(p, null);
            case "dailysalesupdatelist": return saveSale(p, number(need(p, "id")));
            case "companylist": return companyList(user(q));
            case "servicerequestlist": return serviceList(user(q));
            case "servicedashboard": return serviceDashboard(user(q));
            case "categorylist": return categoryList(user(q));
            case "createservices": return createService(p);
            case "stafflist": return staffList(user(q), false);
            case "stafflistdetails": return staffList(user(q), true);
            case "staffexpirydetails": return expiryList(user(q), need(q, "ttype"));
            case "staffdashboard": return staffDashboard(user(q));
            case "noticelist": return noticeList(user(q));
            case "homedashboard": return homeDashboard(user(q));
            case "staffapparaisallist": return appraisalList(user(q));
            case "staffapparaisalcreate": return saveAppraisal(p, false);
            case "staffapparaisalupdate": return saveAppraisal(p, true);
            default: return NOT_FOUND;
        }
    }

    // ---- login ----

    private JsonObject login(String name, String password) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("login").getAsString().equals(name) && u.get("password").getAsString().equals(password)) {
                int device = nextDeviceId++;
                u.getAsJsonArray("sessions").add(device);
                JsonObject company = row("companies", u.getAsJsonArray("companies").get(0).getAsInt());
                JsonObject r = new JsonObject();
                r.addProperty("id", u.get("id").getAsInt());
                r.addProperty("name", u.get("name").getAsString());
                r.addProperty("image_small", u.get("image_small").getAsString());
                r.addProperty("gcm_id", device);
                JsonArray companyId = new JsonArray();
                companyId.add(company.get("id").getAsInt());
                companyId.add(company.get("name").getAsString());
                r.add("company_id", companyId);
                JsonArray response = new JsonArray();
                response.add(r);
                return ok(response);
            }
        }
        throw new Refusal("Invalid user name or password");
    }

    private JsonObject logout(JsonObject user, int device) {
        JsonArray sessions = user.getAsJsonArray("sessions");
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).getAsInt() == device) {
                sessions.remove(i);
                return ok(new JsonArray());
            }
        }
        throw new Refusal("No session for this device");
    }

    // ---- sales ----

    private JsonObject salesList(JsonObject user, LocalDate from, LocalDate to) {
        JsonArray sales = new JsonArray();
        for (JsonObject s : sales(user, from, to)) sales.add(sale(s));
        JsonArray companies = companies(user, "name");
        JsonObject r = new JsonObject();
        r.add("saleslist", sales);
        r.add("companylist", companies);
        return ok(r);
    }

    /** The user's sales dated from one day to another, both included. */
    private JsonObject[] sales(JsonObject user, LocalDate from, LocalDate to) {
        return rows("sales", s -> {
            LocalDate date = LocalDate.parse(s.get("date").getAsString());
            return ownCompany(user, s.get("company").getAsInt()) && !date.isBefore(from) && !date.isAfter(to);
        });
    }

    private JsonObject sale(JsonObject s) {
        JsonObject out = s.deepCopy();
        out.add("company", idName(row("companies", s.get("company").getAsInt()), "name"));
        out.addProperty("total_sale", total(s));
        return out;
    }

    private static double total(JsonObject s) {
        return s.get("cash_sales").getAsDouble() + s.get("credit_sales").getAsDouble() + s.get("credit_card_sales").getAsDouble();
    }

    /** Totals of the last 7 days, as the app's sale list shows them. */
    private JsonObject salesDashboard(JsonObject user) {
        double cash = 0, card = 0, credit = 0, total = 0;
        for (JsonObject s : sales(user, today.minusDays(7), today)) {
            cash += s.get("cash_sales").getAsDouble();
            card += s.get("credit_card_sales").getAsDouble();
            credit += s.get("credit_sales").getAsDouble();
            total += total(s);
        }
        JsonObject r = new JsonObject();
        r.addProperty("cash_total", cash);
        r.addProperty("card_total", card);
        r.addProperty("credit_total", credit);
        r.addProperty("total_sale", total);
        r.addProperty("parentcompany_name", row("companies", user.getAsJsonArray("companies").get(0).getAsInt()).get("parent").getAsString());
        return ok(r);
    }

    private static final String[] AMOUNTS = {"cash_sales", "credit_sales", "credit_card_sales", "payables_till",
            "credit_coll", "payables_paid", "closing_balance", "average_sale"};

    /** Stores a new draft sale, or changes the draft sale with the given id. */
    private JsonObject saveSale(JsonObject p, Integer id) {
        JsonObject user = userById(number(need(p, "user")));
        int company = number(need(p, "company_id"));
        if (!ownCompany(user, company)) throw new Refusal("Company not found");
        JsonObject sale;
        if (id == null) {
            sale = new JsonObject();
            sale.addProperty("id", nextId("sales"));
            sale.addProperty("status", "draft");
            db.getAsJsonArray("sales").add(sale);
        } else {
            sale = row("sales", id);
            if (sale == null || !ownCompany(user, sale.get("company").getAsInt())) throw new Refusal("Sale not found");
            if (!"draft".equals(sale.get("status").getAsString())) throw new Refusal("Only a draft sale can be changed");
        }
        LocalDate date = date(need(p, "date"), SLASHED);
        for (String amount : AMOUNTS) need(p, amount);
        for (String amount : AMOUNTS) sale.addProperty(amount, p.get(amount).getAsDouble());
        sale.addProperty("company", company);
        sale.addProperty("date", date.toString());
        return posted();
    }

    private JsonObject companyList(JsonObject user) {
        return ok("companylist", companies(user, "company_name"));
    }

    // ---- services ----

    private JsonObject serviceList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject s : owned("services", user)) {
            JsonObject out = s.deepCopy();
            out.addProperty("company_name", row("companies", s.get("company").getAsInt()).get("name").getAsString());
            list.add(out);
        }
        return ok("servicelist", list);
    }

    private JsonObject serviceDashboard(JsonObject user) {
        int total = 0, active = 0, completed = 0;
        for (JsonObject s : owned("services", user)) {
            String state = s.get("state").getAsString();
            total++;
            if (state.equals("done")) completed++;
            else if (state.equals("accept") || state.equals("approval") || state.equals("progress")) active++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("total", total);
        r.addProperty("active", active);
        r.addProperty("completed", completed);
        return ok(r);
    }

    private JsonObject categoryList(JsonObject user) {
        JsonObject r = new JsonObject();
        r.add("state", db.getAsJsonArray("priorities"));
        r.add("companylist", companies(user, "company_name"));
        r.add("categorylist", db.getAsJsonArray("categories"));
        return ok(r);
    }

    private JsonObject createService(JsonObject p) {
        JsonObject user = userById(number(need(p, "user_id")));
        int company = number(need(p, "company_id"));
        if (!ownCompany(user, company)) throw new Refusal("Company not found");
        int category = number(need(p, "category_id"));
        if (rows("categories", c -> c.get("category_id").getAsInt() == category).length == 0) throw new Refusal("Category not found");
        int priority = number(need(p, "priority"));
        if (row("priorities", priority) == null) throw new Refusal("Priority not found");
        String description = need(p, "description");
        if (description.trim().isEmpty()) throw new Refusal("Missing field: description");
        JsonObject s = new JsonObject();
        s.addProperty("id", nextId("services"));
        s.addProperty("company", company);
        s.addProperty("category", category);
        s.addProperty("priority", String.valueOf(priority));
        s.addProperty("description", description);
        s.addProperty("state", "draft");
        s.addProperty("requested_date", today.toString());
        db.getAsJsonArray("services").add(s);
        return posted();
    }

    // ---- staff ----

    private JsonObject staffList(JsonObject user, boolean details) {
        JsonArray list = new JsonArray();
        for (JsonObject s : owned("staff", user)) {
            JsonObject out = new JsonObject();
            for (String field : new String[]{"id", "name", "image", "staff_status"}) out.add(field, s.get(field));
            out.add("working_company", idName(row("companies", s.get("company").getAsInt()), "name"));
            if (details) {
                out.add("join_date", s.get("join_date"));
                out.add("code", s.get("code"));
                out.add("visa_company", idName(row("companies", s.get("visa_company").getAsInt()), "name"));
                out.add("department_id", s.get("department"));
            }
            list.add(out);
        }
        return ok("stafflist", list);
    }

    private JsonObject[] expiring(JsonObject user, String type) {
        LocalDate limit = today.plusDays(EXPIRY_WINDOW_DAYS);
        return rows("staff", s -> ownCompany(user, s.get("company").getAsInt())
                && !LocalDate.parse(s.get(type + "_expiry").getAsString()).isAfter(limit));
    }

    private static final Map<String, String[]> EXPIRY_FIELDS = new HashMap<>();
    static {
        EXPIRY_FIELDS.put("passport", new String[]{"passport_no", "passport_expiry", "passport_status"});
        EXPIRY_FIELDS.put("visa", new String[]{"visa_no", "visa_expiry", "visa_status", "visit_visa"});
        EXPIRY_FIELDS.put("labour", new String[]{"labour_id", "labour_expiry", "labout_contract_type"});
        EXPIRY_FIELDS.put("health", new String[]{"health_id", "health_expiry"});
        EXPIRY_FIELDS.put("emirates", new String[]{"emirates_id", "emirates_expiry"});
        EXPIRY_FIELDS.put("license", new String[]{"license_id", "license_expiry"});
    }

    private JsonObject expiryList(JsonObject user, String type) {
        String[] fields = EXPIRY_FIELDS.get(type);
        if (fields == null) throw new Refusal("Unknown ttype: " + type);
        JsonArray list = new JsonArray();
        for (JsonObject s : expiring(user, type)) {
            JsonObject out = new JsonObject();
            for (String field : new String[]{"id", "name", "staff_status"}) out.add(field, s.get(field));
            for (String field : fields) out.add(field, s.get(field));
            out.add("visa_company", idName(row("companies", s.get("visa_company").getAsInt()), "name"));
            list.add(out);
        }
        return ok("stafflist", list);
    }

    private JsonObject staffDashboard(JsonObject user) {
        JsonObject r = new JsonObject();
        for (String type : EXPIRY_FIELDS.keySet()) r.addProperty(type, expiring(user, type).length);
        return ok(r);
    }

    // ---- notices ----

    private JsonObject[] notices(JsonObject user) {
        JsonObject[] notices = owned("notices", user);
        Arrays.sort(notices, (a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return notices;
    }

    private JsonObject noticeList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject n : notices(user)) {
            JsonObject out = new JsonObject();
            for (String field : new String[]{"id", "date", "description"}) out.add(field, n.get(field));
            out.add("company", idName(row("companies", n.get("company").getAsInt()), "name"));
            list.add(out);
        }
        return ok("noticelist", list);
    }

    private JsonObject homeDashboard(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject n : notices(user)) {
            JsonObject out = new JsonObject();
            out.add("notice", n.get("description"));
            list.add(out);
        }
        return ok("noticelist", list);
    }

    // ---- appraisals ----

    private JsonObject appraisalList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject a : owned("appraisals", user)) {
            JsonObject staff = row("staff", a.get("staff").getAsInt());
            JsonObject out = new JsonObject();
            for (String field : new String[]{"id", "name", "status", "appraisal_date", "date_from", "date_to"}) out.add(field, a.get(field));
            out.addProperty("points", points(a.getAsJsonArray("lines")));
            out.add("company", idName(row("companies", a.get("company").getAsInt()), "name"));
            out.add("department_id", staff.get("department"));
            JsonObject staffOut = new JsonObject();
            for (String field : new String[]{"id", "name", "image"}) staffOut.add(field, staff.get(field));
            out.add("staff", staffOut);
            JsonArray lines = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject lineOut = new JsonObject();
                for (String field : new String[]{"id", "rating", "reason"}) lineOut.add(field, line.get(field));
                lineOut.add("type", idName(row("appraisal_types", line.get("type").getAsInt()), "name"));
                JsonObject appraisal = new JsonObject();
                appraisal.add("id", a.get("id"));
                appraisal.add("name", a.get("name"));
                lineOut.add("appr_id", appraisal);
                lines.add(lineOut);
            }
            out.add("point_details", lines);
            list.add(out);
        }
        JsonObject r = new JsonObject();
        r.add("appraisallist", list);
        r.add("appraisaltypelist", db.getAsJsonArray("appraisal_types"));
        return ok(r);
    }

    /** The ratings (1 to 5) as a share of the highest possible, in percent with two decimals. */
    static double points(JsonArray lines) {
        if (lines.size() == 0) return 0;
        int sum = 0;
        for (JsonElement e : lines) sum += Integer.parseInt(e.getAsJsonObject().get("rating").getAsString());
        return Math.round(sum * 10000.0 / (lines.size() * 5)) / 100.0;
    }

    /** Stores a new appraisal (as a draft) or changes a draft one, with its ratings and dates. */
    private JsonObject saveAppraisal(JsonObject p, boolean update) {
        JsonObject user = userById(number(need(p, "user_id")));
        LocalDate from = date(need(p, "date_from"), US);
        LocalDate to = date(need(p, "date_to"), US);
        if (to.isBefore(from)) throw new Refusal("The period ends before it starts");
        JsonArray pointlines = p.has("pointlines") ? p.getAsJsonArray("pointlines") : new JsonArray();
        if (pointlines.size() == 0) throw new Refusal("Missing field: pointlines");
        for (JsonElement e : pointlines) {
            String rating = need(e.getAsJsonObject(), "rating");
            if (!rating.matches("[1-5]")) throw new Refusal("Rating must be 1 to 5");
        }
        JsonObject appraisal;
        if (update) {
            appraisal = row("appraisals", number(need(p, "id")));
            if (appraisal == null || !ownCompany(user, appraisal.get("company").getAsInt())) throw new Refusal("Appraisal not found");
            if (!"draft".equals(appraisal.get("status").getAsString())) throw new Refusal("Edit Permission denied");
            for (JsonElement e : pointlines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject stored = find(appraisal.getAsJsonArray("lines"), number(need(line, "id")));
                if (stored == null) throw new Refusal("Appraisal line not found");
                stored.add("rating", line.get("rating"));
                stored.add("reason", line.get("reason"));
            }
        } else {
            JsonObject staff = row("staff", number(need(p, "staff_id")));
            if (staff == null || !ownCompany(user, staff.get("company").getAsInt())) throw new Refusal("Employee not found");
            appraisal = new JsonObject();
            appraisal.addProperty("id", nextId("appraisals"));
            appraisal.addProperty("name", need(p, "_name"));
            appraisal.addProperty("staff", staff.get("id").getAsInt());
            appraisal.addProperty("company", staff.get("company").getAsInt());
            appraisal.addProperty("status", "draft");
            appraisal.addProperty("appraisal_date", today.toString());
            JsonArray lines = new JsonArray();
            int lineId = 1;
            for (JsonElement a : db.getAsJsonArray("appraisals")) {
                for (JsonElement l : a.getAsJsonObject().getAsJsonArray("lines")) lineId = Math.max(lineId, l.getAsJsonObject().get("id").getAsInt() + 1);
            }
            for (JsonElement e : pointlines) {
                JsonObject line = e.getAsJsonObject();
                int type = number(need(line, "type_id"));
                if (row("appraisal_types", type) == null) throw new Refusal("Appraisal type not found");
                JsonObject stored = new JsonObject();
                stored.addProperty("id", lineId++);
                stored.addProperty("type", type);
                stored.add("rating", line.get("rating"));
                stored.addProperty("reason", line.has("reason") ? line.get("reason").getAsString() : "");
                lines.add(stored);
            }
            appraisal.add("lines", lines);
            db.getAsJsonArray("appraisals").add(appraisal);
        }
        appraisal.addProperty("date_from", from.toString());
        appraisal.addProperty("date_to", to.toString());
        return posted();
    }

    // ---- helpers ----

    private static class Refusal extends RuntimeException {
        final JsonObject reply = new JsonObject();

        Refusal(String error) {
            super(error);
            reply.addProperty("success", 0);
            reply.addProperty("error", error);
        }
    }

    private static JsonObject ok(String key, JsonArray list) {
        JsonObject response = new JsonObject();
        response.add(key, list);
        return ok(response);
    }

    private static JsonObject ok(JsonElement response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.addProperty("error", "");
        reply.add("response", response);
        return reply;
    }

    private static JsonObject posted() {
        JsonObject result = new JsonObject();
        result.addProperty("success", 1);
        result.addProperty("error", "");
        return posted(result);
    }

    /** The reply to a call with a body: the JSON-RPC envelope with the outcome in result. */
    private static JsonObject posted(JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("result", result);
        return reply;
    }

    private static String need(Map<String, String> query, String field) {
        String value = query.get(field);
        if (value == null || value.isEmpty()) throw new Refusal("Missing field: " + field);
        return value;
    }

    private static String need(JsonObject object, String field) {
        if (!object.has(field) || object.get(field).isJsonNull()) throw new Refusal("Missing field: " + field);
        return object.get(field).getAsString();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refusal("Not a number: " + value);
        }
    }

    private static LocalDate date(String value, DateTimeFormatter format) {
        try {
            return LocalDate.parse(value, format);
        } catch (DateTimeParseException e) {
            throw new Refusal("Not a date: " + value);
        }
    }

    private JsonObject user(Map<String, String> query) {
        return userById(number(need(query, "user")));
    }

    private JsonObject userById(int id) {
        JsonObject user = row("users", id);
        if (user == null) throw new Refusal("Unknown user");
        return user;
    }

    private static boolean ownCompany(JsonObject user, int company) {
        for (JsonElement id : user.getAsJsonArray("companies")) if (id.getAsInt() == company) return true;
        return false;
    }

    /** The rows of a table that belong to the user's companies. */
    private JsonObject[] owned(String table, JsonObject user) {
        return rows(table, row -> ownCompany(user, row.get("company").getAsInt()));
    }

    /** The user's companies, each as its id and its name under the given key. */
    private JsonArray companies(JsonObject user, String nameKey) {
        JsonArray companies = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("companies")) companies.add(idName(row("companies", id.getAsInt()), nameKey));
        return companies;
    }

    private JsonObject[] rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out.toArray(new JsonObject[0]);
    }

    private JsonObject row(String table, int id) {
        return find(db.getAsJsonArray(table), id);
    }

    private static JsonObject find(JsonArray rows, int id) {
        for (JsonElement e : rows) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private int nextId(String table) {
        int id = 1;
        for (JsonElement e : db.getAsJsonArray(table)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        return id;
    }

    private static JsonObject idName(JsonObject row, String nameKey) {
        JsonObject out = new JsonObject();
        out.add("id", row.get("id"));
        out.add(nameKey, row.get("name"));
        return out;
    }
}
