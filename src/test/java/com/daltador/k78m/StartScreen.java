/*
 * Prints a text summary of the launcher's home screen once its promotions have loaded. The summary
 * lists the server URL, activity class, toolbar title, drawer items and header name, bottom
 * navigation items, and the number of promotion pages. Start runs it through JUnitCore; the test
 * asserts nothing itself. It fails only if a view is missing or the pager stays empty for 20
 * seconds.
 */
package com.daltador.k78m;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;

/** Run by {@link Start}: opens the launcher and prints its home screen. */
public class StartScreen extends AppTest {

    @Test
    public void show() throws Exception {
        Activity main = launch().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // Waits for at least one page, not for the exact featured count that AppStartTest checks.
        Backend.await(() -> pager.getAdapter().getCount() > 0);
        // Returns the URL recorded when AppTest's class setup started the server.
        System.out.println("Backend stand-in: " + Backend.start());
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Only visible drawer items are listed, because the drawer hides some items depending on
        // whether a session is saved.
        System.out.println("Drawer: " + titles(drawer.getMenu(), true));
        System.out.println("Drawer header: " + ((TextView) drawer.getHeaderView(0).findViewById(R.id.profile_name)).getText());
        BottomNavigationView bottom = main.findViewById(R.id.navigation);
        System.out.println("Bottom navigation: " + titles(bottom.getMenu(), false));
        System.out.println("Featured promotions sliding: " + pager.getAdapter().getCount());
    }

    /**
     * Joins menu titles with ", ", optionally skipping hidden items.
     */
    private static String titles(Menu menu, boolean visibleOnly) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (!visibleOnly || menu.getItem(i).isVisible()) {
                // The separator is added only once something has been written; for items A, hidden
                // B, C with visibleOnly set, the result is "A, C".
                out.append(out.length() == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
            }
        }
        return out.toString();
    }
}
