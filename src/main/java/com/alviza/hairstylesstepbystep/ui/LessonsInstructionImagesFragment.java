/*
 * Loads a category's instruction images and shows them in a staggered grid whose column count
 * follows screen width. Tapping a tile hands the host an Intent for LessonsImagesPagerActivity
 * carrying the whole list and the tapped position. onCreate starts loader 0 with the fragment's
 * arguments. onCreateLoader opens a progress dialog and builds a DataLoaderImageInstruction for
 * the folder. onLoadFinished keeps only the first result and installs a filled adapter with the
 * same click handler. The host must implement Callbacks and also be a MainActivity.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alviza.hairstylesstepbystep.Constants;
import com.alviza.hairstylesstepbystep.DataLoaderImageInstruction;
import com.alviza.hairstylesstepbystep.DataWrapper;
import com.alviza.hairstylesstepbystep.R;
import com.alviza.hairstylesstepbystep.models.LessonImageInstructionRecord;
import com.alviza.hairstylesstepbystep.ui.adapters.MyItemRecyclerViewAdapter;

import java.util.ArrayList;

public class LessonsInstructionImagesFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<LessonImageInstructionRecord>> {

    private static final String ARG_TITLE = "com.alviza.hairstylesstepbystep.title";
    private static final String ARG_FILENAME = "com.alviza.hairstylesstepbystep.file_name";

    private GridView lGridView;
    private MyItemRecyclerViewAdapter imageAdapter;
    RecyclerView recyclerView;
    private TextView tvInfoFailed;
    private ProgressDialog progressDialog;

    private Callbacks mCallbacks;

    /**
     * Holds only the first load result; both click handlers wrap this field rather than the
     * adapter's list.
     */
    ArrayList<LessonImageInstructionRecord> mLessonImageInstructionRecords;


    public interface Callbacks {
        void onLessonImagesItemClick(Intent intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host without Callbacks fails here with a ClassCastException.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }


    public static LessonsInstructionImagesFragment newInstance(String title, String filename) {
        LessonsInstructionImagesFragment fragment = new LessonsInstructionImagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_FILENAME, filename);
        fragment.setArguments(args);
        return fragment;
    }

    public LessonsInstructionImagesFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the title to the host each time this fragment starts; the host is cast to
        // MainActivity.
        if(getArguments() != null)
            ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the share menu callbacks to be invoked.
        setHasOptionsMenu(true);

        // The empty adapter lets the RecyclerView be set up before data arrives.
        imageAdapter = new MyItemRecyclerViewAdapter(new ArrayList<LessonImageInstructionRecord>(), getActivity());

        // A loader with id 0 that already exists is reused and redelivers its result instead of
        // loading again.
        getLoaderManager().initLoader(0, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_list, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        // A 1080 px wide screen with a 300 px column gives 1080 / 300 = 3 columns; Math.max keeps
        // at least 1 when the screen is narrower than a column.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int columnWidth = getResources().getDimensionPixelSize(R.dimen.column_width_margin);
        int columnNumber = Math.max(1, screenWidth / columnWidth);

        // Lets RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager( columnNumber,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(imageAdapter);

        // This listener belongs to the placeholder adapter; onLoadFinished installs the same
        // handler on its replacement. It reads mLessonImageInstructionRecords at click time, and
        // that field stays null until the first load finishes.
        imageAdapter.SetOnItemClickListener(( view, position, id  ) -> {

            Intent intent = new Intent(getActivity(), LessonsImagesPagerActivity.class);

            intent.putExtra("data", new DataWrapper( mLessonImageInstructionRecords ));
            intent.putExtra(Constants.SELECTED_POSITION, position);

            mCallbacks.onLessonImagesItemClick(intent);

        } );

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.lessos_grid, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            case R.id.action_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.myAplication));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.text_share)));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public Loader<ArrayList<LessonImageInstructionRecord>> onCreateLoader(int i, Bundle bundle) {

        progressDialog = ProgressDialog.show(getActivity(), "Loading...", "Получение данных...");

        // The folder name comes from the arguments bundle given to initLoader.
        return new DataLoaderImageInstruction(getActivity(), bundle.getString(ARG_FILENAME));

    }

    @Override
    public void onLoadFinished(Loader<ArrayList<LessonImageInstructionRecord>> arrayListLoader, ArrayList<LessonImageInstructionRecord> lessonImageInstructionRecords) {

        // A redelivered result, for example after the fragment restarts, leaves the stored list
        // and the current adapter untouched.
        if (this.mLessonImageInstructionRecords!=null){
            return;
        }

        this.mLessonImageInstructionRecords = lessonImageInstructionRecords;

        if( progressDialog != null )
            progressDialog.dismiss();

        // The listener set in onCreateView stays on the placeholder, so the handler must be
        // attached again to this adapter.
        imageAdapter = new MyItemRecyclerViewAdapter(lessonImageInstructionRecords, getActivity());
        recyclerView.setAdapter(imageAdapter);

        imageAdapter.SetOnItemClickListener(( view, position, id  ) -> {

            Intent intent = new Intent(getActivity(), LessonsImagesPagerActivity.class);

            // Wraps the whole list, so the pager activity can page to any image from the tapped
            // position.
            intent.putExtra( "data", new DataWrapper( mLessonImageInstructionRecords ));
            intent.putExtra(Constants.SELECTED_POSITION, position);

            mCallbacks.onLessonImagesItemClick(intent);

        } );
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<LessonImageInstructionRecord>> arrayListLoader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a configuration change the reused loader reports to the new fragment, which
        // holds no dialog, so this one's is dismissed here.
        if( progressDialog != null )
            progressDialog.dismiss();
    }

}
