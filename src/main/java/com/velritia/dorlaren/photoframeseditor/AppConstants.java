/*
 * Declares a final class with no members; SubCards_Activity takes its key constants from the
 * imported dorlaren.AppConstants instead.
 */
package com.velritia.dorlaren.photoframeseditor;

public final class AppConstants
{
}
