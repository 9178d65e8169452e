/*
 * Implements LineRouteDao against the line_route table through a RoomDatabase, using three
 * statement adapters for writes and hand-written row mapping for reads. Inserts, deletes and
 * updates run in a write transaction and bind LineRoute fields through its getters. The selects
 * bind their arguments, resolve column positions by name, and rebuild LineRoute objects through
 * the setters. stationHasLines reads a single integer column and turns it into a Boolean.
 */
package at.h4x.amsprung.room.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LineRouteDao_Impl implements LineRouteDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<LineRoute> __insertAdapterOfLineRoute;

  private final EntityDeleteOrUpdateAdapter<LineRoute> __deleteAdapterOfLineRoute;

  private final EntityDeleteOrUpdateAdapter<LineRoute> __updateAdapterOfLineRoute;

  public LineRouteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLineRoute = new EntityInsertAdapter<LineRoute>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. For example,
        // id 0 becomes NULL and gets a new id, while id 7 is stored as 7, and a duplicate 7
        // aborts.
        return "INSERT OR ABORT INTO `line_route` (`id`,`line_id`,`pattern_id`,`stop_sequence_count`,`stop_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LineRoute entity) {
        // The bind positions 1 to 5 follow the column order of the INSERT string.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLineId());
        statement.bindLong(3, entity.getPatternId());
        statement.bindLong(4, entity.getStopSequenceCount());
        statement.bindLong(5, entity.getStopId());
      }
    };
    this.__deleteAdapterOfLineRoute = new EntityDeleteOrUpdateAdapter<LineRoute>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by primary key alone; the other fields of the passed object are ignored.
        return "DELETE FROM `line_route` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LineRoute entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfLineRoute = new EntityDeleteOrUpdateAdapter<LineRoute>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is bound both to SET and to the WHERE key, so the stored row with the same id
        // gets every other column overwritten.
        return "UPDATE OR ABORT `line_route` SET `id` = ?,`line_id` = ?,`pattern_id` = ?,`stop_sequence_count` = ?,`stop_id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LineRoute entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLineId());
        statement.bindLong(3, entity.getPatternId());
        statement.bindLong(4, entity.getStopSequenceCount());
        statement.bindLong(5, entity.getStopId());
        // Sixth parameter is the WHERE key, the same id as in position 1.
        statement.bindLong(6, entity.getId());
      }
    };
  }

  @Override
  public void insert(@NonNull final LineRoute... lineRoutes) {
    // Runs with read-only false and in-transaction true, so every route in the array is inserted
    // in one transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfLineRoute.insert(_connection, lineRoutes);
      return null;
    });
  }

  @Override
  public void delete(@NonNull final LineRoute lineRoute) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfLineRoute.handle(_connection, lineRoute);
      return null;
    });
  }

  @Override
  public void update(@NonNull final LineRoute... lineRoutes) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Updates each element in turn; elements whose id matches no row change nothing.
      __updateAdapterOfLineRoute.handleMultiple(_connection, lineRoutes);
      return null;
    });
  }

  @Override
  @Nullable
  public LineRoute byIds(final int lineId, final int stopId) {
    final String _sql = "select * from line_route where line_id = ? and stop_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lineId);
        // Parameters follow the order of the ? marks: line id first, stop id second.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, stopId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "line_id");
        final int _columnIndexOfPatternId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pattern_id");
        final int _columnIndexOfStopSequenceCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_sequence_count");
        final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
        final LineRoute _result;
        // Only the first row is mapped; if no row matches the pair, the result is null.
        if (_stmt.step()) {
          _result = new LineRoute();
          final int _tmpId;
          // Each int column goes through getLong and a narrowing cast, which keeps the low 32
          // bits.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final int _tmpLineId;
          _tmpLineId = (int) (_stmt.getLong(_columnIndexOfLineId));
          _result.setLineId(_tmpLineId);
          final int _tmpPatternId;
          _tmpPatternId = (int) (_stmt.getLong(_columnIndexOfPatternId));
          _result.setPatternId(_tmpPatternId);
          final int _tmpStopSequenceCount;
          _tmpStopSequenceCount = (int) (_stmt.getLong(_columnIndexOfStopSequenceCount));
          _result.setStopSequenceCount(_tmpStopSequenceCount);
          final int _tmpStopId;
          _tmpStopId = (int) (_stmt.getLong(_columnIndexOfStopId));
          _result.setStopId(_tmpStopId);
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
  @NonNull
  public List<LineRoute> byLineId(final int lineId) {
    final String _sql = "select * from line_route where line_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lineId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "line_id");
        final int _columnIndexOfPatternId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pattern_id");
        final int _columnIndexOfStopSequenceCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_sequence_count");
        final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
        final List<LineRoute> _result = new ArrayList<LineRoute>();
        // An empty result set yields an empty list, never null.
        while (_stmt.step()) {
          final LineRoute _item;
          _item = new LineRoute();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpLineId;
          _tmpLineId = (int) (_stmt.getLong(_columnIndexOfLineId));
          _item.setLineId(_tmpLineId);
          final int _tmpPatternId;
          _tmpPatternId = (int) (_stmt.getLong(_columnIndexOfPatternId));
          _item.setPatternId(_tmpPatternId);
          final int _tmpStopSequenceCount;
          _tmpStopSequenceCount = (int) (_stmt.getLong(_columnIndexOfStopSequenceCount));
          _item.setStopSequenceCount(_tmpStopSequenceCount);
          final int _tmpStopId;
          _tmpStopId = (int) (_stmt.getLong(_columnIndexOfStopId));
          _item.setStopId(_tmpStopId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<LineRoute> byStopId(final int stopId) {
    final String _sql = "select * from line_route where stop_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, stopId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLineId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "line_id");
        final int _columnIndexOfPatternId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pattern_id");
        final int _columnIndexOfStopSequenceCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_sequence_count");
        final int _columnIndexOfStopId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stop_id");
        final List<LineRoute> _result = new ArrayList<LineRoute>();
        // Same row mapping as byLineId; only the filter column differs.
        while (_stmt.step()) {
          final LineRoute _item;
          _item = new LineRoute();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpLineId;
          _tmpLineId = (int) (_stmt.getLong(_columnIndexOfLineId));
          _item.setLineId(_tmpLineId);
          final int _tmpPatternId;
          _tmpPatternId = (int) (_stmt.getLong(_columnIndexOfPatternId));
          _item.setPatternId(_tmpPatternId);
          final int _tmpStopSequenceCount;
          _tmpStopSequenceCount = (int) (_stmt.getLong(_columnIndexOfStopSequenceCount));
          _item.setStopSequenceCount(_tmpStopSequenceCount);
          final int _tmpStopId;
          _tmpStopId = (int) (_stmt.getLong(_columnIndexOfStopId));
          _item.setStopId(_tmpStopId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Boolean stationHasLines(final int stationId) {
    // EXISTS wraps the subquery, so the statement yields a single value, 1 when a match is found
    // and 0 otherwise, in column 0.
    final String _sql = "select exists (select 1 from line_route where stop_id in (select id from user where station_id = ?))";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, stationId);
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          // The value is read by position 0 because the select has no named column to look up.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          if (_tmp == null) {
            _result = null;
          } else {
            // Any nonzero integer becomes true; an SQL NULL or a missing row leaves the result
            // null.
            _result = _tmp != 0;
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

  // No type converter classes are needed, since every column here is a plain integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
