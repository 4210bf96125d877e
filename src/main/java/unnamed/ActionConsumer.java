/*
 * A Reactive Consumer that ignores the event value and, chosen by kind, tells the presenter of the
 * MainTimeFragment held as owner to stop the timer (0) or go to the next exercise (1).
 */
package unnamed;

import app.maintime.MainTimeFragment;

/**
 * Action consumer; forwards an event to the fragment's presenter.
 */

public final class ActionConsumer<T> implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object owner;

    @Override
    public final void accept(Object event) {
        switch (this.kind) {
            case 0: {
                ((MainTimeFragment) this.owner).getPresenter().stopTimer();
                return;
            }
            case 1: {
                ((MainTimeFragment) this.owner).getPresenter().goToNextExercise();
                return;
            }
        }
        // Any kind other than 0 or 1 ends here, and throwing null raises a NullPointerException.
        throw null;
    }

    public ActionConsumer(final int kind, final Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }
}
