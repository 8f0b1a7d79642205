/*
 * Feeds a grid of photos and draws each cell with its image, a tinted placeholder while the image
 * loads, and a selection badge showing the photo's index. The caller sets the list with setPhotos
 * and shrinks it with removePhoto, and both trigger a redraw. The selected flag and index are read
 * from each Photo at draw time. Cells are recycled through a holder kept in the view's tag, and
 * the holder remembers the last path it loaded so that unchanged cells are not reloaded.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;

public class PhotoGridAdapter extends BaseAdapter {

    private List<Photo> photos;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Placeholder backgrounds are picked by position modulo the eight entries, so neighbouring
     * cells differ.
     */
    private int[] colors = new int[]{
            Color.parseColor("#fffff3f9"), Color.parseColor("#fff5f4ff"),
            Color.parseColor("#fffaf4ff"), Color.parseColor("#fff4ffff"),
            Color.parseColor("#fffff3fe"), Color.parseColor("#fff4fbff"),
            Color.parseColor("#fff4feff"), Color.parseColor("#fffff4f4"),
    };

    public PhotoGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    public Photo getPhoto(int position) {
        return photos != null ? photos.get(position) : null;
    }

    /**
     * Removes by equality from the current list. When the photo is absent it returns false and
     * skips the redraw.
     */
    public boolean removePhoto(Photo photo) {
        if (!photos.remove(photo)) {
            return false;
        }

        notifyDataSetChanged();
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Ultility.log("getView position = " + position);
        final GridViewHolder holder;
        // A fresh view gets a new holder stored in its tag; a recycled view reuses the holder
        // already there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_photos_grid_item, viewGroup, false);
            holder = new GridViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // For example, position 10 uses colors[2].
        int pos = position % colors.length;
        final Photo photo = getPhoto(position);
        // Only when the cell now shows a different path is the old image cleared, the placeholder
        // color set and a new load started. Redrawing the grid therefore does not restart loads
        // for cells that still hold the same photo.
        if(!TextUtils.equals(holder.path, photo.getPath())){
            holder.imageView.setImageResource(0);
            holder.imageView.setBackgroundColor(colors[pos]);
            holder.path = photo.getPath();
            Glide.with(this.context).load(holder.path).into(holder.imageView);
        }

        // Selected cells show the background layer with the photo's index and hide the border;
        // unselected cells do the reverse, which also undoes a recycled holder's old state.
        if(photo.isSelected()) {
            holder.imageBg.setVisibility(View.VISIBLE);
            holder.selectIndex.setText(String.valueOf(photo.getIndex()));
            holder.imageBorder.setVisibility(View.GONE);
        } else {
            holder.imageBg.setVisibility(View.GONE);
            holder.imageBorder.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Keeps the caller's list reference and redraws the grid.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    class GridViewHolder {
        private ImageView imageView;
        private TextView selectIndex;
        private View imageBg;
        private View imageBorder;
        private String path;
        final PhotoGridAdapter adapter;

        public GridViewHolder(PhotoGridAdapter adapter, View view) {
            this.adapter = adapter;
            imageView = (ImageView) view.findViewById(R.id.image);
            selectIndex = (TextView) view.findViewById(R.id.select_index);
            imageBg = view.findViewById(R.id.image_bg);
            imageBorder = view.findViewById(R.id.image_border);
        }
    }
}
