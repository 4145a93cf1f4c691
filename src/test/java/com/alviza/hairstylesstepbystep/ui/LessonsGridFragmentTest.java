/*
 * Checks the lessons grid inside MainActivity against a local HTTP server that each test fills
 * with its own braids.json. A good list fills the grid, and a click starts LessonViewActivity with
 * extras built from the clicked record. A missing file or a bad record shows the tvInfoFailed text
 * instead. Each test stores its server in the field server, and stopServer shuts it down
 * afterwards.
 */
package com.alviza.hairstylesstepbystep.ui;

import static com.alviza.hairstylesstepbystep.TestSupport.mainUrl;
import static com.alviza.hairstylesstepbystep.TestSupport.serve;
import static com.alviza.hairstylesstepbystep.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alviza.hairstylesstepbystep.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LessonsGridFragmentTest {

    /**
     * Two records with id, name, url and icon; url and icon start with a slash and are resolved
     * under the braids folder of the server's main URL, as the expected extras show.
     */
    private static final String LIST = "[{\"id\": \"1\", \"name\": \"Коса\", \"url\": \"/lesson1/index.html\", \"icon\": \"/lesson1/icon.png\"},"
            + "{\"id\": \"2\", \"name\": \"Пучок\", \"url\": \"/lesson2/index.html\", \"icon\": \"/lesson2/icon.png\"}]";

    private HttpServer server;

    @After
    public void stopServer() {
        // Relies on every test having assigned server before anything can fail; stop(0) closes it
        // without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void showsLessonsAndOpensTheClickedOne() throws Exception {
        server = serve(Map.of("/braids.json", LIST.getBytes(UTF_8)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // The list loads asynchronously, so the test polls until both records reach the adapter
        // before reading the cells.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Коса", name(grid, 0));
        assertEquals("Пучок", name(grid, 1));

        // Clicks position 1, the Пучок record. With base = main URL + "braids", its url becomes
        // base + "/lesson2/index.html", and its id "2" goes into ARG_LESSON_FILE. ARG_LESSON_URL
        // leaves out the main URL, giving "braids/lesson2/index.html".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonViewActivity.class.getName(), intent.getComponent().getClassName());
        String base = mainUrl(server) + "braids";
        assertEquals("Пучок", intent.getStringExtra(LessonViewFragment.ARG_TITLE));
        assertEquals(base + "/lesson2/index.html", intent.getStringExtra(LessonViewFragment.ARG_LESSON));
        assertEquals(base + "/lesson2/icon.png", intent.getStringExtra(LessonViewFragment.ARG_URL_PREVIEW));
        assertEquals("braids", intent.getStringExtra(LessonViewFragment.ARG_CATEGORY_FOLDER));
        assertEquals("2", intent.getStringExtra(LessonViewFragment.ARG_LESSON_FILE));
        assertEquals(mainUrl(server), intent.getStringExtra(LessonViewFragment.ARG_MAIN_URL));
        assertEquals("braids/lesson2/index.html", intent.getStringExtra(LessonViewFragment.ARG_LESSON_URL));
    }

    @Test
    public void unreachableListShowsTheError() throws Exception {
        server = serve(Collections.emptyMap());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.tvInfoFailed);
        waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.text_download_list_lessons_error), info.getText().toString());
    }

    @Test
    public void listWithABadRecordShowsTheError() throws Exception {
        // Removing the name pair leaves record 2 without a name. The test expects the whole list
        // to be rejected, so the grid stays at 0 items even though record 1 is complete.
        server = serve(Map.of("/braids.json", LIST.replace("\"name\": \"Пучок\", ", "").getBytes(UTF_8)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.tvInfoFailed);
        waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /**
     * Reads a cell's tvMainCategory text by child index, which equals the adapter position only
     * while the grid shows items from the first one, as with these two.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tvMainCategory)).getText().toString();
    }
}
