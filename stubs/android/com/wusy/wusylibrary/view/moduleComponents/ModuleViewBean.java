/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.view.moduleComponents;

import android.os.Bundle;

/**
 * One row: icon, title, the activity a tap starts (with its extras) and a listener.
 */
public class ModuleViewBean {
    private int icon;
    private String title;
    private Class<?> aimActivity;
    private Bundle bundle;
    private ModuleViewAdapter.OnModuleViewItemClickListener listener;

    public ModuleViewBean(int icon, String title, String content, Class<?> aimActivity, Bundle bundle, ModuleViewAdapter.OnModuleViewItemClickListener listener) {
        this.icon = icon;
        this.title = title;
        this.aimActivity = aimActivity;
        this.bundle = bundle;
        this.listener = listener;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getAimActivity() {
        return aimActivity;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ModuleViewAdapter.OnModuleViewItemClickListener getListener() {
        return listener;
    }
}
