// Stand-in of the app's HTTP API (the real server cannot be had here), for tests on this machine.
// Serves https://<name>.example/api/Values/<Endpoint> (POST form fields, JSON answers) on 127.0.0.1:443,
// computed from stubs/api/data.json plus what earlier requests changed (kept in memory only), and
// placeholder PNGs for /images/<name>.png. Run: java -cp <gson jar> stubs/api/ApiServer.java [dir]
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    // ---- data.json shapes (field names = keys in data.json) ----
    static class Transporter { int id; String name, logo; }
    static class User {
        int id; String username, mobile, email, password, firstname, lastname, role, address, photo;
        int transporterid, isadmin; String devicetoken;
    }
    static class Vehicle {
        int id; String regno, model, type, owner; int transporterid;
        int owneruserid; // set for vehicles registered through the API (0 in data.json)
        Map<String, List<String>> documents; // kind -> [start, end], yyyy-MM-dd
    }
    static class Trip {
        int id, vehicleid; String code, status, lessee, buyer, mineral, volume, driver, contact, service, location,
                lat, lng, speed, sch_start, sch_end, act_start, act_end, received;
    }
    static class Alert { int id, vehicleid; String type, tripcode, location, date, maxspeed; }
    static class Note { int id, userid; String title, heading, created; }
    static class Data {
        List<Transporter> transporters = new ArrayList<>(); List<User> users = new ArrayList<>();
        List<Vehicle> vehicles = new ArrayList<>(); List<Trip> trips = new ArrayList<>();
        List<Alert> alerts = new ArrayList<>(); List<Note> notifications = new ArrayList<>();
    }

    static final String IMAGE_BASE = "https://api.example/images/";
    static final String OVER_SPEED = "Over speed";
    // GetTripsFilter / GetBusTripDetail codes ("0" = every trip) and GetTripSchedule codes (TripsFragment).
    static final Map<String, String> FILTER_CODES = Map.of("1", "Disconnected", "2", "Running", "3", "Closed");
    static final Map<String, String> SCHEDULE_CODES = Map.of("0", "Yet to start", "1", "Running", "2", "Closed", "6", "ETA exceeded");
    static final List<String> STATUS_ORDER = List.of("running", "etaexceeded", "disconnected", "yettostart", "closed"); // normalised (norm)

    static Data db;
    static final Map<Integer, String> resetCodes = new HashMap<>();   // user id -> forgot-password code
    static final Map<String, String> signupCodes = new HashMap<>();   // mobile (10 digits) -> registration code
    static final List<Map<String, Object>> helpDesk = new ArrayList<>();
    static final Map<String, byte[]> pngCache = new HashMap<>();
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : env("API_STUB_DIR", "stubs/api"));
        int port = Integer.parseInt(env("API_STUB_PORT", "443"));
        try (Reader r = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
            db = gson.fromJson(r, Data.class);
        }
        char[] pass = env("API_STUB_STOREPASS", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("keystore.p12").toFile())) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("API stand-in listening on https://127.0.0.1:" + port + " with " + db.users.size() + " users, "
                + db.vehicles.size() + " vehicles, " + db.trips.size() + " trips");
    }

    static String env(String k, String def) { String v = System.getenv(k); return v == null || v.isEmpty() ? def : v; }

    static void log(String s) {
        System.out.println(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + " " + s);
        System.out.flush();
    }

    // ---- HTTP ----
    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        try {
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                // The name is the path without the leading "/images/" (8 characters) and the
                // trailing ".png", e.g. "/images/user3.png" gives "user3".
                byte[] png = png(path.substring(8, path.length() - 4));
                send(ex, 200, "image/png", png);
                log(ex.getRequestMethod() + " " + path + " -> 200");
                return;
            }
            Map<String, String> p = form(ex);
            Object answer = null;
            if (path.startsWith("/api/Values/")) {
                // All endpoint work runs under a single lock on the class, so the shared lists and
                // code maps change one request at a time even though the cached thread pool serves
                // requests in parallel. Image requests never reach this lock; png uses its own.
                synchronized (ApiServer.class) { answer = answer(path.substring("/api/Values/".length()), p); }
            }
            if (answer == null) {
                status = 404;
                answer = obj("ResponseCode", "404", "Message", "Unknown endpoint " + path);
            }
            String body = gson.toJson(answer);
            send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + masked(p)
                    + " -> " + status + " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(obj("ResponseCode", "500", "Message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Form fields (application/x-www-form-urlencoded, UTF-8) of the query string and the body; the body wins. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) { parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p); }
        return p;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> masked(Map<String, String> p) {
        Map<String, String> m = new LinkedHashMap<>(p);
        m.replaceAll((k, v) -> k.toLowerCase().contains("password") ? "***" : v);
        return m;
    }

    /** A solid square whose colour is derived from the name. */
    static synchronized byte[] png(String name) throws IOException {
        byte[] cached = pngCache.get(name);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low 16 bits of the name's String hash, so the same name gives the
        // same colour on every run.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        pngCache.put(name, out.toByteArray());
        return out.toByteArray();
    }

    // ---- endpoints ----
    /** The JSON answer of an endpoint, or null for an unknown endpoint. */
    static Object answer(String ep, Map<String, String> p) {
        User u = userById(s(p, "UserID"));
        switch (ep) {
            case "UserLogin": {
                User l = userByLogin(s(p, "Username"));
                if (l == null || !Objects.equals(l.password, s(p, "Password")))
                    return List.of(obj("responsecode", "201", "message", "Invalid login credential"));
                l.devicetoken = s(p, "Devicetocken");
                Transporter t = transporter(l.transporterid);
                return List.of(obj("responsecode", "200", "userid", l.id, "username", l.username,
                        "firstname", l.firstname, "lastname", l.lastname, "emailid", l.email, "mobileno", l.mobile,
                        "profileimage", l.photo == null ? null : IMAGE_BASE + l.photo + ".png",
                        "companylogo", t == null || t.logo == null ? "" : IMAGE_BASE + t.logo + ".png",
                        "rolename", l.role, "addresscurrent", l.address, "IsAdmin", l.isadmin,
                        "transporterid", l.transporterid, "transportername", t == null ? "" : t.name));
            }
            case "ForgotPasswordMobileNo":
            case "ForgotPasswordEmail": {
                User f = ep.endsWith("Email") ? userByEmail(s(p, "EmailID")) : userByMobile(s(p, "MobileNo"));
                if (f == null) return List.of(obj("responsecode", "201", "message", "Not registered"));
                String code = code6();
                resetCodes.put(f.id, code);
                return List.of(obj("responsecode", "200", "OTP", code, "message", "OTP sent"));
            }
            case "ForgotPassword": {
                String check = s(p, "Check");
                User f = "2".equals(check) ? userByEmail(s(p, "EmailID")) : "1".equals(check) ? userByMobile(s(p, "MobileNo"))
                        : Optional.ofNullable(userByMobile(s(p, "MobileNo"))).orElse(userByEmail(s(p, "EmailID")));
                String pw = s(p, "Password");
                // The reset code is removed only when a user was found and the new password is
                // non-empty. A request that fails either check leaves the code in place for a
                // later attempt.
                if (f == null || pw.isEmpty() || resetCodes.remove(f.id) == null) return List.of(obj("responsecode", "201"));
                f.password = pw;
                return List.of(obj("responsecode", "200", "message", "Password updated"));
            }
            case "UserPasswordUpdate": {
                User f = userById(s(p, "userid"));
                if (f == null || s(p, "password").isEmpty()) return obj("statuscode", "0201", "message", "Unknown user");
                f.password = s(p, "password");
                return obj("statuscode", "0200", "message", "Password updated");
            }
            case "RegisterUserOTPVerification": {
                String m = mobile10(s(p, "mobileno"));
                if (m.length() != 10) return obj("statuscode", "0400", "message", "Invalid mobile number");
                if (userByMobile(m) != null) return obj("statuscode", "0201", "message", "Mobile number already registered");
                String code = code6();
                signupCodes.put(m, code);
                return obj("statuscode", "0200", "message", "OTP sent", "data", List.of(obj("mobileno", m, "otp", code)));
            }
            case "RegisterUser": {
                String m = mobile10(s(p, "mobileno"));
                if (m.length() == 10 && userByMobile(m) != null) return obj("statuscode", "0700", "message", "User already registered");
                if (!signupCodes.containsKey(m)) return obj("statuscode", "0400", "message", "Mobile number not verified");
                if (s(p, "firstname").isEmpty() || s(p, "password").isEmpty()) return obj("statuscode", "0400", "message", "Missing fields");
                signupCodes.remove(m);
                User n = new User();
                // A new id is the largest existing id plus one, e.g. users 1, 2 and 7 give 8, or 1
                // when the list is empty.
                n.id = db.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                n.mobile = m; n.password = s(p, "password"); n.firstname = s(p, "firstname"); n.lastname = s(p, "lastname");
                n.role = "User"; n.address = ""; n.photo = "user" + n.id; n.devicetoken = s(p, "devicetoken");
                db.users.add(n);
                return obj("statuscode", "0200", "message", "Registered successfully", "data", List.of(obj("userid", n.id)));
            }
            case "ChangePassword": {
                if (u == null || !Objects.equals(u.password, s(p, "OldPassword")) || s(p, "NewPassword").isEmpty())
                    return List.of(obj("responsecode", "201", "message", "Invalid old password"));
                u.password = s(p, "NewPassword");
                return List.of(obj("responsecode", "200", "message", "Password changed"));
            }
            case "HelpDesk": {
                if (u == null) return List.of(obj("responsecode", "201", "message", "Unknown user"));
                helpDesk.add(obj("ticketid", helpDesk.size() + 1, "userid", u.id, "subject", s(p, "Subject"), "message", s(p, "Message")));
                return List.of(obj("responsecode", "200", "ticketid", helpDesk.size()));
            }
            case "GetCurrentTripsCount": {
                if (u == null) return obj("Responsecode", "201", "CurrentTripsCount", List.of());
                boolean admin = admin(u, p);
                List<Vehicle> vs = visible(u, admin);
                List<Trip> ts = trips(vs, t -> true);
                List<Alert> as = alerts(vs, a -> true);
                return obj("Responsecode", "200", "CurrentTripsCount", List.of(obj(
                        "TransportersCount", admin ? db.transporters.size() : transporter(u.transporterid) == null ? 0 : 1,
                        "IndividualVehicleOwnerCount", vs.stream().map(v -> norm(v.owner)).distinct().count(),
                        "RunningTripsCount", count(ts, "Running"),
                        "ClosedTripsCount", count(ts, "Closed"),
                        "TripViolationCount", as.size(),
                        "NoCommTripsCount", count(ts, "Disconnected"),
                        "ExpireDocumentVehicleCount", vs.stream().filter(ApiServer::expired).count(),
                        "OverSpeedVehicleCount", as.stream().filter(a -> OVER_SPEED.equalsIgnoreCase(a.type)).map(a -> a.vehicleid).distinct().count())));
            }
            case "GetTripsFilter":
            case "GetTripSchedule": {
                boolean schedule = ep.equals("GetTripSchedule");
                String listKey = schedule ? "TripsSchedulelists" : "TripsFilterlist";
                if (u == null) return obj("Responsecode", "201", listKey, List.of());
                Set<String> st = statuses(s(p, "Tripstatus"), schedule ? SCHEDULE_CODES : FILTER_CODES);
                String tid = s(p, "TransporterId"), veh = first(s(p, "Vehicleno"), s(p, "Vehicleid"), s(p, "VehicleId")), date = s(p, "Date");
                List<Vehicle> vs = visible(u, admin(u, p)).stream()
                        .filter(v -> tid.isEmpty() || String.valueOf(v.transporterid).equals(tid))
                        .filter(v -> veh.isEmpty() || sameVehicle(v, veh)).collect(Collectors.toList());
                List<Object> rows = trips(vs, t -> (st == null || st.contains(norm(t.status)))
                        && (date.isEmpty() || (t.sch_start != null && t.sch_start.startsWith(date))))
                        .stream().map(ApiServer::tripRow).collect(Collectors.toList());
                return obj("Responsecode", "200", listKey, rows);
            }
            case "GetBusTripDetail":
            case "GetRunningTrips": {
                boolean bus = ep.equals("GetBusTripDetail");
                Set<String> st = bus ? statuses(s(p, "BusTripStatus"), FILTER_CODES) : null;
                String veh = s(p, "VehicleId");
                List<Vehicle> vs = visible(u, admin(u, p)).stream().filter(v -> sameVehicle(v, veh)).collect(Collectors.toList());
                List<Trip> ts = trips(vs, t -> st == null || st.contains(norm(t.status)));
                // Trips sort by their normalised status's place in STATUS_ORDER (running,
                // etaexceeded, disconnected, yettostart, closed). A status outside that list gets
                // index -1 and sorts first. Within one status, received values compare as strings,
                // newest first. A null received compares as "null".
                ts.sort(Comparator.comparingInt((Trip t) -> STATUS_ORDER.indexOf(norm(t.status)))
                        .thenComparing(t -> String.valueOf(t.received), Comparator.reverseOrder()));
                // GetBusTripDetail answers its Responsecode as a JSON string, while
                // GetRunningTrips answers it as a number.
                Object ok = bus ? "200" : 200, notFound = bus ? "201" : 201;
                if (ts.isEmpty()) return obj("Responsecode", notFound, "Message", "Trip not found", "RunningTriplist", List.of());
                return obj("Responsecode", ok, "RunningTriplist", ts.stream().map(ApiServer::mapRow).collect(Collectors.toList()));
            }
            case "GetTransporterName": {
                String q = s(p, "transportername");
                return obj("Responsecode", "200", "Transporterlist", db.transporters.stream().filter(t -> contains(t.name, q))
                        .map(t -> obj("transporterid", String.valueOf(t.id), "transportername", t.name)).collect(Collectors.toList()));
            }
            case "GetVehicleNo": {
                String q = norm(s(p, "vehicleno"));
                return obj("Responsecode", "200", "Vehiclenolist", visible(u, admin(u, p)).stream().filter(v -> norm(v.regno).contains(q))
                        .map(v -> obj("vehicleid", String.valueOf(v.id), "vehicleno", v.regno)).collect(Collectors.toList()));
            }
            case "GetVehicleList":
            case "GeExpireDocumentVehicleDetails": {
                boolean exp = ep.startsWith("GeExpire");
                String listKey = exp ? "ExpireVehiclelist" : "Vehiclelist";
                if (u == null) return obj("Responsecode", "201", listKey, List.of());
                return obj("Responsecode", "200", listKey, visible(u, admin(u, p)).stream().filter(v -> !exp || expired(v))
                        .map(ApiServer::vehicleRow).collect(Collectors.toList()));
            }
            case "GetVehicleDetails": {
                String id = s(p, "VehicleId");
                Vehicle v = visible(u, admin(u, p)).stream().filter(x -> sameVehicle(x, id)).findFirst().orElse(null);
                if (v == null) return obj("Responsecode", "201", "Message", "Vehicle not found");
                Map<String, Object> o = obj("Responsecode", "200", "VehicleId", v.id, "VehicleRegNo", v.regno,
                        "BusOwnerName", v.owner, "Type", v.type, "ModelNo", v.model, "DocumentExpired", expired(v) ? 1 : 0);
                String[][] keys = {{"insurance", "InsuranceDocStartDate", "InsuranceDocEndDate"}, {"fitness", "FitnessDocStartDate", "fitnessDocEndDate"},
                        {"pollution", "pollutionDocStartDate", "pollutionDocEndDate"}, {"tax", "TaxDocStartDate", "TaxDocEndDate"},
                        {"gp", "GPDocStartDate", "GPDocEndDate"}, {"rc", "RCDocStartDate", "RCDocEndDate"}};
                for (String[] k : keys) {
                    List<String> d = v.documents == null ? null : v.documents.get(k[0]);
                    o.put(k[1], d == null || d.size() < 2 ? null : d.get(0) + "T00:00:00");
                    o.put(k[2], d == null || d.size() < 2 ? null : d.get(1) + "T00:00:00");
                }
                return o;
            }
            case "GetVehicleClosedTrip": {
                if (u == null) return obj("Responsecode", "201", "VechiclCloseTripLists", List.of());
                List<Vehicle> vs = visible(u, admin(u, p));
                List<Object> rows = new ArrayList<>();
                for (Vehicle v : vs) {
                    List<Trip> ts = trips(List.of(v), t -> "closed".equals(norm(t.status)));
                    for (Trip t : ts) rows.add(obj("VehicleId", String.valueOf(v.id), "vehicleregno", v.regno, "ClosedTripCount", ts.size(),
                            "Trip_Status", t.status, "tripid", String.valueOf(t.id), "tripcode", t.code,
                            "actual_tripstarttime", t.act_start, "actual_tripendtime", t.act_end));
                }
                return obj("Responsecode", "200", "VechiclCloseTripLists", rows);
            }
            case "GetAlerts":
            case "GetOverSpeedDetails": {
                boolean speed = ep.equals("GetOverSpeedDetails");
                if (u == null) return obj("Responsecode", 201, "Alertslist", List.of());
                Set<String> types = new HashSet<>();
                for (String t : s(p, "AlertType").split(",")) if (!t.isBlank()) types.add(norm(t));
                boolean all = types.isEmpty() || types.contains("all");
                List<Object> rows = alerts(visible(u, admin(u, p)), a -> speed ? OVER_SPEED.equalsIgnoreCase(a.type)
                        : all ? !OVER_SPEED.equalsIgnoreCase(a.type) : types.contains(norm(a.type)))
                        .stream().map(a -> {
                            Map<String, Object> o = obj("AlertId", a.id, "IncidentType", a.type, "vehicleregno", vehicle(a.vehicleid).regno,
                                    "TripSheetCode", a.tripcode, "LocationGeoFence", a.location, "IncidentDate", a.date);
                            if (speed) o.put("MaxSpeed", a.maxspeed);
                            return o;
                        }).collect(Collectors.toList());
                return obj("Responsecode", 200, "Alertslist", rows);
            }
            case "GeNotificationDetails": {
                if (u == null) return obj("Responsecode", "201", "Notificationlist", List.of());
                return obj("Responsecode", "200", "Notificationlist", db.notifications.stream().filter(n -> n.userid == u.id)
                        .map(n -> obj("title", n.title, "heading", n.heading, "CreatedOn", n.created)).collect(Collectors.toList()));
            }
            case "RegisterVehicle": {
                String reg = s(p, "vehicleregno").toUpperCase(Locale.ROOT);
                if (u == null || reg.isEmpty()) return obj("Responsecode", "201", "Message", "Unknown user or no registration number");
                if (db.vehicles.stream().anyMatch(v -> norm(v.regno).equals(norm(reg))))
                    return obj("Responsecode", "201", "Message", "Vehicle already registered");
                Vehicle v = new Vehicle();
                v.id = db.vehicles.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                v.regno = reg; v.model = s(p, "modelno"); v.type = s(p, "bustype"); v.owner = s(p, "busownername");
                v.transporterid = u.transporterid; v.owneruserid = u.id; v.documents = new HashMap<>();
                db.vehicles.add(v);
                return obj("Responsecode", "200", "Message", "Vehicle registered", "vehicleid", v.id);
            }
            default:
                return null;
        }
    }

    // ---- helpers ----
    static String s(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

    static String first(String... vs) { for (String v : vs) if (!v.isEmpty()) return v; return ""; }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Lower case, no spaces, dashes or dots: "KA 34-A 1234" matches "ka34a1234". */
    static String norm(String s) { return s == null ? "" : s.toLowerCase(Locale.ROOT).replaceAll("[\\s.-]", ""); }

    static boolean contains(String hay, String needle) {
        return hay != null && hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    /** The last 10 digits of a mobile number ("+919845012359" -> "9845012359"). */
    static String mobile10(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static String code6() { return String.format("%06d", random.nextInt(1_000_000)); }

    static User userById(String id) { return db.users.stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst().orElse(null); }

    static User userByMobile(String m) {
        String d = mobile10(m);
        return d.length() != 10 ? null : db.users.stream().filter(x -> d.equals(mobile10(x.mobile))).findFirst().orElse(null);
    }

    static User userByEmail(String e) {
        return e.isEmpty() ? null : db.users.stream().filter(x -> e.equalsIgnoreCase(x.email)).findFirst().orElse(null);
    }

    /** User name (case-insensitive) or mobile number. */
    static User userByLogin(String name) {
        if (name.isEmpty()) return null;
        User byName = db.users.stream().filter(x -> name.equalsIgnoreCase(x.username)).findFirst().orElse(null);
        // The mobile fallback is tried only when no user name matches and the text is ten or more
        // digits, spaces or dashes with an optional leading plus, e.g. "+91 98450 12359".
        return byName != null ? byName : name.matches("\\+?[\\d\\s-]{10,}") ? userByMobile(name) : null;
    }

    static Transporter transporter(int id) { return db.transporters.stream().filter(t -> t.id == id).findFirst().orElse(null); }

    static Vehicle vehicle(int id) { return db.vehicles.stream().filter(v -> v.id == id).findFirst().orElse(null); }

    /** The admin flag the app sent ("1"/"0"), else the user's own. */
    static boolean admin(User u, Map<String, String> p) {
        String a = s(p, "IsAdmin");
        // "1" forces admin and "0" forces non-admin; any other value, including an absent field,
        // falls back to the user's own isadmin.
        return a.equals("1") || (!a.equals("0") && u != null && u.isadmin == 1);
    }

    /** Admins see every vehicle; others those of their transporter and those they registered themselves. */
    static List<Vehicle> visible(User u, boolean admin) {
        if (u == null) return new ArrayList<>();
        return db.vehicles.stream().filter(v -> admin || (u.transporterid != 0 && v.transporterid == u.transporterid)
                || v.owneruserid == u.id).collect(Collectors.toList());
    }

    /** A vehicle named by its id or its registration number. */
    static boolean sameVehicle(Vehicle v, String key) {
        return !key.isEmpty() && (String.valueOf(v.id).equals(key) || norm(v.regno).equals(norm(key)));
    }

    static List<Trip> trips(List<Vehicle> vs, Predicate<Trip> f) {
        Set<Integer> ids = vs.stream().map(v -> v.id).collect(Collectors.toSet());
        return db.trips.stream().filter(t -> ids.contains(t.vehicleid) && f.test(t)).collect(Collectors.toList());
    }

    static List<Alert> alerts(List<Vehicle> vs, Predicate<Alert> f) {
        Set<Integer> ids = vs.stream().map(v -> v.id).collect(Collectors.toSet());
        return db.alerts.stream().filter(a -> ids.contains(a.vehicleid) && f.test(a)).collect(Collectors.toList());
    }

    static long count(List<Trip> ts, String status) { return ts.stream().filter(t -> status.equalsIgnoreCase(t.status)).count(); }

    /** Statuses (normalised) named by a comma list of codes; null = every status ("" or "0" in GetTripsFilter). */
    static Set<String> statuses(String codes, Map<String, String> vocab) {
        Set<String> out = new HashSet<>();
        for (String c : codes.split(",")) {
            c = c.trim();
            if (c.isEmpty()) continue;
            // Only for FILTER_CODES does a "0" anywhere in the list mean every trip. For example,
            // "1,3" gives {disconnected, closed}, and "5" gives {"?5"}, which matches no trip.
            if (vocab == FILTER_CODES && c.equals("0")) return null;
            if (vocab.containsKey(c)) out.add(norm(vocab.get(c)));
            else out.add("?" + c); // an unknown code matches nothing
        }
        return out.isEmpty() ? null : out;
    }

    static boolean expired(Vehicle v) {
        if (v.documents == null) return false;
        LocalDate today = LocalDate.now();
        // A vehicle is expired when any document's end date, read from the first ten characters as
        // yyyy-MM-dd, lies before today. A document ending today still counts as valid.
        return v.documents.values().stream().anyMatch(d -> d != null && d.size() > 1 && d.get(1) != null
                && LocalDate.parse(d.get(1).substring(0, 10)).isBefore(today));
    }

    static Map<String, Object> vehicleRow(Vehicle v) {
        Transporter t = transporter(v.transporterid);
        return obj("vehicleid", v.id, "vehicleregno", v.regno, "modelno", v.model, "bustype", v.type,
                "DocumentExpired", expired(v) ? 1 : 0, "busownername", v.owner,
                "transporterid", v.transporterid, "transportername", t == null ? "" : t.name);
    }

    /** A row of TripsFilterlist / TripsSchedulelists. */
    static Map<String, Object> tripRow(Trip t) {
        Vehicle v = vehicle(t.vehicleid);
        return obj("tripid", String.valueOf(t.id), "VehicleId", String.valueOf(t.vehicleid), "TransporterId", String.valueOf(v.transporterid),
                "trip_status", t.status, "vehicleregno", v.regno, "speed", t.speed, "Lessee", t.lessee, "Buyer", t.buyer,
                "MineralType", t.mineral, "tripcode", t.code, "ReceivedDate", t.received,
                "sch_tripstarttime", t.sch_start, "sch_tripendtime", t.sch_end);
    }

    /** A row of RunningTriplist (the map screens). */
    static Map<String, Object> mapRow(Trip t) {
        Vehicle v = vehicle(t.vehicleid);
        return obj("tripid", t.id, "VehicleId", String.valueOf(t.vehicleid), "trip_status", t.status, "vehicleregno", v.regno,
                "speed", t.speed, "Lessee", t.lessee, "Buyer", t.buyer, "MineralType", t.mineral, "ContactNo", t.contact,
                "lastlocationname", t.location, "received_date", t.received, "drivername", t.driver,
                "actual_tripstarttime", t.act_start, "actual_tripendtime", t.act_end, "sch_tripstarttime", t.sch_start,
                "sch_tripendtime", t.sch_end, "lattitude", t.lat, "longitude", t.lng, "volume", t.volume,
                "servicename", t.service, "TripCode", t.code);
    }
}
