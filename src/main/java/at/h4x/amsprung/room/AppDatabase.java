/*
 * Holds the Room database of stops, stations, lines, line routes, favourite stations and station
 * view history. It hands out one process-wide instance through via, and callers reach the six DAOs
 * from that instance. The instance is created lazily and reused by every later caller.
 */
package at.h4x.amsprung.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import at.h4x.amsprung.room.model.FavouriteStation;
import at.h4x.amsprung.room.model.FavouriteStationDao;
import at.h4x.amsprung.room.model.Line;
import at.h4x.amsprung.room.model.LineDao;
import at.h4x.amsprung.room.model.LineRoute;
import at.h4x.amsprung.room.model.LineRouteDao;
import at.h4x.amsprung.room.model.LineType;
import at.h4x.amsprung.room.model.Station;
import at.h4x.amsprung.room.model.StationDao;
import at.h4x.amsprung.room.model.StationViewHistory;
import at.h4x.amsprung.room.model.StationViewHistoryDao;
import at.h4x.amsprung.room.model.Stop;
import at.h4x.amsprung.room.model.StopDao;

/**
 * The app's one database. Room loads its implementation, AppDatabase_Impl, by name.
 */
@Database(entities = {Stop.class, Station.class, Line.class, LineRoute.class, FavouriteStation.class,
        StationViewHistory.class}, version = 1, exportSchema = false)
@TypeConverters(LineType.Converter.class)
public abstract class AppDatabase extends RoomDatabase {
    // File name of the database on the device; changing it would make the app open a fresh, empty
    // database.
    private static final String DATABASE_NAME = "amsprung.db";

    // volatile, so a thread that reads a non-null value outside the lock sees a fully built
    // database.
    private static volatile AppDatabase instance;

    /**
     * The shared instance, opened on first use. Its DAO calls block, so callers stay off the main
     * thread.
     */
    public static AppDatabase via(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // Checked again under the lock: two threads that both saw null would otherwise
                // each build a database.
                if (instance == null) {
                    // The application context is stored rather than the caller's, so the static
                    // instance does not keep an activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract StopDao stopDao();

    public abstract StationDao stationDao();

    public abstract LineDao lineDao();

    public abstract LineRouteDao lineRouteDao();

    public abstract FavouriteStationDao favouriteStationDao();

    public abstract StationViewHistoryDao stationViewHistoryDao();
}
