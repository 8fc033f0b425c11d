package unnamed;

import java.text.SimpleDateFormat;

/**
 * One SimpleDateFormat per thread, since instances are not thread-safe.
 */
public class DateTimeFormatThreadLocal extends ThreadLocal {

    protected SimpleDateFormat createDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected Object initialValue() {
        return this.createDateTimeFormat();
    }
}
