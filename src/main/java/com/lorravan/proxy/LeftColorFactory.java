/*
 * Builds a map from nineteen side-menu application entries to LeftBar records, picking the style
 * by matching the resolved title color against blue, red and white reference colors. The private
 * constructor saves the context in a static field and fills the map at once. getInstance caches
 * the first instance, so later Context arguments are ignored. getLeftColorMap returns that map,
 * which is replaced each time setLeftBarColor runs again.
 */
package com.lorravan.proxy;

import android.content.Context;

import com.gov.edu.emportal.R;
import com.lorravan.myEnum.StylesEnum;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.HashMap;
import java.util.Map;

public class LeftColorFactory {
	private Map<ApplicationAllEnum, LeftBar> leftMap;
	/**
	 * Static, so the context from the first construction is what setLeftBarColor reads on every
	 * later call.
	 */
	private static Context context;
	private static LeftColorFactory mLeftColorFactory;
	/**
	 * Left unchanged when no reference color matches, so it can be null on the first build or keep
	 * the style chosen by an earlier call.
	 */
	private static StylesEnum mColorEnum;
	private static ApplicationAllEnum mLeftEnums;
	private LeftColorFactory(Context context) {
		super();
		LeftColorFactory.context = context;
		setLeftBarColor();
	}
	/**
	 * Creates the instance on the first call only; the context passed then is the one kept.
	 */
	public static LeftColorFactory getInstance(Context context){
		if(mLeftColorFactory==null){
			mLeftColorFactory=new LeftColorFactory(context);
		}
		return mLeftColorFactory;
	}
	/**
	 * The new map is assigned before any color lookup, so a failing resource lookup leaves an
	 * empty map in place rather than the previous one.
	 */
	public void setLeftBarColor(){
		leftMap = new HashMap<ApplicationAllEnum, LeftBar>();
		// Example: if the title color resolves to the same value as ht_red_dangzheng, the blue
		// test fails, the red test matches and every entry gets RED; if blue and red resolve to
		// equal values, blue wins because it is tested first.
		int nowColor=context.getResources().getColor(R.color.ht_hred_title);
		int mColor_blue=context.getResources().getColor(R.color.ht_hred_title_duibi);
		int mColor_red=context.getResources().getColor(R.color.ht_red_dangzheng);
		int mColor_white=context.getResources().getColor(gov.valbenix.iam.tacsdk.R.color.white);
			// ButtomColorFactory writes the same resolved values into these shared enum constants,
			// so whichever factory runs last leaves them set.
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
		// All entries use one drawable id for every style, so the chosen style does not change the
		// id getColor returns.
		leftMap.put(ApplicationAllEnum.XXTX,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.MMSZ,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.YYZX,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.BBXX,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.FGSZ,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.CYYJ,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.WDSC,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.PTZN,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.ZTDX,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.ZYYYZX,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.SYS,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.GZFX,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.FQTP,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.CJRW,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.ZZHD,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.FBXX,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.CJQL,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.HT,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
		leftMap.put(ApplicationAllEnum.MHQH,new LeftBar(mColorEnum, R.drawable.pictures_no, R.drawable.pictures_no, R.drawable.pictures_no));
	}
	/**
	 * Returns the live map, so callers see and can change the factory's own entries.
	 */
	public Map<ApplicationAllEnum, LeftBar> getLeftColorMap(){
		return leftMap;
	}
}
