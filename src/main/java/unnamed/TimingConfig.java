/*
 * Holds one mutable static value, tickInterval, starting at 1000/3, about 333.33.
 */
package unnamed;

public final class TimingConfig {
    public static float tickInterval = 1000f / 3f;
}
