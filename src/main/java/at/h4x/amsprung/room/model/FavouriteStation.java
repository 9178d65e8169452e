/*
 * Room entity for the fav_station table; its single column, id, is also the primary key, so any id
 * can be stored at most once.
 */
package at.h4x.amsprung.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = FavouriteStation.TABLE_NAME)
public class FavouriteStation {
    public static final String TABLE_NAME = "fav_station";
    public static final String C_ID = "id";

    @PrimaryKey
    @ColumnInfo(name = C_ID)
    int id;

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }
}
