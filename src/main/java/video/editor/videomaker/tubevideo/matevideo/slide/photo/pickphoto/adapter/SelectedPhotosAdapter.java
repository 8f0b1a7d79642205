/*
 * Shows the photos picked so far as a row of thumbnails, each with a delete button that hands the
 * tapped photo to a PhotoClickListener. onCreateViewHolder and onBindViewHolder only forward to
 * createHolder and bindHolder. The list comes from setPhotos and shrinks through removePhoto, and
 * each change redraws all items. Each holder records the path it last loaded, so rebinding the
 * same photo skips a new image load.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;

public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.PhotoViewHolder> {

    private List<Photo> photos;

    private Context context;
    private LayoutInflater inflater;
    private PhotoClickListener listener;

    /**
     * Placeholder tints are chosen by position modulo the eight entries and shown until Glide
     * fills the image.
     */
    private int[] colors = new int[]{
            Color.parseColor("#fffff3f9"), Color.parseColor("#fff5f4ff"),
            Color.parseColor("#fffaf4ff"), Color.parseColor("#fff4ffff"),
            Color.parseColor("#fffff3fe"), Color.parseColor("#fff4fbff"),
            Color.parseColor("#fff4feff"), Color.parseColor("#fffff4f4"),
    };

    public SelectedPhotosAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder photoViewHolder, int position) {
        bindHolder(photoViewHolder, position);
    }

    public PhotoViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.local_photos_selected_list_item, viewGroup, false);
        return new PhotoViewHolder(itemView);
    }

    public void bindHolder(final PhotoViewHolder holder, final int position) {
        // Position 9, for instance, picks colors[1].
        int pos = position % this.colors.length;
        // The list is read without a null check; getItemCount reports zero until setPhotos has
        // run.
        Photo photo = photos.get(position);
        // A changed path clears the old image and shows the placeholder before loading, so a
        // recycled holder does not keep showing the previous photo while the new one loads. An
        // unchanged path keeps the image already loaded.
        if(!TextUtils.equals(holder.path, photo.getPath())){
            holder.imageView.setImageResource(0);
            holder.imageView.setBackgroundColor(this.colors[pos]);
            holder.path = photo.getPath();
            Glide.with(this.context).load(holder.path)
            .centerCrop()
            .into(holder.imageView);
        }


        // A new listener is created on each bind and captures the bind-time position.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After removals, position may point past the end of the list. The size check stops the
                // get from throwing.
                if(listener != null && position < photos.size()) {
                    listener.onPhotoClick(holder.itemView, photos.get(position));
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Removal is by equality; a missing photo returns false with no redraw. The full redraw also
     * rebinds every holder, which renews the positions captured by the delete listeners.
     */
    public boolean removePhoto(Photo photo) {
        if (!photos.remove(photo)) {
            return false;
        }

        notifyDataSetChanged();
        return true;
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        String path;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            deleteView = (ImageView)itemView.findViewById(R.id.delete_photo);
        }
    }

    public interface PhotoClickListener {
        public void onPhotoClick(View view, Photo photo);
    }
}
