/*
 * Queries the device's external image store and turns each usable row into a Photo holding the
 * file path and the name of its parent folder, newest first. Rows are skipped if they have no
 * path, if their file or parent folder no longer exists, or if reading them throws. A failure of
 * the query itself is logged, and whatever was collected is still returned. Callers therefore get
 * a list, possibly empty, and not null.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.util.ErrorLogger;

public class PhotoScanner {

    public ArrayList<Photo> loadPhotos(Context context) {
        Ultility.log("trying to read image");
        ArrayList<Photo> res = new ArrayList<>();
        Cursor cursor = null;
        String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
        // DATE_ADDED descending puts the most recently added images first.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
        // Excludes rows whose MIME type equals the one mapped from the gif extension, which is
        // passed as a bound argument.
        String selection = MediaStore.Video.Media.MIME_TYPE + "<>?";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif");
        String[] selectionArgs = new String[]{mime};
        try {
            cursor = context.getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);
            // A null cursor yields an empty list.
            if (cursor == null) {
                return res;
            }

            while (cursor.moveToNext()) {
                try {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    File photo = new File(path);
                    if (!photo.exists()) {
                        continue;
                    }

                    // The name comes from the parent folder on disk, not from the
                    // BUCKET_DISPLAY_NAME column in the projection.
                    File parent = photo.getParentFile();
                    if (parent == null || !parent.exists()) {
                        continue;
                    }

                    res.add(new Photo()
                            .setPath(path)
                            .setName(parent.getName()));
                } catch (Exception e) {
                    // skip rows that cannot be read
                }

            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            // Closing in finally releases the cursor on the early return and after errors too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }
}
