/*
 * Public mutable pair of an integer value and a float time.
 */
package unnamed;

public final class Sample {
  public int value;
  public float time;

  public Sample(int value, float time) {
    this.value = value;
    this.time = 0.0f;
  }
}
