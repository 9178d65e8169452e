/*
 * Declares the queries on the `user` table that return Station objects: listing, name search,
 * lookup by one or many ids, and plain insert, delete and update.
 */
package at.h4x.amsprung.room.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StationDao {

    @Query("select * from user")
    List<Station> getAll();

    /**
     * Wraps the name in % on both sides for a substring match, so any % or _ inside name also acts
     * as a LIKE wildcard.
     */
    @Query("select * from user where name like \"%\" || :name || \"%\"")
    List<Station> findByName(String name);

    @Query("select * from user where id = :id")
    Station byId(int id);

    /**
     * The ids array is expanded into one placeholder per element inside the IN list.
     */
    @Query("select * from user where id in (:ids)")
    List<Station> byIds(int... ids);

    @Insert
    void insert(Station... stations);

    @Delete
    void delete(Station station);

    @Update
    void update(Station... stations);
}
