/*
 * Lists albums in a RecyclerView with a case-insensitive title search, and lets the user open an
 * album or choose it as the game topic. The filter scans the full albums list and swaps in
 * filteredAlbums, which the count and every bind read. Each bind then reloads the album from the
 * database by id, so rows show stored data rather than the list entry. Binding also repairs the
 * cover: an empty or missing cover is replaced by the album's first default image and saved back.
 * A row tap opens AlbumActivity, while the apply button asks for confirmation and stores the album
 * id in default shared preferences.
 */
package game.ducky.com.slideimagepuzzle.model.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.sound.Sound;
import game.ducky.com.slideimagepuzzle.presenter.utility.FileUtils;
import game.ducky.com.slideimagepuzzle.presenter.utility.ImageUtils;
import game.ducky.com.slideimagepuzzle.view.activity.AlbumActivity;

import java.util.ArrayList;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.ViewHolder> implements Filterable {

    private ArrayList<Album> albums;
    /**
     * Starts as the same list object as albums, so every album is shown before any search; after a
     * search it holds the last published result.
     */
    private ArrayList<Album> filteredAlbums;
    private Activity activity;
    private DatabaseOpenHelper helper;
    private Sound sound;


    public AlbumsAdapter(Activity activity, ArrayList<Album> albums) {
        this.albums = albums;
        this.filteredAlbums = albums;
        this.activity = activity;
        helper = new DatabaseOpenHelper(activity);
        sound = Sound.getInstance(activity);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The constructor already builds the helper, so this only creates one when it is still
        // null.
        if(helper==null) helper = new DatabaseOpenHelper(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The album is fetched again by id through the database helper; if that lookup gives null,
        // bindItems returns at once and the row keeps what it showed before.
        holder.bindItems( helper.getInstance().getAlbumById( filteredAlbums.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return filteredAlbums.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                // A local list: this runs on a worker thread, and the shown list only changes in
                // publishResults.
                ArrayList<Album> filteredAlbums = new ArrayList<>();
                // An empty query hands back the full albums list itself, bringing every row back;
                // otherwise a title matches when it contains the query ignoring case, so "sea"
                // matches both "Seaside" and "Deep Sea".
                if(TextUtils.isEmpty(query))
                    filteredAlbums = albums;
                else{
                    for(Album a: albums){
                        if(a.getTitle().toLowerCase().contains(query.toLowerCase()))
                            filteredAlbums.add(a);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredAlbums;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is always the ArrayList built in performFiltering, so the cast
                // holds; notifyDataSetChanged redraws every row because any position may have
                // shifted.
                filteredAlbums = (ArrayList<Album>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView thumbnail;
        private TextView photoCount;
        private TextView title;
        /**
         * The album most recently bound to this holder; onClick reads it at click time, so a
         * recycled holder acts on its newest album.
         */
        private Album album;
        private Button btnApply;

        private ViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            photoCount = view.findViewById(R.id.photoCount);
            title = view.findViewById(R.id.titleAlbum);
            btnApply = view.findViewById(R.id.btn_apply);
            btnApply.setOnClickListener(this);
        }

        void bindItems(Album album){
            if(album==null) return;
            this.album = album;
            // The cover is cleared when the album has no images or its file no longer exists,
            // which makes the next step choose a new one.
            if(album.getCount()==0 || !FileUtils.isExist(album.getCoverPath())){
                album.setCoverPath("");
            }
            if(TextUtils.isEmpty(album.getCoverPath())){
                // With no cover, the first default image becomes the cover and the album is saved
                // with it, so later binds find it stored; when there is no such image the path
                // stays empty.
                Image image = helper.getInstance().getFirstDefaultImage(album);
                if(image!=null){
                    album.setCoverPath(image.getPath());
                    helper.getInstance().update(album);
                }
            }
            ImageUtils.loadImage(thumbnail, album.getCoverPath());
            int count  = album.getCount();
            String text = "photo";
            // Only counts above one take the plural: 1 gives "1 photo", 3 gives "3 photos", and 0
            // gives "0 photo".
            if(count>1)
                text = "photos";
            text = count + " " + text;
            photoCount.setText(text);
            title.setText(album.getTitle());
            // The row's click listener is set on every bind; clicks on the row and on btnApply
            // both reach onClick, which tells them apart by view id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            sound.playSelect();
            if (v.getId() != R.id.btn_apply) {
                Intent intent = new Intent(itemView.getContext(), AlbumActivity.class);
                intent.putExtra(Constant.ALBUM, album);
                itemView.getContext().startActivity(intent);
            } else {
                new AlertDialog.Builder(activity).setTitle(R.string.apply)
                        .setMessage(R.string.apply_topic)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                // The topic is stored as the album id under Constant.TOPIC; apply
                                // writes asynchronously, and each later choice overwrites the
                                // earlier one.
                                prefs.edit().putInt(Constant.TOPIC, album.getId()).apply();
                                Toast.makeText(activity,
                                        "Applied topic: " + album.getTitle(),
                                        Toast.LENGTH_LONG).
                                        show();
                            }
                        }).show();
            }
        }
    }
}
