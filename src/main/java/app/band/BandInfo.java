/*
 * Holds the identity and version details of one band as public mutable fields, built once through
 * the nested Builder, whose setters each return the builder so calls can be chained before
 * build(). BandInfoStore turns instances into JSON per Bluetooth address and caches them. It later
 * edits fields such as skuCode in place on the cached instance and saves again.
 */
package app.band;

public class BandInfo {

    public String binaryVersion; // version
    public String modelName;
    public String modelNumber;
    public boolean initialized;
    public String serialNumber;

    public String skuCode;
    public String rsrcVersion;

    /**
     * BandInfoStore.getBatteryProperties returns this reference as stored, with no copy made in
     * that getter.
     */
    public HostServiceManager batteryProperties;

    /**
     * Copies each builder field once, so later builder calls do not reach an already built object.
     * The fields stay public, though, and can still be written directly.
     */
    private BandInfo(Builder builder) {
        this.binaryVersion      = builder.binaryVersion;
        this.modelName      = builder.modelName;
        this.modelNumber    = builder.modelNumber;
        this.initialized    = builder.initialized;
        this.serialNumber    = builder.serialNumber;
        this.skuCode  = builder.skuCode;
        this.rsrcVersion = builder.rsrcVersion;
        this.batteryProperties = builder.batteryProperties;
    }

    @Override
    public String toString() {
        // Used by BandInfoStore's debug log lines. Prints initialized under the label
        // isInitialized, and prints batteryProperties through string concatenation, so a null
        // value shows as "null".
        return "BandInfo{" +
            "binaryVersion='" + binaryVersion + '\'' +
            ", modelName='" + modelName + '\'' +
            ", modelNumber='" + modelNumber + '\'' +
            ", isInitialized=" + initialized +
            ", serialNumber='" + serialNumber + '\'' +
            ", skuCode='" + skuCode + '\'' +
            ", rsrcVersion='" + rsrcVersion + '\'' +
            ", batteryProperties=" + batteryProperties +
            '}';
    }

    /**
     * Unset fields keep Java defaults: null strings, null batteryProperties and false for
     * initialized. build() therefore never fails on missing values.
     */
    public static class Builder {

        private String binaryVersion;
        private String modelName;
        private String modelNumber;
        private boolean initialized;
        private String serialNumber;

        public String skuCode;
        public String rsrcVersion;
        public HostServiceManager batteryProperties;

        public BandInfo build() {
            return new BandInfo(this);
        }

        public Builder setBatteryProperties(HostServiceManager batteryProperty) {
            this.batteryProperties = batteryProperty;
            return this;
        }

        public Builder setBinaryVersion(final String binaryVersion) {
            this.binaryVersion = binaryVersion;
            return this;
        }

        public Builder setInitialized(boolean isInitialized) {
            this.initialized = isInitialized;
            return this;
        }

        public Builder setModelName(final String model) {
            this.modelName = model;
            return this;
        }

        public Builder setModelNumber(final String modelNum) {
            this.modelNumber = modelNum;
            return this;
        }

        public Builder setRsrcVersion(final String rsrcVersion) {
            this.rsrcVersion = rsrcVersion;
            return this;
        }

        public Builder setSerialNumber(final String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public Builder setSkuCode(final String skuCode) {
            this.skuCode = skuCode;
            return this;
        }
    }
}
