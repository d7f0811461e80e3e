package com.samsung.android.weather.common.weatherdb.dbpreference;

import java.util.UUID;

/**
 * One stored preference value: a unique id, the store name, the key and the value as text.
 */
class StringData {
    private String uid;
    private String name;
    private String key;
    private String data;

    StringData(String uid, String name, String key, String data) {
        this.uid = uid;
        this.name = name;
        this.key = key;
        this.data = data;
    }

    StringData(String name, String key, String data) {
        this(UUID.randomUUID().toString(), name, key, data);
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
