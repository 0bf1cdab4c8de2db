// Part of the replacement for the app's API server, for local runs and tests: writes the placeholder PNGs in data/media/img.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * For each colour: NAME.png (320x240, a filled circle on a pale background, used for thumbnails,
 * posters and article pictures) and NAME-icon.png (96x96 circle, for avatars and tags).
 * Run: java -cp <classes> server.PlaceholderImages stubs/server/data/media/img
 */
public final class PlaceholderImages {
    private static final String[] NAMES = {"red", "orange", "yellow", "green", "blue", "purple", "pink", "teal", "grey", "brown"};
    private static final int[] RGB = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x1E88E5, 0x8E24AA, 0xEC407A, 0x00897B, 0x757575, 0x6D4C41};

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "data/media/img");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        for (int i = 0; i < NAMES.length; i++) {
            Color c = new Color(RGB[i]);
            write(new File(dir, NAMES[i] + ".png"), 320, 240, c, new Color(0xF5F5F5));
            write(new File(dir, NAMES[i] + "-icon.png"), 96, 96, c, Color.WHITE);
        }
    }

    private static void write(File file, int w, int h, Color shape, Color background) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.setColor(shape);
        int d = Math.min(w, h) * 3 / 4;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.dispose();
        ImageIO.write(img, "png", file);
    }
}
