package com.samsung.android.providers.sahealthdataprovider.model.modendata;

/**
 * Preferences record of the watch. The wire record carries no field that is read, so the object
 * is empty.
 */
public class Prefrences {
}
