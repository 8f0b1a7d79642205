/*
 * Answers MediaStore queries in tests once install() registers the provider under
 * MediaStore.AUTHORITY. Tests add rows with addImage and addAudio, and query returns the audio
 * list when the URI path contains "audio", otherwise the images. The cursor has only the columns
 * asked for, in list order, and selection and sortOrder are ignored. Insert, delete and update
 * throw.
 */
package video.editor.videomaker.tubevideo.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test side: stands in for the device's MediaStore provider, listing the image and audio files a
 * test adds (newest image first, as the app asks). It answers the columns asked for.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Rows keyed by MediaStore column names; a key a projection lacks is simply not returned.
     */
    private final List<Map<String, Object>> images = new ArrayList<>();
    private final List<Map<String, Object>> audios = new ArrayList<>();

    public static FakeMediaStore install() {
        // Registers the provider under the MediaStore authority so queries through the resolver
        // reach it.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a solid-colour PNG at folder/name and lists it as the newest image.
     */
    public File addImage(File folder, String name, int color) throws IOException {
        File file = writePhoto(new File(folder, name), color, 320, 240);
        Map<String, Object> row = new HashMap<>();
        // The folder path's hash is the bucket id, so images in one folder share a bucket.
        row.put(MediaStore.Images.ImageColumns.BUCKET_ID, folder.getAbsolutePath().hashCode());
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, folder.getName());
        row.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // Insertion at index 0 keeps the newest image first without any sorting in query.
        images.add(0, row);
        return file;
    }

    public void addAudio(File file, String title, String artist, int durationMs) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.DURATION, durationMs);
        // Every added audio gets album id 1 and is marked as music.
        row.put(MediaStore.Audio.Media.ALBUM_ID, 1L);
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        audios.add(row);
    }

    public static File writePhoto(File file, int color, int width, int height) throws IOException {
        // Creates the parent folders so writing to a new folder does not fail.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // OR-ing with Color.BLACK sets alpha to 0xFF, so a colour given without alpha is still
        // opaque: 0x00FF0000 becomes 0xFFFF0000.
        bitmap.eraseColor(color | Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI whose path lacks "audio" is answered from the image rows.
        List<Map<String, Object>> rows = uri.getPath().contains("audio") ? audios : images;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row has no entry for comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as ready; it keeps only in-memory lists and has
        // nothing to set up.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
