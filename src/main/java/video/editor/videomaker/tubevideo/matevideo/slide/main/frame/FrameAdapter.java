/*
 * Shows the frame choices in a RecyclerView, where each row has an icon, a label and a border that
 * is visible only on the selected item. The list comes from FrameProvider when the adapter is
 * built, and the two RecyclerView callbacks hand off to inflateViewHolder and bindView. A tap only
 * reports the row's position to the listener. The caller must then call selectItem, which moves
 * the selected flag and redraws the rows.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.frame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import video.editor.videomaker.tubevideo.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    private LayoutInflater inflater;
    private List<FrameItem> items;
    private FrameSelectListener listener;

    public FrameAdapter(Context context) {
        // A fresh list is built for each adapter, so selection flags are never shared, and the
        // first item starts out selected.
        items = new FrameProvider().buildFrames();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {
        bindView(holder, position);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void bindView(final FrameViewHolder holder, final int position) {
        final FrameItem item = getItem(position);

        if (item.isSelected()) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }

        holder.icon.setImageResource(item.getIconRes());
        holder.label.setText(item.getNameRes());

        // The listener is read at click time, so setting it after binding still works, but the
        // position is the one captured when the row was bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFrameSelected(position);
                }
            }
        });
    }

    public FrameItem getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public FrameViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(this, inflater.inflate(R.layout.frame_list_item, parent, false));
    }

    public void selectItem(int position) {
        // Every flag is cleared first, so at most one item stays selected, for example going from
        // index 0 to 3 leaves only 3 set.
        clearSelection();
        // A position at or past the list size leaves every item unselected.
        if (items != null && items.size() > position) {
            items.get(position).setSelected(true);
        }
        // Rebinding every row is what hides the old border as well as showing the new one.
        notifyDataSetChanged();
    }

    private void clearSelection() {
        if (items != null && items.size() > 0) {
            for (FrameItem item : items) {
                item.setSelected(false);
            }
        }
    }

    public void setListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        final FrameAdapter adapter;
        LinearLayout container;
        View border;
        ImageView icon;
        TextView label;

        public FrameViewHolder(FrameAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // These ids must exist in frame_list_item, and the casts fail if the views there are
            // of other types.
            container = (LinearLayout) itemView.findViewById(R.id.container);
            border = itemView.findViewById(R.id.border);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            label = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public interface FrameSelectListener {
        void onFrameSelected(int position);
    }
}
