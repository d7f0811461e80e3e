/*
 * Copies view ids from the imported R.id class into public static final int fields of Id, one
 * field per mirrored entry, each with exactly the same name as the R.id field it reads. Callers
 * that import app.resources5.Id can read these values without referring to the resource class
 * directly. Almost every field takes its value in its own initializer. The two exceptions,
 * page_loading_progress and webv, are blank finals assigned in the static block at the end, which
 * Java runs after every earlier initializer because static initialization follows textual order.
 * No field is ever reassigned, and the class has no methods and no other state.
 */
package app.resources5;

import com.samsung.android.modenplugin.R;

/**
 * Id is final, so no subclass can add fields or hide these ones. No constructor is declared, so
 * Java supplies a public no-argument one. Every field is static, so an instance would carry no
 * data of its own.
 */
public final class Id {
    /**
     * Every initializer below has this shape: the field takes the value of the R.id field with the
     * same name. If that R.id field is itself a compile-time constant, the Id field is one too,
     * and callers compiled against it embed the number, so they need recompiling when the resource
     * ids change. Otherwise the value is read once, when Id is initialized, and callers see
     * whatever it held then.
     */
    public static final int ALT = R.id.ALT;
    /**
     * The fields are listed in ASCII order, the order String.compareTo gives. Capitals sort below
     * the underscore, and the underscore sorts below lowercase letters. That is why BOTTOM_END and
     * BOTTOM_START come before BackupRestoreBackupNowLayout, and why every name starting with a
     * capital comes before aboutPluginName.
     */
    public static final int BOTTOM_END = R.id.BOTTOM_END;
    public static final int BOTTOM_START = R.id.BOTTOM_START;
    /**
     * The BackupRestore names form one run because they share a prefix. BackupRestoreDescription
     * comes before its longer variants because a name sorts ahead of any extension of it. Among
     * those variants, the ones with a digit or capital after Description come before the ones with
     * an underscore.
     */
    public static final int BackupRestoreBackupNowLayout = R.id.BackupRestoreBackupNowLayout;
    public static final int BackupRestoreDescription = R.id.BackupRestoreDescription;
    public static final int BackupRestoreDescriptionBottomString1 = R.id.BackupRestoreDescriptionBottomString1;
    public static final int BackupRestoreDescriptionBottomString2 = R.id.BackupRestoreDescriptionBottomString2;
    public static final int BackupRestoreDescriptionExceptions = R.id.BackupRestoreDescriptionExceptions;
    /**
     * _SystemSettings comes before _appAndWidgetSettings because capital S (0x53) is below
     * lowercase a (0x61). A new BackupRestoreDescription_ name is therefore placed by its first
     * differing character, not by case-insensitive order.
     */
    public static final int BackupRestoreDescription_SystemSettings = R.id.BackupRestoreDescription_SystemSettings;
    public static final int BackupRestoreDescription_appAndWidgetSettings = R.id.BackupRestoreDescription_appAndWidgetSettings;
    /**
     * None of the six BackupRestoreRestoreData_ fields is derived from another. Adding a seventh
     * needs its own line and a matching R.id entry, because a right-hand side that names an R.id
     * field that does not exist stops the file compiling.
     */
    public static final int BackupRestoreRestoreData_appDataAndSettings = R.id.BackupRestoreRestoreData_appDataAndSettings;
    /**
     * The right-hand side must name the R.id field spelled letter for letter as downladedapps.
     * Renaming the Id field changes only the name callers use, not which R.id entry is read.
     */
    public static final int BackupRestoreRestoreData_downladedapps = R.id.BackupRestoreRestoreData_downladedapps;
    public static final int BackupRestoreRestoreData_listOfAllApps = R.id.BackupRestoreRestoreData_listOfAllApps;
    public static final int BackupRestoreRestoreData_notifications = R.id.BackupRestoreRestoreData_notifications;
    public static final int BackupRestoreRestoreData_watchfaceSettings = R.id.BackupRestoreRestoreData_watchfaceSettings;
    public static final int BackupRestoreRestoreData_watchscreen = R.id.BackupRestoreRestoreData_watchscreen;
    public static final int BackupRestoreRestoreNowLayout = R.id.BackupRestoreRestoreNowLayout;
    /**
     * CTRL, FUNCTION, META, SHIFT and SYM, like ALT, keep their all-capital names. Java names are
     * case-sensitive, so Id.ctrl would not resolve to this field.
     */
    public static final int CTRL = R.id.CTRL;
    public static final int DetailsByGestureDivider = R.id.DetailsByGestureDivider;
    public static final int FUNCTION = R.id.FUNCTION;
    public static final int GearAboutXMLLoadLayout = R.id.GearAboutXMLLoadLayout;
    public static final int GearAboutXMLSaveLayout = R.id.GearAboutXMLSaveLayout;
    public static final int GearLimitNotificationDesc = R.id.GearLimitNotificationDesc;
    public static final int GearNotiIndicatorDivider = R.id.GearNotiIndicatorDivider;
    public static final int GearNotiIndicatorLinear = R.id.GearNotiIndicatorLinear;
    public static final int GearSilentPhoneDivider = R.id.GearSilentPhoneDivider;
    public static final int GearSilentPhoneLinear = R.id.GearSilentPhoneLinear;
    public static final int GearTurnScreenOnLinear = R.id.GearTurnScreenOnLinear;
    public static final int GearViewDetailsByGestureLinear = R.id.GearViewDetailsByGestureLinear;
    /**
     * List_Item and list_item are two separate fields that differ only in case, as are checkBox
     * and checkbox, and WatchApp_icon and watchapp_icon. Each reads its own R.id field, so
     * swapping one for the other at a call site is a different lookup, not a synonym.
     */
    public static final int List_Item = R.id.List_Item;
    public static final int List_Item_tx = R.id.List_Item_tx;
    public static final int META = R.id.META;
    public static final int ManageLinear = R.id.ManageLinear;
    public static final int MuseScreenDivider_menu_myquestions = R.id.MuseScreenDivider_menu_myquestions;
    public static final int NoAvailableItemsDescription = R.id.NoAvailableItemsDescription;
    public static final int NotificationsAppsList = R.id.NotificationsAppsList;
    /**
     * RL1 and RL2 sort by character, not by numeric value. An RL10 field, if added, would go
     * between them, because its first three characters match RL1 and a shorter name sorts first.
     */
    public static final int RL1 = R.id.RL1;
    public static final int RL2 = R.id.RL2;
    public static final int RenameDivider = R.id.RenameDivider;
    public static final int ResetDivider = R.id.ResetDivider;
    public static final int SHIFT = R.id.SHIFT;
    public static final int SYM = R.id.SYM;
    public static final int SamsungAccount = R.id.SamsungAccount;
    public static final int SamsungAccountDivider = R.id.SamsungAccountDivider;
    public static final int ScrlErrorView = R.id.ScrlErrorView;
    public static final int ScrlPmView = R.id.ScrlPmView;
    /**
     * ScrollView1, scrollView, main_scrollview and main_Scroll_view are four separate fields. Each
     * mirrors only the R.id entry with its own spelling, and none is initialised from another.
     */
    public static final int ScrollView1 = R.id.ScrollView1;
    public static final int SecurityCategoryDivide = R.id.SecurityCategoryDivide;
    public static final int SettingSecurityLayout = R.id.SettingSecurityLayout;
    public static final int ShowWhileUsingPhoneLinear = R.id.ShowWhileUsingPhoneLinear;
    public static final int ShowWhileWearingGearLinear = R.id.ShowWhileWearingGearLinear;
    public static final int TOP_END = R.id.TOP_END;
    public static final int TOP_START = R.id.TOP_START;
    public static final int WatchApp_icon = R.id.WatchApp_icon;
    public static final int WatchSettingTextmanageLayout = R.id.WatchSettingTextmanageLayout;
    public static final int WatchSettingTextmanageLayout2 = R.id.WatchSettingTextmanageLayout2;
    /**
     * The right-hand side must name the R.id field spelled as WatchSettingsUnkownSources. Renaming
     * this field alone changes only the name callers use.
     */
    public static final int WatchSettingsUnkownSources = R.id.WatchSettingsUnkownSources;
    /**
     * Every name from here on starts with a lowercase letter. Under the same ASCII order, a new
     * name starting with a capital belongs in the block above, never in this one.
     */
    public static final int aboutPluginName = R.id.aboutPluginName;
    public static final int aboutPluginVersion = R.id.aboutPluginVersion;
    public static final int aboutactivity_scrollview = R.id.aboutactivity_scrollview;
    public static final int aboveThumb = R.id.aboveThumb;
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
    /**
     * The thirty-two accessibility_custom_action fields, numbered 0 to 31, are listed by
     * character, not by number: 0, then 1, then 10 to 19, then 2, then 20 to 29, then 3, 30 and
     * 31, then 4 to 9. For example, action 5 sits just after action 4, near the end of the run,
     * not in sixth place.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
    /**
     * _10 comes right after _1 because _1 is a prefix of _10, and a prefix always sorts first.
     */
    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
    /**
     * _2 comes after _19 because, after the shared prefix, the character 2 is above 1, whatever
     * digits follow.
     */
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
    /**
     * Action 9 closes the run. Nothing in this class maps a number to one of these fields, so
     * choosing an action by index needs an explicit reference such as
     * Id.accessibility_custom_action_9.
     */
    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
    /**
     * actionBarDivider comes before action_bar because capital B (0x42) is below the underscore
     * (0x5F). The two are separate fields with unrelated right-hand sides.
     */
    public static final int actionBarDivider = R.id.actionBarDivider;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_cancel = R.id.action_cancel;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_done = R.id.action_done;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    public static final int action_up_button = R.id.action_up_button;
    /**
     * The actionbar_ names, which have no underscore after action, form a run of their own after
     * every action_ name, because the underscore is below lowercase b. So actionbar_up_button and
     * action_up_button are separate fields listed far apart.
     */
    public static final int actionbar_button_cancel = R.id.actionbar_button_cancel;
    public static final int actionbar_button_save = R.id.actionbar_button_save;
    public static final int actionbar_title = R.id.actionbar_title;
    public static final int actionbar_title_layout = R.id.actionbar_title_layout;
    public static final int actionbar_up_button = R.id.actionbar_up_button;
    public static final int actionbar_up_layout = R.id.actionbar_up_layout;
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int add_menu = R.id.add_menu;
    public static final int add_quick_settings_item = R.id.add_quick_settings_item;
    public static final int additional_items_layout = R.id.additional_items_layout;
    public static final int additional_items_layout_china = R.id.additional_items_layout_china;
    public static final int adjust_height = R.id.adjust_height;
    public static final int adjust_width = R.id.adjust_width;
    public static final int age_verify_checkbox = R.id.age_verify_checkbox;
    public static final int age_verify_checkbox_layout = R.id.age_verify_checkbox_layout;
    public static final int age_verify_description = R.id.age_verify_description;
    public static final int age_verify_relative_layout = R.id.age_verify_relative_layout;
    public static final int agree_all_checkbox = R.id.agree_all_checkbox;
    public static final int agree_btn = R.id.agree_btn;
    public static final int agree_button = R.id.agree_button;
    /**
     * The alarm_ fields are grouped only because of the sort; there is no nested class. Callers
     * write Id.alarm_item_time, not a qualified sub-scope.
     */
    public static final int alarm_item_ampm = R.id.alarm_item_ampm;
    public static final int alarm_item_days_layout = R.id.alarm_item_days_layout;
    public static final int alarm_item_list = R.id.alarm_item_list;
    public static final int alarm_item_single_day_layout = R.id.alarm_item_single_day_layout;
    public static final int alarm_item_time = R.id.alarm_item_time;
    public static final int alarm_item_time_ampm_layout = R.id.alarm_item_time_ampm_layout;
    public static final int alarm_list_recycler_view_layout = R.id.alarm_list_recycler_view_layout;
    public static final int alarm_onoff_switch = R.id.alarm_onoff_switch;
    public static final int alarm_time_picker = R.id.alarm_time_picker;
    public static final int alert = R.id.alert;
    public static final int alertTitle = R.id.alertTitle;
    /**
     * all, allCheckLayout and all_checkbox are three independent fields. allCheckLayout comes
     * before all_checkbox because capital C is below the underscore, and the bare all comes first
     * as a prefix of both.
     */
    public static final int all = R.id.all;
    public static final int allCheckLayout = R.id.allCheckLayout;
    public static final int all_checkbox = R.id.all_checkbox;
    public static final int all_checkbox_layout = R.id.all_checkbox_layout;
    public static final int all_description = R.id.all_description;
    public static final int always = R.id.always;
    public static final int amPm = R.id.amPm;
    public static final int appSwitch = R.id.appSwitch;
    public static final int app_auto_update_layout = R.id.app_auto_update_layout;
    public static final int app_icon = R.id.app_icon;
    public static final int app_logo = R.id.app_logo;
    public static final int application_setting = R.id.application_setting;
    public static final int apps_storage = R.id.apps_storage;
    public static final int area_1 = R.id.area_1;
    public static final int arrow = R.id.arrow;
    public static final int async = R.id.async;
    public static final int atThumb = R.id.atThumb;
    public static final int audio_storage = R.id.audio_storage;
    public static final int auto = R.id.auto;
    public static final int auto_backup_description_no_backup_found = R.id.auto_backup_description_no_backup_found;
    public static final int auto_backup_layout = R.id.auto_backup_layout;
    public static final int auto_backup_working_conditions = R.id.auto_backup_working_conditions;
    public static final int auto_cloud_backup = R.id.auto_cloud_backup;
    public static final int auto_install_content = R.id.auto_install_content;
    public static final int auto_install_layout = R.id.auto_install_layout;
    public static final int auto_install_switch = R.id.auto_install_switch;
    public static final int auto_switch_textView_switch = R.id.auto_switch_textView_switch;
    public static final int auto_update_enable_switch = R.id.auto_update_enable_switch;
    public static final int available_space_storage = R.id.available_space_storage;
    public static final int backedupList = R.id.backedupList;
    public static final int background = R.id.background;
    public static final int background_data_list = R.id.background_data_list;
    public static final int background_data_noitem = R.id.background_data_noitem;
    public static final int backupAppsList = R.id.backupAppsList;
    public static final int backupNowButton = R.id.backupNowButton;
    public static final int backupRestoreHeader = R.id.backupRestoreHeader;
    public static final int backup_and_restore = R.id.backup_and_restore;
    public static final int backup_app_name = R.id.backup_app_name;
    public static final int backup_date = R.id.backup_date;
    public static final int backup_dev_name = R.id.backup_dev_name;
    public static final int backup_device_name = R.id.backup_device_name;
    /**
     * backup_info is its own field and reads R.id.backup_info. It is not the first of
     * backup_info_1 to backup_info_5, which each read their own numbered R.id field.
     */
    public static final int backup_info = R.id.backup_info;
    public static final int backup_info_1 = R.id.backup_info_1;
    public static final int backup_info_2 = R.id.backup_info_2;
    public static final int backup_info_3 = R.id.backup_info_3;
    public static final int backup_info_4 = R.id.backup_info_4;
    public static final int backup_info_5 = R.id.backup_info_5;
    public static final int backup_item_divider = R.id.backup_item_divider;
    /**
     * backup_progressbar and restore_progressbar are separate from progressbar_backup and
     * progressbar_restore further down. In each name, the word order matches its own R.id entry.
     */
    public static final int backup_progressbar = R.id.backup_progressbar;
    public static final int backup_settings = R.id.backup_settings;
    public static final int backup_size = R.id.backup_size;
    public static final int backup_state = R.id.backup_state;
    /**
     * badge, badge_notification, badge_view and badgecount are four separate fields. badgecount
     * comes last because the underscore after badge sorts below the letter c.
     */
    public static final int badge = R.id.badge;
    public static final int badge_notification = R.id.badge_notification;
    public static final int badge_view = R.id.badge_view;
    public static final int badgecount = R.id.badgecount;
    public static final int banner_icon = R.id.banner_icon;
    public static final int barrier = R.id.barrier;
    public static final int batteryCapacity = R.id.batteryCapacity;
    public static final int battery_status = R.id.battery_status;
    public static final int battery_value = R.id.battery_value;
    public static final int beginning = R.id.beginning;
    public static final int belowGearSilentPhoneDivider = R.id.belowGearSilentPhoneDivider;
    public static final int between_imageview_to_textview_padding_view = R.id.between_imageview_to_textview_padding_view;
    public static final int between_textview_to_checkbox_padding_view = R.id.between_textview_to_checkbox_padding_view;
    public static final int blocking = R.id.blocking;
    public static final int bluetoothAddress = R.id.bluetoothAddress;
    public static final int bmanagerScrollView = R.id.bmanagerScrollView;
    public static final int bnr_agreement_all_item_checkbox = R.id.bnr_agreement_all_item_checkbox;
    public static final int bnr_agreement_all_item_checkbox_layout = R.id.bnr_agreement_all_item_checkbox_layout;
    public static final int bnr_agreement_all_text = R.id.bnr_agreement_all_text;
    /**
     * bnr_agreement_details_item, bnr_agreement_item_checkbox and bnr_agreement_text appear only
     * with the suffix 1. A second numbered entry would need its own field and R.id name.
     */
    public static final int bnr_agreement_details_item1 = R.id.bnr_agreement_details_item1;
    public static final int bnr_agreement_dialog_agree_button = R.id.bnr_agreement_dialog_agree_button;
    public static final int bnr_agreement_dialog_disagree_button = R.id.bnr_agreement_dialog_disagree_button;
    public static final int bnr_agreement_item_checkbox1 = R.id.bnr_agreement_item_checkbox1;
    public static final int bnr_agreement_item_checkbox_layout = R.id.bnr_agreement_item_checkbox_layout;
    public static final int bnr_agreement_pop_up_headline = R.id.bnr_agreement_pop_up_headline;
    public static final int bnr_agreement_sub_header_text = R.id.bnr_agreement_sub_header_text;
    public static final int bnr_agreement_text1 = R.id.bnr_agreement_text1;
    public static final int bnr_checkbox = R.id.bnr_checkbox;
    public static final int bnr_checkbox_layout = R.id.bnr_checkbox_layout;
    public static final int bnr_description = R.id.bnr_description;
    public static final int bnr_details = R.id.bnr_details;
    public static final int bnr_legal_pop_description_for_china = R.id.bnr_legal_pop_description_for_china;
    public static final int bnr_legal_pop_up_button = R.id.bnr_legal_pop_up_button;
    public static final int body = R.id.body;
    public static final int body_layout = R.id.body_layout;
    public static final int body_message_textview_first = R.id.body_message_textview_first;
    public static final int body_message_textview_second = R.id.body_message_textview_second;
    public static final int bottom = R.id.bottom;
    public static final int bottom_bar_overlay = R.id.bottom_bar_overlay;
    public static final int bottom_button_area_layout = R.id.bottom_button_area_layout;
    public static final int bottom_button_container = R.id.bottom_button_container;
    public static final int bottom_button_layout = R.id.bottom_button_layout;
    public static final int bottom_margin = R.id.bottom_margin;
    public static final int bottom_margin_for_button_layout = R.id.bottom_margin_for_button_layout;
    public static final int bottom_overflow = R.id.bottom_overflow;
    public static final int brightness_layout_icon = R.id.brightness_layout_icon;
    public static final int brightness_seekbar = R.id.brightness_seekbar;
    public static final int brightness_text = R.id.brightness_text;
    /**
     * In the btn_ run, some names differ only by suffix, such as btn_ok, btn_ok_callreject and
     * btn_ok_only. Each reads its own R.id field, so the shortest name does not select a shared
     * base id.
     */
    public static final int btn_account_link_req = R.id.btn_account_link_req;
    public static final int btn_appInfo = R.id.btn_appInfo;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_cancel_callreject = R.id.btn_cancel_callreject;
    public static final int btn_clear_scs_token_pref = R.id.btn_clear_scs_token_pref;
    public static final int btn_discard = R.id.btn_discard;
    public static final int btn_divider = R.id.btn_divider;
    public static final int btn_error_ok = R.id.btn_error_ok;
    public static final int btn_kill_hm_process = R.id.btn_kill_hm_process;
    public static final int btn_layout = R.id.btn_layout;
    public static final int btn_left = R.id.btn_left;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_ok_callreject = R.id.btn_ok_callreject;
    public static final int btn_ok_only = R.id.btn_ok_only;
    public static final int btn_open_source_licences = R.id.btn_open_source_licences;
    public static final int btn_permissions = R.id.btn_permissions;
    public static final int btn_pm_cancel = R.id.btn_pm_cancel;
    public static final int btn_pm_install = R.id.btn_pm_install;
    public static final int btn_pm_ok = R.id.btn_pm_ok;
    public static final int btn_sa_token = R.id.btn_sa_token;
    public static final int btn_save = R.id.btn_save;
    public static final int btn_set_invalid_token = R.id.btn_set_invalid_token;
    public static final int btn_test_mode_off = R.id.btn_test_mode_off;
    public static final int button = R.id.button;
    public static final int buttonBarLayout = R.id.buttonBarLayout;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int button_connect = R.id.button_connect;
    public static final int button_container = R.id.button_container;
    public static final int button_container_layout = R.id.button_container_layout;
    public static final int button_divider = R.id.button_divider;
    public static final int button_progress_layout = R.id.button_progress_layout;
    /**
     * cancel, cancel_btn, cancel_button and btn_cancel are four separate fields, each initialised
     * from the R.id field with the same spelling.
     */
    public static final int cancel = R.id.cancel;
    public static final int cancel_and_save_layout = R.id.cancel_and_save_layout;
    public static final int cancel_btn = R.id.cancel_btn;
    public static final int cancel_button = R.id.cancel_button;
    public static final int cancel_button_divider = R.id.cancel_button_divider;
    public static final int card_settings_menu_icon = R.id.card_settings_menu_icon;
    public static final int card_settings_menu_name = R.id.card_settings_menu_name;
    public static final int caution_divider = R.id.caution_divider;
    public static final int cb = R.id.cb;
    public static final int cc_tab_selector = R.id.cc_tab_selector;
    public static final int center = R.id.center;
    public static final int center_horizontal = R.id.center_horizontal;
    public static final int center_vertical = R.id.center_vertical;
    public static final int chains = R.id.chains;
    /**
     * checkBox comes before checkbox because capital B (0x42) sorts below lowercase b (0x62). Both
     * fields exist, and each reads its own R.id entry.
     */
    public static final int checkBox = R.id.checkBox;
    public static final int checkbox = R.id.checkbox;
    public static final int checkbox_all = R.id.checkbox_all;
    public static final int checkbox_cross_border_transfer = R.id.checkbox_cross_border_transfer;
    public static final int checkbox_personal_info_collect = R.id.checkbox_personal_info_collect;
    public static final int checkbox_show_restore = R.id.checkbox_show_restore;
    public static final int checkbox_skip = R.id.checkbox_skip;
    public static final int checkbox_textview_layout = R.id.checkbox_textview_layout;
    public static final int checked = R.id.checked;
    public static final int chip = R.id.chip;
    public static final int chip_group = R.id.chip_group;
    public static final int chronometer = R.id.chronometer;
    public static final int circle_container_battery = R.id.circle_container_battery;
    public static final int circle_progress_imageview = R.id.circle_progress_imageview;
    public static final int circle_progress_message_textview = R.id.circle_progress_message_textview;
    public static final int circle_progress_popup_layout = R.id.circle_progress_popup_layout;
    public static final int circle_progress_popup_without_text_layout = R.id.circle_progress_popup_without_text_layout;
    /**
     * The twenty-five city_list_ fields are ordered by the characters after that prefix. So
     * city_list_add_current_location comes before city_list_item_ names, and those come before
     * city_list_layout_ names, since a is below i, which is below l.
     */
    public static final int city_list_add_current_location = R.id.city_list_add_current_location;
    public static final int city_list_add_current_location_flipper = R.id.city_list_add_current_location_flipper;
    public static final int city_list_item_city_long_name = R.id.city_list_item_city_long_name;
    public static final int city_list_item_city_name = R.id.city_list_item_city_name;
    public static final int city_list_item_current_location_icon = R.id.city_list_item_current_location_icon;
    public static final int city_list_item_delete_checkbox = R.id.city_list_item_delete_checkbox;
    public static final int city_list_item_location_info_layout = R.id.city_list_item_location_info_layout;
    public static final int city_list_item_summer_time_icon = R.id.city_list_item_summer_time_icon;
    public static final int city_list_item_time = R.id.city_list_item_time;
    public static final int city_list_item_weather_current_temper = R.id.city_list_item_weather_current_temper;
    /**
     * ..._high_low_temper comes before ..._high_temper because, after the shared high_, the letter
     * l is below t. ..._high_low_temper_layout follows ..._high_low_temper directly as a longer
     * form of it.
     */
    public static final int city_list_item_weather_high_low_temper = R.id.city_list_item_weather_high_low_temper;
    public static final int city_list_item_weather_high_low_temper_layout = R.id.city_list_item_weather_high_low_temper_layout;
    public static final int city_list_item_weather_high_temper = R.id.city_list_item_weather_high_temper;
    public static final int city_list_item_weather_icon = R.id.city_list_item_weather_icon;
    public static final int city_list_item_weather_info_layout = R.id.city_list_item_weather_info_layout;
    public static final int city_list_item_weather_low_temper = R.id.city_list_item_weather_low_temper;
    public static final int city_list_layout = R.id.city_list_layout;
    public static final int city_list_layout_bottom_layout = R.id.city_list_layout_bottom_layout;
    public static final int city_list_layout_cp_logo = R.id.city_list_layout_cp_logo;
    public static final int city_list_layout_fragment = R.id.city_list_layout_fragment;
    public static final int city_list_layout_last_update_text = R.id.city_list_layout_last_update_text;
    public static final int city_list_layout_update_button = R.id.city_list_layout_update_button;
    public static final int city_list_layout_update_layout = R.id.city_list_layout_update_layout;
    public static final int city_list_layout_update_progress = R.id.city_list_layout_update_progress;
    public static final int city_list_listview = R.id.city_list_listview;
    public static final int clearTargetCircle = R.id.clearTargetCircle;
    public static final int clear_text = R.id.clear_text;
    public static final int clickRemove = R.id.clickRemove;
    public static final int clickable_area = R.id.clickable_area;
    public static final int clip_horizontal = R.id.clip_horizontal;
    public static final int clip_vertical = R.id.clip_vertical;
    public static final int clocklist_loading_container = R.id.clocklist_loading_container;
    public static final int cloudDeviceList = R.id.cloudDeviceList;
    public static final int cloud_storage_gear = R.id.cloud_storage_gear;
    public static final int collapseActionView = R.id.collapseActionView;
    public static final int collapsing_appbar_extended_subtitle = R.id.collapsing_appbar_extended_subtitle;
    public static final int collapsing_appbar_extended_title = R.id.collapsing_appbar_extended_title;
    public static final int collapsing_appbar_title_layout = R.id.collapsing_appbar_title_layout;
    public static final int collapsing_appbar_title_layout_parent = R.id.collapsing_appbar_title_layout_parent;
    public static final int collection_checkbox = R.id.collection_checkbox;
    public static final int collection_checkbox_layout = R.id.collection_checkbox_layout;
    public static final int collection_description = R.id.collection_description;
    public static final int collection_details = R.id.collection_details;
    public static final int common_dialog_root_view = R.id.common_dialog_root_view;
    public static final int completeimage = R.id.completeimage;
    public static final int completeimage_body = R.id.completeimage_body;
    public static final int confirm_button = R.id.confirm_button;
    public static final int connect_progressbar = R.id.connect_progressbar;
    public static final int connection_info = R.id.connection_info;
    public static final int connection_status = R.id.connection_status;
    public static final int console_log = R.id.console_log;
    /**
     * content, contentPanel, contentPmView, contentView and the content_ names are all separate
     * fields. The camelCase ones sort before content_divider because P and V are capitals, below
     * the underscore.
     */
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int contentPmView = R.id.contentPmView;
    public static final int contentView = R.id.contentView;
    public static final int content_divider = R.id.content_divider;
    public static final int content_icon = R.id.content_icon;
    public static final int content_layout = R.id.content_layout;
    public static final int content_text = R.id.content_text;
    public static final int content_title = R.id.content_title;
    public static final int content_transferred = R.id.content_transferred;
    public static final int coordinator = R.id.coordinator;
    public static final int cross_border_checkbox = R.id.cross_border_checkbox;
    public static final int cross_border_checkbox_layout = R.id.cross_border_checkbox_layout;
    public static final int cross_border_description = R.id.cross_border_description;
    public static final int cross_border_details = R.id.cross_border_details;
    public static final int currentWatchLastBackedupTime = R.id.currentWatchLastBackedupTime;
    public static final int currentWatchName = R.id.currentWatchName;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int custom_layout = R.id.custom_layout;
    public static final int cut = R.id.cut;
    public static final int dark = R.id.dark;
    public static final int data_content = R.id.data_content;
    public static final int data_title = R.id.data_title;
    public static final int date_picker_actions = R.id.date_picker_actions;
    public static final int date_text = R.id.date_text;
    public static final int datepicker_input = R.id.datepicker_input;
    /**
     * day1 to day7 and day_0 to day_6 are two separate numbered runs, one starting at 1 and one at
     * 0. day3 and day_3 read different R.id fields, so a caller must match a day index to the
     * right run before choosing a name.
     */
    public static final int day1 = R.id.day1;
    public static final int day2 = R.id.day2;
    public static final int day3 = R.id.day3;
    public static final int day4 = R.id.day4;
    public static final int day5 = R.id.day5;
    public static final int day6 = R.id.day6;
    public static final int day7 = R.id.day7;
    /**
     * Each day_N field from 0 to 6 has a day_N_image companion. Each pair sorts together because
     * day_N is a prefix of day_N_image.
     */
    public static final int day_0 = R.id.day_0;
    public static final int day_0_image = R.id.day_0_image;
    public static final int day_1 = R.id.day_1;
    public static final int day_1_image = R.id.day_1_image;
    public static final int day_2 = R.id.day_2;
    public static final int day_2_image = R.id.day_2_image;
    public static final int day_3 = R.id.day_3;
    public static final int day_3_image = R.id.day_3_image;
    public static final int day_4 = R.id.day_4;
    public static final int day_4_image = R.id.day_4_image;
    public static final int day_5 = R.id.day_5;
    public static final int day_5_image = R.id.day_5_image;
    public static final int day_6 = R.id.day_6;
    public static final int day_6_image = R.id.day_6_image;
    public static final int day_container = R.id.day_container;
    public static final int day_layout = R.id.day_layout;
    public static final int day_text = R.id.day_text;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int defaultMode = R.id.defaultMode;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int deleteButton = R.id.deleteButton;
    public static final int delete_callreject_mesg = R.id.delete_callreject_mesg;
    public static final int delete_icon = R.id.delete_icon;
    public static final int delete_layout = R.id.delete_layout;
    public static final int delete_menu = R.id.delete_menu;
    public static final int delete_quick_message = R.id.delete_quick_message;
    public static final int descAndAutoBackupLayout = R.id.descAndAutoBackupLayout;
    public static final int description = R.id.description;
    /**
     * description_1, description_2, description_3_1 and description_3_2 are four flat fields. The
     * third number is split into two sub-numbered names, and this class has no plain description_3
     * field.
     */
    public static final int description_1 = R.id.description_1;
    public static final int description_2 = R.id.description_2;
    public static final int description_3_1 = R.id.description_3_1;
    public static final int description_3_2 = R.id.description_3_2;
    public static final int description_textview = R.id.description_textview;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int detail_cross_border_transfer = R.id.detail_cross_border_transfer;
    public static final int detail_personal_info_collect = R.id.detail_personal_info_collect;
    public static final int deviceBackupSize = R.id.deviceBackupSize;
    public static final int deviceInformationLinear = R.id.deviceInformationLinear;
    public static final int deviceSelctionAnchor = R.id.deviceSelctionAnchor;
    public static final int device_connected = R.id.device_connected;
    public static final int device_item_layout = R.id.device_item_layout;
    public static final int device_list = R.id.device_list;
    public static final int device_rename_layout = R.id.device_rename_layout;
    public static final int diagnostic_data_checkbox_layout1 = R.id.diagnostic_data_checkbox_layout1;
    public static final int diagnostic_data_checkbox_layout2 = R.id.diagnostic_data_checkbox_layout2;
    public static final int diagnostic_data_collection_checkbox = R.id.diagnostic_data_collection_checkbox;
    public static final int diagnostic_data_collection_description = R.id.diagnostic_data_collection_description;
    public static final int diagnostic_data_collection_details = R.id.diagnostic_data_collection_details;
    public static final int diagnostic_data_cross_border_checkbox = R.id.diagnostic_data_cross_border_checkbox;
    public static final int diagnostic_data_cross_border_description = R.id.diagnostic_data_cross_border_description;
    public static final int diagnostic_data_cross_border_details = R.id.diagnostic_data_cross_border_details;
    public static final int dialogImageLayout = R.id.dialogImageLayout;
    public static final int dialog_button = R.id.dialog_button;
    public static final int dialog_title = R.id.dialog_title;
    public static final int dim_image = R.id.dim_image;
    public static final int dimensions = R.id.dimensions;
    public static final int direct = R.id.direct;
    public static final int disableHome = R.id.disableHome;
    public static final int disagree_btn = R.id.disagree_btn;
    public static final int disconnect_area = R.id.disconnect_area;
    public static final int divider = R.id.divider;
    public static final int dividerLayout = R.id.dividerLayout;
    public static final int divider_settingCMCPrivacyPolicy = R.id.divider_settingCMCPrivacyPolicy;
    public static final int dnd_scheduled_day_divider = R.id.dnd_scheduled_day_divider;
    public static final int dnd_scheduled_endtime = R.id.dnd_scheduled_endtime;
    public static final int dnd_scheduled_help = R.id.dnd_scheduled_help;
    public static final int dnd_scheduled_help_divider = R.id.dnd_scheduled_help_divider;
    public static final int dnd_scheduled_starttime = R.id.dnd_scheduled_starttime;
    public static final int dnd_scheduled_starttime_divider = R.id.dnd_scheduled_starttime_divider;
    public static final int dnd_scheduled_switch = R.id.dnd_scheduled_switch;
    public static final int dnd_time_picker = R.id.dnd_time_picker;
    public static final int do_not_disturb = R.id.do_not_disturb;
    public static final int do_not_disturb_divider = R.id.do_not_disturb_divider;
    public static final int do_not_disturb_phone = R.id.do_not_disturb_phone;
    public static final int do_not_disturb_phone_divider = R.id.do_not_disturb_phone_divider;
    /**
     * do_not_show_again_checkbox, dontshow, dontshowtext and show_again_CheckBox are separate
     * fields, each spelled exactly as its R.id entry.
     */
    public static final int do_not_show_again_checkbox = R.id.do_not_show_again_checkbox;
    public static final int do_not_show_again_textview = R.id.do_not_show_again_textview;
    public static final int done_btn = R.id.done_btn;
    public static final int dontshow = R.id.dontshow;
    public static final int dontshowtext = R.id.dontshowtext;
    public static final int dotted_view = R.id.dotted_view;
    public static final int double_tv_about = R.id.double_tv_about;
    public static final int double_tv_model_number = R.id.double_tv_model_number;
    public static final int double_tv_sw_version = R.id.double_tv_sw_version;
    public static final int download_button = R.id.download_button;
    public static final int download_progress_layout = R.id.download_progress_layout;
    public static final int download_progressbar = R.id.download_progressbar;
    public static final int download_progressbar_layout = R.id.download_progressbar_layout;
    public static final int download_update_cur_sw_version_info_content = R.id.download_update_cur_sw_version_info_content;
    public static final int download_update_last_checked_on_content = R.id.download_update_last_checked_on_content;
    public static final int download_updates_automatically_layout = R.id.download_updates_automatically_layout;
    public static final int download_updates_manually_content = R.id.download_updates_manually_content;
    public static final int download_updates_manually_layout = R.id.download_updates_manually_layout;
    public static final int downloaded_file_size = R.id.downloaded_file_size;
    public static final int downloaded_percentage = R.id.downloaded_percentage;
    public static final int drag_handle = R.id.drag_handle;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int dropdown_menu = R.id.dropdown_menu;
    /**
     * editText_devicename and editText_pin come before edit_call_reject because capital T is below
     * the underscore that follows edit in the others.
     */
    public static final int editText_devicename = R.id.editText_devicename;
    public static final int editText_pin = R.id.editText_pin;
    public static final int edit_call_reject = R.id.edit_call_reject;
    public static final int edit_query = R.id.edit_query;
    public static final int edit_text = R.id.edit_text;
    public static final int edit_text_1dp = R.id.edit_text_1dp;
    public static final int emptyListView = R.id.emptyListView;
    public static final int empty_texttemplatescreen = R.id.empty_texttemplatescreen;
    public static final int empty_texttemplatescreen_tx = R.id.empty_texttemplatescreen_tx;
    public static final int empty_tv = R.id.empty_tv;
    public static final int end = R.id.end;
    public static final int enterAlways = R.id.enterAlways;
    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
    public static final int error_log_checkbox_layout = R.id.error_log_checkbox_layout;
    public static final int essential_items_layout = R.id.essential_items_layout;
    public static final int essential_items_text = R.id.essential_items_text;
    public static final int essential_permission_items_text = R.id.essential_permission_items_text;
    public static final int eula_description = R.id.eula_description;
    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;
    public static final int expand = R.id.expand;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expand_vertical = R.id.expand_vertical;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fade = R.id.fade;
    public static final int fake_image = R.id.fake_image;
    public static final int fccCertification = R.id.fccCertification;
    public static final int fill = R.id.fill;
    public static final int fill_horizontal = R.id.fill_horizontal;
    public static final int fill_vertical = R.id.fill_vertical;
    public static final int filled = R.id.filled;
    public static final int filter_chip = R.id.filter_chip;
    public static final int find_my_gear_searching = R.id.find_my_gear_searching;
    public static final int firstLine = R.id.firstLine;
    public static final int first_discription = R.id.first_discription;
    public static final int fitToContents = R.id.fitToContents;
    public static final int fixed = R.id.fixed;
    public static final int flingRemove = R.id.flingRemove;
    public static final int flipper_expanded_icon = R.id.flipper_expanded_icon;
    public static final int flipper_folded_icon = R.id.flipper_folded_icon;
    public static final int floating = R.id.floating;
    public static final int fmd_checkbox_layout = R.id.fmd_checkbox_layout;
    public static final int fmw_desc = R.id.fmw_desc;
    public static final int fmw_desc2 = R.id.fmw_desc2;
    public static final int font_listview = R.id.font_listview;
    public static final int forever = R.id.forever;
    public static final int fota_progress_subtitle = R.id.fota_progress_subtitle;
    public static final int fota_progress_text = R.id.fota_progress_text;
    public static final int fota_progress_title = R.id.fota_progress_title;
    public static final int fota_scroll_view = R.id.fota_scroll_view;
    public static final int fota_time_picker = R.id.fota_time_picker;
    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;
    public static final int fragment_watchface_moden = R.id.fragment_watchface_moden;
    public static final int fragment_watchface_modenlite = R.id.fragment_watchface_modenlite;
    public static final int fragment_watchface_modenlite_s = R.id.fragment_watchface_modenlite_s;
    public static final int frame_container = R.id.frame_container;
    public static final int fullsync_progressbar = R.id.fullsync_progressbar;
    /**
     * gearDUmpBtn has a capital U after the D. Because names are case-sensitive, callers must use
     * this exact spelling to reach R.id.gearDUmpBtn.
     */
    public static final int gearDUmpBtn = R.id.gearDUmpBtn;
    public static final int gear_storage_scrollview = R.id.gear_storage_scrollview;
    public static final int gearpluginversion = R.id.gearpluginversion;
    public static final int general_layout = R.id.general_layout;
    public static final int general_notification = R.id.general_notification;
    public static final int getGearNumber = R.id.getGearNumber;
    public static final int ghost_view = R.id.ghost_view;
    public static final int ghost_view_holder = R.id.ghost_view_holder;
    public static final int gl_root_view = R.id.gl_root_view;
    public static final int gone = R.id.gone;
    public static final int goodnight_mode = R.id.goodnight_mode;
    public static final int goodnight_mode_turn_on = R.id.goodnight_mode_turn_on;
    public static final int grid_image = R.id.grid_image;
    public static final int group_divider = R.id.group_divider;
    public static final int groups = R.id.groups;
    public static final int handleImageView = R.id.handleImageView;
    public static final int header_layout = R.id.header_layout;
    public static final int header_name = R.id.header_name;
    public static final int health_image = R.id.health_image;
    public static final int help = R.id.help;
    public static final int here_checkbox_layout = R.id.here_checkbox_layout;
    public static final int hidden_menu = R.id.hidden_menu;
    public static final int hideable = R.id.hideable;
    public static final int holder = R.id.holder;
    public static final int home = R.id.home;
    public static final int homeAsUp = R.id.homeAsUp;
    public static final int hour = R.id.hour;
    public static final int hr_subtext = R.id.hr_subtext;
    public static final int hwVerBtn = R.id.hwVerBtn;
    public static final int icon = R.id.icon;
    public static final int icon_add = R.id.icon_add;
    public static final int icon_delete = R.id.icon_delete;
    public static final int icon_group = R.id.icon_group;
    public static final int icon_only = R.id.icon_only;
    public static final int idRecyclerViewHorizontalList = R.id.idRecyclerViewHorizontalList;
    public static final int ifRoom = R.id.ifRoom;
    /**
     * image comes first as a prefix. Then come imageButton, imageView, imageView1 and the
     * imageView_ names, and only then image_center_watch_layout, because every capital sorts below
     * the underscore.
     */
    public static final int image = R.id.image;
    public static final int imageButton = R.id.imageButton;
    public static final int imageView = R.id.imageView;
    public static final int imageView1 = R.id.imageView1;
    public static final int imageView_container = R.id.imageView_container;
    public static final int imageView_gear = R.id.imageView_gear;
    public static final int imageView_progressbar = R.id.imageView_progressbar;
    public static final int image_center_watch_layout = R.id.image_center_watch_layout;
    public static final int image_container = R.id.image_container;
    /**
     * image_dot_1 to image_dot_5 and image_large_dot_1 to image_large_dot_5 are two runs of five,
     * with no index-to-field mapping in this class. image_dot_layout separates them, since l is
     * above the digit 5.
     */
    public static final int image_dot_1 = R.id.image_dot_1;
    public static final int image_dot_2 = R.id.image_dot_2;
    public static final int image_dot_3 = R.id.image_dot_3;
    public static final int image_dot_4 = R.id.image_dot_4;
    public static final int image_dot_5 = R.id.image_dot_5;
    public static final int image_dot_layout = R.id.image_dot_layout;
    public static final int image_large_dot_1 = R.id.image_large_dot_1;
    public static final int image_large_dot_2 = R.id.image_large_dot_2;
    public static final int image_large_dot_3 = R.id.image_large_dot_3;
    public static final int image_large_dot_4 = R.id.image_large_dot_4;
    public static final int image_large_dot_5 = R.id.image_large_dot_5;
    public static final int image_mobile = R.id.image_mobile;
    public static final int image_mobile_dot = R.id.image_mobile_dot;
    public static final int image_watch = R.id.image_watch;
    public static final int image_watch_dot = R.id.image_watch_dot;
    public static final int images_storage = R.id.images_storage;
    public static final int indicator = R.id.indicator;
    public static final int info = R.id.info;
    public static final int information = R.id.information;
    public static final int initial_image_layout = R.id.initial_image_layout;
    public static final int inside = R.id.inside;
    public static final int install_content = R.id.install_content;
    public static final int install_now_button = R.id.install_now_button;
    public static final int invisible = R.id.invisible;
    public static final int italic = R.id.italic;
    public static final int item_all = R.id.item_all;
    public static final int item_checkbox = R.id.item_checkbox;
    public static final int item_cross_border_transfer = R.id.item_cross_border_transfer;
    public static final int item_desc_text = R.id.item_desc_text;
    public static final int item_device_desc = R.id.item_device_desc;
    public static final int item_device_desc_subtext = R.id.item_device_desc_subtext;
    public static final int item_device_icon = R.id.item_device_icon;
    public static final int item_device_layout = R.id.item_device_layout;
    public static final int item_image = R.id.item_image;
    public static final int item_layout = R.id.item_layout;
    public static final int item_learnmore_button = R.id.item_learnmore_button;
    public static final int item_link_layout = R.id.item_link_layout;
    public static final int item_option_desc = R.id.item_option_desc;
    public static final int item_option_layout = R.id.item_option_layout;
    public static final int item_personal_info_collect = R.id.item_personal_info_collect;
    public static final int item_select_all_layout = R.id.item_select_all_layout;
    public static final int item_text = R.id.item_text;
    public static final int item_title_layout = R.id.item_title_layout;
    public static final int item_title_text = R.id.item_title_text;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int itemselected = R.id.itemselected;
    public static final int labelGroup = R.id.labelGroup;
    public static final int labeled = R.id.labeled;
    /**
     * laoding_progressbar and loading_progressbar are separate fields, each named exactly as the
     * R.id entry it reads. A caller gets only the value of the entry it names.
     */
    public static final int laoding_progressbar = R.id.laoding_progressbar;
    public static final int largeLabel = R.id.largeLabel;
    public static final int last_backup_time = R.id.last_backup_time;
    public static final int last_update_content = R.id.last_update_content;
    public static final int last_update_layout = R.id.last_update_layout;
    public static final int later_button = R.id.later_button;
    public static final int latest_version_check_text = R.id.latest_version_check_text;
    public static final int latest_version_layout = R.id.latest_version_layout;
    public static final int layout_bottom_button = R.id.layout_bottom_button;
    public static final int layout_description = R.id.layout_description;
    public static final int layout_drawer = R.id.layout_drawer;
    public static final int layout_options_restore = R.id.layout_options_restore;
    public static final int layout_ppr1 = R.id.layout_ppr1;
    public static final int layout_ppr2 = R.id.layout_ppr2;
    public static final int layout_radiobutton = R.id.layout_radiobutton;
    public static final int layout_restore_button = R.id.layout_restore_button;
    public static final int layout_top_header = R.id.layout_top_header;
    public static final int layout_webview = R.id.layout_webview;
    public static final int left = R.id.left;
    public static final int leftArrow1 = R.id.leftArrow1;
    public static final int leftArrowContainer = R.id.leftArrowContainer;
    public static final int legacyAndroidGuide = R.id.legacyAndroidGuide;
    public static final int legal_body = R.id.legal_body;
    public static final int light = R.id.light;
    /**
     * line1 and line3 are the only line-numbered fields here. Each copies the R.id field with its
     * own name.
     */
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int list = R.id.list;
    public static final int listMode = R.id.listMode;
    public static final int listView = R.id.listView;
    public static final int list_default_divider = R.id.list_default_divider;
    public static final int list_divider = R.id.list_divider;
    /**
     * list_item is the lowercase counterpart of List_Item near the top of the class. They are
     * distinct fields, ordered far apart by the capital-first rule.
     */
    public static final int list_item = R.id.list_item;
    public static final int list_permissions = R.id.list_permissions;
    public static final int list_permissions2 = R.id.list_permissions2;
    public static final int listview1 = R.id.listview1;
    public static final int listview_single_select = R.id.listview_single_select;
    public static final int listview_single_select_callreject = R.id.listview_single_select_callreject;
    public static final int loading_progressbar = R.id.loading_progressbar;
    public static final int loadingdatacheck = R.id.loadingdatacheck;
    public static final int logoImage_mode_layout = R.id.logoImage_mode_layout;
    public static final int long_vibration = R.id.long_vibration;
    public static final int low_brightness = R.id.low_brightness;
    public static final int ly_action_bar_button = R.id.ly_action_bar_button;
    public static final int ly_action_btn_holder = R.id.ly_action_btn_holder;
    public static final int ly_action_switch_holder = R.id.ly_action_switch_holder;
    public static final int mainScrollLayout = R.id.mainScrollLayout;
    public static final int mainText = R.id.mainText;
    /**
     * main_Scroll_view and main_scrollview differ in case and by one underscore. Java keeps them
     * as separate fields, and neither refers to the other.
     */
    public static final int main_Scroll_view = R.id.main_Scroll_view;
    public static final int main_content_layout = R.id.main_content_layout;
    public static final int main_description = R.id.main_description;
    public static final int main_layout = R.id.main_layout;
    public static final int main_scrollview = R.id.main_scrollview;
    public static final int main_tab_touch_background = R.id.main_tab_touch_background;
    public static final int main_text = R.id.main_text;
    public static final int main_title_view = R.id.main_title_view;
    public static final int manage_notification_button = R.id.manage_notification_button;
    public static final int masked = R.id.masked;
    public static final int master_switch = R.id.master_switch;
    /**
     * menu_Add and menu_Edit have a capital right after menu_, so they sort before
     * menu_citylist_Delete and the other lowercase menu_ names.
     */
    public static final int menu_Add = R.id.menu_Add;
    public static final int menu_Edit = R.id.menu_Edit;
    public static final int menu_citylist_Delete = R.id.menu_citylist_Delete;
    public static final int menu_connection_info = R.id.menu_connection_info;
    public static final int menu_contact_us = R.id.menu_contact_us;
    public static final int menu_faq = R.id.menu_faq;
    public static final int menu_myquestions = R.id.menu_myquestions;
    public static final int menu_options_divider = R.id.menu_options_divider;
    public static final int menugolist = R.id.menugolist;
    public static final int menusettings_parent = R.id.menusettings_parent;
    public static final int message = R.id.message;
    public static final int message_text = R.id.message_text;
    public static final int mid_btn = R.id.mid_btn;
    public static final int mid_btn_divider = R.id.mid_btn_divider;
    public static final int middle = R.id.middle;
    public static final int midpoint = R.id.midpoint;
    public static final int mini = R.id.mini;
    public static final int minus_image_container = R.id.minus_image_container;
    public static final int minute = R.id.minute;
    public static final int miscellaneous_files_storage = R.id.miscellaneous_files_storage;
    public static final int modelNumber = R.id.modelNumber;
    public static final int modenSWVersion = R.id.modenSWVersion;
    public static final int month_grid = R.id.month_grid;
    public static final int month_navigation_bar = R.id.month_navigation_bar;
    public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;
    public static final int month_navigation_next = R.id.month_navigation_next;
    public static final int month_navigation_previous = R.id.month_navigation_previous;
    public static final int month_title = R.id.month_title;
    public static final int moreinfo = R.id.moreinfo;
    /**
     * The mtrl_ fields, like the sesl_ fields further down, keep prefixes that this class does not
     * interpret. Each is read from R.id exactly like any other field.
     */
    public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;
    public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;
    public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;
    public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;
    public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;
    public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;
    public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;
    public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;
    public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;
    public static final int mtrl_picker_header = R.id.mtrl_picker_header;
    public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;
    public static final int mtrl_picker_header_title_and_selection = R.id.mtrl_picker_header_title_and_selection;
    public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;
    public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;
    public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;
    public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;
    public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;
    public static final int mtrl_view_tag_bottom_padding = R.id.mtrl_view_tag_bottom_padding;
    public static final int multiPaneMode = R.id.multiPaneMode;
    public static final int multiply = R.id.multiply;
    public static final int multy_select_item_switch = R.id.multy_select_item_switch;
    public static final int music_checkbox_layout = R.id.music_checkbox_layout;
    public static final int music_sub_checkbox_layout_1 = R.id.music_sub_checkbox_layout_1;
    public static final int music_sub_checkbox_layout_2 = R.id.music_sub_checkbox_layout_2;
    public static final int music_sub_checkbox_layout_3 = R.id.music_sub_checkbox_layout_3;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int navigation_icon_layout = R.id.navigation_icon_layout;
    public static final int never = R.id.never;
    public static final int newStartButton = R.id.newStartButton;
    public static final int newStopButton = R.id.newStopButton;
    public static final int next_button_items_layout = R.id.next_button_items_layout;
    public static final int next_button_layout = R.id.next_button_layout;
    public static final int next_button_tv = R.id.next_button_tv;
    public static final int noScroll = R.id.noScroll;
    public static final int noScrollHold = R.id.noScrollHold;
    public static final int noSnap = R.id.noSnap;
    public static final int no_alarms_screen = R.id.no_alarms_screen;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int normal_mode_layout = R.id.normal_mode_layout;
    public static final int not_now_button = R.id.not_now_button;
    public static final int not_now_button_container = R.id.not_now_button_container;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_delays = R.id.notification_delays;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int notification_scrollview = R.id.notification_scrollview;
    public static final int notifications_badge = R.id.notifications_badge;
    public static final int notifications_badge_container = R.id.notifications_badge_container;
    public static final int numberpicker_input = R.id.numberpicker_input;
    public static final int off = R.id.off;
    public static final int ok_btn = R.id.ok_btn;
    public static final int on = R.id.on;
    public static final int onDown = R.id.onDown;
    public static final int onLongPress = R.id.onLongPress;
    public static final int onMove = R.id.onMove;
    public static final int onoffText = R.id.onoffText;
    public static final int open = R.id.open;
    public static final int open_button_iv = R.id.open_button_iv;
    public static final int options_list = R.id.options_list;
    public static final int outline = R.id.outline;
    public static final int packed = R.id.packed;
    /**
     * page_loading_progress is a blank final with no initializer. Java requires the static block
     * at the end to assign it exactly once, so deleting that assignment, or adding an initializer
     * here as well, is a compile error. Until the block runs the field holds 0, which only code
     * running during Id's own initialization could observe.
     */
    public static final int page_loading_progress;
    public static final int page_title_layout = R.id.page_title_layout;
    public static final int pager = R.id.pager;
    public static final int pagesContainer = R.id.pagesContainer;
    public static final int pairUpTitle = R.id.pairUpTitle;
    public static final int paired_toggle_menu = R.id.paired_toggle_menu;
    public static final int parallax = R.id.parallax;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int particle_view = R.id.particle_view;
    public static final int password_toggle = R.id.password_toggle;
    public static final int peekHeight = R.id.peekHeight;
    public static final int percent = R.id.percent;
    public static final int permission_btn = R.id.permission_btn;
    public static final int permission_dec_9 = R.id.permission_dec_9;
    public static final int permission_icon = R.id.permission_icon;
    public static final int permission_image = R.id.permission_image;
    public static final int permission_list = R.id.permission_list;
    public static final int permission_name = R.id.permission_name;
    public static final int permission_popup_listview = R.id.permission_popup_listview;
    public static final int permission_text = R.id.permission_text;
    public static final int permission_text_subtext = R.id.permission_text_subtext;
    /**
     * The numbered permission_title fields are 1, 2, 3, 4, 6, 7, 8, 9 and 10. Listed by character,
     * _10 and _10_desc come straight after _1. Only 8 and 10 have _desc companions.
     */
    public static final int permission_title_1 = R.id.permission_title_1;
    public static final int permission_title_10 = R.id.permission_title_10;
    public static final int permission_title_10_desc = R.id.permission_title_10_desc;
    public static final int permission_title_2 = R.id.permission_title_2;
    public static final int permission_title_3 = R.id.permission_title_3;
    public static final int permission_title_4 = R.id.permission_title_4;
    public static final int permission_title_6 = R.id.permission_title_6;
    public static final int permission_title_7 = R.id.permission_title_7;
    public static final int permission_title_8 = R.id.permission_title_8;
    public static final int permission_title_8_desc = R.id.permission_title_8_desc;
    public static final int permission_title_9 = R.id.permission_title_9;
    public static final int phoneDumpBtn = R.id.phoneDumpBtn;
    public static final int phoneMode = R.id.phoneMode;
    public static final int pin = R.id.pin;
    public static final int plugin = R.id.plugin;
    public static final int pluginListItemContainer = R.id.pluginListItemContainer;
    public static final int pluginListItemDivider = R.id.pluginListItemDivider;
    public static final int pluginListItemDividerTop = R.id.pluginListItemDividerTop;
    public static final int plugin_divider = R.id.plugin_divider;
    public static final int plugin_list_rv = R.id.plugin_list_rv;
    public static final int plugin_list_view = R.id.plugin_list_view;
    public static final int plugin_view = R.id.plugin_view;
    public static final int plus_image_container = R.id.plus_image_container;
    public static final int popup_body_layout = R.id.popup_body_layout;
    public static final int popup_body_layout2 = R.id.popup_body_layout2;
    public static final int popup_button_layout = R.id.popup_button_layout;
    public static final int popup_button_layout_ok = R.id.popup_button_layout_ok;
    public static final int popup_message_imageview = R.id.popup_message_imageview;
    public static final int popup_message_layout = R.id.popup_message_layout;
    public static final int popup_message_link_textview = R.id.popup_message_link_textview;
    public static final int popup_message_textview = R.id.popup_message_textview;
    public static final int popup_message_textview_container = R.id.popup_message_textview_container;
    public static final int popup_ok_btn = R.id.popup_ok_btn;
    public static final int popup_padding_layout = R.id.popup_padding_layout;
    public static final int popup_scroll_layout = R.id.popup_scroll_layout;
    public static final int popup_scroll_message_layout = R.id.popup_scroll_message_layout;
    public static final int popup_text = R.id.popup_text;
    public static final int popup_title_text = R.id.popup_title_text;
    public static final int popup_title_textview = R.id.popup_title_textview;
    public static final int ppmt_image = R.id.ppmt_image;
    /**
     * ppmt_pop_body_message_for_rtl is its own field beside ppmt_pop_body_message. Nothing in this
     * class chooses between them; the caller names the one it wants.
     */
    public static final int ppmt_pop_body_message = R.id.ppmt_pop_body_message;
    public static final int ppmt_pop_body_message_for_rtl = R.id.ppmt_pop_body_message_for_rtl;
    public static final int ppmt_pop_bottom1 = R.id.ppmt_pop_bottom1;
    public static final int ppmt_pop_bottom2 = R.id.ppmt_pop_bottom2;
    public static final int ppmt_pop_button1 = R.id.ppmt_pop_button1;
    public static final int ppmt_pop_button1_text = R.id.ppmt_pop_button1_text;
    public static final int ppmt_pop_button2 = R.id.ppmt_pop_button2;
    public static final int ppmt_pop_button2_text = R.id.ppmt_pop_button2_text;
    public static final int ppmt_pop_button_layout = R.id.ppmt_pop_button_layout;
    public static final int ppmt_pop_button_margin1 = R.id.ppmt_pop_button_margin1;
    public static final int ppmt_pop_button_margin2 = R.id.ppmt_pop_button_margin2;
    public static final int ppmt_pop_button_margin3 = R.id.ppmt_pop_button_margin3;
    public static final int ppmt_pop_close_btn = R.id.ppmt_pop_close_btn;
    public static final int ppmt_pop_layout = R.id.ppmt_pop_layout;
    public static final int ppmt_pop_layout_margin_bottom = R.id.ppmt_pop_layout_margin_bottom;
    public static final int ppmt_pop_layout_margin_top = R.id.ppmt_pop_layout_margin_top;
    public static final int ppmt_pop_line = R.id.ppmt_pop_line;
    public static final int ppmt_pop_line_for_centeralign = R.id.ppmt_pop_line_for_centeralign;
    public static final int ppmt_pop_main_image = R.id.ppmt_pop_main_image;
    public static final int ppmt_pop_webview = R.id.ppmt_pop_webview;
    public static final int press_and_hold_side_key = R.id.press_and_hold_side_key;
    public static final int pressed = R.id.pressed;
    public static final int prev_button_items_layout = R.id.prev_button_items_layout;
    public static final int prev_button_iv = R.id.prev_button_iv;
    public static final int prev_button_layout = R.id.prev_button_layout;
    public static final int prev_button_tv = R.id.prev_button_tv;
    public static final int privacy_policy_fragment = R.id.privacy_policy_fragment;
    public static final int privacypolicy_popup_scroll = R.id.privacypolicy_popup_scroll;
    public static final int privacypolicy_popup_text = R.id.privacypolicy_popup_text;
    public static final int privacypolicy_text = R.id.privacypolicy_text;
    public static final int progress = R.id.progress;
    public static final int progress_bar_popup_layout = R.id.progress_bar_popup_layout;
    public static final int progress_bar_popup_message_textview = R.id.progress_bar_popup_message_textview;
    public static final int progress_bar_popup_percent_textview = R.id.progress_bar_popup_percent_textview;
    public static final int progress_bar_popup_progressbar = R.id.progress_bar_popup_progressbar;
    public static final int progress_caution_layout = R.id.progress_caution_layout;
    public static final int progress_caution_text3 = R.id.progress_caution_text3;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int progress_number = R.id.progress_number;
    public static final int progress_percent = R.id.progress_percent;
    public static final int progress_text = R.id.progress_text;
    /**
     * progressbar_backup and progressbar_restore are distinct from backup_progressbar and
     * restore_progressbar. Callers must use the word order of the R.id entry they need.
     */
    public static final int progressbar_backup = R.id.progressbar_backup;
    public static final int progressbar_restore = R.id.progressbar_restore;
    public static final int purpose_content = R.id.purpose_content;
    public static final int purpose_title = R.id.purpose_title;
    public static final int qm_edit_icon = R.id.qm_edit_icon;
    public static final int quick_settings = R.id.quick_settings;
    public static final int quick_settings_item_layout = R.id.quick_settings_item_layout;
    public static final int quick_settings_listview = R.id.quick_settings_listview;
    public static final int quick_settings_text = R.id.quick_settings_text;
    public static final int quick_settings_text_drag = R.id.quick_settings_text_drag;
    /**
     * radio, radio_btn, radio_btn_group, radio_btn_layout, radiobutton_container and radiogroup
     * are six independent fields. radio_btn_layout comes before radiobutton_container because the
     * underscore is below b.
     */
    public static final int radio = R.id.radio;
    public static final int radio_btn = R.id.radio_btn;
    public static final int radio_btn_group = R.id.radio_btn_group;
    public static final int radio_btn_layout = R.id.radio_btn_layout;
    public static final int radiobutton_container = R.id.radiobutton_container;
    public static final int radiogroup = R.id.radiogroup;
    public static final int rated = R.id.rated;
    public static final int recycler_view = R.id.recycler_view;
    public static final int relatedAppsTitle = R.id.relatedAppsTitle;
    public static final int repeat_weekly_parent_layout = R.id.repeat_weekly_parent_layout;
    public static final int reportDiagnosticInfo = R.id.reportDiagnosticInfo;
    /**
     * resetBand and reset_band_button are separate fields: one in camelCase, one with underscores,
     * each mirroring its own R.id entry.
     */
    public static final int resetBand = R.id.resetBand;
    public static final int reset_band_button = R.id.reset_band_button;
    public static final int reset_band_description = R.id.reset_band_description;
    public static final int restartBand = R.id.restartBand;
    public static final int restoreDataLayout = R.id.restoreDataLayout;
    public static final int restoreDetails = R.id.restoreDetails;
    public static final int restoreInfo = R.id.restoreInfo;
    public static final int restoreInfo1 = R.id.restoreInfo1;
    public static final int restoreNowButton = R.id.restoreNowButton;
    public static final int restore_caption = R.id.restore_caption;
    public static final int restore_page = R.id.restore_page;
    public static final int restore_progressbar = R.id.restore_progressbar;
    public static final int right = R.id.right;
    public static final int rightArrow1 = R.id.rightArrow1;
    public static final int rightArrowContainer = R.id.rightArrowContainer;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int rl_add_del_icons = R.id.rl_add_del_icons;
    public static final int rl_battery_image_layout = R.id.rl_battery_image_layout;
    public static final int rl_start = R.id.rl_start;
    public static final int rl_stop = R.id.rl_stop;
    public static final int rl_top_heading_layout = R.id.rl_top_heading_layout;
    public static final int root_layout = R.id.root_layout;
    public static final int rounded = R.id.rounded;
    public static final int runestoneDivider = R.id.runestoneDivider;
    public static final int runestoneLayout = R.id.runestoneLayout;
    /**
     * sVoice_checkbox_layout heads the names starting with s because capital V sorts below every
     * lowercase letter, including the a of sa_icon_image.
     */
    public static final int sVoice_checkbox_layout = R.id.sVoice_checkbox_layout;
    public static final int sa_icon_image = R.id.sa_icon_image;
    public static final int samplerImage = R.id.samplerImage;
    public static final int sampler_layout = R.id.sampler_layout;
    public static final int samsunggear = R.id.samsunggear;
    public static final int samsunggearversion = R.id.samsunggearversion;
    public static final int sap_view = R.id.sap_view;
    public static final int save = R.id.save;
    public static final int save_btn = R.id.save_btn;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_overlay_view = R.id.save_overlay_view;
    public static final int scale = R.id.scale;
    public static final int schedule_install_button = R.id.schedule_install_button;
    public static final int screen = R.id.screen;
    public static final int screen_timeout = R.id.screen_timeout;
    public static final int screen_timeout_guide_text = R.id.screen_timeout_guide_text;
    public static final int screen_wake_up = R.id.screen_wake_up;
    public static final int scroll = R.id.scroll;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int scroll_to_top = R.id.scroll_to_top;
    public static final int scrollable = R.id.scrollable;
    public static final int search_actionbar_title = R.id.search_actionbar_title;
    public static final int search_back_btn = R.id.search_back_btn;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_layout = R.id.search_layout;
    public static final int search_list_header_search_layout = R.id.search_list_header_search_layout;
    public static final int search_list_header_search_view = R.id.search_list_header_search_view;
    public static final int search_list_item_city_name = R.id.search_list_item_city_name;
    public static final int search_list_item_city_state = R.id.search_list_item_city_state;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_more_btn = R.id.search_more_btn;
    public static final int search_most_searched_item_layout = R.id.search_most_searched_item_layout;
    public static final int search_most_searched_layout = R.id.search_most_searched_layout;
    public static final int search_notice_layout = R.id.search_notice_layout;
    public static final int search_notice_msg = R.id.search_notice_msg;
    public static final int search_notice_progress = R.id.search_notice_progress;
    public static final int search_notice_progress_layout = R.id.search_notice_progress_layout;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_up_button = R.id.search_up_button;
    public static final int search_up_layout = R.id.search_up_layout;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int second_discription = R.id.second_discription;
    public static final int secondaryProgress = R.id.secondaryProgress;
    public static final int secondary_function_bnr = R.id.secondary_function_bnr;
    public static final int secondary_function_bnr_title = R.id.secondary_function_bnr_title;
    public static final int secondary_function_description_text = R.id.secondary_function_description_text;
    public static final int secondary_function_diagnostic_data = R.id.secondary_function_diagnostic_data;
    public static final int secondary_function_diagnostic_data_title = R.id.secondary_function_diagnostic_data_title;
    public static final int selectAllCheckboxTop = R.id.selectAllCheckboxTop;
    public static final int selectAllLayoutTop = R.id.selectAllLayoutTop;
    public static final int select_all_checkbox = R.id.select_all_checkbox;
    public static final int select_all_textview = R.id.select_all_textview;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int select_from_samsung_cloud = R.id.select_from_samsung_cloud;
    public static final int select_switch = R.id.select_switch;
    public static final int selected = R.id.selected;
    public static final int selectedAllSelectedTextTop = R.id.selectedAllSelectedTextTop;
    public static final int selectedDeviceDisplayName = R.id.selectedDeviceDisplayName;
    public static final int selectedDeviceLayout = R.id.selectedDeviceLayout;
    public static final int selectedDevicebackupDate = R.id.selectedDevicebackupDate;
    public static final int sem_divider1 = R.id.sem_divider1;
    public static final int sem_divider2 = R.id.sem_divider2;
    public static final int serialNumber = R.id.serialNumber;
    public static final int service_provider_content = R.id.service_provider_content;
    public static final int service_provider_title = R.id.service_provider_title;
    /**
     * The sesl_ fields are ordered by their full text. So sesl_datePicker and the
     * sesl_date_picker_ names come before the sesl_spinning_ names, and the sesl_timepicker_ names
     * come last.
     */
    public static final int sesl_action_bar_overflow_button = R.id.sesl_action_bar_overflow_button;
    public static final int sesl_badge_dot = R.id.sesl_badge_dot;
    public static final int sesl_badge_n = R.id.sesl_badge_n;
    /**
     * sesl_datePicker comes before sesl_date_picker_between_header_and_weekend because capital P
     * is below the underscore. The two spellings are separate fields.
     */
    public static final int sesl_datePicker = R.id.sesl_datePicker;
    public static final int sesl_date_picker_between_header_and_weekend = R.id.sesl_date_picker_between_header_and_weekend;
    public static final int sesl_date_picker_between_weekend_and_calender = R.id.sesl_date_picker_between_weekend_and_calender;
    public static final int sesl_date_picker_calendar = R.id.sesl_date_picker_calendar;
    public static final int sesl_date_picker_calendar_header = R.id.sesl_date_picker_calendar_header;
    public static final int sesl_date_picker_calendar_header_layout = R.id.sesl_date_picker_calendar_header_layout;
    public static final int sesl_date_picker_calendar_header_next_button = R.id.sesl_date_picker_calendar_header_next_button;
    public static final int sesl_date_picker_calendar_header_prev_button = R.id.sesl_date_picker_calendar_header_prev_button;
    public static final int sesl_date_picker_calendar_header_text = R.id.sesl_date_picker_calendar_header_text;
    public static final int sesl_date_picker_calendar_view = R.id.sesl_date_picker_calendar_view;
    public static final int sesl_date_picker_day_of_the_week = R.id.sesl_date_picker_day_of_the_week;
    public static final int sesl_date_picker_layout = R.id.sesl_date_picker_layout;
    public static final int sesl_date_picker_pickers = R.id.sesl_date_picker_pickers;
    public static final int sesl_date_picker_primary_empty = R.id.sesl_date_picker_primary_empty;
    public static final int sesl_date_picker_secondary_empty = R.id.sesl_date_picker_secondary_empty;
    public static final int sesl_date_picker_spinner_day = R.id.sesl_date_picker_spinner_day;
    public static final int sesl_date_picker_spinner_month = R.id.sesl_date_picker_spinner_month;
    public static final int sesl_date_picker_spinner_view = R.id.sesl_date_picker_spinner_view;
    public static final int sesl_date_picker_spinner_year = R.id.sesl_date_picker_spinner_year;
    public static final int sesl_date_picker_view_animator = R.id.sesl_date_picker_view_animator;
    public static final int sesl_spinning_date_picker_margin_view_center = R.id.sesl_spinning_date_picker_margin_view_center;
    public static final int sesl_spinning_date_picker_spinner_view = R.id.sesl_spinning_date_picker_spinner_view;
    public static final int sesl_spinning_date_picker_view = R.id.sesl_spinning_date_picker_view;
    public static final int sesl_spinning_date_picker_view_animator = R.id.sesl_spinning_date_picker_view_animator;
    public static final int sesl_spinning_date_time_picker_empty_view_left = R.id.sesl_spinning_date_time_picker_empty_view_left;
    public static final int sesl_spinning_date_time_picker_layout = R.id.sesl_spinning_date_time_picker_layout;
    public static final int sesl_spinning_date_time_picker_margin_view_left = R.id.sesl_spinning_date_time_picker_margin_view_left;
    /**
     * sesl_switch_track_on comes before the sesl_switchbar_ names because the underscore after
     * switch is below the letter b.
     */
    public static final int sesl_switch_track_on = R.id.sesl_switch_track_on;
    public static final int sesl_switchbar_container = R.id.sesl_switchbar_container;
    public static final int sesl_switchbar_progress = R.id.sesl_switchbar_progress;
    public static final int sesl_switchbar_switch = R.id.sesl_switchbar_switch;
    public static final int sesl_switchbar_text = R.id.sesl_switchbar_text;
    public static final int sesl_timepicker_ampm_picker_margin_left = R.id.sesl_timepicker_ampm_picker_margin_left;
    public static final int sesl_timepicker_ampm_picker_margin_right = R.id.sesl_timepicker_ampm_picker_margin_right;
    public static final int sesl_timepicker_empty_1 = R.id.sesl_timepicker_empty_1;
    public static final int sesl_timepicker_empty_2 = R.id.sesl_timepicker_empty_2;
    public static final int sesl_timepicker_layout = R.id.sesl_timepicker_layout;
    public static final int sesl_timepicker_margin_left = R.id.sesl_timepicker_margin_left;
    public static final int sesl_timepicker_margin_right = R.id.sesl_timepicker_margin_right;
    public static final int settingCMCPrivacyPolicy = R.id.settingCMCPrivacyPolicy;
    public static final int settingLegalInformationLinear = R.id.settingLegalInformationLinear;
    public static final int settingOpenSourceLicensesLinear = R.id.settingOpenSourceLicensesLinear;
    public static final int settingPrivacyPolicy = R.id.settingPrivacyPolicy;
    public static final int settingSamsungLegalLinear = R.id.settingSamsungLegalLinear;
    public static final int setting_autorefresh = R.id.setting_autorefresh;
    public static final int setting_listview = R.id.setting_listview;
    public static final int setting_location = R.id.setting_location;
    public static final int setting_name = R.id.setting_name;
    public static final int setting_radiobutton = R.id.setting_radiobutton;
    public static final int setting_setcurrentcity = R.id.setting_setcurrentcity;
    public static final int setting_setting = R.id.setting_setting;
    public static final int setting_unit = R.id.setting_unit;
    public static final int settings = R.id.settings;
    public static final int setupcomplete = R.id.setupcomplete;
    public static final int setupwizard_bottom_divider = R.id.setupwizard_bottom_divider;
    public static final int shealth_action = R.id.shealth_action;
    public static final int shealth_text_main = R.id.shealth_text_main;
    public static final int shortcut = R.id.shortcut;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    /**
     * show_again_CheckBox keeps its capital C and B. Referring to it as show_again_checkbox would
     * not compile, since no field has that spelling.
     */
    public static final int show_again_CheckBox = R.id.show_again_CheckBox;
    public static final int show_again_check_Linear = R.id.show_again_check_Linear;
    public static final int single_select_item_layout = R.id.single_select_item_layout;
    public static final int single_select_item_radiobutton = R.id.single_select_item_radiobutton;
    public static final int single_select_item_sub = R.id.single_select_item_sub;
    public static final int single_select_item_title = R.id.single_select_item_title;
    public static final int size_text = R.id.size_text;
    public static final int skipCollapsed = R.id.skipCollapsed;
    public static final int skip_button = R.id.skip_button;
    public static final int skip_restore = R.id.skip_restore;
    public static final int skuBtn = R.id.skuBtn;
    public static final int slide = R.id.slide;
    public static final int smallLabel = R.id.smallLabel;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_layout = R.id.snackbar_layout;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int snap = R.id.snap;
    public static final int snapMargins = R.id.snapMargins;
    public static final int software_update = R.id.software_update;
    public static final int spacer = R.id.spacer;
    public static final int spinner_image = R.id.spinner_image;
    public static final int spinner_item_text = R.id.spinner_item_text;
    public static final int spinner_text_item = R.id.spinner_text_item;
    public static final int split = R.id.split;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int standard = R.id.standard;
    public static final int start = R.id.start;
    public static final int status_indicator = R.id.status_indicator;
    /**
     * The seven storage_bar_ fields are separate from apps_storage, audio_storage, images_storage,
     * video_storage and the other _storage names. A bar name and a storage name built on the same
     * word read different R.id entries.
     */
    public static final int storage_bar_apps = R.id.storage_bar_apps;
    public static final int storage_bar_audio = R.id.storage_bar_audio;
    public static final int storage_bar_available = R.id.storage_bar_available;
    public static final int storage_bar_images = R.id.storage_bar_images;
    public static final int storage_bar_others = R.id.storage_bar_others;
    public static final int storage_bar_system = R.id.storage_bar_system;
    public static final int storage_bar_video = R.id.storage_bar_video;
    public static final int stretch = R.id.stretch;
    public static final int stub_1_image = R.id.stub_1_image;
    public static final int stub_email = R.id.stub_email;
    public static final int stub_email_image = R.id.stub_email_image;
    public static final int stub_fmg_image = R.id.stub_fmg_image;
    public static final int stub_msg = R.id.stub_msg;
    public static final int stub_msg_image = R.id.stub_msg_image;
    public static final int stub_noti_image = R.id.stub_noti_image;
    public static final int subHeaderText = R.id.subHeaderText;
    public static final int sub_menu_title = R.id.sub_menu_title;
    public static final int subbutton = R.id.subbutton;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int subtext = R.id.subtext;
    public static final int subtext2 = R.id.subtext2;
    public static final int subtext_container = R.id.subtext_container;
    public static final int subtext_et = R.id.subtext_et;
    public static final int subtext_st = R.id.subtext_st;
    public static final int subtext_to = R.id.subtext_to;
    public static final int switchLayout = R.id.switchLayout;
    public static final int switchView = R.id.switchView;
    public static final int switch_autobackup = R.id.switch_autobackup;
    public static final int switch_btn = R.id.switch_btn;
    public static final int switch_container = R.id.switch_container;
    public static final int switch_loading_progressbar = R.id.switch_loading_progressbar;
    public static final int switch_one = R.id.switch_one;
    public static final int switch_text = R.id.switch_text;
    public static final int system_storage = R.id.system_storage;
    public static final int tabCircle = R.id.tabCircle;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tabMode = R.id.tabMode;
    public static final int tab_selector = R.id.tab_selector;
    /**
     * Like every other field, the tag_ fields only hold the value of their R.id counterparts. This
     * class gives them no special treatment.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int targetCircle = R.id.targetCircle;
    public static final int template_list_layout = R.id.template_list_layout;
    public static final int template_list_layout_tx = R.id.template_list_layout_tx;
    public static final int templates_tx = R.id.templates_tx;
    /**
     * Among the ten test_btn_ fields, test_btn_get_cities comes before test_btn_get_city because,
     * after the shared cit, i is below y. test_btn_get_citycount_and_is_full follows
     * test_btn_get_city as a longer form of it.
     */
    public static final int test_btn_add_city = R.id.test_btn_add_city;
    public static final int test_btn_get_cities = R.id.test_btn_get_cities;
    public static final int test_btn_get_city = R.id.test_btn_get_city;
    public static final int test_btn_get_citycount_and_is_full = R.id.test_btn_get_citycount_and_is_full;
    public static final int test_btn_get_last_sel_loc = R.id.test_btn_get_last_sel_loc;
    public static final int test_btn_get_setting = R.id.test_btn_get_setting;
    public static final int test_btn_remove_all = R.id.test_btn_remove_all;
    public static final int test_btn_remove_city = R.id.test_btn_remove_city;
    public static final int test_btn_set_setting = R.id.test_btn_set_setting;
    public static final int test_btn_upgrade_db = R.id.test_btn_upgrade_db;
    public static final int test_checkbox_android_button_tint = R.id.test_checkbox_android_button_tint;
    public static final int test_checkbox_app_button_tint = R.id.test_checkbox_app_button_tint;
    public static final int test_cp_spinner = R.id.test_cp_spinner;
    public static final int test_edit_input_key = R.id.test_edit_input_key;
    public static final int test_txt_infomation = R.id.test_txt_infomation;
    public static final int test_txt_result_view = R.id.test_txt_result_view;
    /**
     * text and text2 come before textEnd, textLayout and the other camelCase text names, which all
     * come before text_box_layout because their capitals sort below the underscore.
     */
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textEnd = R.id.textEnd;
    public static final int textLayout = R.id.textLayout;
    public static final int textPmTitle = R.id.textPmTitle;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int textStart = R.id.textStart;
    public static final int textTitle = R.id.textTitle;
    public static final int textView1 = R.id.textView1;
    public static final int textView2 = R.id.textView2;
    public static final int textViewPopupDescription = R.id.textViewPopupDescription;
    public static final int textView_callreject1 = R.id.textView_callreject1;
    public static final int textView_callreject2 = R.id.textView_callreject2;
    public static final int textView_message = R.id.textView_message;
    public static final int textView_message_2 = R.id.textView_message_2;
    public static final int textView_message_sub = R.id.textView_message_sub;
    public static final int textView_pinheading = R.id.textView_pinheading;
    public static final int textView_popupmessage = R.id.textView_popupmessage;
    public static final int textView_popuptitle = R.id.textView_popuptitle;
    public static final int text_box_layout = R.id.text_box_layout;
    public static final int text_count = R.id.text_count;
    public static final int text_input_end_icon = R.id.text_input_end_icon;
    public static final int text_input_start_icon = R.id.text_input_start_icon;
    public static final int text_setting = R.id.text_setting;
    public static final int text_switch_divider = R.id.text_switch_divider;
    public static final int text_template_editor = R.id.text_template_editor;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    public static final int textlayout_container = R.id.textlayout_container;
    public static final int textview_description = R.id.textview_description;
    public static final int textview_error_msg = R.id.textview_error_msg;
    public static final int textview_next = R.id.textview_next;
    public static final int textview_see_all = R.id.textview_see_all;
    public static final int time = R.id.time;
    public static final int timePicker = R.id.timePicker;
    public static final int time_picker_layout = R.id.time_picker_layout;
    public static final int timepicker = R.id.timepicker;
    public static final int tipView = R.id.tipView;
    public static final int tips_image = R.id.tips_image;
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_template = R.id.title_template;
    public static final int title_text = R.id.title_text;
    public static final int title_toolbar = R.id.title_toolbar;
    public static final int toast_layout_root = R.id.toast_layout_root;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_layout = R.id.toolbar_layout;
    public static final int top = R.id.top;
    public static final int topLayout = R.id.topLayout;
    public static final int topPanel = R.id.topPanel;
    public static final int topView = R.id.topView;
    public static final int topViewGradiant = R.id.topViewGradiant;
    public static final int top_border_layout = R.id.top_border_layout;
    public static final int top_image_title = R.id.top_image_title;
    public static final int top_margin = R.id.top_margin;
    public static final int top_text = R.id.top_text;
    public static final int total_space_storage = R.id.total_space_storage;
    public static final int touch_outside = R.id.touch_outside;
    public static final int touch_wakeup = R.id.touch_wakeup;
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int tspVerBtn = R.id.tspVerBtn;
    public static final int turn_on = R.id.turn_on;
    public static final int turn_on_as_scheduled = R.id.turn_on_as_scheduled;
    public static final int turn_on_now = R.id.turn_on_now;
    public static final int tutorial_btn = R.id.tutorial_btn;
    public static final int tutorial_issue = R.id.tutorial_issue;
    public static final int tutorial_video_view = R.id.tutorial_video_view;
    public static final int tv = R.id.tv;
    public static final int tvActionTitle = R.id.tvActionTitle;
    public static final int tv_backup = R.id.tv_backup;
    public static final int tv_backup_time = R.id.tv_backup_time;
    public static final int tv_battery = R.id.tv_battery;
    public static final int tv_battery_heading = R.id.tv_battery_heading;
    public static final int tv_device_name = R.id.tv_device_name;
    public static final int tv_dnsa = R.id.tv_dnsa;
    public static final int tv_open_source_license = R.id.tv_open_source_license;
    public static final int tv_permissions = R.id.tv_permissions;
    public static final int tv_restore = R.id.tv_restore;
    public static final int tv_restore_time = R.id.tv_restore_time;
    public static final int tv_shealth_heading = R.id.tv_shealth_heading;
    public static final int tv_start_btn = R.id.tv_start_btn;
    public static final int tv_stop_btn = R.id.tv_stop_btn;
    public static final int uhm_divider = R.id.uhm_divider;
    public static final int uhm_view = R.id.uhm_view;
    public static final int unchecked = R.id.unchecked;
    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    public static final int unpressed = R.id.unpressed;
    public static final int up = R.id.up;
    public static final int update_button = R.id.update_button;
    public static final int update_information_layout = R.id.update_information_layout;
    public static final int upgrade_req_textview = R.id.upgrade_req_textview;
    public static final int useLogo = R.id.useLogo;
    public static final int use_current_location_description_layout = R.id.use_current_location_description_layout;
    public static final int use_current_text_scroll = R.id.use_current_text_scroll;
    public static final int user_manual = R.id.user_manual;
    public static final int user_manual_divider = R.id.user_manual_divider;
    public static final int user_while_sleeping = R.id.user_while_sleeping;
    public static final int user_while_sleeping_guide_text = R.id.user_while_sleeping_guide_text;
    public static final int version_text = R.id.version_text;
    public static final int vertical = R.id.vertical;
    public static final int vibration = R.id.vibration;
    public static final int video_frame_layout = R.id.video_frame_layout;
    public static final int video_storage = R.id.video_storage;
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int view_space_1 = R.id.view_space_1;
    public static final int view_space_2 = R.id.view_space_2;
    public static final int view_space_3 = R.id.view_space_3;
    public static final int view_space_4 = R.id.view_space_4;
    public static final int viewflipper = R.id.viewflipper;
    public static final int viewflipper_anim1 = R.id.viewflipper_anim1;
    public static final int viewflipper_anim2 = R.id.viewflipper_anim2;
    public static final int viewflipper_anim3 = R.id.viewflipper_anim3;
    public static final int viewpager = R.id.viewpager;
    public static final int visible = R.id.visible;
    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;
    public static final int waitingDialogBg = R.id.waitingDialogBg;
    public static final int wake_up_gesture = R.id.wake_up_gesture;
    public static final int wake_up_gesture_divider = R.id.wake_up_gesture_divider;
    public static final int warning = R.id.warning;
    public static final int watchImageBackground = R.id.watchImageBackground;
    public static final int watch_backup_restore = R.id.watch_backup_restore;
    public static final int watch_info_software_layout_auto_update = R.id.watch_info_software_layout_auto_update;
    public static final int watch_info_software_layout_update = R.id.watch_info_software_layout_update;
    public static final int watch_info_software_layout_wifi = R.id.watch_info_software_layout_wifi;
    public static final int watch_logo_view = R.id.watch_logo_view;
    /**
     * watchapp_icon is separate from WatchApp_icon near the top of the class. The two are listed
     * far apart because capitals sort before every lowercase letter.
     */
    public static final int watchapp_icon = R.id.watchapp_icon;
    public static final int watchapp_listview = R.id.watchapp_listview;
    public static final int watchapp_name = R.id.watchapp_name;
    public static final int watchface = R.id.watchface;
    public static final int watchface_fragment_layout = R.id.watchface_fragment_layout;
    public static final int watchface_grid = R.id.watchface_grid;
    public static final int watchface_list = R.id.watchface_list;
    public static final int watchface_list_layout = R.id.watchface_list_layout;
    public static final int watchface_name = R.id.watchface_name;
    public static final int watchface_title = R.id.watchface_title;
    public static final int water_lock_subtext_4 = R.id.water_lock_subtext_4;
    public static final int waterlock_mode = R.id.waterlock_mode;
    public static final int waterlock_mode_divider = R.id.waterlock_mode_divider;
    /**
     * webView gets its value in this initializer. The similarly spelled webv on the next line is a
     * blank final, assigned only in the static block at the end, and it reads a different R.id
     * field.
     */
    public static final int webView = R.id.webView;
    /**
     * Because webv is assigned in a static block, it is never a constant variable, whatever
     * R.id.webv is. It therefore cannot be used as a switch case label or as an annotation element
     * value, and reading it from another class always initializes Id first.
     */
    public static final int webv;
    public static final int weekly_repeat_title = R.id.weekly_repeat_title;
    public static final int welcome_layout = R.id.welcome_layout;
    public static final int wf_preview = R.id.wf_preview;
    public static final int what_is_backed_up_title = R.id.what_is_backed_up_title;
    public static final int what_new_content = R.id.what_new_content;
    public static final int whitelist_divider = R.id.whitelist_divider;
    public static final int wide = R.id.wide;
    public static final int widget_item_divider = R.id.widget_item_divider;
    public static final int widget_scroll_to_top = R.id.widget_scroll_to_top;
    public static final int withText = R.id.withText;
    public static final int wrap = R.id.wrap;
    public static final int wrap_content = R.id.wrap_content;
    public static final int xmlLoadDivider = R.id.xmlLoadDivider;
    /**
     * xmlSaveDivider is the last field with an initializer. Since Java runs static initializers
     * and static blocks in textual order, every field above already holds its value when the
     * static block below starts.
     */
    public static final int xmlSaveDivider = R.id.xmlSaveDivider;

    // These two are assigned at class initialization, so they are not compile-time constants.
    static {
        // This must be the only assignment to page_loading_progress. If R.id.page_loading_progress
        // is not a constant and R.id has not been initialized yet, this read initializes R.id
        // first.
        page_loading_progress = R.id.page_loading_progress;
        // As with page_loading_progress, assigning webv a second time anywhere, including in
        // another static block, is a compile error, because a final field may be assigned only
        // once. Neither assignment reads the other, so their relative order has no effect.
        webv = R.id.webv;
    }
}
