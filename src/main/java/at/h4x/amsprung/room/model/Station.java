/*
 * Maps one row of the station table: a station's id, name, commune name and coordinates. The
 * setters fill these fields, and the id and name can be read back.
 */
package at.h4x.amsprung.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A station as the imported station data lists it. id is the DIVA number that the stops of the
 * station share.
 */
@Entity(tableName = Station.TABLE_NAME)
public class Station {
    public static final String TABLE_NAME = "station";

    /**
     * Integer rather than int, so the id column allows null; as an SQLite INTEGER PRIMARY KEY, a
     * null id gets an automatic value on insert.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    Integer id;

    @ColumnInfo(name = "name")
    String name;

    @ColumnInfo(name = "commune_name")
    String communeName;

    /**
     * The fields longitude and latitude are stored under the shorter columns lng and lat.
     */
    @ColumnInfo(name = "lng")
    Double longitude;

    @ColumnInfo(name = "lat")
    Double latitude;

    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCommuneName(final String communeName) {
        this.communeName = communeName;
    }

    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }
}
