/*
 * Runs UpdateAppDatabaseService under Robolectric and checks what lands in the database: row
 * counts, a station's name and the foreground notification. It also checks that a second import
 * restores edited rows and drops a station absent from the data, and that malformed stop rows are
 * skipped. Database reads and writes go through offMain, and the shared database is closed after
 * each test.
 */
package at.h4x.amsprung;

import static at.h4x.amsprung.AppTestSupport.db;
import static at.h4x.amsprung.AppTestSupport.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;

import at.h4x.amsprung.room.model.Line;
import at.h4x.amsprung.room.model.LineRoute;
import at.h4x.amsprung.room.model.Station;
import at.h4x.amsprung.room.model.Stop;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppDatabaseServiceTest {
    /**
     * Builds the intent with the same action that HomeActivity starts, for any service subclass,
     * and waits until the posted import has run.
     */
    private static <T extends UpdateAppDatabaseService> ServiceController<T> runImport(Class<T> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service)
                .setAction("at.h4x.amsprung.action.UPDATE_DATABASE");
        return AppTestSupport.runService(service, intent);
    }

    /**
     * Counts line_route rows by summing byLineId over every stored line, so routes whose line_id
     * has no line row are not counted.
     */
    private static int countRoutes() {
        int routes = 0;
        for (Line line : db().lineDao().getAll()) {
            routes += db().lineRouteDao().byLineId(line.getId()).size();
        }
        return routes;
    }

    /**
     * Closing and clearing the shared instance makes the next test's AppDatabase.via open a new
     * database instead of reusing this one.
     */
    @After
    public void closeDatabase() throws Exception {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void importsTheBundledDataUnderAForegroundNotification() throws Exception {
        ShadowService service = shadowOf(runImport(UpdateAppDatabaseService.class).get());

        // The bundled data yields 15 stops, 11 lines and 15 line routes.
        assertEquals(15, (int) offMain(() -> db().stopDao().getAll().size()));
        assertEquals(11, (int) offMain(() -> db().lineDao().getAll().size()));
        assertEquals(15, (int) offMain(UpdateAppDatabaseServiceTest::countRoutes));
        Station karlsplatz = offMain(() -> db().stationDao().byId(60201002));
        assertEquals("Karlsplatz", karlsplatz.getName());
        // Four station rows; Karlsplatz was looked up by its DIVA number 60201002.
        assertEquals(4, (int) offMain(() -> db().stationDao().getAll().size()));

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("com.h4x.amsprung.channel.foreground_service"));
        // The service ran in the foreground with notification id 44 on the channel checked above,
        // then left the foreground and removed its notification.
        assertEquals(44, service.getLastForegroundNotificationId());
        assertTrue(service.isForegroundStopped());
        assertNull(service.getLastForegroundNotification());
    }

    @Test
    public void aSecondImportUpdatesTheStoredRowsAndDropsUnservedStations() throws Exception {
        // A station absent from the bundled data is stored first; the import must remove it.
        offMain(() -> {
            Station heiligenstadt = new Station();
            heiligenstadt.setId(60201005);
            db().stationDao().insert(heiligenstadt);
        });
        runImport(UpdateAppDatabaseService.class);
        assertNull(offMain(() -> db().stationDao().byId(60201005)));

        // Edits a station name, a line name and a route's stop count; the second import must
        // overwrite all three with the bundled values.
        offMain(() -> {
            Station stephansplatz = db().stationDao().byId(60201001);
            stephansplatz.setName("renamed");
            db().stationDao().update(stephansplatz);
            Line u1 = db().lineDao().byId(301);
            u1.setName("renamed");
            db().lineDao().update(u1);
            LineRoute route = db().lineRouteDao().byIds(301, 4101);
            route.setStopSequenceCount(9);
            db().lineRouteDao().update(route);
        });
        runImport(UpdateAppDatabaseService.class);

        assertEquals("Stephansplatz", offMain(() -> db().stationDao().byId(60201001).getName()));
        assertEquals("U1", offMain(() -> db().lineDao().byId(301).getName()));
        assertEquals(2, (int) offMain(() -> db().lineRouteDao().byIds(301, 4101).getStopSequenceCount()));
        // Counts equal to those of the first import show that the second import updated rows
        // instead of adding duplicates.
        assertEquals(15, (int) offMain(() -> db().stopDao().getAll().size()));
        assertEquals(15, (int) offMain(UpdateAppDatabaseServiceTest::countRoutes));
        assertEquals(4, (int) offMain(() -> db().stationDao().getAll().size()));
    }

    /**
     * Imports the stop rows in {@link #stops} instead of the bundled stop file.
     */
    public static class OtherStopsService extends UpdateAppDatabaseService {
        /**
         * Static, so it must be set before runImport; Robolectric creates the service instance,
         * not the test.
         */
        static String stops;

        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            // Wraps the real resources so that only the stop file id is redirected to the given
            // text; every other raw resource is read as bundled.
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public InputStream openRawResource(int id) {
                    return id == R.raw.wienerlinien_ogd_haltepunkte
                            ? new ByteArrayInputStream(stops.getBytes(StandardCharsets.UTF_8))
                            : super.openRawResource(id);
                }
            };
        }
    }

    @Test
    public void stopRowsWithABadNumberOrAnEmptyKeyAreSkipped() throws Exception {
        // Of five rows, only 4101 and 4111 survive: 4102 has a comma decimal, the third row has an
        // empty StopID and 4103 has a non-numeric DIVA. The empty municipality id and coordinates
        // of 4111 do not reject it.
        OtherStopsService.stops = "StopID;DIVA;StopText;Municipality;MunicipalityID;Longitude;Latitude\n"
                + "4101;60201001;Stephansplatz;Wien;90001;16.372;48.208\n"
                + "4102;60201001;Stephansplatz;Wien;90001;16,372;48.208\n"
                + ";60201001;Stephansplatz;Wien;90001;16.372;48.208\n"
                + "4103;x;Stephansplatz;Wien;90001;16.372;48.208\n"
                + "4111;60201002;Karlsplatz;Wien;;;\n";
        runImport(OtherStopsService.class);

        List<Stop> stops = offMain(() -> db().stopDao().getAll());
        assertEquals(2, stops.size());
        assertEquals(4101, stops.get(0).getId());
        assertEquals(4111, stops.get(1).getId());
        // The two kept stops carry two different DIVA numbers, and two station rows result.
        assertEquals(2, (int) offMain(() -> db().stationDao().getAll().size()));
    }

    @Test
    public void numbersParseOnlyWhenPlain() {
        // intOrNull and doubleOrNull map null or an empty string to null, but they do not trim
        // spaces or accept a comma decimal; such input throws NumberFormatException.
        assertNull(UpdateAppDatabaseService.intOrNull(null));
        assertNull(UpdateAppDatabaseService.intOrNull(""));
        assertEquals(Integer.valueOf(12), UpdateAppDatabaseService.intOrNull("12"));
        assertThrows(NumberFormatException.class, () -> UpdateAppDatabaseService.intOrNull(" 12"));
        assertNull(UpdateAppDatabaseService.doubleOrNull(""));
        assertEquals(48.2, UpdateAppDatabaseService.doubleOrNull("48.2"), 0);
        assertThrows(NumberFormatException.class, () -> UpdateAppDatabaseService.doubleOrNull("48,2"));
    }
}
