/*
 * Builds a map from six bottom-bar application entries to LeftBar records, picking the style by
 * matching the resolved title color against blue, red and white reference colors. getInstance
 * creates one instance whose constructor stores the context and fills the map. getButtomColor
 * hands out that map, and later getInstance calls ignore their Context argument.
 */
package com.lorravan.proxy;

import android.content.Context;

import com.gov.edu.emportal.R;
import com.lorravan.myEnum.StylesEnum;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.HashMap;
import java.util.Map;

public class ButtomColorFactory {
	public Context context;
	/**
	 * Keeps its previous value when the title color equals none of the three references, so on a
	 * first build it stays null and each LeftBar falls back to its red id.
	 */
	private static StylesEnum mColorEnum;
	public Map<ApplicationAllEnum, LeftBar> buttomMap;
	private static ButtomColorFactory mButtomColorFactory;
	private ButtomColorFactory(Context context) {
		super();
		this.context = context;
		setButtomListColor();
	}
	/**
	 * Creation happens on the first call only; the context given then is the one held for the
	 * instance's lifetime.
	 */
	public static ButtomColorFactory getInstance(Context context){
		if(mButtomColorFactory==null){
			mButtomColorFactory=new ButtomColorFactory(context);
		}
		return mButtomColorFactory;
	}
	public void setButtomListColor(){
		int nowColor=context.getResources().getColor(R.color.ht_hred_title);
		int mColor_blue=context.getResources().getColor(R.color.ht_hred_title_duibi);
		int mColor_red=context.getResources().getColor(R.color.ht_red_dangzheng);
		int mColor_white=context.getResources().getColor(gov.valbenix.iam.tacsdk.R.color.white);
			// These writes change the shared enum constants seen by every user of StylesEnum, not
			// just this factory.
			StylesEnum.BLUE.color=mColor_blue;
			StylesEnum.GENERAL.color=mColor_white;
			StylesEnum.RED.color=mColor_red;
		
		// pick the style whose color matches the current title color
		if(nowColor==mColor_blue){
			mColorEnum=StylesEnum.BLUE;
		}else if(nowColor==mColor_red){
			mColorEnum=StylesEnum.RED;	
		}else if(nowColor==mColor_white){
			mColorEnum=StylesEnum.GENERAL;	
		}		
		buttomMap = new HashMap<ApplicationAllEnum, LeftBar>();
		// Each entry passes the same drawable for all three styles, so its getColor result is the
		// same whichever style matched.
		buttomMap.put(ApplicationAllEnum.DB,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		buttomMap.put(ApplicationAllEnum.TXL,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		buttomMap.put(ApplicationAllEnum.GT,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		buttomMap.put(ApplicationAllEnum.GZQ,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		buttomMap.put(ApplicationAllEnum.ZY,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		buttomMap.put(ApplicationAllEnum.CJ,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		
	}
	public Map<ApplicationAllEnum, LeftBar> getButtomColor(){
		return buttomMap;
	}
}
