/*
 * Shows a horizontal strip of filter previews and passes the user's pick on to a listener.
 * onCreateView creates the list, the adapter and the recycler view, then starts
 * loadFilterThumbnails if a bitmap came through the constructor. loadFilterThumbnails builds the
 * thumbnails on a worker thread and swaps them into that same list on the UI thread. The list and
 * the adapter are only created in onCreateView, so that method must have run before any thumbnail
 * load finishes. Taps come back from FilterAdapter through onFilterSelected.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;
import app.editor.adapter.FilterAdapter;
import w3.SpaceItemDecoration;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.R;

import java.util.ArrayList;
import java.util.List;

public class FiltersListFragment extends Fragment implements FilterAdapter.OnFilterSelectedListener {
    fragment_effects effects = new fragment_effects();
    OnFilterSelectedListener listener;
    RecyclerView recyclerView;
    FilterAdapter adapter;
    List<ThumbnailItem> filters;
    /**
     * Set only by the one-argument constructor; when it is null, onCreateView starts no thumbnail
     * load.
     */
    Bitmap sourceBitmap;

    @SuppressLint("ValidFragment")
    public FiltersListFragment(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /**
     * Leaves sourceBitmap null, so thumbnails appear only if loadFilterThumbnails is later called
     * with a bitmap.
     */
    public FiltersListFragment() {
    }

    @Override
    public void onFilterSelected(Filter effect) {
        // Taps that arrive before setListener has been called are dropped.
        if (listener != null) {
            listener.onFilterSelected(effect);
        }
    }

    // Builds the 100x100 filter previews on a background thread
    public void loadFilterThumbnails(final Bitmap bitmap) {
        // Taken here, on the UI thread, so the builder still has them if the screen is left first.
        final FragmentActivity activity = getActivity();
        final String normalName = getString(R.string.filter_normal);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap smallBitmap;
                // With no bitmap argument, the thumbnail is the 100x100 region at the top-left of
                // sourceBitmap. Otherwise the whole bitmap is scaled to 100x100 without keeping
                // its aspect ratio, so a 400x200 image becomes 100x100.
                if (bitmap == null) {
                    smallBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, 100, 100);
                } else {
                    smallBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                }

                if (smallBitmap == null)
                    return;


                // Empties the manager's shared thumbnail list so that thumbs added by an earlier
                // call are not processed again.
                ThumbnailsManager.clearThumbs();

                // This first entry has no filter and carries the normal-filter label, so the strip
                // starts with the unfiltered image.
                ThumbnailItem item = new ThumbnailItem();
                item.image = smallBitmap;
                item.filterName = normalName;
                ThumbnailsManager.addThumb(item);


                List<Filter> filterPack = FilterPack.getFilterPack(activity);

                for (Filter filter : filterPack) {
                    ThumbnailItem thumbnail = new ThumbnailItem();
                    // Every entry points at the same small bitmap; each entry's filter is applied
                    // later, in processThumbs.
                    thumbnail.image = smallBitmap;
                    thumbnail.filter = filter;
                    thumbnail.filterName = filter.getName();

                    ThumbnailsManager.addThumb(thumbnail);
                }

                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(activity);

                // Adapter notifications have to run on the UI thread.
                // So do changes to the adapter's list, which the recycler view may read at any time.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears and refills the same list object the adapter was given, instead
                        // of assigning a new list the adapter would never see.
                        filters.clear();
                        filters.addAll(thumbs);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // Each call starts its own thread. A later call's result replaces the list again when it
        // arrives.
        new Thread(runnable).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // A new list is created each time the view is created, and the new adapter is bound to it.
        filters = new ArrayList<>();
        adapter = new FilterAdapter(getActivity(), filters, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Converts 8dp to pixels for the current screen, for example 8px at density 1.0 and 24px
        // at density 3.0.
        int space = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        if (sourceBitmap != null) {
            loadFilterThumbnails(sourceBitmap);
        }

        return view;
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(Filter effect);
    }
}
