/*
 * Stand-in for the accessory framework's service interface; its class name is the action under
 * which the framework's service is looked up.
 */
package com.samsung.accessory.api;

public interface ISAFrameworkManagerV2 {
}
