/*
 * Checks MonitorInfoAsyncTask against MonitorApiStub, a local HTTP server that answers departure
 * monitor requests from a timetable file. Each test writes departures relative to the current
 * minute in Vienna and points the task at the server through a system property. It then reads the
 * parsed results; afterwards the property is cleared and the server stopped.
 */
package at.h4x.amsprung.wienerlinienapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.h4x.amsprung.wienerlinienapi.MonitorInfoAsyncTask.MonitorInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.MonitorApiStub;

@RunWith(RobolectricTestRunner.class)
public class MonitorInfoAsyncTaskTest {
    private MonitorApiStub stub;

    @Before
    public void startStandIn() throws Exception {
        // Truncating to the minute makes LocalTime print as HH:MM, the form the timetable needs.
        LocalTime now = LocalTime.now(ZoneId.of("Europe/Vienna")).truncatedTo(ChronoUnit.MINUTES);
        File timetable = File.createTempFile("timetable", ".csv");
        timetable.deleteOnExit();
        // RBL 4101 lists its two U1 departures out of order, and the server sorts countdowns
        // soonest first.
        Files.writeString(timetable.toPath(), "rbl;line;towards;type;departures\n"
                + "4101;U1;Leopoldau;ptMetro;" + now.plusMinutes(10) + " " + now.plusMinutes(3) + "\n"
                + "4111;U2;Seestadt;ptMetro;" + now.plusMinutes(5) + "\n"
                + "4111;62;Lainz;ptTram;" + now.plusMinutes(8) + "\n");
        stub = MonitorApiStub.start(0, timetable.toPath());
        System.setProperty(WienerLinienApiAsyncTask.API_BASE_PROPERTY, "http://127.0.0.1:" + stub.port() + "/ogd_realtime");
    }

    @After
    public void stopStandIn() {
        stub.stop();
        // Clearing the property keeps this server's address from reaching other tests.
        System.clearProperty(WienerLinienApiAsyncTask.API_BASE_PROPERTY);
    }

    @Test
    public void givesEachRblsLinesAndCountdownsInArgumentOrder() throws Exception {
        // Results come back in argument order, so RBL 4111 comes first.
        List<MonitorInfo> infos = new MonitorInfoAsyncTask().execute(4111, 4101).get(30, TimeUnit.SECONDS);

        assertEquals(2, infos.size());
        List<MonitorInfoAsyncTask.Line> karlsplatz = infos.get(0).getData().getMonitors().get(0).getLines();
        assertEquals(Arrays.asList("U2", "62"), Arrays.asList(karlsplatz.get(0).getName(), karlsplatz.get(1).getName()));
        assertEquals("ptTram", karlsplatz.get(1).getType());

        MonitorInfoAsyncTask.Line u1 = infos.get(1).getData().getMonitors().get(0).getLines().get(0);
        assertEquals("Leopoldau", u1.getTowards());
        List<MonitorInfoAsyncTask.Departure> departures = u1.getDepartures().getDeparture();
        int soonest = departures.get(0).getDepartureTime().getCountdown();
        // The server counts whole minutes from the second of the request. For a departure 3
        // minutes after the truncated start, a request 20 s into the minute gives (180 - 20) / 60
        // = 2. The same request gives 3 at second 0, or 1 once a minute has passed.
        assertTrue("countdown " + soonest, soonest >= 1 && soonest <= 3);
        // Both countdowns use the same request time and their departures are 7 minutes apart, so
        // the later one is always exactly 7 more: (600 - 20) / 60 = 9 = 2 + 7.
        assertEquals(soonest + 7, departures.get(1).getDepartureTime().getCountdown());
    }

    @Test
    public void aFailedRequestLeavesNullInItsSlot() throws Exception {
        // With the server stopped the request fails, and the task keeps a null in that RBL's slot
        // instead of throwing.
        stub.stop();

        List<MonitorInfo> infos = new MonitorInfoAsyncTask().execute(4101).get(30, TimeUnit.SECONDS);

        assertEquals(Arrays.asList((MonitorInfo) null), infos);
    }
}
