/*
 * Declares data access for stop_view_hist rows, plus one query that reads stations through that
 * table; StationViewHistoryDao_Impl supplies the method bodies. The SQL is assembled from
 * StationViewHistory's name constants, so the table and column names here follow those constants.
 */
package at.h4x.amsprung.room.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StationViewHistoryDao {
    @Insert
    void insert(StationViewHistory... stationViewHistories);

    @Delete
    void delete(StationViewHistory stationViewHistory);

    @Update
    void update(StationViewHistory... stationViewHistories);

    @Query("select * from " + StationViewHistory.TABLE_NAME)
    List<StationViewHistory> getAll();


    @Query("select * from " + StationViewHistory.TABLE_NAME + " where " + StationViewHistory.C_ID + " = :_id")
    StationViewHistory byId(int _id);

    @Query("select * from " + StationViewHistory.TABLE_NAME + " where " + StationViewHistory.C_ID + " in (:ids)")
    List<StationViewHistory> byIds(int... ids);

    /**
     * The inner join returns only stations that have a history row, with the newest last_viewed
     * first.
     */
    @Query("select station.* from station " +
            "inner join " + StationViewHistory.TABLE_NAME + " on " +
            "station.id = " +
            StationViewHistory.TABLE_NAME + "." + StationViewHistory.C_ID + " " +
            "order by " + StationViewHistory.TABLE_NAME + "." + StationViewHistory.C_LAST_VIEWED + " desc")
    List<Station> loadStationsHistory();
}
