/*
 * Shows a list of bundled background drawables, each named by a string in paths, and passes the
 * tapped name to the Background_Fragment. Binding turns each name into a resource id at runtime,
 * loads it through Picasso as a 120 by 120 center-cropped thumbnail, and stores the name as the
 * view's tag. One shared click listener reads that tag back, so the tag set during binding is the
 * only link between a tapped view and its entry.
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
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.Background_Fragment;
import com.velritia.dorlaren.photoframeseditor.R;
import com.squareup.picasso.Picasso;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    EditImageActivity activity;
    String[] paths;
    private BackgroundAdapter.TagClickListener clickListener = new BackgroundAdapter.TagClickListener();
    Background_Fragment fragment;

    public BackgroundAdapter(Background_Fragment fragment, EditImageActivity activity, String[] paths) {
        this.activity = activity;
        this.paths = paths;
        this.fragment=fragment;
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BackgroundAdapter.BackgroundViewHolder vh = (BackgroundAdapter.BackgroundViewHolder) holder;
        // getIdentifier looks the name up among the drawable resources of the app's own package
        // and returns 0 when no drawable has that name.
        int drawable = vh.resources.getIdentifier(paths[position], "drawable", vh.image.getContext().getPackageName());

        // The galery drawable is shown both while loading and after a failed load. Picasso
        // requires resize whenever centerCrop is used, so these two calls go together.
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


        Log.d("BG Path: ",paths[position]);
        // Holders are reused while scrolling, so the tag must be rewritten on every bind;
        // otherwise a recycled view would report the name it was bound to before.
        vh.image.setTag(paths[position]);
        // The same listener instance serves every row, because it reads its data from the clicked
        // view rather than from a captured position.
        vh.image.setOnClickListener(clickListener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frame_img_container, parent, false);
        return new BackgroundAdapter.BackgroundViewHolder(v);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        Resources resources;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frames_container);
            // The Resources are read once per holder here and then used on every bind for the name
            // lookup.
            resources = itemView.getResources();

        }
    }

    private final class TagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag holds the drawable name set at bind time, and requestBackground receives it
            // unchanged.
            String drawableName = (String) view.getTag();
            Log.d("SelectedTag" ,  drawableName);
            fragment.requestBackground(drawableName);
        }
    }


}
