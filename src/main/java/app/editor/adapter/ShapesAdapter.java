/*
 * Lists shape thumbnails by drawable name and adds the tapped shape to the editing activity as a
 * sticker. onCreateViewHolder inflates each row into an ImageViewHolder holding its ImageView and
 * Resources. onBindViewHolder resolves the name to a drawable id using the activity's package
 * name, loads it with Picasso and tags the image with the name. A shared click listener reads that
 * tag and calls activity.addShapeSticker with it.
 */
package app.editor.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

public class ShapesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    String[] drawableNames;
    EditImageActivity activity;
    /**
     * Holds only the view from the latest onCreateViewHolder call; each new row overwrites it.
     */
    View inflatedView = null;
    public ShapesAdapter(EditImageActivity activity,String[] drawableNames)
    {
        this.drawableNames = drawableNames;
        this.activity = activity;
    }

    @Override
    public int getItemCount()
    {
        return drawableNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // A name with no matching drawable resolves to 0.
        int imageResource = imageViewHolder.resources.getIdentifier(drawableNames[position], "drawable", activity.getPackageName());
        Log.d("Thumbnails", drawableNames[position]);
        // Loads in the background at 120x120, center-cropped, showing galery while loading and on
        // error; the callback only logs.
        Picasso.get().load(imageResource)
                .error(R.drawable.galery)
                .placeholder(R.drawable.galery)
                .centerCrop()
                .resize(120, 120)
                .into(imageViewHolder.image, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        Log.d("Picaso Image", "Success image loading...");
                    }

                    @Override
                    public void onError(Exception ex)
                    {
                        Log.d("Picasso Image", "Error!!! " + ex.getMessage());
                    }
                });
        Log.d("BG Path: ", drawableNames[position]);
        // The name is kept as the tag so one listener can serve all rows; rebinding replaces it
        // with the current row's name.
        imageViewHolder.image.setTag(drawableNames[position]);
        imageViewHolder.image.setOnClickListener(tagClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shapes_adapter, parent, false);
        return new ImageViewHolder(inflatedView);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        Resources resources;

        public ImageViewHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.image_shapes);
            resources = itemView.getResources();
        }
    }

    /**
     * Created once with the adapter and set on every bound image.
     */
    private TagClickListener tagClickListener = new TagClickListener();

    private final class TagClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // The tag is always a String, because onBindViewHolder sets it before attaching this
            // listener.
            String shapeName = (String) view.getTag();
            Log.d("SelectedTag", shapeName);
            activity.addShapeSticker(shapeName);
        }
    }
}
