/*
 * An empty interface used as the listener type that BaseEventHandler stores.
 */
package com.samsung.android.providers.sahealthdataprovider.eventhandler.base;

public interface IBaseHealthEventListener {

}
