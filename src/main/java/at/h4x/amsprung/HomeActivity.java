package at.h4x.amsprung;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity. Starting the app brings the bundled station data into the database.
 */
public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateAppDatabaseService.startActionUpdateDatabase(this);
    }
}
