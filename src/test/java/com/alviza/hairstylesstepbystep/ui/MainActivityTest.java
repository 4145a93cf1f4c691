/*
 * Drives MainActivity without a server. The first test checks the start section and a drawer
 * switch through the fragment in R.id.container and the action bar title. The second checks the
 * chooser intent sent by the share menu item.
 */
package com.alviza.hairstylesstepbystep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alviza.hairstylesstepbystep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFirstSectionAndSwitchesFromDrawer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(current(activity) instanceof LessonsGridFragment);
        assertEquals("Косы", activity.getSupportActionBar().getTitle());

        ListView drawerList = activity.findViewById(R.id.drawer_list);
        // Position 1 switches to the images section; the fragment change only shows after the main
        // looper runs.
        drawerList.performItemClick(drawerList.getChildAt(1), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof LessonsInstructionImagesFragment);
        assertEquals("Идеи", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void shareSendsAppTextThroughChooser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, and that intent carries
        // the app text as plain text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.myAplication), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Fragment current(MainActivity activity) {
        // Returns whatever fragment fills the container now, so the asserts check the section on
        // screen rather than a stored reference.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
