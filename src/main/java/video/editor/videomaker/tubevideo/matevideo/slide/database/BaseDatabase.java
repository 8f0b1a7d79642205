/*
 * Keeps one SQLite helper and a VideoRecord DAO keyed by String, and runs units of work inside
 * transactions. init registers the object on the event bus and opens "VideoEditor.db". getDao and
 * transact read fields that init sets, so init must run first. Work arrives as a direct transact
 * call or as a posted DatabaseTransaction, and each unit receives this object so it can reach the
 * DAO.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.editor.videomaker.tubevideo.matevideo.events.Bus;
import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.migration.DatabaseHelper;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.AppLogger;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.error.ErrorHandlerRegistry;

public class BaseDatabase {
    private static int instanceCount = 0;
    private RuntimeExceptionDao<MyVideo.VideoRecord, String> dao;
    private DatabaseHelper dbHelper;
    private String dbName;

    /**
     * Goes through VideoDatabase, so callers share its one lazily built instance.
     */
    public static VideoDatabase getDatabase() {
        return VideoDatabase.getInstance(VideoEditorApplication.getAppContext());
    }

    protected BaseDatabase() {
    }

    protected void init() {

        Bus.registerListener(this);
        open("VideoEditor.db");
    }

    private void open(String dbName) {
        this.dbName = dbName;
        AppLogger.log("db name is %d, %s", 1, dbName);
        this.dbHelper = DatabaseHelper.create(dbName);
        this.dao = this.dbHelper.getRuntimeExceptionDao(MyVideo.VideoRecord.class);
        AppLogger.log("databaseHelper name is %s", this.dbHelper.getDatabaseName());
    }

    public RuntimeExceptionDao<MyVideo.VideoRecord, String> getDao() {
        return this.dao;
    }

    /**
     * EventBus delivers each posted DatabaseTransaction here on the main thread, whatever the
     * method name says.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventBackgroundThread(DatabaseTransaction transaction) {
        transact(transaction);
    }

    /**
     * Commits whenever execute returns without throwing; the boolean it returns is not consulted.
     */
    public void transact(DatabaseTransaction transaction) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            transaction.execute(this);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            ErrorHandlerRegistry.handle(e);
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Throwable error) {
            db.endTransaction();
        }
    }
}
