/*
 * One unit of database work, which BaseDatabase runs inside a transaction.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.database;

public interface DatabaseTransaction {
    boolean execute(BaseDatabase baseDatabase);
}
