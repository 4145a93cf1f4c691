/*
 * Opens the second drawer section of MainActivity against a local server holding a three-record
 * ideas.json, taps the middle image and follows the intent into LessonsImagesPagerActivity. The
 * intent must carry the tapped position and the whole list, and the pager must open on that
 * position and keep its subtitle in step as pages change.
 */
package com.alviza.hairstylesstepbystep.ui;

import static com.alviza.hairstylesstepbystep.TestSupport.mainUrl;
import static com.alviza.hairstylesstepbystep.TestSupport.serve;
import static com.alviza.hairstylesstepbystep.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alviza.hairstylesstepbystep.Constants;
import com.alviza.hairstylesstepbystep.DataWrapper;
import com.alviza.hairstylesstepbystep.R;
import com.alviza.hairstylesstepbystep.models.LessonImageInstructionRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LessonsInstructionImagesFragmentTest {

    @Test
    public void showsImagesAndPagesThroughTheTappedOnes() throws Exception {
        // These icons have no leading slash, so joining one to the main URL gives, for example,
        // main URL + "ideas/2.png".
        HttpServer server = serve(Map.of("/ideas.json",
                "[{\"icon\": \"ideas/1.png\"}, {\"icon\": \"ideas/2.png\"}, {\"icon\": \"ideas/3.png\"}]".getBytes(UTF_8)));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView drawerList = activity.findViewById(R.id.drawer_list);
            // Drawer position 1 is the images section; idling the main looper lets the fragment
            // switch run before the RecyclerView is looked up.
            drawerList.performItemClick(drawerList.getChildAt(1), 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView recycler = activity.findViewById(R.id.recyclerView);
            waitFor(() -> recycler.getChildCount() == 3);

            recycler.getChildAt(1).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LessonsImagesPagerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra(Constants.SELECTED_POSITION, -1));
            List<LessonImageInstructionRecord> list = ((DataWrapper) intent.getSerializableExtra("data")).getList();
            assertEquals(3, list.size());
            // Each record keeps the main URL and its icon path apart; joined, they must name the
            // tapped image.
            assertEquals(mainUrl(server) + "ideas/2.png", list.get(1).getMainUrl() + list.get(1).getLessonIcon());

            LessonsImagesPagerActivity pager = Robolectric.buildActivity(LessonsImagesPagerActivity.class, intent).setup().get();
            ViewPager viewPager = pager.findViewById(R.id.container);
            assertEquals(1, viewPager.getCurrentItem());
            // The subtitle is position plus one over the count: item 1 of 3 reads "2 из 3", and
            // moving to item 2 gives "3 из 3".
            assertEquals("2 из 3", pager.getSupportActionBar().getSubtitle());
            viewPager.setCurrentItem(2);
            assertEquals("3 из 3", pager.getSupportActionBar().getSubtitle());
        } finally {
            // Stopped in finally so a failed assertion still shuts the server down.
            server.stop(0);
        }
    }
}
