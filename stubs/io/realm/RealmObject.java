package io.realm;

/**
 * Stand-in for Realm's base model class.
 */
public abstract class RealmObject {
    Realm realm;

    /** Deletes this object from the Realm that holds it. */
    public final void deleteFromRealm() {
        // Unmanaged objects are ignored here; Realm throws for them.
        if (realm != null) {
            realm.delete(this);
        }
    }
}
