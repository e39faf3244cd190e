// Stands in for the skin library's cn.feng.skin.manager.base.BaseFragmentActivity
// (Android-Skin-Loader), which no registry serves. The project's screens use it only as their
// FragmentActivity base (getSupportFragmentManager for their pagers): it adds no skin switching,
// since no caller asks for one.
package cn.feng.skin.manager.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
