package app.platform;

/** Names of the system features that tell a folder (flip) phone and a dual-screen phone. */
public interface FeatureKeys {
    String getFolderTypeFeature();

    String getDualLcdFeature();
}
