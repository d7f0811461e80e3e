package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Mode N data for caffeine intake tracker
 */
public class CaffeineIntakeTrackerData extends CommonTrackerData{
    /**
     * All fields are nullable wrappers and stay null until set. amount is the total intake, while
     * unitAmount is the caffeine in one unit.
     */
    @SerializedName("amount")
    private Float amount;
    @SerializedName("unit_amount")
    private Float unitAmount;
    /**
     * Names the unit that unitAmount measures, such as a particular drink.
     */
    @SerializedName("custom")
    private String custom;
    @SerializedName("comment")
    private String comment;

    /**
     * Returns caffeine intake amount
     *
     * @return Amount
     */
    public Float getAmount() {
        return amount;
    }

    /**
     * Returns comment
     *
     * @return Comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * Returns custom name for unit amount (e.g. Sun bottle, Red bull)
     *
     * @return Custom
     */
    public String getCustom() {
        return custom;
    }

    /**
     * Returns caffeine volume of single unit
     *
     * @return Unit amount
     */
    public Float getUnitAmount() {
        return unitAmount;
    }

    /**
     * Sets caffeine amount
     *
     * @param amount amount
     */
    public void setAmount(Float amount) {
        this.amount = amount;
    }

    /**
     * Sets comment
     *
     * @param comment comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Sets custom name (e.g. Sun bottle, Red bull)
     *
     * @param custom Custom name
     */
    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Sets caffeine volume of single unit
     *
     * @param unitAmount Unit amount
     */
    public void setUnitAmount(Float unitAmount) {
        this.unitAmount = unitAmount;
    }

}
