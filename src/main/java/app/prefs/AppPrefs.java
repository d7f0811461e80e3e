package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Process-wide holder for the "Sppmt" preference file. Every write goes through apply(), so reads
 * see it at once while the disk write happens later.
 */
public class AppPrefs {

	/**
	 * PUSH ID
	 */
	private static final String uid = "uid";

	/**
	 * 端末識別子
	 */
	private static final String aid = "aid";

	/**
	 * CISO
	 */
	private static final String ciso = "ciso";

	/**
	 * PushTypeと課金タイプの組み合わせ
	 */
	private static final String ptype = "ptype";

	/**
	 * PpmtID
	 */
	private static final String ppmtid = "ppmtid";

	/**
	 * カラー変更通知色
	 */
	private static final String noti_color = "noti_color";

	/**
	 * 新着通知音有効/無効
	 */
	private static final String noti_sound_enabled = "noti_sound_enabled";

	/**
	 * 新着通知音URI
	 */
	private static final String noti_sound_uri = "noti_sound_uri";

	/**
	 * 新着通知バイブ有効/無効
	 */
	private static final String noti_vibrate_enabled = "noti_vibrate_enabled";

	/**
	 * 新着通知バイブ設定
	 */
	private static final String noti_vibrate_pattern = "noti_vibrate_pattern";

	/**
	 * 同意日時
	 */
	private static final String bAgreementDate = "bAgreementDate";

	/**
	 * 利用規約情報有無
	 */
	private static final String tncAgreed = "tncAgreed";

	/**
	 * 初回起動を判定状態
	 */
	private static final String isFirstInit = "isFirstInit";

	/**
	 * PID (Platform ID)
	 */
	private static final String pid = "pid";

	/**
	 * チャンネルID
	 */
	private static final String Channel = "chan_";

	/**
	 * 非同期FC登録用、試行回数
	 */
	private static final String retry_count_updated_data = "retry_count_updated_data";

	/**
	 * 非同期FC登録用、試行回数
	 */
	private static final String retry_count_cumulative_data = "retry_count_cumulative_data";

	/**
	 * IDS更新の通知事象が発生したフラグ
	 */
	private static final String ids_updated = "ids_updated";

	/**
	 * These five keys have no Javadoc. They hold the dereg retry count, FC registration retry
	 * count and last time, and the dereg send/state flags.
	 */
	private static final String retry_count_dereg = "retry_count_dereg";

	private static final String retry_fc_reg = "retry_fc_reg";

	private static final String last_fc_reg = "last_fc_reg";

	private static final String dereg_send_done = "dereg_send_done";

	/**
	 * dereg_state is the only stored value that resetAfterDereg carries across its clear().
	 */
	private static final String dereg_state = "dereg_state";

	private static final String FILE_NAME = "Sppmt";

	private static AppPrefs instance;
	private SharedPreferences prefs;

	private AppPrefs(Context context) {
		prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * シングルトンのインスタンスを取得する
	 *
	 * @return AppPrefs
	 */
	public static synchronized AppPrefs getInstance(Context context) {
		// Only the first caller's context is used. Later calls get the same instance whatever
		// context they pass, and only the SharedPreferences is kept, not the context.
		if (instance == null)
			instance = new AppPrefs(context);
		return instance;
	}

	public void setFirstInit(final boolean isFirst) {
		putBoolean2(isFirstInit, isFirst);
	}


	public synchronized void resetAfterDereg() {
		// Must be read before clear(), which removes it.
		final boolean dereg_state = isDeregState();
		// clear() and the two later puts are separate apply() commits. The puts are applied after
		// the clear, so both flags survive it.
		prefs.edit().clear().apply();
		setDeregState(dereg_state);
		setDeregSendDone(true);
	}

	/**
	 * Removing the key makes the getter fall back to its default of 0, just like a key never
	 * written. The other reset methods work the same way.
	 */
	public synchronized void resetRetryCountDereg() {
		remove2(retry_count_dereg);
	}

	public synchronized void setRetryCountDereg(final int i) {
		putInt2(retry_count_dereg, i);
	}


	public synchronized void resetRetryCountCumulativeData() {
		remove2(retry_count_cumulative_data);
	}

	public synchronized void setRetryCountCumulativeData(final int i) {
		putInt2(retry_count_cumulative_data, i);
	}

	public synchronized void setDeregSendDone(final boolean sendDone) {
		putBoolean2(dereg_send_done, sendDone);
	}

	public synchronized void setRetryFcReg(final int i) {
		putInt2(retry_fc_reg, i);
	}

	public synchronized void resetRetryFcReg() {
		remove2(retry_fc_reg);
	}

	public synchronized void setLastFcReg(long time) {
		putLong2(last_fc_reg, time);
	}

	public synchronized void setRetryCountUpdatedData(final int i) {
		putInt2(retry_count_updated_data, i);
	}

	public synchronized void resetRetryCountUpdatedData() {
		remove2(retry_count_updated_data);
	}


	/**
	 * IDS更新の通知事象が発生したフラグをプリファレンスに格納する
	 */
	public synchronized void setIdsUpdated(final boolean b) {
		putBoolean2(ids_updated, b);
	}

	/**
	 * アプリが初回起動を判定状態
	 *
	 * @return <tt>SharedPreferences</tt> boolean
	 */
	public boolean isFirstInit() {
		// Defaults to true, so a fresh install, or one wiped by resetAfterDereg, counts as a first
		// start.
		return getBoolean(isFirstInit, true);
	}

	/**
	 * PushUIDをプリファレンスから取得する
	 *
	 * @return <tt>SharedPreferences</tt> String
	 */
	public synchronized String getUid() {
		// A missing uid or agreement date comes back as "". aid, ciso, ptype, ppmtid, pid and
		// channels come back as null.
		return getString(uid, "");
	}

	/**
	 * 端末識別子をプリファレンスから取得する
	 *
	 * @return <tt>SharedPreferences</tt> String
	 */
	public synchronized String getAid() {
		return getString(aid, null);
	}

	/**
	 * CISOを取得する
	 *
	 * @return <tt>SharedPreferences</tt> String
	 */
	public synchronized String getCiso() {
		return getString(ciso, null);
	}

	/**
	 * Push Typeと課金タイプの組み合わせをプリファレンスから取得する
	 *
	 * @return <tt>SharedPreferences</tt> String
	 */
	public synchronized String getPtype() {
		return getString(ptype, null);
	}

	/**
	 * PpmtIDをプリファレンスから取得する
	 *
	 * @return <tt>SharedPreferences</tt> String
	 */
	public synchronized String getPpmtId() {
		return getString(ppmtid, null);
	}


	/**
	 * カラー変更通知で利用するColor値を取得する
	 *
	 * @return <tt>SharedPreferences</tt>
	 */
	public synchronized int getNotiColor() {
		return getInt(noti_color, 0);
	}

	/**
	 * Keys are "chan_" followed by the number, so getChannel(3) reads "chan_3".
	 */
	public synchronized String getChannel(final int num) {
		return getString(Channel + num, null);
	}

	public synchronized void setChannel(final int num, final String channel) {
		// A null channel is stored as "", so getChannel then returns "" instead of null.
		putString3(Channel + num, channel);
	}

	/**
	 * プラットフォームIDをプリファレンスから取得する
	 *
	 * @return <tt>SharedPreferences</tt> String
	 */
	public synchronized String getPid() {
		return getString(pid, null);
	}

	/**
	 * 利用規約同意情報
	 *
	 * @return <tt>SharedPreferences</tt> boolean
	 */
	public boolean isTncAgreed() {
		return getBoolean(tncAgreed, false);
	}

	/**
	 * 同意日時
	 *
	 * @return <tt>SharedPreferences</tt> String
	 */
	public synchronized String getBAgreementDate() {
		return getString(bAgreementDate, "");
	}

	/**
	 * 新着通知音の再生可否
	 *
	 * @return <tt>SharedPreferences</tt> boolean
	 */
	public synchronized boolean isNotiSoundEnabled() {
		return getBoolean(noti_sound_enabled, false);
	}

	/**
	 * 新着通知音に利用するURI文字列を取得する
	 *
	 * @return <tt>SharedPreferences</tt> String URI
	 */
	public synchronized String getNotiSoundUri() {
		return getString(noti_sound_uri, "");
	}

	public synchronized int getRetryCountCumulativeData() {
		return getInt(retry_count_cumulative_data, 0);
	}

	public synchronized int getRetryCountUpdatedData() {
		return getInt(retry_count_updated_data, 0);
	}


	public synchronized int getRetryFcReg() {
		return getInt(retry_fc_reg, 0);
	}

	/**
	 * 新着通知バイブの再生可否
	 *
	 * @return <tt>SharedPreferences</tt> boolean
	 */
	public synchronized boolean isNotiVibrateEnabled() {
		return getBoolean(noti_vibrate_enabled, false);
	}

	/**
	 * 新着通知バイブの再生パターンを取得する
	 *
	 * @return <tt>SharedPreferences</tt> long[]
	 */
	public synchronized long[] getNotiVibratePattern() {
		// Stored as a JSON array string, so "[0,200,100,200]" gives {0, 200, 100, 200}. A missing
		// or unparsable value makes JSONArray throw, and null is returned.
		final String jsonStr = getString(noti_vibrate_pattern, "");
		long[] pattern = null;
		try {
			final JSONArray jsonArr = new JSONArray(jsonStr);
			pattern = new long[jsonArr.length()];
			for (int i = 0; i < jsonArr.length(); i++) {
				// An element that is not a number throws here. The array already allocated is
				// returned with the remaining entries left at 0.
				pattern[i] = jsonArr.getLong(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pattern;
	}

	/**
	 * IDS更新の通知事象が発生したかどうか
	 *
	 * @return <tt>SharedPreferences</tt> boolean
	 */
	public synchronized boolean isIdsUpdated() {
		return getBoolean(ids_updated, false);
	}

	public synchronized boolean isDeregState() {
		return getBoolean(dereg_state, false);
	}

	public synchronized boolean isDeregSendDone() {
		return getBoolean(dereg_send_done, false);
	}

	public synchronized int getRetryCountDereg() {
		return getInt(retry_count_dereg, 0);
	}

	/**
	 * Sets int to preference; does nothing if key or value is null.
	 * Applied async!
	 *
	 * @param key   preference key
	 * @param value int value
	 */
	private synchronized void putInt2(String key, final Integer value) {

		if (key == null) return;

		if (value == null) return;

		// The null checks above are needed because unboxing a null value here would throw.
		prefs.edit().putInt(key, value).apply();
	}

	public synchronized void setDeregState(boolean deregstate) {
		putBoolean2(dereg_state, deregstate);
	}

	/**
	 * Sets long to preference; does nothing if key or value is null.
	 * Applied async!
	 *
	 * @param key   preference key
	 * @param value long value
	 */
	private synchronized void putLong2(String key, final Long value) {

		if (key == null) return;

		if (value == null) return;

		prefs.edit().putLong(key, value).apply();

	}

	/**
	 * Sets boolean to preference; does nothing if key or value is null.
	 * Applied async!
	 *
	 * @param key   preference key
	 * @param value boolean value
	 */
	private synchronized void putBoolean2(String key, Boolean value) {

		if (key == null) {
			return;
		}

		if (value == null) {
			return;
		}

		prefs.edit().putBoolean(key, value).apply();
	}

	/**
	 * Sets String to preference, storing an empty string if the value is null.
	 * Applied async!
	 *
	 * @param key   preference key
	 * @param value String value
	 */
	private synchronized void putString3(String key, String value) {

		if (key == null) {
			return;
		}

		if (value == null) {
			value = "";
		}

		prefs.edit().putString(key, value).apply();
	}

	/**
	 * Gets boolean from preference with DEF_VALUE if null.
	 *
	 * @param key preference key
	 */
	private synchronized Boolean getBoolean(final String key, final Boolean def) {
		// def must not be null, because it is unboxed for prefs.getBoolean. A value of another
		// type stored under the key makes SharedPreferences throw ClassCastException.
		if (key == null) {
			return def;
		}

		return prefs.getBoolean(key, def);
	}

	/**
	 * Gets int from preference with DEF_VALUE if null.
	 *
	 * @param key preference key
	 */
	private synchronized Integer getInt(final String key, final Integer def) {
		// def must not be null, because it is unboxed for prefs.getInt.
		if (key == null) {
			return def;
		}

		return prefs.getInt(key, def);
	}

	/**
	 * Gets String from preference with DEF_VALUE if null.
	 *
	 * @param key preference key
	 */
	private synchronized String getString(final String key, final String defValue) {
		if (key == null) {
			return defValue;
		}

		return prefs.getString(key, defValue);
	}

	/**
	 * Removes preference by key.
	 * Applied async!
	 *
	 * @param key preference key
	 */
	private synchronized void remove2(String key) {

		if (key == null) return;

		prefs.edit().remove(key).apply();
	}
}
