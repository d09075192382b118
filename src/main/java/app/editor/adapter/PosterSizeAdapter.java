/*
 * Shows poster size choices in MainActivity. Each choice is an entry of colon-separated fields:
 * field 0 is the label and field 3 names the preview drawable. The image and the label both carry
 * the full entry as their tag and share one listener, so tapping either has the same effect. The
 * listener writes the label into activity.posterName and then calls onPosterSelected with the
 * whole entry.
 */
package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.MainActivity;
import com.velritia.dorlaren.photoframeseditor.R;

public class PosterSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MainActivity activity;
    String[] items;
    private PosterSizeClickListener clickListener = new PosterSizeClickListener();

    public PosterSizeAdapter( MainActivity activity,String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterSizeAdapter.PosterSizeViewHolder vh = (PosterSizeAdapter.PosterSizeViewHolder) holder;
        // An entry needs at least four fields. For example, "A4:x:y:a4_icon" gives the preview
        // name "a4_icon" from fields[3] and the label "A4" from fields[0].
        String[] fields = items[position].split(":");
        // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
        // leaves the image with no background.
        int drawable = activity.getResources().getIdentifier(fields[3] , "drawable" , activity.getPackageName());
        vh.image.setBackgroundResource(drawable);
        // Both views get the same full entry, so the listener behaves the same whichever view is
        // tapped.
        vh.image.setTag(items[position]);
        vh.image.setOnClickListener(clickListener);
        vh.label.setText(fields[0]);
        vh.label.setTag(items[position]);
        vh.label.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.postersize_container, parent, false);
        return new PosterSizeAdapter.PosterSizeViewHolder(v);
    }

    public class PosterSizeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView image;

        public PosterSizeViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.postersize_txtview);
            image = itemView.findViewById(R.id.img_catagories);
        }
    }

    private final class PosterSizeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String sizeEntry = (String) view.getTag();
            // posterName is set from the first field before onPosterSelected runs, so the activity
            // already holds the new label during that call.
            activity.posterName = sizeEntry.split(":")[0];
            activity.onPosterSelected(sizeEntry);
        }
    }

}
