/*
 * Shows a category's lessons as an image grid and hands a tapped lesson to the host activity as a
 * ready-made Intent. The fragment's arguments carry a title and a folder name. onCreate starts
 * loader 0 with those arguments. onCreateLoader opens a progress dialog and builds a DataLoader
 * for the folder. onLoadFinished then swaps the empty placeholder ImageAdapter for one over the
 * loaded records. Each cell's icon URL and each lesson's URLs are built by joining the record's
 * main URL, the folder name and a record-specific suffix. The host must implement Callbacks and
 * must also be a MainActivity, because onAttach and onStart cast it to those types.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.alviza.hairstylesstepbystep.DataLoader;
import com.alviza.hairstylesstepbystep.R;
import com.alviza.hairstylesstepbystep.models.LessonRecord;

import java.util.ArrayList;

public class LessonsGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<LessonRecord>> {

    /**
     * ARG_TITLE holds the same text as the title extra written on the lesson Intent in the click
     * handler, but the two are written separately in the code.
     */
    private static final String ARG_TITLE = "com.alviza.hairstylesstepbystep.title";
    private static final String ARG_FILENAME = "com.alviza.hairstylesstepbystep.file_name";

    private GridView lGridView;
    private ImageAdapter imageAdapter;
    private TextView tvInfoFailed;
    private ProgressDialog progressDialog;

    /**
     * Valid only between onAttach and onDetach; the grid click handler calls it directly, so
     * clicks are forwarded only while the fragment is attached.
     */
    private Callbacks mCallbacks;

    public interface Callbacks {
        void onLessonItemClick(Intent intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement Callbacks fails here with a ClassCastException, at attach
        // time rather than on the first click.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Both strings go into the arguments bundle, so they survive fragment recreation; onCreate,
     * onCreateLoader and the click handler read the folder name back from it.
     */
    public static LessonsGridFragment newInstance(String title, String filename) {
        LessonsGridFragment fragment = new LessonsGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_FILENAME, filename);
        fragment.setArguments(args);
        return fragment;
    }

    public LessonsGridFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the host's section title follows the fragment
        // started most recently.
        if(getArguments() != null)
            ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);

        // The empty adapter gives the grid something to show before the load ends; getArguments()
        // is used here without a null check, so the fragment must come from newInstance.
        imageAdapter = new ImageAdapter(getActivity(), new ArrayList<LessonRecord>(), getArguments().getString(ARG_FILENAME));

        // initLoader reuses an existing loader with id 0 and redelivers its last result instead of
        // loading again; the arguments bundle becomes onCreateLoader's bundle.
        getLoaderManager().initLoader(0, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lesons_grid, container, false);

        tvInfoFailed = rootView.findViewById(R.id.tvInfoFailed);

        lGridView = rootView.findViewById(R.id.gridView);
        // Uses whichever adapter is current, so a view rebuilt after the load attaches the filled
        // adapter rather than the placeholder.
        lGridView.setAdapter(imageAdapter);

        lGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // For a record with main URL M, folder F and lesson suffix L, the lesson extra
                // below is M+F+L and lesson_url is F+L, so the receiver gets both the absolute and
                // the folder-relative form.
                Intent intent = new Intent(getActivity(), LessonViewActivity.class);

                intent.putExtra("com.alviza.hairstylesstepbystep.title",
                        ((LessonRecord) parent.getAdapter().getItem(position)).getLessonName());

                intent.putExtra("com.alviza.hairstylesstepbystep.lesson",
                        ((LessonRecord) parent.getAdapter().getItem(position)).getMainUrl()
                                + getArguments().getString(ARG_FILENAME)
                                + ((LessonRecord) parent.getAdapter().getItem(position)).getLessonUrl());

                // This is the same string getView loads into the grid cell: main URL, folder, then
                // icon suffix.
                intent.putExtra("com.alviza.hairstylesstepbystep.url_preview",
                        ((LessonRecord) parent.getAdapter().getItem(position)).getMainUrl()
                                + getArguments().getString(ARG_FILENAME)
                                + ((LessonRecord) parent.getAdapter().getItem(position)).getLessonIcon());

                intent.putExtra("com.alviza.hairstylesstepbystep.category_folder",
                        getArguments().getString(ARG_FILENAME));

                // Carries the record's id under the lesson_file key, not a path.
                intent.putExtra("com.alviza.hairstylesstepbystep.lesson_file",
                        ((LessonRecord) parent.getAdapter().getItem(position)).getLessonId());

                intent.putExtra("com.alviza.hairstylesstepbystep.main_url",
                        ((LessonRecord) parent.getAdapter().getItem(position)).getMainUrl());

                intent.putExtra("com.alviza.hairstylesstepbystep.lesson_url",
                        getArguments().getString(ARG_FILENAME) + ((LessonRecord) parent.getAdapter().getItem(position)).getLessonUrl());

                // The host decides how to launch the Intent; this fragment never calls
                // startActivity for lessons.
                mCallbacks.onLessonItemClick(intent);

            }
        });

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
                // Shares plain text with the app name as subject and a string resource as body,
                // shown through a chooser titled from resources.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.myAplication));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.text_share)));
                return true;

            default:
                // Unhandled ids fall through to the superclass, which returns false so the
                // activity or other fragments may handle them.
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public Loader<ArrayList<LessonRecord>> onCreateLoader(int i, Bundle bundle) {

        // Runs only when no loader with id 0 exists yet; the dialog opened here is dismissed in
        // onLoadFinished, or in onDestroy when this fragment goes first.
        progressDialog = ProgressDialog.show(getActivity(), "Loading...", "Получение данных...");

        // The bundle is the arguments passed to initLoader, so the folder is the one given to
        // newInstance.
        return new DataLoader(getActivity(), bundle.getString(ARG_FILENAME));

    }

    @Override
    public void onLoadFinished(Loader<ArrayList<LessonRecord>> arrayListLoader, ArrayList<LessonRecord> lessonRecords) {
        // Null when a reused loader delivers to this instance and onCreateLoader never ran here.
        if(progressDialog != null)
            progressDialog.dismiss();

        // An empty result shows the error text; a non-empty one hides it again, which covers a
        // later delivery after an empty one.
        if( lessonRecords.size() == 0 ) {
            tvInfoFailed.setText(getActivity().getString(R.string.text_download_list_lessons_error));
            tvInfoFailed.setVisibility(View.VISIBLE);
        }else {
            tvInfoFailed.setVisibility(View.GONE);
        }

        // A new adapter takes the loader's list directly as its backing list, instead of copying
        // it in through setData.
        imageAdapter = new ImageAdapter(getActivity(), lessonRecords, getArguments().getString(ARG_FILENAME));
        lGridView.setAdapter(imageAdapter);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<LessonRecord>> arrayListLoader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a configuration change the reused loader reports to the new fragment, which
        // holds no dialog, so this one's is dismissed here.
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Caches one cell's child views in the cell's tag, so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView ivMainCategory;
        TextView tvMainCategory;
        ProgressBar progressBar;
    }

    /**
     * Non-static because getView inflates through the enclosing fragment's getActivity().
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<LessonRecord> mData;
        private String mFileName;
        DisplayImageOptions options;
        ImageLoader imageLoader;

        private ImageAdapter(Context context, ArrayList<LessonRecord> arrayList, String fileName) {
            mData = arrayList;
            mContext = context;
            mFileName = fileName;

            // Shows the stub drawable while loading and on failure and the empty drawable for an
            // empty URI, caches in memory and on disk, honours EXIF orientation, and decodes to
            // RGB_565 at 2 bytes per pixel instead of 4.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }

        /**
         * Non-null data is appended to the current list, not swapped in, and null empties it; the
         * grid refreshes only after notifyDataSetChanged.
         */
        public void setData(ArrayList<LessonRecord> data) {
            if(data != null)
                mData.addAll(data);
            else
                mData.clear();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids are not stable across data changes.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {  // if it's not recycled, initialize some attributes
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_lessons_grid, parent, false);

                holder = new ViewHolder();

                holder.ivMainCategory = convertView.findViewById(R.id.ivMainCategory);
                holder.tvMainCategory = convertView.findViewById(R.id.tvMainCategory);
                holder.progressBar = convertView.findViewById(R.id.progressBar);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The holder is captured by the listeners, so progress updates land on whichever cell
            // currently owns these views.
            ImageLoader.getInstance().displayImage(mData.get(position).getMainUrl() + mFileName + mData.get(position).getLessonIcon(), holder.ivMainCategory, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Reset to 0 because a recycled cell may still show the previous image's
                    // progress.
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Float math avoids integer truncation: 512 of 2048 bytes gives round(100.0 ×
                    // 512 / 2048) = 25 percent.
                    holder.progressBar.setProgress(Math.round(100.0f * current / total));

                }
            });

            holder.tvMainCategory.setText(mData.get(position).getLessonName());

            return convertView;
        }

    }
}
