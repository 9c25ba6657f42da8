package com.selveno.fastdoor.iteration.interf;

/**
 * Told which month a month picker dialog chose; month is 0-based like Calendar.MONTH.
 */
public interface OnMonthPickedListener {
    void onMonthPicked(int year, int month);
}
