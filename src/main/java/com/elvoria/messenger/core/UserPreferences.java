package com.elvoria.messenger.core;

/**
 * The static user cache of UserSession under the name the group chat code reads it by.
 */
public class UserPreferences extends UserSession {
}
