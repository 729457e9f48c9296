// Media helpers for ApiServer: generated PNGs, content-type sniffing, MP4 box probing (size, rotation, duration) and JCodec JPEG snapshots.
package apiserver;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.AWTUtil;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {
    }

    // ------------------------------------------------------------------ generated PNG images

    /**
     * A w×h RGBA PNG: background colour {@code bg} (0xRRGGBB, or -1 for transparent), a centred
     * filled disc in {@code fg}, and {@code dots} small white dots across the middle (used to tell
     * level grades apart).
     */
    static byte[] png(int w, int h, int bg, int fg, int dots) {
        byte[] raw = new byte[h * (1 + w * 4)];
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0, r = Math.min(w, h) * 0.42;
        double dotR = Math.max(1.5, r * 0.12);
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int argb = bg < 0 ? 0 : (0xFF000000 | bg);
                double dx = x - cx, dy = y - cy;
                if (dx * dx + dy * dy <= r * r) {
                    argb = 0xFF000000 | fg;
                    for (int d = 0; d < dots; d++) {
                        double px = cx - r * 0.6 + (dots == 1 ? r * 0.6 : d * (1.2 * r) / (dots - 1));
                        double ddx = x - px, ddy = y - cy;
                        if (ddx * ddx + ddy * ddy <= dotR * dotR) {
                            argb = 0xFFFFFFFF;
                        }
                    }
                }
                raw[p++] = (byte) (argb >> 16);
                raw[p++] = (byte) (argb >> 8);
                raw[p++] = (byte) argb;
                raw[p++] = (byte) (argb >>> 24);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.writeByte(8); // bit depth
            d.writeByte(6); // RGBA
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                z.write(buf, 0, n);
            }
            deflater.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ content types

    /** Content type from the file's first bytes, else from its name, else the declared one. */
    static String contentType(byte[] head, String filename, String declared) {
        if (head != null && head.length >= 12) {
            if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
                return "image/jpeg";
            }
            if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return "image/png";
            }
            if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                return "image/gif";
            }
            if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                    && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
                return "image/webp";
            }
            if (head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
                String brand = new String(head, 8, 4, StandardCharsets.US_ASCII);
                if (brand.startsWith("hei") || brand.startsWith("mif1") || brand.startsWith("hev")) {
                    return "image/heic";
                }
                if (brand.startsWith("qt")) {
                    return "video/quicktime";
                }
                return "video/mp4";
            }
        }
        if (head != null && head.length >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "image/bmp";
        }
        String byName = byExtension(filename);
        if (byName != null) {
            return byName;
        }
        if (declared != null && !declared.isBlank() && !declared.contains("*")
                && !declared.startsWith("multipart/")) {
            return declared.trim();
        }
        return "application/octet-stream";
    }

    static String byExtension(String filename) {
        if (filename == null) {
            return null;
        }
        String n = filename.toLowerCase(Locale.ROOT);
        int dot = n.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        switch (n.substring(dot + 1)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "heic":
                return "image/heic";
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "mov":
                return "video/quicktime";
            case "3gp":
                return "video/3gpp";
            case "html":
            case "htm":
                return "text/html; charset=utf-8";
            case "txt":
                return "text/plain; charset=utf-8";
            case "json":
                return "application/json; charset=utf-8";
            case "pdf":
                return "application/pdf";
            default:
                return null;
        }
    }

    static String extensionFor(String contentType) {
        if (contentType == null) {
            return "bin";
        }
        String c = contentType.toLowerCase(Locale.ROOT);
        if (c.startsWith("image/jpeg")) return "jpg";
        if (c.startsWith("image/png")) return "png";
        if (c.startsWith("image/gif")) return "gif";
        if (c.startsWith("image/webp")) return "webp";
        if (c.startsWith("image/bmp")) return "bmp";
        if (c.startsWith("image/heic")) return "heic";
        if (c.startsWith("video/mp4")) return "mp4";
        if (c.startsWith("video/quicktime")) return "mov";
        if (c.startsWith("video/3gpp")) return "3gp";
        if (c.startsWith("text/html")) return "html";
        if (c.startsWith("text/plain")) return "txt";
        if (c.startsWith("application/json")) return "json";
        if (c.startsWith("application/pdf")) return "pdf";
        return "bin";
    }

    /** Width and height of a stored image, or null when ImageIO cannot read it. */
    static int[] imageSize(Path file) {
        try {
            BufferedImage img = ImageIO.read(file.toFile());
            return img == null ? null : new int[]{img.getWidth(), img.getHeight()};
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ MP4 probing

    /** What the MP4/MOV boxes of a video say. */
    static final class VideoMeta {
        int width;          // display width (after the track matrix's rotation)
        int height;         // display height
        int rotation;       // 0, 90, 180, 270
        double durationSec; // from mvhd (or the video track's mdhd)
    }

    /**
     * Reads the first video track's tkhd (size, matrix) and the mvhd/mdhd duration. Returns null
     * when the file is not an ISO-BMFF (MP4/MOV) file or has no video track.
     */
    static VideoMeta probeMp4(Path file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r")) {
            long len = raf.length();
            long pos = 0;
            boolean sawFtyp = false;
            while (pos + 8 <= len) {
                raf.seek(pos);
                long size = raf.readInt() & 0xFFFFFFFFL;
                byte[] t = new byte[4];
                raf.readFully(t);
                String type = new String(t, StandardCharsets.ISO_8859_1);
                int header = 8;
                if (size == 1) {
                    size = raf.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = len - pos;
                }
                if (size < header || pos + size > len + 0) {
                    if (!"moov".equals(type)) {
                        return null;
                    }
                    size = len - pos;
                }
                if (pos == 0) {
                    sawFtyp = "ftyp".equals(type);
                    if (!sawFtyp && !"moov".equals(type) && !"mdat".equals(type) && !"wide".equals(type)
                            && !"free".equals(type)) {
                        return null;
                    }
                }
                if ("moov".equals(type)) {
                    long body = size - header;
                    if (body > 64L * 1024 * 1024) {
                        return null;
                    }
                    byte[] moov = new byte[(int) body];
                    raf.seek(pos + header);
                    raf.readFully(moov);
                    return parseMoov(ByteBuffer.wrap(moov));
                }
                pos += size;
            }
            return null;
        }
    }

    private static VideoMeta parseMoov(ByteBuffer moov) {
        double movieDuration = -1;
        VideoMeta found = null;
        for (int[] box : children(moov, 0, moov.limit())) {
            String type = boxType(moov, box[0]);
            int body = box[0] + box[2];
            int end = box[0] + box[1];
            if ("mvhd".equals(type)) {
                movieDuration = headerDuration(moov, body);
            } else if ("trak".equals(type) && found == null) {
                found = parseTrak(moov, body, end);
            }
        }
        if (found != null && movieDuration >= 0) {
            found.durationSec = movieDuration;
        }
        return found;
    }

    /** Seconds from an mvhd or mdhd box body (version 0 or 1 layout); -1 without a timescale. */
    private static double headerDuration(ByteBuffer b, int body) {
        boolean v1 = (b.get(body) & 0xFF) == 1;
        long timescale = b.getInt(body + (v1 ? 20 : 12)) & 0xFFFFFFFFL;
        long duration = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xFFFFFFFFL;
        return timescale > 0 ? duration / (double) timescale : -1;
    }

    private static VideoMeta parseTrak(ByteBuffer b, int from, int to) {
        int tkhd = -1;
        String handler = null;
        double mdhdDuration = -1;
        for (int[] box : children(b, from, to)) {
            String type = boxType(b, box[0]);
            if ("tkhd".equals(type)) {
                tkhd = box[0] + box[2];
            } else if ("mdia".equals(type)) {
                for (int[] m : children(b, box[0] + box[2], box[0] + box[1])) {
                    String mt = boxType(b, m[0]);
                    int body = m[0] + m[2];
                    if ("hdlr".equals(mt)) {
                        byte[] h = new byte[4];
                        for (int i = 0; i < 4; i++) {
                            h[i] = b.get(body + 8 + i);
                        }
                        handler = new String(h, StandardCharsets.ISO_8859_1);
                    } else if ("mdhd".equals(mt)) {
                        mdhdDuration = headerDuration(b, body);
                    }
                }
            }
        }
        if (tkhd < 0 || !"vide".equals(handler)) {
            return null;
        }
        int version = b.get(tkhd) & 0xFF;
        // version(1) flags(3) then times: v0 = 4+4+4+4+4, v1 = 8+8+4+4+8
        int afterDuration = tkhd + 4 + (version == 1 ? 32 : 20);
        int matrix = afterDuration + 8 + 2 + 2 + 2 + 2;
        int a = b.getInt(matrix);
        int bb = b.getInt(matrix + 4);
        int c = b.getInt(matrix + 12);
        int d = b.getInt(matrix + 16);
        int w = b.getInt(matrix + 36) >>> 16;
        int h = b.getInt(matrix + 40) >>> 16;
        VideoMeta meta = new VideoMeta();
        int rotation = 0;
        if (a == 0 && d == 0) {
            rotation = bb > 0 && c < 0 ? 90 : 270;
        } else if (a < 0 && d < 0) {
            rotation = 180;
        }
        meta.rotation = rotation;
        if (rotation == 90 || rotation == 270) {
            meta.width = h;
            meta.height = w;
        } else {
            meta.width = w;
            meta.height = h;
        }
        meta.durationSec = Math.max(0, mdhdDuration);
        return meta.width > 0 && meta.height > 0 ? meta : null;
    }

    /** Child boxes in [from, to): each {start, size, headerLength}. */
    private static List<int[]> children(ByteBuffer b, int from, int to) {
        List<int[]> out = new ArrayList<>();
        int p = from;
        while (p + 8 <= to) {
            long size = b.getInt(p) & 0xFFFFFFFFL;
            int header = 8;
            if (size == 1) {
                if (p + 16 > to) {
                    break;
                }
                size = b.getLong(p + 8);
                header = 16;
            } else if (size == 0) {
                size = to - p;
            }
            if (size < header || p + size > to) {
                break;
            }
            out.add(new int[]{p, (int) size, header});
            p += (int) size;
        }
        return out;
    }

    private static String boxType(ByteBuffer b, int start) {
        byte[] t = new byte[4];
        for (int i = 0; i < 4; i++) {
            t[i] = b.get(start + 4 + i);
        }
        return new String(t, StandardCharsets.ISO_8859_1);
    }

    // ------------------------------------------------------------------ JCodec snapshots

    /**
     * Decodes up to {@code count} frames spread over the video and returns them as JPEG bytes,
     * turned upright according to the track's orientation. Throws when JCodec cannot decode the
     * video (JCodec reads H.264 in MP4/MOV).
     */
    static List<byte[]> snapshots(Path file, int count) throws Exception {
        List<byte[]> out = new ArrayList<>();
        try (FileChannelWrapper ch = NIOUtils.readableChannel(file.toFile())) {
            FrameGrab grab = FrameGrab.createFrameGrab(ch);
            DemuxerTrackMeta meta = grab.getVideoTrack().getMeta();
            int total = meta == null ? 0 : meta.getTotalFrames();
            DemuxerTrackMeta.Orientation orientation = meta == null ? null : meta.getOrientation();
            Set<Integer> wanted = new LinkedHashSet<>();
            if (total <= 0) {
                wanted.add(0);
            } else {
                int n = Math.min(count, total);
                for (int i = 0; i < n; i++) {
                    // spread over the clip, avoiding the very last frame
                    wanted.add(n == 1 ? 0 : (int) ((long) i * (total - 1) / n));
                }
            }
            for (int idx : wanted) {
                Picture pic;
                try {
                    grab.seekToFramePrecise(idx);
                    pic = grab.getNativeFrame();
                } catch (Exception e) {
                    pic = null;
                }
                if (pic == null) {
                    break;
                }
                BufferedImage img = orientation == null
                        ? AWTUtil.toBufferedImage(pic)
                        : AWTUtil.toBufferedImage(pic, orientation);
                out.add(jpeg(img));
            }
        }
        if (out.isEmpty()) {
            throw new IOException("no frame could be decoded");
        }
        return out;
    }

    static byte[] jpeg(BufferedImage img) throws IOException {
        BufferedImage rgb = img;
        if (img.getType() != BufferedImage.TYPE_3BYTE_BGR && img.getType() != BufferedImage.TYPE_INT_RGB) {
            rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.getGraphics().drawImage(img, 0, 0, null);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (!ImageIO.write(rgb, "jpg", bos)) {
            throw new IOException("no JPEG writer");
        }
        return bos.toByteArray();
    }
}
