/*
 * Realm library module that covers all model classes of this library through allClasses.
 */
package com.raldator.countdown.core.data;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class CountdownModule {
}
