/*
 * Maps one row of the table named user to a stop: its own id, the station id it belongs to, the
 * names of the stop and its commune, the commune id and its coordinates. Only the id can be read
 * back through this class; the other fields can only be set.
 */
package at.h4x.amsprung.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stop (one platform) of a station. id is taken from the stopid field of the imported stop data,
 * stationId from its diva field.
 */
@Entity(tableName = Stop.TABLE_NAME)
public class Stop {
    /**
     * Table name as it stands; AppDatabase_Impl creates and validates the table under this name.
     */
    public static final String TABLE_NAME = "user";

    /**
     * A primitive int, so the id column is NOT NULL; an id that is never set is stored as 0.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    int id;

    @ColumnInfo(name = "station_id")
    Integer stationId;

    @ColumnInfo(name = "name")
    String name;

    @ColumnInfo(name = "commune_name")
    String communeName;

    /**
     * Boxed types, so these columns can hold null.
     */
    @ColumnInfo(name = "commune_id")
    Integer communeId;

    @ColumnInfo(name = "lng")
    Double lng;

    @ColumnInfo(name = "lat")
    Double lat;

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setStationId(final Integer stationId) {
        this.stationId = stationId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCommuneName(final String communeName) {
        this.communeName = communeName;
    }

    public void setCommuneId(final Integer communeId) {
        this.communeId = communeId;
    }

    public void setLng(final Double lng) {
        this.lng = lng;
    }

    public void setLat(final Double lat) {
        this.lat = lat;
    }
}
