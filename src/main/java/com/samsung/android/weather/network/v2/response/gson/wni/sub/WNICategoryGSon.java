/*
 * Groups twenty-six optional sub-records of one JSON object, each a WNISubDataGSon stored in the
 * field whose name matches its key, with a getter and a setter per field. No field has an
 * initializer, so any key missing from the response leaves its field null, and callers must check
 * each getter result before reading it. Getters hand back the stored object itself and setters
 * replace it, so edits made through a returned object change this one.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.sub.WNISubDataGSon;

public class WNICategoryGSon extends GSonBase {
    /**
     * Field names double as JSON keys: renaming one, for example carwash, stops it matching, and
     * since Gson skips unknown keys the field silently stays null.
     */
    WNISubDataGSon carwash;
    WNISubDataGSon humi;
    WNISubDataGSon khai;
    WNISubDataGSon laundry_idx;
    /**
     * The life_ fields are separate keys; life_f_poison2 and life_s_temp must keep their exact
     * spelling, digits and underscores included.
     */
    WNISubDataGSon life_cold;
    WNISubDataGSon life_f_poison2;
    WNISubDataGSon life_freez;
    WNISubDataGSon life_fros;
    WNISubDataGSon life_hum;
    WNISubDataGSon life_pollen;
    WNISubDataGSon life_putre;
    WNISubDataGSon life_s_temp;
    WNISubDataGSon life_skin;
    WNISubDataGSon life_temp;
    /**
     * pm10 and pm25 arrive in the same WNISubDataGSon shape as every other entry here, so any
     * value in them is read through that type, not as a number on this class.
     */
    WNISubDataGSon pm10;
    WNISubDataGSon pm25;
    WNISubDataGSon running;
    WNISubDataGSon skin_idx;
    WNISubDataGSon sleep_idx;
    /**
     * sunrise and sunset share the sub-record type too, so nothing at this level parses or checks
     * them as times.
     */
    WNISubDataGSon sunrise;
    WNISubDataGSon sunset;
    WNISubDataGSon umb_idx;
    WNISubDataGSon uvi;
    WNISubDataGSon visi;
    /**
     * wdir and wspd, like the rest, are independent objects; one being present says nothing about
     * the other.
     */
    WNISubDataGSon wdir;
    WNISubDataGSon wspd;

    /**
     * Returns null whenever the response omitted the carwash key; the same holds for each getter
     * below.
     */
    public WNISubDataGSon getCarwash() {
        return this.carwash;
    }

    public WNISubDataGSon getHumi() {
        return this.humi;
    }

    public WNISubDataGSon getKhai() {
        return this.khai;
    }

    public WNISubDataGSon getLaundry_idx() {
        return this.laundry_idx;
    }

    public WNISubDataGSon getLife_cold() {
        return this.life_cold;
    }

    public WNISubDataGSon getLife_f_poison2() {
        return this.life_f_poison2;
    }

    public WNISubDataGSon getLife_freez() {
        return this.life_freez;
    }

    public WNISubDataGSon getLife_fros() {
        return this.life_fros;
    }

    public WNISubDataGSon getLife_hum() {
        return this.life_hum;
    }

    public WNISubDataGSon getLife_pollen() {
        return this.life_pollen;
    }

    public WNISubDataGSon getLife_putre() {
        return this.life_putre;
    }

    public WNISubDataGSon getLife_s_temp() {
        return this.life_s_temp;
    }

    public WNISubDataGSon getLife_skin() {
        return this.life_skin;
    }

    public WNISubDataGSon getLife_temp() {
        return this.life_temp;
    }

    public WNISubDataGSon getPm10() {
        return this.pm10;
    }

    public WNISubDataGSon getPm25() {
        return this.pm25;
    }

    public WNISubDataGSon getRunning() {
        return this.running;
    }

    public WNISubDataGSon getSkin_idx() {
        return this.skin_idx;
    }

    public WNISubDataGSon getSleep_idx() {
        return this.sleep_idx;
    }

    public WNISubDataGSon getSunrise() {
        return this.sunrise;
    }

    public WNISubDataGSon getSunset() {
        return this.sunset;
    }

    public WNISubDataGSon getUmb_idx() {
        return this.umb_idx;
    }

    public WNISubDataGSon getUvi() {
        return this.uvi;
    }

    public WNISubDataGSon getVisi() {
        return this.visi;
    }

    public WNISubDataGSon getWdir() {
        return this.wdir;
    }

    public WNISubDataGSon getWspd() {
        return this.wspd;
    }

    /**
     * Setters assign without checks, so passing null clears an entry and this instance drops the
     * previous object.
     */
    public void setCarwash(WNISubDataGSon carwash) {
        this.carwash = carwash;
    }

    public void setHumi(WNISubDataGSon humi) {
        this.humi = humi;
    }

    public void setKhai(WNISubDataGSon khai) {
        this.khai = khai;
    }

    public void setLaundry_idx(WNISubDataGSon laundry_idx) {
        this.laundry_idx = laundry_idx;
    }

    public void setLife_cold(WNISubDataGSon life_cold) {
        this.life_cold = life_cold;
    }

    public void setLife_f_poison2(WNISubDataGSon life_f_poison2) {
        this.life_f_poison2 = life_f_poison2;
    }

    public void setLife_freez(WNISubDataGSon life_freez) {
        this.life_freez = life_freez;
    }

    public void setLife_fros(WNISubDataGSon life_fros) {
        this.life_fros = life_fros;
    }

    public void setLife_hum(WNISubDataGSon life_hum) {
        this.life_hum = life_hum;
    }

    public void setLife_pollen(WNISubDataGSon life_pollen) {
        this.life_pollen = life_pollen;
    }

    public void setLife_putre(WNISubDataGSon life_putre) {
        this.life_putre = life_putre;
    }

    public void setLife_s_temp(WNISubDataGSon life_s_temp) {
        this.life_s_temp = life_s_temp;
    }

    public void setLife_skin(WNISubDataGSon life_skin) {
        this.life_skin = life_skin;
    }

    public void setLife_temp(WNISubDataGSon life_temp) {
        this.life_temp = life_temp;
    }

    public void setPm10(WNISubDataGSon pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(WNISubDataGSon pm25) {
        this.pm25 = pm25;
    }

    public void setRunning(WNISubDataGSon running) {
        this.running = running;
    }

    public void setSkin_idx(WNISubDataGSon skin_idx) {
        this.skin_idx = skin_idx;
    }

    public void setSleep_idx(WNISubDataGSon sleep_idx) {
        this.sleep_idx = sleep_idx;
    }

    public void setSunrise(WNISubDataGSon sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(WNISubDataGSon sunset) {
        this.sunset = sunset;
    }

    public void setUmb_idx(WNISubDataGSon umb_idx) {
        this.umb_idx = umb_idx;
    }

    public void setUvi(WNISubDataGSon uvi) {
        this.uvi = uvi;
    }

    public void setVisi(WNISubDataGSon visi) {
        this.visi = visi;
    }

    public void setWdir(WNISubDataGSon wdir) {
        this.wdir = wdir;
    }

    /**
     * Gson fills fields directly, so a new key is read only once a field named exactly like it
     * exists; the accessor pairs serve callers, not parsing.
     */
    public void setWspd(WNISubDataGSon wspd) {
        this.wspd = wspd;
    }
}
