// Stand-in for the CE web service (which can't be had here): a small in-memory HTTP server on
// 127.0.0.1 that speaks the app's protocol (task=webservices.X, format=raw, version=v2; answers
// {"status","data","errors"}). Seeded from stubs/webservice/seed.json (or -Dstub.dir=FOLDER), changed
// by requests (accounts, notes, reads, comments); serves /images/* and /files/* from that folder.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves each connection on a cached thread pool; every exchange is closed, and any throwable from
 * handle becomes a bare 500 reply. Paths under /images/ and /files/ go to serveFile; any other
 * request has its query and form body merged into one parameter map, and answer picks a branch
 * from the task after "webservices." and wraps the result in envelope. Counting, address logging
 * and the answer itself run under the instance lock, which requestCount, addresses and reads also
 * take, so tests may call them while requests are still being served. Relative file names from the
 * seed are rewritten by abs into addresses on the server's own port, so start has to finish before
 * any answer can hold an address. Call stop when done, which closes the server and its threads.
 */
public final class WebServiceStub {
    private static final String UTF8 = "UTF-8";
    private static final String PREFIX = "webservices.";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final File dir;
    private final JsonObject db;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Integer, Integer> reads = new HashMap<Integer, Integer>();
    private int requests;
    private final StringBuilder addresses = new StringBuilder();

    /** Starts the stub on 127.0.0.1:port (0 = any free port). */
    public static WebServiceStub start(int port) throws IOException {
        String d = System.getProperty("stub.dir");
        return new WebServiceStub(new File(d != null ? d : "stubs/webservice"), port);
    }

    private WebServiceStub(File dir, int port) throws IOException {
        this.dir = dir;
        Reader r = new InputStreamReader(new FileInputStream(new File(dir, "seed.json")), UTF8);
        try {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } finally {
            r.close();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Throwable t) {
                try {
                    ex.sendResponseHeaders(500, -1);
                } catch (IOException ignored) {
                    // headers already sent
                }
            } finally {
                ex.close();
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** The CE address a user types at sign-in (already holds a query). */
    public String url() {
        return base() + "/index.php?option=com_ce";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** How many web-service task requests were answered (not image/file downloads). */
    public synchronized int requestCount() {
        return requests;
    }

    /** The address (path and query, not the form body) of every task request, one per line. */
    public synchronized String addresses() {
        return addresses.toString();
    }

    /** How many notifier_lecture_article were received for that article. */
    public synchronized int reads(int idArticle) {
        Integer n = reads.get(idArticle);
        return n == null ? 0 : n;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/images/") || path.startsWith("/files/")) {
            serveFile(ex, path);
            return;
        }
        Map<String, List<String>> p = new HashMap<String, List<String>>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), UTF8), p);
        String json;
        synchronized (this) {
            requests++;
            addresses.append(ex.getRequestURI()).append('\n');
            json = GSON.toJson(answer(p));
        }
        send(ex, "application/json; charset=utf-8", json.getBytes(UTF8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.substring(1).split("/", 2);
        File f = new File(new File(dir, parts[0]), parts.length > 1 ? parts[1] : "");
        if (parts.length < 2 || parts[1].contains("/") || parts[1].contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String n = f.getName().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".txt") ? "text/plain; charset=utf-8"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        send(ex, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Adds name=value pairs; "tags[]" and "tags[3]" are stored under "tags". */
    private static void parseForm(String s, Map<String, List<String>> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF8).replaceAll("\\[\\d*\\]$", "");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF8);
            if (!p.containsKey(k)) p.put(k, new ArrayList<String>());
            p.get(k).add(v);
        }
    }

    private static String str(Map<String, List<String>> p, String k) {
        List<String> v = p.get(k);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    private static int num(Map<String, List<String>> p, String k) {
        try {
            return Integer.parseInt(str(p, k));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- tasks

    private JsonObject answer(Map<String, List<String>> p) {
        String task = str(p, "task");
        JsonObject d = new JsonObject();
        if (!task.startsWith(PREFIX)) return envelope("error", d, task.isEmpty() ? "Missing task" : "Unknown task: " + task);
        String t = task.substring(PREFIX.length());
        int user = num(p, "id_utilisateur");
        if (t.equals("check_user")) {
            JsonObject u = userByEmail(str(p, "email"));
            d.addProperty("id_utilisateur", u == null ? 0 : id(u, "id"));
            d.addProperty("password", u != null && s(u, "password").equals(str(p, "password")));
            d.addProperty("blacklisted", u != null && b(u, "blacklisted"));
            d.addProperty("validate", u != null && b(u, "validate"));
            d.addProperty("prenom", u == null ? "" : s(u, "prenom"));
            d.addProperty("nom", u == null ? "" : s(u, "nom"));
            d.addProperty("url", url());
        } else if (t.equals("subscribe")) {
            String email = str(p, "email");
            JsonObject u = userByEmail(email);
            boolean banned = u == null && contains(db.getAsJsonArray("blacklisted_emails"), email);
            boolean ok = u == null && !email.isEmpty() && !str(p, "password").isEmpty();
            int newId = 0;
            if (ok && !banned) {
                u = new JsonObject();
                newId = nextId(db.getAsJsonArray("users"), "id");
                u.addProperty("id", newId);
                u.addProperty("email", email);
                u.addProperty("password", str(p, "password"));
                u.addProperty("prenom", str(p, "prenom"));
                u.addProperty("nom", str(p, "nom"));
                u.addProperty("validate", true);
                u.addProperty("blacklisted", false);
                db.getAsJsonArray("users").add(u);
            }
            d.addProperty("password", ok);
            d.addProperty("blacklisted", banned || (u != null && newId == 0 && b(u, "blacklisted")));
            d.addProperty("validate", newId != 0);
            d.addProperty("id_utilisateur", newId);
            d.addProperty("url", url());
            if (!ok && u == null) return envelope("error", d, "email and password are required");
        } else if (t.equals("logout")) {
            d.addProperty("result", userByEmail(str(p, "id_utilisateur")) != null);
        } else if (t.equals("get_infos_UI")) {
            JsonObject ui = db.getAsJsonObject("infos_ui");
            d.add("couleur_dominante", ui.get("couleur_dominante"));
            if (ui.has("image_fond")) d.add("image_fond", abs(ui.get("image_fond"), "images/"));
        } else if (t.equals("get_list_themes")) {
            JsonArray res = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("themes")) {
                JsonObject th = e.getAsJsonObject(), o = new JsonObject();
                o.add("id_theme", th.get("id_theme"));
                o.add("titre", th.get("titre"));
                o.addProperty("nb_articles", String.valueOf(where("articles", "id_theme", id(th, "id_theme")).size()));
                o.add("icon", abs(th.get("icon"), "images/"));
                res.add(o);
            }
            d.add("result", res);
        } else if (t.equals("get_list_articles")) {
            JsonArray res = new JsonArray();
            for (JsonObject a : where("articles", "id_theme", num(p, "id_theme"))) res.add(article(a, user));
            d.add("result", res);
        } else if (t.equals("get_article")) {
            JsonObject a = find("articles", "id_article", num(p, "id_article"));
            if (a == null) return envelope("error", d, "Unknown article: " + str(p, "id_article"));
            d = article(a, user);
        } else if (t.equals("notifier_lecture_article")) {
            reads.put(num(p, "id_article"), reads(num(p, "id_article")) + 1);
            d.addProperty("result", true);
        } else if (t.equals("noter_article")) {
            int art = num(p, "id_article"), note = num(p, "note");
            boolean ok = find("articles", "id_article", art) != null && find("users", "id", user) != null
                    && note >= 0 && note <= 5 && noteOf(art, user) == null;
            if (ok) {
                JsonObject n = new JsonObject();
                n.addProperty("id_article", art);
                n.addProperty("id_utilisateur", user);
                n.addProperty("note", note);
                db.getAsJsonArray("notes").add(n);
            }
            d.addProperty("result", ok);
        } else if (t.equals("getCommentaireList")) {
            List<JsonObject> list = where("comments", "id_article", num(p, "id_article"));
            Collections.sort(list, (x, y) -> id(x, "id") - id(y, "id")); // ids grow with creation: oldest first
            JsonArray res = new JsonArray();
            for (JsonObject c : list) {
                JsonObject o = new JsonObject(), u = find("users", "id", id(c, "id_utilisateur"));
                o.add("id", c.get("id"));
                o.add("id_utilisateur", c.get("id_utilisateur"));
                o.addProperty("nom_utilisateur", u == null ? "" : (s(u, "prenom") + " " + s(u, "nom")).trim());
                o.add("content", c.get("content"));
                o.add("created", c.get("created"));
                res.add(o);
            }
            d.add("result", res);
        } else if (t.equals("createCommentaire")) {
            boolean ok = find("articles", "id_article", num(p, "id_article")) != null
                    && find("users", "id", user) != null && !str(p, "content").isEmpty();
            if (ok) {
                JsonObject c = new JsonObject();
                c.addProperty("id", nextId(db.getAsJsonArray("comments"), "id"));
                c.addProperty("id_article", num(p, "id_article"));
                c.addProperty("id_utilisateur", user);
                c.addProperty("content", str(p, "content"));
                c.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                db.getAsJsonArray("comments").add(c);
            }
            d.addProperty("result", ok);
        } else if (t.equals("updateCommentaire") || t.equals("deleteCommentaire")) {
            JsonObject c = find("comments", "id", num(p, "id_commentaire"));
            boolean del = t.startsWith("delete");
            boolean ok = c != null && user >= 0 && id(c, "id_utilisateur") == user && (del || !str(p, "content").isEmpty());
            if (ok && del) db.getAsJsonArray("comments").remove(c);
            if (ok && !del) c.addProperty("content", str(p, "content"));
            d.addProperty("result", ok);
        } else if (t.equals("getInfosCE")) {
            d = db.getAsJsonObject("ce").deepCopy();
        } else if (t.equals("getInfosSelteVan")) {
            d = db.getAsJsonObject("seltevan").deepCopy();
        } else if (t.equals("get_list_contacts")) {
            JsonArray res = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("contacts")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.has("icon")) o.add("icon", abs(o.get("icon"), "images/"));
                res.add(o);
            }
            d.add("result", res);
        } else if (t.equals("getDossierList")) {
            Set<String> asked = new LinkedHashSet<String>();
            if (p.containsKey("tags")) for (String tag : p.get("tags")) if (!tag.trim().isEmpty()) asked.add(tag.trim().toLowerCase());
            JsonArray res = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("folders")) {
                JsonObject f = e.getAsJsonObject();
                Set<String> has = new LinkedHashSet<String>();
                for (JsonElement tag : f.getAsJsonArray("tags")) has.add(tag.getAsString().trim().toLowerCase());
                if (!has.containsAll(asked)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "titre", "description", "created"}) o.add(k, f.get(k));
                res.add(o);
            }
            d.add("result", res);
        } else if (t.equals("getTagList")) {
            Set<String> tags = new LinkedHashSet<String>();
            for (JsonElement e : db.getAsJsonArray("tags")) tags.add(e.getAsString());
            JsonArray res = new JsonArray();
            for (String tag : tags) {
                JsonObject o = new JsonObject();
                o.addProperty("titre", tag);
                res.add(o);
            }
            d.add("result", res);
        } else if (t.equals("getDocumentList")) {
            JsonArray res = new JsonArray();
            for (JsonObject doc : where("documents", "id_dossier", num(p, "id_dossier"))) {
                JsonObject o = new JsonObject();
                o.add("id", doc.get("id"));
                o.add("titre", doc.get("titre"));
                o.add("fichier", abs(doc.get("fichier"), "files/"));
                o.add("type", doc.get("type"));
                res.add(o);
            }
            d.add("result", res);
        } else {
            return envelope("error", d, "Unknown task: " + task);
        }
        return envelope("success", d, null);
    }

    private JsonObject article(JsonObject a, int user) {
        JsonObject o = a.deepCopy();
        if (o.has("icon")) o.add("icon", abs(o.get("icon"), "images/"));
        JsonElement allday = o.get("allday");
        if (allday != null && !allday.isJsonNull()) o.addProperty("allday", allday.getAsString());
        o.addProperty("nbr_commentaires", String.valueOf(where("comments", "id_article", id(a, "id_article")).size()));
        Integer note = noteOf(id(a, "id_article"), user);
        o.addProperty("note", note == null ? null : String.valueOf(note));
        return o;
    }

    private static JsonObject envelope(String status, JsonObject data, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", data);
        JsonArray errors = new JsonArray();
        if (error != null) errors.add(error);
        o.add("errors", errors);
        return o;
    }

    // ---------------------------------------------------------------- store helpers

    /** Makes a seed file reference absolute: "x.png" -> BASE/folder/x.png, "files/x.txt" -> BASE/files/x.txt. */
    private JsonElement abs(JsonElement v, String folder) {
        if (v == null || v.isJsonNull() || v.getAsString().isEmpty() || v.getAsString().startsWith("http")) return v == null ? JsonNull.INSTANCE : v;
        String s = v.getAsString();
        return GSON.toJsonTree(base() + "/" + (s.contains("/") ? s : folder + s));
    }

    private Integer noteOf(int article, int user) {
        for (JsonElement e : db.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject();
            if (id(n, "id_article") == article && id(n, "id_utilisateur") == user) return id(n, "note");
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : db.getAsJsonArray("users"))
            if (!email.isEmpty() && s(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> where(String table, String key, int value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray(table)) if (id(e.getAsJsonObject(), key) == value) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String table, String key, int value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, id(e.getAsJsonObject(), key));
        return max + 1;
    }

    private static boolean contains(JsonArray a, String s) {
        if (a != null) for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(s)) return true;
        return false;
    }

    private static int id(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? -1 : e.getAsInt();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
