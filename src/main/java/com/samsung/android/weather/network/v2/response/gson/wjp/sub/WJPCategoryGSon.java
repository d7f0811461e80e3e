/*
 * Groups twenty-nine named entries, each a WJPSubDataGSon, into one mutable object. Its getters
 * and setters simply read and replace the matching field. No field has an initializer, so every
 * entry is null until it is assigned, and a reader must expect any single entry to be missing.
 * Fields share no state, and no call order is needed.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.sub.WJPSubDataGSon;

public class WJPCategoryGSon extends GSonBase {
    /**
     * Fields are package-private, so classes in this package can read or write them directly
     * without going through the accessors.
     */
    WJPSubDataGSon airdust;
    /**
     * Entries ending in _idx and entries without that suffix share the same WJPSubDataGSon type.
     * The type alone does not tell them apart; only the field name does.
     */
    WJPSubDataGSon beer_idx;
    WJPSubDataGSon cold_idx;
    WJPSubDataGSon dog_cat_walk_idx;
    WJPSubDataGSon dryskin;
    WJPSubDataGSon fire_pre_idx;
    WJPSubDataGSon flower_viewing_idx;
    WJPSubDataGSon fruit_pick_idx;
    WJPSubDataGSon go_out_idx;
    WJPSubDataGSon heatstroke;
    WJPSubDataGSon humi;
    WJPSubDataGSon ice_idx;
    WJPSubDataGSon insect_idx;
    WJPSubDataGSon laundry_idx;
    /**
     * This pm25 holds a WJPSubDataGSon object, while the field of the same name in WJPDayGSon is a
     * plain String. Values cannot move between the two without conversion.
     */
    WJPSubDataGSon pm25;
    WJPSubDataGSon pollen_idx;
    WJPSubDataGSon rainbow_idx;
    WJPSubDataGSon running_idx;
    WJPSubDataGSon sports_idx;
    /**
     * sunrise, sunset and sunset_idx are three separate slots. Setting sunset leaves sunset_idx
     * untouched, and the reverse is also true.
     */
    WJPSubDataGSon sunrise;
    WJPSubDataGSon sunset;
    WJPSubDataGSon sunset_idx;
    WJPSubDataGSon temp_hum_idx;
    WJPSubDataGSon umb_idx;
    WJPSubDataGSon uvi;
    WJPSubDataGSon waterpipefreeze_idx;
    /**
     * wdir and wspd are separate entries. Nothing here combines them or checks that both are
     * present.
     */
    WJPSubDataGSon wdir;
    WJPSubDataGSon wind_chill_idx;
    WJPSubDataGSon wspd;

    /**
     * Each getter returns the stored reference itself, not a copy. Changing the returned
     * WJPSubDataGSon changes what this object holds.
     */
    public WJPSubDataGSon getAirdust() {
        return this.airdust;
    }

    /**
     * Accessors keep the field's underscore form, for example getBeer_idx for beer_idx. Renaming a
     * field means renaming both of its accessors to match.
     */
    public WJPSubDataGSon getBeer_idx() {
        return this.beer_idx;
    }

    public WJPSubDataGSon getCold_idx() {
        return this.cold_idx;
    }

    public WJPSubDataGSon getDog_cat_walk_idx() {
        return this.dog_cat_walk_idx;
    }

    public WJPSubDataGSon getDryskin() {
        return this.dryskin;
    }

    public WJPSubDataGSon getFire_pre_idx() {
        return this.fire_pre_idx;
    }

    public WJPSubDataGSon getFlower_viewing_idx() {
        return this.flower_viewing_idx;
    }

    public WJPSubDataGSon getFruit_pick_idx() {
        return this.fruit_pick_idx;
    }

    public WJPSubDataGSon getGo_out_idx() {
        return this.go_out_idx;
    }

    public WJPSubDataGSon getHeatstroke() {
        return this.heatstroke;
    }

    public WJPSubDataGSon getHumi() {
        return this.humi;
    }

    public WJPSubDataGSon getIce_idx() {
        return this.ice_idx;
    }

    public WJPSubDataGSon getInsect_idx() {
        return this.insect_idx;
    }

    public WJPSubDataGSon getLaundry_idx() {
        return this.laundry_idx;
    }

    public WJPSubDataGSon getPm25() {
        return this.pm25;
    }

    public WJPSubDataGSon getPollen_idx() {
        return this.pollen_idx;
    }

    public WJPSubDataGSon getRainbow_idx() {
        return this.rainbow_idx;
    }

    public WJPSubDataGSon getRunning_idx() {
        return this.running_idx;
    }

    public WJPSubDataGSon getSports_idx() {
        return this.sports_idx;
    }

    public WJPSubDataGSon getSunrise() {
        return this.sunrise;
    }

    public WJPSubDataGSon getSunset() {
        return this.sunset;
    }

    public WJPSubDataGSon getSunset_idx() {
        return this.sunset_idx;
    }

    public WJPSubDataGSon getTemp_hum_idx() {
        return this.temp_hum_idx;
    }

    public WJPSubDataGSon getUmb_idx() {
        return this.umb_idx;
    }

    public WJPSubDataGSon getUvi() {
        return this.uvi;
    }

    public WJPSubDataGSon getWaterpipefreeze_idx() {
        return this.waterpipefreeze_idx;
    }

    public WJPSubDataGSon getWdir() {
        return this.wdir;
    }

    public WJPSubDataGSon getWind_chill_idx() {
        return this.wind_chill_idx;
    }

    public WJPSubDataGSon getWspd() {
        return this.wspd;
    }

    /**
     * Each setter stores the argument as given. Passing null clears the entry, and there is no
     * validation or copying.
     */
    public void setAirdust(WJPSubDataGSon airdust) {
        this.airdust = airdust;
    }

    public void setBeer_idx(WJPSubDataGSon beer_idx) {
        this.beer_idx = beer_idx;
    }

    public void setCold_idx(WJPSubDataGSon cold_idx) {
        this.cold_idx = cold_idx;
    }

    public void setDog_cat_walk_idx(WJPSubDataGSon dog_cat_walk_idx) {
        this.dog_cat_walk_idx = dog_cat_walk_idx;
    }

    public void setDryskin(WJPSubDataGSon dryskin) {
        this.dryskin = dryskin;
    }

    public void setFire_pre_idx(WJPSubDataGSon fire_pre_idx) {
        this.fire_pre_idx = fire_pre_idx;
    }

    public void setFlower_viewing_idx(WJPSubDataGSon flower_viewing_idx) {
        this.flower_viewing_idx = flower_viewing_idx;
    }

    public void setFruit_pick_idx(WJPSubDataGSon fruit_pick_idx) {
        this.fruit_pick_idx = fruit_pick_idx;
    }

    public void setGo_out_idx(WJPSubDataGSon go_out_idx) {
        this.go_out_idx = go_out_idx;
    }

    public void setHeatstroke(WJPSubDataGSon heatstroke) {
        this.heatstroke = heatstroke;
    }

    public void setHumi(WJPSubDataGSon humi) {
        this.humi = humi;
    }

    public void setIce_idx(WJPSubDataGSon ice_idx) {
        this.ice_idx = ice_idx;
    }

    public void setInsect_idx(WJPSubDataGSon insect_idx) {
        this.insect_idx = insect_idx;
    }

    public void setLaundry_idx(WJPSubDataGSon laundry_idx) {
        this.laundry_idx = laundry_idx;
    }

    /**
     * Replacing this entry has no effect on any WJPDayGSon pm25 string, since the two live in
     * unrelated objects.
     */
    public void setPm25(WJPSubDataGSon pm25) {
        this.pm25 = pm25;
    }

    public void setPollen_idx(WJPSubDataGSon pollen_idx) {
        this.pollen_idx = pollen_idx;
    }

    public void setRainbow_idx(WJPSubDataGSon rainbow_idx) {
        this.rainbow_idx = rainbow_idx;
    }

    public void setRunning_idx(WJPSubDataGSon running_idx) {
        this.running_idx = running_idx;
    }

    public void setSports_idx(WJPSubDataGSon sports_idx) {
        this.sports_idx = sports_idx;
    }

    public void setSunrise(WJPSubDataGSon sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(WJPSubDataGSon sunset) {
        this.sunset = sunset;
    }

    public void setSunset_idx(WJPSubDataGSon sunset_idx) {
        this.sunset_idx = sunset_idx;
    }

    public void setTemp_hum_idx(WJPSubDataGSon temp_hum_idx) {
        this.temp_hum_idx = temp_hum_idx;
    }

    public void setUmb_idx(WJPSubDataGSon umb_idx) {
        this.umb_idx = umb_idx;
    }

    public void setUvi(WJPSubDataGSon uvi) {
        this.uvi = uvi;
    }

    public void setWaterpipefreeze_idx(WJPSubDataGSon waterpipefreeze_idx) {
        this.waterpipefreeze_idx = waterpipefreeze_idx;
    }

    public void setWdir(WJPSubDataGSon wdir) {
        this.wdir = wdir;
    }

    public void setWind_chill_idx(WJPSubDataGSon wind_chill_idx) {
        this.wind_chill_idx = wind_chill_idx;
    }

    /**
     * No method synchronizes. An instance shared across threads needs outside ordering between a
     * setter and later reads.
     */
    public void setWspd(WJPSubDataGSon wspd) {
        this.wspd = wspd;
    }
}
