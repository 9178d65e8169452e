package at.h4x.amsprung;

import static at.h4x.amsprung.AppTestSupport.db;
import static at.h4x.amsprung.AppTestSupport.offMain;
import static org.robolectric.Shadows.shadowOf;

import at.h4x.amsprung.room.model.Line;
import at.h4x.amsprung.room.model.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android would (README: "Start"): launches HomeActivity, runs
 * the import service that it started and prints each stored station with its lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.runService(UpdateAppDatabaseService.class, shadowOf(activity).getNextStartedService());

        offMain(() -> {
            for (Station station : db().stationDao().getAll()) {
                StringBuilder lines = new StringBuilder();
                for (Line line : db().lineDao().getLinesForStationId(station.getId())) {
                    lines.append(' ').append(line.getName());
                }
                System.out.println(station.getId() + " " + station.getName() + ":" + lines);
            }
        });
        AppTestSupport.closeDatabase();
    }
}
