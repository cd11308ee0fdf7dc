package com.elvoria.messenger;

/**
 * Held by ProfileFragment, which creates one per view and calls nothing on it.
 */
public class ProfileHelper {
}
