/*
 * Drives the app through its own screens for the test classes: it starts activities from the
 * intents the app fires, taps list rows, and fills in or picks from dialogs. Before each test it
 * resets the shared static state to fresh objects, because Robolectric keeps a class loader's
 * statics across tests. The row helpers lay out the RecyclerView before looking up a position.
 * Every dialog helper acts on the latest dialog shown, so it must follow the tap that opens that
 * dialog.
 */
package com.talnolia.brewingwateradjustment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnolia.brewingwateradjustment.Root.BrewStyle;
import com.talnolia.brewingwateradjustment.Root.Constants;
import com.talnolia.brewingwateradjustment.Root.DBHelper;
import com.talnolia.brewingwateradjustment.Root.HomeActivity;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;
import com.talnolia.brewingwateradjustment.Step2.DeltaCNought;
import com.talnolia.brewingwateradjustment.Step2.Step2Values;
import com.talnolia.brewingwateradjustment.Step3.Step3Values;
import com.talnolia.brewingwateradjustment.Step4.Step4Values;
import com.talnolia.brewingwateradjustment.Step5.Step5Values;
import com.talnolia.brewingwateradjustment.Step6.Step6Values;
import com.talnolia.brewingwateradjustment.Step7.Step7Values;
import com.talnolia.brewingwateradjustment.Step8.DeltaCZ;
import com.talnolia.brewingwateradjustment.Step8.DeltaValues;
import com.talnolia.brewingwateradjustment.Step8.Step8Values;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a user does and drives its lists and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void newProcess() throws ReflectiveOperationException {
        // A new process: the app's statics as the class loader first makes them.
        Field helper = DBHelper.class.getDeclaredField("localDBHelper");
        // The field is private, so reflection has to open it; setting it to null makes the next
        // lookup create a new helper instead of reusing one from an earlier test.
        helper.setAccessible(true);
        helper.set(null, null);
        BrewStyle style = Constants.brewStyle;
        // Constants.brewStyle is one object that every screen shares, so its suggested values and
        // each step's values are replaced while the reference itself stays.
        style.refreshSuggestedValues(new BrewStyle());
        style.setStep2Values(new Step2Values());
        style.setStep3Values(new Step3Values());
        style.setStep4Values(new Step4Values());
        style.setStep5Values(new Step5Values());
        style.setStep6Values(new Step6Values());
        style.setStep7Values(new Step7Values());
        style.setStep8Values(new Step8Values());
        style.setDeltaCNought(new DeltaCNought());
        style.setDeltaCZ(new DeltaCZ());
        style.setDeltaValues(new DeltaValues());
    }

    static HomeActivity startApp() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // Pops the intent the shadow recorded for from; each call takes one, so two taps need two
        // calls in the same order.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns the controller rather than the activity, so callers can pause and resume it
        // later.
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Taps a home row and opens the step it starts. */
    static StepsListingActivity openStep(HomeActivity home, int row) {
        row(home, row).performClick();
        return follow(home, StepsListingActivity.class);
    }

    /** Step 1: taps "Brew Style", picks the style and presses Done. */
    static void chooseStyle(HomeActivity home, String name) {
        // Home row 0 opens step 1, and that screen's row 0 brings up the style list.
        row(openStep(home, 0), 0).performClick();
        pick(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is made 20000 pixels tall so every position gets laid out and bound;
        // findViewHolderForAdapterPosition gives null for a position with no bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        View tapped = cell.findViewById(R.id.relativeLayout);
        // The click goes to the row's relativeLayout child when it has one, otherwise to the whole
        // cell.
        return tapped != null ? tapped : cell;
    }

    static String title(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.titleView)).getText().toString();
    }

    static String subtitle(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.subtitleView)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a row, types into its input dialog and presses OK. */
    static void enter(Activity activity, int position, String text) {
        row(activity, position).performClick();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses a button of the dialog on screen. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        // Idling the main looper runs the work the click posted, before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and picks a value from its list dialog. */
    static void choose(Activity activity, int position, String value) {
        row(activity, position).performClick();
        // Unlike chooseStyle, no button is pressed after the pick.
        pick(value);
    }

    static void pick(String value) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched exactly on their toString, case included.
            if (list.getAdapter().getItem(i).toString().equals(value)) {
                // No item view is passed; the position and the id are both the index.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no choice " + value);
    }
}
