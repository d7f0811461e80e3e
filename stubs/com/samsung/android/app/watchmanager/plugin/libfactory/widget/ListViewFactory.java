/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): list view
 * extras. The "go to top" button is a vendor addition to ListView: it is switched where the list
 * view has it, and NoSuchMethodException tells the caller that it has none.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.widget;

import android.widget.ListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListViewFactory {

    private static final ListViewFactory sInstance = new ListViewFactory();

    public static ListViewFactory get() {
        return sInstance;
    }

    public void setGoToTopEnabled(ListView listView, boolean enabled) throws NoSuchMethodException {
        Method method = listView.getClass().getMethod("setGoToTopEnabled", boolean.class);
        try {
            method.invoke(listView, enabled);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
