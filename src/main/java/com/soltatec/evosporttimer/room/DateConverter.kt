package com.soltatec.evosporttimer.room

import java.util.Date

/**
 * Date time converter to save date in database
 */
class DateConverter {
    public fun convertToDate(timestamp: Long?): Date? {
        // The timestamp is epoch milliseconds; a null timestamp gives a null Date.
        return timestamp?.let { Date(it) }
    }
}
