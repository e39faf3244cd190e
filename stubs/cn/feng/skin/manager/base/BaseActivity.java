// Stands in for the skin library's cn.feng.skin.manager.base.BaseActivity (Android-Skin-Loader),
// which no registry serves. The project's screens use it only as their Activity base: it adds no
// skin switching, since no caller asks for one.
package cn.feng.skin.manager.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
