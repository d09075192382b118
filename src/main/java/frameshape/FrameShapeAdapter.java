/*
 * Lists shaped-frame drawables by name in a RecyclerView. Each bind resolves a name to a resource
 * id, loads a thumbnail through Picasso, and wires a click that passes the name, unchanged, to the
 * activity.
 */
package frameshape;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

/**
 * Grid of shaped frames by drawable name ("f1_heart", ...); a tap hands the name to the
 * activity's applyFrame, which pairs it with its mask "m_heart".
 */
public class FrameShapeAdapter extends RecyclerView.Adapter<FrameShapeAdapter.ShapeViewHolder> {
    EditImageActivity activity;
    String[] shapeNames;

    public FrameShapeAdapter(EditImageActivity activity, String[] shapeNames) {
        this.activity = activity;
        this.shapeNames = shapeNames;
    }

    @Override
    public int getItemCount() {
        return shapeNames.length;
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shapes_adapter, parent, false);
        return new ShapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, int position) {
        final String name = shapeNames[position];
        // The resource id is looked up by name on every bind, so a name must match a drawable
        // exactly.
        int imageResource = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        // Each thumbnail is resized to 120 by 120 and centre-cropped to fill the square. The
        // gallery placeholder shows while it loads.
        Picasso.get().load(imageResource).placeholder(R.drawable.galery).resize(120, 120).centerCrop().into(holder.image);
        // A listener is set on every bind because holders are reused; the final name fixes the
        // name for this position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.applyFrame(name);
            }
        });
    }

    public class ShapeViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            // The holder caches the image view so binds do not search the layout again.
            image = itemView.findViewById(R.id.image_shapes);
        }
    }
}
