/*
 * Declares an empty public class with no fields or methods.
 */
package com.elvoria.messenger;

public class Placeholder {
}
