package app.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.core.RootManager;
import app.di.SDMEnvironment;
import applet.AppletScope;
import core.task.PathUtils;
import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.sqlite.applets.Sqlite3;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sqlite.SqliteTester;

/**
 * Vacuuming through the sqlite3 applet the setting names: a database with free pages shrinks, a
 * file that is no database fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseValidatorTest {
    /**
     * The sqlite3 binary can be overridden through the sdn.sqlite3 system property; the host
     * running the test must have it.
     */
    private static final String SQLITE3 = System.getProperty("sdn.sqlite3", "/usr/bin/sqlite3");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private DatabaseValidator validator() {
        Context context = RuntimeEnvironment.getApplication();
        SqliteTester tester = new SqliteTester(new SDMEnvironment(context));
        Binary binary = tester.createBinary(PathUtils.absolute(SQLITE3), Binary.Type.INTERNAL, false);
        Sqlite3 sqlite3 = tester.createAppletSet(tester.createApplets(binary, false)).getApplet(Sqlite3.class, AppletScope.USER);
        // Root is switched off in the preferences the RootManager gets, matching the USER applet
        // chosen above.
        context.getSharedPreferences("root", Context.MODE_PRIVATE).edit().putBoolean("main.root.disabled", true).commit();
        return new DatabaseValidator(null, sqlite3, null, new RootManager(context, context.getSharedPreferences("root", Context.MODE_PRIVATE)));
    }

    @Test
    public void vacuumShrinksADatabaseWithFreePages() throws Exception {
        File file = new File(temp.getRoot(), "cache.db");
        // 300 rows of 1000 random bytes are written and then deleted, which leaves about 300 KB of
        // free pages that only a vacuum gives back.
        Process process = new ProcessBuilder(SQLITE3, file.getPath(), "CREATE TABLE t(x BLOB);"
                + " WITH RECURSIVE c(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM c WHERE i < 300) INSERT INTO t SELECT randomblob(1000) FROM c;"
                + " DELETE FROM t;").start();
        // Exit code 0 means sqlite3 ran every statement.
        assertEquals(0, process.waitFor());
        // Size before the vacuum, compared below.
        long before = file.length();
        DatabaseValidator validator = validator();
        assertTrue(validator.isValid(PathUtils.fromFile(file)));

        Database database = new Database(PathUtils.fromFile(file), null, null, new HashMap());
        database.selected = true;
        assertTrue(validator.vacuum(database));
        assertEquals(Database.State.PROCESSED, database.state);
        database.updatePath(PathUtils.fromFile(file));
        assertTrue(file.length() < before);
        // duration holds the bytes freed, which is the size before minus the size after.
        assertEquals(before - file.length(), database.duration);
    }

    @Test
    public void aFileThatIsNoDatabaseIsInvalidAndFailsTheVacuum() throws Exception {
        File file = new File(temp.getRoot(), "fake.db");
        // The 4096 leading zero bytes carry no SQLite header, so sqlite3 rejects the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
            out.write("not a database".getBytes());
        }
        DatabaseValidator validator = validator();
        assertFalse(validator.isValid(PathUtils.fromFile(file)));

        Database database = new Database(PathUtils.fromFile(file), null, null, new HashMap());
        assertFalse(validator.vacuum(database));
        assertEquals(Database.State.FAILED, database.state);
        // The message is passed as the assertion text, so a failure shows sqlite3's output.
        assertTrue(database.message, database.message.contains("not a database"));
    }
}
