/*
 * Shows a staggered grid of category cards backed by a list of CategoryItem, where a null entry
 * becomes a full-width loading footer row. Callers add items with addCategories, which notifies
 * only the inserted range. Binding loads each card image through the drawee view with a
 * placeholder, shortens long names, and shows a new tag for a fixed set of names until a cutoff
 * time. Taps on a card image go to the registered listener with the item at the tapped layout
 * position.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velritia.dorlaren.photoframeseditor.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import models.CategoryItem;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder: category rows
     * use 0 and footer rows use 1.
     */
    private final int categoryViewType = 0;
    private final int footerViewType = 1;
    private int loadThreshold=5;
    private Context context;

    public ArrayList<String> titles = new ArrayList<String>();
    public ArrayList<String> subtitles = new ArrayList<>();
    /**
     * Backing list for every row. A null entry stands for a loading footer rather than a category,
     * so the list size is the item count including footers.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
    private OnCategoryClickListener listener;
    private final String logTag = "myfilters";


    public CategoryAdapter(Context context, RecyclerView recyclerView, final StaggeredGridLayoutManager layoutManager) {
        this.context = context;

    }

    /**
     * Appends the new items after the current last row and notifies only the inserted range,
     * starting at the old size. For example, 8 existing items plus 4 new ones notifies positions 8
     * to 11. An empty list leaves addAll returning false, so no notification is sent, and a null
     * list makes addAll throw.
     */
    public void addCategories(ArrayList<CategoryItem> newCategories) {
        int positionStart = categories.size();
        if (categories.addAll(newCategories)) {
            notifyItemRangeInserted(positionStart, newCategories.size());
        }
    }

    /**
     * Returns the item at index, or null when index is at or beyond the end or the slot holds a
     * footer placeholder. A negative index still reaches get and throws IndexOutOfBoundsException.
     */
    public CategoryItem getCategory(int index){

        Log.d(logTag,"getItem: Index value in adapter -> "+index);

        if(categories ==null)
            throw new IllegalArgumentException("Item with index "+index+" doesn't exist, dataSet is "+ categories);

        Log.d(logTag,"getItem: Category model not null");

        if(index >= categories.size() || categories.get(index)==null)
            return null;
        else {
            Log.d(logTag,"getItem: Return category Model -> "+categories.get(index).getName());
            return categories.get(index);
        }
    }

    public void setListener(CategoryAdapter.OnCategoryClickListener listener) {
        this.listener = listener;
    }

private class CategoryViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private SimpleDraweeView photo;
    private TextView newTagView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.dress_number);
        photo = itemView.findViewById(R.id.new_tag_iv);
        newTagView = itemView.findViewById(R.id.newTag);

        // Tapping the image reports the item at the holder's current layout position together with
        // that position. The item can be null when that slot is a footer or lies past the list,
        // and nothing happens when no listener is registered.
        photo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View v){
                Log.d(logTag, "onClick: Click on category card ");
                if (listener != null)
                    listener.onCategoryClick(adapter().getCategory(getLayoutPosition()), getLayoutPosition());
            }


        });
    }
    /**
     * Gives the click handler the enclosing adapter so it can look up the tapped item.
     */
    final CategoryAdapter adapter(){
        return CategoryAdapter.this;
    }


}

    /**
     * The footer spans all grid columns, with width MATCH_PARENT and a height of 250 pixels.
     */
    static  class CategoryFooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public CategoryFooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);

            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the row kind from the data itself: a null slot gets the footer type and anything
        // else gets the category type.
        return categories.get(position) == null ? footerViewType : categoryViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            String categoryNameStr = categories.get(position).getName();
            Log.d(logTag,"Category name are : "+categoryNameStr);

            CategoryViewHolder virtualHolder = (CategoryViewHolder)holder;

            String cardImageSrc = categories.get(position).getImageUrl();

            Log.d(logTag,"onBindViewHolder: Card Image Item -> "+cardImageSrc);

            virtualHolder.photo.setImageURI(cardImageSrc);
            virtualHolder.photo.getHierarchy().setPlaceholderImage(R.drawable.loading_page);

            long ts_long = Calendar.getInstance().getTimeInMillis();
            Date date1 = new Date(ts_long);

            // the new tag is shown only up to this time (epoch millis)
            String ts = "1590822293000";
            long ts_long1 = Long.parseLong(ts);

            // The new tag shows only for these six exact, case-sensitive names, and only while the
            // current time is at or before the cutoff. Every other card gets GONE, so a recycled
            // view never keeps an old tag.
            if((categoryNameStr.equals("Good Luck")) || (categoryNameStr.equals("Get Well")  || categoryNameStr.equals("Ramadan") || categoryNameStr.equals("Labour Day") || categoryNameStr.equals("Mother Day") || categoryNameStr.equals("Eid ul Fitar")))
            {
                if(ts_long <= Long.parseLong(ts))
                {
                    virtualHolder.newTagView.setVisibility(View.VISIBLE);
                }
                else
                    virtualHolder.newTagView.setVisibility(View.GONE);

            }
            else
            {
                virtualHolder.newTagView.setVisibility(View.GONE);
            }


            Log.d(logTag,categoryNameStr+" length is = " + categoryNameStr.length());
            // Names of 15 or more characters are cut to their first 12 plus an ellipsis, so the
            // 19-character Congratulations Day becomes Congratulati..., while a 14-character name
            // is shown whole.
            if(categoryNameStr.length() >= 15)
            {
                String value = categoryNameStr.substring(0,12);
                Log.d(logTag,"sub string value is == "+value);
                virtualHolder.nameView.setText(value+"...");
            }
            else
            {
                virtualHolder.nameView.setText(categoryNameStr);
            }

        } else if (holder instanceof CategoryFooterViewHolder) {
            CategoryFooterViewHolder virtualHolder = (CategoryFooterViewHolder) holder;
            // Footer rows carry no data; binding only sets the progress bar spinning.
            virtualHolder.progressBar.setIndeterminate(true);
        }

    }
    // create a new view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == categoryViewType) {

            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.dresses_selection_items, parent, false);
            Log.i("logItems","items loading");
            return new CategoryViewHolder(itemView);


        } else if (viewType == footerViewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.dress_item_loading_footer, parent, false);

            Log.i("logFooter","footer loading");

            return new CategoryFooterViewHolder(itemView);
        }
        // Reached only for a view type other than the two above.
        return null;
    }

    /**
     * Callback for taps on a category image. It receives the item, which may be null, and its
     * adapter position.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryItem item, int position);
    }

}
