/*
 * Feeds the picker grid in one of two modes, chosen by the type of the first item: album cells
 * with a cover and a name label, or bare image cells. The list is expected to hold one kind only.
 * Both modes load pictures from file paths through the shared ImageLoader, which must be
 * configured before the first cell is drawn.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velritia.dorlaren.photoframeseditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

class PickerAdapter extends BaseAdapter {

    private static class ViewHolder {
        private ImageView icon;
        private TextView label;

    }

    /**
     * Used only for image cells: clears a recycled view before loading, caches in memory but not
     * on disk, honours EXIF rotation, subsamples by powers of two and decodes to RGB_565 at 2
     * bytes per pixel instead of 4.
     */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(false)
            .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
    private final List<ImageItem> items;
    private final LayoutInflater inflater;
    private final Context context;

    public PickerAdapter(Context context, List<ImageItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Neither item class overrides hashCode, so the id follows the object's identity rather than
     * its path.
     */
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (items.get(0) instanceof BucketItem) {

            if (convertView == null) {
                view = inflater.inflate(R.layout.bucketitem, null);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.icon);
                holder.label = view.findViewById(R.id.text);
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

            BucketItem bucket = (BucketItem) items.get(position);
            // An album with more than one image gets its name, a dash and the image-count string
            // formatted with its count; an album with a single image shows just its name.
            holder.label.setText(bucket.imageCount > 1 ? (bucket.bucketName + " - " + context.getString(R.string.images, bucket.imageCount))
                    : bucket.bucketName);
            ImageLoader.getInstance().displayImage("file://" + bucket.path, holder.icon);
        } else {
            ImageView imageView;
            // The imageitem layout's root must be an ImageView for this cast to hold.
            if (convertView == null)
                imageView = (ImageView) inflater.inflate(R.layout.imageitem, null);
            else
                imageView = (ImageView) convertView;
            ImageLoader.getInstance().displayImage("file://" + items.get(position).path, imageView, displayOptions);
            return imageView;
        }
        return view;
    }

}
