/*
 * Declares the clock message templates as constants. Each MessageTemplate gets a message id string
 * followed by field descriptors written as "type name". Most ids come in _req/_res pairs. The
 * field names inside these strings are kept exactly as written, including mixed casing such as
 * PackageName and packageName, so editing a string changes the field name that template carries.
 */
package app.clock.messages;

import messaging.DeviceModelBase;
import messaging.MessageTemplate;

public final class ClockMessageTypes extends DeviceModelBase {
    public static final MessageTemplate setWidgetReq = new MessageTemplate("mgr_clock_set_widget_req", "String deviceid", "String pkgName");
    public static final MessageTemplate setIdleReq = new MessageTemplate("mgr_clock_set_idle_req", "String deviceid", "String pkgName");
    public static final MessageTemplate setIdleRes = new MessageTemplate("mgr_clock_set_idle_res", "String deviceid", "String pkgName");
    /**
     * Declares skeleton, bestpattern and timestamp all as String; the formatted text comes back in
     * getDatestringRes as formattedstring.
     */
    public static final MessageTemplate getDatestringReq = new MessageTemplate("mgr_clocks_get_datestring_req", "String deviceid", "String skeleton", "String bestpattern", "String timestamp");
    public static final MessageTemplate getDatestringRes = new MessageTemplate("mgr_clocks_get_datestring_res", "String deviceid", "String formattedstring");
    /**
     * clocksListReq and createClocksListReq share one field list. Its JSONArray fields come in
     * name/data pairs for settings, images and results.
     */
    public static final MessageTemplate clocksListReq = new MessageTemplate("mgr_clocks_list_req", "String deviceid", "String clocklist", "String clocklistname", "String favoritexmldata", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray");
    public static final MessageTemplate clocksListRes = new MessageTemplate("mgr_clocks_list_res", "String deviceid", "String result", "String reason");
    public static final MessageTemplate createClocksListReq = new MessageTemplate("mgr_create_clocks_list_req", "String deviceid", "String clocklist", "String clocklistname", "String favoritexmldata", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray");
    public static final MessageTemplate createClocksListRes = new MessageTemplate("mgr_create_clocks_list_res", "String deviceid", "String result", "String reason");
    public static final MessageTemplate createWatchfaceListReq = new MessageTemplate("mgr_create_watchface_list_req", "String deviceid");
    /**
     * Its first array is named settingnamearray, while the list requests above use
     * settinganmearray. Each string stays exactly as written.
     */
    public static final MessageTemplate createWatchfaceListRes = new MessageTemplate("mgr_create_watchface_list_res", "String deviceid", "String clocklist", "JSONArray settingnamearray", "JSONArray settingdataarray");
    /**
     * Install and modify requests carry the same five fields.
     */
    public static final MessageTemplate watchfaceInstallReq = new MessageTemplate("mgr_watchface_install_req", "String deviceid", "String PackageName", "String data", "String label", "String imagedata");
    public static final MessageTemplate watchfaceInstallRes = new MessageTemplate("mgr_watchface_install_res", "String deviceid", "String result", "String reason");
    public static final MessageTemplate watchfaceUninstallReq = new MessageTemplate("mgr_watchface_uninstall_req", "String deviceid", "String PackageName");
    /**
     * Unlike the other result messages here, reason is declared int rather than String.
     */
    public static final MessageTemplate watchfaceUninstallRes = new MessageTemplate("mgr_watchface_uninstall_res", "String deviceid", "String result", "int reason");
    public static final MessageTemplate watchfaceModifyReq = new MessageTemplate("mgr_watchface_modify_req", "String deviceid", "String PackageName", "String data", "String label", "String imagedata");
    public static final MessageTemplate watchfaceModifyRes = new MessageTemplate("mgr_watchface_modify_res", "String deviceid", "String result", "String reason");
    /**
     * Add and delete use lowercase packageName, unlike the watchface requests that use
     * PackageName.
     */
    public static final MessageTemplate uniqueClockAddReq = new MessageTemplate("mgr_unique_clock_add_req", "String deviceid", "String packageName");
    public static final MessageTemplate uniqueClockDelReq = new MessageTemplate("mgr_unique_clock_del_req", "String deviceid", "String packageName");
    public static final MessageTemplate uniqueClockSettingReq = new MessageTemplate("mgr_unique_clock_setting_req", "String deviceid", "String PackageName", "String label", "String xml_data", "String imagedata");
    public static final MessageTemplate watchfaceIconUpdateReq = new MessageTemplate("mgr_watchface_icon_update_req", "String deviceid", "String PackageName", "String imagedata");
    /**
     * Distinct from clocksListReq: the id is mgr_clockslist_req and the only field is deviceid.
     * The two constant names differ only in the case of one letter.
     */
    public static final MessageTemplate clockslistReq = new MessageTemplate("mgr_clockslist_req", "String deviceid");
    /**
     * Carries no deviceid field, unlike every other response template here.
     */
    public static final MessageTemplate clockslistRes = new MessageTemplate("mgr_clockslist_res", "String clocklistname", "String clocklist");
    public static final MessageTemplate watchfaceEnteredDetailsettingReq = new MessageTemplate("mgr_watchface_entered_detailsetting_req", "String deviceid");
    public static final MessageTemplate clocksOrderReq = new MessageTemplate("mgr_clocks_order_req", "String deviceid");
    public static final MessageTemplate clocksOrderRes = new MessageTemplate("mgr_clocks_order_res", "String deviceid", "String data");
    /**
     * The only template here with a boolean field.
     */
    public static final MessageTemplate watchOrderTypeReq = new MessageTemplate("mgr_watch_order_type_req", "String deviceid", "boolean isWatchSortByRecentsEnabled");
}
