// Stand-in for the photo picker library com.lling.photopicker (not served by any registry): its
// Application base class, which the app's MApplication extends. Only the onCreate chain is used.
package com.lling.photopicker;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
