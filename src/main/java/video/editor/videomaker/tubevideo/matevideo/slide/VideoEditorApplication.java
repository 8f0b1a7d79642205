/*
 * Application subclass that installs MultiDex when the base context attaches. In onCreate it
 * publishes itself as a static instance and then runs the SDK, logger, background-helper,
 * error-handler and event-bus setup in a fixed order. Protected no-op hooks let subclasses add
 * steps.
 */
package video.editor.videomaker.tubevideo.matevideo.slide;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.firebase.driver.Phoenix;

import video.editor.videomaker.tubevideo.matevideo.events.Bus;
import video.editor.videomaker.tubevideo.matevideo.slide.util.BackgroundThreadHelper;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.AppLogger;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.error.ErrorHandlerRegistry;

public class VideoEditorApplication extends Application {
    public static VideoEditorApplication instance;

    public static VideoEditorApplication getInstance() {
        return instance;
    }

    public static VideoEditorApplication getAppInstance() {
        return getInstance();
    }

    public static Context getAppContext() {
        // Dereferences instance, so a call made before onCreate has set it throws
        // NullPointerException.
        return getAppInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSdks so the init steps can already call getAppContext.
        VideoEditorApplication.instance = this;
        initSdks();
    }

    private void initSdks() {
        Phoenix.Init(this);
        AppLogger.init(getPackageName(), true);
        BackgroundThreadHelper.getHelper(this);
        ErrorHandlerRegistry.setHandler(new StackTraceErrorHandler());
        initBus();
        initExtras();
        initWithContext(getApplicationContext());
        initLate();
    }

    private void initBus() {
        Bus.getInstance();
    }


    protected void initExtras() {}

    @Override
    protected void attachBaseContext( Context base ) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before initBaseHooks
        // and before all of onCreate's setup.
        MultiDex.install(this);
        initBaseHooks();
    }

    protected void initBaseHooks() {}

    public static void initWithContext( Context applicationContext ) {}

    private void initLate() {}

}
