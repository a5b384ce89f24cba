/*
 * Four counter display formats, cycled in declaration order, where next after DAYS wraps to
 * YEARS_MONTHS_DAYS.
 */
package com.ralvobex.wetogether.view.counter

enum class TimerType {
  YEARS_MONTHS_DAYS,
  MONTHS_DAYS,
  WEEKS_DAYS,
  DAYS;

  fun next(): TimerType {
    val index = ordinal + 1
    val nextIndex: Int = if (index == values().size) {
      0
    } else {
      index
    }
    return values()[nextIndex]
  }
}
