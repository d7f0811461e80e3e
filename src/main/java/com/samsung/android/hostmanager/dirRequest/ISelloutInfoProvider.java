/*
 * Reads and updates a boolean sellout status for each accessory type.
 */
package com.samsung.android.hostmanager.dirRequest;

public interface ISelloutInfoProvider {
    public boolean getSelloutStatus(String accType);
    public boolean updateSelloutStatus(String accType, boolean status);
}
