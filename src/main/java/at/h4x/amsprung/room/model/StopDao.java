/*
 * Declares Room data access for the stop table: insert, delete and update of Stop rows, plus
 * lookups by id, by a list of ids and by name pattern.
 */
package at.h4x.amsprung.room.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StopDao {
    @Insert
    void insert(Stop... stops);

    @Delete
    void delete(Stop stop);

    @Update
    void update(Stop... stops);

    @Query("select * from stop")
    List<Stop> getAll();

    @Query("select * from stop where id = :_id")
    Stop byId(int _id);

    @Query("select * from stop where id in (:ids)")
    List<Stop>byIds(int... ids);

    /**
     * tag is used as a LIKE pattern, so the caller supplies any wildcards.
     */
    @Query("select * from stop where name like :tag")
    List<Stop> findByName(String tag);
}
