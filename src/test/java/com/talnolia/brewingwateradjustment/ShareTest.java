/*
 * Fills a few values in steps 1, 2, 3 and 5, then presses share on the home screen. It checks both
 * the intent that results and the CSV read back through that intent's content URI.
 */
package com.talnolia.brewingwateradjustment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.talnolia.brewingwateradjustment.Root.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestBase {

    @Test
    @Config(qualifiers = "de") // a decimal-comma locale: the CSV keeps its points and columns
    public void shareHandsTheCsvExportToAViewer() throws Exception {
        HomeActivity home = startApp();
        // A CSV viewer installed on the device: the host's app, not this project's.
        ComponentName viewer = new ComponentName("org.example.csvviewer", "org.example.csvviewer.ViewActivity");
        ShadowPackageManager packages = shadowOf(home.getPackageManager());
        // Registers an activity from another package that answers ACTION_VIEW for text/csv, so the
        // share intent has a handler to resolve to.
        packages.addActivityIfNotPresent(viewer);
        IntentFilter csv = new IntentFilter(Intent.ACTION_VIEW);
        csv.addCategory(Intent.CATEGORY_DEFAULT);
        csv.addDataType("text/csv");
        packages.addIntentFilterForActivity(viewer, csv);

        chooseStyle(home, "Irish Stout");
        enter(openStep(home, 1), 1, "50");
        enter(openStep(home, 2), 3, "10");
        enter(openStep(home, 4), 6, "3");
        shadowOf(home).clickMenuItem(R.id.shareItem);

        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shared.getAction());
        assertEquals("text/csv", shared.getType());
        // The read grant lets the viewer open the content URI without access to the app's files.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = shared.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.talnolia.brewingwateradjustment", uri.getAuthority());

        String csvText;
        // Reads the export back the way the viewer would, through the content resolver.
        try (InputStream in = home.getContentResolver().openInputStream(uri)) {
            csvText = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(csvText, csvText.startsWith("Style,Irish Stout\nCalcium (ppm),"));
        // The calcium of 50 from step 2 is written as 50.0, keeping its point under the "de"
        // qualifier.
        assertTrue(csvText, csvText.contains("\n50.0,0.0,0.0,0.0,0.0,0.0,0.0\n"));
        // The 3 entered at step 5's row 6 shows up in the sixth grams column.
        assertTrue(csvText, csvText.contains("\n(grams),0.0,0.0,0.0,0.0,0.0,3.0\n"));
        assertTrue(csvText, csvText.contains("\nSalt Contributions,Calcium (ppm),Magnesium (ppm),"));
        // Those 3 grams give the 48.1 and 31.2 ppm in the contributions row; the empty column
        // holds a single space.
        assertTrue(csvText, csvText.contains("\n(ppm),0.0,0.0,0.0,0.0,0.0,48.1,31.2, ,0.0,0.0\n"));
        assertTrue(csvText, csvText.contains("Sparge Water Acidification,"));
    }
}
