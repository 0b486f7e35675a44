/*
 * Stands in for the app's rental service: the HTTP/JSON API under "<service.url>/rentapi/..." that
 * URLConstant names (cities, regions, office buildings and their houses, the map search, favorites,
 * viewing requests, entrustments, feedback, SMS login codes, hotline and app version). The real
 * service can't be had; this one does the same work from its own data file (rental-data.json) and
 * keeps what the app posts for the run. It also serves the pictures, panoramas and the update APK
 * whose URLs it hands out, all at its own base address. The SMS a login code would go out as is
 * written to System.out instead.
 *
 * Settings (system properties): service.port (main only, default 8765; or the first argument),
 * service.data (data file, default stubs/service/rental-data.json, relative to the working directory),
 * service.appVersion (the version appVersion reports, default "1"; read on every request).
 *
 * JSON field names are the field names of the app's entity classes (Gson maps by field name).
 */
package stub.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class RentalService {

    public static final int DEFAULT_PORT = 8765;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String APK_PATH = "/apk/update.apk";

    // ---------------------------------------------------------------- the data file (its keys)

    static final class Data { String hotTel; List<String> facilities; List<City> cities; }
    static final class City { long id; String name; double lat, lng; List<District> districts; List<Line> subways; List<Building> buildings; }
    static final class District { long id; String name; double lat, lng; List<Circle> circles; transient City city; }
    static final class Circle { long id; String name; double lat, lng; transient District district; }
    static final class Line { long id; String name; List<String> stations; }
    static final class Panorama { String name, image; }
    static final class Building {
        long id; String name; long circle; String station; double lat, lng; int type, level;
        String description, developer; double totalArea, height; int floors, parking; boolean recommend;
        String picture; List<String> photos; List<Panorama> panoramas; List<House> houses;
        transient City city; transient Circle region;
    }
    static final class House {
        long id; double price, area; int decoration, seat, floor; String register;
        List<String> facilities, photos; transient Building building;
    }

    // ---------------------------------------------------------------- what the run keeps

    static final class User {
        final long id; final String mobile;
        final Set<String> tokens = new LinkedHashSet<>();
        final Map<Long, JsonObject> collected = new LinkedHashMap<>(); // houseId -> favorite record
        User(long id, String mobile) { this.id = id; this.mobile = mobile; }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    private record Reply(int status, String type, byte[] body) {}

    private final Data data;
    private final Map<Long, City> cities = new LinkedHashMap<>();
    private final Map<Long, District> districts = new HashMap<>();
    private final Map<Long, Circle> circles = new HashMap<>();
    private final Map<Long, Building> buildings = new LinkedHashMap<>();
    private final Map<Long, House> houses = new HashMap<>();
    private final Map<String, Boolean> images = new HashMap<>(); // image name -> is a panorama
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> delegations = new ArrayList<>();
    private final List<JsonObject> releases = new ArrayList<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextRecordId = 1;

    private final HttpServer server;
    private final String baseUrl;

    // ---------------------------------------------------------------- start, test access

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(System.getProperty("service.port", String.valueOf(DEFAULT_PORT)));
        RentalService service = start(port);
        System.out.println("Rental service running at " + service.getBaseUrl()
                + "/  (run the app with -Dservice.url=" + service.getBaseUrl() + "/)");
        new CountDownLatch(1).await();
    }

    /** Starts the service on 127.0.0.1:port (0 = any free port) with the data file of service.data. */
    public static RentalService start(int port) throws IOException {
        return start(port, Path.of(System.getProperty("service.data", "stubs/service/rental-data.json")));
    }

    public static RentalService start(int port, Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new RentalService(port, GSON.fromJson(r, Data.class));
        }
    }

    private RentalService(int port, Data data) throws IOException {
        this.data = data;
        index();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "rental-service"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** For example http://127.0.0.1:8765 (no trailing slash); the app's service.url is this plus "/". */
    public String getBaseUrl() { return baseUrl; }

    /** The last validation code made for this mobile (also printed as "SMS to <mobile>: <code>"), or null. */
    public synchronized String lastCode(String mobile) { return lastCodes.get(mobile); }
    /** The user id given to this mobile at login, or null. */
    public synchronized Long userId(String mobile) { User u = users.get(mobile); return u == null ? null : u.id; }
    /** The ids of the houses this mobile's user has collected, oldest first. */
    public synchronized List<Long> collectedHouses(String mobile) {
        User u = users.get(mobile);
        return u == null ? List.of() : List.copyOf(u.collected.keySet());
    }
    /** Posted records, each as posted plus "id" and "createTime". */
    public synchronized List<JsonObject> getOrders() { return copy(orders); }
    public synchronized List<JsonObject> getDelegations() { return copy(delegations); }
    public synchronized List<JsonObject> getReleases() { return copy(releases); }
    public synchronized List<JsonObject> getSuggestions() { return copy(suggestions); }

    private static List<JsonObject> copy(List<JsonObject> list) {
        return list.stream().map(JsonObject::deepCopy).collect(Collectors.toUnmodifiableList());
    }

    private void index() {
        for (City c : data.cities) {
            cities.put(c.id, c);
            for (District d : c.districts) {
                d.city = c;
                districts.put(d.id, d);
                for (Circle r : d.circles) { r.district = d; circles.put(r.id, r); }
            }
        }
        for (City c : data.cities) {
            for (Building b : c.buildings) {
                b.city = c;
                b.region = circles.get(b.circle);
                if (b.region == null || b.region.district.city != c) {
                    throw new IllegalArgumentException("building " + b.id + ": circle " + b.circle + " is not in " + c.name);
                }
                buildings.put(b.id, b);
                images.put(b.picture, false);
                b.photos.forEach(p -> images.put(p, false));
                b.panoramas.forEach(p -> images.put(p.image, true));
                for (House h : b.houses) {
                    h.building = b;
                    houses.put(h.id, h);
                    h.photos.forEach(p -> images.put(p, false));
                }
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = (override != null ? override : ex.getRequestMethod()).toUpperCase();
        // The app's URLs have "//rentapi/..."; java.net.URI reads a leading "//" as an authority,
        // so the path and query are taken from the request target as sent.
        String target = ex.getRequestURI().toString();
        if (target.matches("(?i)https?://.*")) target = target.replaceFirst("(?i)https?://[^/?#]*", "");
        target = target.replaceFirst("#.*", "");
        int qi = target.indexOf('?');
        String path = (qi < 0 ? target : target.substring(0, qi)).replaceAll("/{2,}", "/");
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> query = query(qi < 0 ? null : target.substring(qi + 1));
            if (path.startsWith("/img/")) {
                reply = image(path.substring(5));
            } else if (path.equals(APK_PATH)) {
                reply = new Reply(200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/rentapi/")) {
                Object result;
                synchronized (this) {
                    result = route(method, path.substring("/rentapi/".length()), query, new String(body, StandardCharsets.UTF_8));
                }
                reply = new Reply(200, JSON, GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            } else {
                throw new ApiError(404, "没有这个接口: " + path);
            }
        } catch (ApiError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "服务器内部错误: " + e);
        }
        System.out.println("[rental-service] " + method + " " + path + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(status, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Query parameters, percent-decoded as UTF-8. Clients must percent-encode non-ASCII text: the JDK
     * server answers 400 itself to most raw UTF-8 in a request target; what it lets through (read as
     * ISO-8859-1) is turned back into UTF-8 here.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        String utf8 = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String pair : utf8.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static Long idIn(String path, String pattern) {
        Matcher m = Pattern.compile(pattern.replace("{}", "(-?\\d+)")).matcher(path);
        return m.matches() ? Long.valueOf(m.group(1)) : null;
    }

    private static void expect(String method, String wanted) {
        if (!method.equals(wanted)) throw new ApiError(405, "该接口只接受 " + wanted);
    }

    private Object route(String method, String p, Map<String, String> q, String bodyText) {
        JsonObject body = parseBody(bodyText);
        Long id;
        if (p.equals("region/city")) { expect(method, "GET"); return cityList(); }
        if (p.equals("region/city/name")) { expect(method, "GET"); return cityByName(body, q); }
        if ((id = idIn(p, "region/{}/recommend")) != null) { expect(method, "GET"); return recommend(id, q); }
        if ((id = idIn(p, "region/{}/regions")) != null) { expect(method, "GET"); return businessCircles(id); }
        if ((id = idIn(p, "region/{}")) != null) { expect(method, "GET"); return districtList(id); }
        if (p.equals("estates/app/search")) { expect(method, "POST"); return screen(body, q); }
        if ((id = idIn(p, "estates/app/{}/search")) != null) { expect(method, "GET"); return searchByName(id, q); }
        if ((id = idIn(p, "estates/app/{}")) != null) { expect(method, "GET"); return buildingDetails(building(id)); }
        if ((id = idIn(p, "estates/apphouse/{}")) != null) { expect(method, "GET"); return buildingHouses(building(id), q); }
        if ((id = idIn(p, "estate/app/house/{}")) != null) { expect(method, "GET"); return houseDetails(house(id), q); }
        if ((id = idIn(p, "estate/subway/{}")) != null) { expect(method, "GET"); return subways(city(id)); }
        if (p.equals("estate/map/house")) { expect(method, "POST"); return mapHouse(body); }
        if (p.equals("estate/map/search")) { expect(method, "POST"); return mapSearch(body); }
        if ((id = idIn(p, "estate/maphouse/{}")) != null) { expect(method, "GET"); return mapBuilding(building(id), q); }
        if (p.equals("house/collect")) { expect(method, "POST"); return collect(body); }
        if (p.equals("house/uncollect")) { expect(method, "POST"); return uncollect(body); }
        if ((id = idIn(p, "house/myCollect/{}")) != null) { expect(method, "GET"); return myCollect(id, q); }
        if (p.equals("house/app/order")) { expect(method, "POST"); return keep(orders, body); }
        if (p.equals("house/app/delegation")) { expect(method, "POST"); return keep(delegations, body); }
        if (p.equals("house/app/releases")) { expect(method, "POST"); return keep(releases, body); }
        if (p.equals("house/suggestion")) { expect(method, "POST"); return keep(suggestions, body); }
        if (p.equals("validateCodes")) { expect(method, "POST"); return sendCode(body); }
        if (p.equals("users/login")) { expect(method, "POST"); return login(body); }
        if (p.equals("hotTel")) { expect(method, "GET"); return obj("mobile", data.hotTel); }
        if (p.equals("appVersion")) {
            expect(method, "GET");
            return obj("version", System.getProperty("service.appVersion", "1"), "url", baseUrl + APK_PATH);
        }
        throw new ApiError(404, "没有这个接口: /rentapi/" + p);
    }

    // ---------------------------------------------------------------- regions

    private JsonArray cityList() {
        return array(cities.values(), c -> obj("id", c.id, "name", c.name));
    }

    private JsonObject cityByName(JsonObject body, Map<String, String> q) {
        String name = str(body, "cityName");
        if (name == null) name = q.get("cityName");
        if (name == null || name.isBlank()) throw new ApiError(400, "请提供城市名称");
        String wanted = name.trim().replaceAll("市$", "");
        for (City c : cities.values()) {
            if (c.name.replaceAll("市$", "").equals(wanted)) return obj("cityId", c.id, "cityName", c.name);
        }
        throw new ApiError(404, "暂未开通该城市: " + name);
    }

    private JsonArray districtList(long cityId) {
        return array(city(cityId).districts, d -> obj("id", d.id, "name", d.name));
    }

    private JsonArray businessCircles(long districtId) {
        District d = districts.get(districtId);
        if (d == null) throw new ApiError(404, "没有这个区域: " + districtId);
        return array(d.circles, r -> obj("id", r.id, "name", r.name));
    }

    private JsonArray subways(City c) {
        return array(c.subways, l -> obj("parentName", l.name, "childName", GSON.toJsonTree(l.stations)));
    }

    // ---------------------------------------------------------------- building lists

    private JsonArray recommend(long cityId, Map<String, String> q) {
        List<Building> list = city(cityId).buildings.stream().filter(b -> b.recommend).toList();
        return array(page(list, q), this::listItem);
    }

    private JsonArray searchByName(long cityId, Map<String, String> q) {
        String name = q.getOrDefault("name", "").trim();
        List<Building> list = city(cityId).buildings.stream().filter(b -> b.name.contains(name)).toList();
        return array(page(list, q), this::listItem);
    }

    /** Screened search: body {cityId, regionId, area, price, decoration, subway}; paged by the query. */
    private JsonArray screen(JsonObject body, Map<String, String> q) {
        return array(page(matching(body, false), q), this::listItem);
    }

    private JsonObject listItem(Building b) {
        return obj("estateId", b.id, "name", b.name, "pictureUrl", img(b.picture), "regionName", b.region.name,
                "price", num(minPrice(b)), "houseCount", String.valueOf(b.houses.size()));
    }

    /**
     * The city's buildings that pass every filter: regionId (a business circle), subway (a station
     * the building is near), name (part of its name) and, with the box, its coordinates; area, price
     * and decoration must all hold for one and the same house of the building. -1, "-1", "" or null
     * means any.
     */
    private List<Building> matching(JsonObject f, boolean mapSearch) {
        Long cityId = lng(f, "cityId");
        if (cityId == null) throw new ApiError(400, "缺少 cityId");
        Long region = lng(f, "regionId");
        String subway = any(str(f, "subway")), name = any(str(f, "name"));
        double[] area = range(str(f, "area")), price = range(str(f, "price"));
        Long decoration = lng(f, "decoration");
        double[] box = mapSearch ? box(f) : null;
        Predicate<House> house = h -> in(h.area, area) && in(h.price, price)
                && (decoration == null || decoration <= 0 || h.decoration == decoration);
        return city(cityId).buildings.stream()
                .filter(b -> region == null || region < 0 || b.circle == region)
                .filter(b -> subway == null || subway.equals(b.station))
                .filter(b -> name == null || b.name.contains(name))
                .filter(b -> box == null || (b.lat >= box[0] && b.lat <= box[2] && b.lng >= box[1] && b.lng <= box[3]))
                .filter(b -> b.houses.stream().anyMatch(house))
                .toList();
    }

    /** {bottomLeft:{lat,lng}, topRight:{lat,lng}} as [minLat, minLng, maxLat, maxLng], or null when absent or all zero. */
    private static double[] box(JsonObject f) {
        JsonObject bl = f.has("bottomLeft") && f.get("bottomLeft").isJsonObject() ? f.getAsJsonObject("bottomLeft") : null;
        JsonObject tr = f.has("topRight") && f.get("topRight").isJsonObject() ? f.getAsJsonObject("topRight") : null;
        if (bl == null || tr == null) return null;
        double[] b = {dbl(bl, "lat"), dbl(bl, "lng"), dbl(tr, "lat"), dbl(tr, "lng")};
        if (b[0] == 0 && b[1] == 0 && b[2] == 0 && b[3] == 0) return null;
        return new double[] {Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.max(b[0], b[2]), Math.max(b[1], b[3])};
    }

    /** "low-high" or "low-" (open) as [low, high]; "-1", "", null or anything else means any (null). */
    private static double[] range(String s) {
        if (s == null) return null;
        Matcher m = Pattern.compile("\\s*(\\d+(?:\\.\\d+)?)\\s*-\\s*(\\d+(?:\\.\\d+)?)?\\s*").matcher(s);
        if (!m.matches()) return null;
        return new double[] {Double.parseDouble(m.group(1)), m.group(2) == null ? Double.MAX_VALUE : Double.parseDouble(m.group(2))};
    }

    private static boolean in(double v, double[] range) { return range == null || (v >= range[0] && v <= range[1]); }

    private static String any(String s) { return s == null || s.isBlank() || s.trim().equals("-1") ? null : s.trim(); }

    // ---------------------------------------------------------------- building and house details

    private JsonObject buildingDetails(Building b) {
        JsonObject o = obj("id", b.id, "name", b.name, "bigPictureUrl", img(b.picture), "regionId", b.region.id,
                "parentregion", b.region.district.name, "regionname", b.region.name,
                "minArea", (int) Math.floor(b.houses.stream().mapToDouble(h -> h.area).min().orElse(0)),
                "maxArea", (int) Math.ceil(b.houses.stream().mapToDouble(h -> h.area).max().orElse(0)),
                "houseCount", b.houses.size(), "desc", b.description, "city", b.city.name, "developers", b.developer,
                "area", fmt(b.totalArea), "height", fmt(b.height), "type", b.type, "level", b.level,
                "floorheight", String.valueOf(b.floors), "parking", String.valueOf(b.parking), "lng", b.lng, "lat", b.lat);
        o.add("houselist", array(b.houses.subList(0, Math.min(4, b.houses.size())), this::houseItem));
        // recommended: the city's other recommended buildings, nearest first, four of them
        List<Building> near = b.city.buildings.stream().filter(x -> x != b && x.recommend)
                .sorted(Comparator.comparingDouble(x -> Math.hypot(x.lat - b.lat, x.lng - b.lng))).limit(4).toList();
        o.add("recommendList", array(near, x -> obj("estateId", x.id, "name", x.name, "pictureUrl", img(x.picture), "price", num(minPrice(x)))));
        List<JsonObject> pics = new ArrayList<>();
        for (int i = 0; i < b.photos.size(); i++) pics.add(obj("id", b.id * 100 + i + 1, "estateUrl", img(b.photos.get(i)), "estateId", b.id));
        o.add("pictureList", GSON.toJsonTree(pics));
        List<JsonObject> panos = new ArrayList<>();
        for (int i = 0; i < b.panoramas.size(); i++) {
            Panorama pa = b.panoramas.get(i);
            panos.add(obj("id", b.id * 100 + i + 1, "panoramaUrl", img(pa.image), "estateId", b.id, "panoramaName", pa.name));
        }
        o.add("panoramaList", GSON.toJsonTree(panos));
        return o;
    }

    private JsonArray buildingHouses(Building b, Map<String, String> q) {
        return array(page(b.houses, q), this::houseItem);
    }

    /** A house in a building's list; "status" carries its decoration (1..4). */
    private JsonObject houseItem(House h) {
        return obj("id", h.id, "pictureUrl", housePicture(h), "status", h.decoration, "price", num(h.price), "area", num(h.area));
    }

    private JsonObject houseDetails(House h, Map<String, String> q) {
        Building b = h.building;
        JsonObject o = obj("houseId", h.id, "estateId", b.id, "regionId", b.region.id, "name", b.name,
                "parentName", b.region.district.name, "regionName", b.region.name, "price", num(h.price), "area", num(h.area),
                "city", b.city.name, "decoration", h.decoration, "seat", h.seat, "registerFlag", h.register,
                "floor", h.floor, "isCollect", isCollect(q, h));
        o.add("facility", array(data.facilities, f -> obj("name", f, "status", h.facilities.contains(f) ? 1 : 2)));
        List<JsonObject> pics = new ArrayList<>();
        for (int i = 0; i < h.photos.size(); i++) pics.add(obj("house_picture_id", h.id * 100 + i + 1, "picture_url", img(h.photos.get(i)), "house_id", h.id));
        o.add("pictureList", GSON.toJsonTree(pics));
        return o;
    }

    private int isCollect(Map<String, String> q, House h) {
        User u = userById(parseLong(q.get("userId")));
        return u != null && u.collected.containsKey(h.id) ? 1 : 0;
    }

    // ---------------------------------------------------------------- map

    /** Body {cityId, districtId, regionId, type}: 1 the city's districts, 2 the district's circles, 3 the circle's buildings. */
    private JsonArray mapHouse(JsonObject f) {
        Long type = lng(f, "type");
        if (type == null) throw new ApiError(400, "缺少 type");
        switch (type.intValue()) {
            case 1: {
                Long cityId = lng(f, "cityId");
                if (cityId == null) throw new ApiError(400, "缺少 cityId");
                return array(city(cityId).districts, d -> obj("parented", d.id, "parentName", d.name,
                        "houseCount", houseCount(b -> b.region.district == d), "lat", d.lat, "lng", d.lng));
            }
            case 2: {
                District d = districts.get(lng(f, "districtId"));
                if (d == null) throw new ApiError(404, "没有这个区域: " + lng(f, "districtId"));
                return array(d.circles, r -> obj("parented", d.id, "parentName", d.name, "regionId", r.id, "regionName", r.name,
                        "houseCount", houseCount(b -> b.region == r), "lat", r.lat, "lng", r.lng));
            }
            case 3: {
                Circle r = circles.get(lng(f, "regionId"));
                if (r == null) throw new ApiError(404, "没有这个商圈: " + lng(f, "regionId"));
                return array(r.district.city.buildings.stream().filter(b -> b.region == r).toList(), this::mapItem);
            }
            default:
                throw new ApiError(400, "type 只能是 1、2 或 3");
        }
    }

    /** Body {cityId, regionId, area, price, decoration, subway, name, topRight, bottomLeft}. */
    private JsonArray mapSearch(JsonObject f) {
        return array(matching(f, true), this::mapItem);
    }

    private JsonObject mapItem(Building b) {
        return obj("estateId", b.id, "regionId", b.region.id, "regionName", b.region.name, "parented", b.region.district.id,
                "parentName", b.region.district.name, "houseCount", b.houses.size(), "lat", b.lat, "lng", b.lng);
    }

    private int houseCount(Predicate<Building> where) {
        return buildings.values().stream().filter(where).mapToInt(b -> b.houses.size()).sum();
    }

    /** A building with all its houses, each with isCollect for ?userId. */
    private JsonObject mapBuilding(Building b, Map<String, String> q) {
        JsonObject o = obj("estateId", b.id, "name", b.name, "parentId", b.region.district.id,
                "parentName", b.region.district.name, "regionName", b.region.name);
        o.add("houseList", array(b.houses, h -> obj("id", h.id, "pictureUrl", housePicture(h), "price", num(h.price),
                "area", num(h.area), "decoration", h.decoration, "isCollect", isCollect(q, h))));
        return o;
    }

    // ---------------------------------------------------------------- favorites

    private JsonObject collect(JsonObject body) {
        User u = authorised(lng(body, "userId"), str(body, "token"));
        House h = house(lng(body, "houseId"));
        if (!u.collected.containsKey(h.id)) {
            Building b = h.building;
            u.collected.put(h.id, obj("collectionId", nextRecordId++, "houseId", h.id, "estateId", b.id, "createTime", now(),
                    "price", num(h.price), "area", num(h.area), "decoration", h.decoration, "pictureUrl", housePicture(h),
                    "regionId", b.region.id, "estateName", b.name));
        }
        return obj("userId", u.id, "houseId", h.id);
    }

    private JsonObject uncollect(JsonObject body) {
        User u = authorised(lng(body, "userId"), str(body, "token"));
        House h = house(lng(body, "houseId"));
        if (u.collected.remove(h.id) == null) throw new ApiError(404, "没有收藏这套房源");
        return obj("userId", u.id, "houseId", h.id);
    }

    /** The user's collected houses, latest first, paged; ?token must be that user's. */
    private JsonArray myCollect(long userId, Map<String, String> q) {
        User u = authorised(userId, q.get("token"));
        List<JsonObject> list = new ArrayList<>(u.collected.values());
        Collections.reverse(list);
        return GSON.toJsonTree(page(list, q)).getAsJsonArray();
    }

    private User authorised(Long userId, String token) {
        User u = userById(userId);
        if (u == null || token == null || !u.tokens.contains(token)) throw new ApiError(401, "登录已失效，请重新登录");
        return u;
    }

    private User userById(Long id) {
        return id == null ? null : users.values().stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- posted records, login

    /** Keeps a posted record (order, delegation, release, suggestion) and answers it with its id and time. */
    private JsonObject keep(List<JsonObject> into, JsonObject body) {
        if (body.size() == 0) throw new ApiError(400, "内容不能为空");
        JsonObject record = body.deepCopy();
        record.addProperty("id", nextRecordId++);
        record.addProperty("createTime", now());
        into.add(record);
        return record.deepCopy();
    }

    private JsonObject sendCode(JsonObject body) {
        String mobile = mobile(body);
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return obj("mobile", mobile, "type", lng(body, "type"));
    }

    private JsonObject login(JsonObject body) {
        String mobile = mobile(body);
        String code = str(body, "validateCode");
        String expected = pendingCodes.get(mobile);
        if (expected == null) throw new ApiError(400, "请先获取验证码");
        if (code == null || !expected.equals(code.trim())) throw new ApiError(400, "验证码错误");
        pendingCodes.remove(mobile);
        User u = users.computeIfAbsent(mobile, m -> new User(users.size() + 1, m));
        String token = new BigInteger(128, random).toString(16);
        u.tokens.add(token);
        return obj("accessToken", obj("token", token), "user", obj("id", u.id, "mobile", u.mobile));
    }

    private static String mobile(JsonObject body) {
        String m = str(body, "mobile");
        if (m == null || !m.trim().matches("1\\d{10}")) throw new ApiError(400, "手机号码不正确");
        return m.trim();
    }

    // ---------------------------------------------------------------- images and the APK

    private Reply image(String file) {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : null;
        Boolean panorama = name == null ? null : images.get(name);
        if (panorama == null) throw new ApiError(404, "没有这张图片: " + file);
        int[] palette = {0x5B8BD6, 0x6DBE8C, 0xE0A458, 0xC96B6B, 0x8E7CC3, 0x4FB0B8, 0xB5B35C, 0x9A9A9A};
        int colour = palette[Math.floorMod(name.hashCode(), palette.length)];
        return new Reply(200, "image/png", panorama ? png(128, 64, colour) : png(64, 48, colour));
    }

    /** A solid-colour RGB PNG, written by hand. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w]; // filter byte 0, then RGB
                for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w); hd.writeInt(h); hd.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", pixels.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] content) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        d.writeInt(content.length);
        d.write(t);
        d.write(content);
        d.writeInt((int) crc.getValue());
    }

    /** A small zip file standing for the update package (about 6 KB, so a download shows progress). */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("update.txt"));
                zip.write(("update package, version " + System.getProperty("service.appVersion", "1") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("filler.bin"));
                byte[] filler = new byte[6000];
                new Random(1).nextBytes(filler);
                zip.write(filler);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private City city(long id) {
        City c = cities.get(id);
        if (c == null) throw new ApiError(404, "没有这个城市: " + id);
        return c;
    }

    private Building building(Long id) {
        Building b = id == null ? null : buildings.get(id);
        if (b == null) throw new ApiError(404, "没有这个楼盘: " + id);
        return b;
    }

    private House house(Long id) {
        House h = id == null ? null : houses.get(id);
        if (h == null) throw new ApiError(404, "没有这套房源: " + id);
        return h;
    }

    private String img(String name) { return baseUrl + "/img/" + name + ".png"; }

    private String housePicture(House h) { return img(h.photos.isEmpty() ? h.building.picture : h.photos.get(0)); }

    private static double minPrice(Building b) { return b.houses.stream().mapToDouble(h -> h.price).min().orElse(0); }

    /** pageNum (from 1) and pageSize (default 10) of the query; past the end an empty page. */
    private static <T> List<T> page(List<T> list, Map<String, String> q) {
        Long num = parseLong(q.get("pageNum")), size = parseLong(q.get("pageSize"));
        int n = num == null || num < 1 ? 1 : num.intValue(), s = size == null || size < 1 ? 10 : size.intValue();
        long from = (long) (n - 1) * s;
        return from >= list.size() ? List.of() : list.subList((int) from, (int) Math.min(list.size(), from + s));
    }

    private static JsonObject parseBody(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new ApiError(400, "请求体应为 JSON 对象");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(400, "请求体不是合法的 JSON");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Long lng(JsonObject o, String key) { return parseLong(str(o, key)); }

    private static double dbl(JsonObject o, String key) {
        try { String s = str(o, key); return s == null ? 0 : Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    private static Long parseLong(String s) {
        if (s == null || s.isBlank()) return null;
        try { return (long) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    /** Whole numbers as integers (80, not 80.0). */
    private static Number num(double v) { return v == Math.rint(v) ? (Number) (long) v : (Number) v; }

    private static String fmt(double v) { return String.valueOf(num(v)); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** A JSON object from key, value pairs (values through Gson). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement je ? je : GSON.toJsonTree(v));
        }
        return o;
    }

    private static <T> JsonArray array(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(f.apply(x)));
        return a;
    }
}
