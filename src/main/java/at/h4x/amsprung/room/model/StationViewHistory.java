/*
 * Room entity for the stop_view_hist table, holding one row per viewed station; its id is also the
 * join key to station.id in loadStationsHistory.
 */
package at.h4x.amsprung.room.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = StationViewHistory.TABLE_NAME)
public class StationViewHistory {

    public static final String TABLE_NAME = "stop_view_hist";
    public static final String C_ID = "id";
    public static final String C_LAST_VIEWED = "last_viewed";
    public static final String C_VIEW_COUNT = "view_count";

    @PrimaryKey
    @ColumnInfo(name = C_ID )
    int id;

    @ColumnInfo(name = C_LAST_VIEWED)
    long lastViewed;

    @ColumnInfo(name=C_VIEW_COUNT)
    int viewCount;


    public int getId() {
        return id;
    }

    public void setId(int _id) {
        this.id = _id;
    }

    public long getLastViewed() {
        return lastViewed;
    }

    public void setLastViewed(long _lastViewed) {
        this.lastViewed = _lastViewed;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int _viewCount) {
        this.viewCount = _viewCount;
    }
}
