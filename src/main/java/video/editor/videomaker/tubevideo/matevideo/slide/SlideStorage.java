/*
 * Builds storage paths and creates their folders with mkdirs when asked: an app folder under the
 * public DCIM directory with named subfolders, record and thumbnail folders, and cache subfolders.
 * Helpers that take no Context use VideoEditorApplication's context, so they need its onCreate to
 * have run.
 */
package video.editor.videomaker.tubevideo.matevideo.slide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import video.editor.videomaker.tubevideo.matevideo.slide.exception.DownloadException;
import video.editor.videomaker.tubevideo.matevideo.slide.util.NameEncoder;

public class SlideStorage {
    private static final String DIR = "SlideShowWithMusic";

    public static SlideStorage getInstance( Context context ) {
        return SharedSlideStorage.getSharedInstance(context);
    }

    /**
     * Creates an empty .nomedia file; an existing file is left as it is, and an IOException is
     * only printed.
     */
    public static void createNoMediaFile( File dir ) {
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String encodeName( String name ) {
        return NameEncoder.encode(name);
    }

    public static String getAudioDirPath() {
        return getCacheSubDir("audio", VideoEditorApplication.getAppContext()).getAbsolutePath();
    }

    /**
     * For name "clip" this yields <app dir>/record/clip/clip.record.mp4, and getRecordDir has
     * already created that folder.
     */
    public static String getRecordVideoPath( String name ) {
        String dir = getRecordDir(name, VideoEditorApplication.getAppContext()) + File.separator;
        return dir + name + ".record.mp4";
    }

    public static String getRecordThumbPath( String filePath ) {
        // Uses only the last path segment, so "/x/v.mp4" maps to recordThumb/v.mp4.jpg.
        return new File(getRecordThumbDir(), new File(filePath).getName() + ".jpg").getAbsolutePath();
    }

    public static String getRecordThumbDir() {
        return getAppDir("recordThumb").getAbsolutePath();
    }

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss_SSS").format(new Date());
    }

    public static File getCacheSubDir( String name, Context context ) {
        File p = context.getExternalCacheDir();
        if (p == null) {
            p = context.getCacheDir();
        }
        File f = new File(p, name);
        f.mkdirs();
        return f;
    }

    public static File getSlideShowDir() {
        // Passing null makes dirs null, so the bare app folder is returned with no .nomedia
        // marker.
        return SlideStorage.getAppDir(null);
    }

    public static File getAppDir( String... dirs ) {
        String status = android.os.Environment.getExternalStorageState();
        // Any state other than mounted, including read-only, throws DownloadException before a
        // path is built.
        if (!TextUtils.equals(status, Environment.MEDIA_MOUNTED)) {
            throw new DownloadException("sdcard not ready.");
        }
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), DIR);
        if (dirs != null) {
            for (int i = 0; i < dirs.length; ++i) {
                // Empty or null names are skipped, so getAppDir("record", "") resolves to
                // SlideShowWithMusic/record.
                if (!TextUtils.isEmpty(dirs[i])) {
                    File subDir = new File(dir, dirs[i]);
                    subDir.mkdirs();
                    dir = subDir;
                }
            }
        }
        dir.mkdirs();
        // A non-null array, even one made only of empty names, gets .nomedia in the final folder.
        if (dirs != null) {
            createNoMediaFile(dir);
        }
        return dir;
    }

    public static File getRecordDir( String name, Context context ) {
        File dir = getAppDir("record", name);
        // getAppDir throws instead of returning null, so this branch runs when the folder still
        // doesn't exist after mkdirs.
        if (dir == null || !dir.exists()) {
            // fall back to the app's external cache directory
            File p = new File(context.getExternalCacheDir(), "record");
            if (TextUtils.isEmpty(name)) {
                dir = p;
            } else {
                dir = new File(p, name);
            }
            dir.mkdirs();
        }
        return dir;
    }

}
