/*
 * Room data-access interface for fav_station: it inserts, deletes, updates and queries favourite
 * ids, and loadAllFavouritedStops maps them onto rows of the station table.
 */
package at.h4x.amsprung.room.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FavouriteStationDao {
    @Insert
    void insert(FavouriteStation... fs);

    @Delete
    void delete(FavouriteStation fs);

    @Query("delete from " + FavouriteStation.TABLE_NAME + " where id = :id")
    void deleteById(int id);

    @Update
    void update(FavouriteStation... fs);

    @Query("select * from " + FavouriteStation.TABLE_NAME)
    List<FavouriteStation> getAll();

    @Query("select * from " + FavouriteStation.TABLE_NAME + " where id = :id")
    FavouriteStation byId(int id);

    @Query("select * from " + FavouriteStation.TABLE_NAME + " where id in (:ids)")
    List<FavouriteStation> byIds(int... ids);

    /**
     * The subquery's select * yields the single id column of fav_station, so the outer query
     * returns each station whose id is stored as a favourite.
     */
    @Query("select * from station where id in (select * from " + FavouriteStation.TABLE_NAME + ")")
    List<Station> loadAllFavouritedStops();
}
