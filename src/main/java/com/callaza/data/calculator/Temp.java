/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.callaza.data.calculator;

public class Temp {
}
