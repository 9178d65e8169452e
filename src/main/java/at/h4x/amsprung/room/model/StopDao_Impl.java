/*
 * Maps Stop objects to rows of the seven-column `user` table through a RoomDatabase. The
 * constructor builds three adapters, each pairing one SQL statement with a binder that copies Stop
 * fields into its placeholders. insert, delete and update pass their arguments to those adapters
 * inside DBUtil.performBlocking with a writable transaction. The four queries instead prepare SQL
 * directly in read-only blocks, find column positions by name and rebuild Stop objects row by row,
 * turning SQL NULL into null fields; each prepared statement is closed in a finally block.
 */
package at.h4x.amsprung.room.model;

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
public final class StopDao_Impl implements StopDao {
  // Every method runs its work against this database through DBUtil.performBlocking; it is set
  // once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Its statement binds all seven columns, so an insert writes every field, including the
  // caller-chosen id.
  private final EntityInsertAdapter<Stop> __insertAdapterOfStop;

  // Binds only id, so a delete matches by key and ignores every other field of the passed Stop.
  private final EntityDeleteOrUpdateAdapter<Stop> __deleteAdapterOfStop;

  // Rewrites all seven columns of the row whose id equals the entity's id.
  private final EntityDeleteOrUpdateAdapter<Stop> __updateAdapterOfStop;

  public StopDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStop = new EntityInsertAdapter<Stop>() {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 7 must stay in the same order as the bind indexes below. OR ABORT
        // makes a conflicting row, such as one whose id already exists, fail the statement instead
        // of replacing the stored row.
        return "INSERT OR ABORT INTO `user` (`id`,`station_id`,`name`,`commune_name`,`commune_id`,`lng`,`lat`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Stop entity) {
        // id is bound with no null check, unlike the six boxed fields below, which may be null.
        statement.bindLong(1, entity.id);
        // Each nullable field becomes SQL NULL when null, because the typed bind calls need a
        // present value; a Stop with lat null stores NULL in column 7.
        if (entity.stationId == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.stationId);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.name);
        }
        if (entity.communeName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.communeName);
        }
        if (entity.communeId == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.communeId);
        }
        if (entity.lng == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.lng);
        }
        if (entity.lat == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.lat);
        }
      }
    };
    this.__deleteAdapterOfStop = new EntityDeleteOrUpdateAdapter<Stop>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Stop entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfStop = new EntityDeleteOrUpdateAdapter<Stop>() {
      @Override
      protected String createQuery() {
        // id is both set by placeholder 1 and matched by placeholder 8, both taken from entity.id,
        // so this statement never changes a row's key; a Stop whose id has no row updates nothing.
        return "UPDATE OR ABORT `user` SET `id` = ?,`station_id` = ?,`name` = ?,`commune_name` = ?,`commune_id` = ?,`lng` = ?,`lat` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Stop entity) {
        statement.bindLong(1, entity.id);
        if (entity.stationId == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.stationId);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.name);
        }
        if (entity.communeName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.communeName);
        }
        if (entity.communeId == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.communeId);
        }
        if (entity.lng == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.lng);
        }
        if (entity.lat == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.lat);
        }
        // Placeholder 8 feeds the WHERE clause; without it the statement would have no id to
        // select the row by.
        statement.bindLong(8, entity.id);
      }
    };
  }

  @Override
  public void insert(final Stop... stops) {
    // The flags ask for a writable connection inside a transaction. With several stops, either all
    // rows are written or, when one fails under OR ABORT, the thrown exception keeps the
    // transaction from committing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfStop.insert(_connection, stops);
      return null;
    });
  }

  @Override
  public void delete(final Stop stop) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle runs the DELETE once for this single stop; a stop with no matching row changes
      // nothing and does not throw.
      __deleteAdapterOfStop.handle(_connection, stop);
      return null;
    });
  }

  @Override
  public void update(final Stop... stops) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handleMultiple runs the UPDATE once per element, in array order, all inside the same
      // transaction.
      __updateAdapterOfStop.handleMultiple(_connection, stops);
      return null;
    });
  }

  @Override
  public List<Stop> getAll() {
    // There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite scans them.
    final String _sql = "select * from user";
    // Read-only flags: a reader connection and no transaction, since this method only selects.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Positions are resolved once by column name before stepping, so a missing column throws
        // here rather than partway through the rows.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "station_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfCommuneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_id");
        final int _columnIndexOfLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final List<Stop> _result = new ArrayList<Stop>();
        // step returns false after the last row, so an empty table yields an empty list, never
        // null.
        while (_stmt.step()) {
          final Stop _item;
          _item = new Stop();
          // The 64-bit column value is narrowed to int; a stored 4294967301 (2^32 + 5) would read
          // back as 5.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          // isNull is checked first because getLong returns 0 for NULL, which could not be told
          // apart from a real 0.
          if (_stmt.isNull(_columnIndexOfStationId)) {
            _item.stationId = null;
          } else {
            _item.stationId = (int) (_stmt.getLong(_columnIndexOfStationId));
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
          if (_stmt.isNull(_columnIndexOfCommuneId)) {
            _item.communeId = null;
          } else {
            _item.communeId = (int) (_stmt.getLong(_columnIndexOfCommuneId));
          }
          if (_stmt.isNull(_columnIndexOfLng)) {
            _item.lng = null;
          } else {
            _item.lng = _stmt.getDouble(_columnIndexOfLng);
          }
          if (_stmt.isNull(_columnIndexOfLat)) {
            _item.lat = null;
          } else {
            _item.lat = _stmt.getDouble(_columnIndexOfLat);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a row
        // mapping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Stop byId(final int id) {
    final String _sql = "select * from user where id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQLite numbers its parameters from 1.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "station_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfCommuneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_id");
        final int _columnIndexOfLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final Stop _result;
        // Only the first row is read and any further rows are ignored; when no row matches, the
        // method returns null rather than throwing.
        if (_stmt.step()) {
          _result = new Stop();
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfStationId)) {
            _result.stationId = null;
          } else {
            _result.stationId = (int) (_stmt.getLong(_columnIndexOfStationId));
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
          if (_stmt.isNull(_columnIndexOfCommuneId)) {
            _result.communeId = null;
          } else {
            _result.communeId = (int) (_stmt.getLong(_columnIndexOfCommuneId));
          }
          if (_stmt.isNull(_columnIndexOfLng)) {
            _result.lng = null;
          } else {
            _result.lng = _stmt.getDouble(_columnIndexOfLng);
          }
          if (_stmt.isNull(_columnIndexOfLat)) {
            _result.lat = null;
          } else {
            _result.lat = _stmt.getDouble(_columnIndexOfLat);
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
  public List<Stop> byIds(final int... ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("select * from user where id in ");
    _stringBuilder.append("(");
    // A null array still gets one placeholder, bound to NULL below. `id in (NULL)` matches no row,
    // so the result is an empty list. For example, ids {3, 7} gives `in (?,?)`, and an empty array
    // gives `in ()`, which SQLite accepts and which also matches nothing.
    final int _inputSize = ids == null ? 1 : ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text is built before the block because its placeholder count depends only on ids and
    // not on the connection.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ids == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Each id takes the next index, so for {3, 7}, 3 is bound to 1 and 7 to 2. A duplicate
          // id still returns its row once. Rows come back in scan order, not in the order of ids.
          for (int _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
          }
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "station_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfCommuneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_id");
        final int _columnIndexOfLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final List<Stop> _result = new ArrayList<Stop>();
        while (_stmt.step()) {
          final Stop _item_1;
          _item_1 = new Stop();
          _item_1.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfStationId)) {
            _item_1.stationId = null;
          } else {
            _item_1.stationId = (int) (_stmt.getLong(_columnIndexOfStationId));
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
          if (_stmt.isNull(_columnIndexOfCommuneId)) {
            _item_1.communeId = null;
          } else {
            _item_1.communeId = (int) (_stmt.getLong(_columnIndexOfCommuneId));
          }
          if (_stmt.isNull(_columnIndexOfLng)) {
            _item_1.lng = null;
          } else {
            _item_1.lng = _stmt.getDouble(_columnIndexOfLng);
          }
          if (_stmt.isNull(_columnIndexOfLat)) {
            _item_1.lat = null;
          } else {
            _item_1.lat = _stmt.getDouble(_columnIndexOfLat);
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
  public List<Stop> findByName(final String name) {
    // LIKE treats the argument as a pattern and no wildcards are added, so callers must supply %
    // or _ themselves; "Haupt%" finds names that start with Haupt. By default SQLite's LIKE
    // ignores case only for ASCII letters.
    final String _sql = "select * from user where name like ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and `name like NULL` is never true, so the list comes back
        // empty.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "station_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfCommuneId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_id");
        final int _columnIndexOfLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final List<Stop> _result = new ArrayList<Stop>();
        while (_stmt.step()) {
          final Stop _item;
          _item = new Stop();
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfStationId)) {
            _item.stationId = null;
          } else {
            _item.stationId = (int) (_stmt.getLong(_columnIndexOfStationId));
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
          if (_stmt.isNull(_columnIndexOfCommuneId)) {
            _item.communeId = null;
          } else {
            _item.communeId = (int) (_stmt.getLong(_columnIndexOfCommuneId));
          }
          if (_stmt.isNull(_columnIndexOfLng)) {
            _item.lng = null;
          } else {
            _item.lng = _stmt.getDouble(_columnIndexOfLng);
          }
          if (_stmt.isNull(_columnIndexOfLat)) {
            _item.lat = null;
          } else {
            _item.lat = _stmt.getDouble(_columnIndexOfLat);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Empty because every column maps to an int, Integer, Double or String field that Room stores
  // directly, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
