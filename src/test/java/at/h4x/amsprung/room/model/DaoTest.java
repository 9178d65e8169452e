/*
 * Exercises the Room DAOs against the database from AppTestSupport.db(), running every insert,
 * update, delete and query through offMain and checking the results on the calling thread. Each
 * test seeds its own rows with the small factories below, which set only the fields the assertions
 * look at, then checks counts, ids and row order. Several queries are joins: favourites and view
 * history resolve to Station rows, and the lines of a station are found only through its stops and
 * line routes.
 */
package at.h4x.amsprung.room.model;

import static at.h4x.amsprung.AppTestSupport.db;
import static at.h4x.amsprung.AppTestSupport.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;

import at.h4x.amsprung.AppTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private static Station station(int id, String name) {
        Station station = new Station();
        station.setId(id);
        station.setName(name);
        return station;
    }

    private static Stop stop(int id, int stationId, String name) {
        Stop stop = new Stop();
        stop.setId(id);
        stop.setStationId(stationId);
        stop.setName(name);
        return stop;
    }

    private static FavouriteStation favourite(int id) {
        FavouriteStation favourite = new FavouriteStation();
        favourite.setId(id);
        return favourite;
    }

    private static StationViewHistory view(int id, long lastViewed, int viewCount) {
        StationViewHistory view = new StationViewHistory();
        view.setId(id);
        view.setLastViewed(lastViewed);
        view.setViewCount(viewCount);
        return view;
    }

    /**
     * Keeps the query's row order, so comparing with List.of checks both which stations came back
     * and in what order.
     */
    private static List<Integer> stationIds(List<Station> stations) {
        List<Integer> ids = new ArrayList<>();
        for (Station station : stations) {
            ids.add(station.getId());
        }
        return ids;
    }

    @After
    public void closeDatabase() throws Exception {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void favouriteStations() throws Exception {
        FavouriteStationDao dao = db().favouriteStationDao();
        offMain(() -> {
            // The stations are stored first so that loadAllFavouritedStops, which returns Station
            // rows, has rows to join the favourites to.
            db().stationDao().insert(station(1, "Stephansplatz"), station(2, "Karlsplatz"), station(3, "Westbahnhof"));
            dao.insert(favourite(1), favourite(2), favourite(3));
            // Updating favourite 3 with an identical object changes nothing and adds no row, so
            // the count below stays at three.
            dao.update(favourite(3));
        });
        assertEquals(3, (int) offMain(() -> dao.getAll().size()));
        assertEquals(2, offMain(() -> dao.byId(2)).getId());
        // byIds returns only the rows asked for: ids 1 and 3 out of three stored give two.
        assertEquals(2, (int) offMain(() -> dao.byIds(1, 3).size()));

        offMain(() -> {
            // delete matches on the entity's id, so a fresh object with id 1 removes the stored
            // row, just as deleteById does for id 2.
            dao.delete(favourite(1));
            dao.deleteById(2);
        });
        assertEquals(3, offMain(() -> dao.getAll()).get(0).getId());
        // The one remaining favourite, id 3, resolves to the station with the same id.
        List<Station> favourites = offMain(dao::loadAllFavouritedStops);
        assertEquals(1, favourites.size());
        assertEquals("Westbahnhof", favourites.get(0).getName());
    }

    @Test
    public void stationViewHistory() throws Exception {
        StationViewHistoryDao dao = db().stationViewHistoryDao();
        offMain(() -> {
            db().stationDao().insert(station(1, "Stephansplatz"), station(2, "Karlsplatz"), station(3, "Westbahnhof"));
            // View 4 has no station row, yet its insert succeeds; getAll counts it below, but
            // loadStationsHistory leaves it out.
            dao.insert(view(1, 100, 1), view(2, 200, 1), view(4, 300, 1));
        });
        // History is ordered by lastViewed, newest first: 200 for station 2 comes before 100 for
        // station 1.
        assertEquals(List.of(2, 1), offMain(() -> stationIds(dao.loadStationsHistory())));

        offMain(() -> dao.update(view(1, 400, 2)));
        // Raising station 1's lastViewed to 400 moves it ahead of station 2.
        assertEquals(List.of(1, 2), offMain(() -> stationIds(dao.loadStationsHistory())));
        assertEquals(2, offMain(() -> dao.byId(1)).getViewCount());
        // The update replaced both columns of row 1, giving a view count of 2 and a lastViewed of
        // 400.
        assertEquals(400, offMain(() -> dao.byIds(1, 2)).get(0).getLastViewed());
        assertEquals(3, (int) offMain(() -> dao.getAll().size()));
    }

    @Test
    public void stationsAndStops() throws Exception {
        StationDao stations = db().stationDao();
        StopDao stops = db().stopDao();
        offMain(() -> {
            stations.insert(station(1, "Stephansplatz"), station(2, "Karlsplatz"), station(3, "Westbahnhof"));
            stops.insert(stop(11, 1, "Stephansplatz"), stop(21, 2, "Karlsplatz"), stop(31, 3, "Westbahnhof"));
        });

        // findByName uses its argument as a LIKE pattern, so callers add the wildcard themselves:
        // "%platz" matches the two names ending in platz, while plain "platz" matches no whole
        // name.
        assertEquals(List.of(1, 2), offMain(() -> stationIds(stations.findByName("%platz"))));
        assertTrue(offMain(() -> stations.findByName("platz")).isEmpty());
        assertEquals(List.of(1, 3), offMain(() -> stationIds(stations.byIds(1, 3))));
        assertEquals(2, (int) offMain(() -> stops.findByName("%platz").size()));
        assertEquals(31, offMain(() -> stops.byIds(31)).get(0).getId());
        assertEquals("Karlsplatz", offMain(() -> stops.byId(21)).name);

        offMain(() -> {
            stations.update(station(2, "Karlsplatz U"));
            // delete goes by primary key only, so a null name still removes station 3; stop 31 is
            // removed the same way.
            stations.delete(station(3, null));
            stops.update(stop(21, 2, "Karlsplatz U"));
            stops.delete(stop(31, 3, null));
        });
        assertEquals("Karlsplatz U", offMain(() -> stations.byId(2)).getName());
        assertEquals(List.of(1, 2), offMain(() -> stationIds(stations.getAll())));
        assertEquals("Karlsplatz U", offMain(() -> stops.byId(21)).name);
        assertEquals(2, (int) offMain(() -> stops.getAll().size()));
    }

    @Test
    public void linesOfAStationThroughItsStops() throws Exception {
        offMain(() -> {
            // No station rows are stored here. Stops 11 and 12 carry station id 1 and stop 21
            // carries 2, and this is all that the line lookup below uses.
            db().stopDao().insert(stop(11, 1, "Karlsplatz"), stop(12, 1, "Karlsplatz"), stop(21, 2, "Westbahnhof"));
            Line u1 = new Line();
            u1.setId(301);
            u1.setName("U1");
            u1.setType(LineType.METRO);
            Line tram = new Line();
            tram.setId(162);
            tram.setName("62");
            tram.setType(LineType.TRAM);
            db().lineDao().insert(u1, tram);
            LineRoute first = new LineRoute();
            first.setLineId(301);
            first.setStopId(11);
            LineRoute second = new LineRoute();
            second.setLineId(162);
            second.setStopId(12);
            LineRoute third = new LineRoute();
            third.setLineId(301);
            third.setStopId(12);
            db().lineRouteDao().insert(first, second, third);
        });

        // Station 1 has three routes, but U1 runs through both of its stops, so a size of two
        // shows that each line comes back only once.
        List<Line> lines = offMain(() -> db().lineDao().getLinesForStationId(1));
        assertEquals(2, lines.size());
        assertEquals(LineType.TRAM, offMain(() -> db().lineDao().byIds(162)).get(0).getType());
        // Line routes are keyed by the pair of line id and stop id, so byIds takes both.
        assertEquals(12, offMain(() -> db().lineRouteDao().byIds(162, 12)).getStopId());
        assertEquals(2, (int) offMain(() -> db().lineRouteDao().byLineId(301).size()));
        assertEquals(2, (int) offMain(() -> db().lineRouteDao().byStopId(12).size()));
        assertTrue(offMain(() -> db().lineRouteDao().stationHasLines(1)));
        // Station 2's only stop, 21, has no route, so the station has no lines.
        assertFalse(offMain(() -> db().lineRouteDao().stationHasLines(2)));
    }

    @Test
    public void missingIdsGiveNullAndEmptyOrNullIdArraysGiveEmptyLists() throws Exception {
        offMain(() -> {
            db().stationDao().insert(station(1, "Stephansplatz"));
            db().favouriteStationDao().insert(favourite(1));
        });
        // For every DAO, byId on an id with no row returns null rather than throwing.
        assertNull(offMain(() -> db().stationDao().byId(2)));
        assertNull(offMain(() -> db().stopDao().byId(2)));
        assertNull(offMain(() -> db().lineDao().byId(2)));
        assertNull(offMain(() -> db().lineRouteDao().byIds(2, 2)));
        assertNull(offMain(() -> db().favouriteStationDao().byId(2)));
        assertNull(offMain(() -> db().stationViewHistoryDao().byId(2)));

        // An empty or null id array gives an empty list instead of failing.
        assertTrue(offMain(() -> db().stationDao().byIds()).isEmpty());
        assertTrue(offMain(() -> db().stationDao().byIds((int[]) null)).isEmpty());
        assertTrue(offMain(() -> db().favouriteStationDao().byIds((int[]) null)).isEmpty());
        assertTrue(offMain(() -> db().stopDao().byIds((int[]) null)).isEmpty());
    }

    @Test
    public void aDuplicateInsertFailsAndLeavesTheRows() throws Exception {
        offMain(() -> db().stationDao().insert(station(1, "Stephansplatz")));

        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> offMain(() -> db().stationDao().insert(station(2, "Karlsplatz"), station(1, "Karlsplatz"))));
        assertTrue(failure.getCause() instanceof SQLiteConstraintException);
        // Only station 1 remains, under its first name. The whole batch is undone, so station 2 is
        // not kept, and the clashing row did not replace the stored one.
        assertEquals(List.of(1), offMain(() -> stationIds(db().stationDao().getAll())));
        assertEquals("Stephansplatz", offMain(() -> db().stationDao().byId(1)).getName());
    }
}
