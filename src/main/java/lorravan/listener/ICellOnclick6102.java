/*
 * Extends the standard click listener with a generic overload that also carries a payload, so
 * implementers must supply both onClick variants.
 */
package lorravan.listener;

import android.view.View;

public interface ICellOnclick6102 extends View.OnClickListener {
    <T> void onClick(View view, T message);
}
