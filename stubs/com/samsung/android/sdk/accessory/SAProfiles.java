/*
 * Part of the accessory protocol SDK stand-in: reads the app's service profiles from the XML file
 * that the manifest names in the meta-data "AccessoryServicesLocation" (res/xml/accessoryservices.xml).
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SAProfiles {

    private static final String TAG = "[SA_SDK]SAProfiles";
    static final String LOCATION_META_DATA = "AccessoryServicesLocation";

    /** One service profile: its id, name, version and channels. */
    static final class Profile {
        final String id;
        final String name;
        final String version;
        final List<Integer> channelIds;

        Profile(String id, String name, String version, List<Integer> channelIds) {
            this.id = id;
            this.name = name;
            this.version = version;
            this.channelIds = Collections.unmodifiableList(channelIds);
        }
    }

    private static Map<String, Profile> sByImpl;

    private SAProfiles() {
    }

    /** The profile whose serviceImpl is the given agent class, or null. */
    static synchronized Profile forAgentClass(Context context, String className) {
        load(context);
        return sByImpl.get(className);
    }

    static synchronized Collection<Profile> all(Context context) {
        load(context);
        return Collections.unmodifiableCollection(sByImpl.values());
    }

    private static void load(Context context) {
        if (sByImpl != null) {
            return;
        }
        Map<String, Profile> profiles = new LinkedHashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String location = metaData == null ? null : metaData.getString(LOCATION_META_DATA);
            if (location == null) {
                Log.e(TAG, "No " + LOCATION_META_DATA + " meta-data in the manifest");
            } else {
                parse(context, location, profiles);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found: " + context.getPackageName());
        }
        sByImpl = profiles;
    }

    // location is a path such as "/res/xml/accessoryservices.xml": the resource type is the folder
    // name and the resource name is the file name without its extension.
    private static void parse(Context context, String location, Map<String, Profile> out) {
        String[] parts = location.split("/");
        if (parts.length < 2) {
            Log.e(TAG, "Invalid profile location " + location);
            return;
        }
        String type = parts[parts.length - 2];
        String file = parts[parts.length - 1];
        int dot = file.lastIndexOf('.');
        String name = dot > 0 ? file.substring(0, dot) : file;
        Resources res = context.getResources();
        int id = res.getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            Log.e(TAG, "Service profile file not found: " + location);
            return;
        }
        try (XmlResourceParser parser = res.getXml(id)) {
            String profileId = null, profileName = null, impl = null, version = null;
            List<Integer> channels = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "serviceProfile":
                            profileId = parser.getAttributeValue(null, "id");
                            profileName = parser.getAttributeValue(null, "name");
                            impl = parser.getAttributeValue(null, "serviceImpl");
                            version = parser.getAttributeValue(null, "version");
                            channels = new ArrayList<>();
                            break;
                        case "serviceChannel":
                            if (channels != null) {
                                channels.add(Integer.parseInt(parser.getAttributeValue(null, "id")));
                            }
                            break;
                        default:
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG && "serviceProfile".equals(parser.getName())) {
                    if (impl != null) {
                        out.put(impl, new Profile(profileId, profileName, version, channels));
                    }
                    channels = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read service profiles from " + location + ": " + e);
        }
    }
}
