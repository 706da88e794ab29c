/*
 * Stub server: a stand-in for the app's backend, which can't be had here. One process serves the
 * REST API, the upload host (uploads and downloads), the BMS messaging endpoint (a WebSocket, see
 * Bms), the venue search (nearby venues from venues.json) and the static map image. State is real
 * and in memory: users by phone, tokens, contacts, lounges, groups, members, invites and files.
 */
package com.selvevik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer extends Dispatcher {

    static class User {
        /** The phone number that the sign-in gives: the app keeps it as the user id. */
        String id, name = "", status = "", photoUrl = "", accessToken, refreshToken, bmsToken, deviceToken;
        long statusUpdateDate;
        /** Phone numbers this user has in the phone book. */
        final List<String> contacts = new ArrayList<>();
    }

    static class Lounge {
        String id, title = "", photoUrl = "", creatorId;
        boolean group;
        long createdDate;
        /** Joined members by id with their role (1 admin, 0 member) and join time. */
        final Map<String, Integer> roles = new LinkedHashMap<>();
        final Map<String, Long> joined = new HashMap<>();
        /** Invited users by id with who invited them. */
        final Map<String, String> invitees = new LinkedHashMap<>();
    }

    /** Held here so the level stays: one log line per request would drown the test output. */
    static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    final MockWebServer server = new MockWebServer();
    final Map<String, User> usersById = new ConcurrentHashMap<>();
    final Map<String, Lounge> lounges = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    final AtomicInteger sequence = new AtomicInteger();
    final Bms bms = new Bms(this);
    volatile int minVersion = Integer.getInteger("raven.min.version", 0);

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        SERVER_LOG.setLevel(Level.WARNING);
        stub.server.setDispatcher(stub);
        stub.server.start(InetAddress.getByName("127.0.0.1"), port);
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Points the app's host settings at this server; call before the app starts. */
    public void pointAppHere() {
        System.setProperty("raven.api.url", url());
        System.setProperty("raven.upload.url", url());
        System.setProperty("raven.venues.url", url());
        System.setProperty("raven.maps.url", url());
        System.setProperty("raven.bms.url", "ws://127.0.0.1:" + server.getPort() + "/bms");
    }

    /** check/update answers "update" for app versions below this one. */
    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void stop() throws IOException {
        bms.closeAll();
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + stub.url() + " (BMS: ws://127.0.0.1:" + stub.server.getPort() + "/bms)");
        Thread.currentThread().join();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath().substring(1);
            if (path.equals("bms")) {
                return bms.upgrade(url);
            } else if (path.startsWith("files/")) {
                byte[] data = files.get(path.substring(6));
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", fileTypes.get(path.substring(6))).setBody(new Buffer().write(data));
            } else if (path.equals("v2/venues/explore")) {
                return json(Venues.explore(url(), url.queryParameter("ll"), intParam(url.queryParameter("radius")),
                        intParam(url.queryParameter("offset")), intParam(url.queryParameter("limit"))));
            } else if (path.equals("maps/api/staticmap") || path.startsWith("icons/")) {
                // the static map and the venue category icons: plain placeholder images
                boolean map = path.startsWith("maps/");
                // A real static map service draws a map for the centre, zoom and size it is asked
                // for, but this stub ignores every query parameter and always answers the same
                // light grey 200 by 120 PNG; every path under icons/ likewise gets one 32 by 32
                // orange square, whatever category name it carries.
                return new MockResponse().setHeader("Content-Type", "image/png")
                        .setBody(new Buffer().write(image("png", map ? 200 : 32, map ? 120 : 32, map ? Color.LIGHT_GRAY : Color.ORANGE)));
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            readParams(request, url, params, parts);
            if (path.equals("check/update")) {
                JsonObject answer = ok();
                answer.addProperty("update", intParam(params.get("version")) < minVersion);
                return json(answer);
            } else if (path.equals("login/digits")) {
                return login(params);
            }
            User user = userByToken(request.getHeader("Bearer-Token"));
            if (user == null) {
                return new MockResponse().setResponseCode(401).setBody("{\"success\":false,\"error\":\"Unauthorized\"}");
            }
            return json(Rest.handle(this, user, path, params, parts));
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody("{\"success\":false,\"error\":\"" + e + "\"}");
        }
    }

    /**
     * The Digits stand-in's echo headers name the phone number in the credentials as
     * oauth_phone_number="..."; no number, no session.
     */
    MockResponse login(Map<String, String> params) {
        Matcher m = Pattern.compile("phone_number=\"([^\"]+)\"").matcher(String.valueOf(params.get("credentials")));
        if (!m.find()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("error", "InvalidCredentials");
            return json(answer);
        }
        String phone = m.group(1);
        User user;
        boolean existing;
        synchronized (this) {
            user = usersById.get(phone);
            existing = user != null && !user.name.isEmpty();
            if (user == null) {
                user = new User();
                user.id = phone;
                usersById.put(user.id, user);
            }
            // no phone number in a token: a "+" in the BMS url's query would read as a space
            user.accessToken = "at-" + sequence.incrementAndGet();
            user.refreshToken = "rt-" + sequence.incrementAndGet();
            user.bmsToken = "bt-" + sequence.incrementAndGet();
        }
        JsonObject answer = ok();
        answer.addProperty("bms_token", user.bmsToken);
        answer.addProperty("user_id", user.id);
        answer.addProperty("phone_number", user.id);
        if (existing) {
            answer.add("user", userJson(user, "name", "status", "statusUpdateDate", "profilePictureUrl"));
        }
        return json(answer).setHeader("Access-Token", user.accessToken).setHeader("Refresh-Token", user.refreshToken);
    }

    User userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (User user : usersById.values()) {
            if (token.equals(user.accessToken)) {
                return user;
            }
        }
        return null;
    }

    User userByBmsToken(String token) {
        for (User user : usersById.values()) {
            if (token != null && token.equals(user.bmsToken)) {
                return user;
            }
        }
        return null;
    }

    /** A user's public fields under the key names a caller reads. */
    static JsonObject userJson(User user, String nameKey, String statusKey, String dateKey, String photoKey) {
        JsonObject json = new JsonObject();
        json.addProperty(nameKey, user.name);
        json.addProperty(statusKey, user.status);
        json.addProperty(dateKey, user.statusUpdateDate);
        json.addProperty(photoKey, user.photoUrl);
        return json;
    }

    String storeFile(byte[] data, String type, String extension) {
        String id = "f" + sequence.incrementAndGet() + extension;
        files.put(id, data);
        fileTypes.put(id, type);
        return url() + "files/" + id;
    }

    static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        return json;
    }

    static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    static int intParam(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray parseArray(String value) {
        return value == null ? new JsonArray() : JsonParser.parseString(value).getAsJsonArray();
    }

    /** A JPEG thumbnail of an uploaded image, scaled to 96 px wide; a grey block for a video. */
    static byte[] thumbnail(byte[] data) throws IOException {
        BufferedImage source = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (source == null) {
            return image("jpg", 96, 96, Color.DARK_GRAY);
        }
        int height = Math.max(1, source.getHeight() * 96 / source.getWidth());
        BufferedImage scaled = new BufferedImage(96, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.drawImage(source, 0, 0, 96, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        return out.toByteArray();
    }

    static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] image(String format, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** Query string, form body and multipart parts (text parts go to params too). */
    static void readParams(RecordedRequest request, HttpUrl url, Map<String, String> params, Map<String, byte[]> parts) throws IOException {
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = String.valueOf(request.getHeader("Content-Type"));
        byte[] body = request.getBody().readByteArray();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                readMultipart(body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), params, parts);
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    static void readMultipart(byte[] body, byte[] boundary, Map<String, String> params, Map<String, byte[]> parts) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    int from = headersEnd + 4;
                    byte[] value = java.util.Arrays.copyOfRange(body, from, Math.max(from, next - 2));
                    if (headers.contains("filename=")) {
                        parts.put(name.group(1), value);
                    } else {
                        params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static JsonObject readJsonResource(String name) {
        return JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
