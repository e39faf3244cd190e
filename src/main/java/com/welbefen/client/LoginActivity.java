package com.welbefen.client;

/**
 * The login screen the app opens wherever a user must sign in: the identity-service, portal and
 * IM login of OtherLoginActivity.
 */
public class LoginActivity extends OtherLoginActivity {
}
