/*
 * Implements StationViewHistoryDao over a RoomDatabase in the same way as StationDao_Impl.
 * Adapters made once in the constructor carry the insert, delete and update SQL. Each query method
 * prepares, binds, maps and closes its own statement inside DBUtil.performBlocking, where writes
 * take a writable connection within a transaction and reads take a read-only one without. Because
 * StationViewHistory has only primitive fields, values are bound and read through its getters and
 * setters with no NULL checks. loadStationsHistory reads Station rows through the history table
 * and maps them as StationDao_Impl does.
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
public final class StationViewHistoryDao_Impl implements StationViewHistoryDao {
  // Database that supplies every connection used here.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<StationViewHistory> __insertAdapterOfStationViewHistory;

  private final EntityDeleteOrUpdateAdapter<StationViewHistory> __deleteAdapterOfStationViewHistory;

  private final EntityDeleteOrUpdateAdapter<StationViewHistory> __updateAdapterOfStationViewHistory;

  public StationViewHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert uses OR ABORT, so adding a second row for an id that already exists throws rather
    // than overwriting the stored values.
    this.__insertAdapterOfStationViewHistory = new EntityInsertAdapter<StationViewHistory>() {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `stop_view_hist` (`id`,`last_viewed`,`view_count`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final StationViewHistory entity) {
        // No null branch is needed, because getId, getLastViewed and getViewCount return
        // primitives and all three bind as integers.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLastViewed());
        statement.bindLong(3, entity.getViewCount());
      }
    };
    this.__deleteAdapterOfStationViewHistory = new EntityDeleteOrUpdateAdapter<StationViewHistory>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `stop_view_hist` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final StationViewHistory entity) {
        // Only the id is bound. An object left at the default id 0 deletes the row with id 0, if
        // one exists.
        statement.bindLong(1, entity.getId());
      }
    };
    // Parameter 4 repeats the id for the WHERE clause. For example, an object with id 12 rewrites
    // last_viewed and view_count of row 12 and keeps its id. When no row has that id, nothing
    // changes and no error is raised.
    this.__updateAdapterOfStationViewHistory = new EntityDeleteOrUpdateAdapter<StationViewHistory>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `stop_view_hist` SET `id` = ?,`last_viewed` = ?,`view_count` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final StationViewHistory entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLastViewed());
        statement.bindLong(3, entity.getViewCount());
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public void insert(final StationViewHistory... stationViewHistories) {
    // A writable connection inside a transaction is used, so if one entry in the array fails, the
    // entries before it in the same call are not committed either.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfStationViewHistory.insert(_connection, stationViewHistories);
      return null;
    });
  }

  @Override
  public void delete(final StationViewHistory stationViewHistory) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Matches by id only. lastViewed and viewCount of stationViewHistory are ignored.
      __deleteAdapterOfStationViewHistory.handle(_connection, stationViewHistory);
      return null;
    });
  }

  @Override
  public void update(final StationViewHistory... stationViewHistories) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handleMultiple runs the update once per entry in one transaction, and its total of changed
      // rows is dropped.
      __updateAdapterOfStationViewHistory.handleMultiple(_connection, stationViewHistories);
      return null;
    });
  }

  @Override
  public List<StationViewHistory> getAll() {
    final String _sql = "select * from stop_view_hist";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name before the first step, so a missing column throws before any
        // row is mapped.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLastViewed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_viewed");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
        final List<StationViewHistory> _result = new ArrayList<StationViewHistory>();
        while (_stmt.step()) {
          final StationViewHistory _item;
          _item = new StationViewHistory();
          final int _tmpId;
          // Each stored integer comes back as a long. It is narrowed to int for id and view_count,
          // while last_viewed keeps the full long.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final long _tmpLastViewed;
          _tmpLastViewed = _stmt.getLong(_columnIndexOfLastViewed);
          _item.setLastViewed(_tmpLastViewed);
          final int _tmpViewCount;
          _tmpViewCount = (int) (_stmt.getLong(_columnIndexOfViewCount));
          _item.setViewCount(_tmpViewCount);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public StationViewHistory byId(final int _id) {
    final String _sql = "select * from stop_view_hist where id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, _id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLastViewed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_viewed");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
        final StationViewHistory _result;
        // When no row matches, null is returned; otherwise only the first row is mapped.
        if (_stmt.step()) {
          _result = new StationViewHistory();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
          final long _tmpLastViewed;
          _tmpLastViewed = _stmt.getLong(_columnIndexOfLastViewed);
          _result.setLastViewed(_tmpLastViewed);
          final int _tmpViewCount;
          _tmpViewCount = (int) (_stmt.getLong(_columnIndexOfViewCount));
          _result.setViewCount(_tmpViewCount);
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
  public List<StationViewHistory> byIds(final int... ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("select * from stop_view_hist where id in (");
    // As in StationDao_Impl.byIds, the placeholder count follows the array length. A null array
    // becomes one NULL placeholder that matches nothing, which gives an empty list.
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
          for (int _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
          }
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLastViewed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_viewed");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
        final List<StationViewHistory> _result = new ArrayList<StationViewHistory>();
        while (_stmt.step()) {
          final StationViewHistory _item_1;
          _item_1 = new StationViewHistory();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item_1.setId(_tmpId);
          final long _tmpLastViewed;
          _tmpLastViewed = _stmt.getLong(_columnIndexOfLastViewed);
          _item_1.setLastViewed(_tmpLastViewed);
          final int _tmpViewCount;
          _tmpViewCount = (int) (_stmt.getLong(_columnIndexOfViewCount));
          _item_1.setViewCount(_tmpViewCount);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Station> loadStationsHistory() {
    // Selecting only station.* leaves a single id column in the result, so the lookup of "id"
    // below cannot pick up stop_view_hist.id. Rows without a match on the other side drop out of
    // the inner join.
    final String _sql = "select station.* from station inner join stop_view_hist on station.id = stop_view_hist.id order by stop_view_hist.last_viewed desc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCommuneName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commune_name");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final List<Station> _result = new ArrayList<Station>();
        while (_stmt.step()) {
          final Station _item;
          _item = new Station();
          // Each Station field is nullable and is checked for NULL before it is read, unlike the
          // history columns above.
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Reports that no type converter is needed, since every history column binds as an integer.
    return Collections.emptyList();
  }
}
