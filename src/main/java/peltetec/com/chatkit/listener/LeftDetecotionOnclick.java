/*
 * Adds nothing to View.OnClickListener, so implementers supply only onClick(View).
 */
package peltetec.com.chatkit.listener;

import android.view.View;

public interface LeftDetecotionOnclick extends View.OnClickListener{
}
