package unnamed;

import app.maintime.MainTimeFragment;

import n.l_2;

/**
 * Action consumer; forwards an event to the fragment's presenter.
 */

public final class ActionConsumer<T> implements k.d.x.c {
    public final int kind;
    public final Object owner;

    @Override
    public final void accept(Object p0) {
        // kind 0 triggers the primary action and kind 1 the secondary one. The event payload is
        // ignored in both cases.
        switch (this.kind) {
            case 0: {
                final l_2 event = (l_2) p0;

                ((MainTimeFragment) this.owner).presenter.onPrimaryAction();
                return;
            }
            case 1: {
                final l_2 event = (l_2) p0;

                ((MainTimeFragment) this.owner).presenter.onSecondaryAction();
                return;
            }
        }
        // Any other kind throws a NullPointerException.
        throw null;
    }

    public ActionConsumer(final int kind, final Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }
}
