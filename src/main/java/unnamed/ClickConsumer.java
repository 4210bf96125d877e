package unnamed;

import com.soltatec.evosporttimer.room.ExerciseItem;

import app.ui.exercise.ExerciseAdapter;

import n.l_2;
import n.p.a.p_2;

/**
 * Click consumer; passes a copy of the clicked item and its position to a listener of the adapter.
 */

public final class ClickConsumer<T> implements k.d.x.c {
    public final int kind;
    public final Object owner;
    public final Object holder;

    @Override
    public final void accept(Object p0) {
        // kind 0 always calls clickListener. kind 1 calls onItemClickListener only when it is set.
        switch (this.kind) {
            case 0: {
                // The event value is unused; only the holder's position matters.
                final l_2 it = (l_2) p0;

                // The position is read from the holder at click time. A holder with no position
                // gives -1, and the list lookup then throws.
                final ExerciseItem item = ((ExerciseAdapter) this.owner).items.get(((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
                ((ExerciseAdapter) this.owner).clickListener.invoke(ExerciseItem.copy$default(item, null, null, 0, null, null, 0, false, null, 0, false, 0, null, 4095), ((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
                return;
            }
            case 1: {
                final l_2 it = (l_2) p0;

                final ExerciseItem item = ((ExerciseAdapter) this.owner).items.get(((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
                p_2 function2;
                if ((function2 = ((ExerciseAdapter) this.owner).onItemClickListener) != null) {
                    final ExerciseItem exerciseItem = ExerciseItem.copy$default(item, null, null, 0, null, null, 0, false, null, 0, false, 0, null, 4095);
                    function2.invoke(exerciseItem, ((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
                }
                return;
            }

        }
        // Any kind other than 0 or 1 ends here in a NullPointerException.
        throw null;
    }

    public ClickConsumer(final int kind, final Object owner, final Object holder) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }
}
