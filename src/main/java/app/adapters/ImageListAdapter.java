/*
 * Feeds a staggered grid of numbered image thumbnails from a list of image paths, where a null
 * path becomes a full-width loading footer row. Paths arrive through addImages, which notifies the
 * inserted range. The occasion set by setOccasion decides, together with the row number and a
 * fixed cutoff time, whether a row's new tag shows. A scroll listener added in the constructor
 * watches how close the first visible item is to the end of the list and raises a loading flag
 * once.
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

public class ImageListAdapter  extends RecyclerView.Adapter {
    private final int imageViewType = 0;
    private final int footerViewType = 1;

    private boolean loading;
    /**
     * loadThreshold is how many items past the first visible position still count as near the end.
     */
    private int firstVisiblePosition, totalItems, loadThreshold = 5;

    /**
     * Backing list of image paths. Null entries are footer placeholders and still count toward
     * getItemCount.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    public ArrayList<String> extraPaths = new ArrayList<>();
    private Context context;
    /**
     * Starts as newyear, which matches none of the occasions that allow a new tag, so tags stay
     * hidden until setOccasion picks one of them.
     */
    private String occasion = "newyear";

    public ImageListAdapter(Context context, RecyclerView recyclerView, final StaggeredGridLayoutManager layoutManager) {
        this.context = context;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItems = layoutManager.getItemCount();

                // The layout manager returns one first-visible position per span, and only the
                // first span's value is used.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPositions(null)[0];

                // near the end of the list: mark as loading once
                if (!loading && totalItems <= (firstVisiblePosition + loadThreshold)) {
                    Log.d("internet", "Scroll is calling");

                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return imagePaths.get(position) == null ? footerViewType : imageViewType;
    }

    /**
     * Appends after the current last path and notifies that range, starting at the old size. An
     * empty list adds nothing and sends no notification.
     */
    public void addImages(ArrayList<String> newPaths) {
        int positionStart = imagePaths.size();
        if (imagePaths.addAll(newPaths)) {
            notifyItemRangeInserted(positionStart, newPaths.size());
        }
    }

    public void setOccasion(String occasion)
    {
        this.occasion =  occasion;
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photo;
        public TextView newTagView;
        public TextView numberView;
        public ImageViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.drawbleimagess____);
            newTagView = view.findViewById(R.id.newTag);
            numberView = view.findViewById(R.id.refNumber);
        }
    }

    /**
     * The footer spans every column of the staggered grid, with width MATCH_PARENT and a height of
     * 250 pixels.
     */
    static class ImageFooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageFooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);

            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            Log.i("image link",imagePaths.get(position));
            // Row numbers are one-based, so position 0 shows 1.
            String numberStr = String.valueOf(position+1);

            ImageViewHolder virtualHolder = (ImageViewHolder) holder;
            virtualHolder.numberView.setText(numberStr);
            Log.d("myfilters","Position number is "+numberStr);

            long ts_long = Calendar.getInstance().getTimeInMillis();
            Date date1 = new Date(ts_long);
            Log.d("myfilters","Current Date and time in Millis "+ ts_long);
            Log.d("myfilters","Current Date and time DAte "+ date1);
            // the new tag is shown only up to this time (epoch millis)
            long ts_long1 = Long.parseLong("1590822293000");

            try
            {
                // The tag can show only when the occasion is one of these eight exact strings, the
                // row number is 1 through 10, and the current time is at or before the cutoff.
                // Position 9 shows number 10 and qualifies, while position 10 shows 11 and does
                // not. Every other case sets GONE so recycled views lose an old tag.
                if(occasion.equals("Birthday") || occasion.equals("Goodluck") || occasion.equals("Getwell") || occasion.equals("Congratulations") || occasion.equals("Ramadan") || occasion.equals("Labour") || occasion.equals("Mothers") || occasion.equals("Eid"))
                {
                    if (numberStr.equals("1") || numberStr.equals("2") || numberStr.equals("3") || numberStr.equals("4") || numberStr.equals("5") || numberStr.equals("6") || numberStr.equals("7") || numberStr.equals("8") || numberStr.equals("9") || numberStr.equals("10"))
                    {
                        if (ts_long <= ts_long1) {
                            virtualHolder.newTagView.setVisibility(View.VISIBLE);
                        } else
                            virtualHolder.newTagView.setVisibility(View.GONE);
                    }
                    else
                    {
                        virtualHolder.newTagView.setVisibility(View.GONE);
                    }

                }
                else
                {
                    virtualHolder.newTagView.setVisibility(View.GONE);
                }
            }catch (NullPointerException ex)
            {
                ex.printStackTrace();
            }
            catch (Exception exe)
            {
                exe.printStackTrace();
            }

            String image_url  = imagePaths.get(position);
            // Only spaces are percent-encoded before loading, so a path like a b.jpg is loaded as
            // a%20b.jpg and other characters pass through unchanged.
            if(image_url.contains(" "))
            {
                Log.d("myfilters","onBindViewHolder: path conjtain spaces ");
                String encodedUrl = image_url.replace(" ","%20");
                Log.d("myfilters","onBindViewHolder: Thumbail Image path -> "+image_url);
                Log.d("myfilters","onBindViewHolder: Replace image  path -> "+encodedUrl);
                virtualHolder.photo.setImageURI(encodedUrl);
            }
            else
            {
                virtualHolder.photo.setImageURI(image_url);
            }

            virtualHolder.photo.getHierarchy().setPlaceholderImage(R.drawable.loading_page);
        } else if (holder instanceof ImageFooterViewHolder) {
            ImageFooterViewHolder virtualHolder = (ImageFooterViewHolder) holder;
            // Footer rows bind no data; the progress bar is just set spinning.
            virtualHolder.progressBar.setIndeterminate(true);
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == imageViewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.image_list, parent, false);
            Log.i("logItems","items loading");
            return new ImageViewHolder(itemView);
        } else if (viewType == footerViewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.dress_item_loading_footer, parent, false);

            Log.i("logFooter","footer loading");

            return new ImageFooterViewHolder(itemView);
        }
        // Returned only for a view type other than image or footer.
        return null;
    }

}
