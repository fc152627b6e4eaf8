/*
 * Contract for turning a timestamp string into an elapsed-time TimeFrame.
 */
package com.syvinor.shake.internal;

public interface RelativeTimeFormatter {

    TimeFrame format(String isoDate);

}
