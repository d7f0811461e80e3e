/*
 * Holds one band's identity and version details, its init flag and its battery properties. A
 * nested Builder collects them: each setter returns the builder so calls can be chained, and
 * build() copies every value into a new instance. The fields stay public and mutable, so holders
 * can change them after building.
 */
package com.samsung.android.hostmanager.info;

/**
 * Gson serializes the public fields by name into stored JSON, so renaming a field leaves that
 * value unread in entries saved earlier.
 */
public class BandInfo {
    public BatteryProperties batteryProperties;
    public String binaryVersion;
    public String modelName;
    public String modelNumber;
    public boolean isInitialized;
    public String serialNumber;
    public String skuCode;
    public String rsrcVersion;

    /**
     * Private, so code creates instances only through Builder.build(); every field is copied, and
     * any field never set stays null or false.
     */
    private BandInfo(Builder builder) {
        binaryVersion = builder.binaryVersion;
        modelName = builder.modelName;
        modelNumber = builder.modelNumber;
        isInitialized = builder.isInitialized;
        serialNumber = builder.serialNumber;
        skuCode = builder.skuCode;
        rsrcVersion = builder.rsrcVersion;
        batteryProperties = builder.batteryProperties;
    }

    @Override
    public String toString() {
        // Prints the nested battery properties through their own toString, and prints null for any
        // field never set.
        return "BandInfo{" +
                "binaryVersion='" + binaryVersion + '\'' +
                ", modelName='" + modelName + '\'' +
                ", modelNumber='" + modelNumber + '\'' +
                ", isInitialized=" + isInitialized +
                ", serialNumber='" + serialNumber + '\'' +
                ", skuCode='" + skuCode + '\'' +
                ", rsrcVersion='" + rsrcVersion + '\'' +
                ", batteryProperties=" + batteryProperties +
                '}';
    }
    public static class Builder {
        private String binaryVersion;
        private String modelName;
        private String modelNumber;
        private boolean isInitialized;
        private String serialNumber;
        public String skuCode;
        public String rsrcVersion;
        public BatteryProperties batteryProperties;

        public Builder setRsrcVersion(String rsrcVersion) {
            this.rsrcVersion = rsrcVersion;
            return this;
        }

        public Builder setBinaryVersion(String binaryVersion) {
            this.binaryVersion = binaryVersion;
            return this;
        }

        public Builder setModelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder setModelNumber(String modelNumber) {
            this.modelNumber = modelNumber;
            return this;
        }

        public Builder setIsInitialized(boolean isInitialized) {
            this.isInitialized = isInitialized;
            return this;
        }

        public Builder setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public Builder setSkuCode(String skuCode) {
            this.skuCode = skuCode;
            return this;
        }

        public Builder setBatteryProperties(BatteryProperties batteryProperties) {
            this.batteryProperties = batteryProperties;
            return this;
        }

        /**
         * Each call makes a fresh instance from the builder's current values, so one builder can
         * produce several independent objects.
         */
        public BandInfo build() {
            return new BandInfo(this);
        }
    }
}
