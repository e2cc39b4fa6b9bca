package app.analytics;

public final class cykAbPh0I5DO5VfocUI19Vneclg1 {
    /** A task already completed with the value. */
    public static <T> xDXGiDbqwdPkE3<T> n7skqdI786LIO4A1M3PDf(T value) {
        xDXGiDbqwdPkE3<T> task = new xDXGiDbqwdPkE3<>();
        task.finish(value, null);
        return task;
    }
}
