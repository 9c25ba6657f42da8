/*
 * Declares an empty class with no fields or methods.
 */
package com.selveno.fastdoor.module.order.act;

public class ActUserChange{
}
