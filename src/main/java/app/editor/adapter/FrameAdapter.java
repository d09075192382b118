/*
 * Builds thumbnails for frame overlays. Each name is turned into a drawable id at bind time,
 * loaded through Picasso as a 120 by 120 center-cropped image, and stored as the row's tag. The
 * shared FrameClickListener reads that tag back, so the tag is the only state passed from binding
 * to click handling.
 */
package app.editor.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.squareup.picasso.Picasso;

/**
 * Lists frame drawables by resource name; tapping one calls activity.addFrameSticker with that name.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    EditImageActivity activity;
    String[] paths;
    /**
     * A single listener serves all rows, because each row carries its frame name in its tag.
     */
    private FrameAdapter.FrameClickListener clickListener = new FrameAdapter.FrameClickListener();

    public FrameAdapter( EditImageActivity activity,String[] paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FrameAdapter.FrameViewHolder vh = (FrameAdapter.FrameViewHolder) holder;
        // The lookup is limited to drawable resources in the app's own package, and it returns 0
        // when no drawable has that name.
        int drawable = vh.resources.getIdentifier(paths[position], "drawable", vh.image.getContext().getPackageName());

        // The galery drawable covers both the loading state and a failed load. centerCrop is valid
        // in Picasso only together with resize, which supplies the 120 by 120 target.
        Picasso.get()
                .load(drawable)
                .error(R.drawable.galery)
                .placeholder(R.drawable.galery)
                .centerCrop()
                .resize(120, 120)
                .into(vh.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d("Picaso Image", "Success image loading...");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("Picasso Image", "Error!!! " + e.getMessage());
                    }
                });


        Log.d("Frame Path: ",paths[position]);
        // The tag is rewritten on every bind so that a recycled holder does not keep the name from
        // its previous position.
        vh.image.setTag(paths[position]);
        vh.image.setOnClickListener(clickListener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frame_img_container, parent, false);
        return new FrameAdapter.FrameViewHolder(v);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        Resources resources;

        public FrameViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frames_container);
            // The Resources are read once per holder and used by every bind for the name lookup.
            resources = itemView.getResources();

        }
    }

    private final class FrameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag holds the frame's drawable name, and addFrameSticker receives it as is.
            String frameName = (String) view.getTag();
            Log.d("SelectedTag" ,  frameName);
            activity.addFrameSticker(frameName);
        }
    }


}
