/*
 * Plain stand-in for an IP receipt printer, a device that can't be had here. It listens on a TCP
 * port of this machine (9100, the port the app prints to, or one given), reads each job the app
 * sends (ESC/POS: ESC @, GS v 0 raster images, feed, cut) and saves the job's raster as a PNG a
 * person can look at, job-1.png, job-2.png ... in the folder given.
 * Alone: java -cp target/test-classes stubs.PrinterStandIn [port] [folder]
 */
package stubs;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PrinterStandIn implements Runnable {
    private final ServerSocket server;
    private final File folder;
    private final BlockingQueue<BufferedImage> jobs = new LinkedBlockingQueue<>();
    private int count;

    public PrinterStandIn(int port, File folder) throws IOException {
        server = new ServerSocket(port);
        server.setReuseAddress(true);
        this.folder = folder;
        folder.mkdirs();
        Thread t = new Thread(this, "printer-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedImage job = read(s.getInputStream());
                if (job == null) continue;
                ImageIO.write(job, "png", new File(folder, "job-" + (++count) + ".png"));
                jobs.add(job);
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    /** The next job printed, or null when none comes within the time given. */
    public BufferedImage nextJob(long millis) throws InterruptedException {
        return jobs.poll(millis, TimeUnit.MILLISECONDS);
    }

    public void close() throws IOException {
        server.close();
    }

    /** Stacks every GS v 0 raster of the job, one below the other; null when the job has none. */
    static BufferedImage read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        List<boolean[][]> images = new ArrayList<>();
        int width = 0, height = 0, b;
        while ((b = in.read()) != -1) {
            if (b == 0x1B) {                       // ESC @ (reset) or ESC d n (feed n lines)
                if (in.readUnsignedByte() == 'd') in.readUnsignedByte();
            } else if (b == 0x1D) {
                int c = in.readUnsignedByte();
                if (c == 'V') {                    // GS V m n: cut
                    in.readUnsignedByte();
                    in.readUnsignedByte();
                } else if (c == 'v') {             // GS v 0 m xL xH yL yH, then the rows, 1 bit a dot
                    in.readUnsignedByte();
                    in.readUnsignedByte();
                    int bytesPerRow = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    int rows = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    boolean[][] dots = new boolean[rows][bytesPerRow * 8];
                    byte[] row = new byte[bytesPerRow];
                    for (int y = 0; y < rows; y++) {
                        in.readFully(row);
                        for (int x = 0; x < bytesPerRow * 8; x++)
                            dots[y][x] = (row[x / 8] & (0x80 >> x % 8)) != 0;
                    }
                    images.add(dots);
                    width = Math.max(width, bytesPerRow * 8);
                    height += rows;
                }
            }
        }
        if (images.isEmpty()) return null;
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int top = 0;
        for (boolean[][] dots : images) {
            for (int y = 0; y < dots.length; y++)
                for (int x = 0; x < width; x++)
                    out.setRGB(x, top + y, x < dots[y].length && dots[y][x] ? 0x000000 : 0xFFFFFF);
            top += dots.length;
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        File folder = new File(args.length > 1 ? args[1] : "target/printer");
        new PrinterStandIn(port, folder);
        System.out.println("Printer stand-in on port " + port + ", jobs saved in " + folder);
        Thread.currentThread().join();
    }
}
