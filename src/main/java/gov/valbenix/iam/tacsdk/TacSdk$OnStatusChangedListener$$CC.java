/*
 * Static no-op matching the listener's default user-info-update callback.
 */
package gov.valbenix.iam.tacsdk;

public abstract class TacSdk$OnStatusChangedListener$$CC {
  public static void onUserInfoUpdate(TacSdk.OnStatusChangedListener callbackContainer) {}
}
