/*
 * Declares a presenter contract with one start() method that takes no arguments and returns
 * nothing.
 */
package com.samsung.android.modenplugin;

public interface BasePresenter {
    void start();
}
