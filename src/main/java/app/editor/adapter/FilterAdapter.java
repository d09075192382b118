/*
 * Shows filter previews with their names and reports the tapped filter to a listener, highlighting
 * the chosen entry's label. Each ThumbnailItem supplies a ready bitmap, a name and a Filter.
 * selectedPosition is the only state shared between binds: a tap updates it and rebinds every row
 * so the label colours match the new choice.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.R;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>
{
    private Context context;
    private List<ThumbnailItem> filters;
    private OnFilterSelectedListener listener;
    /**
     * Index of the highlighted entry; starting at 0 highlights the first filter before any tap.
     */
    private int selectedPosition = 0;

    public interface OnFilterSelectedListener
    {
        void onFilterSelected(Filter filter);
    }

    public FilterAdapter(Context context, List<ThumbnailItem> filters, OnFilterSelectedListener listener)
    {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbnail;
        TextView label;

        public FilterViewHolder(View view)
        {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            label = view.findViewById(R.id.filter_name);
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_list_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, int position)
    {
        final ThumbnailItem item = filters.get(position);
        // The bitmap is set directly, with no background loading.
        holder.thumbnail.setImageBitmap(item.image);

        holder.thumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onFilterSelected(item.filter);
                // position is the value captured when this row was bound.
                selectedPosition = position;
                // Every row is rebound so both the previously selected label and the new one get
                // recoloured.
                notifyDataSetChanged();
            }
        });
        holder.label.setText(item.filterName);

        // Both branches set a colour, because a recycled holder would otherwise keep the highlight
        // from the row it showed before.
        if (selectedPosition == position)
        {
            holder.label.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.filter_label_selected));
        }
        else
        {
            holder.label.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.filter_label_normal));
        }
    }

    @Override
    public int getItemCount()
    {
        return filters.size();
    }
}
