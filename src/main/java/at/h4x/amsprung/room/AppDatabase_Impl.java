/*
 * Supplies the Room schema for the six entities. It creates their tables in a new database file,
 * checks on each open that the existing tables have the expected columns, and builds one DAO
 * implementation of each kind on first request. The open delegate carries version 1 and an
 * identity hash, and createAllTables writes the same hash into room_master_table, so Room can tell
 * whether the stored schema is the one this code expects. The invalidation tracker watches the
 * same six table names that clearAllTables empties and dropAllTables removes. Each DAO is built
 * once and then shared by every caller.
 */
package at.h4x.amsprung.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import at.h4x.amsprung.room.model.StopDao;
import at.h4x.amsprung.room.model.StopDao_Impl;
import at.h4x.amsprung.room.model.StationDao;
import at.h4x.amsprung.room.model.StationDao_Impl;
import at.h4x.amsprung.room.model.LineDao;
import at.h4x.amsprung.room.model.LineDao_Impl;
import at.h4x.amsprung.room.model.LineRouteDao;
import at.h4x.amsprung.room.model.LineRouteDao_Impl;
import at.h4x.amsprung.room.model.FavouriteStationDao;
import at.h4x.amsprung.room.model.FavouriteStationDao_Impl;
import at.h4x.amsprung.room.model.StationViewHistoryDao;
import at.h4x.amsprung.room.model.StationViewHistoryDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation. Creates the six tables under the names and columns that the DAO
 * implementations read and write, and hands out one DAO implementation of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled at most once by its getter; volatile lets the
  // unlocked fast path see a fully constructed DAO.
  private volatile StopDao _stopDao;

  private volatile StationDao _stationDao;

  private volatile LineDao _lineDao;

  private volatile LineRouteDao _lineRouteDao;

  private volatile FavouriteStationDao _favouriteStationDao;

  private volatile StationViewHistoryDao _stationViewHistoryDao;

  // Room calls this to get the object that creates, validates and opens the schema.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 matches the @Database annotation. The same hash is passed as both the identity
    // hash and the legacy hash, and it must equal the value inserted into room_master_table below.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "e7b4812e634c66e70fc36a8ae2f7a423", "e7b4812e634c66e70fc36a8ae2f7a423") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Stop rows live in the table named user. id is NOT NULL because Stop.id is a primitive
        // int, while every other column may hold null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `station_id` INTEGER, `name` TEXT, `commune_name` TEXT, `commune_id` INTEGER, `lng` REAL, `lat` REAL, PRIMARY KEY(`id`))");
        // Unlike the other tables, station's id has no NOT NULL because Station.id is an Integer.
        // As an SQLite INTEGER PRIMARY KEY, a null inserted there gets an automatic value.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `station` (`id` INTEGER, `name` TEXT, `commune_name` TEXT, `lng` REAL, `lat` REAL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `line` (`id` INTEGER NOT NULL, `name` TEXT, `rtdata` INTEGER NOT NULL, `line_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // line_route has its own autoincremented id and no unique constraint, so several rows may
        // share a line_id and stop_id pair.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `line_route` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `line_id` INTEGER NOT NULL, `pattern_id` INTEGER NOT NULL, `stop_sequence_count` INTEGER NOT NULL, `stop_id` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fav_station` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `stop_view_hist` (`id` INTEGER NOT NULL, `last_viewed` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table: one row with id 42 holds the identity hash, and INSERT OR
        // REPLACE keeps it a single row when run again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e7b4812e634c66e70fc36a8ae2f7a423')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the six entity tables; room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `station`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `line`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `line_route`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fav_station`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `stop_view_hist`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the invalidation tracker on every open, so writes to the tracked tables can
        // notify observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes full-text-search sync triggers before a migration, so altered tables do not keep
        // triggers from the old schema.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Each expected column gives its name, SQL type, whether it is NOT NULL, its position in
        // the primary key (0 when not part of it) and its default value. The map's size hint is
        // the column count, 7 for user.
        final Map<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("station_id", new TableInfo.Column("station_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("commune_name", new TableInfo.Column("commune_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("commune_id", new TableInfo.Column("commune_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected shape of user is compared with what TableInfo.read finds in the open
        // database; any difference in a column's type, nullability or key position fails
        // validation.
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingUser = TableInfo.read(connection, "user");
        // A table that is missing altogether reads back with no columns, so it fails this
        // comparison too.
        if (!_infoUser.equals(_existingUser)) {
          // Failing here stops the open with a message naming the table, its entity class and both
          // shapes; the later tables are not checked.
          return new RoomOpenDelegate.ValidationResult(false, "user(at.h4x.amsprung.room.model.Stop).\n"
              + " Expected:\n" + _infoUser + "\n"
              + " Found:\n" + _existingUser);
        }
        final Map<String, TableInfo.Column> _columnsStation = new HashMap<String, TableInfo.Column>(5);
        // This is the only nullable key column in the schema: notNull is false with key position
        // 1, matching the CREATE TABLE for station.
        _columnsStation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStation.put("commune_name", new TableInfo.Column("commune_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStation.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStation.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoStation = new TableInfo("station", _columnsStation, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingStation = TableInfo.read(connection, "station");
        if (!_infoStation.equals(_existingStation)) {
          return new RoomOpenDelegate.ValidationResult(false, "station(at.h4x.amsprung.room.model.Station).\n"
              + " Expected:\n" + _infoStation + "\n"
              + " Found:\n" + _existingStation);
        }
        final Map<String, TableInfo.Column> _columnsLine = new HashMap<String, TableInfo.Column>(4);
        // rtdata and line_type are NOT NULL, so every line row must hold a value in both.
        _columnsLine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("rtdata", new TableInfo.Column("rtdata", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("line_type", new TableInfo.Column("line_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoLine = new TableInfo("line", _columnsLine, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingLine = TableInfo.read(connection, "line");
        if (!_infoLine.equals(_existingLine)) {
          return new RoomOpenDelegate.ValidationResult(false, "line(at.h4x.amsprung.room.model.Line).\n"
              + " Expected:\n" + _infoLine + "\n"
              + " Found:\n" + _existingLine);
        }
        final Map<String, TableInfo.Column> _columnsLineRoute = new HashMap<String, TableInfo.Column>(5);
        // Five NOT NULL columns, with id as the sole key column, as created for line_route above.
        _columnsLineRoute.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineRoute.put("line_id", new TableInfo.Column("line_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineRoute.put("pattern_id", new TableInfo.Column("pattern_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineRoute.put("stop_sequence_count", new TableInfo.Column("stop_sequence_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineRoute.put("stop_id", new TableInfo.Column("stop_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoLineRoute = new TableInfo("line_route", _columnsLineRoute, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingLineRoute = TableInfo.read(connection, "line_route");
        if (!_infoLineRoute.equals(_existingLineRoute)) {
          return new RoomOpenDelegate.ValidationResult(false, "line_route(at.h4x.amsprung.room.model.LineRoute).\n"
              + " Expected:\n" + _infoLineRoute + "\n"
              + " Found:\n" + _existingLineRoute);
        }
        final Map<String, TableInfo.Column> _columnsFavStation = new HashMap<String, TableInfo.Column>(1);
        _columnsFavStation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFavStation = new TableInfo("fav_station", _columnsFavStation, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFavStation = TableInfo.read(connection, "fav_station");
        if (!_infoFavStation.equals(_existingFavStation)) {
          return new RoomOpenDelegate.ValidationResult(false, "fav_station(at.h4x.amsprung.room.model.FavouriteStation).\n"
              + " Expected:\n" + _infoFavStation + "\n"
              + " Found:\n" + _existingFavStation);
        }
        // stop_view_hist keeps, for each id, a last_viewed value and a view_count, both required.
        final Map<String, TableInfo.Column> _columnsStopViewHist = new HashMap<String, TableInfo.Column>(3);
        _columnsStopViewHist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopViewHist.put("last_viewed", new TableInfo.Column("last_viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopViewHist.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoStopViewHist = new TableInfo("stop_view_hist", _columnsStopViewHist, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingStopViewHist = TableInfo.read(connection, "stop_view_hist");
        if (!_infoStopViewHist.equals(_existingStopViewHist)) {
          return new RoomOpenDelegate.ValidationResult(false, "stop_view_hist(at.h4x.amsprung.room.model.StationViewHistory).\n"
              + " Expected:\n" + _infoStopViewHist + "\n"
              + " Found:\n" + _existingStopViewHist);
        }
        // All six tables matched, so there is no mismatch message to pass.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: the schema has no full-text shadow tables and no views.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The same six table names as in createAllTables; a table left out here would not notify
    // observers when it is written.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user", "station", "line", "line_route", "fav_station", "stop_view_hist");
  }

  @Override
  public void clearAllTables() {
    // false tells Room not to toggle foreign-key checks while deleting, since no table declares a
    // foreign key. Rows are deleted from all six tables, but the tables remain.
    super.performClear(false, "user", "station", "line", "line_route", "fav_station", "stop_view_hist");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO interface, each value lists the type converter classes that DAO's
    // implementation needs, so Room can match them against the converters it has.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StopDao.class, StopDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StationDao.class, StationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LineDao.class, LineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LineRouteDao.class, LineRouteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavouriteStationDao.class, FavouriteStationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StationViewHistoryDao.class, StationViewHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because the database declares no auto migrations and so needs no specs.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty for the same reason.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public StopDao stopDao() {
    // Fast path without locking once the DAO exists. Otherwise the lock and a second null check
    // make sure only one StopDao_Impl is built, even when threads race.
    if (_stopDao != null) {
      return _stopDao;
    } else {
      // Locks on this database object, the same monitor every DAO getter uses, so concurrent first
      // calls for different DAOs also wait on each other.
      synchronized (this) {
        if (_stopDao == null) {
          _stopDao = new StopDao_Impl(this);
        }
        return _stopDao;
      }
    }
  }

  @Override
  public StationDao stationDao() {
    if (_stationDao != null) {
      return _stationDao;
    } else {
      synchronized (this) {
        if (_stationDao == null) {
          _stationDao = new StationDao_Impl(this);
        }
        return _stationDao;
      }
    }
  }

  @Override
  public LineDao lineDao() {
    // As with the other getters, the null check outside the lock avoids synchronizing on every
    // call.
    if (_lineDao != null) {
      return _lineDao;
    } else {
      synchronized (this) {
        if (_lineDao == null) {
          _lineDao = new LineDao_Impl(this);
        }
        return _lineDao;
      }
    }
  }

  @Override
  public LineRouteDao lineRouteDao() {
    if (_lineRouteDao != null) {
      return _lineRouteDao;
    } else {
      synchronized (this) {
        if (_lineRouteDao == null) {
          _lineRouteDao = new LineRouteDao_Impl(this);
        }
        return _lineRouteDao;
      }
    }
  }

  @Override
  public FavouriteStationDao favouriteStationDao() {
    if (_favouriteStationDao != null) {
      return _favouriteStationDao;
    } else {
      synchronized (this) {
        if (_favouriteStationDao == null) {
          _favouriteStationDao = new FavouriteStationDao_Impl(this);
        }
        return _favouriteStationDao;
      }
    }
  }

  @Override
  public StationViewHistoryDao stationViewHistoryDao() {
    if (_stationViewHistoryDao != null) {
      return _stationViewHistoryDao;
    } else {
      synchronized (this) {
        if (_stationViewHistoryDao == null) {
          _stationViewHistoryDao = new StationViewHistoryDao_Impl(this);
        }
        return _stationViewHistoryDao;
      }
    }
  }
}
