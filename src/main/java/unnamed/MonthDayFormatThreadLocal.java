package unnamed;

import java.text.SimpleDateFormat;

/**
 * Per-thread instance; SimpleDateFormat must not be shared across threads.
 */
public class MonthDayFormatThreadLocal extends ThreadLocal {

    protected SimpleDateFormat createMonthDayFormat() {
        return new SimpleDateFormat("MM-dd");
    }

    @Override
    protected Object initialValue() {
        return this.createMonthDayFormat();
    }
}
