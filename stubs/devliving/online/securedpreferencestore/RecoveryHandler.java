// Stands in for securedpreferencestore's devliving.online.securedpreferencestore.RecoveryHandler
// (not served by any registry): what a SecuredPreferenceStore does when its stored values can no
// longer be decrypted.
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;

public abstract class RecoveryHandler {

    /** Called when reading the store failed with e; prefs is the raw (encrypted) store. */
    protected abstract void recover(Exception e, SharedPreferences prefs);
}
