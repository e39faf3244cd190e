/*
 * Shows an endlessly swipeable, auto-advancing banner: a ViewPager reports Integer.MAX_VALUE pages
 * and maps each page to a real banner with position % realCount, while a row of dot views marks
 * the current real index. setBannerAdapter feeds a BannerDataSource into init, which rebuilds the
 * dots and installs a fresh BannerPagerAdapter placed far from page zero. setWheel(true) starts a
 * cycle in which the runnable posts a message, the handler advances one page or only waits, and
 * then it reposts the runnable after scrollIntervalMillis. The userTouching flag is set both from
 * this frame's intercept hook and from the pager's touch listener, and it makes the cycle skip a
 * step while a finger is down. Detaching from the window cancels the cycle and reattaching resumes
 * it.
 */
package com.welbefen.kit.internal.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.internal.common.bean.appstore.OcuImgItemInfo;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MXBannerViewPaper extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context mContext;
    /**
     * 总条数
     */
    private int virtualCount = Integer.MAX_VALUE;
    /**
     * Number of real banners, copied from the data source in init and set only when the source is
     * non-empty; it is the divisor in onPageSelected and instantiateItem.
     */
    private int realCount;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Virtual pager position of the selected page; the auto-scroll step moves to currentPosition +
     * 1, and because it starts at 0 the first init draws the first dot as selected.
     */
    private int currentPosition = 0;
    /**
     * Pixel size of an unselected dot, converted from 3 dp in initView; the selected dot is twice
     * this size and every dot has a left margin of twice this size.
     */
    private int indicatorSize;
    /**
     * Delay in milliseconds between auto-scroll steps, and also the extra wait after a step
     * skipped because the user is touching.
     */
    private int scrollIntervalMillis = 3000;
    private BannerDataSource bannerDataSource;
    /**
     * Copied from isTemp(); when true, pages show the two bundled default images and titles
     * instead of the source's data, and they get no click handler.
     */
    private boolean showDefaultBanners;
    /**
     * True from a down or move event until up or cancel; the runnable reads it to decide whether
     * to advance.
     */
    private boolean userTouching = false;
    /**
     * Message codes for the handler: MSG_SCROLL_NEXT advances one page and reschedules, while
     * MSG_RESCHEDULE only reschedules.
     */
    private int MSG_SCROLL_NEXT = 100;
    private int MSG_RESCHEDULE = 101;
    private BannerItemClickListener itemClickListener;
    /**
     * Set by setWheel(true) and never cleared, so onAttachedToWindow restarts the cycle after
     * every reattach.
     */
    private boolean wheelStarted = false;

    public MXBannerViewPaper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public MXBannerViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MXBannerViewPaper(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Opens the link in MXWebActivity, passing it through UrlUtils.resolveUrl under the
     * "MXKIT_WEB_LAUNCH_URL" extra; a null or empty url does nothing.
     */
    private void openUrl(String url) {
        if (url != null && !"".equals(url)) {
            Intent toWeb = new Intent(mContext, MXWebActivity.class);
            toWeb.putExtra("MXKIT_WEB_LAUNCH_URL",
                    UrlUtils.resolveUrl(url));
            mContext.startActivity(toWeb);
        }
    }

    /**
     * The old adapter is removed first, so an empty source leaves the pager with no pages while
     * the old dots stay in place; otherwise the dots are rebuilt and a new adapter is installed.
     */
    private void init() {
        viewPager.setAdapter(null);
        if (bannerDataSource != null && !bannerDataSource.isEmpty()) {
            int bannerCount = bannerDataSource.getCount();
            realCount = bannerDataSource.getCount();
            showDefaultBanners = bannerDataSource.isTemp();

            indicatorLayout.removeAllViews();
            for (int i = 0; i < bannerCount; i++) {
                View indicatore = new View(mContext);
                // The selected dot is marked pressed and selected and drawn at double size, and
                // the others use the plain size; onPageSelected resizes them again as pages
                // change.
                if (currentPosition == i) {
                    indicatore.setPressed(true);
                    indicatore.setSelected(true);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(indicatorSize * 2, indicatorSize * 2);
                    linearParams.setMargins(indicatorSize * 2, 0, 0, 0);
                    indicatore.setLayoutParams(linearParams);
                } else {
                    indicatore.setPressed(false);
                    indicatore.setSelected(false);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                    linearParams.setMargins(indicatorSize * 2, 0, 0, 0);
                    indicatore.setLayoutParams(linearParams);
                }
                indicatore.setBackgroundResource(R.drawable.mx_indicator_layout_page);
                indicatorLayout.addView(indicatore);

            }
            viewPager.setAdapter(new BannerPagerAdapter());
            // Starting in the middle lets the user swipe backwards too: with 3 banners this is
            // page 300, and 300 % 3 = 0 shows the first banner with 300 pages to its left.
            viewPager.setCurrentItem(realCount * 100);
            // Returning false only observes the gesture, so the pager still handles the swipe;
            // this mirrors the tracking in onInterceptTouchEvent.
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            userTouching = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            userTouching = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            userTouching = true;
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Removes any existing children first, so calling initView again replaces the whole banner
        // with a freshly inflated layout and new pager and indicator references.
        removeAllViews();
        View rootLayout = View.inflate(mContext, R.layout.mx_banner_layout, null);
        viewPager = rootLayout.findViewById(R.id.banner_view_paper);
        indicatorLayout = rootLayout.findViewById(R.id.banner_indicator_layout);
        // The cast on the next line requires mContext to be an Activity; any other Context fails
        // with a ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Height is 13/32 of the screen width; for a screen 1080 pixels wide that is 1080 * 13 /
        // 32 = 438 pixels after integer division.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenWidth * 13 / 32);
        addView(rootLayout, params);
        indicatorSize = DensityUtils.dip2px(mContext, 3.0F);
        // Page changes call onPageSelected, which keeps the dots in step with the pager.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Sees every touch event headed for the children before they do, so userTouching follows the
     * gesture anywhere in the banner; the result of super is returned unchanged, so interception
     * itself is not altered.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                userTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                userTouching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                userTouching = true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Stores the virtual position for the next auto step and highlights dot position % realCount,
     * so with 3 banners page 301 highlights dot 1; each dot gets new layout params, so the
     * selected one grows to double size and the rest shrink.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        int childCount = indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = indicatorLayout.getChildAt(i);
            if ((position % realCount) == i) {
                childAt.setSelected(true);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(indicatorSize * 2, indicatorSize * 2);
                linearParams.setMargins(indicatorSize * 2, 0, 0, 0);
                childAt.setLayoutParams(linearParams);
            } else {
                childAt.setSelected(false);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                linearParams.setMargins(indicatorSize * 2, 0, 0, 0);
                childAt.setLayoutParams(linearParams);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores the source and rebuilds through init; passing null only clears the stored source and
     * leaves the current pages and dots as they are.
     */
    public void setBannerAdapter(BannerDataSource bannerAdapter) {
        this.bannerDataSource = bannerAdapter;
        if (bannerDataSource != null) {
            init();
        }
    }

    public void setItemClickListener(BannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner class, so it reads realCount, showDefaultBanners, bannerDataSource and
     * itemClickListener from the enclosing banner at the moment each page is built.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return virtualCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * 销毁条目
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem; once it is removed, the
            // pager can build it again through instantiateItem when the page comes back.
            container.removeView((View) object);
        }

        /**
         * Builds the page for the real index p = position % realCount. In default mode index 0
         * gets the first bundled image and every other index gets the second; otherwise the image,
         * title and link come from entry p of getData(), and a click reports p to the listener
         * before opening the link.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int p = position % realCount;
            View itemView = View.inflate(mContext, R.layout.mx_banner_item_layout, null);
            ImageView myImageView = itemView.findViewById(R.id.banner_image);
            TextView bannerTitle = itemView.findViewById(R.id.banner_title);
            if (showDefaultBanners) {
                if (p == 0) {
                    myImageView.setBackgroundResource(R.drawable.mx_app_center_banner_default_1);
                    bannerTitle.setText(R.string.mx_app_center_banner_default_title_1);
                } else {
                    myImageView.setBackgroundResource(R.drawable.mx_app_center_banner_default_2);
                    bannerTitle.setText(R.string.mx_app_center_banner_default_title_2);
                }
            } else {
                List<OcuImgItemInfo> bannerList = bannerDataSource.getData();
                if (bannerList != null) {
                    // Entry p must exist, so getData() needs at least getCount() items.
                    ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(bannerList.get(p).getPic_url()), myImageView);
                    bannerTitle.setText(bannerList.get(p).getTitle());
                    final String url = bannerList.get(p).getUrl();
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(view, p);
                            }
                            openUrl(url);
                        }
                    });
                }

            }
            container.addView(itemView);
            return itemView;
        }
    }

    /**
     * Only true has an effect: it marks the cycle as started and posts the first step; false
     * neither clears wheelStarted nor removes pending steps.
     */
    public void setWheel(boolean wheel) {
        if (wheel) {//开启轮播
            wheelStarted = true;
            handler.postDelayed(runnable, scrollIntervalMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wheelStarted) {
            // Removing before posting keeps at most one pending step from this path.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, scrollIntervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the pending runnable and both kinds of message, so no step touches the pager
        // while it is detached; wheelStarted stays set for the next attach.
        handler.removeCallbacks(runnable);
        handler.removeMessages(MSG_SCROLL_NEXT);
        handler.removeMessages(MSG_RESCHEDULE);
        super.onDetachedFromWindow();
    }

    /**
     * A no-argument Handler runs on the looper of the thread that creates the view; each message
     * ends by removing and reposting the runnable, so the cycle continues every
     * scrollIntervalMillis.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moving to currentPosition + 1 with animation changes the selected page, and
            // onPageSelected then updates currentPosition for the next step.
            if (msg.what == MSG_SCROLL_NEXT) {
                //轮播图切换到下一张
                viewPager.setCurrentItem(currentPosition + 1, true);
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, scrollIntervalMillis);
            }
            if (msg.what == MSG_RESCHEDULE) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, scrollIntervalMillis);
            }
        }
    };

    /**
     * Only chooses which message to send: while the user is touching, MSG_RESCHEDULE waits one
     * more interval without moving the page.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (userTouching) {
                //延迟发消息
                handler.sendEmptyMessage(MSG_RESCHEDULE);
            } else {
                handler.sendEmptyMessage(MSG_SCROLL_NEXT);
            }
        }
    };

    /**
     * position is the real banner index, from 0 to realCount - 1, not the virtual pager position.
     */
    public interface BannerItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * isEmpty is checked before getCount, getCount sets the number of real pages and dots, isTemp
     * switches to the bundled default pages, and getData must hold at least getCount items indexed
     * by real position.
     */
    public interface BannerDataSource {
        boolean isEmpty();

        int getCount();

        boolean isTemp();

        List<OcuImgItemInfo> getData();
    }

}
