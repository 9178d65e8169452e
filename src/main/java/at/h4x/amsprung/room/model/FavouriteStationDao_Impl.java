/*
 * Implements FavouriteStationDao over a RoomDatabase with fixed SQL strings. The constructor
 * builds three adapters that hold the insert, delete and update statements and know how to bind a
 * FavouriteStation to them; the write methods hand entities to these adapters. The query methods
 * prepare their SQL, bind arguments, step through the rows and map the columns to objects. Every
 * method runs through DBUtil.performBlocking and blocks the calling thread: writes are flagged as
 * not read-only and run in a transaction, reads as read-only without one. Each prepared statement
 * is closed in a finally block, even when reading a row throws.
 */
package at.h4x.amsprung.room.model;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavouriteStationDao_Impl implements FavouriteStationDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<FavouriteStation> __insertAdapterOfFavouriteStation;

  private final EntityDeleteOrUpdateAdapter<FavouriteStation> __deleteAdapterOfFavouriteStation;

  private final EntityDeleteOrUpdateAdapter<FavouriteStation> __updateAdapterOfFavouriteStation;

  public FavouriteStationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFavouriteStation = new EntityInsertAdapter<FavouriteStation>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT: inserting an id already present breaks the primary key and fails with a
        // constraint error instead of replacing the row.
        return "INSERT OR ABORT INTO `fav_station` (`id`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final FavouriteStation entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__deleteAdapterOfFavouriteStation = new EntityDeleteOrUpdateAdapter<FavouriteStation>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by primary key, so only the entity's id matters.
        return "DELETE FROM `fav_station` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final FavouriteStation entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfFavouriteStation = new EntityDeleteOrUpdateAdapter<FavouriteStation>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `fav_station` SET `id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final FavouriteStation entity) {
        // The same id is bound to both placeholders, so the row is matched by its id and set to
        // that same id; with id the only column, an update leaves the stored data unchanged.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.id);
      }
    };
  }

  @Override
  public void insert(final FavouriteStation... fs) {
    // Runs in a transaction, so inserting several entities in one call is a single unit of work.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfFavouriteStation.insert(_connection, fs);
      return null;
    });
  }

  @Override
  public void delete(final FavouriteStation fs) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfFavouriteStation.handle(_connection, fs);
      return null;
    });
  }

  @Override
  public void update(final FavouriteStation... fs) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfFavouriteStation.handleMultiple(_connection, fs);
      return null;
    });
  }

  @Override
  public List<FavouriteStation> getAll() {
    final String _sql = "select * from fav_station";
    // Read-only and without a transaction, as for every query method here.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The column index is resolved by name once before stepping, and the call throws if the
        // result has no such column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<FavouriteStation> _result = new ArrayList<FavouriteStation>();
        while (_stmt.step()) {
          final FavouriteStation _item;
          _item = new FavouriteStation();
          // SQLite returns a 64-bit integer; the cast narrows it to the int field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public FavouriteStation byId(final int id) {
    final String _sql = "select * from fav_station where id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final FavouriteStation _result;
        // Only the first row is read; null is returned when no row has this id.
        if (_stmt.step()) {
          _result = new FavouriteStation();
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<FavouriteStation> byIds(final int... ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("select * from fav_station where id in (");
    // A null array gets one placeholder bound to NULL, so "id in (?)" matches no row and the list
    // is empty. For ids {3, 7} the SQL becomes "in (?,?)", with 3 bound at index 1 and 7 at index
    // 2.
    final int _inputSize = ids == null ? 1 : ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ids == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (int _item_1 : ids) {
            _stmt.bindLong(_argIndex, _item_1);
            _argIndex++;
          }
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<FavouriteStation> _result = new ArrayList<FavouriteStation>();
        while (_stmt.step()) {
          final FavouriteStation _item_2;
          _item_2 = new FavouriteStation();
          _item_2.id = (int) (_stmt.getLong(_columnIndexOfId));
          _result.add(_item_2);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Station> loadAllFavouritedStops() {
    final String _sql = "select * from station where id in (select * from fav_station)";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The Station columns are read by name, with "lng" going into longitude and "lat" into
        // latitude. Each column is checked with isNull first, so an SQL NULL becomes a Java null
        // rather than 0 or 0.0.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final List<Station> _result = new ArrayList<Station>();
        while (_stmt.step()) {
          final Station _item;
          _item = new Station();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfCommuneName)) {
            _item.communeName = null;
          } else {
            _item.communeName = _stmt.getText(_columnIndexOfCommuneName);
          }
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _stmt.getDouble(_columnIndexOfLongitude);
          }
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _stmt.getDouble(_columnIndexOfLatitude);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteById(final int id) {
    final String _sql = "delete from fav_station where id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // A single step executes the delete; the statement returns no rows to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because this DAO needs no type converters.
    return Collections.emptyList();
  }
}
