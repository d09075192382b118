/*
 * Lists font names, each previewed in its own typeface, and tracks the chosen font through
 * activity.selectedFontPosition. The names come from fonts and the asset paths from
 * fragment.getFontPaths() at the same index, so the two lists must line up and the path list must
 * be at least as long as fonts. A tap stores the row's position on the activity, passes the asset
 * path to fragment.setFont, and then rebinds every row so that only the stored position is drawn
 * yellow.
 */
package app.editor.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.velritia.dorlaren.photoframeseditor.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    View view;
    EditImageActivity activity;
    List<String> fonts;
    private FontAdapter.FontClickListener clickListener = new FontAdapter.FontClickListener();
    AddTextFragment fragment;
    TextView selectedView;
    /**
     * Holds only the typeface created by the most recent bind.
     */
    Typeface typeface;
    boolean first = true;

    public FontAdapter(List<String> fonts, EditImageActivity activity , AddTextFragment fragment) {
        this.fragment = fragment;
        this.fonts = fonts;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        FontAdapter.FontViewHolder vh = (FontAdapter.FontViewHolder) holder;
        // Creates a new Typeface from assets on every bind, so each row that scrolls into view
        // creates its font again.
        typeface = Typeface.createFromAsset(activity.getAssets(), fragment.getFontPaths().get(position));
        vh.label.setTypeface(typeface);

        vh.label.setText(fonts.get(position));
        vh.label.setTag(fragment.getFontPaths().get(position));
        vh.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = (String) view.getTag();
                // The position is captured when the row is bound. It stays correct because
                // notifyDataSetChanged rebinds every row after each selection.
                activity.selectedFontPosition = position;
                fragment.setFont(path);
                // The highlight moves only through this full rebind: the old row turns white and
                // the new one turns yellow when they are bound again.
                notifyDataSetChanged();
            }
        });

        // Highlight the currently selected font
        if(activity.selectedFontPosition == position){
            vh.label.setTextColor(activity.getResources().getColor(R.color.template1_yellow));
        }else{
            vh.label.setTextColor(activity.getResources().getColor(R.color.white));
        }
        // first is cleared after the first bind, so selectedView keeps the label from that bind
        // and is not changed again in this class.
        if(first){
            selectedView = vh.label;
            first = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view field keeps only the most recently inflated row.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_spinner_item, parent, false);
        return new FontAdapter.FontViewHolder(view);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView label;

        public FontViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.label = itemView.findViewById(R.id.text_view);
        }
    }


    /**
     * Sets the font from the tag. Unlike the per-row listener attached during binding, it does not
     * update selectedFontPosition or rebind the rows.
     */
    private final class FontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String path = (String) view.getTag();
            fragment.setFont(path);
        }
    }

}
