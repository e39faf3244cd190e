package lorravan.com.componentlibrary.datepicker.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

	/**
	 *
	 * @return the number of items
	 */
	public int getItemsCount();

	/**
	 * 获取在位置索引项目
	 * Get the item string at the specified position.
	 * @param index the item index
	 * @return the item string
	 */
	public String getItem(int index);

	/**
	 *
	 * @return the maximum length of item string
	 */
	public int getMaximumLength();
}
