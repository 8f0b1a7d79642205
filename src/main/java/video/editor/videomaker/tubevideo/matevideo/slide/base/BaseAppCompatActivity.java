/*
 * AppCompatActivity base class; its attachBaseContext override only passes the context on to the
 * superclass.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {


    @Override
    protected void attachBaseContext( Context newBase ) {
        super.attachBaseContext(newBase);
    }
}
