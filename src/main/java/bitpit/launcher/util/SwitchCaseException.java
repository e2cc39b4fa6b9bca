/*
 * Unchecked, so callers need no throws clause; the message includes the value's string form, which
 * may be null.
 */
package bitpit.launcher.util;

/** Thrown for a value that no case of a switch handles. */
public final class SwitchCaseException extends RuntimeException {
    public SwitchCaseException(Object value) {
        super("Unhandled case: " + value);
    }
}
