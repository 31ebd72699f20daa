/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.pelmenix.translation;

public class DataBindingInfo {
}
