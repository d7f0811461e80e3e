/*
 * Converts a DeviceInfo to and from an XML status file. saveToXml builds a DOM tree under a
 * DeviceStatus root and a single device element, then serializes it as indented UTF-8 into a file
 * in an hmStatus directory. parseFromXml reads such a file back, finding each value by tag name
 * anywhere in the document and calling the matching DeviceInfo setter. The two methods share tag
 * names and one encoding for per-app feature maps, in which an entry keyed by the feature's own
 * name holds its text and the other entries hold its attributes. The class keeps no state besides
 * the log tag, and neither method reports failure to its caller.
 */
package app.hoststatus;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.account3.SafeLog;
import app.storage.StorageContextUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DeviceStatusXml {
    /**
     * Log tag passed to every SafeLog call in this class.
     */
    private static final String TAG = "d";

    /**
     * Reads the file at the full path filePath into deviceInfo. A tag absent from the file leaves the
     * matching field untouched. Every error, including a missing file, is logged and swallowed, so
     * the caller gets no signal.
     */
    public static void parseFromXml(Context context, DeviceInfo deviceInfo, String filePath) {
        SafeLog.logInfo(TAG, "ST::ParseDeviceStatusFromXML()");
        File file = new File(filePath);
        InputStream inputStream = null;
        try {
            // A missing file makes the FileInputStream constructor throw FileNotFoundException,
            // which reaches the generic catch while inputStream is still null, so the finally
            // block has nothing to close.
            inputStream = new BufferedInputStream(new FileInputStream(file));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // With this feature on, a file that contains a DOCTYPE declaration fails inside
                // parse, before any setter runs, so deviceInfo stays exactly as it was passed in.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // The platform parser may not support this feature
            }
            // The null system ID gives the parser no base location for resolving relative
            // references in the document.
            Document document = factory.newDocumentBuilder().parse(inputStream, null);
            if (document != null) {
                // getElementsByTagName searches the whole document at any depth, and item(0)
                // returns null when the tag is absent. Only the first match in document order is
                // used, so later copies of a repeated tag are ignored.
                Node item = document.getElementsByTagName("deviceID").item(0);
                if (item != null) {
                    // getTextContent joins the text of all descendants. An empty element such as
                    // <deviceID/> yields an empty string, which overwrites the current value
                    // instead of leaving it untouched.
                    deviceInfo.setDeviceID(item.getTextContent());
                }
                item = document.getElementsByTagName("deviceName").item(0);
                if (item != null) {
                    deviceInfo.setDeviceName(item.getTextContent());
                }
                item = document.getElementsByTagName("devicePlatform").item(0);
                if (item != null) {
                    deviceInfo.setDevicePlatform(item.getTextContent());
                }
                item = document.getElementsByTagName("devicePlatformVersion").item(0);
                if (item != null) {
                    deviceInfo.setDevicePlatformVersion(item.getTextContent());
                }
                item = document.getElementsByTagName("deviceType").item(0);
                if (item != null) {
                    deviceInfo.setDeviceType(item.getTextContent());
                }
                item = document.getElementsByTagName("modelNumber").item(0);
                if (item != null) {
                    deviceInfo.setModelNumber(item.getTextContent());
                }
                item = document.getElementsByTagName("swVersion").item(0);
                if (item != null) {
                    deviceInfo.setSwVersion(item.getTextContent());
                }
                item = document.getElementsByTagName("salesCode").item(0);
                if (item != null) {
                    deviceInfo.setSalesCode(item.getTextContent());
                }
                item = document.getElementsByTagName("countryCode").item(0);
                if (item != null) {
                    deviceInfo.setCountryCode(item.getTextContent());
                }
                item = document.getElementsByTagName("serialNumber").item(0);
                if (item != null) {
                    deviceInfo.setSerialNumber(item.getTextContent());
                }
                // saveToXml writes MCC and MNC even when they are null, as empty elements. A saved
                // null therefore comes back here as an empty string, not as null.
                item = document.getElementsByTagName("MCC").item(0);
                if (item != null) {
                    deviceInfo.setMCC(item.getTextContent());
                }
                item = document.getElementsByTagName("MNC").item(0);
                if (item != null) {
                    deviceInfo.setMNC(item.getTextContent());
                }
                item = document.getElementsByTagName("SDKVersion").item(0);
                if (item != null) {
                    deviceInfo.setSDKVersion(item.getTextContent());
                }
                item = document.getElementsByTagName("Resolution").item(0);
                if (item != null) {
                    deviceInfo.setResolution(item.getTextContent());
                }
                // The connectivity, deviceFeature, security, notification and settings blocks each
                // flatten the direct children of their element into a name-to-text map. For
                // example, <connectivity><wifi>on</wifi><bt>off</bt></connectivity> becomes
                // {wifi=on, bt=off}.
                item = document.getElementsByTagName("connectivity").item(0);
                if (item != null) {
                    HashMap<String, String> connectivity = new HashMap<>();
                    // Whitespace between child elements shows up as child nodes named "#text". The
                    // check below drops these nodes, while other node kinds such as comments are
                    // still put into the map under their node name.
                    int length = item.getChildNodes().getLength();
                    for (int i = 0; i < length; i++) {
                        if (item.getChildNodes().item(i) != null) {
                            String nodeName = item.getChildNodes().item(i).getNodeName();
                            String textContent = item.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(nodeName)) {
                                // For duplicate child names, put keeps the value from the later
                                // child in document order.
                                connectivity.put(nodeName, textContent);
                            }
                        }
                    }
                    // The whole map is replaced, so an empty <connectivity/>, which saveToXml
                    // writes when the map is null or empty, sets an empty map rather than keeping
                    // the old one.
                    deviceInfo.setConnectivity(connectivity);
                }
                // The app list is rebuilt from scratch. With no app tags, appCount is zero and
                // deviceInfo receives an empty list.
                if (document.getElementsByTagName("app") != null) {
                    ArrayList<AppInfo> appInfoList = new ArrayList<>();
                    int appCount = document.getElementsByTagName("app").getLength();
                    for (int appIndex = 0; appIndex < appCount; appIndex++) {
                        AppInfo appInfo = new AppInfo();
                        // Each app field is taken as the appIndex-th element with that tag in the
                        // whole document, in document order. It is not searched for inside the
                        // appIndex-th app element.
                        Node node = document.getElementsByTagName("name").item(appIndex);
                        if (node != null) {
                            appInfo.setName(node.getTextContent());
                        }
                        node = document.getElementsByTagName("packagename").item(appIndex);
                        if (node != null) {
                            appInfo.setPackageName(node.getTextContent());
                        }
                        node = document.getElementsByTagName("version").item(appIndex);
                        if (node != null) {
                            appInfo.setVersion(node.getTextContent());
                        }
                        node = document.getElementsByTagName("preloaded").item(appIndex);
                        if (node != null) {
                            appInfo.setPreloaded(node.getTextContent());
                        }
                        node = document.getElementsByTagName("role").item(appIndex);
                        if (node != null) {
                            appInfo.setRole(node.getTextContent());
                        }
                        node = document.getElementsByTagName("isAppWidget").item(appIndex);
                        if (node != null) {
                            // saveToXml writes no isAppWidget element, so for a file it produced
                            // this lookup finds nothing and the field is left at whatever the new
                            // AppInfo holds.
                            appInfo.setIsAppWidget(node.getTextContent());
                        }
                        // A fresh features map is made for each app, so apps never share feature
                        // entries.
                        HashMap<String, HashMap<String, String>> features = new HashMap<>();
                        // An app is added to the list only when a features element exists at the
                        // same index. saveToXml writes a features element for every app, even an
                        // empty one, so each app it saved is kept here.
                        if (document.getElementsByTagName("features").item(appIndex) != null) {
                            NodeList childNodes = document.getElementsByTagName("features").item(appIndex).getChildNodes();
                            if (childNodes != null) {
                                int featureCount = childNodes.getLength();
                                for (int featureIndex = 0; featureIndex < featureCount; featureIndex++) {
                                    if (childNodes.item(featureIndex) != null) {
                                        String nodeName = childNodes.item(featureIndex).getNodeName();
                                        // Text nodes are skipped here the same way as in the flat
                                        // maps above.
                                        if (!nodeName.equals("#text")) {
                                            String textContent = childNodes.item(featureIndex).getTextContent();
                                            HashMap<String, String> feature = new HashMap<>();
                                            // The feature's own text is stored under its element
                                            // name. With <ringtone type="x">1</ringtone> the map
                                            // starts as {ringtone=1}.
                                            feature.put(nodeName, textContent);
                                            if (childNodes.item(featureIndex).hasAttributes()) {
                                                NamedNodeMap attributes = childNodes.item(featureIndex).getAttributes();
                                                int attributeCount = attributes.getLength();
                                                for (int attributeIndex = 0; attributeIndex < attributeCount; attributeIndex++) {
                                                    Attr attribute = (Attr) attributes.item(attributeIndex);
                                                    if (attribute != null) {
                                                        // Attributes are added after the text entry, so the
                                                        // example ends as {ringtone=1, type=x}. An attribute
                                                        // that has the same name as its element replaces the
                                                        // text entry.
                                                        feature.put(attribute.getName(), attribute.getValue());
                                                        SafeLog.logDebug(TAG, "ST::hasAttribute::" + attribute.getName() + "::" + attribute.getValue());
                                                    }
                                                }
                                            }
                                            // Keyed by element name, so a second feature element
                                            // with the same name replaces the first one's map.
                                            features.put(nodeName, feature);
                                        }
                                    }
                                }
                                // The attribute map is set only when the child list is non-null.
                                // Otherwise the AppInfo keeps whatever attributes it was created
                                // with.
                                appInfo.setAttributes(features);
                            }
                            appInfoList.add(appInfo);
                        }
                    }
                    // This replaces any existing list on deviceInfo, even when the new list is
                    // empty.
                    deviceInfo.setAppInfoList(appInfoList);
                }
                // Same flattening as connectivity, applied to the first deviceFeature element in
                // the document.
                item = document.getElementsByTagName("deviceFeature").item(0);
                if (item != null) {
                    HashMap<String, String> deviceFeature = new HashMap<>();
                    int length = item.getChildNodes().getLength();
                    for (int i = 0; i < length; i++) {
                        if (item.getChildNodes().item(i) != null) {
                            String nodeName = item.getChildNodes().item(i).getNodeName();
                            String textContent = item.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(nodeName)) {
                                deviceFeature.put(nodeName, textContent);
                            }
                        }
                    }
                    deviceInfo.setDeviceFeature(deviceFeature);
                }
                // saveToXml writes no security, notification or settings element, so for a file it
                // produced these three fields are left untouched.
                item = document.getElementsByTagName("security").item(0);
                if (item != null) {
                    HashMap<String, String> security = new HashMap<>();
                    int length = item.getChildNodes().getLength();
                    for (int i = 0; i < length; i++) {
                        if (item.getChildNodes().item(i) != null) {
                            String nodeName = item.getChildNodes().item(i).getNodeName();
                            String textContent = item.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(nodeName)) {
                                security.put(nodeName, textContent);
                            }
                        }
                    }
                    deviceInfo.setSecurity(security);
                }
                item = document.getElementsByTagName("notification").item(0);
                if (item != null) {
                    HashMap<String, String> notification = new HashMap<>();
                    int length = item.getChildNodes().getLength();
                    for (int i = 0; i < length; i++) {
                        if (item.getChildNodes().item(i) != null) {
                            String nodeName = item.getChildNodes().item(i).getNodeName();
                            String textContent = item.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(nodeName)) {
                                notification.put(nodeName, textContent);
                            }
                        }
                    }
                    deviceInfo.setNotification(notification);
                }
                item = document.getElementsByTagName("settings").item(0);
                if (item != null) {
                    HashMap<String, String> settings = new HashMap<>();
                    int length = item.getChildNodes().getLength();
                    for (int i = 0; i < length; i++) {
                        if (item.getChildNodes().item(i) != null) {
                            String nodeName = item.getChildNodes().item(i).getNodeName();
                            String textContent = item.getChildNodes().item(i).getTextContent();
                            if (!"#text".equals(nodeName)) {
                                settings.put(nodeName, textContent);
                            }
                        }
                    }
                    deviceInfo.setSettings(settings);
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures, such as a DOMException or a NullPointerException from a null
            // deviceInfo, are logged and swallowed. Any fields set before the failure stay set.
            SafeLog.logError(TAG, "ST::RuntimeException");
            e.printStackTrace();
        } catch (Exception e) {
            // Parse failures such as SAXException and IOException end up here. Because parse runs
            // before any setter, a malformed file changes nothing.
            SafeLog.logError(TAG, "ST::Exception");
            e.printStackTrace();
        } finally {
            // The stream is closed on every path once it has been opened. A failure while closing
            // is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the status document and writes it as UTF-8 to hmStatus/fileName. Errors are logged and
     * swallowed, and the caller cannot tell whether the file was written.
     */
    public static void saveToXml(Context context, DeviceInfo deviceInfo, String fileName) {
        SafeLog.logInfo(TAG, "ST::SaveDeviceStatusXMLfile()");
        FileOutputStream fileOutputStream = null;
        try {
            // A new, empty in-memory document. Nothing touches the disk until the transform at the
            // end.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // Every value goes under DeviceStatus/device. Since parseFromXml searches by tag name
            // at any depth, it does not depend on this nesting.
            Element statusElement = document.createElement("DeviceStatus");
            document.appendChild(statusElement);
            Element deviceElement = document.createElement("device");
            statusElement.appendChild(deviceElement);
            // The element is always created but attached only when the value is non-null. A null
            // field is therefore omitted from the file, and a later parse leaves that field
            // untouched.
            Element idElement = document.createElement("deviceID");
            if (deviceInfo.getDeviceID() != null) {
                idElement.appendChild(document.createTextNode(deviceInfo.getDeviceID()));
                deviceElement.appendChild(idElement);
            }
            Element nameElement = document.createElement("deviceName");
            if (deviceInfo.getDeviceName() != null) {
                nameElement.appendChild(document.createTextNode(deviceInfo.getDeviceName()));
                deviceElement.appendChild(nameElement);
            }
            Element platformElement = document.createElement("devicePlatform");
            if (deviceInfo.getDevicePlatform() != null) {
                platformElement.appendChild(document.createTextNode(deviceInfo.getDevicePlatform()));
                deviceElement.appendChild(platformElement);
            }
            Element platformVersionElement = document.createElement("devicePlatformVersion");
            if (deviceInfo.getDevicePlatformVersion() != null) {
                platformVersionElement.appendChild(document.createTextNode(deviceInfo.getDevicePlatformVersion()));
                deviceElement.appendChild(platformVersionElement);
            }
            Element typeElement = document.createElement("deviceType");
            if (deviceInfo.getDeviceType() != null) {
                typeElement.appendChild(document.createTextNode(deviceInfo.getDeviceType()));
                deviceElement.appendChild(typeElement);
            }
            Element modelElement = document.createElement("modelNumber");
            if (deviceInfo.getModelNumber() != null) {
                modelElement.appendChild(document.createTextNode(deviceInfo.getModelNumber()));
                deviceElement.appendChild(modelElement);
            }
            Element swVersionElement = document.createElement("swVersion");
            if (deviceInfo.getSwVersion() != null) {
                swVersionElement.appendChild(document.createTextNode(deviceInfo.getSwVersion()));
                deviceElement.appendChild(swVersionElement);
            }
            Element salesCodeElement = document.createElement("salesCode");
            if (deviceInfo.getSalesCode() != null) {
                salesCodeElement.appendChild(document.createTextNode(deviceInfo.getSalesCode()));
                deviceElement.appendChild(salesCodeElement);
            }
            Element countryCodeElement = document.createElement("countryCode");
            if (deviceInfo.getCountryCode() != null) {
                countryCodeElement.appendChild(document.createTextNode(deviceInfo.getCountryCode()));
                deviceElement.appendChild(countryCodeElement);
            }
            Element mccElement = document.createElement("MCC");
            if (deviceInfo.getMCC() != null) {
                mccElement.appendChild(document.createTextNode(deviceInfo.getMCC()));
            }
            // Unlike the fields above it, MCC is appended even when null, which produces an empty
            // <MCC/> element.
            deviceElement.appendChild(mccElement);
            Element mncElement = document.createElement("MNC");
            if (deviceInfo.getMNC() != null) {
                mncElement.appendChild(document.createTextNode(deviceInfo.getMNC()));
            }
            // MNC is appended unconditionally in the same way as MCC.
            deviceElement.appendChild(mncElement);
            Element sdkVersionElement = document.createElement("SDKVersion");
            String sdkVersion = deviceInfo.getSDKVersion();
            if (sdkVersion != null) {
                sdkVersionElement.appendChild(document.createTextNode(sdkVersion));
                deviceElement.appendChild(sdkVersionElement);
            }
            Element resolutionElement = document.createElement("Resolution");
            String resolution = deviceInfo.getResolution();
            if (resolution != null) {
                resolutionElement.appendChild(document.createTextNode(resolution));
                deviceElement.appendChild(resolutionElement);
            }
            // The connectivity element is always present. A null or empty map produces an empty
            // element, which parseFromXml turns into an empty map.
            Element connectivityElement = document.createElement("connectivity");
            deviceElement.appendChild(connectivityElement);
            HashMap<String, String> connectivity = deviceInfo.getConnectivity();
            if (connectivity != null && connectivity.size() != 0) {
                for (Map.Entry<String, String> entry : connectivity.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Each map key becomes an element name, so a key that is not a legal XML name
                    // throws DOMException. The generic catch then ends the save before any file is
                    // opened. HashMap iteration order is unspecified, so child order can differ
                    // between saves.
                    Element childElement = document.createElement(key);
                    childElement.appendChild(document.createTextNode(value));
                    connectivityElement.appendChild(childElement);
                }
            }
            // deviceFeature follows the same rules as connectivity: it is always present and holds
            // one child per map entry.
            Element deviceFeatureElement = document.createElement("deviceFeature");
            deviceElement.appendChild(deviceFeatureElement);
            HashMap<String, String> deviceFeatures = deviceInfo.getDeviceFeature();
            if (deviceFeatures != null && deviceFeatures.size() != 0) {
                for (Map.Entry<String, String> entry : deviceFeatures.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    Element childElement = document.createElement(key);
                    childElement.appendChild(document.createTextNode(value));
                    deviceFeatureElement.appendChild(childElement);
                }
            }
            // The apps element is always present. With an empty list it stays empty, and
            // parseFromXml then builds an empty app list.
            Element appsElement = document.createElement("apps");
            deviceElement.appendChild(appsElement);
            // A null app list makes this call throw. The generic catch ends the save, and no file
            // is opened or written.
            int size = deviceInfo.getAppInfoList().size();
            for (int i = 0; i < size; i++) {
                // Each AppInfo becomes one app element. Its fields are written only when non-null,
                // in the order name, packagename, version, preloaded, role.
                Element appElement = document.createElement("app");
                appsElement.appendChild(appElement);
                String name = deviceInfo.getAppInfoList().get(i).getName();
                if (name != null) {
                    Element childElement = document.createElement("name");
                    childElement.appendChild(document.createTextNode(name));
                    appElement.appendChild(childElement);
                }
                String packageName = deviceInfo.getAppInfoList().get(i).getPackageName();
                if (packageName != null) {
                    Element childElement = document.createElement("packagename");
                    childElement.appendChild(document.createTextNode(packageName));
                    appElement.appendChild(childElement);
                }
                String version = deviceInfo.getAppInfoList().get(i).getVersion();
                if (version != null) {
                    Element childElement = document.createElement("version");
                    childElement.appendChild(document.createTextNode(version));
                    appElement.appendChild(childElement);
                }
                String preloaded = deviceInfo.getAppInfoList().get(i).getPreloaded();
                if (preloaded != null) {
                    Element childElement = document.createElement("preloaded");
                    childElement.appendChild(document.createTextNode(preloaded));
                    appElement.appendChild(childElement);
                }
                String role = deviceInfo.getAppInfoList().get(i).getRole();
                if (role != null) {
                    Element childElement = document.createElement("role");
                    childElement.appendChild(document.createTextNode(role));
                    appElement.appendChild(childElement);
                }
                // Every app gets a features element, even an empty one, because parseFromXml keeps
                // an app only when a features element exists at its index.
                Element featuresElement = document.createElement("features");
                appElement.appendChild(featuresElement);
                // This map uses the same encoding that parseFromXml produces. Example:
                // {ringtone={ringtone=1, type=x}} is written as <ringtone type="x">1</ringtone>.
                HashMap<String, HashMap<String, String>> features = deviceInfo.getAppInfoList().get(i).getAttributes();
                if (features != null && features.size() != 0) {
                    for (Map.Entry<String, HashMap<String, String>> entry : features.entrySet()) {
                        String key = entry.getKey();
                        HashMap<String, String> value = entry.getValue();
                        Element featureElement = document.createElement(key);
                        // A null inner map makes entrySet throw, which aborts the whole save
                        // through the generic catch.
                        for (Map.Entry<String, String> attribute : value.entrySet()) {
                            SafeLog.logDebug(TAG, "ST::hasAttribute::" + attribute.getKey() + "::" + key + "::" + attribute.getValue());
                            // An entry named like the feature holds its text, the others are attributes
                            if (attribute.getKey().equals(key)) {
                                featureElement.appendChild(document.createTextNode(attribute.getValue()));
                            } else {
                                // setAttribute also needs a legal XML name. An illegal name throws
                                // DOMException and the save ends the same way as for bad element
                                // names.
                                featureElement.setAttribute(attribute.getKey(), attribute.getValue());
                            }
                        }
                        featuresElement.appendChild(featureElement);
                    }
                }
            }
            // A default identity Transformer copies the DOM tree to the output stream unchanged.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // These strings are the values of OutputKeys.ENCODING and OutputKeys.INDENT. They make
            // the output UTF-8 with line breaks between elements.
            transformer.setOutputProperty("encoding", "UTF-8");
            transformer.setOutputProperty("indent", "yes");
            DOMSource source = new DOMSource(document);
            // The directory lives under the files dir of the context returned by
            // StorageContextUtils.getDeviceProtectedContext.
            String dirPath = StorageContextUtils.getDeviceProtectedContext(context).getFilesDir().getAbsolutePath()
                    + File.separator + "hmStatus";
            SafeLog.logDebug(TAG, "ST::SaveDeviceStatusToXML dirPath = " + dirPath);
            // Here fileName names a file in the hmStatus directory, unlike parseFromXml, which
            // takes a full path.
            File file = new File(dirPath + File.separator + fileName);
            // mkdirs returns false when the directory already exists, so a false in this log does
            // not alone mean failure. If the directory is really missing, the FileOutputStream
            // below throws FileNotFoundException.
            if (file.getParentFile() != null) {
                SafeLog.logDebug(TAG, "ST::SaveDeviceStatusToXML::mkdirs result=" + file.getParentFile().mkdirs());
            }
            // Opening the stream truncates any existing file. A failure during the transform can
            // therefore leave the old content gone and the new content partial.
            fileOutputStream = new FileOutputStream(file);
            // The serialized document is written to the stream here. The stream is closed only in
            // the finally block.
            transformer.transform(source, new StreamResult(fileOutputStream));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // All four catches only print the stack trace, so a failed save leaves no SafeLog
            // entry and returns normally.
            e.printStackTrace();
        } finally {
            // The stream is closed whenever it was opened, whether the transform succeeded or not.
            // A failure while closing is only printed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
