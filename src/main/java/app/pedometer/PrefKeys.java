/*
 * SharedPreferences file name and keys for PedometerManager, plus the scale and offset that encode
 * stored height and gender as value * 9 - 36.
 */
package app.pedometer;

public class PrefKeys {

    protected static String prefsName = "pdc";     // SharedPreference name.
    protected static String heightKey = "uph";      // KEY：身長
    protected static String genderKey = "upg";      // KEY：性別
    protected static String sensitivityKey = "ups"; // KEY：歩幅係数
    protected static int scaleFactor = 9;
    protected static int offsetFactor = 36;

    public static double gpsWeight = 0.1;
    public static double pedometerWeight = 0.2;
}
