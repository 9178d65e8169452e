/*
 * Runs LineBadgeHelper against a Robolectric context and the test database. lineBadgesForStation
 * reads a station's lines in a background AsyncTask and fills rows of a LinearLayout with one
 * badge TextView per line. Each such test therefore stores routes first, starts the helper and
 * calls awaitBadges before reading the views. format colours and scales a single badge
 * synchronously, so those tests check it directly.
 */
package at.h4x.amsprung.wienerlinienapi;

import static at.h4x.amsprung.AppTestSupport.db;
import static at.h4x.amsprung.AppTestSupport.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.h4x.amsprung.AppTestSupport;
import at.h4x.amsprung.R;
import at.h4x.amsprung.room.model.Line;
import at.h4x.amsprung.room.model.LineRoute;
import at.h4x.amsprung.room.model.LineType;
import at.h4x.amsprung.room.model.Stop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineBadgeHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores a station (id 1, one stop) served by the given lines, named with their types.
     */
    private static void storeStationWithLines(Object... namesAndTypes) throws Exception {
        offMain(() -> {
            Stop stop = new Stop();
            stop.setId(11);
            stop.setStationId(1);
            db().stopDao().insert(stop);
            for (int i = 0; i < namesAndTypes.length; i += 2) {
                Line line = new Line();
                line.setId(i);
                line.setName((String) namesAndTypes[i]);
                line.setType((LineType) namesAndTypes[i + 1]);
                db().lineDao().insert(line);
                LineRoute route = new LineRoute();
                route.setLineId(i);
                route.setStopId(11);
                db().lineRouteDao().insert(route);
            }
        });
    }

    /**
     * Waits for the helper's AsyncTask: its background work, then its result on the main looper.
     */
    private static void awaitBadges() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one after another, so this countdown fires only after the
        // helper's earlier queued work is done. The latch's result is not checked, so a timeout
        // shows up as failed assertions.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        // Idling the main looper then runs the task's result step, which puts the badges into the
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every child of a row is taken to be a TextView badge; any other view type fails the cast.
     */
    private static List<String> texts(LinearLayout row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private int color(int id) {
        return context.getResources().getColor(id);
    }

    private TextView formatted(String name, LineType type) {
        TextView textView = new TextView(context);
        LineBadgeHelper.format(textView, name, type);
        return textView;
    }

    private static int background(TextView textView) {
        // format is expected to set a plain ColorDrawable background; any other drawable fails
        // this cast.
        return ((ColorDrawable) textView.getBackground()).getColor();
    }

    @After
    public void closeDatabase() throws Exception {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void fillsRowsSortedByTypeThenNameWithDotsInTheLastSlot() throws Exception {
        storeStationWithLines("4A", LineType.BUS_CITY, "U2", LineType.METRO, "62", LineType.TRAM,
                "U1", LineType.METRO, "10", LineType.TRAM);
        LinearLayout layout = new LinearLayout(context);

        // The short call gives two rows of two slots. Sorting by type (metro, then tram, then city
        // bus) and then by name yields U1, U2, 10, 62, 4A. With more lines than slots, the last
        // slot shows "..." instead of 62.
        LineBadgeHelper.lineBadgesForStation(1, layout);
        awaitBadges();

        assertEquals(2, layout.getChildCount());
        assertEquals(List.of("U1", "U2"), texts((LinearLayout) layout.getChildAt(0)));
        assertEquals(List.of("10", "..."), texts((LinearLayout) layout.getChildAt(1)));
        TextView u1 = (TextView) ((LinearLayout) layout.getChildAt(0)).getChildAt(0);
        assertEquals(color(R.color.linetype_u1), background(u1));
    }

    @Test
    public void aSecondCallReusesTheRows() throws Exception {
        storeStationWithLines("U1", LineType.METRO, "62", LineType.TRAM);
        LinearLayout layout = new LinearLayout(context);
        // Three rows of one slot for only two lines: the third row is still created but stays
        // empty.
        LineBadgeHelper.lineBadgesForStation(1, layout, 3, 1);
        awaitBadges();
        LinearLayout firstRow = (LinearLayout) layout.getChildAt(0);

        // The repeated call keeps the existing row views and replaces their badges instead of
        // appending. The first row stays the same object and still holds only U1.
        LineBadgeHelper.lineBadgesForStation(1, layout, 3, 1);
        awaitBadges();

        assertEquals(3, layout.getChildCount());
        assertSame(firstRow, layout.getChildAt(0));
        assertEquals(List.of("U1"), texts(firstRow));
        assertEquals(List.of("62"), texts((LinearLayout) layout.getChildAt(1)));
        assertEquals(0, ((LinearLayout) layout.getChildAt(2)).getChildCount());
    }

    @Test
    public void formatColoursByLineAndType() {
        int[] metroColours = {R.color.linetype_u1, R.color.linetype_u2, R.color.linetype_u3,
                R.color.linetype_u4, R.color.linetype_u5, R.color.linetype_u6};
        for (int i = 0; i < metroColours.length; i++) {
            // Metro lines U1 to U6 each have their own colour resource, with white text.
            TextView metro = formatted("U" + (i + 1), LineType.METRO);
            assertEquals(color(metroColours[i]), background(metro));
            assertEquals(color(R.color.white), metro.getCurrentTextColor());
        }

        // A metro name without its own colour, such as U7, falls back to the same light grey with
        // black text as a city bus.
        for (TextView plain : new TextView[]{formatted("U7", LineType.METRO), formatted("4A", LineType.BUS_CITY)}) {
            assertEquals(color(R.color.superlightgray), background(plain));
            assertEquals(color(R.color.black), plain.getCurrentTextColor());
        }

        // All three tram types get a black badge with white text whatever the name, here WLB.
        for (LineType type : new LineType[]{LineType.TRAM, LineType.TRAM_VRT, LineType.TRAM_WLB}) {
            TextView tram = formatted("WLB", type);
            assertEquals(color(R.color.black), background(tram));
            assertEquals(color(R.color.white), tram.getCurrentTextColor());
        }
    }

    @Test
    public void namesOfThreeOrMoreCharactersAreSqueezed() {
        TextView textView = formatted("WLB", LineType.TRAM_WLB);
        // A name of three characters is drawn at 0.85 of normal width.
        assertEquals(0.85f, textView.getTextScaleX(), 0);

        // Formatting the same view again with a two-character name resets the scale to 1, so a
        // view can be formatted more than once.
        LineBadgeHelper.format(textView, "62", LineType.TRAM);
        assertEquals(1f, textView.getTextScaleX(), 0);
    }
}
