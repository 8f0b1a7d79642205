/*
 * List adapter that shows each ShareTarget as an icon and a name, leaving the cell layout to
 * subclasses through getLayoutResId. Items are kept by reference, and the view does not pick them
 * up until notifyDataSetChanged is called, as ShareActivity does.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import video.editor.videomaker.tubevideo.R;

public abstract class ShareTargetAdapter extends BaseAdapter {
    private List<ShareTarget> items;
    private LayoutInflater inflater;

    public ShareTargetAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ShareTarget> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing before setItems is called.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing, and ShareTargets.shareTo
        // ignores a null target.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Inflate only when no recycled view is offered, and keep the looked-up children in
            // its tag so reuse skips findViewById. The layout must contain views with the ids icon
            // and name.
            view = inflater.inflate(getLayoutResId(), parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ShareTarget item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getNameRes());
        return view;
    }

    protected abstract int getLayoutResId();

    private class ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
