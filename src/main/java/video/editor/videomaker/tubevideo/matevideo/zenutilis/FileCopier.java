package video.editor.videomaker.tubevideo.matevideo.zenutilis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    /**
     * Copies from into to. On failure the partial copy is deleted, so to exists only when the
     * copy is whole.
     */
    public static void copy(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            copy(in, to);
        } catch (IOException e) {
            AppLogger.log("FileCopier failed: " + e);
            to.delete();
        }
    }

    /**
     * Writes the rest of in into to; the caller closes in.
     */
    public static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
