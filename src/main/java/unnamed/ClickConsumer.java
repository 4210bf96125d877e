package unnamed;

import com.soltatec.evosporttimer.room.ExerciseItem;

import app.ui.exercise.ExerciseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Click consumer; passes a copy of the clicked item and its position to a listener of the adapter.
 */

public final class ClickConsumer<T> implements Consumer<T> {
    public final int kind;
    public final Object owner;
    public final Object holder;

    @Override
    public final void accept(T event) {
        // While adapter updates are pending the holder has no position, and the click is dropped.
        if (((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition() == RecyclerView.NO_POSITION) return;
        // kind 0 always calls clickListener. kind 1 calls onItemClickListener only when it is set.
        switch (this.kind) {
            case 0: {
                // The event value is unused; only the holder's position matters. The position is
                // read from the holder at click time.
                final ExerciseItem item = ((ExerciseAdapter) this.owner).getItems().get(((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
                ((ExerciseAdapter) this.owner).getClickListener().invoke(item.copy(item.getId(), item.getWorkoutId(), item.getExercisePosition(), item.getTitle(), item.getDescr(), item.getTime(), item.getTapForGoNext(), item.getColor(), item.getIconResId(), item.isCountdown(), item.getAnimationId(), item.getSome()), ((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
                return;
            }
            case 1: {
                final ExerciseItem item = ((ExerciseAdapter) this.owner).getItems().get(((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
                Function2<ExerciseItem, Integer, Unit> onItemClickListener;
                if ((onItemClickListener = ((ExerciseAdapter) this.owner).getOnItemClickListener()) != null) {
                    final ExerciseItem exerciseItem = item.copy(item.getId(), item.getWorkoutId(), item.getExercisePosition(), item.getTitle(), item.getDescr(), item.getTime(), item.getTapForGoNext(), item.getColor(), item.getIconResId(), item.isCountdown(), item.getAnimationId(), item.getSome());
                    onItemClickListener.invoke(exerciseItem, ((ExerciseAdapter.ExerciseViewHolder) this.holder).getAdapterPosition());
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
