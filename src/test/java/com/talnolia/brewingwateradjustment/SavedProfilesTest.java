/*
 * Covers saving step 2's source water under a name, listing, loading and deleting saved records,
 * and getting the last values back after a simulated restart. Each test starts from the same two
 * entries, calcium 50 and pH 7.5, and counts records through DBHelper directly rather than from
 * the screen.
 */
package com.talnolia.brewingwateradjustment;

import android.content.DialogInterface;
import android.view.Menu;
import android.widget.EditText;

import com.talnolia.brewingwateradjustment.Root.DBHelper;
import com.talnolia.brewingwateradjustment.Root.HomeActivity;
import com.talnolia.brewingwateradjustment.Root.RecordsActivity;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Step 2's save and view menu, RecordsActivity and the RECENT water. */
public class SavedProfilesTest extends AppTestBase {

    private ActivityController<StepsListingActivity> sourceWater() {
        HomeActivity home = startApp();
        row(home, 1).performClick();
        ActivityController<StepsListingActivity> water = started(home, StepsListingActivity.class);
        enter(water.get(), 1, "50");
        enter(water.get(), 8, "7.5");
        // The controller is returned so a test can pause and resume step 2.
        return water;
    }

    private void save(StepsListingActivity water, String name) {
        shadowOf(water).clickMenuItem(R.id.saveItem);
        ((EditText) dialog().findViewById(R.id.edittext)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private int saved() {
        return DBHelper.getLocalDBHelper(RuntimeEnvironment.getApplication()).getRecords("").size();
    }

    @Test
    public void step2SavesANamedProfileAndRefusesEmptyOrUsedNames() {
        StepsListingActivity water = sourceWater().get();
        Menu menu = new RoboMenu(water);
        water.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.saveItem));
        assertNotNull(menu.findItem(R.id.viewItems));

        save(water, "Tap water");
        assertEquals(1, saved());

        // A blank name is refused with a toast.
        save(water, "  ");
        assertEquals("Please enter some valid name.", ShadowToast.getTextOfLatestToast());
        save(water, "Tap water");
        // A name already in use is refused too, so the count stays at one.
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved());
    }

    @Test
    public void savedProfilesAreListedLoadedAndDeleted() {
        ActivityController<StepsListingActivity> step2 = sourceWater();
        StepsListingActivity water = step2.get();
        save(water, "Tap water");
        // Calcium is changed to 10 after saving, so loading the record has to bring back 50.
        enter(water, 1, "10");

        shadowOf(water).clickMenuItem(R.id.viewItems);
        RecordsActivity records = follow(water, RecordsActivity.class);
        assertEquals("Tap water", title(records, 0));
        // The subtitle shows each value as name = value on its own line; alkalinity was never
        // entered, so it shows 0.
        assertTrue(subtitle(records, 0), subtitle(records, 0).contains("Calcium = 50 \n"));
        assertTrue(subtitle(records, 0), subtitle(records, 0).contains("Alkalinity as CaCO3 = 0 \n"));
        assertTrue(subtitle(records, 0), subtitle(records, 0).endsWith("pH = 7.5"));

        row(records, 0).performClick();
        // Tapping a saved record loads it and closes the list.
        assertTrue(records.isFinishing());
        // Step 2 shows the loaded values only once it resumes.
        step2.pause().resume();
        assertEquals("50.0", subtitle(water, 1));

        shadowOf(water).clickMenuItem(R.id.viewItems);
        records = follow(water, RecordsActivity.class);
        // The row's icon deletes the record, leaving none.
        row(records, 0).findViewById(R.id.iconView).performClick();
        assertEquals(0, saved());
    }

    @Test
    public void theLastSourceWaterIsBackAfterARestart() throws Exception {
        sourceWater().pause();

        // newProcess clears the statics and the helper, so 50.0 and 7.5 can only come back from
        // what the first run stored.
        newProcess();
        StepsListingActivity water = openStep(startApp(), 1);
        assertEquals("50.0", subtitle(water, 1));
        assertEquals("7.5", subtitle(water, 8));
    }
}
