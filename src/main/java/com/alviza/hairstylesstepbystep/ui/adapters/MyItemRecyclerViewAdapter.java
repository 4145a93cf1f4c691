/*
 * Binds each instruction record to a full-width ImageView. The image URL is main URL + icon path.
 * A tap on a row goes to the one listener set through SetOnItemClickListener. The list is held by
 * reference, so rows follow its current contents. Image loading and caching are left to the shared
 * ImageLoader.
 */
package com.alviza.hairstylesstepbystep.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alviza.hairstylesstepbystep.R;
import com.alviza.hairstylesstepbystep.models.LessonImageInstructionRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows each instruction image, main URL + icon path, and reports a tap to the listener.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    private final ArrayList<LessonImageInstructionRecord> mValues;
    private final Context mContext;
    private final DisplayImageOptions mOptions;
    private OnItemClickListener mItemClickListener;

    public MyItemRecyclerViewAdapter(ArrayList<LessonImageInstructionRecord> items, Context context) {
        mValues = items;
        mContext = context;
        // Shows ic_stub while an image loads or when it fails. Loaded images are cached in memory
        // and on disk, so scrolling back does not download them again.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void SetOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // The height wraps the image, and adjustViewBounds keeps its aspect ratio inside the full
        // width.
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LessonImageInstructionRecord record = mValues.get(position);
        // The cast holds because onCreateViewHolder makes only ImageViews.
        ImageLoader.getInstance().displayImage(record.getMainUrl() + record.getLessonIcon(),
                (ImageView) holder.itemView, mOptions);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Being an inner class, each holder reads mItemClickListener at tap time. A listener set after
     * the rows were bound still receives taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped while no listener is set. The position can be
            // RecyclerView.NO_POSITION while the data is changing. The id is RecyclerView.NO_ID,
            // since the adapter enables no stable ids.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(view, getAdapterPosition(), getItemId());
        }
    }
}
