/*
 * A LinearLayout-based dropdown shows one chosen string, either in an editable EditText or in a
 * read-only TextView, and lists the m_data strings in a PopupWindow. Clicking the inner layout
 * hides the keyboard and sets the "open" backgrounds. The first click builds the popup, and later
 * clicks toggle that same popup. Picking a row closes the popup, writes the string into both text
 * views and passes the position to an optional listener. m_isInput (which view is visible) and
 * isMustinput (which drawable set is used) decide every background change. isEnable must be called
 * before the first click or item pick, because those paths unbox m_isInput.
 */
package lorravan.com.componentlibrary;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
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

import lorravan.com.componentlibrary.listener.ScrollViewListener;
import lorravan.com.componentlibrary.unit.DensityUtil;

public class ComboBox extends LinearLayout {
    private static final String TAG = "ComboBox";
    private Context m_context;
    /**
     * Shared with the adapter, which reads it live in getCount and getView, and with the
     * item-click handler, which indexes it by position.
     */
    private String[] m_data;
    private View m_view;
    View newView;
    /**
     * Stays null until the first click creates it, and is then reused, so its width and height
     * rule are fixed from the data length and view widths at that first click.
     */
    private PopupWindow m_popupwindow;
    private ListView m_listView;
    private ListViewAdapter m_adapter_listview;
    private EditText m_EditText;
    private TextView comboTextView;
    private ListViewItemClickListener m_listener;
    private TextView m_Button;
    /**
     * Boxed flag set only by isEnable; true shows the EditText, narrows the popup by the button
     * width and puts backgrounds on the two text views instead of the container.
     */
    private Boolean m_isInput;
    /**
     * Optional callback, run every time the popup is dismissed.
     */
    private ScrollViewListener mScrollViewListener;
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }
    private LinearLayout m_Linearlayout;
    private LinearLayout.LayoutParams m_params;
    private String textColor = "000000";
    private String text = "";
    /**
     * Item text size for the popup rows; 0 means the adapter leaves rows at the size from their
     * layout.
     */
    private float zoom = 0f;
    boolean isbutton = false;
    boolean isOpen = false;
    /**
     * Refreshed from the default display on each click; used both for placement and as the height
     * cap when measuring the popup content.
     */
    int screenHeight = 0;
    private boolean isMustinput = false;

    public boolean isMustinput() {
        return isMustinput;
    }

    public void setIsMustinput(boolean ismustinput) {
        this.isMustinput = ismustinput;
    }

    /**
     * Both constructors store the context before init, because init inflates with it.
     */
    public ComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_context = context;
        init();
    }
    public ComboBox(Context context) {
        super(context);
        this.m_context = context;
        init();
    }

    @TargetApi(16)
    private void init() {
        // With attachToRoot true the layout's children are added to this ComboBox and the root is
        // returned, so newView is this view itself.
        newView = LayoutInflater.from(m_context).inflate(R.layout.combobox_test, this,true);
        m_Linearlayout = (LinearLayout)newView. findViewById(R.id.comboLinearlayout);
        m_Button = (TextView) newView.findViewById(R.id.comboButton);
        m_EditText = (EditText) newView.findViewById(R.id.comboEditText);
        comboTextView = (TextView)newView. findViewById(R.id.comboTextView);

        m_adapter_listview = new ListViewAdapter(m_context);
        // Inflated without a parent because it becomes the content view of the popup rather than
        // part of this layout.
        m_view = LayoutInflater.from(m_context).inflate(  R.layout.combobox_listview, null);
        m_listView = (ListView) m_view.findViewById(R.id.id_listview);
        m_listView.setAdapter(m_adapter_listview);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dismiss listener set at popup creation already restores the closed look. The
                // block below then applies it again, and in read-only must-input mode it also
                // paints both text views with form_bg_must.
                m_popupwindow.dismiss();


                if (m_isInput) {
                    if (isMustinput){
                        m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
                        comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
                    }else {
                        m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false));
                        comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false));
                    }
                }else{
                if (isMustinput){
                    m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
                    m_EditText.setBackgroundResource(R.color.form_bg_must);
                    comboTextView.setBackgroundResource(R.color.form_bg_must);
                }else {
                    m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false));
                }
            }


                // Both views get the text, so getText returns the pick in either mode and
                // switching modes later keeps it.
                m_EditText.setText(m_data[position]);
                comboTextView.setText(m_data[position]);
                // The listener is optional; it receives only the index into m_data, not the
                // string.
                if( m_listener!=null){
                    m_listener.onItemClick(position);
                }
            }
        });
        setListeners();
    }

    /**
     * Keeps the caller's array reference. A null or empty array is ignored, so the previous data
     * stays.
     */
    public void setData(String[] data) {
        if (data != null && data.length > 0) {
            m_data = data;

        }
    }

    /**
     * Shows exactly one of the two text views and applies the closed background for the current
     * isMustinput, so call isMustInput first if both are needed.
     */
    public void isEnable(boolean isInput) {

        m_isInput = isInput;
        if (isInput) {
            comboTextView.setVisibility( View.GONE);
            m_EditText.setVisibility( View.VISIBLE);
        } else {
            comboTextView.setVisibility( View.VISIBLE);
            m_EditText.setVisibility( View.GONE);
        }
        if (m_isInput){
            if (isMustinput){
                m_EditText.setBackgroundResource(R.drawable.combobox_false_ismustinput);
                    comboTextView.setBackgroundResource(R.drawable.combobox_false_ismustinput);
            }else {
                m_EditText.setBackgroundResource(R.drawable.combobox_false);
                comboTextView.setBackgroundResource(R.drawable.combobox_false);
            }
        }else {
            if (isMustinput){
                m_Linearlayout.setBackgroundResource(R.drawable.combobox_false_ismustinput);
                m_EditText.setBackgroundResource(R.color.form_bg_must);
                comboTextView.setBackgroundResource(R.color.form_bg_must);
            }else {
                m_Linearlayout.setBackgroundResource(R.drawable.combobox_false);
            }
        }
    }

    /**
     * Passing false only clears the flag; backgrounds painted earlier stay until the next isEnable
     * or popup close.
     */
    public void isMustInput(boolean isMustInput) {
        isMustinput = isMustInput;
        if (isMustInput){
            m_Linearlayout.setBackgroundResource(R.color.form_bg_must);
            m_EditText.setBackgroundResource(R.color.form_bg_must);
            comboTextView.setBackgroundResource(R.color.form_bg_must);

        }
    }

    /**
     * Overrides the View method so that a background resource goes to the two text views and not
     * to the container.
     */
    public void setBackgroundResource(int resurce) {
        m_EditText.setBackgroundResource(resurce);
        comboTextView.setBackgroundResource(resurce);

    }

    /**
     * The string goes to Color.parseColor, which throws IllegalArgumentException for a format it
     * cannot read; the field is updated before that call.
     */
    public void setTextColor(String textcolor) {
        textColor = textcolor;
        m_EditText.setTextColor(Color.parseColor(textColor));
        comboTextView.setTextColor(Color.parseColor(textColor));
    }

    /**
     * Sets both views so the text survives a later mode switch.
     */
    public void setText(String text) {
        this.text = text;
        m_EditText.setText(text);
        comboTextView.setText(text);
    }

    public void setListViewOnClickListener( ListViewItemClickListener listener ){
        m_listener = listener;
    }
    /**
     * Does nothing before the first click, because the popup does not exist yet; dismissing also
     * runs the dismiss listener.
     */
    @TargetApi(16)
    public void closePopupWindow(){
        if ( m_popupwindow!= null) {
            m_popupwindow.dismiss();
            showClosedLook();
        }

    }
    /**
     * Restores the unselected backgrounds: the two text views in input mode, the container
     * otherwise.
     */
    private void showClosedLook() {
        if (m_isInput) {
            if (isMustinput){
                m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
                comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
            }else {
                m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_false));
                comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_false));
            }
        }else{
            if (isMustinput){
                m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false_ismustinput));
            }else {
                m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_false));
            }
        }
    }
    /**
     * A WRAP_CONTENT popup reports a negative height, so the content is measured at the exact
     * popup width, capped at screen height. A 200dp popup (four or more items) returns its fixed
     * pixel height instead.
     */
    private int popupHeight() {
        int h = m_popupwindow.getHeight();
        if (h < 0) {
            m_view.measure(View.MeasureSpec.makeMeasureSpec(m_popupwindow.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
            h = m_view.getMeasuredHeight();
        }
        return h;
    }
    /**
     * The clicked view and its on-screen position, kept for showAtLocation when the popup must
     * open upward.
     */
    View m_views;
    int[] location;
    /**
     * Wires the single click handler that creates, opens, reopens or closes the popup.
     */
    @TargetApi(16)
    private void setListeners() {

        //创建popupWindow
        m_Linearlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录点击的view
                m_views=v;
                // Switches to the "open" drawables before any popup work, mirroring
                // showClosedLook.
                if (m_isInput) {
                    if (isMustinput){
                        m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
                        comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
                    }else {
                        m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true));
                        comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true));
                    }
                }else{
                    if (isMustinput){
                        m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
                    }else {
                        m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true));
                    }
                }

                // Hides the soft keyboard so it does not cover the list or skew the space check
                // below.
                InputMethodManager imm= (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_EditText.getWindowToken(), 0);
                WindowManager windowManager = (WindowManager)m_context. getSystemService(Context.WINDOW_SERVICE);
                Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高

                screenHeight=d.getHeight(); //高度

                // location[1] is the top edge of the container in screen pixels.
                location = new int[2];
                m_Linearlayout.getLocationOnScreen(location);  //comboLinearlayout为需要计算的按钮ID
                if (m_popupwindow == null) {
                    // 数据较多时限制弹出框高度
                    if(m_data != null && m_data.length >= 4){
                        if (m_isInput){
                            // In input mode the popup is narrowed by the button width so it lines
                            // up under the text field.
                            m_popupwindow = new PopupWindow(m_view, getWidth()- m_Button.getWidth(), DensityUtil.dip2px(m_context, 200));
                        }    else{
                            m_popupwindow = new PopupWindow(m_view, getWidth(), DensityUtil.dip2px(m_context, 200));
                        }
                    }else{
                        if (m_isInput)
                            m_popupwindow = new PopupWindow(m_view, getWidth()- m_Button.getWidth(), LayoutParams.WRAP_CONTENT);
                        else
                            m_popupwindow = new PopupWindow(m_view, getWidth(), LayoutParams.WRAP_CONTENT);
                    }

                    // A non-null background together with outside-touchable lets a touch outside
                    // the popup close it.
                    m_popupwindow.setBackgroundDrawable(new BitmapDrawable());
                    // Focusable lets the popup take touches and the back key, so a tap outside
                    // dismisses it.
                    m_popupwindow.setFocusable(true);
                    m_popupwindow.setOutsideTouchable(true);
                // Every dismissal, whether from an outside touch, an item pick or a toggle,
                // restores the closed look and notifies the scroll listener.
                m_popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showClosedLook();
                        if (mScrollViewListener != null) {
                            mScrollViewListener.onScrollChanged();
                        }
                    }
                });

                    // Drops down only if the space from the combo's top to the screen bottom is
                    // over four times its height. For example, screen 1920, top 1700, height 100
                    // gives 220 > 400, false, so it opens above at y = 1700 − popupHeight(); with
                    // top 500, 1420 > 400 is true, so it drops down.
                    if (screenHeight -location[1] >getHeight()*4) {

                        m_popupwindow.showAsDropDown(ComboBox.this, 0, 0);

                    } else{
                        //如果本身控件所在y点大于剩余view的y点坐标就向上偏移
                        m_popupwindow.showAtLocation(m_views, 0,
                                location[0], location[1]- popupHeight());
                    }

                } else if ( m_popupwindow.isShowing()) {
                    // A second click while open closes the popup.
                    m_popupwindow.dismiss();
                    showClosedLook();
                } else {

                    // Reopening reuses the first popup, so the open look is set again before
                    // showing it.
                    if (m_isInput){
                        if (isMustinput){
                            m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
                            comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
                        }else {
                            m_EditText.setBackground(getResources().getDrawable(R.drawable.combobox_true));
                            comboTextView.setBackground(getResources().getDrawable(R.drawable.combobox_true));
                        }
                    }else{
                        if (isMustinput){
                            m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true_ismustinput));
                        }else {
                            m_Linearlayout.setBackground(getResources().getDrawable(R.drawable.combobox_true));
                        }
                    }



                    // Same above-or-below rule as the first open, using the position just read.
                    if (screenHeight - location[1] >getHeight()*4) {

                        m_popupwindow.showAsDropDown(ComboBox.this, 0, 0);

                    } else{
                        //如果本身控件所在y点大于剩余view的y点坐标就向上偏移
                        m_popupwindow.showAtLocation(m_views, 0,
                                location[0], location[1]- popupHeight());
                    }
                }
            }
        });
    }

    /**
     * Receives only the chosen index into the data array.
     */
    public interface ListViewItemClickListener{
        public void onItemClick(int position);
    }

    /**
     * Also stored in zoom so popup rows created later use the same size.
     */
    public void setTextSize(float size)
    {
        zoom = size;
        m_EditText.setTextSize(size);
        comboTextView.setTextSize(size);
    }

    /**
     * Reads whichever view the current mode shows.
     */
    public String getText() {
        if (m_isInput)
            return  m_EditText.getText().toString();
        else
            return comboTextView.getText().toString();
    }

    /**
     * Reads the outer m_data directly, so getCount and the rows follow whatever array setData last
     * stored.
     */
    class ListViewAdapter extends BaseAdapter {
        private LayoutInflater m_inflate;

        public ListViewAdapter(Context context) {
            m_inflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Zero rows when no data has been set.
            return m_data == null ? 0 : m_data.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textview = null;
            // The row's TextView is cached in the view tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = m_inflate.inflate(R.layout.combobox_item, null);
                textview = (TextView) convertView.findViewById(R.id.id_txt);
                convertView.setTag(textview);
            } else {
                textview = (TextView) convertView.getTag();
            }
            // Rows keep their layout size unless setTextSize was called with a nonzero value.
            if(zoom != 0f)
                textview.setTextSize(zoom);
            textview.setText(m_data[position]);
            return convertView;
        }

    }

}
