/*
 * Uses the same row layout as the font list and shows each int as plain text. Instead of tagging
 * the view, each bind attaches a new anonymous listener that captures the bound position and reads
 * sizes when it is tapped.
 */
package app.editor.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.velritia.dorlaren.photoframeseditor.R;

/**
 * Lists font sizes as numbers; a tap sends the chosen size to the fragment's setFontSize.
 */
public class TextSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    View view;
    EditImageActivity activity;
    /**
     * Values shown in order; each tap passes one value unchanged to setFontSize.
     */
    int[] sizes;
    AddTextFragment fragment;

    public TextSizeAdapter(int[] sizes, EditImageActivity activity , AddTextFragment fragment) {
        this.fragment = fragment;
        this.sizes = sizes;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    /**
     * The suppressed lint check warns against using the position parameter inside a listener. The
     * captured value stays correct only while sizes is not changed without a rebind.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TextSizeAdapter.TextSizeViewHolder vh = (TextSizeAdapter.TextSizeViewHolder) holder;
        // An int such as 24 is shown as the text "24".
        vh.label.setText(Integer.toString(sizes[position]));
        vh.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // sizes is read at click time using the captured position, so replacing the array
                // without a rebind would send whatever value now sits at that index.
                fragment.setFontSize(sizes[position]);

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view field keeps only the most recently inflated row.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_spinner_item, parent, false);
        return new TextSizeAdapter.TextSizeViewHolder(view);
    }

    public class TextSizeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView label;

        public TextSizeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // custom_spinner_item must contain a text_view id, or label is null and the next bind
            // fails.
            this.label = itemView.findViewById(R.id.text_view);
        }
    }

}
