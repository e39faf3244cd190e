/*
 * Single-method callback that receives one text value on a click.
 */
package peltetec.com.chatkit.listener;

public interface IFromHeadOnClick {
    void fromHeadOnClick(String text);
}
