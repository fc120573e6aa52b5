/*
 * Stand-in backend files: plain coloured PNG placeholders for the seed's image paths, the update
 * APK (a small zip) that the version check points at, and the plain HTML pages of the H5 links
 * (h5/goodInfo?id=, h5/<page>).
 */
package com.app.sportydy.server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Assets {
    /** A 64x48 PNG in a colour derived from the path, so different images look different. */
    static byte[] png(String path) throws IOException {
        BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) im.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bo);
        return bo.toByteArray();
    }

    /** An H5 page: a goods' info, or a titled page for the other h5 links. */
    static byte[] html(String path, String query) {
        Map<String, String> q = new HashMap<>();
        SportyServer.parseForm(query, q);
        String title, body = "";
        if (path.equals("h5/goodInfo")) {
            JsonObject o = SportyServer.state.find("goods", "id", q.get("id"));
            if (o == null) return null;
            title = SportyServer.s(o, "name");
            body = SportyServer.s(o, "brief");
        } else title = TITLES.getOrDefault(path, path);
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><p>" + esc(body) + "</p></body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    static final Map<String, String> TITLES = Map.of("h5/ensureTip", "服务保障", "h5/legalRight", "会员权益",
            "h5/memberAgreement", "会员协议", "h5/activeList", "精选活动", "h5/goodList", "精选商品", "h5/kefu", "在线客服");

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** The update package named by the version setting: a zip with a manifest-like entry and a stored payload. */
    static byte[] apk(String path) throws IOException {
        String want = SportyServer.state.setting().get("versionUrl").getAsString();
        if (!path.equals(want)) return null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("META-INF/VERSION"));
            z.write(SportyServer.state.setting().get("latestVersion").getAsString().getBytes(StandardCharsets.UTF_8));
            byte[] payload = new byte[256 * 1024];
            for (int i = 0; i < payload.length; i++) payload[i] = (byte) (i * 31);
            ZipEntry e = new ZipEntry("classes.dex");
            e.setMethod(ZipEntry.STORED);
            e.setSize(payload.length);
            CRC32 crc = new CRC32(); crc.update(payload); e.setCrc(crc.getValue());
            z.putNextEntry(e);
            z.write(payload);
        }
        return bo.toByteArray();
    }
}
