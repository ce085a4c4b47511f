/*
 * Walks each step screen the way a user would, with the same source water and follow-on choices,
 * and checks the figures each screen then shows. The helpers build on one another: sourceWater
 * fills step 2, walkBefore adds later steps up to the one asked for, and acid and spargeAcid fill
 * steps 6 and 8. Each later screen reads what the earlier ones left in the shared style, so each
 * test calls the helpers in step order.
 */
package com.talnolia.brewingwateradjustment;

import android.support.v7.widget.Toolbar;

import com.talnolia.brewingwateradjustment.Root.HomeActivity;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Each step as a user walks it: home row, dialogs, the values BrewStyle's formulas give by hand. */
public class StepsTest extends AppTestBase {

    /**
     * Kept as a controller so a test can pause and resume the home screen.
     */
    private ActivityController<HomeActivity> app;
    private HomeActivity home;

    /**
     * Runs after AppTestBase's reset, so home starts with no style and no values.
     */
    @Before
    public void start() {
        app = Robolectric.buildActivity(HomeActivity.class).setup();
        home = app.get();
    }

    /** Ca 50, Mg 10, alkalinity 100, SO4 96, Cl 70.8, Na 23, pH 8. */
    private StepsListingActivity sourceWater(String alkalinityAs) {
        // Home row 1 is step 2; its rows 1 to 8 take the values in the order the comment above
        // lists, and row 3 chooses how row 4's 100 is read.
        StepsListingActivity water = openStep(home, 1);
        enter(water, 1, "50");
        enter(water, 2, "10");
        choose(water, 3, alkalinityAs);
        enter(water, 4, "100");
        enter(water, 5, "96");
        enter(water, 6, "70.8");
        enter(water, 7, "23");
        enter(water, 8, "8");
        return water;
    }

    /** Steps 2 to 5 as far as the given step: target RA -20 in 10 of the unit, 50% dilution, 5 g gypsum and 2 g Epsom salt. */
    private void walkBefore(int index, String unit) {
        sourceWater("Alkalinity as CaCO3");
        // Fills step 2, then each step from 3 up to index, stopping at step 5; so index 6 fills
        // the same steps as 5.
        if (index > 2) {
            StepsListingActivity target = openStep(home, 2);
            enter(target, 1, "-20");
            choose(target, 2, unit);
            enter(target, 3, "10");
        }
        if (index > 3) enter(openStep(home, 3), 1, "50");
        if (index > 4) {
            StepsListingActivity salts = openStep(home, 4);
            enter(salts, 1, "5");
            enter(salts, 3, "2");
        }
    }

    private StepsListingActivity acid(String acid) {
        StepsListingActivity step = openStep(home, 5);
        // Home row 5 is step 6; row 1 picks the acid and row 2 gets 2.
        choose(step, 1, acid);
        enter(step, 2, "2");
        return step;
    }

    private StepsListingActivity spargeAcid(String unit, String acid) {
        StepsListingActivity sparge = openStep(home, 7);
        enter(sparge, 1, "5.5");
        choose(sparge, 2, unit);
        enter(sparge, 3, "5");
        choose(sparge, 4, acid);
        enter(sparge, 5, "1");
        return sparge;
    }

    @Test
    public void step1ShowsTheChosenStylesRangesAndNamesHome() {
        chooseStyle(home, "American IPA");
        StepsListingActivity style = openStep(home, 0);

        assertEquals("American IPA", title(style, 0));
        // Row 0 names the chosen style and offers to change it; the rows below show that style's
        // ranges.
        assertEquals("Change", subtitle(style, 0));
        assertEquals("100-150", subtitle(style, 1));
        assertEquals("200-350", subtitle(style, 4));
        assertEquals("-30 to 30", subtitle(style, 7));
        assertEquals("6-14", subtitle(style, 8));
        // Pausing and resuming makes home read the chosen style into its toolbar title.
        app.pause().resume();
        assertEquals("American IPA", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void step2SourceWaterGivesSumsRaRatioAndTds() {
        StepsListingActivity water = sourceWater("Alkalinity as CaCO3");

        assertEquals("50.0", subtitle(water, 1));
        assertEquals("4.3", subtitle(water, 10));
        assertEquals("6.0", subtitle(water, 11));
        assertEquals("58", subtitle(water, 12));
        assertEquals("1.4", subtitle(water, 13));
        assertEquals("10", subtitle(water, 14));
        assertEquals("21", subtitle(water, 15));
        assertEquals("371.8", subtitle(water, 16));
    }

    @Test
    public void step3TargetGivesAlkalinityToReduceAndSrm() {
        walkBefore(3, "liters");
        StepsListingActivity target = openStep(home, 2);

        assertEquals("-20", subtitle(target, 1));
        assertEquals("liters", subtitle(target, 2));
        assertEquals("78", subtitle(target, 5));
        assertEquals("0", subtitle(target, 6));
        assertEquals("3", subtitle(target, 7));
        assertEquals("6", subtitle(target, 8));
    }

    @Test
    public void step4DilutionHalvesIonsAndVolumes() {
        walkBefore(4, "gallons");
        StepsListingActivity dilution = openStep(home, 3);

        assertEquals("25", subtitle(dilution, 3));
        assertEquals("50", subtitle(dilution, 5));
        assertEquals("48", subtitle(dilution, 6));
        // The 50% dilution halves the 10 entered as the volume in step 3, giving 5.0 in both rows.
        assertEquals("5.0", subtitle(dilution, 9));
        assertEquals("5.0", subtitle(dilution, 10));
        assertEquals("49", subtitle(dilution, 11));
        assertEquals("29", subtitle(dilution, 13));
        assertEquals("1.4", subtitle(dilution, 14));
    }

    @Test
    public void step5SaltsGiveContributionsAndAdjustedRa() {
        walkBefore(5, "gallons");
        StepsListingActivity salts = openStep(home, 4);

        assertEquals("31", subtitle(salts, 8));
        assertEquals("5", subtitle(salts, 9));
        assertEquals("94", subtitle(salts, 12));
        assertEquals("4", subtitle(salts, 15));
        assertEquals("4.0", subtitle(salts, 16));
    }

    @Test
    public void step6AcidGivesAdditionReductionAndAnions() {
        walkBefore(6, "gallons");
        StepsListingActivity acid = acid("88% Lactic");

        assertEquals("88% Lactic", subtitle(acid, 1));
        assertEquals("1.5", subtitle(acid, 4));
        assertEquals("31", subtitle(acid, 5));
        assertEquals("55.5", subtitle(acid, 6));
    }

    @Test
    public void step7ShowsFinalWaterBesideTheStylesRanges() {
        chooseStyle(home, "American IPA");
        walkBefore(6, "gallons");
        acid("88% Lactic");
        StepsListingActivity results = openStep(home, 6);

        // Each result row shows the figure, a newline, then the style's range for that row.
        assertEquals("56\n100-150", subtitle(results, 0));
        assertEquals("10\n10-20", subtitle(results, 1));
        assertEquals("19\n0-80", subtitle(results, 2));
        assertEquals("142\n200-350", subtitle(results, 3));
        assertEquals("-27\n-30 to 30", subtitle(results, 6));
        // Step 1's 6-14 range is split over two rows here, with 6 beside one figure and 14 beside
        // the other.
        assertEquals("2\n6", subtitle(results, 8));
        assertEquals("5\n14", subtitle(results, 9));
        assertEquals("278.1", subtitle(results, 10));
    }

    @Test
    public void step8SpargeAcidGivesRawPhAdditionAndRemainingAlkalinity() {
        sourceWater("Alkalinity as CaCO3");
        StepsListingActivity sparge = spargeAcid("gallons", "10% Phosphoric");

        // The raw pH is the 8 entered in step 2, shown with one decimal.
        assertEquals("8.0", subtitle(sparge, 7));
        assertEquals("31.5", subtitle(sparge, 8));
        assertEquals("97.2", subtitle(sparge, 9));
    }

    @Test
    public void bicarbonateIsConvertedAtTheWatersPh() {
        StepsListingActivity water = sourceWater("Bicarbonate");

        assertEquals("Bicarbonate", title(water, 4));
        // The same 100 read as bicarbonate rather than as CaCO3 gives lower figures than the CaCO3
        // tests: 42 against 58 here and 26.3 against 31.5 in step 8.
        assertEquals("5.6", subtitle(water, 11));
        assertEquals("42", subtitle(water, 12));
        assertEquals("349.8", subtitle(water, 16));

        StepsListingActivity sparge = spargeAcid("gallons", "10% Phosphoric");
        assertEquals("26.3", subtitle(sparge, 8));
        assertEquals("80.7", subtitle(sparge, 9));
    }

    @Test
    public void litersAreNotConvertedFromGallons() {
        walkBefore(5, "liters");
        StepsListingActivity salts = openStep(home, 4);
        // With the same entries in liters, row 8 reads 116 where the gallon walk gives 31, about
        // 3.8 times as much.
        assertEquals("116", subtitle(salts, 8));
        assertEquals("357", subtitle(salts, 12));
        assertEquals("-66", subtitle(salts, 15));

        StepsListingActivity sparge = spargeAcid("liters", "10% Phosphoric");
        assertEquals("8.3", subtitle(sparge, 8));
    }

    @Test
    public void aNonNumberIsTakenAsZero() {
        StepsListingActivity water = sourceWater("Alkalinity as CaCO3");
        enter(water, 1, "abc");

        // Text that is not a number is stored as 0 and shown as 0.0.
        assertEquals("0.0", subtitle(water, 1));
        // Row 10 falls from 4.3 to 1.8, so 2.5 of it came from the calcium of 50.
        assertEquals("1.8", subtitle(water, 10));
    }

    @Test
    public void theAcidDecidesWhichIonItsAnionsJoin() {
        walkBefore(6, "gallons");
        acid("10% Sulfuric");
        StepsListingActivity results = openStep(home, 6);
        // Sulfuric acid raises row 3 to 148, where lactic gives 142; nothing follows the newline
        // because no style was chosen in this test.
        assertEquals("148\n", subtitle(results, 3));
        assertEquals("35\n", subtitle(results, 4));

        // Choosing a second acid replaces the first before the results are read again;
        // hydrochloric leaves row 3 at 142 and raises row 4 from 35 to 58.
        acid("37% Hydrochloric");
        results = openStep(home, 6);
        assertEquals("142\n", subtitle(results, 3));
        assertEquals("58\n", subtitle(results, 4));

        assertEquals("2.9", subtitle(spargeAcid("gallons", "88% Lactic"), 8));
    }
}
