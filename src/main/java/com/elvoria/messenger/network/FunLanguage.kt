/*
 * Pairs a language with a mutable flag saying whether it is selected.
 */
package com.elvoria.messenger.network

data class FunLanguage(
    var selected: Boolean,
    var language: Language
)
