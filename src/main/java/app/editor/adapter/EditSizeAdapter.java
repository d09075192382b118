/*
 * Shows one text row per size entry and sends the untouched entry to the editor activity on tap.
 * Each entry is split on ':' only to get its visible label, and the label is the first field.
 */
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
    String[] sizeEntries;
    /**
     * One listener is shared by all rows, because each row carries its own entry in its tag.
     */
    private EditSizeClickListener clickListener = new EditSizeClickListener();

    public EditSizeAdapter( EditImageActivity activity,String[] sizeEntries) {
        this.activity = activity;
        this.sizeEntries = sizeEntries;
    }

    @Override
    public int getItemCount() {
        return sizeEntries.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EditSizeAdapter.EditSizeViewHolder vh = (EditSizeAdapter.EditSizeViewHolder) holder;
        // For an entry such as "Square:1080:1080", split gives ["Square", "1080", "1080"], so the
        // row shows "Square". An entry with no colon is shown whole.
        String[] fields = sizeEntries[position].split(":");
        vh.label.setText(fields[0]);
        // The tag keeps the full entry, not just the label, so every field reaches
        // resizeBackground.
        vh.label.setTag(sizeEntries[position]);
        // Holders are recycled, so the listener and the tag are set again on every bind to match
        // the current position.
        vh.label.setOnClickListener(clickListener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edittor_size_container, parent, false);
        return new EditSizeAdapter.EditSizeViewHolder(v);
    }

    public class EditSizeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public EditSizeViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.img_ed_size_cntnr);
        }
    }

    private final class EditSizeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String sizeEntry = (String) view.getTag();
            // Only the tag travels to the activity. The adapter keeps no record of which size was
            // picked.
            activity.resizeBackground(sizeEntry);
        }
    }


}
