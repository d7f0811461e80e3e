package com.samsung.android.weather.sdk.libinterface;

public interface IInputMethodManager {
    boolean isAccessoryKeyboard(android.view.inputmethod.InputMethodManager imm);
}
