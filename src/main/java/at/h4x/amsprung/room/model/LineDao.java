/*
 * Room data-access interface for the line table: plain insert, delete and update, lookups by id,
 * and a query for the lines that serve a stop.
 */
package at.h4x.amsprung.room.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface LineDao {
    @Insert
    void insert(Line... lines);

    @Delete
    void delete(Line line);

    @Update
    void update(Line... lines);

    @Query("select * from " + Line.TABLE_NAME)
    List<Line> getAll();

    /**
     * The subquery collects every line id that has a line route at :stopId. The outer query
     * returns those lines, each once even if several routes match, sorted by name in ascending
     * order.
     */
    @Query(
            "select * from " + Line.TABLE_NAME +
            " where " + Line.C_ID + " in (" +
                " select " + LineRoute.C_LINE_ID +
                " from " + LineRoute.TABLE_NAME +
                " where " + LineRoute.C_STOP_ID + " = :stopId" +
            ")" +
            " order by " + Line.C_NAME + " asc"
    )
    List<Line> getLinesForStationId(int stopId);

    @Query("select * from " + Line.TABLE_NAME + " where id = :id")
    Line byId(int id);

    @Query("select * from " + Line.TABLE_NAME + " where id in (:ids)")
    List<Line> byIds(int... ids);
}
