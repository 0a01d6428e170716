package nasstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the NAS server that the app binds to (not part of this project, and not to be had here).
 * Written from the app's callers: every path under {@code <server>/api} that the app calls, with the JSON shapes
 * that its DTO classes parse ({success, code, message, data}; pages {items, totalItems, totalPages}).
 * It does the real work on what it stores: the files live in {@code <data>/files} (the roots /Apps /Devices
 * /Downloads /Public /Secret /Trash), the records (ids, folder configs, logs, albums, synced app data, the secret
 * box's passcode) in {@code <data>/state.json}. It also answers the update check's {@code /api/SysApp/Ver} from the
 * packages put in {@code <data>/SysApp}, and the About text ({@code /api/SysApp/About}). When a synced folder changes it publishes to the MQTT topic
 * {@code nas/<terminalId>/folder} (broker given by -Dmqtt=host:port, e.g. Debian's mosquitto on 127.0.0.1:1883).
 *
 * Usage: NasStubServer HOST:PORT DATA_DIR TERMINAL_CODE TERMINAL_PASS
 */
public class NasStubServer {
    static final long ROOT_ID = 1000000000000000001L;
    static final String[] ROOTS = {"Apps", "Devices", "Downloads", "Public", "Secret", "Trash"};
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final File data;
    final File files;
    final String code;
    final String pass;
    final State state;
    HttpServer server;
    MqttPublisher mqtt;

    /** Everything the stand-in remembers besides the files themselves. */
    static class State {
        long nextId = ROOT_ID + 1000;
        long terminalId;
        long userId = 1001;
        String accessToken;
        String refreshToken;
        Map<String, Long> ids = new TreeMap<>();           // file path -> id
        Map<String, String> trashFrom = new TreeMap<>();   // path in /Trash -> path it came from
        String secretPasscode;
        Map<String, Long> secretTokens = new HashMap<>();  // token -> expiry (ms)
        List<JsonObject> folders = new ArrayList<>();      // NasCfgFolderDto
        List<JsonObject> logs = new ArrayList<>();         // NasLogFileDto, per folder
        Map<String, List<JsonObject>> records = new TreeMap<>(); // app data and albums, by kind
    }

    public NasStubServer(File data, String code, String pass) throws IOException {
        this.data = data;
        this.files = new File(data, "files");
        this.code = code;
        this.pass = pass;
        for (String r : ROOTS) new File(files, r).mkdirs();
        File stateFile = new File(data, "state.json");
        state = stateFile.exists() ? GSON.fromJson(Files.readString(stateFile.toPath()), State.class) : new State();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: NasStubServer HOST:PORT DATA_DIR TERMINAL_CODE TERMINAL_PASS");
            System.exit(2);
        }
        String[] hp = args[0].split(":");
        NasStubServer s = new NasStubServer(new File(args[1]), args[2], args[3]);
        s.start(hp[0], Integer.parseInt(hp[1]));
        System.out.println("NAS stand-in on http://" + args[0] + " data " + new File(args[1]).getAbsolutePath());
        Thread.currentThread().join();
    }

    public int start(String host, int port) throws IOException {
        String broker = System.getProperty("mqtt", "");
        if (!broker.isEmpty()) mqtt = new MqttPublisher(broker);
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/api/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (mqtt != null) mqtt.close();
    }

    synchronized void save() throws IOException {
        Files.writeString(new File(data, "state.json").toPath(), GSON.toJson(state));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Req {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body;
        String contentType = "";

        String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        long ql(String name, long def) {
            try {
                return Long.parseLong(q(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject json() {
            if (body == null || body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** A reply: either an envelope (JSON) or raw bytes. */
    static class Reply {
        int status = 200;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        Map<String, String> headers = new HashMap<>();
    }

    static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 0);
        o.addProperty("message", "OK");
        o.add("data", GSON.toJsonTree(data));
        return json(o);
    }

    static Reply fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", null);
        return json(o);
    }

    static Reply json(JsonObject o) {
        Reply r = new Reply();
        r.bytes = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath().substring("/api".length());
            req.path = URLDecoder.decode(req.path, StandardCharsets.UTF_8);
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) parseForm(rq, req.query);
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
            req.contentType = req.headers.getOrDefault("content-type", "");
            req.body = ex.getRequestBody().readAllBytes();
            if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.query);
            }
            reply = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    Reply route(Req r) throws Exception {
        String p = r.path;
        String m = r.method;
        if (p.startsWith("/Hb/Echo")) return ok(r.q("msg", "pong"));
        if (p.equals("/Terminal/Bind")) return bind(r.json());
        if (p.equals("/Terminal/Refresh")) return refresh(r.json());
        if (p.startsWith("/SysApp/")) return sysApp(r);
        // File reads go with or without the header: the video player and the album grid load them by bare URL.
        if (m.equals("GET") && p.startsWith("/NasFile/df/")) return download(r, idAt(p), false);
        if (m.equals("GET") && p.startsWith("/NasFile/vf/")) return download(r, idAt(p), true);
        if (!authorized(r.headers.get("authorization"))) return fail(401, "The terminal token is missing or wrong");

        if (p.equals("/NasFolder/Init")) return ok(listDir(new File(files, ""), null));
        if (p.equals("/NasFolder/File") && m.equals("GET")) return ok(page(listDir(dirOf(r.ql("dir_id", ROOT_ID)), null), r));
        if (p.equals("/NasFolder/File")) return folderFile(r.json(), false);
        if (p.equals("/NasFolder/Hash")) return folderFile(r.json(), true);
        if (p.equals("/NasFolder/Dir")) return ok(page(listDir(dirOf(r.ql("dir_id", ROOT_ID)), f -> f.isDirectory()), r));
        if (p.equals("/NasFolder/Doc")) {
            int kind = (int) r.ql("kind", 0);
            return ok(page(listDir(dirOf(r.ql("dir_id", ROOT_ID)), f -> f.isFile() && (kind == 0 || kindOf(f.getName()) == kind)), r));
        }
        if (p.equals("/NasFolder/Log")) return folderLog(r);
        if (p.equals("/NasFolder/Folder")) return m.equals("GET") ? ok(foldersOfTerminal()) : saveFolder(r.json());

        if (p.startsWith("/NasFile/Info/")) return fileInfo(idAt(p));
        if (p.startsWith("/NasFile/Check/")) return checkChunks(p.substring("/NasFile/Check/".length()));
        if (p.equals("/NasFile/Chunk")) return uploadPart(r, true);
        if (p.equals("/NasFile/File")) return uploadPart(r, false);
        if (p.startsWith("/NasFile/Merge/")) return merge(p.substring("/NasFile/Merge/".length()));

        if (p.equals("/NasResFile/Pages")) return searchFiles(r);
        if (p.equals("/NasResFile/ListByFile")) return listByFile(r.ql("id", 0));
        if (p.equals("/NasResPublic/Pages")) return ok(page(listDir(dirOr(r, "Public"), null), r));
        if (p.equals("/NasResDevices/Pages")) return ok(page(listDir(dirOr(r, "Devices"), null), r));
        if (p.equals("/NasResTrash/Pages")) return ok(page(listDir(new File(files, "Trash"), null), r));
        if (p.equals("/NasResTrash/Restore")) return trash(r.json(), true);
        if (p.equals("/NasResTrash/Clear")) return trash(r.json(), false);
        if (p.startsWith("/NasResSecret/")) return secret(r);

        if (p.equals("/NasTicker/List")) return ticker();
        if (p.startsWith("/NasDocImage")) return images(r);
        if (p.startsWith("/NasAppPhoto") || p.startsWith("/NasAppMusic")) return albums(r);
        if (p.startsWith("/NasSync")) return syncData(r);
        return fail(404, "No such call: " + m + " " + p);
    }

    // ---------------------------------------------------------------- terminal and tokens

    synchronized Reply bind(JsonObject body) throws IOException {
        String codes = str(body, "codes");
        String p = str(body, "pass");
        if (!code.equals(codes) || !pass.equals(p)) return fail(403, "The terminal code or pass is wrong");
        if (state.terminalId == 0) state.terminalId = state.nextId++;
        new File(files, "Devices/" + state.terminalId).mkdirs();
        Reply r = ok(newTokens(str(body, "dn")));
        save();
        return r;
    }

    synchronized Reply refresh(JsonObject body) throws IOException {
        String token = str(body, "refresh_token");
        if (state.refreshToken == null || !state.refreshToken.equals(token)) return fail(401, "The refresh token is wrong");
        Reply r = ok(newTokens(null));
        save();
        return r;
    }

    JsonObject newTokens(String deviceName) {
        state.accessToken = randomToken();
        state.refreshToken = randomToken();
        JsonObject o = new JsonObject();
        o.addProperty("id", state.terminalId);
        o.addProperty("terminal_id", state.terminalId);
        o.addProperty("terminal_codes", code);
        o.addProperty("terminal_names", deviceName == null || deviceName.isEmpty() ? code : deviceName);
        o.addProperty("user_id", state.userId);
        o.addProperty("user_codes", "U" + state.userId);
        o.addProperty("user_names", "NAS user");
        o.addProperty("avatar", "");
        o.addProperty("access_token", state.accessToken);
        o.addProperty("refresh_token", state.refreshToken);
        o.addProperty("expires", 7 * 24 * 3600);
        return o;
    }

    static String randomToken() {
        byte[] b = new byte[16];
        new java.security.SecureRandom().nextBytes(b);
        return hex(b);
    }

    /** Authorization: Terminal base64(tid:tcodes:uid:ucodes:time:md5(tid:tcodes:uid:ucodes:time:accessToken)). */
    boolean authorized(String header) {
        if (header == null || !header.startsWith("Terminal ") || state.accessToken == null) return false;
        String plain;
        try {
            plain = new String(Base64.getDecoder().decode(header.substring(9).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int last = plain.lastIndexOf(':');
        if (last < 0) return false;
        String head = plain.substring(0, last);
        String[] parts = head.split(":");
        if (parts.length != 5 || !parts[0].equals(String.valueOf(state.terminalId))) return false;
        return digest("MD5", (head + ":" + state.accessToken).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(plain.substring(last + 1));
    }

    // ---------------------------------------------------------------- files

    synchronized long idOf(File f) {
        String path = pathOf(f);
        if (path.equals("/")) return ROOT_ID;
        Long id = state.ids.get(path);
        if (id == null) {
            id = state.nextId++;
            state.ids.put(path, id);
        }
        return id;
    }

    String pathOf(File f) {
        String rel = files.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        return "/" + rel;
    }

    synchronized File fileOf(long id) {
        if (id == ROOT_ID) return files;
        for (Map.Entry<String, Long> e : state.ids.entrySet()) {
            if (e.getValue() == id) return new File(files, e.getKey().substring(1));
        }
        return null;
    }

    File dirOf(long id) {
        File f = fileOf(id);
        return f != null && f.isDirectory() ? f : files;
    }

    File dirOr(Req r, String root) {
        long id = r.ql("dir_id", 0);
        File f = id > 0 ? fileOf(id) : null;
        return f != null && f.isDirectory() ? f : new File(files, root);
    }

    static int kindOf(String name) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        switch (ext) {
            case "txt": case "md": case "log": case "csv": case "json": case "xml": case "ini": return 30;
            case "java": case "c": case "cpp": case "h": case "py": case "js": case "html": case "css": case "sh": return 32;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic": return 41;
            case "mp3": case "wav": case "flac": case "aac": case "ogg": case "m4a": return 42;
            case "mp4": case "mkv": case "avi": case "mov": case "webm": case "3gp": return 43;
            case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "pdf": return 50;
            case "zip": case "rar": case "7z": case "tar": case "gz": case "apk": return 60;
            default: return 0;
        }
    }

    JsonObject dto(File f) {
        JsonObject o = new JsonObject();
        long id = idOf(f);
        o.addProperty("id", id);
        o.addProperty("dir_id", idOf(f.getParentFile()));
        o.addProperty("folder_id", folderIdFor(pathOf(f)));
        o.addProperty("name", f.getName());
        o.addProperty("path", pathOf(f));
        o.addProperty("type", f.isDirectory() ? 10 : 20);
        o.addProperty("kind", f.isDirectory() ? 0 : kindOf(f.getName()));
        o.addProperty("size", f.isDirectory() ? 0 : f.length());
        o.addProperty("hash", f.isFile() ? sha256(f) : "");
        o.addProperty("modify_time", f.lastModified());
        o.addProperty("create_time", f.lastModified());
        o.addProperty("update_time", f.lastModified());
        o.addProperty("row_status", 1);
        return o;
    }

    List<JsonObject> listDir(File dir, Predicate<File> filter) {
        File[] children = dir.listFiles();
        List<JsonObject> out = new ArrayList<>();
        if (children == null) return out;
        java.util.Arrays.sort(children, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        for (File c : children) {
            if (filter == null || filter.test(c)) out.add(dto(c));
        }
        return out;
    }

    List<File> walk(File dir) {
        List<File> out = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children == null) return out;
        java.util.Arrays.sort(children);
        for (File c : children) {
            out.add(c);
            if (c.isDirectory()) out.addAll(walk(c));
        }
        return out;
    }

    /** A page of the list: query page (from 1) and limit (default 20). */
    static JsonObject page(List<JsonObject> all, Req r) {
        int limit = (int) Math.max(1, r.ql("limit", 20));
        int page = (int) Math.max(1, r.ql("page", 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject e : all.subList(from, to)) items.add(e);
        o.add("items", items);
        o.addProperty("totalItems", all.size());
        o.addProperty("totalPages", (all.size() + limit - 1) / limit);
        return o;
    }

    Reply searchFiles(Req r) {
        String key = r.q("key", "").toLowerCase();
        int kind = (int) r.ql("kind", 0);
        long dirId = r.ql("dir_id", 0);
        File base = dirId > 0 && fileOf(dirId) != null ? fileOf(dirId) : files;
        File secret = new File(files, "Secret");
        File trash = new File(files, "Trash");
        List<JsonObject> out = new ArrayList<>();
        for (File f : walk(base)) {
            if (f.toPath().startsWith(secret.toPath()) || f.toPath().startsWith(trash.toPath())) continue;
            if (!f.isFile()) continue;
            if (kind != 0 && kindOf(f.getName()) != kind) continue;
            if (!key.isEmpty() && !f.getName().toLowerCase().contains(key)) continue;
            out.add(dto(f));
        }
        return ok(page(out, r));
    }

    /** The files of the given file's kind in its folder (a player's list), by name. */
    Reply listByFile(long id) {
        File f = fileOf(id);
        if (f == null || !f.isFile()) return fail(404, "No such file");
        return ok(listDir(f.getParentFile(), c -> c.isFile() && kindOf(c.getName()) == kindOf(f.getName())));
    }

    Reply fileInfo(long id) {
        File f = fileOf(id);
        if (f == null || !f.exists()) return fail(404, "No such file");
        return ok(dto(f));
    }

    Reply download(Req r, long id, boolean view) throws IOException {
        File f = fileOf(id);
        if (f == null || !f.isFile()) {
            Reply rep = fail(404, "No such file");
            rep.status = 404;
            return rep;
        }
        Reply rep = new Reply();
        rep.type = view && kindOf(f.getName()) == 41 ? "image/" + f.getName().substring(f.getName().lastIndexOf('.') + 1) : "application/octet-stream";
        long len = f.length();
        String range = r.headers.get("range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            long start = se[0].isEmpty() ? 0 : Long.parseLong(se[0]);
            long end = se.length < 2 || se[1].isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(se[1]));
            byte[] buf = new byte[(int) Math.max(0, end - start + 1)];
            try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
                raf.seek(start);
                raf.readFully(buf);
            }
            rep.status = 206;
            rep.bytes = buf;
            rep.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + len);
        } else {
            rep.bytes = Files.readAllBytes(f.toPath());
        }
        rep.headers.put("Accept-Ranges", "bytes");
        return rep;
    }

    // ---------------------------------------------------------------- upload: whole, chunks, merge, instant by hash

    File blob(String hash) {
        return new File(data, "blobs/" + hash);
    }

    Reply checkChunks(String hash) {
        File dir = new File(data, "chunks/" + hash);
        List<JsonObject> out = new ArrayList<>();
        File[] parts = dir.listFiles();
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File c : parts) {
                JsonObject o = new JsonObject();
                o.addProperty("name", c.getName());
                o.addProperty("size", c.length());
                out.add(o);
            }
        }
        return ok(out);
    }

    Reply uploadPart(Req r, boolean chunk) throws IOException {
        Map<String, String> fields = new HashMap<>(r.query);
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        parseMultipart(r, fields, parts, names);
        byte[] content = parts.get("file");
        String hash = fields.getOrDefault("hash", "");
        if (content == null || hash.isEmpty()) return fail(400, "A file part and a hash are needed");
        if (chunk) {
            File dir = new File(data, "chunks/" + hash);
            dir.mkdirs();
            String name = names.getOrDefault("file", "0.chunk");
            Files.write(new File(dir, new File(name).getName()).toPath(), content);
            return ok(true);
        }
        if (!digest("SHA-256", content).equalsIgnoreCase(hash)) return fail(409, "The file does not match its hash");
        blob(hash).getParentFile().mkdirs();
        Files.write(blob(hash).toPath(), content);
        return ok(true);
    }

    Reply merge(String hash) throws IOException {
        File dir = new File(data, "chunks/" + hash);
        File[] parts = dir.listFiles();
        if (parts == null || parts.length == 0) return fail(404, "No chunks for " + hash);
        java.util.Arrays.sort(parts, Comparator.comparingLong(f -> Long.parseLong(f.getName().replaceAll("\\D", "0"))));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (File p : parts) all.write(Files.readAllBytes(p.toPath()));
        byte[] bytes = all.toByteArray();
        if (!digest("SHA-256", bytes).equalsIgnoreCase(hash)) return fail(409, "The merged chunks do not match their hash");
        blob(hash).getParentFile().mkdirs();
        Files.write(blob(hash).toPath(), bytes);
        for (File p : parts) p.delete();
        dir.delete();
        return ok(true);
    }

    /**
     * A change of a synced folder (NasLogFileDto): opt 1 deletes the path; otherwise a directory is made, or the
     * content with the given hash is put at the path (moved from src when given). /NasFolder/Hash only succeeds
     * when the NAS already holds that content.
     */
    synchronized Reply folderFile(JsonObject log, boolean byHash) throws IOException {
        JsonObject result = new JsonObject();
        String path = str(log, "path");
        String hash = str(log, "hash");
        int opt = (int) num(log, "opt");
        boolean dir = num(log, "type") == 10; // the log's "dir" is its direction (1 up, 2 down)
        File target = path.isEmpty() ? null : new File(files, path.startsWith("/") ? path.substring(1) : path);
        if (target == null) return fail(400, "A path is needed");
        File source = blob(hash);
        if (byHash && !(hash.length() > 0 && (source.exists() || findByHash(hash) != null))) {
            result.addProperty("success", false);
            result.addProperty("code", 404);
            result.addProperty("message", "The NAS does not hold this content yet");
            return ok(result);
        }
        if (opt == 1) {
            deleteTree(target);
        } else if (dir) {
            target.mkdirs();
        } else {
            String src = str(log, "src");
            target.getParentFile().mkdirs();
            File from = src.isEmpty() ? null : new File(files, src.startsWith("/") ? src.substring(1) : src);
            if (from != null && from.exists() && !from.equals(target)) {
                Files.move(from.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (source.exists()) {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (findByHash(hash) != null) {
                Files.copy(findByHash(hash).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                return fail(404, "The content " + hash + " is not on the NAS");
            }
            long modify = num(log, "modify_time");
            if (modify > 0) target.setLastModified(modify);
        }
        long id = target.exists() ? idOf(target) : 0;
        appendLog(log, id);
        save();
        result.addProperty("success", true);
        result.addProperty("code", 0);
        result.addProperty("message", "OK");
        result.addProperty("id", id);
        return ok(result);
    }

    File findByHash(String hash) {
        if (hash == null || hash.isEmpty()) return null;
        for (File f : walk(files)) {
            if (f.isFile() && sha256(f).equalsIgnoreCase(hash)) return f;
        }
        return null;
    }

    void appendLog(JsonObject log, long resId) {
        JsonObject entry = log.deepCopy();
        entry.addProperty("id", state.nextId++);
        entry.addProperty("res_id", resId);
        entry.addProperty("terminal_id", state.terminalId);
        entry.addProperty("create_time", System.currentTimeMillis());
        state.logs.add(entry);
        if (mqtt != null) mqtt.publish("nas/" + state.terminalId + "/folder", GSON.toJson(entry));
    }

    Reply folderLog(Req r) {
        long folderId = r.ql("folder_id", 0);
        long after = r.ql("id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : state.logs) {
            if ((folderId == 0 || num(l, "folder_id") == folderId) && num(l, "id") > after) out.add(l);
        }
        return ok(page(out, r));
    }

    long folderIdFor(String path) {
        for (JsonObject f : state.folders) {
            String remote = str(f, "remote_path");
            if (!remote.isEmpty() && (path.equals(remote) || path.startsWith(remote + "/"))) return num(f, "id");
        }
        return 0;
    }

    List<JsonObject> foldersOfTerminal() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : state.folders) {
            if (num(f, "terminal_id") == 0 || num(f, "terminal_id") == state.terminalId) out.add(f);
        }
        return out;
    }

    synchronized Reply saveFolder(JsonObject f) throws IOException {
        long id = num(f, "id");
        JsonObject existing = null;
        for (JsonObject o : state.folders) if (id > 0 && num(o, "id") == id) existing = o;
        if (existing != null) state.folders.remove(existing);
        if (id <= 0) f.addProperty("id", state.nextId++);
        f.addProperty("terminal_id", state.terminalId);
        String remote = str(f, "remote_path");
        if (!remote.isEmpty()) {
            File dir = new File(files, remote.startsWith("/") ? remote.substring(1) : remote);
            dir.mkdirs();
            f.addProperty("res_id", idOf(dir));
        }
        f.addProperty("update_time", System.currentTimeMillis());
        state.folders.add(f);
        save();
        return ok(f);
    }

    // ---------------------------------------------------------------- trash and secret box

    synchronized Reply trash(JsonObject body, boolean restore) throws IOException {
        List<Long> ids = new ArrayList<>();
        if (body.has("ids")) for (JsonElement e : body.getAsJsonArray("ids")) ids.add(e.getAsLong());
        File trash = new File(files, "Trash");
        List<File> targets = new ArrayList<>();
        if (ids.isEmpty() && !restore) {
            File[] all = trash.listFiles();
            if (all != null) targets.addAll(java.util.Arrays.asList(all));
        } else {
            for (long id : ids) {
                File f = fileOf(id);
                if (f != null && f.getParentFile().equals(trash)) targets.add(f);
            }
        }
        List<Long> done = new ArrayList<>();
        for (File f : targets) {
            long id = idOf(f);
            String from = state.trashFrom.remove(pathOf(f));
            if (restore) {
                File back = new File(files, (from != null ? from : "/Public/" + f.getName()).substring(1));
                back.getParentFile().mkdirs();
                Files.move(f.toPath(), back.toPath(), StandardCopyOption.REPLACE_EXISTING);
                state.ids.remove(pathOf(f));
                state.ids.put(pathOf(back), id);
            } else {
                deleteTree(f);
                state.ids.remove(pathOf(f));
            }
            done.add(id);
        }
        save();
        return restore ? ok((long) done.size()) : ok(done);
    }

    synchronized Reply secret(Req r) throws IOException {
        String p = r.path;
        if (p.equals("/NasResSecret/Status")) {
            JsonObject o = new JsonObject();
            o.addProperty("has_passcode", state.secretPasscode != null);
            return ok(o);
        }
        if (p.equals("/NasResSecret/Set")) {
            JsonObject b = r.json();
            if (state.secretPasscode != null && !state.secretPasscode.equals(digest("SHA-256", str(b, "old_passcode").getBytes(StandardCharsets.UTF_8)))) {
                return fail(403, "The old passcode is wrong");
            }
            if (str(b, "passcode").length() < 6) return fail(400, "The passcode needs at least 6 characters");
            state.secretPasscode = digest("SHA-256", str(b, "passcode").getBytes(StandardCharsets.UTF_8));
            state.secretTokens.clear();
            save();
            return ok(issueSecretToken());
        }
        if (p.equals("/NasResSecret/Verify")) {
            JsonObject b = r.json();
            if (state.secretPasscode == null) return fail(404, "No passcode is set");
            if (!state.secretPasscode.equals(digest("SHA-256", str(b, "passcode").getBytes(StandardCharsets.UTF_8)))) {
                return fail(403, "The passcode is wrong");
            }
            return ok(issueSecretToken());
        }
        if (p.equals("/NasResSecret/Pages")) {
            Long until = state.secretTokens.get(r.q("secret", ""));
            if (until == null || until < System.currentTimeMillis()) return fail(401, "401 Unauthorized: the secret box is locked");
            return ok(page(listDir(dirOr(r, "Secret"), null), r));
        }
        return fail(404, "No such call: " + p);
    }

    JsonObject issueSecretToken() {
        String token = randomToken();
        int seconds = 600;
        state.secretTokens.put(token, System.currentTimeMillis() + seconds * 1000L);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expire_in", seconds);
        return o;
    }

    /** The home screen's ticker cards: figures of what this NAS holds. */
    Reply ticker() {
        long count = 0, bytes = 0, images = 0;
        for (File f : walk(files)) {
            if (!f.isFile()) continue;
            count++;
            bytes += f.length();
            if (kindOf(f.getName()) == 41) images++;
        }
        List<JsonObject> cards = new ArrayList<>();
        String[][] rows = {{"Files", String.valueOf(count)}, {"Used", (bytes / 1024) + " KB"}, {"Photos", String.valueOf(images)},
                {"Synced folders", String.valueOf(foldersOfTerminal().size())}};
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("label", row[0]);
            o.addProperty("value", row[1]);
            cards.add(o);
        }
        return ok(cards);
    }

    // ---------------------------------------------------------------- images: by date, tag (folder), face; albums

    List<File> allImages() {
        List<File> out = new ArrayList<>();
        for (File f : walk(files)) {
            if (f.isFile() && kindOf(f.getName()) == 41 && !f.getPath().contains(File.separator + "Secret" + File.separator)
                    && !f.getPath().contains(File.separator + "Trash" + File.separator)) out.add(f);
        }
        return out;
    }

    JsonObject imageDto(File f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", idOf(f));
        o.addProperty("dir_id", idOf(f.getParentFile()));
        o.addProperty("name", f.getName());
        o.addProperty("res_id", idOf(f));
        o.addProperty("shoot_time", f.lastModified());
        return o;
    }

    Reply images(Req r) {
        String p = r.path;
        List<File> all = allImages();
        Map<String, List<File>> groups = new LinkedHashMap<>();
        boolean byDate = p.startsWith("/NasDocImageDate");
        boolean byTag = p.startsWith("/NasDocImageTag");
        if (byDate || byTag) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (File f : all) {
                String key = byDate ? day.format(new Date(f.lastModified())) : f.getParentFile().getName();
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(f);
            }
        }
        // Face groups need face recognition, which this stand-in does not have: it knows no faces.
        List<String> keys = new ArrayList<>(groups.keySet());
        if (p.endsWith("/Pages")) {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                JsonObject o = new JsonObject();
                List<File> g = groups.get(keys.get(i));
                o.addProperty("id", i + 1);
                if (byDate) o.addProperty("date", keys.get(i));
                else o.addProperty("namec", keys.get(i));
                o.addProperty("qty", g.size());
                o.addProperty("cover", idOf(g.get(0)));
                out.add(o);
            }
            return ok(page(out, r));
        }
        int index = (int) r.ql("id", 0) - 1;
        List<JsonObject> out = new ArrayList<>();
        if (index >= 0 && index < keys.size()) for (File f : groups.get(keys.get(index))) out.add(imageDto(f));
        return ok(page(out, r));
    }

    List<JsonObject> records(String kind) {
        return state.records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    JsonObject header(String kind, long id) {
        for (JsonObject h : records(kind)) if (num(h, "id") == id) return h;
        return null;
    }

    synchronized Reply albums(Req r) throws IOException {
        String p = r.path;
        boolean music = p.startsWith("/NasAppMusic");
        String headers = music ? "musicHeader" : "photoHeader";
        String details = music ? "musicDetail" : "photoDetail";
        String m = r.method;
        if (p.endsWith("Header/Pages")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : records(headers)) {
                JsonObject o = h.deepCopy();
                long qty = 0;
                long cover = 0;
                for (JsonObject d : records(details)) {
                    if (num(d, "header_id") == num(h, "id")) {
                        qty++;
                        if (cover == 0) cover = num(d, "res_id");
                    }
                }
                o.addProperty("qty", qty);
                o.addProperty("cover", cover);
                out.add(o);
            }
            return ok(page(out, r));
        }
        if (p.endsWith("Header") && (m.equals("PUT") || m.equals("POST"))) {
            JsonObject b = r.json();
            JsonObject h = header(headers, num(b, "id"));
            if (h == null) {
                h = new JsonObject();
                h.addProperty("id", state.nextId++);
                records(headers).add(h);
            }
            h.addProperty("namec", str(b, "namec"));
            save();
            return ok(h);
        }
        if (p.endsWith("Header") && m.equals("DELETE")) {
            List<Long> ids = idList(r.q("ids", ""));
            int before = records(headers).size();
            records(headers).removeIf(h -> ids.contains(num(h, "id")));
            records(details).removeIf(d -> ids.contains(num(d, "header_id")));
            save();
            return ok(before - records(headers).size());
        }
        if (p.equals("/NasAppPhotoHeader/Images")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : records(details)) {
                File f = num(d, "header_id") == r.ql("id", 0) ? fileOf(num(d, "res_id")) : null;
                if (f != null && f.exists()) out.add(imageDto(f));
            }
            return ok(page(out, r));
        }
        if (p.endsWith("Detail/Pages")) {
            long headerId = r.ql("header_id", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : records(details)) if (num(d, "header_id") == headerId) out.add(d);
            return ok(page(out, r));
        }
        if (p.endsWith("Detail/Favorite")) {
            // The albums (headers) that hold the given file.
            long resId = r.ql("id", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : records(details)) if (num(d, "res_id") == resId) out.add(d);
            return ok(out);
        }
        if (p.endsWith("Detail") && m.equals("POST")) {
            JsonObject b = r.json();
            if (header(headers, num(b, "header_id")) == null) return fail(404, "No such album");
            File f = fileOf(num(b, "res_id"));
            if (f == null) return fail(404, "No such file");
            JsonObject d = new JsonObject();
            d.addProperty("id", state.nextId++);
            d.addProperty("header_id", num(b, "header_id"));
            d.addProperty("res_id", num(b, "res_id"));
            d.addProperty("namec", str(b, "namec").isEmpty() ? f.getName() : str(b, "namec"));
            records(details).add(d);
            save();
            return ok(d);
        }
        if (p.endsWith("Detail") && m.equals("DELETE")) {
            List<Long> ids = idList(r.q("ids", ""));
            int before = records(details).size();
            records(details).removeIf(d -> ids.contains(num(d, "id")));
            save();
            return ok(before - records(details).size());
        }
        return fail(404, "No such call: " + m + " " + p);
    }

    static List<Long> idList(String s) {
        List<Long> out = new ArrayList<>();
        for (String part : s.split(",")) if (!part.trim().isEmpty()) out.add(Long.parseLong(part.trim()));
        return out;
    }

    // ---------------------------------------------------------------- app data sync (contacts, sms, notes, gtd, otp)

    /**
     * Push: a row with nas_id 0 is new and gets a NAS id (sync_result 1); a known row is taken when it is not older than
     * the NAS's copy (1), otherwise the NAS's copy comes back (2); an unknown id gives 3. Pull: rows whose sync_time
     * is after the given time, oldest first.
     */
    synchronized Reply syncData(Req r) throws IOException {
        String p = r.path;
        String kind = p.substring("/NasSync".length(), p.lastIndexOf('/'));
        List<JsonObject> rows = records("sync" + kind);
        if (p.endsWith("/Push")) {
            JsonObject b = r.json();
            long id = num(b, "nas_id"); // the app sends its own row id as "id" and the NAS's as "nas_id"
            long now = Math.max(System.currentTimeMillis(), lastSyncTime(rows) + 1);
            if (id <= 0) {
                JsonObject row = b.deepCopy();
                row.addProperty("id", state.nextId++);
                row.addProperty("nas_id", num(row, "id"));
                row.addProperty("sync_time", now);
                rows.add(row);
                save();
                JsonObject reply = row.deepCopy();
                reply.addProperty("sync_result", 1);
                return ok(reply);
            }
            JsonObject row = null;
            for (JsonObject o : rows) if (num(o, "nas_id") == id) row = o;
            if (row == null) {
                JsonObject reply = b.deepCopy();
                reply.addProperty("sync_result", 3);
                return ok(reply);
            }
            if (num(row, "modify_time") > num(b, "modify_time")) {
                JsonObject reply = row.deepCopy();
                reply.addProperty("sync_result", 2);
                return ok(reply);
            }
            rows.remove(row);
            JsonObject updated = b.deepCopy();
            updated.addProperty("id", id);
            updated.addProperty("nas_id", id);
            updated.addProperty("sync_time", now);
            rows.add(updated);
            save();
            JsonObject reply = updated.deepCopy();
            reply.addProperty("sync_result", 1);
            return ok(reply);
        }
        long time = r.ql("time", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (num(o, "sync_time") > time) out.add(o);
        out.sort(Comparator.comparingLong(o -> num(o, "sync_time")));
        return ok(page(out, r));
    }

    static long lastSyncTime(List<JsonObject> rows) {
        long t = 0;
        for (JsonObject o : rows) t = Math.max(t, num(o, "sync_time"));
        return t;
    }

    // ---------------------------------------------------------------- update check (the version server)

    /** /api/SysApp/Ver: the newest package Nas.Net_v<build>.apk in <data>/SysApp; /api/SysApp/File/<name> serves it. */
    Reply sysApp(Req r) throws IOException {
        File dir = new File(data, "SysApp");
        if (r.path.equals("/SysApp/About")) {
            // The About text: <data>/SysApp/about.txt when given, else what this NAS holds.
            File about = new File(dir, "about.txt");
            JsonObject o = new JsonObject();
            long count = walk(files).stream().filter(File::isFile).count();
            o.addProperty("content", about.isFile() ? Files.readString(about.toPath())
                    : "NAS " + code + ": " + count + " files, terminal " + state.terminalId);
            return ok(o);
        }
        if (r.path.startsWith("/SysApp/File/")) {
            File f = new File(dir, new File(r.path.substring("/SysApp/File/".length())).getName());
            Reply rep = new Reply();
            rep.type = "application/vnd.android.package-archive";
            if (!f.isFile()) {
                rep.status = 404;
                rep.bytes = new byte[0];
            } else {
                rep.bytes = Files.readAllBytes(f.toPath());
            }
            return rep;
        }
        File best = null;
        long build = -1;
        File[] apks = dir.listFiles();
        if (apks != null) {
            for (File f : apks) {
                java.util.regex.Matcher mt = java.util.regex.Pattern.compile("_v(\\d+)\\.apk$").matcher(f.getName());
                if (mt.find() && Long.parseLong(mt.group(1)) > build) {
                    build = Long.parseLong(mt.group(1));
                    best = f;
                }
            }
        }
        if (best == null) return fail(404, "No package is published");
        JsonObject o = new JsonObject();
        o.addProperty("build", build);
        o.addProperty("major", 1);
        o.addProperty("minor", 6);
        o.addProperty("patch", 22);
        o.addProperty("phase", 0);
        o.addProperty("size", best.length());
        o.addProperty("forced", false);
        o.addProperty("ver_code", "1.6.22." + build);
        o.addProperty("ver_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(best.lastModified())));
        o.addProperty("ver_info", "Build " + build);
        o.addProperty("ver_max", build);
        o.addProperty("ver_min", 0);
        o.addProperty("url", "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/api/SysApp/File/" + best.getName());
        o.addProperty("remark", best.getName());
        return ok(o);
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static long idAt(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        try {
            return Long.parseLong(last);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void deleteTree(File f) {
        File[] c = f.listFiles();
        if (c != null) for (File x : c) deleteTree(x);
        f.delete();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String digest(String alg, byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    final Map<String, String> hashCache = new HashMap<>();

    synchronized String sha256(File f) {
        String key = f.getPath() + ":" + f.length() + ":" + f.lastModified();
        String h = hashCache.get(key);
        if (h == null) {
            try (InputStream in = Files.newInputStream(f.toPath())) {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] buf = new byte[65536];
                for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
                h = hex(md.digest());
            } catch (Exception e) {
                h = "";
            }
            hashCache.put(key, h);
        }
        return h;
    }

    /** multipart/form-data: text fields into fields, file parts into parts (by field name) with their file names. */
    static void parseMultipart(Req r, Map<String, String> fields, Map<String, byte[]> parts, Map<String, String> names) {
        int bi = r.contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = r.contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            java.util.regex.Matcher nm = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String name = nm.find() ? nm.group(1) : "";
            if (fm.find()) {
                parts.put(name, content);
                names.put(name, fm.group(1));
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
