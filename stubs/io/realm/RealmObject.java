package io.realm;

/**
 * Stand-in for Realm's base model class; m() deletes the object from its Realm.
 */
public abstract class RealmObject {
    Realm realm;

    /** Deletes this object from the Realm that holds it. */
    public final void m() {
        if (realm != null) {
            realm.delete(this);
        }
    }
}
