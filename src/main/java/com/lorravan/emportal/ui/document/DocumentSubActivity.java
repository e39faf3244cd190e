/*
 * Activity subclass that declares no members and adds no behaviour.
 */
package com.lorravan.emportal.ui.document;

import com.welbefen.client.RootActivity;

public class DocumentSubActivity extends RootActivity {

}
