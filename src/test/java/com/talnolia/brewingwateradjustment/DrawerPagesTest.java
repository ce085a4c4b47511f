/*
 * Checks the navigation drawer: each menu item opens the instructions activity with its own title
 * and address. It also checks that the bundled instructions page has a heading for each of the
 * eight steps.
 */
package com.talnolia.brewingwateradjustment;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.webkit.WebView;

import com.talnolia.brewingwateradjustment.Root.HomeActivity;
import com.talnolia.brewingwateradjustment.Root.InstructionsActivity;

import org.junit.Test;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerPagesTest extends AppTestBase {

    private InstructionsActivity tap(HomeActivity home, int item) {
        MenuItem menuItem = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item);
        // Calls the selection handler directly with the item from the drawer's menu instead of
        // tapping the drawer.
        home.onNavigationItemSelected(menuItem);
        return follow(home, InstructionsActivity.class);
    }

    private void assertPage(InstructionsActivity page, String title, String url) {
        assertEquals(title, page.getTitle().toString());
        // The shadow records the last URL loaded into the WebView, so the address is checked
        // without any network access.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void eachDrawerItemOpensItsPage() {
        HomeActivity home = startApp();
        assertPage(tap(home, R.id.nav_menu1), "Brewing Water Modifiers", "http://www.morebeer.com/category/brewing-water-modifiers.html");
        assertPage(tap(home, R.id.nav_menu2), "BrewLab\u00ae Test Kits", "http://www.morebeer.com/products/talnolia-brewlab-basic-water-test-kit-718901.html");
        assertPage(tap(home, R.id.nav_menu3), "BrewLab\u00ae Refills", "http://www.morebeer.com/category/brewing-water-modifiers.html");
        // The fourth item loads a page bundled in the app's assets rather than a web address.
        assertPage(tap(home, R.id.nav_menu4), "Instructions", "file:///android_asset/instructions.html");
    }

    @Test
    public void theInstructionsPageIsAboutTheEightSteps() throws Exception {
        String page;
        try (InputStream in = startApp().getAssets().open("instructions.html")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one string.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        for (int step = 1; step <= 8; step++) {
            assertTrue("Step " + step, page.contains("<h2>Step " + step + ": "));
        }
    }
}
