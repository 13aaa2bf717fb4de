// Stand-in for the app's server (for local runs and tests), not the real backend.
package com.talvofen.border.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import javax.imageio.ImageIO;

/** Draws the fake camera frames and camera pages. */
final class CameraFrames {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CameraFrames() {
    }

    /** A 320x240 JPEG: a colour per camera, the camera number and the time. */
    static byte[] jpeg(int number, long millis) {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.getHSBColor((number * 0.23f) % 1f, 0.55f, 0.7f));
            g.fillRect(0, 0, 320, 240);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
            g.drawString("CAM " + number, 20, 110);
            g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 16));
            g.drawString(TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())), 20, 150);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, "jpg", out)) {
                throw new IOException("no JPEG writer");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A small page showing the camera frame by its absolute URL. */
    static String html(int number, String host) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Camera " + number + "</title></head>\n"
                + "<body style=\"margin:0;background:#000\"><img src=\"http://" + host + "/cameras/" + number
                + ".jpg\" alt=\"Camera " + number + "\" style=\"width:100%\"></body></html>\n";
    }
}
