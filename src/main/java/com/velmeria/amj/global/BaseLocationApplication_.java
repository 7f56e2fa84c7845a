package com.velmeria.amj.global;

/**
 * The Application class the manifest names: keeps the running instance for the screens'
 * getInstance() and then runs BaseLocationApplication's start-up.
 */
public final class BaseLocationApplication_
    extends BaseLocationApplication
{

    private static BaseLocationApplication INSTANCE_;

    public static BaseLocationApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so getInstance() already returns this during the start-up
        // that onCreate runs.
        INSTANCE_ = this;
        super.onCreate();
    }
}
