/*
 * Holds one app entry: an ImageView plus its id, caption, avatar and background URLs, and a
 * display order number that the constructor parses from a string.
 */
package com.lorravan.emportal.ui.homepage;

import android.widget.ImageView;

public class BinnerBitmapImageView
{
	public int FavDisOrder;
	public  String appid;
	public String Caption;
	public String avatarUrl;
	public String BackGroundImageURL;
	public ImageView mImageView;
	public BinnerBitmapImageView(ImageView mBitmap, String _appid, String _Caption, String _FavDisOrder,String _avatarUrl,String _BackGroundImageURL)
	{
		this.mImageView = mBitmap;
		this.appid=_appid;
		this.Caption=_Caption;
		// Integer.parseInt throws NumberFormatException when _FavDisOrder is null, empty or not a
		// decimal integer; for example "3" becomes 3.
		this.FavDisOrder=Integer.parseInt(_FavDisOrder);
		this.avatarUrl=_avatarUrl;
		this.BackGroundImageURL=_BackGroundImageURL;
	}
}
