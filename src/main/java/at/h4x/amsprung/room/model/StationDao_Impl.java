/*
 * Implements data access for the station table on top of a RoomDatabase. Three statement adapters
 * are built once in the constructor and hold the SQL and argument binding for insert, delete and
 * update. Each query method prepares its own SQL, binds its arguments and maps the result rows to
 * Station objects. Every operation goes through DBUtil.performBlocking, so each call blocks its
 * thread until the database work is done. Writes take a writable connection inside a transaction,
 * and reads take a read-only connection without one. Every query closes its statement in a finally
 * block and checks each column for NULL, so SQL NULLs reach the nullable Station fields as null.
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

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class StationDao_Impl implements StationDao {
  // Database that supplies the connection for every method; it is held for the life of this
  // object.
  private final RoomDatabase __db;

  // Insert adapter whose five placeholders follow the column list id, name, commune_name, lng,
  // lat; bind must keep those positions.
  private final EntityInsertAdapter<Station> __insertAdapterOfStation;

  private final EntityDeleteOrUpdateAdapter<Station> __deleteAdapterOfStation;

  private final EntityDeleteOrUpdateAdapter<Station> __updateAdapterOfStation;

  public StationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStation = new EntityInsertAdapter<Station>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint clash, such as a duplicate id, throw and abort the statement
        // instead of replacing the stored row.
        return "INSERT OR ABORT INTO `station` (`id`,`name`,`commune_name`,`lng`,`lat`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Station entity) {
        // Each boxed field is bound as SQL NULL when it is null, because bindLong and bindDouble
        // take primitives and unboxing null would throw a NullPointerException.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.communeName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.communeName);
        }
        if (entity.longitude == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.longitude);
        }
        if (entity.latitude == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.latitude);
        }
      }
    };
    this.__deleteAdapterOfStation = new EntityDeleteOrUpdateAdapter<Station>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `station` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Station entity) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such a Station deletes
        // nothing.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
      }
    };
    // Update adapter in which parameters 1 to 5 set the columns and parameter 6 repeats the id for
    // the WHERE clause.
    this.__updateAdapterOfStation = new EntityDeleteOrUpdateAdapter<Station>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `station` SET `id` = ?,`name` = ?,`commune_name` = ?,`lng` = ?,`lat` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Station entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.communeName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.communeName);
        }
        if (entity.longitude == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.longitude);
        }
        if (entity.latitude == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.latitude);
        }
        // The second binding of the id fills the WHERE clause. For a Station with id 7 the
        // statement becomes SET id = 7, ... WHERE id = 7, so the row is found by its current id
        // and the id stays unchanged. A null id matches no row, so nothing is updated.
        if (entity.id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.id);
        }
      }
    };
  }

  @Override
  public void insert(final Station... stations) {
    // The flags ask for a writable connection inside one transaction. If any station in the array
    // fails, the exception leaves this method and the rows inserted before it in the same call are
    // not committed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfStation.insert(_connection, stations);
      return null;
    });
  }

  @Override
  public void delete(@NonNull final Station station) {
    // Only the id of station is used. The other fields do not have to match the stored row.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the number of rows removed, and that count is dropped here, so deleting a
      // station that is not stored passes without error.
      __deleteAdapterOfStation.handle(_connection, station);
      return null;
    });
  }

  @Override
  public void update(final Station... stations) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handleMultiple runs the update statement once per station within the same transaction. Its
      // count of changed rows is dropped, so a station with no stored row is skipped without
      // error.
      __updateAdapterOfStation.handleMultiple(_connection, stations);
      return null;
    });
  }

  @Override
  public List<Station> getAll() {
    final String _sql = "select * from station";
    // Reads pass true, false: a read-only connection and no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once before the loop, so the table's column order
        // does not matter. A missing column throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final List<Station> _result = new ArrayList<Station>();
        // step advances to the next row and returns false after the last one, so an empty table
        // gives an empty list, never null. The query has no ORDER BY, so rows come back in no set
        // order.
        while (_stmt.step()) {
          final Station _item;
          _item = new Station();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            // The id is read as a 64-bit long and narrowed to int for the Station field.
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
        // Closing in finally releases the prepared statement even when a column lookup or a
        // mapping step throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Station byId(int _id) {
    final String _sql = "select * from station where id = ?";
    // Follows the same read-only path as getAll, but with one bound parameter.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, _id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final Station _result;
        // Only the first row is mapped. When no row has that id, the method returns null instead
        // of throwing.
        if (_stmt.step()) {
          _result = new Station();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = (int) (_stmt.getLong(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfCommuneName)) {
            _result.communeName = null;
          } else {
            _result.communeName = _stmt.getText(_columnIndexOfCommuneName);
          }
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _result.longitude = null;
          } else {
            _result.longitude = _stmt.getDouble(_columnIndexOfLongitude);
          }
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _result.latitude = null;
          } else {
            _result.latitude = _stmt.getDouble(_columnIndexOfLatitude);
          }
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
  public List<Station> byIds(final int... ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("select * from station where id in (");
    // The placeholder count follows the array. For example, ids {3, 5, 9} gives "in (?,?,?)", with
    // 3, 5 and 9 bound at positions 1 to 3. A null array still gets one placeholder, which is
    // bound to NULL below; id in (NULL) matches nothing, so the result is an empty list.
    final int _inputSize = ids == null ? 1 : ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // The SQL text is built before a connection is taken, because its length depends on the number
    // of ids.
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ids == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // _argIndex starts at 1 because SQLite parameters are 1-based, and it grows once per id
          // so each value lands on its own placeholder. A repeated id still returns its row only
          // once, since IN only tests membership.
          for (int _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
          }
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final List<Station> _result = new ArrayList<Station>();
        while (_stmt.step()) {
          final Station _item_1;
          _item_1 = new Station();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = (int) (_stmt.getLong(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfCommuneName)) {
            _item_1.communeName = null;
          } else {
            _item_1.communeName = _stmt.getText(_columnIndexOfCommuneName);
          }
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _item_1.longitude = null;
          } else {
            _item_1.longitude = _stmt.getDouble(_columnIndexOfLongitude);
          }
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _item_1.latitude = null;
          } else {
            _item_1.latitude = _stmt.getDouble(_columnIndexOfLatitude);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Station> findByName(final String name) {
    // LIKE treats the argument as a pattern, so the caller supplies any % or _ wildcards. Without
    // wildcards only equal names match, and SQLite by default compares ASCII letters without
    // regard to case.
    final String _sql = "select * from station where name like ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and name like NULL is never true, so the result is an empty
        // list.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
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

  // Reports that none of Station's mapped columns needs a type converter, since every column binds
  // as long, text or double.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
