// Stands in for the SlideDateTimePicker library's com.github.jjobes.slidedatetimepicker.SlideDateTimeListener
// (not served by any registry): told the date and time the user picked.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    /** Called once the user has picked a date (and, with setIsTime(true), a time). */
    public abstract void onDateTimeSet(Date date);
}
