/*
 * Base for trackers that turn a hit's parameter map into a queued Hit. enqueueHit takes the hit
 * type from key t and the timestamp from ts, and adds the shared device, config and SDK fields
 * through addCommonParams. It then serializes the map one level deep with JsonBuilder, derives a
 * Scope2 from t, and hands the Hit to the SessionManager singleton. Subclasses share the fields
 * set up in the constructor.
 */
package analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import app.util.SdkConfig;
import device.DeviceInfo;
import session.SessionManager;
import settings.LogConfig;
import support.CommonUtil2;
import support.JsonBuilder;
import task.TaskDispatcher;
import task.TaskExecutor;

import java.util.Map;

public abstract class AbstractTracker implements Tracker {
    protected TaskDispatcher dispatcher;

    protected Context context;

    protected DeviceInfo deviceInfo;

    protected LogConfig config;

    protected JsonBuilder<String, String> params;

    protected SessionManager sessionManager;

    public AbstractTracker(Context context, LogConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.dispatcher = TaskExecutor.getInstance();
        this.deviceInfo = new DeviceInfo(context);
        this.params = new JsonBuilder<>();
        this.sessionManager = SessionManager.getInstance(context, config);
    }

    protected Scope2 parseScope(Map<String, String> map) {
        return CommonUtil2.toSourceType(map.get("t"));
    }

    /**
     * The caller's map must hold a numeric ts value, or Long.valueOf throws. addCommonParams adds
     * keys to this same map but sets neither t nor ts, so the scope lookup still sees the caller's
     * t.
     */
    protected void enqueueHit(Map<String, String> paramsMap) {
        sessionManager.enqueue(new Hit(paramsMap.get("t"),
                Long.valueOf(paramsMap.get("ts")),
                encodeParams(addCommonParams(paramsMap)),
                parseScope(paramsMap)));
    }

    protected String encodeParams(Map<String, String> params) {
        return this.params.build(params, JsonBuilder.Depth.ONE_DEPTH);
    }

    /**
     * Writes into and returns the caller's map, so keys set here replace any of the same name. The
     * mode comes from the global SdkConfig.current, not from this tracker's config; in DMA mode
     * only v, tz and the IP keys are added.
     */
    protected Map<String, String> addCommonParams(Map<String, String> params) {

        // device and app details are not sent in DMA mode
        if (SdkConfig.current.getMode() != TrackerFactory.Mode.DMA) {
            params.put("la", deviceInfo.getLanguage());
            if (!TextUtils.isEmpty(deviceInfo.getMcc())) {
                params.put("mcc", deviceInfo.getMcc());
            }
            if (!TextUtils.isEmpty(deviceInfo.getMnc())) {
                params.put("mnc", deviceInfo.getMnc());
            }
            params.put("dm", deviceInfo.getDeviceModel());
            params.put("auid", config.getAuid());
            params.put("do", deviceInfo.getOsVersion());
            params.put("av", deviceInfo.getAppVersionName());
            params.put("uv", config.getUserVersion());
            params.put("at", String.valueOf(config.getAuidType()));
            params.put("fv", deviceInfo.getFirmwareVersion());
            params.put("tid", config.getTrackingId());
        }
        params.put("v", "2.01.008");

        params.put("tz", deviceInfo.getTimezone());
        if (config.isAnonymizeIp()) {
            params.put("aip", "1");

            String ip = config.getOverrideIp();
            if (ip != null) {
                params.put("oip", ip);
            }
        }

        return params;
    }
}
