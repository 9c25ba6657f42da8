/*
 * Empty public class with no fields or methods.
 */
package com.selveno.fastdoor.util.media;

public class RecodeUtil {
}
