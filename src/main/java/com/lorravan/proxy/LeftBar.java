/*
 * Holds one drawable resource id per style and returns the id for its own style, falling back to
 * the red id.
 */
package com.lorravan.proxy;

import com.lorravan.myEnum.StylesEnum;

public class LeftBar {
	public int red;
	public int blue;
	public int general;
	StylesEnum mColorEnum;
	public LeftBar( StylesEnum mColorEnum, int red, int blue, int general) {
		super();
		this.mColorEnum = mColorEnum;
		this.red = red;
		this.blue = blue;
		this.general = general;
	}
	public int getColor(){
		// A null style, as when the factories find no matching title color, yields the red id.
		int mColor=0;
		if(mColorEnum!=null){
			switch (mColorEnum) {
			case RED:
				mColor=red;
				break;
			case BLUE:
				mColor=blue;
				break;
			case GENERAL:
				mColor=general;
				break;
			default:
				mColor=red;
				break;
			}
		}else{
			mColor=red;
		}
		return mColor;
	}
}
