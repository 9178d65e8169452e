/*
 * Checks that launching HomeActivity starts the database import service with the update action.
 */
package at.h4x.amsprung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void launchingStartsTheImportService() {
        // setup() drives the activity through creation, so onCreate has already asked for the
        // service by the time this returns.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Robolectric records started services instead of running them; the test only inspects the
        // recorded intent.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateAppDatabaseService.class.getName(), started.getComponent().getClassName());
        assertEquals("at.h4x.amsprung.action.UPDATE_DATABASE", started.getAction());
    }
}
