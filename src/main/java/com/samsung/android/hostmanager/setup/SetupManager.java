package com.samsung.android.hostmanager.setup;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ISetupManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.resources3.DataSyncManager;

/**
 * The setup lists of one watch: its apps and their order, hidden apps, widgets and their order,
 * fonts, text-to-speech engines, input methods, quick settings and their order, and its
 * settings. Each list lives in memory and in an XML file of the device's folder
 * (files/&lt;deviceId&gt;/), one element per entry with the entry's fields as attributes; the
 * setup index of the callers (manageSetupInfo, refillSetup, ...) names the list to load again.
 */
public class SetupManager implements ISetupManager {
    private static final String TAG = SetupManager.class.getSimpleName();

    public static final int SETUP_SETTINGS = 1;
    public static final int SETUP_MY_APPS = 2;
    public static final int SETUP_APPS_ORDER = 3;
    public static final int SETUP_HIDE_APPS = 4;
    public static final int SETUP_WIDGETS = 5;
    public static final int SETUP_WIDGET_ORDER = 6;
    public static final int SETUP_FONTS = 7;
    public static final int SETUP_TTS = 8;
    public static final int SETUP_IME = 9;
    public static final int SETUP_QUICK_SETTINGS = 10;
    public static final int SETUP_QUICK_SETTINGS_ORDER = 11;
    public static final int SETUP_IMAGES = 12;
    public static final int SETUP_CLOCK = 13;

    private static final String[] FILE_NAMES = {null, "settings.xml", "wapplist.xml", "apps_order.xml",
            "hide_apps.xml", "widgetlist.xml", "widget_order.xml", "fontlist.xml", "ttslist.xml", "imelist.xml",
            "quicksettings.xml", "quicksettings_order.xml", null, "clock.xml"};

    protected final String mDeviceId;

    private ArrayList<MyAppsSetup> mMyApps;
    private ArrayList<AppsOrderSetup> mAppsOrder;
    private ArrayList<HideAppsSetup> mHideApps;
    private ArrayList<MyWidgetsSetup> mWidgets;
    private ArrayList<WidgetOrderList> mWidgetOrder;
    private ArrayList<FontsSetup> mFonts;
    private ArrayList<TTSSetup> mTts;
    private ArrayList<IMESetup> mIme;
    private ArrayList<QuickSettingsSetup> mQuickSettings;
    private ArrayList<QuickSettingsOrderList> mQuickSettingsOrder;
    private final Map<String, String> mSettings = new HashMap<>();
    private String mIdleClock;
    private boolean mAppStoreChangeClock;
    private boolean mLoaded;
    private boolean mAppsOrderWritten;

    public SetupManager(String deviceId) {
        mDeviceId = deviceId;
    }

    // ---- the device folder and its files

    private File getDeviceFolder() {
        Context context = DataSyncManager.getContext();
        File folder = new File(context.getFilesDir(), mDeviceId == null ? "default" : mDeviceId);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create " + folder);
        }
        return folder;
    }

    private File getSetupFile(int index) {
        return new File(getDeviceFolder(), FILE_NAMES[index]);
    }

    public String getAppsOrderPath() {
        return getSetupFile(SETUP_APPS_ORDER).getAbsolutePath();
    }

    public boolean getAppsOrderStatus() {
        return mAppsOrderWritten;
    }

    public void writeFileToDeviceDataFolder(String fileName, byte[] data) {
        File file = new File(getDeviceFolder(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "writeFileToDeviceDataFolder() " + fileName + " : " + e);
        }
    }

    private byte[] readDeviceFile(String fileName) {
        File file = new File(getDeviceFolder(), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Log.e(TAG, "readDeviceFile() " + fileName + " : " + e);
            return null;
        }
    }

    public byte[] getWidgetImage(String imageName) {
        return readDeviceFile(imageName);
    }

    public byte[] getAppImage(String imageName, String itemType) {
        return readDeviceFile(imageName);
    }

    /**
     * A result file that the watch pushed for a package: kept in the device folder under its name.
     */
    public void pushResultFile(String fileName, String packageName) {
        Log.d(TAG, "pushResultFile() " + fileName + " for " + packageName);
        if (fileName != null && new File(fileName).exists()) {
            try {
                writeFileToDeviceDataFolder(new File(fileName).getName(),
                        java.nio.file.Files.readAllBytes(new File(fileName).toPath()));
            } catch (IOException e) {
                Log.e(TAG, "pushResultFile() " + e);
            }
        }
    }

    // ---- loading

    /** The loaded setup: null until a list has been loaded from the device folder. */
    public Object getDeviceSetup() {
        return mLoaded ? this : null;
    }

    public boolean manageSetupInfo(int index) {
        return load(index);
    }

    public void refillSetup(int index) {
        load(index);
    }

    public void refillDeviceSetup(int index) {
        load(index);
    }

    public void setDeviceSetupFromXML(int index) {
        load(index);
    }

    public void startSetupInfo(int index) {
        load(index);
    }

    /** Loads every list again, for a restore of the device's setup. */
    public void startRestoreAppSettings(String deviceId) {
        for (int i = SETUP_SETTINGS; i < FILE_NAMES.length; i++) {
            load(i);
        }
    }

    private boolean load(int index) {
        if (index < SETUP_SETTINGS || index >= FILE_NAMES.length) {
            startRestoreAppSettings(mDeviceId);
            return mLoaded;
        }
        try {
            switch (index) {
                case SETUP_SETTINGS:
                    mSettings.clear();
                    for (Map<String, String> entry : readEntries(getSetupFile(index))) {
                        mSettings.put(entry.get("key"), entry.get("value"));
                    }
                    break;
                case SETUP_MY_APPS:
                    mMyApps = readList(getSetupFile(index), MyAppsSetup.class);
                    break;
                case SETUP_APPS_ORDER:
                    mAppsOrder = readList(getSetupFile(index), AppsOrderSetup.class);
                    break;
                case SETUP_HIDE_APPS:
                    mHideApps = readList(getSetupFile(index), HideAppsSetup.class);
                    break;
                case SETUP_WIDGETS:
                    mWidgets = readList(getSetupFile(index), MyWidgetsSetup.class);
                    break;
                case SETUP_WIDGET_ORDER:
                    mWidgetOrder = readList(getSetupFile(index), WidgetOrderList.class);
                    break;
                case SETUP_FONTS:
                    mFonts = readList(getSetupFile(index), FontsSetup.class);
                    break;
                case SETUP_TTS:
                    mTts = readList(getSetupFile(index), TTSSetup.class);
                    break;
                case SETUP_IME:
                    mIme = readList(getSetupFile(index), IMESetup.class);
                    break;
                case SETUP_QUICK_SETTINGS:
                    mQuickSettings = readList(getSetupFile(index), QuickSettingsSetup.class);
                    break;
                case SETUP_QUICK_SETTINGS_ORDER:
                    mQuickSettingsOrder = readList(getSetupFile(index), QuickSettingsOrderList.class);
                    break;
                case SETUP_CLOCK:
                    for (Map<String, String> entry : readEntries(getSetupFile(index))) {
                        mIdleClock = entry.get("packageName");
                    }
                    break;
                default:
                    break;
            }
            mLoaded = true;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "load(" + index + ") " + e);
            return false;
        }
    }

    // ---- apps

    public ArrayList<MyAppsSetup> getMyAppsSetup() {
        return mMyApps != null ? mMyApps : new ArrayList<MyAppsSetup>();
    }

    public void setMyAppsSetup(ArrayList<MyAppsSetup> list) {
        mMyApps = list;
    }

    public boolean writeAppListXml() {
        return write(SETUP_MY_APPS, mMyApps);
    }

    /** The package names of the watch's apps. */
    public String[] getAppsData() {
        ArrayList<MyAppsSetup> apps = getMyAppsSetup();
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) getField(apps.get(i), "packageName");
        }
        return names;
    }

    /** The package when the watch has an app of that package, else null. */
    public String getWappListPackage(String packageName) {
        for (String name : getAppsData()) {
            if (name != null && name.equals(packageName)) {
                return name;
            }
        }
        return null;
    }

    public String getPackageName(String packageName) {
        return getWappListPackage(packageName);
    }

    public ArrayList<AppsOrderSetup> getAppsOrderSetup() {
        return mAppsOrder != null ? mAppsOrder : new ArrayList<AppsOrderSetup>();
    }

    public void setAppsOrderSetup(ArrayList<AppsOrderSetup> list) {
        mAppsOrder = list;
    }

    public boolean writeAppsOrderXml() {
        mAppsOrderWritten = write(SETUP_APPS_ORDER, mAppsOrder);
        return mAppsOrderWritten;
    }

    public boolean updateAppsOrderXml() {
        return writeAppsOrderXml();
    }

    public boolean updateHiddenApps(ArrayList<HideAppsSetup> list) {
        mHideApps = list;
        return write(SETUP_HIDE_APPS, mHideApps);
    }

    // ---- widgets

    public ArrayList<MyWidgetsSetup> getMyWidgetsSetupList() {
        return mWidgets != null ? mWidgets : new ArrayList<MyWidgetsSetup>();
    }

    public void setWidgets(ArrayList<MyWidgetsSetup> list) {
        mWidgets = list;
    }

    public boolean saveWidgetsInfo() {
        return write(SETUP_WIDGETS, mWidgets);
    }

    public ArrayList<WidgetOrderList> getWidgetOrder() {
        return mWidgetOrder != null ? new ArrayList<>(mWidgetOrder) : new ArrayList<WidgetOrderList>();
    }

    public ArrayList<WidgetOrderList> getWidgetOrderList() {
        return getWidgetOrder();
    }

    public void setWidgetOrder(ArrayList<WidgetOrderList> list) {
        mWidgetOrder = list;
    }

    public boolean applyWidgetOrder() throws ParserConfigurationException, TransformerException, IOException {
        writeList(getSetupFile(SETUP_WIDGET_ORDER), mWidgetOrder);
        mAppsOrderWritten = true;
        return mAppsOrderWritten;
    }

    /**
     * Keeps the widgets on the watch (loaded 1), each ordered by its place in the list from 1, since
     * the fixed widget 1 takes the watch's first place; those removed on the widgets screen (2) drop out.
     */
    public boolean applyWidgetOrder(List<WidgetOrderList> list)
            throws ParserConfigurationException, TransformerException, IOException {
        mWidgetOrder = new ArrayList<>();
        for (WidgetOrderList entry : list) {
            if (entry.getIsLoaded() == 1) {
                mWidgetOrder.add(new WidgetOrderList(entry.getWidgetID(), entry.getWidgetName(), mWidgetOrder.size() + 1, 1));
            }
        }
        return applyWidgetOrder();
    }

    // ---- fonts, text-to-speech, input methods

    public ArrayList<FontsSetup> getFontsSetup() {
        return mFonts != null ? mFonts : new ArrayList<FontsSetup>();
    }

    public void setFontsSetup(ArrayList<FontsSetup> list) {
        mFonts = list;
    }

    public boolean writeFontListXml() {
        return write(SETUP_FONTS, mFonts);
    }

    public ArrayList<TTSSetup> getTTSSetup() {
        return mTts != null ? mTts : new ArrayList<TTSSetup>();
    }

    public void setTtsSetup(ArrayList<TTSSetup> list) {
        mTts = list;
    }

    public boolean writeTtsListXml() {
        return write(SETUP_TTS, mTts);
    }

    public ArrayList<IMESetup> getIMESetup() {
        return mIme != null ? mIme : new ArrayList<IMESetup>();
    }

    public void setImeSetup(ArrayList<IMESetup> list) {
        mIme = list;
    }

    public boolean writeImeListXml() {
        return write(SETUP_IME, mIme);
    }

    // ---- quick settings

    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup() {
        return mQuickSettings != null ? mQuickSettings : new ArrayList<QuickSettingsSetup>();
    }

    public void setQuickSettingsList(List<QuickSettingsSetup> list) {
        mQuickSettings = new ArrayList<>(list);
    }

    public void commitSetup() throws ParserConfigurationException, TransformerException, IOException {
        writeList(getSetupFile(SETUP_QUICK_SETTINGS), mQuickSettings);
    }

    public ArrayList<QuickSettingsOrderList> getQuickSettingsOrder() {
        return mQuickSettingsOrder != null ? mQuickSettingsOrder : new ArrayList<QuickSettingsOrderList>();
    }

    public ArrayList<QuickSettingsOrderList> getQuickSettingsOrderList() {
        return getQuickSettingsOrder();
    }

    public void setQuickSettingsOrder(List<QuickSettingsOrderList> list)
            throws ParserConfigurationException, TransformerException, IOException {
        mQuickSettingsOrder = new ArrayList<>(list);
        commitOrder();
    }

    public void commitOrder() throws ParserConfigurationException, TransformerException, IOException {
        writeList(getSetupFile(SETUP_QUICK_SETTINGS_ORDER), mQuickSettingsOrder);
        mAppsOrderWritten = true;
    }

    // ---- settings

    public SettingsSetup getSettingsSetup() {
        SettingsSetup setup = new SettingsSetup();
        setup.setValues(getBoolean("smartrelay", false), getBoolean("vibration", true), getBoolean("led", false),
                getInt("repeat", 0), getBoolean("preview", true), getBoolean("screenwake", true));
        return setup;
    }

    public String getAppSetting(String key) {
        return mSettings.get(key);
    }

    public void setSettingValue(String tag, String value) {
        mSettings.put(tag, value);
        List<Map<String, String>> entries = new ArrayList<>();
        for (Map.Entry<String, String> e : mSettings.entrySet()) {
            Map<String, String> entry = new HashMap<>();
            entry.put("key", e.getKey());
            entry.put("value", e.getValue());
            entries.add(entry);
        }
        try {
            writeEntries(getSetupFile(SETUP_SETTINGS), entries);
        } catch (Exception e) {
            Log.e(TAG, "setSettingValue() " + e);
        }
    }

    private boolean getBoolean(String key, boolean def) {
        String value = mSettings.get(key);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(mSettings.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- ISetupManager: the idle clock

    @Override
    public void changeIdleClock(String packageName, boolean customClock) {
        mIdleClock = packageName;
        Map<String, String> entry = new HashMap<>();
        entry.put("packageName", packageName);
        entry.put("custom", String.valueOf(customClock));
        List<Map<String, String>> entries = new ArrayList<>();
        entries.add(entry);
        try {
            writeEntries(getSetupFile(SETUP_CLOCK), entries);
        } catch (Exception e) {
            Log.e(TAG, "changeIdleClock() " + e);
        }
    }

    @Override
    public void isAppStoreChangeClockReq(boolean change) {
        mAppStoreChangeClock = change;
    }

    /**
     * Makes the clock of a backup from an older watch the idle clock; returns 0 when it is set,
     * -1 without a package.
     */
    @Override
    public int restoreClockSettingsForPreType(String clockPackageName, String clockClassName, String clockText,
            String clockHourMotion, String clockMinuteMotion) {
        if (clockPackageName == null) {
            return -1;
        }
        changeIdleClock(clockPackageName, false);
        return 0;
    }

    // ---- XML of the lists

    private boolean write(int index, List<?> list) {
        try {
            writeList(getSetupFile(index), list);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "write " + FILE_NAMES[index] + " : " + e);
            return false;
        }
    }

    private static void writeList(File file, List<?> list)
            throws ParserConfigurationException, TransformerException, IOException {
        List<Map<String, String>> entries = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                Map<String, String> entry = new HashMap<>();
                for (Field field : fieldsOf(item.getClass())) {
                    try {
                        Object value = field.get(item);
                        if (value != null) {
                            entry.put(field.getName(), String.valueOf(value));
                        }
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
                entries.add(entry);
            }
        }
        writeEntries(file, entries);
    }

    private static void writeEntries(File file, List<Map<String, String>> entries)
            throws ParserConfigurationException, TransformerException, IOException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("items");
        document.appendChild(root);
        for (Map<String, String> entry : entries) {
            Element element = document.createElement("item");
            for (Map.Entry<String, String> attribute : entry.entrySet()) {
                element.setAttribute(attribute.getKey(), attribute.getValue());
            }
            root.appendChild(element);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        try (FileOutputStream out = new FileOutputStream(file)) {
            transformer.transform(new DOMSource(document), new StreamResult(out));
        }
    }

    private static List<Map<String, String>> readEntries(File file) throws Exception {
        List<Map<String, String>> entries = new ArrayList<>();
        if (!file.exists()) {
            return entries;
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList items = document.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            NamedNodeMap attributes = items.item(i).getAttributes();
            Map<String, String> entry = new HashMap<>();
            for (int j = 0; j < attributes.getLength(); j++) {
                Node attribute = attributes.item(j);
                entry.put(attribute.getNodeName(), attribute.getNodeValue());
            }
            entries.add(entry);
        }
        return entries;
    }

    private static <T> ArrayList<T> readList(File file, Class<T> type) throws Exception {
        ArrayList<T> list = new ArrayList<>();
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        for (Map<String, String> entry : readEntries(file)) {
            T item = constructor.newInstance();
            for (Field field : fieldsOf(type)) {
                String value = entry.get(field.getName());
                if (value != null) {
                    setField(field, item, value);
                }
            }
            list.add(item);
        }
        return list;
    }

    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == String.class || t == int.class || t == long.class || t == boolean.class) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static void setField(Field field, Object item, String value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == String.class) {
            field.set(item, value);
        } else if (t == int.class) {
            field.setInt(item, Integer.parseInt(value));
        } else if (t == long.class) {
            field.setLong(item, Long.parseLong(value));
        } else if (t == boolean.class) {
            field.setBoolean(item, Boolean.parseBoolean(value));
        }
    }

    private static Object getField(Object item, String name) {
        for (Field field : fieldsOf(item.getClass())) {
            if (field.getName().equals(name)) {
                try {
                    return field.get(item);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
