/*
 * Holds an event's id, title, start time and all-day flag in public, mutable fields.
 */
package com.samsung.android.providers.sacalendar.model;

public class Events {

    public long id;
    public String title;
    public long dtStart;
    public boolean allDay;

    public Events(long id, String title, long dtStart, boolean allDay) {
        this.id = id;
        this.title = title;
        // A null title is stored as an empty string instead.
        this.title = this.title != null ? title : "";
        this.dtStart = dtStart;
        this.allDay = allDay;
    }

}
