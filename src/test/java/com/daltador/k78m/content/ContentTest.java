/*
 * Robolectric tests drive the app's content screens: the news list and story, the promotions list
 * and detail with their hand-off to each airline's flight search, the duty-free popup and shop,
 * and the terms pages reached from registration, booking and seat-map screens. A test starts from
 * home() or from a screen built directly, and follows each started intent with open(). open()
 * checks the intent's target class, builds the screen and records it so restore() closes it
 * afterwards. Expected values come from the CMS through post() and are compared with the views.
 * Connectivity is switched through the shadow ConnectivityManager, and the CMS server is swapped
 * through the FFP property plus a reset of RestClient's cached instance; restore() undoes both.
 */
package com.daltador.k78m.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.RestClient;
import com.daltador.k78m.common.activities.DutyFreeActivity;
import com.daltador.k78m.common.activities.NewsDetailsActivity;
import com.daltador.k78m.common.activities.PromotionActivity;
import com.daltador.k78m.common.activities.PromotionDetailActivity;
import com.daltador.k78m.common.activities.TermAndConditionActivity;
import com.daltador.k78m.kbz.activities.NewsActivity;
import com.daltador.k78m.kbz.activities.RegistrationActivity;
import com.daltador.k78m.kbz.models_ffp.PromosNews;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 26-29: news, promotions, duty free and the terms pages. */
public class ContentTest extends AppTest {

    /**
     * Name of the system property holding the CMS base URL; useFfp keeps its earlier value under
     * k78m.ffp.saved so that restore() and the retry test can put it back.
     */
    private static final String FFP = "k78m.ffp.url";

    /**
     * NetworkInfo that was active when offline() ran, kept so online() can put it back; null means
     * there is nothing to restore, so online() then does nothing.
     */
    private static NetworkInfo network;
    /**
     * Server process started by emptyBackend(); it stays null in tests that never start one, and
     * restore() ends it.
     */
    private Process emptyBackend;

    @After
    public void restore() throws Exception {
        // Screens left started would still answer the events of the next test.
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            // Walks the recorded screens from the newest back to the oldest.
            close(SHOWN.get(i));
        }
        // Needed when a test ends disconnected; withoutAConnectionTheListsSayItAndTapsOpenNothing
        // goes offline a second time and never reconnects.
        online();
        // clearProperty returns the old value, so one call both removes the saved key and yields
        // the URL to restore. In emptyListsAndFailedCallsShowTheirMessageAndRetryReloads the key
        // is already cleared by the test itself, so this branch is skipped.
        if (System.getProperty("k78m.ffp.saved") != null) {
            System.setProperty(FFP, System.clearProperty("k78m.ffp.saved"));
            // Clears the cached ffpInstance, which may have been built while the property held a
            // test URL.
            resetFfpClient();
        }
        if (emptyBackend != null) {
            // Ends the empty-seed server so its process does not outlive the test.
            emptyBackend.destroy();
        }
    }

    @Test
    public void homeNewsListAndStory() throws Exception {
        // Reads the expected news straight from the CMS before any screen opens; its length and
        // first item are what the list must show.
        JSONArray news = post("ffp-cms/api/cms/getAllNews", "{}").getJSONArray("news");
        Activity main = home();
        main.findViewById(R.id.navigation_news).performClick();
        NewsActivity list = open(main, NewsActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_news);
        pass(1000);
        // Waits until the adapter holds every CMS item and at least one row is laid out, because
        // row 0 is read next.
        Backend.await(() -> rows.getAdapter().getItemCount() == news.length() && rows.getChildCount() > 0);
        JSONObject first = news.getJSONObject(0);
        View row = rows.getChildAt(0);
        assertEquals(first.getString("title"), text(row, R.id.title));

        // The tap goes to the row's image view, which is what starts the story screen.
        row.findViewById(R.id.image).performClick();
        NewsDetailsActivity story = open(list, NewsDetailsActivity.class);
        // The story fills in after it opens, so the test waits for a non-empty title before
        // comparing.
        Backend.await(() -> text(story, R.id.tv_new_title).length() > 0);
        assertEquals(first.getString("title"), text(story, R.id.tv_new_title));
        // The description is compared after trimming surrounding whitespace from the view's text.
        assertEquals(first.getString("engPlainText"), text(story, R.id.tv_new_description).trim());
        assertEquals(View.GONE, story.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(((ImageView) story.findViewById(R.id.img_New)).getDrawable());
    }

    @Test
    public void promotionsOpenTheAirlinesSearchFilledWithTheirRouteAndDates() throws Exception {
        JSONArray all = post("ffp-cms/api/cms/getAllPromotions", "{}").getJSONArray("promotions");
        Activity main = home();
        // The home slider's promotions arrive first, or the list screen would hear them too.
        Backend.await(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount() > 1);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Fires the drawer's promotions item as if it were tapped.
        drawer.getMenu().performIdentifierAction(R.id.promotions, 0);
        pass(300);
        // getNextStartedActivity removes the intent from the queue, so the open() below reads the
        // intent started by the title tap rather than this one.
        assertEquals(PromotionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.promotion_title).performClick();
        PromotionActivity list = open(main, PromotionActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_promotions);
        pass(1000);
        Backend.await(() -> rows.getAdapter().getItemCount() == all.length() && rows.getChildCount() > 0);
        // Takes the first featured promotion of that airline, in CMS order.
        JSONObject kbz = promotion(all, "KBZ", true);
        // The row is found by its title rather than by position, and only among rows already laid
        // out.
        View row = rowTitled(rows, kbz.getString("title"));
        row.performClick();
        PromotionDetailActivity detail = open(list, PromotionDetailActivity.class);
        Backend.await(() -> text(detail, R.id.tv_promotion_title).length() > 0);
        assertEquals(kbz.getString("price"), text(detail, R.id.tvPromotion));
        // The range is expected as "dd MMM yyyy - dd MMM yyyy", built from the epoch-millisecond
        // fields with the default locale and time zone.
        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy");
        assertEquals(day.format(new Date(kbz.getLong("fromDate"))) + " - " + day.format(new Date(kbz.getLong("toDate"))),
                text(detail, R.id.tvDate));
        assertEquals(kbz.getString("engPlainText"), text(detail, R.id.tvEngContents).trim());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_book_now).getVisibility());
        detail.findViewById(R.id.btn_book_now).performClick();
        com.daltador.k78m.kbz.activities.FlightSearchActivity kbzSearch =
                open(detail, com.daltador.k78m.kbz.activities.FlightSearchActivity.class);
        assertFilled(kbzSearch, kbz);
        // After the search tap, the airline's bus holds the request with both dates written as
        // yyyy/MM/dd.
        kbzSearch.findViewById(R.id.search).performClick();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy/MM/dd");
        assertEquals(ymd.format(new Date(kbz.getLong("fromDate"))), Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate());
        assertEquals(ymd.format(new Date(kbz.getLong("toDate"))), Application.kbzFlightsBus.getSearchFlightReq().getReturnDate());

        // The MAI promotion from the home slider.
        JSONObject mai = promotion(all, "MAI", true);
        // The second promotion is opened from the home slider's intent instead of the list, so
        // open() starts from the home screen.
        PromotionDetailActivity maiDetail = open(main, PromotionDetailActivity.class, slide(main, "MAI"));
        // The book button appears only once the detail has loaded, so the test waits for it before
        // tapping.
        Backend.await(() -> maiDetail.findViewById(R.id.btn_book_now).getVisibility() == View.VISIBLE);
        assertEquals(mai.getString("title"), text(maiDetail, R.id.tv_promotion_title));
        maiDetail.findViewById(R.id.btn_book_now).performClick();
        com.daltador.k78m.mai.activities.FlightSearchActivity maiSearch =
                open(maiDetail, com.daltador.k78m.mai.activities.FlightSearchActivity.class);
        assertFilled(maiSearch, mai);
        maiSearch.findViewById(R.id.search).performClick();
        // This airline's request keeps its dates as dd/MM/yyyy, in the onward and return fields.
        SimpleDateFormat dmy = new SimpleDateFormat("dd/MM/yyyy");
        assertEquals(dmy.format(new Date(mai.getLong("fromDate"))), Application.maiFlightBus.getAvailableFlightReq().getOnwardDate());
        assertEquals(dmy.format(new Date(mai.getLong("toDate"))), Application.maiFlightBus.getAvailableFlightReq().getReturnDate());
    }

    @Test
    public void dutyFreeOpensTheChosenAirlinesShop() throws Exception {
        // Expected shop URL for each position in the popup list; index 0 is the first choice.
        String[] shops = {"https://shop.carrier-one.example/", "https://shop.carrier-two.example/"};
        for (int airline = 0; airline < 2; airline++) {
            // Home is launched again for each choice, because picking an airline closes the popup.
            Activity main = home();
            main.findViewById(R.id.navigation_dutyfree).performClick();
            Backend.await(() -> true);
            // The popup is looked up as the application's most recent popup window.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView choices = (ListView) popup.getContentView();
            assertEquals(2, choices.getAdapter().getCount());
            // The loop index is passed as both the position and the id of the tapped item.
            choices.performItemClick(choices.getChildAt(airline), airline, airline);
            DutyFreeActivity shop = open(main, DutyFreeActivity.class);
            assertEquals(shops[airline], shadowOf((WebView) shop.findViewById(R.id.wv_duty_free)).getLastLoadedUrl());
            assertTrue(!popup.isShowing());
        }
    }

    @Test
    public void termsLinksOpenTheirPageWithTheirTitle() throws Exception {
        Activity main = home();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.register, 0);
        pass(300);
        RegistrationActivity registration = open(main, RegistrationActivity.class);
        TextView terms = registration.findViewById(R.id.tv_tac);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertTermsPage(registration, "https://www.airline.example/mobile-static/registration-terms-and-conditions",
                registration.getString(R.string.action_terms_and_conditions));

        // The booking screens need a whole booking on the buses to open; their links only read
        // constants, so they are tapped on the screen before it is created.
        com.daltador.k78m.kbz.activities.BookingConfirmActivity kbzConfirm =
                Robolectric.buildActivity(com.daltador.k78m.kbz.activities.BookingConfirmActivity.class).get();
        kbzConfirm.travelPolicyClick();
        assertTermsPage(kbzConfirm, "https://www.airline.example/mobile-static/travel-policy",
                kbzConfirm.getString(R.string.action_travel_policy));

        com.daltador.k78m.mai.activities.BookingConfirmActivity maiConfirm =
                Robolectric.buildActivity(com.daltador.k78m.mai.activities.BookingConfirmActivity.class).get();
        maiConfirm.generalConditionClick();
        assertTermsPage(maiConfirm, "https://airline.example/mobile-static/terms-conditions", "General Conditions");
        maiConfirm.restrictedConditionClick();
        assertTermsPage(maiConfirm, "https://airline.example/mobile-static/restricted-items", "Restricted Items");
        maiConfirm.dangerousCondition();
        assertTermsPage(maiConfirm, "https://airline.example/mobile-static/a-guide-to-dangerous-goods", "Dangerous Goods Items");

        com.daltador.k78m.mai.activities.SeatMapActivity seatMap =
                Robolectric.buildActivity(com.daltador.k78m.mai.activities.SeatMapActivity.class).get();
        // showSeatSelectConfirmation is private, so it is reached through reflection; it shows the
        // dialog whose general-condition link is tapped next.
        Method confirm = seatMap.getClass().getDeclaredMethod("showSeatSelectConfirmation");
        confirm.setAccessible(true);
        confirm.invoke(seatMap);
        // Reads the dialog most recently shown, which is the confirmation that was just opened.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_general_condition).performClick();
        assertTermsPage(seatMap, "https://airline.example/mobile-static/seat-selection-terms-and-conditions",
                "General Terms and Conditions");
    }

    @Test
    public void withoutAConnectionTheListsSayItAndTapsOpenNothing() throws Exception {
        Activity main = home();
        main.findViewById(R.id.navigation_news).performClick();
        NewsActivity list = open(main, NewsActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_news);
        pass(1000);
        Backend.await(() -> rows.getChildCount() > 0);

        // Goes offline only after the list has loaded, so the row tap meets a loaded list with no
        // connection.
        offline();
        rows.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(list.getString(R.string.message_no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // A new list started while offline shows the no-connection error with a Retry button.
        NewsActivity offlineList = start(NewsActivity.class);
        assertErrorView(offlineList, R.id.rv_news, R.string.no_internet_connection, "Retry");

        // Reconnects so the promotions list and detail can load before the next offline check.
        online();
        main.findViewById(R.id.promotion_title).performClick();
        PromotionActivity promotions = open(main, PromotionActivity.class);
        RecyclerView promotionRows = promotions.findViewById(R.id.rv_promotions);
        pass(1000);
        Backend.await(() -> promotionRows.getChildCount() > 0);
        promotionRows.getChildAt(0).performClick();
        PromotionDetailActivity detail = open(promotions, PromotionDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.btn_book_now).getVisibility() == View.VISIBLE);
        // From here on, both the list row and the book button must open nothing, and the button
        // shows the no-connection toast.
        offline();
        promotionRows.getChildAt(0).performClick();
        assertNull(shadowOf(promotions).getNextStartedActivity());
        detail.findViewById(R.id.btn_book_now).performClick();
        assertEquals(detail.getString(R.string.message_no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        PromotionActivity offlinePromotions = start(PromotionActivity.class);
        assertErrorView(offlinePromotions, R.id.rv_promotions, R.string.no_internet_connection, "Retry");
    }

    @Test
    public void emptyListsAndFailedCallsShowTheirMessageAndRetryReloads() throws Exception {
        // Serves a seed with empty news and promotions, so both lists should show their "no items"
        // messages with a Refresh button.
        useFfp(emptyBackend());
        NewsActivity news = start(NewsActivity.class);
        PromotionActivity promotions = start(PromotionActivity.class);
        pass(1000);
        Backend.await(() -> news.findViewById(R.id.connection_error).getVisibility() == View.VISIBLE
                && promotions.findViewById(R.id.connection_error).getVisibility() == View.VISIBLE);
        assertErrorView(news, R.id.rv_news, R.string.error_no_news, "Refresh");
        assertErrorView(promotions, R.id.rv_promotions, R.string.error_no_promotion, "Refresh");
        // Index 1 is removed before index 0 so that index 0 still refers to the earlier screen.
        // Removing them also stops restore() from closing these screens a second time.
        close(SHOWN.remove(1));
        close(SHOWN.remove(0));

        // useFfp keeps the first saved value, so the real URL saved before the empty server
        // survives this second switch; calls to this URL are expected to fail.
        useFfp("http://127.0.0.1:9/ffp-cms/");
        NewsActivity failed = start(NewsActivity.class);
        pass(1000);
        Backend.await(() -> failed.findViewById(R.id.connection_error).getVisibility() == View.VISIBLE);
        assertErrorView(failed, R.id.rv_news, R.string.no_internet_connection, "Retry");

        // Puts the real URL back and drops the cached client so that Retry reloads from the
        // working server.
        System.setProperty(FFP, System.clearProperty("k78m.ffp.saved"));
        resetFfpClient();
        failed.findViewById(R.id.btn_retry).performClick();
        RecyclerView rows = failed.findViewById(R.id.rv_news);
        Backend.await(() -> rows.getChildCount() > 0);
        // A successful reload hides the error view again.
        assertEquals(View.GONE, failed.findViewById(R.id.connection_error).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private Activity home() throws Exception {
        return track(launch()).get();
    }

    /** Like next(), keeping the screen to close after the test. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        // Uses the next intent started from `from`, which removes it from that screen's queue.
        return open(from, expected, shadowOf(from).getNextStartedActivity());
    }

    private <T extends Activity> T open(Activity from, Class<T> expected, Intent intent) {
        // A missing intent is compared as null, so the assertion fails with both names rather than
        // throwing a NullPointerException.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume before it is recorded for
        // closing.
        T screen = track(Robolectric.buildActivity(expected, intent).setup()).get();
        Backend.await(() -> true);
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first entry, in array order, whose airline and featured flag both match;
     * otherwise fails the test.
     */
    private static JSONObject promotion(JSONArray all, String airline, boolean featured) throws Exception {
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (airline.equals(p.getString("airline")) && p.getBoolean("featured") == featured) {
                return p;
            }
        }
        throw new AssertionError("no " + airline + " promotion");
    }

    /**
     * Searches only the child views currently laid out, so a row outside the visible area is not
     * found.
     */
    private static View rowTitled(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.title))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the home slider's pages until one opens a promotion of the airline; returns that intent. */
    private static Intent slide(Activity main, String airline) {
        ViewPager pager = main.findViewById(R.id.pager);
        // A count above one means the promotions have arrived on the slider.
        Backend.await(() -> pager.getAdapter().getCount() > 1);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Jumps to the page without the smooth-scroll animation.
            pager.setCurrentItem(page, false);
            Backend.await(() -> true);
            // Taps every page view currently attached to the pager, consuming each started intent,
            // and returns the first one whose PromosNews extra names the airline.
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).findViewById(R.id.promotion_image).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                if (((PromosNews) intent.getSerializableExtra("EXTRA_KEY_PROMOTION")).getAirline().name().equals(airline)) {
                    return intent;
                }
            }
        }
        throw new AssertionError("no " + airline + " slide");
    }

    private static void assertFilled(Activity search, JSONObject promotion) throws Exception {
        // The search screen fills in after it opens, so the test waits for the arrival code; the
        // other fields are then checked once.
        Backend.await(() -> promotion.getString("toStationCode").equals(text(search, R.id.arrival_city_code)));
        assertEquals(promotion.getString("fromStationCode"), text(search, R.id.departure_city_code));
        // Each date is shown split in two: the day of the month, then the full month name with the
        // year.
        SimpleDateFormat day = new SimpleDateFormat("dd");
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
        Date from = new Date(promotion.getLong("fromDate"));
        Date to = new Date(promotion.getLong("toDate"));
        assertEquals(day.format(from), text(search, R.id.depart_date));
        assertEquals(month.format(from), text(search, R.id.depart_month));
        assertEquals(day.format(to), text(search, R.id.return_date));
        assertEquals(month.format(to), text(search, R.id.return_month));
    }

    private void assertTermsPage(Activity from, String url, String title) {
        // Consumes the next intent started from `from`, so each link tap must be followed by
        // exactly one check.
        TermAndConditionActivity page = open(from, TermAndConditionActivity.class);
        assertEquals(title, text(page, R.id.tv_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static void assertErrorView(Activity screen, int list, int message, String button) {
        // The error layout replaces the list: the error view is visible, the list is gone, and the
        // message and button label must match.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connection_error).getVisibility());
        assertEquals(View.GONE, screen.findViewById(list).getVisibility());
        assertEquals(screen.getString(message), text(screen, R.id.tv_error_message));
        assertEquals(button, text(screen, R.id.btn_retry));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void offline() {
        // Saves the active network first so online() can restore it; with no active network set,
        // the app sees no connection.
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private static void online() {
        if (network != null) {
            // Resets the field to null so a later online() without another offline() changes
            // nothing.
            shadowOf(connectivity()).setActiveNetworkInfo(network);
            network = null;
        }
    }

    /** Points the loyalty/CMS client at another server until the test ends. */
    private static void useFfp(String url) throws Exception {
        // Saves the original URL only on the first switch, so later switches in the same test
        // never overwrite it.
        if (System.getProperty("k78m.ffp.saved") == null) {
            System.setProperty("k78m.ffp.saved", System.getProperty(FFP));
        }
        System.setProperty(FFP, url);
        resetFfpClient();
    }

    private static void resetFfpClient() throws Exception {
        Field instance = RestClient.class.getDeclaredField("ffpInstance");
        instance.setAccessible(true);
        // ffpInstance is static, so null is passed as the receiver; the cleared value forces
        // RestClient to create a new instance.
        instance.set(null, null);
    }

    /** A second stand-in whose seed has no news and no promotions; returns its CMS base URL. */
    private String emptyBackend() throws Exception {
        // Copies the checked-in seed, empties its news and promotions arrays, and writes the
        // result to a temporary file that is deleted when the JVM exits.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
        seed.put("news", new JSONArray());
        seed.put("promotions", new JSONArray());
        File file = File.createTempFile("seed-empty", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 is passed, and the port actually used is read back from the server's first line
        // of output.
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0", "--seed", file.getPath());
        // The server's stderr is appended to target/backend.log instead of filling an unread pipe.
        builder.redirectError(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")));
        emptyBackend = builder.start();
        // readLine blocks until the server prints a line, and returns null if the process exits
        // first.
        String line = new BufferedReader(new InputStreamReader(emptyBackend.getInputStream())).readLine();
        // The line itself is the failure message, so a wrong start shows what the server printed.
        assertTrue(line, line != null && line.startsWith("LISTENING "));
        // For example, "LISTENING 54321" gives a base URL on port 54321 ending in "/ffp-cms/".
        return "http://127.0.0.1:" + line.substring("LISTENING ".length()).trim() + "/ffp-cms/";
    }
}
