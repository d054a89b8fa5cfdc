/*
 * Three-argument consumer with the single method go, usable as a lambda.
 */
package unnamed;

@FunctionalInterface
public interface TriConsumer<T1, T2, T3> {
  void go(T1 value1, T2 value2, T3 value3);
}
