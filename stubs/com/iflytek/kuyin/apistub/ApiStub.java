/* Stand-in for the app's API server (it can't be had here): a small HTTP server on 127.0.0.1, made with
 * the JDK's com.sun.net.httpserver. It answers the protobuf services the app calls (X-Ca-Api header, the
 * request from the URL's last segment in URL-safe Base64 for GET or from the body for POST, signature
 * checked as SignUtils makes it) with replies ApiStubServices computes from the data set in
 * stubs/apistub-data, and serves what the replies point at: media files (with Range), GET .../time,
 * the IP-location JSON (/u/q_ip), the ids of the rings a user bought (/u/q_order?usid=, for the ring-tag
 * page), H5 pages (/h5/<name>: the data folder's h5/<name>, else h5.html) and CDN copies of replies
 * (/cdn/<service>/<id>[/<px>]). In place of the cloud object storage, UploadFileApiService keeps the posted
 * file (in a temporary folder) and answers the URL it serves it under (/files/up/<name>).
 * Port: system property kuyin.api.port (default 18087); data folder: kuyin.api.data (default
 * stubs/apistub-data). Messages are built and read by field name through reflection, so fields that
 * a schema lacks are left out. */
package com.iflytek.kuyin.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.iflytek.lib.http.request.SignUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStub {
    static final String SECRET = "YOUR_APP_SECRET";
    private static final String PB = "com.iflytek.kuyin.service.entity.";
    /** Services whose protobuf classes are named otherwise than the service. */
    private static final Map<String, String> ALIAS = Map.ofEntries(Map.entry("Bind", "AccountBind"),
            Map.entry("UnBind", "AccountUnbind"), Map.entry("AddLeaveWord", "AddUserLeaveWord"),
            Map.entry("DelLeaveWord", "DelUserLeaveWord"), Map.entry("QueryLeaveWord", "QueryUserLeaveWord"),
            Map.entry("QueryUserList", "QueryUserSimpleList"), Map.entry("QueryMVColumnDetail", "QueryMVColInfo"),
            Map.entry("UpdateMVNetSwith", "UpdateMVNetSwitch"), Map.entry("QueryMVVVipAct", "QueryMVVipAct"),
            Map.entry("QueryRecmRing", "QueryRingRecm"), Map.entry("QueryRecmWord", "QueryWordRecm"),
            Map.entry("QueryRecmUser", "QueryUserRecm"));
    private static HttpServer sServer;
    static File sDir;
    static String sBase;
    /** The files uploaded since the start (UploadFile, in place of the cloud object storage), served under /files/up/. */
    private static File sUploads;

    public static void main(String[] args) throws IOException {
        int port = start(Integer.getInteger("kuyin.api.port", 18087));
        System.out.println("[apistub] API server stand-in on http://127.0.0.1:" + port + " (base URLs /k0 .. /k6)");
    }

    /** Starts the server (port 0: a free one) with a fresh copy of the data set; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        sDir = new File(System.getProperty("kuyin.api.data", "stubs/apistub-data"));
        sUploads = Files.createTempDirectory("apistub-uploads").toFile();
        sUploads.deleteOnExit();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", ApiStub::handle);
        sBase = "http://127.0.0.1:" + sServer.getAddress().getPort();
        ApiStubServices.load(JSON.parseObject(read("data.json").replace("${base}", sBase)));
        sServer.start();
        return sServer.getAddress().getPort();
    }

    /** A purchase of the ring by the user: no payment can be made here, so only a test's own call places one. */
    public static void order(String usid, String ringId) {
        ApiStubServices.orders(usid).add(ringId);
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(sDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            String api = x.getRequestHeaders().getFirst("X-Ca-Api");
            Matcher cdn = Pattern.compile("/cdn/(\\w+)/([\\w.-]+)(?:/(\\d+))?").matcher(path);
            if (api != null) {
                api(x, api.substring(api.lastIndexOf('.') + 1), path.replaceFirst("^/k\\d", ""));
            } else if (path.endsWith("/time")) {
                send(x, 200, "text/plain", String.valueOf(System.currentTimeMillis()).getBytes());
            } else if (path.equals("/u/q_ip")) {
                JSONObject o = new JSONObject();
                o.put("retcode", "0000");
                o.put("location", ApiStubServices.sDb.get("location"));
                send(x, 200, "application/json", o.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/u/q_order")) {
                String q = x.getRequestURI().getQuery();
                send(x, 200, "application/json", JSON.toJSONString(ApiStubServices.orders(q == null ? "" : q.replaceFirst("^usid=", "")))
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ip")) {
                send(x, 200, "text/plain", x.getRemoteAddress().getAddress().getHostAddress().getBytes());
            } else if (path.startsWith("/h5/")) {
                File page = new File(sDir, path.substring(1));
                file(x, page.isFile() && !path.contains("..") ? page : new File(sDir, "h5.html"));
            } else if (cdn.matches()) {
                String svc = cdn.group(1);
                Object req = build(type(svc, "Request"), Map.of("id", cdn.group(2), "px", cdn.group(3) == null ? 0 : cdn.group(3)));
                send(x, 200, "application/octet-stream", reply(svc, req, "", ""));
            } else if (path.startsWith("/files/up/") && !path.contains("..")) {
                file(x, new File(sUploads, path.substring(10)));
            } else if (path.startsWith("/files/") && !path.contains("..")) {
                file(x, new File(sDir, path.substring(1)));
            } else {
                send(x, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    /** path is "/Module[/Base64URL(request)]" once the base URL's "/kN" is taken off. */
    private static void api(HttpExchange x, String svc, String path) throws Exception {
        Headers h = x.getRequestHeaders();
        boolean post = "POST".equals(x.getRequestMethod());
        if (!path.equals("/" + svc) && !path.startsWith("/" + svc + "/")) {
            send(x, 404, "text/plain", ("module does not match " + svc).getBytes());
            return;
        }
        Map<String, String> signed = new LinkedHashMap<>();
        String names = h.getFirst("X-Ca-Signature-Headers");
        for (String name : names == null ? new String[0] : names.split(",")) {
            signed.put(name, h.getFirst(name));
        }
        if (post) {
            signed.put("Content-Type", h.getFirst("Content-Type"));
        }
        String sign = h.getFirst("X-Ca-Signature");
        if (sign == null || !sign.equals(SignUtils.sign(x.getRequestMethod(), SECRET, signed, path, null, null))) {
            send(x, 401, "text/plain", "bad signature".getBytes());
            return;
        }
        String b64 = path.substring(svc.length() + 1).replaceFirst("^/", "");
        byte[] body = post ? x.getRequestBody().readAllBytes() : Base64.getUrlDecoder().decode(b64);
        if (svc.equals("UploadFileApiService")) {
            String ext = str(h.getFirst("X-Upload-Ext"));
            File stored = new File(sUploads, UUID.randomUUID().toString().replace("-", "") + (ext.matches("\\.\\w{1,5}") ? ext : ""));
            Files.write(stored.toPath(), body);
            stored.deleteOnExit();
            send(x, 200, "text/plain", (sBase + "/files/up/" + stored.getName()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Class<?> type;
        try {
            type = type(svc, "Request");
        } catch (ClassNotFoundException e) {
            send(x, 404, "text/plain", ("unknown service " + svc).getBytes());
            return;
        }
        Object req = type.getMethod("parseFrom", byte[].class).invoke(null, (Object) body);
        Object breq = get(req, "breq");
        send(x, 200, "application/octet-stream", reply(svc, req, breq == null ? "" : str(get(breq, "usid")), h.getFirst("X-Ca-Nonce")));
    }

    private static byte[] reply(String svc, Object req, String usid, String tc) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("retcode", "0000");
        out.put("retdesc", "success");
        out.put("tc", tc);
        out.putAll(ApiStubServices.serve(svc, req, usid));
        return ((MessageLite) build(type(svc, "Response"), out)).toByteArray();
    }

    static Class<?> type(String svc, String kind) throws ClassNotFoundException {
        String stem = svc.replaceFirst("ApiService$", "");
        stem = ALIAS.getOrDefault(stem, stem) + kind;
        return Class.forName(PB + stem + "Protobuf$" + stem);
    }

    /** A message of the given class with the map's fields; keys the class lacks are skipped. */
    @SuppressWarnings("unchecked")
    static Object build(Class<?> type, Map<String, ?> fields) {
        try {
            Object b = type.getMethod("newBuilder").invoke(null);
            for (Map.Entry<String, ?> e : fields.entrySet()) {
                String name = Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                if (e.getValue() instanceof List) {
                    for (Object v : (List<Object>) e.getValue()) {
                        call(b, "add" + name, v);
                    }
                } else if (e.getValue() != null) {
                    call(b, "set" + name, e.getValue());
                }
            }
            return b.getClass().getMethod("build").invoke(b);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void call(Object builder, String name, Object v) {
        for (Method m : builder.getClass().getMethods()) {
            Class<?> p = m.getParameterCount() == 1 ? m.getParameterTypes()[0] : null;
            if (!m.getName().equals(name) || p == null || p == ByteString.class || MessageLite.Builder.class.isAssignableFrom(p)) {
                continue;
            }
            try {
                Object arg;
                if (p == String.class) {
                    arg = v instanceof Map || v instanceof List ? null : String.valueOf(v);
                } else if (MessageLite.class.isAssignableFrom(p)) {
                    arg = p.isInstance(v) ? v : v instanceof Map ? build(p, (Map<String, ?>) v) : null;
                } else {
                    long n = v instanceof Number ? ((Number) v).longValue() : v instanceof Boolean
                            ? ((Boolean) v ? 1 : 0) : Long.parseLong(String.valueOf(v));
                    arg = p == int.class ? (Object) (int) n : p == long.class ? (Object) n : p == boolean.class ? (Object) (n != 0) : null;
                }
                if (arg != null) {
                    m.invoke(builder, arg);
                }
            } catch (ReflectiveOperationException | NumberFormatException e) {
                // a value that does not fit the field is left out
            }
            return;
        }
    }

    /** The field's value (a List for repeated fields), or null when the message has no such field. */
    static Object get(Object msg, String field) {
        String name = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
        for (String n : new String[]{name + "List", name}) {
            try {
                return msg.getClass().getMethod(n).invoke(msg);
            } catch (NoSuchMethodException e) {
                // try the next form
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static void file(HttpExchange x, File f) throws IOException {
        if (!f.isFile()) {
            send(x, 404, "text/plain", "not found".getBytes());
            return;
        }
        byte[] b = Files.readAllBytes(f.toPath());
        int from = 0, to = b.length - 1, code = 200;
        String range = x.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, b.length - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                send(x, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        String n = f.getName();
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(x, code, n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".png") ? "image/png" : n.endsWith(".mp4")
                ? "video/mp4" : n.endsWith(".m4a") ? "audio/mp4" : n.endsWith(".aac") ? "audio/aac" : n.endsWith(".html")
                ? "text/html; charset=utf-8" : "application/octet-stream",
                Arrays.copyOfRange(b, from, to + 1));
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            x.getResponseBody().write(body);
        }
        x.close();
    }
}
