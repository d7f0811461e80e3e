package messaging;

/**
 * Base of the classes that hold a device module's message templates as static fields.
 */
public abstract class DeviceModelBase {
}
