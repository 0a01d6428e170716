/*
 * Gathers the settings for building a Room database. The constructor starts from AUTOMATIC journal
 * mode, with migrations required and empty lists for callbacks, converters and specs.
 * addMigrations both records the versions it sees and passes the migrations on to the
 * MigrationContainer, so the two stay in step only if migrations are added through it.
 */
package unnamed;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public final class DatabaseBuilder
{
    public boolean allowMainThreadQueries;
    public boolean allowDestructiveMigrationOnDowngrade;
    public final String databaseName;
    public final ArrayList autoMigrationSpecs;
    public final ArrayList callbacks;
    /**
     * Null until the first addMigrations call creates it.
     */
    public HashSet migrationVersionPairs;
    public SupportSQLiteOpenHelper.Factory openHelperFactory;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public boolean requireMigration;
    public final RoomDatabase.JournalMode journalMode;
    public final Context context;
    public Executor queryExecutor;
    public final LinkedHashSet migrationsNotRequiredFrom;
    public Executor transactionExecutor;
    public final ArrayList typeConverters;

    /**
     * Records every start and end version in one set. For example, migrations 1→2 and 2→3 leave
     * {1, 2, 3}, with the shared 2 stored once. An empty call still creates the set and adds
     * nothing.
     */
    public final void addMigrations(Migration... migrations) {
        int n = 0;
        if (this.migrationVersionPairs == null) {
            this.migrationVersionPairs = new HashSet();
        }
        int n2 = migrations.length;
        while (n < n2) {
            Migration migration = migrations[n];
            HashSet hashSet = this.migrationVersionPairs;
            // The int versions are boxed to Integer by the set.
            hashSet.add(migration.startVersion);
            hashSet = this.migrationVersionPairs;
            hashSet.add(migration.endVersion);
            ++n;
        }
        // The container receives a fresh copy, so later writes to the caller's array do not reach
        // it.
        Migration[] copy = Arrays.copyOf(migrations, migrations.length);
        this.migrationContainer.addMigrations(copy);
    }

    public DatabaseBuilder(Context context, String string) {
        this.context = context;
        this.databaseName = string;
        this.callbacks = new ArrayList();
        this.typeConverters = new ArrayList();
        this.autoMigrationSpecs = new ArrayList();
        this.journalMode = RoomDatabase.JournalMode.AUTOMATIC;
        this.requireMigration = true;
        this.migrationContainer = new RoomDatabase.MigrationContainer();
        this.migrationsNotRequiredFrom = new LinkedHashSet();
    }
}
