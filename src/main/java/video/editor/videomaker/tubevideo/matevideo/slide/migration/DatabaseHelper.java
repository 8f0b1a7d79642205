/*
 * Opens an SQLite database through ORMLite at schema version 1, using the raw ormlite_config
 * resource for table configuration. A new database gets the VideoRecord table, and an older one on
 * disk goes to DatabaseMigration.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.migration;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    protected DatabaseHelper(String databaseName) {
        super(VideoEditorApplication.getAppContext(), databaseName, null, 1, R.raw.ormlite_config);
    }

    /**
     * Returns a new helper on each call; synchronized only serializes construction.
     */
    public static synchronized DatabaseHelper create(String databaseName) {
        return new DatabaseHelper(databaseName);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MyVideo.VideoRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        DatabaseMigration.migrate(db, connectionSource, oldVersion, newVersion);
    }
}
