/*
 * Gives each thread its own full date-time SimpleDateFormat, because SimpleDateFormat keeps
 * mutable state and must not be shared across threads without locking.
 */
package unnamed;

import java.text.SimpleDateFormat;

public class DateTimeFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

    protected SimpleDateFormat createDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return this.createDateTimeFormat();
    }
}
