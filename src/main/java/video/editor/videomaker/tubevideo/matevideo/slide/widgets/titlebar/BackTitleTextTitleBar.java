/*
 * A horizontal bar that inflates its own layout into itself and offers setters for the title, the
 * action text and click listeners on the back view and the action text. Each listener setter wraps
 * the caller's interface in a View click listener, which passes along the tapped view.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.widgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import video.editor.videomaker.tubevideo.R;

/**
 * A title bar with a back button, a title and an action text (R.id.text) at the end.
 */
public class BackTitleTextTitleBar extends LinearLayout {
    private final TextView titleView;
    private final TextView textView;
    private final View backView;

    public interface OnBackClickListener {
        void onBackClick(View view);
    }

    public interface OnNextClickListener {
        void onNextClick(View view);
    }

    public BackTitleTextTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true, the inflated children go straight into this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        backView = findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        textView = (TextView) findViewById(R.id.text);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    /**
     * The listener is called on each click without a null check, and a later call replaces the
     * earlier listener; setTextClickListener works the same way.
     */
    public void setBackClickListener(final OnBackClickListener listener) {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackClick(view);
            }
        });
    }

    public void setTextClickListener(final OnNextClickListener listener) {
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextClick(view);
            }
        });
    }
}
