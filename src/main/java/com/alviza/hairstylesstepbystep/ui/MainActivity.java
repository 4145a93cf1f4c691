/*
 * Sets the toolbar as the action bar and fills the drawer with the section titles. It swaps the
 * section fragment in the container whenever a drawer row is tapped. The titles and file names are
 * parallel resource arrays indexed by drawer position. Lesson taps from either fragment arrive
 * through the two callbacks, as ready-built intents.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alviza.hairstylesstepbystep.R;

/**
 * The launcher: a toolbar and a drawer with the app's sections. The last section is the ideas one,
 * the others are lesson categories.
 */
public class MainActivity extends AppCompatActivity implements LessonsGridFragment.Callbacks,
        LessonsInstructionImagesFragment.Callbacks {

    private DrawerLayout mDrawerLayout;
    private String[] mTitles;
    /**
     * Must have at least as many entries as mTitles, since selectSection indexes both arrays with
     * the same position.
     */
    private String[] mFileNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // Draws the toggle's icon for the drawer's current open or closed state.
        toggle.syncState();

        mTitles = getResources().getStringArray(R.array.section_titles);
        mFileNames = getResources().getStringArray(R.array.section_file_names);

        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTitles));
        drawerList.setOnItemClickListener((parent, view, position, id) -> selectSection(position));

        // Shows the first section on a fresh start only. After recreation the FragmentManager
        // restores the section that was showing.
        if (savedInstanceState == null) selectSection(0);
    }

    private void selectSection(int position) {
        // Only the last position opens the instruction images. With five titles, position 4 gives
        // LessonsInstructionImagesFragment and positions 0 to 3 give LessonsGridFragment.
        Fragment fragment = position == mTitles.length - 1
                ? LessonsInstructionImagesFragment.newInstance(mTitles[position], mFileNames[position])
                : LessonsGridFragment.newInstance(mTitles[position], mFileNames[position]);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        mDrawerLayout.closeDrawers();
    }

    public void onSectionAttached(String title) {
        // Shows the given title in the action bar.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onLessonItemClick(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onLessonImagesItemClick(Intent intent) {
        startActivity(intent);
    }
}
