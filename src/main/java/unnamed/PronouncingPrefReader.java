/*
 * A Kotlin one-argument function that reads from SharedPreferences whether exercise titles are
 * pronounced. The two shared instances are built once in the static block with kinds 0 and 1. Both
 * read the same key with the same default, so they give equal results for the same preferences.
 */
package unnamed;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reads whether exercise titles are pronounced.
 */

public final class PronouncingPrefReader extends Lambda<Boolean> implements Function1<SharedPreferences, Boolean> {

    public static final PronouncingPrefReader PRONOUNCING_TITLE_READER;
    public static final PronouncingPrefReader PRONOUNCING_TITLE_READER_ALT;

    public final int kind;

    @Override
    public final Boolean invoke(final SharedPreferences prefs) {
        switch (this.kind) {
            case 0: {
                // A missing key counts as true, so titles are pronounced until the setting is
                // stored as false.
                return prefs.getBoolean("ex_title_pronouncing", true);
            }
            case 1: {
                return prefs.getBoolean("ex_title_pronouncing", true);
            }

        }
        // Any other kind throws a NullPointerException.
        throw null;
    }

    public PronouncingPrefReader(final int kind) {
        // The 1 passed up is the function's argument count.
        super(1);
        this.kind = kind;
    }

    static {
        PRONOUNCING_TITLE_READER = new PronouncingPrefReader(0);
        PRONOUNCING_TITLE_READER_ALT = new PronouncingPrefReader(1);
    }
}
