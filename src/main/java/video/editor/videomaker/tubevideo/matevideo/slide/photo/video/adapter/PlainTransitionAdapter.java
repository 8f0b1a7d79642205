/*
 * Shows the same transition rows as TransitionAdapter with the same flag-based single selection. A
 * selected row gets red text and no border. setItems supplies the list, and setSelectedItem clears
 * all flags, sets one and redraws every row. A row click only forwards its position to the
 * OnPlainItemClickListener. The RecyclerView callbacks delegate to createItem and bindItem.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.Transition;

/**
 * Same selection scheme as TransitionAdapter. The selected flag on each Transition marks the
 * selected item, but rows here have no border view.
 */
public class PlainTransitionAdapter extends RecyclerView.Adapter<PlainTransitionAdapter.PlainTransitionViewHolder> {
    private Context context;
    private OnPlainItemClickListener listener;
    private List<Transition> items;
    private LayoutInflater inflater;
    /**
     * Defaults to 0, so getSelectedItem returns the first item until setSelectedItem is called.
     * Replacing the list through setItems leaves it unchanged.
     */
    private int selectedPosition;

    public PlainTransitionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Transition> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Transition getItem(int position) {
        // Null for a null list or any position at or past the size. For example, three items and
        // position 3 give null.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public Transition getSelectedItem() {
        return getItem(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public PlainTransitionViewHolder createItem(ViewGroup parent, int viewType) {
        return new PlainTransitionViewHolder(this, inflater.inflate(R.layout.photo_edit_video_transition, parent, false));
    }

    public void bindItem(PlainTransitionViewHolder holder, final int position) {
        Transition item = getItem(position);
        // The listener is replaced on each bind, so a recycled row reports the position it was
        // last bound to.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // Icon and name are set on every bind, before the selection branch, so they are correct
        // for both states.
        holder.icon.setImageResource(item.getIconResId());
        holder.nameView.setText(item.getTitleResId());
        // The selected branch sets Color.RED and returns before the icon background
        // is touched. Only unselected rows clear the background to null.
        if (item.isSelected()) {
            holder.nameView.setTextColor(Color.RED);
            return;
        }
        // Setting the normal color here undoes the red left on a recycled holder that previously
        // showed the selected row.
        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.photo_edit_video_transition_name_normal_color));
        holder.icon.setBackground(null);
    }

    /**
     * Requires a position below getItemCount(), because setSelected is called on the result of
     * getItem, which is null past the end.
     */
    public void setSelectedItem(int position) {
        clearSelection();
        this.selectedPosition = position;
        getItem(position).setSelected(true);
        // Rebinds all rows so that the old selection loses its red text and the new one gains it.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // The size check returns early for a null or empty list.
        if (getItemCount() > 0) {
            for (Transition item : items) {
                item.setSelected(false);
            }
        }
    }

    public void setOnItemClickListener(OnPlainItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PlainTransitionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public PlainTransitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }


    public interface OnPlainItemClickListener {
        void onItemClick(View view, int position);
    }

    public class PlainTransitionViewHolder extends RecyclerView.ViewHolder {
        final PlainTransitionAdapter adapter;
        FrameLayout container;
        ImageView icon;
        TextView nameView;

        public PlainTransitionViewHolder(final PlainTransitionAdapter adapter, View layout) {
            super(layout);
            this.adapter = adapter;
            // The views are looked up by id once per holder, so bindItem only sets their content.
            container = (FrameLayout) layout.findViewById(R.id.container);
            icon = (ImageView) layout.findViewById(R.id.icon);
            nameView = (TextView) layout.findViewById(R.id.name);
        }
    }
}
