/*
 * Queries the external MediaStore for audio rows whose IS_MUSIC column is not 0, sorted by title,
 * and turns each row with a non-empty file path into a LocalAudio. Each LocalAudio's cover is an
 * album-art content URI built from the row's album id. A RuntimeException from the query or cursor
 * ends the read, keeping only the rows added before it.
 */
package video.editor.videomaker.tubevideo.matevideo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;

/**
 * Reads the device's music from the MediaStore, in title order.
 */
public class LocalAudioLoader {
    /**
     * The album id is appended to this base to make the cover URI, so album id 7 gives
     * ".../albumart/7".
     */
    private static final String ALBUM_ART = "content://media/external/audio/albumart/";

    /**
     * Returns a modifiable list, empty when the store cannot be read.
     */
    public List<Audio> loadAudios(Context context) {
        List<Audio> audios = new ArrayList<>();
        // The column order here fixes the indexes read below: 0 path, 1 title, 2 duration, 3
        // artist, 4 album id.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
        // try-with-resources closes the cursor; a null cursor from query is handled by the loop
        // condition instead.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no file path are skipped, so the list can be shorter than the cursor.
                if (!TextUtils.isEmpty(path)) {
                    audios.add(new LocalAudio(path, cursor.getString(1), cursor.getInt(2), cursor.getString(3),
                            ALBUM_ART + cursor.getLong(4)));
                }
            }
        } catch (RuntimeException e) {
            // an unreadable store lists no audio
        }
        return audios;
    }
}
