/*
 * Adds nothing to ComponentBase; it serves only as a distinct abstract type.
 */
package unnamed;

public abstract class ErrorBase {
}
