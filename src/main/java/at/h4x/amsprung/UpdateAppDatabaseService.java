/*
 * Runs as a started service that fills the Room database from four CSV files bundled as raw
 * resources: stops, lines, line routes, then stations. A start request with the update action
 * posts one job to a low-priority background HandlerThread. That job shows a foreground
 * notification, runs the four imports in that fixed order and then stops the service for its start
 * id. Each import reads a header row to map lower-cased column names to indexes, then upserts
 * every row by looking it up and calling update or insert. Stations come last because each is kept
 * only if the already imported line routes reference it.
 */
package at.h4x.amsprung;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import at.h4x.amsprung.room.AppDatabase;
import at.h4x.amsprung.room.model.Line;
import at.h4x.amsprung.room.model.LineDao;
import at.h4x.amsprung.room.model.LineRoute;
import at.h4x.amsprung.room.model.LineRouteDao;
import at.h4x.amsprung.room.model.LineType;
import at.h4x.amsprung.room.model.Station;
import at.h4x.amsprung.room.model.StationDao;
import at.h4x.amsprung.room.model.Stop;
import at.h4x.amsprung.room.model.StopDao;
import at.h4x.amsprung.util.MinLog;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.exceptions.CsvValidationException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateAppDatabaseService extends Service {
    /**
     * SEPARATOR and QUOTE_CHAR configure the CSV parser of every import in this class, so all four
     * files must use semicolons between cells and double quotes around quoted cells.
     */
    public static final char SEPARATOR = ';';
    public static final char QUOTE_CHAR = '"';

    private static final String ACTION_UPDATE_DATABASE = "at.h4x.amsprung.action.UPDATE_DATABASE";
    /**
     * Identifies the foreground notification passed to startForeground.
     */
    private static final int NOTIFICATION_ID = 44;
    private static final String FOREGROUND_CHANNEL_ID = "com.h4x.amsprung.channel.foreground_service";

    /**
     * Both are created in onCreate and live until onDestroy. Every import job runs on this one
     * looper thread, so jobs posted by repeated start requests run one after another, never in
     * parallel.
     */
    private HandlerThread serviceThread;
    private Handler serviceHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // startForeground needs the channel to exist; creating an existing channel again is a no-op.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                FOREGROUND_CHANNEL_ID, getString(R.string.update_database_notification), NotificationManager.IMPORTANCE_LOW));
        // MIN_PRIORITY keeps the long CSV imports from competing with the UI thread for CPU time.
        serviceThread = new HandlerThread(UpdateAppDatabaseService.class.getName(), Thread.MIN_PRIORITY);
        serviceThread.start();
        serviceHandler = new Handler(serviceThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets jobs already in the queue run before the looper ends, instead of
        // dropping them as quit would.
        serviceThread.quitSafely();
    }

    /**
     * Builds an explicit intent carrying the update action, so callers only need a Context to
     * trigger a full import.
     */
    public static void startActionUpdateDatabase(Context context) {
        Intent intent = new Intent(context, UpdateAppDatabaseService.class);
        intent.setAction(ACTION_UPDATE_DATABASE);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other action start no job and are otherwise ignored here.
        if (ACTION_UPDATE_DATABASE.equals(intent.getAction())) {
            // The start id is passed on so the job can later call stopSelf for exactly this
            // request.
            handleActionUpdateDatabase(startId);
        }

        // If the process is killed during an import, the system does not restart the service; the
        // import runs again only on a new start request.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used in started mode.
        return null;
    }

    /**
     * Posts the whole import to serviceHandler and returns at once, so onStartCommand never blocks
     * the main thread while the CSV files are read.
     */
    private void handleActionUpdateDatabase(final int startId) {
        serviceHandler.post(new Runnable() {
            @Override
            public void run() {
                // Tapping the notification opens HomeActivity; FLAG_IMMUTABLE keeps the wrapped
                // intent from being changed by whoever fires it.
                PendingIntent homeActivityIntent = PendingIntent.getActivity(
                        UpdateAppDatabaseService.this,
                        0,
                        new Intent(UpdateAppDatabaseService.this, HomeActivity.class),
                        PendingIntent.FLAG_IMMUTABLE);
                Notification notification = new NotificationCompat.Builder(
                        UpdateAppDatabaseService.this,
                        FOREGROUND_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher_foreground)
                        .setContentText(getString(R.string.update_database_notification))
                        .setContentIntent(homeActivityIntent)
                        .build();
                // Runs the service in the foreground for the duration of the import, with the
                // notification built above.
                startForeground(NOTIFICATION_ID, notification);

                AppDatabase db = AppDatabase.via(UpdateAppDatabaseService.this);
                // The order matters: importStations calls stationHasLines, which reads the line
                // routes written by importLineRoutes just before it.
                importStops(db.stopDao());
                importLines(db.lineDao());
                importLineRoutes(db.lineRouteDao());
                importStations(db.stationDao(), db.lineRouteDao());

                // true removes the notification together with the foreground state.
                stopForeground(true);
                // Stops the service unless a later start request is still queued behind this one.
                stopSelf(startId);
            }
        });
    }

    /**
     * Reads the stop CSV and upserts one Stop per row. Unlike the other imports, it catches
     * NumberFormatException and NullPointerException for each row, so a bad row is logged with its
     * cells joined and skipped while the remaining rows are still read. Empty numeric cells become
     * null through intOrNull and doubleOrNull instead of failing.
     */
    private void importStops(StopDao stopDao) {
        try (InputStream inputStream = getResources().openRawResource(R.raw.wienerlinien_ogd_haltepunkte);
             CSVReader reader = new CSVReaderBuilder(new InputStreamReader(inputStream))
                    .withCSVParser(new CSVParserBuilder()
                            .withSeparator(SEPARATOR)
                            .withQuoteChar(QUOTE_CHAR)
                            .build())
                    .build()) {

            // Keys are lower-cased with Locale.ROOT, so a header such as StopID is found as
            // "stopid" whatever the device locale. A column name that occurs twice maps to its
            // last index.
            Map<String, Integer> headers = new HashMap<>();
            String[] firstLine = reader.readNext();
            for (int headerIndex = 0; headerIndex < firstLine.length; headerIndex++) {
                headers.put(firstLine[headerIndex].toLowerCase(Locale.ROOT), headerIndex);
            }

            int updated = 0;
            int inserted = 0;
            String[] line;
            while ((line = reader.readNext()) != null) {
                try {
                    Stop stop = new Stop();
                    stop.setId(intOrNull(line[headers.get("stopid")]));
                    stop.setStationId(intOrNull(line[headers.get("diva")]));
                    stop.setName(line[headers.get("stoptext")]);
                    stop.setCommuneName(line[headers.get("municipality")]);
                    stop.setCommuneId(intOrNull(line[headers.get("municipalityid")]));
                    stop.setLat(doubleOrNull(line[headers.get("latitude")]));
                    stop.setLng(doubleOrNull(line[headers.get("longitude")]));

                    // The lookup by id chooses between insert and update, so importing the same
                    // file again updates rows instead of inserting duplicates; for example a
                    // 10-row file whose ids are all stored logs 10 updated and 0 inserted.
                    if (stopDao.byId(stop.getId()) == null) {
                        stopDao.insert(stop);
                        inserted += 1;
                    } else {
                        stopDao.update(stop);
                        updated += 1;
                    }
                } catch (NumberFormatException e) {
                    MinLog.d(e, "failed to import line \"%s\"", join(", ", line));
                } catch (NullPointerException e) {
                    MinLog.d(e, "failed to import line \"%s\"", join(", ", line));
                }
            }

            MinLog.i("done importing stops, (%d updated, %d inserted)", updated, inserted);
        } catch (FileNotFoundException e) {
            // Must stay ahead of the IOException clause, since it is a subclass of IOException and
            // a later clause would not compile.
            MinLog.d(e, "could not open stop-definitions");
        } catch (IOException | CsvValidationException e) {
            MinLog.d(e, "could not read stop-definitions");
        }
    }

    /**
     * Reads the station CSV and keeps only stations that have lines. For each row it asks
     * lineRouteDao.stationHasLines with the diva id. If that is false, it deletes any stored
     * station with that id and counts it as blocked; otherwise it fills the remaining fields and
     * upserts the station. It relies on importLineRoutes having run first. Only I/O and CSV errors
     * are caught, and only around the whole loop.
     */
    private void importStations(StationDao stationDao, LineRouteDao lineRouteDao) {
        try (InputStream stationsInputStream = getResources().openRawResource(R.raw.wienerlinien_ogd_haltestellen);
             CSVReader stationsReader = new CSVReaderBuilder(new InputStreamReader(stationsInputStream))
                    .withCSVParser(new CSVParserBuilder()
                            .withSeparator(SEPARATOR)
                            .withQuoteChar(QUOTE_CHAR)
                            .build())
                    .build()) {

            Map<String, Integer> headers = new HashMap<>();
            String[] firstLine = stationsReader.readNext();
            for (int headerIndex = 0; headerIndex < firstLine.length; headerIndex++) {
                headers.put(firstLine[headerIndex].toLowerCase(Locale.ROOT), headerIndex);
            }

            int updated = 0;
            int inserted = 0;
            int blocked = 0;
            String[] line;
            while ((line = stationsReader.readNext()) != null) {
                Station station = new Station();
                // diva is the station key and is parsed with Integer.valueOf, which throws
                // NumberFormatException for an empty or non-numeric cell.
                station.setId(Integer.valueOf(line[headers.get("diva")]));

                if (!lineRouteDao.stationHasLines(station.getId())) {
                    // aka we don't need such a station
                    blocked += 1;
                    //noinspection SuspiciousMethodCalls
                    stationDao.delete(station);
                    continue;
                }

                station.setName(line[headers.get("platformtext")]);
                station.setCommuneName(line[headers.get("municipality")]);
                station.setLatitude(doubleOrNull(line[headers.get("latitude")]));
                station.setLongitude(doubleOrNull(line[headers.get("longitude")]));

                // Same upsert by id as for stops: a station already stored is updated, a new one
                // is inserted.
                if (stationDao.byId(station.getId()) != null) {
                    stationDao.update(station);
                    updated += 1;
                } else {
                    stationDao.insert(station);
                    inserted += 1;
                }
            }

            MinLog.i("done importing lines, (%d updated, %d inserted, %d blocked)", updated, inserted, blocked);
        } catch (IOException | CsvValidationException e) {
            MinLog.d(e, "could not read line-definitions");
        }
    }

    /**
     * Reads the line CSV and upserts one Line per row by id. realtime maps to true only for the
     * exact cell "1", so "0", "" or "true" all give false. meansoftransport is turned into a
     * LineType by LineType.fromName.
     */
    private void importLines(LineDao lineDao) {
        try (InputStream inputStream = getResources().openRawResource(R.raw.wienerlinien_ogd_linien);
             CSVReader linesReader = new CSVReaderBuilder(new InputStreamReader(inputStream))
                    .withCSVParser(new CSVParserBuilder()
                            .withSeparator(SEPARATOR)
                            .withQuoteChar(QUOTE_CHAR)
                            .build())
                    .build()) {

            Map<String, Integer> headers = new HashMap<>();
            String[] firstLine = linesReader.readNext();
            for (int headerIndex = 0; headerIndex < firstLine.length; headerIndex++) {
                headers.put(firstLine[headerIndex].toLowerCase(Locale.ROOT), headerIndex);
            }

            int updated = 0;
            int inserted = 0;
            String[] line;

            while ((line = linesReader.readNext()) != null) {
                Line linesLine = new Line();
                linesLine.setId(Integer.valueOf(line[headers.get("lineid")]));
                linesLine.setName(line[headers.get("linetext")]);
                linesLine.setRealTimeData("1".equals(line[headers.get("realtime")]));
                linesLine.setType(LineType.fromName(line[headers.get("meansoftransport")]));

                if (lineDao.byId(linesLine.getId()) != null) {
                    lineDao.update(linesLine);
                    updated += 1;
                } else {
                    lineDao.insert(linesLine);
                    inserted += 1;
                }
            }

            MinLog.i("done importing lines, (%d updated, %d inserted)", updated, inserted);
        } catch (IOException | CsvValidationException e) {
            MinLog.d(e, "could not read line-definitions");
        }
    }

    /**
     * Reads the route CSV, where each row ties a lineid to a stopid with its patternid and
     * stopseqcount, and upserts one LineRoute per row. Unlike the other imports, it matches stored
     * rows by the pair of line id and stop id rather than by a single id. All four fields are
     * parsed with Integer.valueOf, so an empty cell throws.
     */
    private void importLineRoutes(LineRouteDao lineRouteDao) {
        try (final InputStream inputStream = getResources().openRawResource(R.raw.wienerlinien_ogd_fahrwegverlaeufe);
             CSVReader lineRoutesReader = new CSVReaderBuilder(new InputStreamReader(inputStream))
                    .withCSVParser(new CSVParserBuilder()
                            .withSeparator(SEPARATOR)
                            .withQuoteChar(QUOTE_CHAR)
                            .build())
                    .build()) {

            Map<String, Integer> headers = new HashMap<>();
            String[] firstLine = lineRoutesReader.readNext();
            for (int headerIndex = 0; headerIndex < firstLine.length; headerIndex++) {
                headers.put(firstLine[headerIndex].toLowerCase(Locale.ROOT), headerIndex);
            }

            int updated = 0;
            int inserted = 0;
            String[] line;

            while ((line = lineRoutesReader.readNext()) != null) {
                LineRoute lineRoute = new LineRoute();
                lineRoute.setLineId(Integer.valueOf(line[headers.get("lineid")]));
                lineRoute.setStopId(Integer.valueOf(line[headers.get("stopid")]));
                lineRoute.setPatternId(Integer.valueOf(line[headers.get("patternid")]));
                lineRoute.setStopSequenceCount(Integer.valueOf(line[headers.get("stopseqcount")]));

                // patternid and stopseqcount are not part of this lookup, so they do not
                // distinguish two rows here. An update overwrites the stored row under its own id.
                LineRoute stored = lineRouteDao.byIds(lineRoute.getLineId(), lineRoute.getStopId());
                if (stored != null) {
                    // The update needs the stored row's id because rows are matched by it; no id
                    // has been set on the parsed object.
                    lineRoute.setId(stored.getId());
                    lineRouteDao.update(lineRoute);
                    updated += 1;
                } else {
                    lineRouteDao.insert(lineRoute);
                    inserted += 1;
                }
            }

            MinLog.i("done importing lines, (%d updated, %d inserted)", updated, inserted);
        } catch (IOException | CsvValidationException e) {
            MinLog.d(e, "could not read line-definitions");
        }
    }

    /**
     * Returns null for a null or empty cell and otherwise uses Integer.valueOf: "1234" gives 1234,
     * while " 12" or "1.5" throw NumberFormatException.
     */
    @Nullable
    static Integer intOrNull(String s) {
        return s != null && !"".equals(s) ? Integer.valueOf(s) : null;
    }

    /**
     * Returns null for a null or empty cell. Double.parseDouble trims whitespace, so " 16.37 "
     * gives 16.37, while "16,37" throws NumberFormatException.
     */
    @Nullable
    static Double doubleOrNull(String s) {
        return s != null && !"".equals(s) ? Double.parseDouble(s) : null;
    }

    /**
     * Joins the cells of a row for log messages, with the delimiter only between elements: join(",
     * ", {"a", "b", "c"}) gives "a, b, c". A single element comes back unchanged, an empty array
     * gives "", and a null element is appended as "null".
     */
    static String join(final String delimiter, String[] strings) {
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        for (String string : strings) {
            if (first) {
                first = false;
            } else {
                builder.append(delimiter);
            }
            builder.append(string);
        }

        return builder.toString();
    }
}
