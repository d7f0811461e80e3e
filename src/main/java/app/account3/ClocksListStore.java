/*
 * Persists a clock list as XML and reads it back. writeClockList turns each ClocksSetup into an
 * item element under a Clock root, and readClockList parses item elements back into ClocksSetup
 * objects. On reading, Version, IsShown, supportAOD and PushPrivilege are optional and get
 * defaults. Booleans are written as "true"/"false" and read with a case-insensitive match, so both
 * methods must agree on element names and that spelling. The rest are static helpers: a cached
 * files-directory path, exact model-name checks on what DebugFlags.getDeviceName returns, a test
 * for a Settings element in an XML file, and a hex dump of bytes.
 */
package app.account3;

import android.content.Context;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ClocksListStore {

    private static final String logTag = "a";

    /**
     * Has a separator on both sides, so it goes straight after a directory path that lacks a
     * trailing separator and before a file name, e.g. "/Gallery/" on Android.
     */
    public static final String galleryDir = File.separator + "Gallery" + File.separator;

    /**
     * Filled by the first getFilesDirPath call and reused afterwards. Because the field is public,
     * an assignment anywhere else changes what later calls return.
     */
    public static String filesDirCache = null;
    public static String clockListPathCache = null;
    public static String settingsPathCache = null;


    /**
     * The result ends with a separator, e.g. a files directory /d/files yields "/d/files/", so
     * callers can append file names directly. The context only matters on the first call.
     */
    public static String getFilesDirPath(Context context) {
        if (filesDirCache == null) {
            filesDirCache = context.getFilesDir() + File.separator;
        }

        return filesDirCache;
    }

    /**
     * Writes only when the file at path already exists; otherwise it logs an error and returns
     * without creating anything. Element names, their order and the "true"/"false" spelling must
     * stay in step with readClockList.
     */
    public static void writeClockList(String path, ArrayList<ClocksSetup> clockList) throws ParserConfigurationException, TransformerException {
        Log.i(logTag, "writeClocksListXML() - filePath : " + path);

        File file = new File(path);

        if (file.exists()) {

            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            {
                // A single root holds every item, so an empty clockList still writes a Clock
                // element with no children.
                Element ClockListList = document.createElement("Clock");
                document.appendChild(ClockListList);

                for (ClocksSetup setup : clockList) {
                    Element itemNode = document.createElement("item");
                    ClockListList.appendChild(itemNode);


                    Element appNameNode = document.createElement("AppName");
                    appNameNode.setTextContent(setup.getClockName());
                    itemNode.appendChild(appNameNode);


                    Element PackageNode = document.createElement("PackageName");
                    PackageNode.setTextContent(setup.getPackageName());
                    itemNode.appendChild(PackageNode);

                    Element classNode = document.createElement("ClassName");
                    classNode.setTextContent(setup.getClassName());
                    itemNode.appendChild(classNode);


                    Element imageNode = document.createElement("ImageFileName");
                    imageNode.setTextContent(setup.getClockImageName());
                    itemNode.appendChild(imageNode);


                    Element settingNode = document.createElement("SettingFileName");
                    settingNode.setTextContent(setup.getSettingFileName());
                    itemNode.appendChild(settingNode);


                    Element preLoadNode = document.createElement("PreLoad");
                    preLoadNode.setTextContent(setup.getPreloadedState() ? "true" : "false");
                    itemNode.appendChild(preLoadNode);


                    Element versionNode = document.createElement("Version");
                    versionNode.setTextContent(setup.getVersion());
                    itemNode.appendChild(versionNode);


                    Element isShown = document.createElement("IsShown");
                    isShown.setTextContent(setup.isShownState() ? "true" : "false");
                    itemNode.appendChild(isShown);


                    Element appCategleNode = document.createElement("AppCategory");
                    appCategleNode.setTextContent(setup.getAppCategory());
                    itemNode.appendChild(appCategleNode);


                    Element clockTypeNode = document.createElement("ClockType");
                    clockTypeNode.setTextContent(setup.getClockType());
                    itemNode.appendChild(clockTypeNode);


                    Element pushNode = document.createElement("PushPrivilege");
                    pushNode.setTextContent(setup.isPushPrivilege() ? "true" : "false");
                    itemNode.appendChild(pushNode);


                    Element aodNode = document.createElement("supportAOD");
                    aodNode.setTextContent(setup.isSupportAOD() ? "true" : "false");
                    itemNode.appendChild(aodNode);


                }
            }

            // StreamResult on the existing file replaces its previous content with the serialized
            // document.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
        } else {
            Log.e(logTag, "failed to create clocklist.xml!!!");
        }
    }


    /**
     * Returns an empty list when the file is missing. Parse failures are printed and swallowed, so
     * the result holds whatever items were read before the failure. Only closing the stream can
     * throw IOException to the caller.
     */
    public static ArrayList<ClocksSetup> readClockList(String path) throws IOException {
        String nodeItem = "item";
        String nodeAppName = "AppName";
        String nodeClassName = "ClassName";
        String nodeImageName = "ImageFileName";
        String nodeSettingName = "SettingFileName";
        String nodePackageName = "PackageName";
        String nodePreLoad = "PreLoad";
        String nodeVersion = "Version";
        String nodeIsShown = "IsShown";
        String nodeAppCategory = "AppCategory";
        String nodeClockType = "ClockType";
        String nodeSupportAOD = "supportAOD";


        Log.i(logTag, "readClockListXML() - filePath : " + path);
        ArrayList<ClocksSetup> clockList = new ArrayList<>();

        File file = new File(path);

        if (file.exists()) {

            InputStream inputStream = null;

            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));

                // getElementsByTagName matches item elements at any depth in document order, not
                // only direct children of the root.
                NodeList nodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getElementsByTagName(nodeItem);

                final int nodeList_count = nodeList.getLength();
                Log.d(logTag, "clocklist.xml - nodeList_count : " + nodeList_count);

                for (int i = 0; i < nodeList_count; i++) {

                    Element element = (Element) nodeList.item(i);

                    // If one of these eight mandatory children is missing, item(0) returns null
                    // and getTextContent throws NullPointerException. The generic catch swallows
                    // it, which ends the loop but keeps the items already added.
                    String appName = element.getElementsByTagName(nodeAppName).item(0).getTextContent();
                    String packageName = element.getElementsByTagName(nodePackageName).item(0).getTextContent();
                    String className = element.getElementsByTagName(nodeClassName).item(0).getTextContent();
                    String imageFileName = element.getElementsByTagName(nodeImageName).item(0).getTextContent();
                    String settingFileName = element.getElementsByTagName(nodeSettingName).item(0).getTextContent();
                    String preLoad = element.getElementsByTagName(nodePreLoad).item(0).getTextContent();
                    String appCategory = element.getElementsByTagName(nodeAppCategory).item(0).getTextContent();
                    String clockType = element.getElementsByTagName(nodeClockType).item(0).getTextContent();
                    // Optional fields start from defaults: "1.0.0" for Version, and false for
                    // IsShown, supportAOD and PushPrivilege. Items lacking these elements still
                    // load.
                    String version = "1.0.0";
                    NodeList versionNodes = element.getElementsByTagName(nodeVersion);
                    if (versionNodes != null && versionNodes.getLength() > 0 && versionNodes.item(0) != null) {
                        version = element.getElementsByTagName(nodeVersion).item(0).getTextContent();
                    }

                    String isShown = "false";
                    NodeList showNodes = element.getElementsByTagName(nodeIsShown);
                    if (showNodes != null && showNodes.getLength() > 0 && showNodes.item(0) != null) {
                        isShown = element.getElementsByTagName(nodeIsShown).item(0).getTextContent();
                    }
                    // Only a case-insensitive "true" gives true: "TRUE" becomes true, while "yes"
                    // or empty text becomes false.
                    boolean isShownState = ("true".equalsIgnoreCase(isShown) ? true : false);

                    String supportAOD = "false";
                    NodeList aodNodes = element.getElementsByTagName(nodeSupportAOD);
                    if (aodNodes != null && aodNodes.getLength() > 0 && aodNodes.item(0) != null) {
                        supportAOD = element.getElementsByTagName(nodeSupportAOD).item(0).getTextContent();
                    }

                    boolean isSupport = ("true".equalsIgnoreCase(supportAOD) ? true : false);


                    boolean preloadState = ("true".equalsIgnoreCase(preLoad) ? true : false);

                    String pushPrivilege = "false";
                    boolean isPushPrivilege = false;
                    NodeList pushNodes = element.getElementsByTagName("PushPrivilege");
                    if (pushNodes != null && pushNodes.getLength() > 0 && pushNodes.item(0) != null) {
                        pushPrivilege = element.getElementsByTagName("PushPrivilege").item(0).getTextContent();
                    }
                    isPushPrivilege = ("true".equalsIgnoreCase(pushPrivilege) ? true : false);

                    // Arguments are positional and follow the same order as the elements
                    // writeClockList emits, so adding a field means keeping both in step.
                    ClocksSetup clocksSetup = new ClocksSetup(appName, packageName, className, imageFileName, settingFileName, preloadState, version, isShownState, appCategory, clockType, isPushPrivilege, isSupport);

                    clockList.add(clocksSetup);

                    Log.d(logTag, "clocklist.xml - Appname : " + appName + "preloadState:" + preloadState);

                }

            } catch (ParserConfigurationException exce) {
                exce.printStackTrace();
            } catch (Exception exce) {
                exce.printStackTrace();
            } finally {
                if (inputStream != null)
                    inputStream.close();
            }


        }

        return clockList;
    }


    /**
     * Tests the name DebugFlags.getDeviceName returns for path against one literal with an exact,
     * case-sensitive match. A null name gives false because the literal is the receiver of equals.
     */
    public static boolean isGearSport2(String path) {
        String modelName = DebugFlags.getDeviceName(path);

        boolean result = "Gear Sport".equals(modelName);

        Log.d(logTag, "isGearSport() - result : " + result);

        return result;
    }

    /**
     * Uses the same exact-match test as isGearSport2 against a different single literal.
     */
    public static boolean isWC12(String path) {
        String modelName = DebugFlags.getDeviceName(path);

        boolean result = "Gear S2".equals(modelName);

        Log.d(logTag, "isWC1() - result : " + result);

        return result;
    }


    /**
     * True when the name equals either of two literals; any other value, including null, gives
     * false.
     */
    public static boolean isSolis2(String path) {

        boolean result = false;
        String modelName = DebugFlags.getDeviceName(path);

        if ("Gear C".equals(modelName) || "Gear S3".equals(modelName)) {
            result = true;
        } else {
            result = false;
        }

        Log.d(logTag, "isSolis() - result : " + result);

        return result;
    }

    /**
     * True when the name equals either of two literals, matched exactly and case-sensitively.
     */
    public static boolean isGalileo(String path) {
        String modelName = DebugFlags.getDeviceName(path);

        boolean result = "Gear S4".equals(modelName) || "Galaxy Watch".equals(modelName);

        Log.d(logTag, "isGalileo() - result : " + result);

        return result;
    }

    /**
     * True only when the file exists, parses, and its root element has at least one descendant
     * named Settings. The root itself is not counted, because Element.getElementsByTagName
     * searches descendants only. Missing files and parse errors give false.
     */
    public static boolean hasSettingsTag2(String path) {
        boolean result = false;


        File file = new File(path);

        InputStream inputStream = null;

        try {

            if (file.exists()) {
                inputStream = new BufferedInputStream(new FileInputStream(file));

                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream, null);

                Element element = null;


                if (document != null) {
                    element = document.getDocumentElement();
                }

                NodeList nodeList = null;

                if (element != null) {
                    String nodeName = "Settings";

                    nodeList = element.getElementsByTagName(nodeName);


                }

                if (nodeList != null && nodeList.getLength() > 0) {
                    result = true;
                }
            } else {
                Log.e(logTag, "file is null or not exists!!!");
            }

        } catch (ParserConfigurationException exce) {
            exce.printStackTrace();
        } catch (SAXException exce) {
            exce.printStackTrace();
        } catch (IOException exce) {
            exce.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exce) {
                    exce.printStackTrace();
                }
            }
        }


        Log.i(logTag, "hasSettingsTag() - filePath : " + path + " / hasSettingsTag : " + result);

        return result;
    }

    /**
     * Returns null for null or empty input. Otherwise each byte becomes its index in brackets, two
     * uppercase hex digits and a space, e.g. {0x0A, -1} gives "[0]0A [1]FF " with a trailing
     * space.
     */
    public static String toHexDump(byte[] data) {
        byte[] buffer = data;

        if (buffer == null || buffer.length == 0) {
            return null;
        }

        StringBuilder resultStringBuilder = new StringBuilder();
        for (int i = 0, j = 0; i < buffer.length; i++, j++) {
            // Masking with 0xff maps a negative byte into 0 to 255 before formatting, so -1 prints
            // as ff rather than a sign-extended value.
            String hex = String.format("%02x", buffer[i] & 0xff).toUpperCase();
            resultStringBuilder.append("[" + j);
            resultStringBuilder.append("]");
            resultStringBuilder.append(hex);
            resultStringBuilder.append(" ");
        }

        return resultStringBuilder.toString();
    }
}
