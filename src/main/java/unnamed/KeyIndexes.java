/*
 * Defines five key index constants numbered 1 to 5, of which only THIRD is public and final.
 */
package unnamed;

public final class KeyIndexes {
  private static int FIRST = 1;
  private static int SECOND = 2;
  public static final int THIRD = 3;
  private static int FOURTH = 4;
  private static int FIFTH = 5;

  static {
    int[] entries = {
        KeyIndexes.FIRST,
        KeyIndexes.SECOND,
        KeyIndexes.THIRD,
        KeyIndexes.FOURTH,
        KeyIndexes.FIFTH
    };
  }
}
