/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dallara.haipa.bean;

public class temp {
}
