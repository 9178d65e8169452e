/*
 * Holds one row of the line_route table, pairing a line id with a stop id plus a pattern id and a
 * stop sequence count, with getters and setters that the DAO uses when reading and binding rows.
 */
package at.h4x.amsprung.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = LineRoute.TABLE_NAME)
public class LineRoute {
    public static final String TABLE_NAME = "line_route";

    public static final String C_LINE_ID = "line_id";
    public static final String C_PATTERN_ID = "pattern_id";
    public static final String C_STOP_SEQUENCE_COUNT = "stop_sequence_count";
    public static final String C_STOP_ID = "stop_id";

    /**
     * With autoGenerate, an id of 0 means not yet assigned; the insert statement turns 0 into NULL
     * so SQLite picks the id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    int id;

    @ColumnInfo(name = C_LINE_ID)
    int lineId;

    @ColumnInfo(name = C_PATTERN_ID)
    int patternId;

    @ColumnInfo(name = C_STOP_SEQUENCE_COUNT)
    int stopSequenceCount;

    @ColumnInfo(name = C_STOP_ID)
    int stopId;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getPatternId() {
        return patternId;
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public int getStopSequenceCount() {
        return stopSequenceCount;
    }

    public void setStopSequenceCount(int stopSequenceCount) {
        this.stopSequenceCount = stopSequenceCount;
    }

    public int getStopId() {
        return stopId;
    }

    public void setStopId(int stopId) {
        this.stopId = stopId;
    }
}
