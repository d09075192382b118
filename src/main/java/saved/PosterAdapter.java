/*
 * Binds each saved poster's name and image file into a grid cell. It builds content URIs on demand
 * for viewing and sharing, and both actions grant the receiving app read access.
 */
package saved;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.File;
import java.util.List;

/**
 * Grid of the shared poster files. A tap opens the file and a long press shares it, both through
 * the app's file provider ("<package>.provider").
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {

    /**
     * The list is kept by reference, so a caller changing it must also notify the adapter.
     */
    List<SavedTemplate> items;
    Activity activity;

    public PosterAdapter(List<SavedTemplate> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** OpenPosterFragment uses the view type as the span: each poster takes one of two columns. */
    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type of 1, so all cells share one holder type and each
        // takes one span.
        return 1;
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        final SavedTemplate item = items.get(position);
        holder.name.setText(item.getName());
        // Glide decodes the file off the UI thread and sizes it to the image view.
        Glide.with(activity).load(new File(item.getPath())).into(holder.image);
        // Listeners are set again on every bind because holders are reused for other posters.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(posterUri(item), "image/*");
                // Without this flag the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser lets the user pick the viewer every time.
                activity.startActivity(Intent.createChooser(intent, "Open Poster"));
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, posterUri(item));
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Share Poster"));
                // Returning true consumes the long press, so the click does not also fire.
                return true;
            }
        });
    }

    Uri posterUri(SavedTemplate item) {
        // The authority must match the provider declared for this package. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(item.getPath()));
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public PosterViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_poster);
            name = itemView.findViewById(R.id.txt_posterName);
        }
    }
}
