/*
 * Contract for an object that supplies a title string.
 */
package com.syvinor.shake.internal;

public interface TitleProvider {

    String getTitle();

}
