/*
 * Robolectric tests for browsing from the home screen: category and hot cards, the app list, the
 * detail page, search, remote-control focus movement and the exit prompt. Each test gets a server,
 * a fresh process and the download service in setUp. home() then launches MainActivity and closes
 * the first dialog it shows before any cards are used. Some tests sync the catalogue first and
 * others do not, so they cover lists that are read from the database and lists that are fetched
 * from the server.
 */
package com.milenor.market;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.Widget.StrokeTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.freshProcess();
        TestHost.bindDownloadService();
    }

    /**
     * Waits for the first dialog, which StoreApiTest shows to be the update prompt, and closes it
     * with btn_cancel. Otherwise the dialog would sit over the cards.
     */
    private MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TestHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        return main;
    }

    /**
     * Grid children are views that are attached right now, so the child index matches the adapter
     * position only while the grid is scrolled to the top. A row reads as name, size, description
     * and state.
     */
    private static List<String> item(GridView grid, int position) {
        return TestHost.visibleTexts(grid.getChildAt(position));
    }

    /**
     * Two video packages are installed at given version codes. Item 0 reads Installed, item 1
     * reads Upgradeable, and item 2 shows its download count in place of a state.
     */
    @Test
    public void homeCardOpensCategoryWithInstallStates() throws Exception {
        TestHost.syncCatalogue();
        TestHost.install("com.example.moviebox", 21);
        TestHost.install("com.example.livetv", 13);
        home().findViewById(R.id.video_card).performClick();
        AppsActivity apps = TestHost.startNext(AppsActivity.class);
        GridView grid = apps.findViewById(R.id.apps_grid);
        assertEquals(3, grid.getChildCount());
        assertEquals(Arrays.asList("Movie Box", "18.4 MB", "Films and series on demand", "Installed"), item(grid, 0));
        assertEquals("Upgradeable", item(grid, 1).get(3));
        assertEquals("3100 downloads", item(grid, 2).get(3));
        apps.findViewById(R.id.search_layout).performClick();
        TestHost.startNext(SearchActivity.class);
        // The title area acts as back and finishes the list.
        apps.findViewById(R.id.title_layout).performClick();
        assertTrue(apps.isFinishing());
    }

    /**
     * There is no catalogue sync here, so the 9 hot apps come from the server, ordered with Space
     * Racer first and Live TV second.
     */
    @Test
    public void hotCardListsMostDownloadedFromServer() throws Exception {
        home().findViewById(R.id.hot_app_card).performClick();
        GridView grid = TestHost.startNext(AppsActivity.class).findViewById(R.id.apps_grid);
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("Space Racer", item(grid, 0).get(0));
        assertEquals("Live TV", item(grid, 1).get(0));
    }

    /**
     * The database has no MUSIC rows before the click. Afterwards it holds 3, so rows fetched for
     * the list are also stored.
     */
    @Test
    public void categoryMissingFromDatabaseIsFetchedAndStored() throws Exception {
        home().findViewById(R.id.misuc_card).performClick();
        GridView grid = TestHost.startNext(AppsActivity.class).findViewById(R.id.apps_grid);
        assertEquals("Music Radio", item(grid, 0).get(0));
        assertEquals(3, DBManager.getAppsByType("MUSIC").size());
    }

    @Test
    public void listItemOpensAppPage() throws Exception {
        TestHost.syncCatalogue();
        TestHost.install("com.example.kidscartoons", 30);
        home().findViewById(R.id.video_card).performClick();
        GridView grid = TestHost.startNext(AppsActivity.class).findViewById(R.id.apps_grid);
        // Item 0 is not installed, so the page shows Download and hides the uninstall button. The
        // first nine texts follow the page from the title bar down to the button.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDetailActivity page = TestHost.startNext(AppDetailActivity.class);
        assertEquals(Arrays.asList("VIDEO", "Search", "Movie Box", "18.4 MB", "5200 downloads", "Version: 2.1.0",
                "Powered by: Reel Works", "Release date: 2018/11/01", "Download"),
                TestHost.visibleTexts(page.getWindow().getDecorView()).subList(0, 9));
        assertEquals(View.GONE, page.findViewById(R.id.download_uninstall).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.app_description)).getText().toString().startsWith("Description: Films"));
        // Storage figures depend on the host, so only their form is checked.
        assertTrue(((TextView) page.findViewById(R.id.mem_data_use)).getText().toString().matches("Available .+ / Total .+"));
        page.findViewById(R.id.search_layout).performClick();
        TestHost.startNext(SearchActivity.class);
        page.findViewById(R.id.title_layout).performClick();
        assertTrue(page.isFinishing());

        // Item 2 matches the installed kidscartoons package, so its page shows Open and Uninstall.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        page = TestHost.startNext(AppDetailActivity.class);
        assertEquals(Arrays.asList("Open", "Uninstall"), TestHost.visibleTexts((View) page.findViewById(R.id.download_app).getParent()));
    }

    @Test
    public void searchListsMatchingAppsAndOpensOne() throws Exception {
        TestHost.syncCatalogue();
        home().findViewById(R.id.search_item).performClick();
        SearchActivity search = TestHost.startNext(SearchActivity.class);
        EditText text = search.findViewById(R.id.search_et);
        ListView results = search.findViewById(R.id.search_result);
        // "la" matches "Podcast Player" through "Player" and "Puzzle Land" through "Land", so the
        // match ignores case. Each result reads as name then size.
        text.setText("la");
        TestHost.settle();
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(Arrays.asList("Podcast Player", "5.9 MB", "Puzzle Land", "15.8 MB"), TestHost.visibleTexts(results));
        results.performItemClick(results.getChildAt(1), 1, 1);
        assertEquals("Puzzle Land", TestHost.startNext(AppDetailActivity.class).<TextView>findViewById(R.id.app_name).getText().toString());
        // Clearing the text hides the result list again.
        text.setText("");
        assertEquals(View.GONE, results.getVisibility());
    }

    /**
     * Sends both the down and the up event, so a handler that acts on either one sees a full key
     * press.
     */
    private static void press(MainActivity main, int keyCode) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Focus starts on the video card. Right moves to game, right and down reach the hot card, and
     * up goes to music. Up again reaches My apps, which takes the tv_solde text color. Left goes
     * to Download tasks, and opening it moves focus down to the clear button and back up.
     */
    @Test
    public void remoteMovesFocusAcrossCardsAndToolbar() throws Exception {
        MainActivity main = home();
        View video = main.findViewById(R.id.video_card);
        assertTrue(video.isFocused());
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(main.findViewById(R.id.game_card).isFocused());
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.hot_app_card).isFocused());
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(main.findViewById(R.id.misuc_card).isFocused());
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        StrokeTextView myApp = main.findViewById(R.id.my_app);
        assertTrue(myApp.isFocused());
        assertEquals(app.getColor(R.color.tv_solde), myApp.getCurrentTextColor());
        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        StrokeTextView downloadTask = main.findViewById(R.id.download_task);
        assertTrue(downloadTask.isFocused());
        downloadTask.performClick();
        assertTrue(main.findViewById(R.id.do_clear_task).isShown());
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(main.findViewById(R.id.do_clear_task).isFocused());
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(downloadTask.isFocused());
        main.findViewById(R.id.home).performClick();
        assertTrue(main.findViewById(R.id.video_card).isShown());
    }

    /**
     * The hot card is left by an up press right after it gained focus. After 1000 ms of idling its
     * getY must match getTop within half a pixel, which means no translation is left on it.
     */
    @Test
    public void hotCardLeftWhileRisingReturnsToItsPlace() throws Exception {
        MainActivity main = home();
        View hot = main.findViewById(R.id.hot_app_card);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(main.findViewById(R.id.misuc_card).isFocused());
        assertEquals(hot.getTop(), hot.getY(), 0.5f);
    }

    /**
     * Under the Arabic locale the game card sits left of the video card. Pressing left from video
     * therefore reaches game, following the mirrored layout.
     */
    @Test
    @Config(qualifiers = "ar")
    public void remoteFollowsMirroredCardsInRtl() throws Exception {
        MainActivity main = home();
        int[] video = new int[2];
        int[] game = new int[2];
        main.findViewById(R.id.video_card).getLocationOnScreen(video);
        main.findViewById(R.id.game_card).getLocationOnScreen(game);
        assertTrue(game[0] < video[0]);
        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(main.findViewById(R.id.game_card).isFocused());
    }

    /**
     * Back opens a confirm dialog. btn_no closes it and keeps the activity, while btn_yes finishes
     * it.
     */
    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity main = home();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }
}
