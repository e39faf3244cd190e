/*
 * Declares an activity that adds nothing to BaseActivity's behaviour.
 */
package com.welbefen.kit.internal.im;

import com.welbefen.kit.internal.BaseActivity;

public class ConversationWebViewActivity extends BaseActivity {

}
