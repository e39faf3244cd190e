/*
 * A dropdown widget: a LinearLayout row that inflates an editable field, a read-only text view and
 * a button, and shows a string list in a PopupWindow when the row is tapped. isEnable chooses
 * which text view is visible, and m_isInput is a Boolean that starts null and is unboxed on tap,
 * so isEnable must run before the first tap. The popup is built on the first tap and reused, so
 * its width and height come from the data and mode set by then. Picking an item copies the string
 * into both views, closes the popup and calls the optional listener. Backgrounds switch between
 * open and closed drawables, each with a required-field variant.
 */
package com.lorravan.combobox;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import lorravan.com.componentlibrary.listener.ScrollViewListener;
import com.lorravan.unit.DensityUtil;

/**
 * 自定义下拉列表控件
 * **/
public class ComboBox extends   LinearLayout{
	private final static String TAG="ComboBox";
	/**是否是输入框*/
	private Boolean m_isInput;
	/**上下文*/
	private Context m_context=null;
	/**可输入下拉列表*/
	private EditText m_EditText;
	/**可选下拉列表*/
	private TextView comboTextView;
	/**弹出下拉框的按钮*/
	private TextView m_Button;
	/**listview的适配器*/
	private ListViewAdapter m_adapter_listview;
	/**popupwindow*/
	private PopupWindow m_popupwindow=null;
	/**下拉控件的外层布局*/
	private LinearLayout m_Linearlayout;
	/**下拉框的view*/
	private View m_view;
	/**下拉框的适配数据*/
	private String [] m_data ;
	/**listview*/
	private ListView m_listView;
	LinearLayout.LayoutParams  m_params;
	/**listview点击事件的监听器*/
	private ListViewItemClickListener m_listener;
	/**popwindown点击的View对象*/
	View m_views;
	/** 该下拉控件默认字体颜色 */
	private String textColor;
	/** 默认文本 */
	private String text;
	/** 默认字体大小 */
	private float zoom;

	/**是否触发按钮事件*/
	boolean isbutton=false;
	/** 是否打开了下拉菜单*/
	boolean isOpen;
	/**屏幕高度*/
	int screenHeight=0;
	/** 控件在屏幕上的坐标*/
	int[] location;
	View newView;
	/**
	 * zoom 0 tells the adapter to keep the item layout's own text size.
	 */
	public ComboBox(Context context) {
		super(context);
		textColor = "000000";
		text = "";
		zoom = 0;
		this.m_context = context;
		init();
	}

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		textColor = "000000";
		text = "";
		zoom = 0;
		this.m_context = context;
		init();
	}
	
	/**是否为必填控件，默认为不是不填空间*/
	private boolean isMustinput=false;
	
	public boolean isMustinput() {
		return isMustinput;
	}
	/**
	 * Only stores the flag; unlike isMustInput it does not repaint, so the new value shows on the
	 * next open or close.
	 */
	public void setIsMustinput(boolean isMustinput) {
		this.isMustinput = isMustinput;
	}
	
	private ScrollViewListener mScrollViewListener;

	/**
	 * The listener is called each time the popup is dismissed, after the closed look is restored.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}
	
	@TargetApi(16)
	private void init(){
		// With attachToRoot true the layout's children are added to this view, and the returned
		// view is this view itself.
		newView = LayoutInflater.from(this.m_context).inflate(R.layout.combobox_test, this, true); 
		m_Linearlayout = (LinearLayout)newView.findViewById(R.id.comboLinearlayout);
		m_Button = (TextView)newView.findViewById(R.id.comboButton);
		m_EditText = (EditText)newView.findViewById(R.id.comboEditText);
		comboTextView=(TextView)newView.findViewById(R.id.comboTextView);
		//初始化适配器
		m_adapter_listview =new ComboBox.ListViewAdapter(m_context);
		 //初始化popupwindow控件
		m_view= LayoutInflater.from(this.m_context).inflate(R.layout.combobox_listview, null);
		
		//初始化listview
		m_listView=(ListView)m_view.findViewById(R.id.id_listview);
		m_listView.setAdapter(m_adapter_listview);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing already restores the closed look through the dismiss listener; the
				// branches below repeat it, and in read-only required mode they also tint both
				// text views with form_bg_must.
				m_popupwindow.dismiss();
				if(m_isInput){
					if(isMustinput){
						m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
						comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
					}else{
						m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false));
						comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false));
					}		
				}else{
					if(isMustinput){
						m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
						m_EditText.setBackgroundResource(R.color.form_bg_must);
						comboTextView.setBackgroundResource(R.color.form_bg_must);		
					}else{
						m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false));
					}		
				}
				// position comes from the adapter, whose count is m_data.length, so it is always a
				// valid index.
				m_EditText.setText(m_data[position]);
				comboTextView.setText(m_data[position]);	
				if(m_listener !=null){
					m_listener.onItemClick(position);
				}
			}
		});
		//设置下拉控件的点击事件
		setListeners();
	}
	
	/**
	 * A null or empty array is ignored and the previous data is kept; the adapter reads m_data
	 * directly, so the list uses the new array the next time it asks for rows.
	 */
	public void setData(String [] data){
		if(data!=null&&data.length>0){
			this.m_data=data;		
		}
	}
	/**
	 * true shows the EditText for free typing; false shows the TextView, so the value can only be
	 * chosen from the list.
	 */
	public void isEnable( boolean IsInput){
		this.m_isInput=IsInput;
		if(IsInput){
			comboTextView.setVisibility(View.GONE);
			m_EditText.setVisibility(View.VISIBLE);
		}else{
			comboTextView.setVisibility(View.VISIBLE);
			m_EditText.setVisibility(View.GONE);
		}
		// In input mode the text views carry the border drawable; in read-only mode the outer
		// layout does.
		if(m_isInput){
			if(isMustinput){
				m_EditText.setBackgroundResource(R.drawable.combobox_false_ismustinput);
				comboTextView.setBackgroundResource(R.drawable.combobox_false_ismustinput);
			}else{
				m_EditText.setBackgroundResource(R.drawable.combobox_false);
				comboTextView.setBackgroundResource(R.drawable.combobox_false);
			}		
		}else{
			if(isMustinput){
				m_Linearlayout.setBackgroundResource(R.drawable.combobox_false_ismustinput);
				m_EditText.setBackgroundResource(R.color.form_bg_must);
				comboTextView.setBackgroundResource(R.color.form_bg_must);		
			}else{
				m_Linearlayout.setBackgroundResource(R.drawable.combobox_false);
			}		
		}
	}

	/**
	 * Passing false only clears the flag; the backgrounds painted by an earlier true call stay
	 * until the next restyle.
	 */
	public void isMustInput(boolean isMustinput) {
		this.isMustinput=isMustinput;
		if(isMustinput){
			m_Linearlayout.setBackgroundResource(R.color.form_bg_must);
			m_EditText.setBackgroundResource(R.color.form_bg_must);
			comboTextView.setBackgroundResource(R.color.form_bg_must);
		}
	}
	
	/**
	 * Applies only to the two text views, not the outer layout, and is overwritten by the next
	 * open or close styling.
	 */
	public void setBackgroundResource(int resurce){
		m_EditText.setBackgroundResource(resurce);
		comboTextView.setBackgroundResource(resurce);
	}
	/**
	 * The string goes through Color.parseColor, so it needs a form that accepts such as "#FF0000";
	 * an unparsable value throws IllegalArgumentException.
	 */
	public void setTextColor(String textcolor){
		this.textColor=textcolor;
		m_EditText.setTextColor(Color.parseColor(this.textColor));
		comboTextView.setTextColor(Color.parseColor(this.textColor));
	}
	
	/**
	 * Both views get the same text so getText returns it in either mode.
	 */
	public void setText(String text){
		this.text=text;
		m_EditText.setText(this.text);
		comboTextView.setText(this.text);
	}
	/**
	 * 点击list view 控件里面的item
	 * **/
	public interface ListViewItemClickListener{
		public void onItemClick(int position);
	}
	/**
	 * 设置监听listview触发器
	 * **/
	public void setListViewOnClickListener(ListViewItemClickListener  listener){
		this.m_listener=listener;
		
	}
	
	@TargetApi(16)
	public void closePopupWindow(){
		// Does nothing before the first tap because the popup does not exist yet.
		if(m_popupwindow!=null){
			m_popupwindow.dismiss();
			showClosedLook();
		}
	}
	/**
	 * Mirrors the open styling in setListeners with the closed drawables; input mode styles the
	 * text views, read-only mode the outer layout.
	 */
	private void showClosedLook() {
		if(m_isInput){
			if(isMustinput){
				m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
				comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
			}else{
				m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false));
				comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false));
			}		
		}else{
			if(isMustinput){
				m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
			}else{
				m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false));
			}		
		}
	}
	private int popupHeight() {
		// Returns the height given to the PopupWindow constructor; WRAP_CONTENT is negative, so
		// that case measures the list at the popup's exact width, capped at the screen height.
		int h = m_popupwindow.getHeight();
		if (h < 0) {
			m_view.measure(View.MeasureSpec.makeMeasureSpec(m_popupwindow.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
			h = m_view.getMeasuredHeight();
		}
		return h;
	}
	
	/**
	 * 触发下拉列表控件的方法
	 * 
	 * **/
	@TargetApi(16)
	private void setListeners() {
		// A tap opens the popup, or closes it if it is showing.
		m_Linearlayout.setOnClickListener(new View.OnClickListener() {
			//点击触发事件
			@Override
			public void onClick(View v) {
				// Kept as the anchor view that showAtLocation needs when the popup opens above the
				// row.
				m_views=v;
				if(m_isInput){
					if(isMustinput){
						m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
						comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));	
					}else{
						m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true));
						comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true));	
					}		
				}else{
					if(isMustinput){
						m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));			
					}else{
						m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true));		
					}		
				}
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard so it does not cover the list in input mode.
				imm.hideSoftInputFromWindow(m_EditText.getWindowToken(), 0);
				//获取屏幕高度
				WindowManager windowManager = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				// Screen height in pixels, later compared with the row's on-screen top.
				screenHeight = display.getHeight();		
				//获取当前控件在屏幕上的位置
				location=new int[2];
				// location[0] and location[1] are the row's left and top in screen pixels.
				m_Linearlayout.getLocationOnScreen(location);
				if(m_popupwindow==null){   
					 // Four or more items get a fixed 200dp list that scrolls; fewer wrap their
					 // content. In input mode the width leaves out the button, so the list spans
					 // only the text area.
					 if(m_data!=null&&m_data.length>=4){
						 if(m_isInput){
							 m_popupwindow=new PopupWindow(m_view,getWidth()-m_Button.getWidth(), DensityUtil.dip2px(m_context, 200));
						 }else{
							 m_popupwindow=new PopupWindow(m_view,getWidth(), DensityUtil.dip2px(m_context, 200));
						 }
						
					 }else{
						 if( m_isInput){
							 m_popupwindow=new PopupWindow(m_view,getWidth()-m_Button.getWidth(), LayoutParams.WRAP_CONTENT);
						 }else{
							 m_popupwindow=new PopupWindow(m_view,getWidth(), LayoutParams.WRAP_CONTENT);
						 }
					 }
					 // A background drawable together with outside-touchable lets a tap outside
					 // the popup dismiss it.
					 m_popupwindow.setBackgroundDrawable(new BitmapDrawable());
					 m_popupwindow.setFocusable(true);
					 m_popupwindow.setOutsideTouchable(true); 
					 m_popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						 public void onDismiss() {
							 showClosedLook();
							 if(mScrollViewListener!=null){
								 mScrollViewListener.onScrollChanged();
							 }
						 }
					 });
					// Opens below when the room under the row's top is more than four row heights,
					// else above with its bottom at the row's top. Example: screen 1920, top 1700,
					// row 100: 220 is not above 400, so it shows at y = 1700 minus popupHeight.
					if (screenHeight - location[1] > getHeight()*4) {   
						m_popupwindow.showAsDropDown(ComboBox.this, 0, 0);
					} else {
						m_popupwindow.showAtLocation(m_views, Gravity.NO_GRAVITY,location[0], location[1]- popupHeight()); 
					} 
				}else{
					// Sizes set at creation are kept on every later open, even if setData or
					// isEnable changed since.
					if(m_popupwindow.isShowing()){
						m_popupwindow.dismiss();
						showClosedLook();
					}else{
						if(m_isInput){
							if(isMustinput){
								m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
								comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));	
							}else{
								m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true));
								comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true));	
							}		
						}else{
							if(isMustinput){
								m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));			
							}else{
								m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true));		
							}		
						}
						// Same placement rule as the first open, using the position and screen
						// height read on this tap.
						if (screenHeight - location[1] > getHeight()*4) {   
							m_popupwindow.showAsDropDown(ComboBox.this, 0, 0);
						} else {
							m_popupwindow.showAtLocation(m_views, Gravity.NO_GRAVITY,location[0], location[1]- popupHeight()); 
						}  	
					}
				}
			}
		});
	}
	/**
	 * Reads the outer m_data and zoom directly, so changes to them show on the next row bind.
	 */
	class ListViewAdapter extends BaseAdapter{
		private LayoutInflater m_inflate;
		public ListViewAdapter(Context context) {
			m_inflate = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// No data yields an empty list rather than an exception.
			return m_data==null ? 0 : m_data.length;
		}
		@Override
		public Object getItem(int position) {
			// Item clicks index m_data by position, so no item object is needed here.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				convertView = m_inflate.inflate(R.layout.combobox_item, null);
				text = (TextView) convertView.findViewById(R.id.id_txt);
				// The tag holds the TextView so reused rows skip findViewById.
				convertView.setTag(text);
			} else {
				text = (TextView) convertView.getTag();
			}
			if (zoom != 0) {
				text.setTextSize(zoom);
			}
			text.setText(m_data[position]);
			return convertView;
		}
		
	}
	
	//设置文本大小
	public void setTextSize(float zoom){	
		// Also reaches the list rows through zoom when they are next bound.
		this.zoom = zoom;
		this.m_EditText.setTextSize(zoom);
		this.comboTextView.setTextSize(zoom);
	}
	
	public String getText()
	{
		String temp = "";
		// Reads the view that isEnable made visible; both hold the same value after a pick or
		// setText, but typing changes only the EditText.
		if(m_isInput)
		{
			temp = m_EditText.getText().toString();
		}else
		{
			temp = comboTextView.getText().toString();
		}
		
		return temp;
	}
}
