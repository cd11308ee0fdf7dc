// Stand-in for Firebase Realtime Database's @IgnoreExtraProperties (not served); BeanMapper ignores stored
// properties a class cannot take in any case.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
