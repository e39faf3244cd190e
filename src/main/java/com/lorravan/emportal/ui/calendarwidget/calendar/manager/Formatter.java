/*
 * Formats calendar text: a name for one date, and header text from a type, a date range and the
 * selected date.
 */
package com.lorravan.emportal.ui.calendarwidget.calendar.manager;

import android.support.annotation.NonNull;

import org.joda.time.LocalDate;

public interface Formatter {
    String getDayName(@NonNull LocalDate date);

    String getHeaderText(int type, @NonNull LocalDate from, @NonNull LocalDate to, @NonNull LocalDate selected);
}
