// Stand-in for the app's backend (its server can't be had): the HTTP side of the protocol that
// HttpUtil speaks, on the JDK's com.sun.net.httpserver, on 127.0.0.1 with an ephemeral port. It
// decrypts the Req header with the app's own key and IV, checks app_signature the way RequestUtil
// makes it, and hands the params to Backend. It also takes the multipart uploads (UserUploadAvatar,
// and VodUpload from the VOD upload stand-in) and serves the stored files back under files/.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quatara.footish.api.ApiParams;
import com.quatara.footish.api.RequestUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FootishServer {
    private static FootishServer shared;

    private final HttpServer http;
    private final String baseUrl;
    private final File dir;
    private final Backend backend;

    private FootishServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/v2/";
        dir = Files.createTempDirectory("footish-server").toFile();
        backend = new Backend(baseUrl, dir);
        http.createContext("/v2/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "footish-server");
                t.setDaemon(true);
                return t;
            }
        }));
        http.start();
    }

    /**
     * One server for the whole JVM run (the app freezes its base URL once): started on the first
     * call, which also sets the system property footish.api when it isn't set yet.
     */
    public static synchronized FootishServer shared() throws IOException {
        if (shared == null) {
            shared = new FootishServer();
            if (System.getProperty("footish.api") == null) {
                System.setProperty("footish.api", shared.baseUrl());
            }
        }
        return shared;
    }

    /** e.g. "http://127.0.0.1:PORT/v2/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The code the server "sent" last to this phone ("86_..." or bare digits), or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** Calls an endpoint in-process with plain params (no Req, no signature): the same envelope text as over HTTP. */
    public String handle(String endpoint, Map<String, String> params) {
        return backend.call(endpoint, new HashMap<>(params));
    }

    /** Lifetime in seconds of the credentials WorkUploadToken gives out from now on (default 3600). */
    public void setUploadTokenTtl(long seconds) {
        synchronized (backend) {
            backend.uploadTokenTtl = seconds;
        }
    }

    /** Reports received so far (reporter, report_foot_love_id, reason). */
    public List<Map<String, String>> reports() {
        synchronized (backend) {
            return new ArrayList<>(backend.reports);
        }
    }

    /** Feedback received so far (foot_love_id, question_id, content, contact, picture). */
    public List<Map<String, String>> feedback() {
        synchronized (backend) {
            return new ArrayList<>(backend.feedback);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String endpoint = ex.getRequestURI().getPath().substring("/v2/".length());
            byte[] body = readAll(ex.getRequestBody());
            if (endpoint.startsWith("files/")) {
                String name = endpoint.substring("files/".length());
                File file = new File(dir, name);
                if (!name.matches("[A-Za-z0-9_.-]+") || !file.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                } else {
                    send(ex, 200, contentType(name), Files.readAllBytes(file.toPath()));
                }
                return;
            }
            String answer;
            if (endpoint.equals("UserUploadAvatar") || endpoint.equals("VodUpload")) {
                Map<String, String> fields = new HashMap<>();
                Map<String, String> names = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, names, files);
                answer = endpoint.equals("VodUpload")
                        ? backend.vodUpload(fields, names.get("video"), files.get("video"), names.get("image"), files.get("image"))
                        : backend.upload(fields.get("sessionid"), names.get("file"), files.get("file"));
            } else {
                answer = fromReq(endpoint, ex.getRequestHeaders().getFirst("Req"));
            }
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    /** Req = Base64(AES/CBC/PKCS5Padding(JSON)); then app_signature is checked, then the endpoint runs. */
    private String fromReq(String endpoint, String req) {
        Map<String, String> params = new TreeMap<>();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ApiParams.AES_KEY.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(ApiParams.AES_IV.getBytes(UTF_8)));
            String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(req)), UTF_8);
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } catch (Exception e) {
            return Backend.error("E_REQ", "Bad request");
        }
        String signature = params.remove(ApiParams.APP_SIGN);
        if (signature == null || !signature.equals(RequestUtil.getSignature(RequestUtil.getParams(params, false), ApiParams.HASH_KEY))) {
            return Backend.error("E_SIGN", "Bad signature");
        }
        return backend.call(endpoint, params);
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, String> fields,
                                       Map<String, String> names, Map<String, byte[]> files) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return;
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(UTF_8);
        // Pretend a CRLF before the first boundary so every part is found the same way.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) {
                return;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(UTF_8), start);
            int next = indexOf(data, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(data, start, headersEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    names.put(name.group(1), filename.group(1));
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
