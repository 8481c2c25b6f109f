/*
 * Binds each tile to one saved picture path and decodes the file during the bind call through
 * BitmapSampler, with a 200 by 200 target, so every rebind decodes again. The adapter keeps the
 * list it was given and reads its current size for the item count.
 */
package photo.ui.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.lens.BitmapSampler;
import tellerex.sesfory.oureyes.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Counts from the end of paths, so the newest picture comes first: with 5 paths, position 1
 * shows index 3.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

    /**
     * Requested width and height in pixels for the sampled decode.
     */
    private static final int TILE_SIZE = 200;
    private Context context;
    private ArrayList<String> paths;

    public CollectionAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with 3 paths, position 0 reads index 2 and position 2 reads index 0; positions
        // run from 0 to size - 1, so the index never drops below 0.
        Uri picture = Uri.fromFile(new File(paths.get(paths.size() - 1 - position)));
        holder.image.setImageBitmap(BitmapSampler.decodeSampledBitmap(context, picture, TILE_SIZE, TILE_SIZE));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
