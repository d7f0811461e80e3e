package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable widget entry. Fields go over the parcel as five strings followed by rows and columns.
 */
public class MyWidgetsSetup  implements Parcelable {

    private String widgetId;
    private String providerName;
    private String label;
    private String title;
    private String description;
    private int rows;
    private int columns;

    public static final Parcelable.Creator<MyWidgetsSetup> CREATOR =
        new Parcelable.Creator<MyWidgetsSetup>() {
            @Override
            public MyWidgetsSetup createFromParcel(Parcel in) {
                return new MyWidgetsSetup(in);
            }

            @Override
            public MyWidgetsSetup[] newArray(int size) {
                return new MyWidgetsSetup[size];
            }
        };

    public MyWidgetsSetup() {
        super();
    }

    public MyWidgetsSetup(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Columns is not set here and stays 0 until setColumns is called.
     */
    public MyWidgetsSetup(String widgetId, String providerName, String label, String title, String description, int rows) {
        super();
        this.widgetId = widgetId;
        this.providerName = providerName;
        this.label = label;
        this.title = title;
        this.description = description;
        this.rows = rows;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getTitle() {
        return title;
    }

    public int getColumns() {
        return columns;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRows() {
        return rows;
    }

    public String getLabel() {
        return label;
    }

    public String getWidgetId() {
        return widgetId;
    }

    /**
     * Order must match writeToParcel. Reading an int where a string was written, or the reverse,
     * misaligns the rest.
     */
    public void readFromParcel(Parcel in) {
        this.widgetId = in.readString();
        this.providerName = in.readString();
        this.label = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.rows = in.readInt();
        this.columns = in.readInt();
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Rows is written before columns, matching readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.widgetId);
        dest.writeString(this.providerName);
        dest.writeString(this.label);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.rows);
        dest.writeInt(this.columns);
    }
}
