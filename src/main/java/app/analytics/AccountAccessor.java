/*
 * Supplies, through one getter, the Account on whose behalf a caller works.
 */
package app.analytics;

import android.accounts.Account;

/** Gives the account a client acts for. */
public interface AccountAccessor {
    Account getAccount();
}
