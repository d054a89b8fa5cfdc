/*
 * Holds the single constant ONE; getValues returns a fresh copy each call.
 */
package unnamed;

public final class EnumValues {
    public static final int ONE = 1;
    private static final int[] VALUES = new int[]{ONE};
    
    public static int[] getValues() {
        return VALUES.clone();
    }
}
