/*
 * Exercises Util.backupData and Util.restoreData on the database that DatabaseHelper writes. A
 * restore with no copy_dc file shows "Restore Failed!" and leaves the data as it was. A backup
 * creates copy_dc with the same length as the database file "dc". A restore after a change brings
 * back the earlier category data.
 */
package com.pellaro.settings;

import android.app.Application;
import android.os.Environment;

import com.milalor.util.Util;
import com.pellaro.caching.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;

/** Util copies the app database "dc" to copy_dc on the shared storage and back. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @Test
    public void backupThenRestoreBringsBackTheSavedDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        File copy = new File(Environment.getExternalStorageDirectory(), "copy_dc");
        // Any copy left by an earlier run is deleted, so the first restore finds none.
        copy.delete();
        DatabaseHelper db = new DatabaseHelper(app);

        // Without a backup there is nothing to restore: the user is told and the data stays.
        db.InsertCategoryData("<categories>first</categories>");
        // The connection is closed before each copy or restore. The same helper still reads and
        // writes afterwards.
        db.closeDBConnection(false);
        Util.restoreData();
        assertEquals("Restore Failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("<categories>first</categories>", db.GetCategoryData());

        db.closeDBConnection(false);
        Util.backupData();
        assertTrue(copy.exists());
        // Only the sizes of the database file and its copy are compared.
        assertEquals(app.getDatabasePath("dc").length(), copy.length());

        db.InsertCategoryData("<categories>second</categories>");
        assertEquals("<categories>second</categories>", db.GetCategoryData());
        db.closeDBConnection(false);
        Util.restoreData();
        assertEquals("<categories>first</categories>", db.GetCategoryData());
    }
}
