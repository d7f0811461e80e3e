/*
 * Holds one cloud backup entry and passes it between processes as a Parcelable. An entry is either
 * a file record, built from file details and a packed version string, or a bare key and type pair.
 * The file constructor unpacks the version string into version, revision and retry count.
 * findLatest filters a list by package and isVersionAtLeast and returns a copy of the newest
 * match. Credentials are added afterwards through the chaining setCredentials call. writeToParcel
 * and the private Parcel constructor must keep the same field order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class CloudBackupInfo implements Parcelable {
    /**
     * Device, user and session values stay null until setCredentials, the copy constructor or the
     * Parcel constructor fills them.
     */
    private String deviceId = null;
    private String userId = null;

    private String sessionKey = null;

    private String fileName = null;
    private String filePath = null;
    private String checksum = null;
    /**
     * -1 marks an unset size; the file constructor overwrites it and the key constructor sets 0.
     */
    private long size = -1;

    private String packageName = null;
    private String revision = null;
    private String version = null;
    private long timestamp = -1;
    private int retryCount = 0;

    /**
     * key and type form the non-file entry; type 0, which every file entry gets, makes toString
     * print file details.
     */
    private String key = null;
    private int type = 0;

    public static final Parcelable.Creator<CloudBackupInfo> CREATOR =
		new Parcelable.Creator<CloudBackupInfo>() {
		@Override
		public CloudBackupInfo createFromParcel(Parcel in) {
			return new CloudBackupInfo(in);
		}

		@Override
		public CloudBackupInfo[] newArray(int size) {
			return new CloudBackupInfo[size];
		}
	};

    /**
     * The version argument is split on %: two parts give version and revision, and three also give
     * a retry count, so "2.1%7%3" yields version "2.1", revision "7" and retryCount 3. Any other
     * part count, null or an empty string leaves version and revision null.
     */
    public CloudBackupInfo(String fileName, String filePath, String checksum, long size, long timestamp, String packageName, String version) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.checksum = checksum;
        this.size = size;
        this.timestamp = timestamp;

        String strRevision = null;
        String strVersion = null;
        String strRetryCount = null;
        if (version != null && !version.isEmpty()) {
            String[] strs = version.split("%");

            if (strs.length == 2) {
                strVersion = strs[0];
                strRevision = strs[1];
            } else if(strs.length == 3) {
                strVersion = strs[0];
                strRevision = strs[1];
                strRetryCount = strs[2];
            }
        }

        this.packageName = packageName;
        this.revision = strRevision;
        this.version = strVersion;
        // A retry count that is not an integer only prints a stack trace, and retryCount keeps its
        // default 0.
        if (strRetryCount != null) {
            try {
                retryCount = Integer.parseInt(strRetryCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        this.key = null;
        this.type = 0;
    }

    /**
     * Copies every field of the given entry; findLatest uses it so the caller gets an object apart
     * from the list element.
     */
    public CloudBackupInfo(CloudBackupInfo i) {
        this.fileName = i.fileName;
        this.filePath = i.filePath;
        this.checksum = i.checksum;
        this.size = i.size;
        this.timestamp = i.timestamp;

        this.packageName = i.packageName;
        this.revision = i.revision;
        this.version = i.version;

        this.deviceId = i.deviceId;
        this.userId = i.userId;
        this.sessionKey = i.sessionKey;

        this.key = i.key;
        this.type = i.type;
        this.retryCount = i.retryCount;
    }

    /**
     * Builds the key-and-type form: file and credential fields are null, and size, timestamp and
     * retryCount are 0.
     */
    public CloudBackupInfo(String key, int type) {
        this.fileName = null;
        this.filePath = null;
        this.checksum = null;
        this.size = 0;
        this.timestamp = 0;

        this.packageName = null;
        this.revision = null;
        this.version = null;

        this.deviceId = null;
        this.userId = null;
        this.sessionKey = null;

        this.key = key;
        this.type = type;
        this.retryCount = 0;
    }

    /**
     * Returns null when any argument is null or nothing matches. Entries with a null or different
     * package name are skipped, as are those whose isVersionAtLeast(version) is false. Of the
     * rest, the largest timestamp wins; on equal timestamps the earlier entry stays, because the
     * comparison is strict.
     */
    public static CloudBackupInfo findLatest(ArrayList<CloudBackupInfo> infos, String packageName, String version) {
        CloudBackupInfo ret = null;

        if (infos == null || packageName == null || version == null)
            return ret;

        for (CloudBackupInfo info : infos) {
            if (info.getPackageName() == null)
                continue;
            if (!info.getPackageName().equals(packageName))
                continue;
            if (!info.isVersionAtLeast(version))
                continue;
            if (ret == null || ret.getTimestamp() < info.getTimestamp()) {
                ret = new CloudBackupInfo(info);
            }
        }

        return ret;
    }

	public String getSessionKey() {
		return sessionKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

    public String getUserId() {
		return userId;
	}

    public int getType() {
        return type;
    }

	@Override
	public int describeContents() {
		return 0;
	}

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVersion() {
        return version;
    }

    public String getFileName() {
        return fileName;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Sets the count of apps to reinstall (retryCount), which the plug-in's backup screens store. */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getSize() {
        return size;
    }

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Splits both strings on dots and compares them part by part as longs. Returns false when
	 * either string is null, the argument has no dot, the part counts differ or a part is not a
	 * number. Returns true only when no part of the argument is smaller than the matching part of
	 * this entry's version. For example, with this version "1.2.3", "1.3.4" gives true but "1.3.0"
	 * gives false, because 0 < 3.
	 */
	public boolean isVersionAtLeast(String ver) {
        if (ver == null || version == null)
            return false;

        String verParts[] = ver.split("\\.");
        String targetParts[] = version.split("\\.");
        if (verParts.length <= 1)
            return false;

        // Both suffixes are four characters, so "_ENG".length() serves for either; "3N_USR"
        // becomes "3N" here and "3" after the N check below.
        if (verParts[verParts.length - 1].endsWith("_ENG") || verParts[verParts.length - 1].endsWith("_USR"))
                verParts[verParts.length - 1] = verParts[verParts.length - 1].substring(0, verParts[verParts.length - 1].length() - "_ENG".length());
        if (verParts[verParts.length - 1].endsWith("N"))
            verParts[verParts.length - 1] = verParts[verParts.length - 1].substring(0, verParts[verParts.length - 1].length() - "N".length());

        if (targetParts.length != verParts.length)
            return false;

        // Indexing by verParts.length - 1 is valid only because the lengths were just checked
        // equal.
        if (targetParts[verParts.length - 1].endsWith("_ENG") || targetParts[verParts.length - 1].endsWith("_USR"))
            targetParts[verParts.length - 1] = targetParts[verParts.length - 1].substring(0, targetParts[verParts.length - 1].length() - "_ENG".length());
        if (targetParts[verParts.length - 1].endsWith("N"))
            targetParts[verParts.length - 1] = targetParts[verParts.length - 1].substring(0, targetParts[verParts.length - 1].length() - "N".length());

        for (int i = 0; i < verParts.length; ++i) {
            long v1 = 0;
            long v2 = 0;
            try {
                v1 = Long.parseLong(verParts[i]);
                v2 = Long.parseLong(targetParts[i]);
            } catch(NumberFormatException e) {
                return false;
            }
            if (v1 < v2) {
                return false;
            }
        }

        return true;
	}

	/**
	 * Sets the three credential fields and returns this, so the call can follow a constructor.
	 */
	public CloudBackupInfo setCredentials(String deviceId, String userId, String sessionKey) {
		this.deviceId = deviceId;
		this.userId = userId;
		this.sessionKey = sessionKey;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
        String description;

        // Type 0 prints size, package, version, device ID, session key and the timestamp as a
        // Date; other types print only key and type.
        if (type == 0) {
            Date d = new Date(timestamp);
            description = "[" + size + " " + packageName + " " + version
                + " " + deviceId + " " + sessionKey + " " + d.toString() + "]";
        } else {
            description = "[" + key + " " + type + "]";
        }

        sb.append(description);

		return sb.toString();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to one must be
	 * mirrored in the other.
	 */
	private CloudBackupInfo(Parcel in) {
        deviceId = in.readString();
        userId = in.readString();
        sessionKey = in.readString();

        fileName = in.readString();
        filePath = in.readString();
        checksum = in.readString();
        size = in.readLong();

        packageName = in.readString();
        revision = in.readString();
        version = in.readString();
        timestamp = in.readLong();

        key = in.readString();
        type = in.readInt();
        retryCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeString(sessionKey);

        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(checksum);
        dest.writeLong(size);

        dest.writeString(packageName);
        dest.writeString(revision);
        dest.writeString(version);
        dest.writeLong(timestamp);

        dest.writeString(key);
        dest.writeInt(type);
        dest.writeInt(retryCount);
	}
}
