/*
 * Shows transitions in a RecyclerView, with an icon and a name in each row, plus a border and the
 * primary text color for the selected item. setItems supplies the list, and setSelectedItem clears
 * every flag, sets one and redraws all rows. A row click only reports its position to the
 * listener, so the caller decides whether to call setSelectedItem. onCreateViewHolder and
 * onBindViewHolder delegate to createItem and bindItem.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.Transition;

/**
 * Single-selection list of transitions. The selection is the selected flag kept on each
 * Transition, so it is shared with anyone else holding the same list.
 */
public class TransitionAdapter extends RecyclerView.Adapter<TransitionAdapter.TransitionViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private List<Transition> items;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so before any setSelectedItem call getSelectedItem returns the first item, or
     * null for an empty list. setItems does not reset it.
     */
    private int selectedPosition;

    public TransitionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Transition> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Transition getItem(int position) {
        // Returns null when the list is null or the position is at or past its size, for example
        // position 5 in a five-item list.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public Transition getSelectedItem() {
        return getItem(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public TransitionViewHolder createItem(ViewGroup parent, int viewType) {
        return new TransitionViewHolder(this, inflater.inflate(R.layout.photo_edit_video_transition, parent, false));
    }

    public void bindItem(TransitionViewHolder holder, final int position) {
        Transition item = getItem(position);
        // A new listener is attached on every bind and captures the position of that bind, so a
        // recycled row reports the position it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        holder.icon.setImageResource(item.getIconResId());
        holder.nameView.setText(item.getTitleResId());
        // Both branches set the border and the text color, because a recycled holder still carries
        // the previous row's state. The return stops the unselected styling from overriding the
        // selected one.
        if (item.isSelected()) {
            holder.border.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            return;
        }
        holder.border.setVisibility(View.GONE);
        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.photo_edit_video_transition_name_normal_color));
    }

    /**
     * The position must be below getItemCount(). Otherwise getItem returns null and setSelected is
     * called on it.
     */
    public void setSelectedItem(int position) {
        // Clearing first keeps at most one flag set across the list.
        clearSelection();
        this.selectedPosition = position;
        getItem(position).setSelected(true);
        // Every row is rebound because both the previously selected row and the new one change
        // their look.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // The count check also covers a null list, which would otherwise fail in the loop.
        if (getItemCount() > 0) {
            for (Transition item : items) {
                item.setSelected(false);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TransitionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public TransitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class TransitionViewHolder extends RecyclerView.ViewHolder {
        final TransitionAdapter adapter;
        LinearLayout container;
        ImageView icon;
        TextView nameView;
        View border;

        public TransitionViewHolder(final TransitionAdapter adapter, View layout) {
            super(layout);
            this.adapter = adapter;
            container = (LinearLayout) layout.findViewById(R.id.container);
            icon = (ImageView) layout.findViewById(R.id.icon);
            border = layout.findViewById(R.id.border);
            nameView = (TextView) layout.findViewById(R.id.name);
        }
    }
}
