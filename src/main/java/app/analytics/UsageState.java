/*
 * Runs as the body of a coroutine. It loads the usage figures into its own fields through the
 * repository, then opens the usage dialog, titled with the year and bound by a UsageDialogBinder
 * that reads those fields. load runs before the dialog is built, so the binder always sees loaded
 * values.
 */
package app.analytics;

import bitpit.launcher.R;
import bitpit.launcher.dialog.DialogManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Loads the yearly usage and shows it in the usage dialog; it runs as a coroutine's block. */
public final class UsageState extends Lambda implements Function2 {
    public final UsageRepository repository;
    public long count;
    public long start;
    public long end;
    public long totalStart;
    public long totalEnd;

    public UsageState(UsageRepository repository, Continuation completion) {
        // Arity 2 matches Function2's two arguments, the scope and the continuation.
        super(2);
        this.repository = repository;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        repository.load(this, 2020);
        // Mask 3 sets both bits of DialogManager.show, forcing cancelable true and dismissOthers
        // false, which matches the arguments passed.
        DialogManager.show(repository.config.dialogManager, true, false, builder -> builder
                .title(repository.config.context.getString(R.string.pref_yearly_usage_stats, 2020))
                .view(R.layout.dialog_usage, new UsageDialogBinder(this)), 3);
        return Unit.INSTANCE;
    }
}
