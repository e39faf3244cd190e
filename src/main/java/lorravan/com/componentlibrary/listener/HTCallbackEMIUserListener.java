/*
 * Asks whether a user id belongs to an EMI user.
 */
package lorravan.com.componentlibrary.listener;

public interface HTCallbackEMIUserListener {
    boolean isEMIUser(String userId);


    class DefaultHTCallbackEMIUserListener implements HTCallbackEMIUserListener {

        @Override
        public boolean isEMIUser(String userId) {
            // The default answers false for every user id, null included.
            return false;
        }
    }
}
