package at.h4x.amsprung;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import at.h4x.amsprung.room.AppDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared by the tests: Room refuses queries on the main thread, which is the test's thread, so
 * database calls run on a background thread; the shared database is closed after each test.
 */
public final class AppTestSupport {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static AppDatabase db() {
        return AppDatabase.via(RuntimeEnvironment.getApplication());
    }

    public static <T> T offMain(Callable<T> call) throws Exception {
        return BACKGROUND.submit(call).get(60, TimeUnit.SECONDS);
    }

    public static void offMain(Runnable run) throws Exception {
        BACKGROUND.submit(run).get(60, TimeUnit.SECONDS);
    }

    public static void closeDatabase() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase db = (AppDatabase) field.get(null);
        if (db != null) {
            db.close();
            field.set(null, null);
        }
    }

    /**
     * Starts the service with the given intent, as Android does, and waits until the import it
     * posted to its own thread has run.
     */
    public static <T extends UpdateAppDatabaseService> ServiceController<T> runService(Class<T> service, Intent intent) {
        ServiceController<T> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(UpdateAppDatabaseService.class.getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        return controller;
    }
}
