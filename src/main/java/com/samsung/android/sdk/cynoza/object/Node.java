/*
 * Wraps a JSON description of a node as an Android Parcelable. Both constructors go through
 * parseJson, which copies every required key into typed fields, maps the numeric category onto
 * NodeCategory and parses the capability text into its own JSONObject. Parcelling writes only the
 * source JSON string, and reading runs parseJson again, so the fields are always rebuilt from that
 * text. Bad or incomplete JSON ends as IllegalStateException.
 */
package com.samsung.android.sdk.cynoza.object;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Node implements Parcelable {
    /**
     * The exact object that was parsed, kept because writeToParcel serializes it; it is set only
     * after every other field has parsed, so any Node that finished construction has it.
     */
    protected JSONObject jsonObject;
    /**
     * These defaults are replaced by parseJson, which requires every key, so after construction
     * only category can keep its default, when no constant matches the number.
     */
    protected NodeCategory category = NodeCategory.NOT_DEFINE;
    protected int type = -1;
    protected int group = -1;
    protected String id = "";
    protected String name = "";
    protected String uuid = "";
    protected String supportApplication = "";
    protected int registerStatus = 12;
    protected int connectionStatus = 1;
    protected int suspendStatus = 0;
    protected String manufacturer = "";
    protected JSONObject capability = null;
    private static final JSONObject EMPTY_JSON = new JSONObject();

    public enum NodeCategory {
        NOT_DEFINE(-1),
        SAMSUNG_DEVICE(0),
        NON_SAMSUNG_DEVICE(1),
        APPLICATION(2),
        ALL(3);

        private int value;

        NodeCategory(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Constant names are used verbatim as the JSON keys through name(), so renaming a constant
     * changes the key that is expected.
     */
    private enum NodeField {
        ID,
        NAME,
        CATEGORY,
        TYPE,
        GROUP,
        UUID,
        MANUFACTURER,
        SUPPORT_APPLICATION,
        REGISTER_STATUS,
        CONNECTION_STATUS,
        SUSPEND_STATUS,
        CAPABILITY
    }

    public Node(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    public Node(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * A missing key or a value of the wrong type makes the get call throw JSONException, which is
     * rethrown below as IllegalStateException carrying the whole input text.
     */
    private void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            throw new IllegalArgumentException("JsonObject param is null");
        }
        try {
            this.type = jsonObject.getInt(NodeField.TYPE.name());
            this.group = jsonObject.getInt(NodeField.GROUP.name());
            this.id = jsonObject.getString(NodeField.ID.name());
            this.name = jsonObject.getString(NodeField.NAME.name());
            this.uuid = jsonObject.getString(NodeField.UUID.name());
            this.manufacturer = jsonObject.getString(NodeField.MANUFACTURER.name());
            this.supportApplication = jsonObject.getString(NodeField.SUPPORT_APPLICATION.name());
            this.registerStatus = jsonObject.getInt(NodeField.REGISTER_STATUS.name());
            this.connectionStatus = jsonObject.getInt(NodeField.CONNECTION_STATUS.name());
            this.suspendStatus = jsonObject.getInt(NodeField.SUSPEND_STATUS.name());

            int categoryValue = jsonObject.getInt(NodeField.CATEGORY.name());
            NodeCategory[] value = NodeCategory.values();
            // The loop does not stop at a match, but the values are distinct, so at most one
            // constant applies. A CATEGORY of 2 gives APPLICATION, while 7 matches nothing and
            // leaves category at NOT_DEFINE.
            for (NodeCategory nc : value) {
                if (nc.getValue() == categoryValue) {
                    this.category = nc;
                }
            }

            String capabilityString = jsonObject.getString(NodeField.CAPABILITY.name());
            if (capabilityString == null) {
                throw new IllegalStateException("Deserialization exception. capabilityString is null");
            }
            // CAPABILITY is stored as a string holding JSON object text; text that does not parse
            // as an object throws JSONException and fails the whole Node.
            this.capability = new JSONObject(capabilityString);

            this.jsonObject = jsonObject;
        } catch (JSONException e) {
            throw new IllegalStateException("Deserialization exception jsonObject : " + jsonObject.toString());
        }
    }

    public int getConnectionStatus() {
        return this.connectionStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getRegisterStatus() {
        return this.registerStatus;
    }

    public String getSupportApplication() {
        return this.supportApplication;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the source JSON is written, and readFromParcel rebuilds every field from it, so
        // field values changed after construction are not carried across.
        parcel.writeString(this.jsonObject.toString());
    }

    protected void readFromParcel(Parcel parcel) {
        String jsonObjectString = parcel.readString();
        if (jsonObjectString == null) {
            throw new IllegalStateException("Deserialization exception. jsonObjectString is null");
        }

        // This catch covers only text that is not a JSON object; failures inside parseJson already
        // arrive as IllegalStateException.
        try {
            parseJson(new JSONObject(jsonObjectString));
        } catch (JSONException e) {
            throw new IllegalStateException("Deserialization exception. jsonObjectString : " + jsonObjectString);
        }
    }

    @Override
    public String toString() {
        // capability is set on every Node whose construction completed, so this toString call has
        // an object to work on.
        return "mNodeCategory : " + this.category +
                ", Name : " + this.name +
                ", id : " + this.id +
                ", mType : " + this.type +
                ", mUuid : " + this.uuid +
                ", mGroup : " + this.group +
                ", mManufacturer : " + this.manufacturer +
                ", mRegisterStatus : " + this.registerStatus +
                ", mConnectionStatus : " + this.connectionStatus +
                ", mSuspendStatus : " + this.suspendStatus +
                ", mCapability : " + this.capability.toString();
    }

    public static final Creator<Node> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new Node(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Node[size];
        }
    };
}
