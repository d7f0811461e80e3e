/*
 * Declares a view contract, generic in its presenter type, which receives that presenter through
 * setPresenter.
 */
package com.samsung.android.modenplugin;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
