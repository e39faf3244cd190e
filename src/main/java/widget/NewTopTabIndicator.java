/*
 * Builds a horizontally scrolling row of tab titles with a per-title underline, kept in step with
 * an optional ViewPager. Calling setCommonData or setCommonDataByColorRes stores the pager, titles
 * and colors, then inflates the layout, creates one title item per entry and selects tab 0. A
 * title click goes to the pager, whose page-change callback onPageSelected recolors the titles,
 * scrolls the strip toward the chosen one and notifies the OnPageSelect listener; without a pager
 * the click calls onPageSelected directly. The context must be an Activity, because initTab casts
 * it to read the screen width.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.basewidgetlibrary.R;

import dao.AppliationCenterDao;

import entiy.EmpPortal;

import utils.DeviceUtils;

/**
 *	顶部指示菜单
 *
 */
public class NewTopTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener,View.OnClickListener{
	
	 /**
	  * Receives the most recently clicked title view and the selected index; after a swipe with no
	  * earlier click the view argument is null.
	  */
	 public interface OnPageSelect{
		 public void onPageSelect(View resouceView,int position);
	 }
	private OnPageSelect mOnPageSelect;
	public void setmOnPageSelect(OnPageSelect mOnPageSelect) {
		this.mOnPageSelect = mOnPageSelect;
	}
	public OnPageSelect getmOnPageSelect() {
		return mOnPageSelect;
	}
	/**
	 * Starts empty, so tabNum stays 0 until one of the setCommonData variants runs.
	 */
	private String[] titleArray=new String[]{};
	private ImageView cursor;//动画图片
    private int currIndex = 0;//当前页卡编号
    private int tabNum=0;
    private int mCursorWidth = 100;
    /**
     * Set at the end of initTab and read by selectTab when centering the chosen title in the
     * scroll view.
     */
    private int mScreenWidth;
    private LinearLayout layout_2;
    private ViewPager mViewPager;
    /**
     * Both hold resolved color values; selectTab paints every unselected title with defaultColor.
     */
    private int selectColor,defaultColor;
    /**
     * Applied as the background strip's side margins each time refresh runs.
     */
    private int mMarginLeft=0,mMarginRight=0;
    private View view;
    private HorizontalScrollView head_scrollview;
    private Context context;
    /**
     * Portal record read once in the constructor; its color_style picks the highlight colors in
     * InitTextView and selectTab, and every use checks it for null.
     */
    private final EmpPortal empPortal;
	public NewTopTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		AppliationCenterDao mAppliationCenterDao=new AppliationCenterDao(context);
		empPortal= mAppliationCenterDao.getPortalId();
	}
	private LinearLayout mBackground;
	private View mLeftBackground,mRightBackground;
	/**
	 *   为 TopTabIndicator 设置公共属性
	 *   @param viewPager 一个ViewPager的实例对象
	 *   @param titleArray  标题数组
	 *   @param selectColor  焦点颜色
	 *   @param defaultColor 默认颜色 
	 */
	public void setCommonData(ViewPager viewPager,String[] titleArray,int selectColor,int defaultColor){
		this.mViewPager=viewPager;
		this.titleArray=titleArray;
		this.selectColor=selectColor;
		this.defaultColor=defaultColor;
		// This must run before any click or page event, since it creates the title views that
		// selectTab and onClick work on.
		initTab(this.context);//初始化tab选项
	}
	/**
	 * 设置左右边距
	 * @param left 左边距，单位像素
	 * @param right 右边距，单位像素
	 */
	public void setMarginLR(int left,int right) {
		this.mMarginLeft=left;
		this.mMarginRight=right;
	}
	/**
	 * 与setCommonData相同，只是颜色以资源ID传入
	 * @param viewPager
	 * @param titleArray
	 * @param selectColor 资源ID
	 * @param defaultColor 资源ID
	 */
	public void setCommonDataByColorRes(ViewPager viewPager,String[] titleArray,int selectColor,int defaultColor){
		this.mViewPager=viewPager;
		this.titleArray=titleArray;
		// The arguments are resource IDs, turned into color values here so the rest of the class
		// handles both setters alike.
		this.selectColor=context.getResources().getColor(selectColor);
		this.defaultColor=context.getResources().getColor(defaultColor);
		initTab(this.context);//初始化tab选项
	}
	/**
	 * 初始化选项卡 
	 */
	private void initTab(Context context) {
		this.tabNum=titleArray.length;
		View.inflate(context, R.layout.layout_newtabindicator, this);
		InitTextView();
		InitImageView();
		if(mViewPager!=null){
			// Registering this class routes every page change, including ones started by a title
			// click, through onPageSelected.
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(0);
		}
		 DisplayMetrics dm = new DisplayMetrics();  
		  ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
		  mScreenWidth = dm.widthPixels;// 获取分辨率宽度
	}
	
	/**
	 * 初始化标题
	 */
	private void InitTextView() {
		 layout_2 = (LinearLayout) findViewById(R.id.linearLayout_newtabindicator_bar);
		 head_scrollview = (HorizontalScrollView) findViewById(R.id.head_scrollview);
		 for (int i = 0; i < tabNum; i++) {
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,1.0f);// 每个标题项的布局参数
			 View view= View.inflate(context, R.layout.layout_newtabtitle_item, null);
			 // With more than three titles each item gets 10dp side margins; with three or fewer
			 // the items have no margins and share the row by their equal 1.0f weights.
			 if(tabNum>3)//3个以上时，每项左右各留10dp间距
			 params.setMargins(DeviceUtils.dip2px(context, 10), 0, DeviceUtils.dip2px(context, 10), 0);
			 TextView textView = (TextView) view.findViewById(R.id.tab_indicator_first);
			 // Sets the starting colors: the first title gets a highlight color, which differs
			 // when color_style is 3, and the rest get a fixed gray.
			 if(empPortal!=null && empPortal.color_style==3 && i==0){
				 textView.setTextColor(Color.parseColor("#DC5656"));
			 }
			 else{
				 if (i == 0) {
					 textView.setTextColor(Color.parseColor("#297BFB"));
				 } else {
					 textView.setTextColor(Color.parseColor("#ff555555"));
				 }
			 }
			 textView.setText(titleArray[i]);
			 // onClick parses this index back into the page position.
			 textView.setTag(i);
			 params.gravity= Gravity.CENTER_VERTICAL;
			 textView.setOnClickListener(this);
			 layout_2.addView(view,params);
		}
	}
	/**
	 * 初始化 下面滑动的线
	 */
	private void InitImageView() {
		 cursor = (ImageView) findViewById(R.id.imageview_newtabindicator_cursor);
		 mBackground=(LinearLayout) findViewById(R.id.linearLayout_newtabindicator_background);
		 mLeftBackground =findViewById(R.id.v_newtabindicator_left);
		 mRightBackground=findViewById(R.id.v_newtabindicator_right);
		// Highlights the first title so the row shows a selection before any page event arrives.
		selectTab(0);
	}
	/*页卡切换监听*/
	@Override
	public void onClick(View v) {
		 // Only views carrying an index tag, which are the title TextViews, act on a click.
		 Object object=v.getTag();
		 if(object!=null){
			 // The clicked view is kept so the callback receives it, with or without a pager.
			 this.view=v;
			 if(mViewPager!=null){
				 // With a pager, the animated page change reaches onPageSelected through the
				 // listener instead of being called here.
				 mViewPager.setCurrentItem(Integer.parseInt(object.toString()),true);
			 }
			 else {
				onPageSelected(Integer.parseInt(object.toString()));
			 }
		 }
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	private void selectTab(int tab_postion) {
		for (int i = 0; i < layout_2.getChildCount(); i++) {
			View checkView = layout_2.getChildAt(tab_postion);
			int tabWidth = checkView.getMeasuredWidth();
			int tabLeft = checkView.getLeft();
			// Example: a title at left 400 with width 200 on a 720-pixel screen gives 400 + 100 -
			// 360 = 140, which puts the title's center at the screen's middle.
			int targetScrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
			head_scrollview.smoothScrollTo(targetScrollX, 0);
		}
		// Each item has its own cursor ImageView. Only the selected item's cursor is shown,
		// colored by color_style like its title; every other cursor is hidden and its title set to
		// defaultColor.
		for (int j = 0; j < layout_2.getChildCount(); j++) {
			View checkView = layout_2.getChildAt(j);
			TextView tv = (TextView)checkView.findViewById(R.id.tab_indicator_first);
			ImageView imageView=(ImageView) checkView.findViewById(R.id.imageview_newtabindicator_cursor);
			if (j == tab_postion) {
				if(empPortal!=null && empPortal.color_style==1){
					imageView.setBackgroundColor(context.getResources().getColor(R.color.form_bg_user));
					tv.setTextColor(context.getResources().getColor(R.color.form_bg_user));
				}
				else if(empPortal!=null && empPortal.color_style==3){
					imageView.setBackgroundColor(context.getResources().getColor(R.color.form_bg_user_red));
					tv.setTextColor(context.getResources().getColor(R.color.form_bg_user_red));
				}
				else{
					imageView.setBackgroundColor(context.getResources().getColor(R.color.form_bg_user));
					tv.setTextColor(context.getResources().getColor(R.color.form_bg_user));
				}
			
				imageView.setVisibility(View.VISIBLE);
			} else {
				tv.setTextColor(defaultColor);
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Places the sliding background by resizing the left and right spacer views around a center
	 * interpolated between this title and the next. Example: centers 100 and 300 with fraction
	 * 0.25 give offset 150; with cursor width 40 the left spacer is 130 wide and the right spacer
	 * is the background width minus 130.
	 */
	private void refresh(int position, float mPositionOffset) {
		View currentView=layout_2.getChildAt(position);
		View nextView=layout_2.getChildAt(position+1);
		//当前选项和下一选项的中心位置
		int currentCenter=currentView==null?0:(currentView.getLeft()+currentView.getRight())/2;
		// On the last tab there is no next item, so nextCenter is 0 and the offset moves toward 0 as
		// the fraction grows.
		int nextCenter=nextView==null?0:(nextView.getLeft()+nextView.getRight())/2;
		//通过偏移量 计算当前焦点在正主线的哪个位置。
		int offset=(int)(currentCenter+((nextCenter-currentCenter)*mPositionOffset));
		//当前焦点宽度
		int mOldWidth=cursor.getWidth();
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mLeftBackground.getLayoutParams();
        //设置左边宽度
        params.width =offset-mOldWidth/2;
        mLeftBackground.setLayoutParams(params);
        mLeftBackground.invalidate();
		 //设置右边宽度
        params=(LinearLayout.LayoutParams) mRightBackground.getLayoutParams();
        params.width =mBackground.getWidth()-offset+mOldWidth/2;
        mRightBackground.setLayoutParams(params);
        mRightBackground.invalidate();
	     //设置父边距
        params=(LinearLayout.LayoutParams) mBackground.getLayoutParams();
        params.setMargins(mMarginLeft, 0,mMarginRight, 0);
        mBackground.setLayoutParams(params);
        mBackground.invalidate();
	}
	
	
	@Override
	public void onPageSelected(int arg0) {
		// The listener runs first and gets the last clicked view, then the pager and the tab
		// colors are brought in line.
		if(mOnPageSelect!=null){
			mOnPageSelect.onPageSelect(view, arg0);
		}
		if(mViewPager!=null){
			mViewPager.setCurrentItem(arg0);
		}
		// Any exception from selectTab is caught here, so currIndex is still updated below.
		try {
			selectTab(arg0);	
		} catch (Exception e) {
		}
		currIndex = arg0;
	}
	
}
