/*
 * Starts the home screen and checks its toolbar and its eight step rows. It also checks that
 * tapping a row starts the steps list with that row's position as StepIndex.
 */
package com.talnolia.brewingwateradjustment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.talnolia.brewingwateradjustment.Root.HomeActivity;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void homeShowsTheEightStepsAndOpensTheTappedOne() {
        HomeActivity home = startApp();

        // The style is reset before each test, so the toolbar shows this text until a style is
        // chosen.
        assertEquals("Brew Style", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Step 1: Select Style", title(home, 0));
        assertEquals("Step 2: Source Water Data", title(home, 1));
        assertEquals("Step 8: Sparge Water Acidification", title(home, 7));
        assertEquals("Add various salt to boost ion levels.", subtitle(home, 4));

        row(home, 2).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(StepsListingActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default would appear if the extra were missing; row 2 has to send 2.
        assertEquals(2, started.getIntExtra("StepIndex", -1));
    }
}
