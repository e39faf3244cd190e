// Stands in for securedpreferencestore's devliving.online.securedpreferencestore.DefaultRecoveryHandler
// (not served by any registry): recovers from an undecryptable store by wiping it, so the app
// starts over with an empty store.
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;

public class DefaultRecoveryHandler extends RecoveryHandler {

    @Override
    protected void recover(Exception e, SharedPreferences prefs) {
        e.printStackTrace();
        prefs.edit().clear().commit();
    }
}
