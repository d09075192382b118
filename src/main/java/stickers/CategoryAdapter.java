/*
 * Shows one plain TextView per category name. The context passed in builds the rows, and the array
 * supplies both the count and the texts.
 */
package stickers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Lists the sticker category names, one text row each. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final String[] names;
    private final Context context;

    public CategoryAdapter(String[] names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The TextView gets no layout params, so the layout manager supplies its defaults.
        return new ViewHolder(new TextView(context));
    }

    /**
     * Holders are reused, so the text is set again on every bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView view) {
            super(view);
        }
    }
}
