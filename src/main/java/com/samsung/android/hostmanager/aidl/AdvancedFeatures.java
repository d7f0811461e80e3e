package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrying one int and twenty-eight strings between processes. Fields are written and
 * read purely by position, so the sequence in writeToParcel and in the Parcel constructor must
 * stay identical.
 */
public class AdvancedFeatures  implements Parcelable {

    private String tag;
    private String key;
    private String value;
    private String name;
    private String ref;
    private String secondaryCode;
    private String subtitle;
    private String hint;
    private String note;
    private String token;
    private String extraInfo;
    private String status;
    private String title;
    private String tip;
    private String summary;
    private String target;
    private String option;
    private String owner;
    private String type;
    private String label;
    private String iconUrl;
    private String flag;
    private String detail;
    private String level;
    private String mode;
    private String group;
    private int code;
    private String state;
    private String kind;

    /**
     * Android looks up this static field by name when unmarshalling; renaming or removing it makes
     * the class unreadable from a Parcel.
     */
    public static final Creator<AdvancedFeatures> CREATOR
            = new Creator<AdvancedFeatures>() {
        public AdvancedFeatures createFromParcel(Parcel in) {
            return new AdvancedFeatures(in);
        }

        public AdvancedFeatures[] newArray(int size) {
            return new AdvancedFeatures[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: name, then the int code, then flag and the
     * remaining strings, ending with token. Inserting, dropping or moving one read shifts every
     * later field onto the wrong value.
     */
    protected AdvancedFeatures(Parcel in) {
        name = in.readString();
        code = in.readInt();
        flag = in.readString();
        iconUrl = in.readString();
        summary = in.readString();
        detail = in.readString();
        state = in.readString();
        extraInfo = in.readString();
        level = in.readString();
        mode = in.readString();

        group = in.readString();
        kind = in.readString();
        type = in.readString();
        status = in.readString();
        option = in.readString();
        target = in.readString();
        title = in.readString();
        subtitle = in.readString();
        secondaryCode = in.readString();
        label = in.readString();
        hint = in.readString();
        tip = in.readString();
        note = in.readString();
        tag = in.readString();
        owner = in.readString();
        value = in.readString();
        key = in.readString();
        ref = in.readString();
        token = in.readString();
    }



    /**
     * Parameter order here is unrelated to parcel order. flag and secondaryCode have no parameter,
     * so an object built here holds null for both and writes them to the parcel as null.
     */
    public AdvancedFeatures(String name, int code, String group, String kind, String state,
                            String type, String mode, String level, String option, String iconUrl,
                            String summary, String detail, String owner, String tag,
                            String note, String value, String label, String hint, String tip, String status, String target, String title,
                            String subtitle, String extraInfo, String key, String ref, String token) {
        this.name = name;
        this.code = code;
        this.group = group;
        this.kind = kind;
        this.state = state;

        this.type = type;
        this.mode = mode;
        this.level = level;
        this.option = option;
        this.iconUrl = iconUrl;

        this.summary = summary;
        this.detail = detail;
        this.target = target;
        this.status = status;
        this.title = title;
        this.subtitle = subtitle;
        this.extraInfo = extraInfo;

        this.owner = owner;
        this.tag = tag;
        this.note = note;
        this.value = value;
        this.label = label;
        this.hint = hint;
        this.tip = tip;
        this.key = key;
        this.ref = ref;
        this.token = token;
    }

    public String getHint() {
        return hint;
    }

    public int getCode() {
        return code;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSummary() {
        return summary;
    }

    public String getMode() {
        return mode;
    }

    public String getLevel() {
        return level;
    }

    public String getTarget() {
        return target;
    }

    public String getKey() {
        return key;
    }

    public String getOption() {
        return option;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public String getOwner() {
        return owner;
    }

    public String getRef() {
        return ref;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getKind() {
        return kind;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getGroup() {
        return group;
    }

    public String getState() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must mirror the Parcel constructor field for field; the int code sits second, between
        // name and flag. A null string is written as null and read back as null.
        out.writeString(name);
        out.writeInt(code);
        out.writeString(flag);
        out.writeString(iconUrl);
        out.writeString(summary);
        out.writeString(detail);
        out.writeString(state);
        out.writeString(extraInfo);
        out.writeString(level);
        out.writeString(mode);

        out.writeString(group);
        out.writeString(kind);
        out.writeString(type);
        out.writeString(status);
        out.writeString(option);
        out.writeString(target);
        out.writeString(title);
        out.writeString(subtitle);
        out.writeString(secondaryCode);
        out.writeString(label);
        out.writeString(hint);
        out.writeString(tip);
        out.writeString(note);
        out.writeString(tag);
        out.writeString(owner);
        out.writeString(value);
        out.writeString(key);
        out.writeString(ref);
        out.writeString(token);
    }

    public String getLabel() {
        return label;
    }

    public String getTip() {
        return tip;
    }

    public String getNote() {
        return note;
    }

}
