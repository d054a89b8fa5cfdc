/*
 * Functional interface for a lambda that takes three arguments of separate types and returns one
 * result through go.
 */
package unnamed;

@FunctionalInterface
public interface TriFunction<T1, T2, T3, TReturn> {
     TReturn go(T1 value1, T2 value2, T3 value3);

}
