/*
 * Empty package-private class with no fields or methods.
 */
package com.elvoria.messenger.network;

class UnusedPlaceholder {
}
