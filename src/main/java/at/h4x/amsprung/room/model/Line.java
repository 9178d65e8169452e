/*
 * Room entity for the line table: one row per transit line, keyed by id, with name, real-time-data
 * flag and LineType. The C_ constants give the column names so that queries such as those in
 * LineDao can refer to them. importLines fills these objects from CSV and upserts them by id.
 */
package at.h4x.amsprung.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = Line.TABLE_NAME)
public class Line {
    public static final String TABLE_NAME = "line";
    public static final String C_ID = "id";
    public static final String C_REAL_TIME_DATA = "rtdata";
    public static final String C_NAME = "name";
    public static final String C_LINE_TYPE = "line_type";

    @PrimaryKey
    @ColumnInfo(name = C_ID)
    int id;

    @ColumnInfo(name = C_NAME)
    String name;

    @ColumnInfo(name = C_REAL_TIME_DATA)
    boolean realTimeData;

    @ColumnInfo(name = C_LINE_TYPE)
    LineType type;

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isRealTimeData() {
        return realTimeData;
    }

    public void setRealTimeData(final boolean realTimeData) {
        this.realTimeData = realTimeData;
    }

    public LineType getType() {
        return type;
    }

    public void setType(final LineType type) {
        this.type = type;
    }
}
