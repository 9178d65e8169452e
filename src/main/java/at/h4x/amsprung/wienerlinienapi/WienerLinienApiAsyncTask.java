package at.h4x.amsprung.wienerlinienapi;

import android.os.AsyncTask;

/**
 * Base of the tasks that ask the Wiener Linien real-time API. The system property
 * wienerlinien.api.base points them at another address, for example a local stand-in.
 */
public abstract class WienerLinienApiAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final String API_BASE_PROPERTY = "wienerlinien.api.base";

    protected static String apiBase() {
        return System.getProperty(API_BASE_PROPERTY, "https://www.wienerlinien.at/ogd_realtime");
    }
}
