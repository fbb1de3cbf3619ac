package stats;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.logging.Level;

import logging.AppLog;

/**
 * Error handler for the stats.db backup on external storage: a corrupt backup is reported and
 * left in place instead of being deleted as the platform's default handler would.
 */
public final class StatsErrorHandler implements DatabaseErrorHandler {
    public final File file;

    public StatsErrorHandler(File file) {
        this.file = file;
    }

    @Override
    public void onCorruption(SQLiteDatabase db) {
        AppLog.log(Level.SEVERE, "Backup stats database is corrupt: " + file.getAbsolutePath());
    }
}
