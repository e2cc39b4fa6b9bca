package app.analytics;

import kotlin.jvm.functions.Function2;

/** A two-argument function whose body is lCN1Euyf6egKXbCh6AcQBuycxLtp. */
public interface TX8j7W9bKGcaZ1IgByO1LMSh extends Function2 {
    Object lCN1Euyf6egKXbCh6AcQBuycxLtp(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return lCN1Euyf6egKXbCh6AcQBuycxLtp(first, second);
    }
}
