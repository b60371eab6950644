/*
 * Makes every open through either getter first check the file on disk and copy the asset over it
 * when needed, and only then lets SQLiteOpenHelper open it. onUpgrade does nothing, so a version
 * change is handled only by the copy step.
 */
package com.common.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that is packaged in the app's assets under the database's name. The packaged copy
 * is installed on first open, and replaces an installed copy whose version is older than the one
 * asked for, after saveBackup has read the old copy.
 */
public abstract class AssetDatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;

    public AssetDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
        this.version = version;
    }

    /** Keeps what must outlive the installed copy, which is open and about to be replaced. */
    public abstract void saveBackup(SQLiteDatabase db);

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        install();
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        install();
        return super.getWritableDatabase();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void install() {
        File file = context.getDatabasePath(name);
        if (file.exists()) {
            // Opened directly and read-only to read its user_version, outside the helper's own
            // version handling.
            SQLiteDatabase installed = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                // A copy at the asked version or newer is kept: installed 3 and asked 3 means no
                // copy; installed 2 and asked 3 means a backup and replacement.
                if (installed.getVersion() >= version) {
                    return;
                }
                // saveBackup runs while the old copy is still open, before it is closed and
                // deleted.
                saveBackup(installed);
            } finally {
                installed.close();
            }
            // deleteDatabase also removes the journal and WAL side files, so the new copy does not
            // start next to stale ones.
            SQLiteDatabase.deleteDatabase(file);
        }
        // Needed on first install, when the databases directory may not exist yet.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot install the packaged database " + name, e);
        }
    }
}
