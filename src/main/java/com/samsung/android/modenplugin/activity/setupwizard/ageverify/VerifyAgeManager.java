package com.samsung.android.modenplugin.activity.setupwizard.ageverify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Age check of the setup wizard. verifyBirthDate turns the birth date that the verification page
 * returns (yyyyMMdd) into an age in whole years, keeps the birth date and reports the age;
 * verifyAge reports the age from the kept birth date, or -1 when none is known yet.
 */
public final class VerifyAgeManager {
    public static final VerifyAgeManager INSTANCE = new VerifyAgeManager();
    public static final Companion Companion = new Companion();

    private static final String PREF_FILE = "verify_age_pref";
    private static final String KEY_BIRTH_DATE = "birth_date";

    private VerifyAgeManager() {
    }

    public void verifyBirthDate(Context context, String birthDate, Function1<? super Integer, Unit> listener) {
        int age = ageOf(birthDate);
        if (age >= 0 && context != null) {
            context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
                    .putString(KEY_BIRTH_DATE, birthDate).apply();
        }
        listener.invoke(age);
    }

    /**
     * Whole years between birthDate (yyyyMMdd) and today; -1 for a missing or malformed date.
     */
    static int ageOf(String birthDate) {
        if (birthDate == null || birthDate.length() < 8) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthDate.substring(0, 8));
        } catch (ParseException e) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static final class Companion {
        private Companion() {
        }

        public void verifyAge(Activity activity, String deviceId, Function1<? super Integer, Unit> listener) {
            String birthDate = null;
            if (activity != null) {
                SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
                birthDate = prefs.getString(KEY_BIRTH_DATE, null);
            }
            listener.invoke(ageOf(birthDate));
        }
    }
}
