/*
 * Maps an animation's progress to its value of type A.
 */
package app.analytics;

/** A value of an animation at a point of its progress. */
public interface AnimatableValue<K, A> {
    A getValue(float progress);
}
