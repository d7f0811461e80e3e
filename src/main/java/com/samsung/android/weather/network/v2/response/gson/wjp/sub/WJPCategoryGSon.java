package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.sub.WJPSubDataGSon;

/**
 * Every entry here has the same type, WJPSubDataGSon, and each one is null until set. Callers must
 * check each entry on its own, because one present entry says nothing about the others.
 */
public class WJPCategoryGSon extends GSonBase {
    WJPSubDataGSon airdust;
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
     * pm25 here is a WJPSubDataGSon, while WJPDayGSon holds pm25 as a plain String. Values of the
     * same name cannot be copied between the two classes without conversion.
     */
    WJPSubDataGSon pm25;
    WJPSubDataGSon pollen_idx;
    WJPSubDataGSon rainbow_idx;
    WJPSubDataGSon running_idx;
    WJPSubDataGSon sports_idx;
    /**
     * sunrise and sunset here are WJPSubDataGSon objects, while WJPDayGSon keeps sunrise and
     * sunset as Strings.
     */
    WJPSubDataGSon sunrise;
    WJPSubDataGSon sunset;
    /**
     * sunset_idx is a separate field from sunset. Neither getter falls back to the other, and
     * setting one leaves the other unchanged.
     */
    WJPSubDataGSon sunset_idx;
    WJPSubDataGSon temp_hum_idx;
    WJPSubDataGSon umb_idx;
    WJPSubDataGSon uvi;
    WJPSubDataGSon waterpipefreeze_idx;
    WJPSubDataGSon wdir;
    WJPSubDataGSon wind_chill_idx;
    WJPSubDataGSon wspd;

    /**
     * The getters return the stored object itself. A change made through the returned object is
     * visible through this instance.
     */
    public WJPSubDataGSon getAirdust() {
        return this.airdust;
    }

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
     * The setters store the reference they are given without a null check. Passing null clears the
     * entry.
     */
    public void setAirdust(WJPSubDataGSon WJPSubDataGSon) {
        this.airdust = WJPSubDataGSon;
    }

    public void setBeer_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.beer_idx = WJPSubDataGSon;
    }

    public void setCold_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.cold_idx = WJPSubDataGSon;
    }

    public void setDog_cat_walk_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.dog_cat_walk_idx = WJPSubDataGSon;
    }

    public void setDryskin(WJPSubDataGSon WJPSubDataGSon) {
        this.dryskin = WJPSubDataGSon;
    }

    public void setFire_pre_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.fire_pre_idx = WJPSubDataGSon;
    }

    public void setFlower_viewing_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.flower_viewing_idx = WJPSubDataGSon;
    }

    public void setFruit_pick_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.fruit_pick_idx = WJPSubDataGSon;
    }

    public void setGo_out_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.go_out_idx = WJPSubDataGSon;
    }

    public void setHeatstroke(WJPSubDataGSon WJPSubDataGSon) {
        this.heatstroke = WJPSubDataGSon;
    }

    public void setHumi(WJPSubDataGSon WJPSubDataGSon) {
        this.humi = WJPSubDataGSon;
    }

    public void setIce_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.ice_idx = WJPSubDataGSon;
    }

    public void setInsect_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.insect_idx = WJPSubDataGSon;
    }

    public void setLaundry_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.laundry_idx = WJPSubDataGSon;
    }

    public void setPm25(WJPSubDataGSon WJPSubDataGSon) {
        this.pm25 = WJPSubDataGSon;
    }

    public void setPollen_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.pollen_idx = WJPSubDataGSon;
    }

    public void setRainbow_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.rainbow_idx = WJPSubDataGSon;
    }

    public void setRunning_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.running_idx = WJPSubDataGSon;
    }

    public void setSports_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.sports_idx = WJPSubDataGSon;
    }

    public void setSunrise(WJPSubDataGSon WJPSubDataGSon) {
        this.sunrise = WJPSubDataGSon;
    }

    public void setSunset(WJPSubDataGSon WJPSubDataGSon) {
        this.sunset = WJPSubDataGSon;
    }

    public void setSunset_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.sunset_idx = WJPSubDataGSon;
    }

    public void setTemp_hum_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.temp_hum_idx = WJPSubDataGSon;
    }

    public void setUmb_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.umb_idx = WJPSubDataGSon;
    }

    public void setUvi(WJPSubDataGSon WJPSubDataGSon) {
        this.uvi = WJPSubDataGSon;
    }

    public void setWaterpipefreeze_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.waterpipefreeze_idx = WJPSubDataGSon;
    }

    public void setWdir(WJPSubDataGSon WJPSubDataGSon) {
        this.wdir = WJPSubDataGSon;
    }

    public void setWind_chill_idx(WJPSubDataGSon WJPSubDataGSon) {
        this.wind_chill_idx = WJPSubDataGSon;
    }

    public void setWspd(WJPSubDataGSon WJPSubDataGSon) {
        this.wspd = WJPSubDataGSon;
    }
}
