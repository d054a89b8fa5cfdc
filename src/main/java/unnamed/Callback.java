/*
 * Single-method callback that receives one value, usable as a lambda.
 */
package unnamed;

@FunctionalInterface
public interface Callback<T1> {
  void call(T1 obj);
}
