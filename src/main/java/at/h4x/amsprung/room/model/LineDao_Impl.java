/*
 * Implements LineDao by mapping Line objects to rows of the `line` table, running SQL on a
 * blocking connection from the RoomDatabase. The constructor builds three adapters, for insert,
 * delete and update, each pairing a fixed SQL string with a bind step. The write methods hand
 * their arguments to these adapters inside a write transaction. The read methods prepare a select,
 * bind arguments, look up column positions by name, then step through the rows to rebuild Line
 * objects. Along the way they convert rtdata between boolean and 0/1 and line_type through
 * LineType.Converter, and each read closes its statement in a finally block.
 */
package at.h4x.amsprung.room.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
public final class LineDao_Impl implements LineDao {
  // Every query below runs through this database, so all four read and three write methods share
  // its connections.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Line> __insertAdapterOfLine;

  private final EntityDeleteOrUpdateAdapter<Line> __deleteAdapterOfLine;

  private final EntityDeleteOrUpdateAdapter<Line> __updateAdapterOfLine;

  public LineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds the id as given, with no nullif wrapping, so the caller must set a real id; a second
    // Line with an id already stored makes INSERT OR ABORT fail with an exception.
    this.__insertAdapterOfLine = new EntityInsertAdapter<Line>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `line` (`id`,`name`,`rtdata`,`line_type`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Line entity) {
        // Parameter positions follow the column list in the SQL string, so reordering either side
        // without the other stores values in the wrong columns.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        final int _tmp = entity.realTimeData ? 1 : 0;
        statement.bindLong(3, _tmp);
        // The enum is stored as the integer LineType.Converter.toInteger returns, and the readers
        // map it back with toType.
        statement.bindLong(4, LineType.Converter.toInteger(entity.type));
      }
    };
    this.__deleteAdapterOfLine = new EntityDeleteOrUpdateAdapter<Line>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched on id alone, so the name, rtdata and type of the Line passed in do not
        // affect what is deleted.
        return "DELETE FROM `line` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Line entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfLine = new EntityDeleteOrUpdateAdapter<Line>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The id appears twice: once in SET and once as the WHERE key, so the row whose id equals
        // entity.id is rewritten; if no such row exists nothing changes.
        return "UPDATE OR ABORT `line` SET `id` = ?,`name` = ?,`rtdata` = ?,`line_type` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Line entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        final int _tmp = entity.realTimeData ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, LineType.Converter.toInteger(entity.type));
        // Sixth-from-the-SQL parameter count is five; this fills the WHERE `id` = ? slot with the
        // same id as the SET slot.
        statement.bindLong(5, entity.id);
      }
    };
  }

  @Override
  public void insert(@NonNull final Line... lines) {
    // The arguments are read-only false and in-transaction true, so all lines of one call are
    // written inside one transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfLine.insert(_connection, lines);
      return null;
    });
  }

  @Override
  public void delete(@NonNull final Line line) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deletes at most the single row keyed by line.id; the count of deleted rows is not passed
      // back.
      __deleteAdapterOfLine.handle(_connection, line);
      return null;
    });
  }

  @Override
  public void update(@NonNull final Line... lines) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each Line in the array is bound and executed in turn against the update statement inside
      // the same transaction.
      __updateAdapterOfLine.handleMultiple(_connection, lines);
      return null;
    });
  }

  @Override
  @NonNull
  public List<Line> getAll() {
    final String _sql = "select * from line";
    // Reads use a read-only connection without a transaction; the lambda's return value becomes
    // the method result.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved once by name before the loop, and an exception is thrown
        // if select * no longer yields one of these columns.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfRealTimeData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rtdata");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "line_type");
        final List<Line> _result = new ArrayList<Line>();
        // Every step() that returns true yields one Line, so an empty table gives an empty list
        // rather than null.
        while (_stmt.step()) {
          final Line _item;
          _item = new Line();
          final int _tmpId;
          // SQLite stores the id as a 64-bit integer; the cast keeps only the low 32 bits to fit
          // the int field.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.id = _tmpId;
          final String _tmpName;
          // A NULL name column stays null on the Line instead of becoming an empty string.
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.name = _tmpName;
          final boolean _tmpRealTimeData;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfRealTimeData));
          // Any nonzero value reads back as true, so a stored 2 would also give true.
          _tmpRealTimeData = _tmp != 0;
          _item.realTimeData = _tmpRealTimeData;
          final LineType _tmpType;
          _tmpType = LineType.Converter.toType((int) (_stmt.getLong(_columnIndexOfType)));
          _item.type = _tmpType;
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or conversion
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Line byId(final int id) {
    // Only the first matching row is read, since step() is called once.
    final String _sql = "select * from line where id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfRealTimeData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rtdata");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "line_type");
        final Line _result;
        if (_stmt.step()) {
          _result = new Line();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.id = _tmpId;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.name = _tmpName;
          final boolean _tmpRealTimeData;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfRealTimeData));
          _tmpRealTimeData = _tmp != 0;
          _result.realTimeData = _tmpRealTimeData;
          final LineType _tmpType;
          _tmpType = LineType.Converter.toType((int) (_stmt.getLong(_columnIndexOfType)));
          _result.type = _tmpType;
        } else {
          // No row for the id gives null, which the @Nullable return reflects.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<Line> byIds(@Nullable final int... ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("select * from line where id in (");
    // One placeholder is emitted per id; a null array still gets a single placeholder so the SQL
    // stays valid. For example, ids {3, 5} produce "in (?,?)".
    final int _inputSize = ids == null ? 1 : ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding NULL into "id in (?)" matches no row, because a comparison with NULL is never
        // true, so a null array returns an empty list.
        if (ids == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Placeholders are numbered from 1, so with {3, 5} the value 3 goes to position 1 and 5
          // to position 2.
          for (int _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
          }
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfRealTimeData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rtdata");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "line_type");
        final List<Line> _result = new ArrayList<Line>();
        while (_stmt.step()) {
          final Line _item_1;
          _item_1 = new Line();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item_1.id = _tmpId;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item_1.name = _tmpName;
          final boolean _tmpRealTimeData;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfRealTimeData));
          _tmpRealTimeData = _tmp != 0;
          _item_1.realTimeData = _tmpRealTimeData;
          final LineType _tmpType;
          _tmpType = LineType.Converter.toType((int) (_stmt.getLong(_columnIndexOfType)));
          _item_1.type = _tmpType;
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<Line> getLinesForStationId(final int stationId) {
    // Walks from a station id to the ids in `user` with that station_id, then to the line_id
    // values in line_route whose stop_id is one of them, then to those lines; IN makes each line
    // appear once even when several routes link it.
    final String _sql = "select * from line where id in (select line_id from line_route where stop_id in (select id from user where station_id = ?))";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, stationId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfRealTimeData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rtdata");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "line_type");
        final List<Line> _result = new ArrayList<Line>();
        while (_stmt.step()) {
          final Line _item;
          _item = new Line();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.id = _tmpId;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.name = _tmpName;
          final boolean _tmpRealTimeData;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfRealTimeData));
          _tmpRealTimeData = _tmp != 0;
          _item.realTimeData = _tmpRealTimeData;
          final LineType _tmpType;
          _tmpType = LineType.Converter.toType((int) (_stmt.getLong(_columnIndexOfType)));
          _item.type = _tmpType;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because LineType is converted by direct static calls to
  // LineType.Converter, so no converter class has to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
