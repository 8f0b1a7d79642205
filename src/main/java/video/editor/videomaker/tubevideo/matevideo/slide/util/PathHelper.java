package video.editor.videomaker.tubevideo.matevideo.slide.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class PathHelper {
    public static void deleteIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Hands the file to the media scanner so that galleries list it.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
