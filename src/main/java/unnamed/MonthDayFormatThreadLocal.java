/*
 * Gives each thread its own month-day SimpleDateFormat, created on that thread's first get.
 */
package unnamed;

import java.text.SimpleDateFormat;

public class MonthDayFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

    protected SimpleDateFormat createMonthDayFormat() {
        return new SimpleDateFormat("MM-dd");
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return this.createMonthDayFormat();
    }
}
