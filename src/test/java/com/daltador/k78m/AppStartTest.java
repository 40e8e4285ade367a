/*
 * Checks app start-up under Robolectric against the local backend server. The first test launches
 * the manifest's launcher and counts the featured promotions by asking the server directly. It
 * then waits until the home pager holds that many pages and both flight buses hold operations. The
 * second test logs in through the drawer, then builds a fresh MainActivity to check that the
 * drawer header is rebuilt from the saved session. Both tests rely on Backend.await to run the
 * main looper while network replies arrive.
 */
package com.daltador.k78m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.k78m.common.activities.MainActivity;
import com.daltador.k78m.kbz.activities.LoginActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The app starts: Application, then the launcher with its home and start-up loads. */
public class AppStartTest extends AppTest {

    @Test
    public void homeShowsTheFeaturedPromotionsAndSchedulesLoadWithNoUpdateDialog() throws Exception {
        Activity main = launch().get();
        assertTrue(main instanceof MainActivity);
        // getLatestDialog gives the last dialog shown, so null here means start-up raised no
        // dialog at all.
        assertNull("the shipped cloud-config defaults ask for no update", ShadowDialog.getLatestDialog());
        // The expected count comes from the same data the app loads, not from a fixed number.
        JSONArray promotions = post("ffp-cms/api/cms/getAllPromotions", "{}").getJSONArray("promotions");
        int featured = 0;
        for (int i = 0; i < promotions.length(); i++) {
            // optBoolean yields false when the key is absent, so promotions without a "featured"
            // flag are not counted.
            if (promotions.getJSONObject(i).optBoolean("featured")) {
                featured++;
            }
        }
        // Without this, a server with no featured promotions would let the page-count wait pass
        // with an empty pager.
        assertTrue(featured > 0);
        ViewPager pager = main.findViewById(R.id.pager);
        // The lambda needs an effectively final copy, because featured is changed inside the loop.
        final int expected = featured;
        // All three parts must hold at once within 20 seconds: exactly one page per featured
        // promotion, and both buses no longer null.
        Backend.await(() -> pager.getAdapter().getCount() == expected
                && Application.kbzFlightsBus.getKbzFlightOperations() != null
                && Application.maiFlightBus.getMaiFlightOperations() != null);
        // Only the kbz list must be non-empty; the mai list is only required to exist.
        assertFalse(Application.kbzFlightsBus.getKbzFlightOperations().isEmpty());
    }

    @Test
    public void aSavedSessionShowsTheMembersNameAndPointsInTheDrawer() throws Exception {
        Activity main = launch().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.login).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.login, 0);
        // The drawer action takes effect after a delay, so the looper clock is run on 300 ms
        // before next looks for the started intent.
        pass(300);
        // next throws AssertionError if the last activity started from main was anything but
        // LoginActivity.
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText("aungmin");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        click(login, R.id.btn_login);
        // The login screen finishes only after the server's reply to the click has been handled.
        Backend.await(login::isFinishing);

        // This MainActivity is built without launch and without the first screen's state, so its
        // header can only come from the saved session.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView header = again.findViewById(R.id.navigation_view);
        TextView points = header.getHeaderView(0).findViewById(R.id.points);
        // Points are filled after a server reply, so the test waits for "<digits> Points" rather
        // than asserting at once.
        Backend.await(() -> points.getText().toString().matches("\\d+ Points"));
        TextView name = header.getHeaderView(0).findViewById(R.id.profile_name);
        assertEquals("Aung Min", name.getText().toString());
        assertFalse(header.getMenu().findItem(R.id.login).isVisible());
    }
}
