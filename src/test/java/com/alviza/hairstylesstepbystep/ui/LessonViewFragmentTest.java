/*
 * Drives LessonViewActivity under Robolectric with one fixed set of lesson extras. The checks go
 * through the WebView, the toolbar menu and the two content providers. They cover saving and
 * reusing the lesson archive, toggling the favorite, and choosing a text size. Each open() builds
 * a new activity, so a check made after it shows what a fresh visit reads back from storage.
 */
package com.alviza.hairstylesstepbystep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alviza.hairstylesstepbystep.DownloadedHairStyleProvider;
import com.alviza.hairstylesstepbystep.FavoriteHairStyleProvider;
import com.alviza.hairstylesstepbystep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LessonViewFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String mainUrl = context.getString(R.string.main_url);
    /**
     * The lesson page URL, matching the main URL + lesson URL extras passed in open().
     */
    private final String lesson = mainUrl + "braids/lesson2/index.html";
    private AppCompatActivity activity;

    @Test
    public void savesTheLessonThenLoadsItFromFileUntilTheFileIsGone() throws Exception {
        // On a first visit the lesson loads from its URL, and no saved path is stored yet.
        WebView webView = open();
        assertEquals(lesson, shadowOf(webView).getLastLoadedUrl());
        assertNull(storedPath());
        // The test's WebView loads nothing, so the client's onPageFinished is called directly.
        // After it, the downloaded provider holds a path.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, lesson);

        // The WebView of the tests writes no archive: the file is made here, where it was saved.
        File archive = new File(storedPath() + ".mht");
        assertTrue(archive.getParentFile().isDirectory() && archive.createNewFile());
        assertEquals("file://" + archive, shadowOf(open()).getLastLoadedUrl());

        assertTrue(archive.delete());
        // With the file gone, the next visit falls back to the lesson URL, and the stored row is
        // removed.
        assertEquals(lesson, shadowOf(open()).getLastLoadedUrl());
        assertNull(storedPath());

        // The toolbar's home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favoriteTogglesAndIsReadBack() {
        open();
        assertStar(R.drawable.favorite_star_outline);
        // The first toggle fills the star and adds one favorite row.
        menu().performIdentifierAction(R.id.action_put_favorite, 0);
        assertStar(R.drawable.favorite_star);
        assertEquals(1, count(FavoriteHairStyleProvider.FAVORITE_CONTENT_URI));

        // A new visit reads the row back and shows the filled star. The second toggle empties the
        // star and deletes the row.
        open();
        assertStar(R.drawable.favorite_star);
        menu().performIdentifierAction(R.id.action_put_favorite, 0);
        assertStar(R.drawable.favorite_star_outline);
        assertEquals(0, count(FavoriteHairStyleProvider.FAVORITE_CONTENT_URI));
        open();
        assertStar(R.drawable.favorite_star_outline);
    }

    @Test
    public void chosenTextSizeIsAppliedAndKept() {
        WebView webView = open();
        menu().performIdentifierAction(R.id.action_change_text_size, 0);
        // Lets the dialog fragment show before ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int size = context.getResources().getIntArray(R.array.text_sizes)[3];
        // Taps the fourth entry, so text_sizes needs at least four values.
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals(size, webView.getSettings().getTextZoom());
        // A fresh visit gets the same zoom from the preferences.
        assertEquals(size, open().getSettings().getTextZoom());
    }

    private WebView open() {
        Intent intent = new Intent(context, LessonViewActivity.class)
                .putExtra(LessonViewFragment.ARG_TITLE, "Пучок")
                .putExtra(LessonViewFragment.ARG_LESSON, lesson)
                .putExtra(LessonViewFragment.ARG_URL_PREVIEW, mainUrl + "braids/lesson2/icon.png")
                .putExtra(LessonViewFragment.ARG_CATEGORY_FOLDER, "braids")
                .putExtra(LessonViewFragment.ARG_LESSON_FILE, "2")
                .putExtra(LessonViewFragment.ARG_MAIN_URL, mainUrl)
                .putExtra(LessonViewFragment.ARG_LESSON_URL, "braids/lesson2/index.html");
        // setup() takes the activity through create, start and resume. idle then runs the work
        // posted during that start-up.
        activity = Robolectric.buildActivity(LessonViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.webView);
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void assertStar(int drawable) {
        assertEquals(drawable, shadowOf(menu().findItem(R.id.action_put_favorite).getIcon()).getCreatedFromResId());
    }

    private String storedPath() {
        try (Cursor c = context.getContentResolver().query(DownloadedHairStyleProvider.DOW_CONTENT_URI,
                new String[] {"path_description"}, null, null, null)) {
            // The path of the first downloaded row, or null when the table is empty.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private int count(Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
