/*
 * Collects which of five exercise kinds are supported and turns them into a Gson JsonObject, in
 * which only supported kinds appear, each with the value true.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.JsonObject;

public class ActivityRecognitionData {
        private boolean running;
        private boolean walking;
        private boolean cycling;
        private boolean rowing_machine;
        private boolean elliptical_machine;

        public void setCyclingSupport(boolean support) {
            this.cycling = support;
        }
        public void setElliptical_machineSupport(boolean support) {
            this.elliptical_machine = support;
        }
        public void setRowing_machineSupport(boolean support) {
            this.rowing_machine = support;
        }
        public void setRunningSupport(boolean support) {
            this.running = support;
        }
        public void setWalkingSupport(boolean support) {
            this.walking = support;
        }

    /**
     * Adds a property only for a flag that is true, so an unsupported kind is absent rather than
     * false. With running and cycling set the result is {"running":true,"cycling":true}; with
     * nothing set it is an empty object.
     */
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        if (running) {
            jsonObj.addProperty("running", this.running);
        }
        if (walking) {
            jsonObj.addProperty("walking", this.walking);
        }
        if (cycling) {
            jsonObj.addProperty("cycling", this.cycling);
        }
        if (rowing_machine) {
            jsonObj.addProperty("rowing_machine", this.rowing_machine);
        }
        if (elliptical_machine) {
            jsonObj.addProperty("elliptical_machine", this.elliptical_machine);
        }
        return jsonObj;
    }
}
