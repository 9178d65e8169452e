/*
 * Declares the line_route queries: plain insert, delete and update, plus lookups by line id, stop
 * id or both.
 */
package at.h4x.amsprung.room.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface LineRouteDao {
    @Insert
    void insert(LineRoute... lineRoutes);

    @Delete
    void delete(LineRoute lineRoute);

    @Update
    void update(LineRoute... lineRoutes);

    /**
     * Returns a single LineRoute; if several rows match the pair, only the first is read.
     */
    @Query("select * from line_route where line_id = :lineId and stop_id = :stopId")
    LineRoute byIds(int lineId, int stopId);

    @Query("select * from line_route where line_id = :lineId")
    List<LineRoute> byLineId(int lineId);

    @Query("select * from line_route where stop_id = :stopId")
    List<LineRoute> byStopId(int stopId);

    /**
     * Maps the station to its `user` row ids and checks whether any line_route row uses one of
     * them as stop_id.
     */
    @Query("select exists (select 1 from line_route where stop_id in (select id from user where station_id = :stationId))")
    Boolean stationHasLines(int stationId);
}
