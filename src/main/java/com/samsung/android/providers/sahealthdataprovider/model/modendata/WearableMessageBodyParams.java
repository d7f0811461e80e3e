package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters of a wearable message body: the source and the view to open.
 */
public class WearableMessageBodyParams {
    @SerializedName("source")
    private String source;
    @SerializedName("view")
    private String view;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
