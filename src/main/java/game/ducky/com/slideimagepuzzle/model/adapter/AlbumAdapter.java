/*
 * Feeds a RecyclerView one thumbnail per image from a list handed in by the caller, each row
 * inflated from single_album_layout. The list is kept by reference, so the item count and binding
 * read its current contents and the adapter never copies or reorders it.
 */
package game.ducky.com.slideimagepuzzle.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.utility.ImageUtils;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    private ArrayList<Image> imageList;
    private Activity activity;
    private DatabaseOpenHelper helper;
    private Album album;
    private static final String TAG = "AlbumAdapter";

    public AlbumAdapter(Activity activity, ArrayList<Image> imageList, Album album) {
        this.imageList = imageList;
        this.activity = activity;
        this.album = album;
        helper = new DatabaseOpenHelper(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        helper = new DatabaseOpenHelper(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.single_album_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindItem(imageList.get(position));
    }

    @Override
    public int getItemCount() {
        // The count is read from the live list, so after the caller changes it a notify call is
        // needed before RecyclerView sees the new size.
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView thumbnail;

        ViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
        }

        private void bindItem(Image image){
            // A null entry leaves the ImageView untouched, so a recycled row can keep showing the
            // picture it was last bound to.
            if(image==null) return;
            ImageUtils.loadImage(thumbnail, image.getPath());
        }
    }
}
