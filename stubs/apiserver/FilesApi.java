// File endpoints of ApiServer: uploads (files, images), video probing with snapshots, static pages, and serving /files/<name>.
package apiserver;

import apiserver.ApiServer.Auth;
import apiserver.Json.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FilesApi {
    private FilesApi() {
    }

    static final int SNAPSHOTS = 6;

    static void register(ApiServer s) {
        s.route("POST", "files", Auth.REQ, FilesApi::uploadFile);
        s.route("POST", "images", Auth.REQ, FilesApi::uploadImages);
        s.route("POST", "video/info", Auth.REQ, false, FilesApi::videoInfo);
        s.route("GET", "page/{slug}", Auth.NONE, FilesApi::page);
    }

    /** Stores bytes under a fresh name (call with the server lock held). */
    static Model.StoredFile store(Call c, byte[] data, String originalName, String contentType) throws IOException {
        String ext = Media.extensionFor(contentType);
        String name = "f" + State.randomHex(20) + "." + ext;
        Path path = c.server.dir().resolve(name);
        Files.write(path, data);
        Model.StoredFile f = new Model.StoredFile();
        f.name = name;
        f.contentType = contentType;
        f.path = path;
        f.size = data.length;
        f.originalName = originalName == null ? "" : originalName;
        f.ownerId = c.viewerId();
        f.createdAt = c.st.now();
        c.st.files.put(name, f);
        return f;
    }

    static Model.StoredFile storePart(Call c, HttpIo.Part p) throws ApiError {
        if (p.data.length == 0) {
            throw Json.invalid("上传的文件为空");
        }
        String ct = Media.contentType(p.data, p.filename, p.contentType);
        try {
            return store(c, p.data, p.filename, ct);
        } catch (IOException e) {
            throw Json.err(500, "文件保存失败");
        }
    }

    /** Stores an image part and returns its URL; 422 when the part is not an image. */
    static String storeImage(Call c, HttpIo.Part p) throws ApiError {
        String ct = Media.contentType(p.data, p.filename, p.contentType);
        if (!ct.startsWith("image/")) {
            throw Json.invalid("只能上传图片");
        }
        return c.views().fileUrl(storePart(c, p).name);
    }

    private static JsonObject uploadFile(Call c) throws ApiError {
        List<HttpIo.Part> parts = c.req.files("file");
        if (parts.isEmpty()) {
            throw Json.invalid("请选择文件");
        }
        return Json.normal("上传成功", c.views().fileUrl(storePart(c, parts.get(0)).name));
    }

    private static JsonObject uploadImages(Call c) throws ApiError {
        List<HttpIo.Part> parts = c.req.files("image[]", "image");
        if (parts.isEmpty()) {
            throw Json.invalid("请选择图片");
        }
        if (parts.size() > 12) {
            throw Json.invalid("最多上传12张图片");
        }
        for (HttpIo.Part p : parts) {
            if (!Media.contentType(p.data, p.filename, p.contentType).startsWith("image/")) {
                throw Json.invalid("只能上传图片");
            }
        }
        JsonArray urls = new JsonArray();
        for (HttpIo.Part p : parts) {
            urls.add(storeImage(c, p));
        }
        return Json.result("上传成功", urls);
    }

    /** Probes an uploaded video (runs outside the lock; takes it only to read and write the store). */
    private static JsonObject videoInfo(Call c) throws ApiError {
        String name = Views.fileName(c.text("url"));
        Model.StoredFile f;
        synchronized (c.server) {
            f = name == null ? null : c.st.files.get(name);
            if (f == null) {
                throw Json.invalid("视频地址无效");
            }
            if (f.videoInfo != null) {
                return Json.ok(f.videoInfo.deepCopy());
            }
        }
        Media.VideoMeta meta;
        try {
            meta = Media.probeMp4(f.path);
        } catch (IOException | RuntimeException e) {
            meta = null;
        }
        if (meta == null) {
            throw Json.invalid("无法读取视频信息");
        }
        List<byte[]> snaps;
        try {
            snaps = Media.snapshots(f.path, SNAPSHOTS);
        } catch (Exception | LinkageError e) {
            throw Json.invalid("无法读取视频画面");
        }
        synchronized (c.server) {
            if (c.server.state() != c.st) {
                throw Json.invalid("视频地址无效"); // the store was reset meanwhile
            }
            JsonArray urls = new JsonArray();
            try {
                for (byte[] jpg : snaps) {
                    urls.add(c.views().fileUrl(store(c, jpg, null, "image/jpeg").name));
                }
            } catch (IOException e) {
                throw Json.err(500, "文件保存失败");
            }
            JsonObject info = new JsonObject();
            info.addProperty("is_vertical", meta.height > meta.width);
            info.addProperty("width", meta.width);
            info.addProperty("height", meta.height);
            info.add("snapshot_urls", urls);
            long secs = Math.round(meta.durationSec);
            f.durationText = String.format("%02d:%02d", secs / 60, secs % 60);
            f.videoInfo = info;
            return Json.ok(info.deepCopy());
        }
    }

    private static JsonObject page(Call c) throws ApiError {
        Seed.PageDef p = Seed.PAGES.get(c.args.get(0));
        if (p == null) {
            throw Json.notFound("页面不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", p.id());
        d.addProperty("title", p.title());
        d.addProperty("content", p.html());
        d.addProperty("permalink", p.slug());
        d.addProperty("parent_id", 0);
        d.addProperty("seo_title", p.title());
        d.addProperty("seo_description", "");
        d.addProperty("seo_keywords", "");
        d.addProperty("sort_order", p.id());
        d.addProperty("status", 1);
        d.addProperty("created_at", "2024-01-01 00:00:00");
        d.addProperty("updated_at", "2024-01-01 00:00:00");
        return Json.ok(d);
    }

    // ------------------------------------------------------------------ GET /files/<name>

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    static void serve(ApiServer srv, HttpExchange ex, String name) throws IOException, ApiError {
        String method = ex.getRequestMethod();
        if (!method.equalsIgnoreCase("GET") && !method.equalsIgnoreCase("HEAD")) {
            throw Json.err(405, "请求方法不允许");
        }
        byte[] data = null;
        Path path = null;
        String type;
        synchronized (srv) {
            Model.StoredFile f = srv.state().files.get(name);
            if (f != null) {
                path = f.path;
                type = f.contentType;
            } else {
                data = Seed.assets().get(name);
                if (data == null) {
                    data = srv.state().wxAvatars.get(name);
                }
                type = "image/png";
            }
        }
        if (data == null && path == null) {
            throw Json.notFound("文件不存在");
        }
        long size;
        try {
            size = data != null ? data.length : Files.size(path);
        } catch (NoSuchFileException e) {
            throw Json.notFound("文件不存在");
        }
        long start = 0, end = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && size > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(m.group(2)));
                }
            }
            if (start > end || start >= size) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ApiServer.send(ex, 416, Json.errorBody(416, "请求范围无效"));
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        long length = size == 0 ? 0 : end - start + 1;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = method.equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : (length == 0 ? -1 : length));
        if (head || length == 0) {
            return;
        }
        try (OutputStream os = ex.getResponseBody()) {
            if (data != null) {
                os.write(data, (int) start, (int) length);
            } else {
                try (InputStream in = Files.newInputStream(path)) {
                    in.skipNBytes(start);
                    byte[] buf = new byte[65536];
                    long left = length;
                    while (left > 0) {
                        int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n < 0) {
                            break;
                        }
                        os.write(buf, 0, n);
                        left -= n;
                    }
                }
            }
        }
    }
}
