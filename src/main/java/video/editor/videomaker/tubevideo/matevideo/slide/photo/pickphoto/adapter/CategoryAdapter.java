/*
 * Shows a list of photo albums, each row with a cover image, a name and a selected look, and
 * reports taps back as adapter positions. The caller supplies the albums through setAlbums and a
 * callback through setOnItemClickCallback. The adapter registers itself as the click listener on
 * every row and turns the tapped view into a position with the RecyclerView given at construction.
 * The adapter keeps no selection of its own; it only reads each Album's selected flag when a row
 * is bound.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Album;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements View.OnClickListener {
    private Context context;

    private List<Album> albums;

    /**
     * Used only in onClick, to map a clicked row view back to its adapter position.
     */
    private RecyclerView recyclerView;
    private OnItemClickCallback onItemClickCallback;

    public CategoryAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns null when no list has been set; otherwise it is the list's own get, which throws for
     * a position outside its range.
     */
    public Album getAlbum(int position) {
        return albums != null ? albums.get(position) : null;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.local_photos_category_list_item, viewGroup, false);

        return new CategoryViewHolder(this, view);
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        Album album = getAlbum(position);
        // Both branches set the same three views because row holders are recycled: a holder last
        // bound to a selected album would otherwise keep its arrow and overlay when reused for an
        // unselected one.
        if(album.isSelected()) {
            viewHolder.nameView.setTextColor(Color.parseColor("#1f232c"));
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.overlay.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#b5b7c2"));
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.overlay.setBackground(null);
        }

        viewHolder.nameView.setText(album.getName());
        // Glide loads the album's path into the row image, cropped to fill it.
        Glide.with(this.context).load(album.getPath())
        .centerCrop()
        .into(viewHolder.imageView);

        // Every row shares this adapter as its listener, so onClick tells rows apart by their
        // view, not by the position bound here.
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the RecyclerView at click time, so it follows the row's current
        // place rather than the one it was bound at.
        int itemPosition = recyclerView.getChildAdapterPosition(v);
        if (onItemClickCallback != null) {
            onItemClickCallback.onItemClickListener(itemPosition);
        }
    }

    public interface OnItemClickCallback {
        void onItemClickListener(int position);
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * Provide a reference to the type of views that you are using (custom CategoryViewHolder)
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        CategoryAdapter adapter;
        ImageView imageView;
        View imageFrame;
        TextView nameView;
        ImageView arrowView;
        View overlay;

        public CategoryViewHolder(CategoryAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            imageView = (ImageView) view.findViewById(R.id.image);
            imageFrame = view.findViewById(R.id.image_frame);
            nameView = (TextView) view.findViewById(R.id.name);
            arrowView = (ImageView) view.findViewById(R.id.arrow);
            overlay = view.findViewById(R.id.overlay);
        }
    }
}
