/*
 * Shows a list of SavedTemplate entries as rows, each with a shortened name and a thumbnail loaded
 * by Glide, and opens a TemplatePreviewDialog for the tapped entry with the selectable flag passed
 * along. The adapter reads and changes the caller's list directly, so a removal done through a
 * holder changes that list too. The static instance is set only once RecyclerView asks for the
 * first row, so getInstance returns null before any row exists.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velritia.dorlaren.photoframeseditor.R;

import java.util.List;

import app.template2.TemplatePreviewDialog;

import saved.SavedTemplate;

import com.bumptech.glide.request.RequestOptions;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Handle to the most recently created adapter; it is assigned in onCreateViewHolder and read
     * through getInstance.
     */
    public static AlbumAdapter instance;

    String currentName;
    Activity activity = null;
    /**
     * Passed unchanged to every preview dialog this adapter opens.
     */
    boolean selectable;
    SavedTemplate currentItem;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Bundle extras = new Bundle();
    public int selectedPosition = 0;
    public List<SavedTemplate> items;

    public AlbumAdapter(List<SavedTemplate> items, Activity activity, boolean selectable) {
        this.items = items;
        this.activity = activity;
        this.selectable = selectable;

    }
    public static AlbumAdapter getInstance()
    {
        return AlbumAdapter.instance;
    }

    private void animateIn(View v) {

        // Pivots relative to self, so the view grows from 0 to full size around its centre over 1 s.
        Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        v.startAnimation(anim);
    }


    protected SavedTemplate getItem(int position) {
        return items.get(position);

    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        currentItem = getItem(position);
        currentName = currentItem.getName();
        // Names longer than 16 characters lose their .png/.jpg part and are cut to 16 characters
        // plus "..", so "summer_holiday_frame.png" (24 characters) becomes "summer_holiday_f..".
        if (currentName.length() > 16) {
            Log.d("myfilters", "onBindViewHolder: name length -> " + currentName);
            // If the name was long only because of its extension, substring(0, 16) throws and the
            // catch shows the whole stripped name. For example, "abcdefghijklmn.png" has 18
            // characters but only 14 without the extension, so it shows as "abcdefghijklmn".
            try {
                holder.nameView.setText(currentName.replace(".png", "").replace(".jpg", "").substring(0, 16) + "..");
            } catch (Exception e) {
                holder.nameView.setText(currentName.replace(".png", "").replace(".jpg", ""));
            }
        } else {
            holder.nameView.setText(currentName.replace(".png", "").replace(".jpg", ""));
        }
        // A recycled holder still shows its previous image, so the dark placeholder colour is set
        // before the new load starts.
        holder.imageView.setImageResource(R.color.cardview_dark_background);
        holder.path = currentItem.getPath();
        holder.context = activity;
        holder.position = position;
        RequestBuilder<Drawable> request = Glide.with(activity).load(currentItem.getPath()).centerCrop();
        request.placeholder(R.color.cardview_dark_background)
                .apply(new RequestOptions().fitCenter())
                .into(holder.imageView);
        // Runs on every bind, so rows scale in again whenever they are rebound while scrolling.
        animateIn(holder.imageView);

        // The position is fixed at bind time, and a tap looks the item up again at that position.
        // The list must be renotified after any change for taps to open the right entry.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(getItem(position), position);

            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_view, parent, false);

        AlbumViewHolder holder = new AlbumViewHolder(itemView);
        itemView.setTag(holder);
        AlbumAdapter.instance = this;
        // The preferences are fetched again each time a holder is created; "MySharedPref" is
        // opened in private mode.
        prefs = this.activity.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type.
        return 1;
    }

    public void openItem(SavedTemplate item, int position) {
        new TemplatePreviewDialog(activity, item, position, "", selectable).show();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public String path;
        public Context context;
        public int position;
        public Uri uri;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.media_name);
            imageView = itemView.findViewById(R.id.media_img_bck);
        }

        /**
         * Removes the item from the shared list, then notifies the range from that position as
         * well, so later rows rebind and their click listeners pick up the shifted positions.
         */
        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }

    }
}
