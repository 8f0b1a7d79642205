/*
 * Upgrades a schema one version at a time. migrate calls migrateStep repeatedly until newVersion
 * is reached. Each step picks the first constant, in declaration order, whose needsMigration
 * accepts the current version, applies it, and moves on to that constant's version.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.migration;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

enum DatabaseMigration {
    MigrationLegacy(1) {
        @Override
        protected boolean needsMigration(int oldVersion) {
            return oldVersion < 1;
        }

        @Override
        protected void apply(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion) {
        }
    },
    Migration2(2) {
        @Override
        protected boolean needsMigration(int oldVersion) {
            return oldVersion < 2;
        }

        @Override
        protected void apply(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion) {

        }
    },
    Migration3(3) {
        @Override
        protected boolean needsMigration(int oldVersion) {
            return oldVersion < 3;
        }

        @Override
        protected void apply(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion) {

        }
    },
    Migration4(4) {
        @Override
        protected boolean needsMigration(int oldVersion) {
            return oldVersion < 4;
        }

        @Override
        protected void apply(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion) {

        }
    };

    /**
     * The version the database has after this constant's apply runs.
     */
    protected final int version;

    protected boolean needsMigration(int oldVersion) {
        return oldVersion == version - 1;
    }

    protected abstract void apply(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion);

    private DatabaseMigration(int versionAchieved) {
        this.version = versionAchieved;
    }

    // Applies the first pending migration and returns the version it reaches.
    public static int migrateStep(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion) {
        DatabaseMigration migration = null;
        // The first match wins, so constants must stay sorted by version. From version 1,
        // MigrationLegacy fails (1 < 1) and Migration2 passes (1 < 2), giving 2.
        for (DatabaseMigration current : values()) {
            if (current.needsMigration(oldVersion)) {
                migration = current;
                break;
            }
        }
        // With no pending constant, the version is returned unchanged.
        if (migration != null) {
            migration.apply(sqLiteDatabase, connectionSource, oldVersion);
            oldVersion = migration.version;
        }
        return oldVersion;
    }

    public static void migrate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Trace from 1 to 3: the first step reaches 2, Migration3 then gives 3, and the loop
        // stops.
        while (version < newVersion) {
            version = migrateStep(sqLiteDatabase, connectionSource, version);
        }
    }
}
