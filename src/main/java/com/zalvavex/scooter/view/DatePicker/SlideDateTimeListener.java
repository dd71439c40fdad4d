/*
 * Subclasses must handle a chosen date; cancelling does nothing by default.
 */
package com.zalvavex.scooter.view.DatePicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(final Date date);
    public void onDateTimeCancel() { }
}
