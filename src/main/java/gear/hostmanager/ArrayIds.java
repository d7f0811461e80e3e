/*
 * Holds one array resource id, assigned when the class initializes.
 */
package gear.hostmanager;

/** Array resource ids. */
public final class ArrayIds {

    public static final int pressAndHoldAppNameList;

    static {
        pressAndHoldAppNameList = 2130903059;
    }
}
