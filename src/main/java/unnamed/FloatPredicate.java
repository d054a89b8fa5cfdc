/*
 * Single-method test on a float, usable as a lambda.
 */
package unnamed;

public interface FloatPredicate {
	boolean accepts(float value);
}
