package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

/**
 * Lists editor sizes from "label:..." entries; tapping one passes the whole entry to
 * activity.resizeBackground.
 */
public class EditSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    EditImageActivity activity;
    String[] paths;
    private EditSizeClickListener clickListener = new EditSizeClickListener();

    public EditSizeAdapter( EditImageActivity activity,String[] paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EditSizeAdapter.EditSizeViewHolder vh = (EditSizeAdapter.EditSizeViewHolder) holder;
        // Only the first field is shown. An entry without a colon is shown whole, since split then
        // returns one element.
        String[] categoryValues = paths[position].split(":");
        vh.label.setText(categoryValues[0]);
        // The tag keeps the full entry, not just the label, so every field reaches
        // resizeBackground.
        vh.label.setTag(paths[position]);
        vh.label.setOnClickListener(clickListener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edittor_size_container, parent, false);
        EditSizeAdapter.EditSizeViewHolder vh = new EditSizeAdapter.EditSizeViewHolder(v);
        return vh;
    }

    public class EditSizeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public EditSizeViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.img_ed_size_cntnr);
        }
    }

    private final class EditSizeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String categoryName = (String) view.getTag();
            activity.resizeBackground(categoryName);
        }
    }


}
