/*
 * Stand-in backend files: plain coloured PNG placeholders for the seed's image paths and the update
 * APK (a small zip) that the version check points at.
 */
package com.app.sportydy.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Images {
    /** A 64x48 PNG in a colour derived from the path, so different images look different. */
    static byte[] png(String path) throws IOException {
        BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) im.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bo);
        return bo.toByteArray();
    }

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
