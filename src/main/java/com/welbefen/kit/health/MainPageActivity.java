/*
 * Shows one user's health home page: a pull-to-zoom header holding a cover image over a blurred
 * copy, and a line chart of daily step counts for the last week or month. onCreate binds the views
 * and builds the header, then loadUserInfo reads the launch extras to decide whether the page is
 * the viewer's own. loadMainPage then fetches the profile, whose integer list fills stepValues.
 * showRange slices that list, builds the chart through buildLineData and setupChart, and shows the
 * latest count in stepsText. On the viewer's own page, tapping the cover starts an image flow:
 * prepareTargetFile creates a cache file whose path is kept in ChatSessionState, onActivityResult
 * rotates and saves the image there and runs a square crop, and the cropped file is uploaded by
 * uploadBackground. pendingGalleryResult records whether the flow came from the gallery, so that a
 * cancelled crop reopens the picker.
 */
package com.welbefen.kit.health;

import com.welbefen.kit.internal.BaseActivity;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AccountProfile;
import com.welbefen.kit.BitmapBlur;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.HealthApiClient;
import com.soundcloud.android.crop.Crop;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.health.view.CustomMarkerView;
import com.welbefen.kit.health.view.PullToZoomScrollViewEx;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fields below are bound in onCreate and initHeader and read later by callbacks, so the views
 * must be looked up before loadUserInfo and loadMainPage run.
 */
public class MainPageActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult for the camera and the in-app gallery;
     * onActivityResult tells them apart from Crop.REQUEST_CROP, which the crop library uses for
     * its own result.
     */
    private static final int REQUEST_CODE_CAPTURE = 12;
    private static final int REQUEST_CODE_GALLERY = 14;

    private PullToZoomScrollViewEx scrollView;
    private LineChart lineChart;
    private TextView stepsText;
    private ImageView blurImage;
    private ImageView originImage;
    private ImageButton leftButton;
    private TextView titleText;
    private TextView topContentText;
    /**
     * Set to "month" in loadMainPage and sent as the range argument of getMainPage; nothing else
     * reads it.
     */
    private String rangeType;
    private RoundImageView avatarView;
    private TextView mimeStepsText;
    private TextView othersStepsText;
    private ToggleButton dateToggle;
    private View emptyView;
    private LinearLayout actionButtons;
    /**
     * Id of the user whose page is shown, read from the extra written by start; -1 when the extra
     * is absent.
     */
    private int userId;
    /**
     * Zoom header view; on the viewer's own page its click opens the change-cover dialog.
     */
    private View zoomView;
    /**
     * True while the image flow began in the gallery; when a crop is cancelled with this set,
     * onActivityResult reopens the picker, whereas a camera flow just ends.
     */
    private boolean pendingGalleryResult = false;
    /**
     * Cache file the next image is written to; each prepareTargetFile deletes the previous one and
     * replaces it, and it stays null until a prepare call finds storage mounted.
     */
    private File targetFile = null;
    /**
     * Daily step counts from the server profile, one per day, with the last entry drawn as today;
     * it starts empty so the toggle listener can run before the response arrives.
     */
    private List<Integer> stepValues = new ArrayList<>();

    enum DateType {
        MONTH, WEEK
    }

    /**
     * Builds chart data from n day labels ending today plus one entry per list value at x index i.
     * Labels start 6 days back for n == 7 and 29 days back for any other n; the first label
     * carries the month, later ones only the day. Example, today the 20th with n == 7: firstDay is
     * 14, and the wrap value checkFirstDay - firstDay is 0, which a counter starting at 14 never
     * reaches, so the labels run from 14 to 20.
     */
    private LineData buildLineData(int n, List<Integer> list) {
        ArrayList<String> xVals = new ArrayList<String>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("M/dd");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            Calendar calendar = Calendar.getInstance();
            Calendar nextDay = Calendar.getInstance();
            int firstDay = 0;
            int lastDay = 0;
            if (n == 7) {
                firstDay = calendar.get(Calendar.DATE) - 6;
                lastDay = calendar.get(Calendar.DATE) - 5;
            } else {
                firstDay = calendar.get(Calendar.DATE) - 29;
                lastDay = calendar.get(Calendar.DATE) - 28;
            }
            // Calendar is lenient here, so a day of 0 or below moves into the previous month
            // instead of throwing. nextDay is the day after the start and only decides whether
            // the month changes between the first two points.
            calendar.set(Calendar.DATE, firstDay);
            nextDay.set(Calendar.DATE, lastDay);
            String startDate = sdf.format(calendar.getTime());
            String lastDate = sdf.format(nextDay.getTime());
            String firstDateDay = dayFormat.format(calendar.getTime());
            // Day of month of the first label after the lenient calendar resolves it; comparing it
            // with firstDay measures how far the start slid into the previous month.
            int checkFirstDay = Integer.parseInt(firstDateDay);
            String startMonth = startDate.substring(0, startDate.indexOf("/"));
            String lastMonth = lastDate.substring(0, lastDate.indexOf("/"));
            int month = Integer.parseInt(startMonth);
            // One less than the first day, because the loop increments before each label.
            int firstDate = Integer.parseInt(firstDateDay) - 1;
            // True when the first label is the last day of a month. Example, today the 6th with n
            // == 7: day 0 becomes the previous month's last day, while nextDay is the 1st.
            boolean shouldChangeMonth = !startMonth.equals(lastMonth);

            for (int i = 0; i < n; i++) {
                firstDate++;
                if (i == 0) {
                    xVals.add(month + "月" + firstDate);
                    // With the month changing right after the first label, the counter restarts so
                    // that the second label is 1; this reset only runs when n equals
                    // stepValues.size(), as it does for the month range built by showRange.
                    if (n == stepValues.size() && shouldChangeMonth) {
                        firstDate = 0;
                    }
                } else {
                    xVals.add(firstDate + "");
                    // wrap the day counter back at the end of the month
                    if (firstDate == checkFirstDay - firstDay) {
                        // Worked crossing, today the 3rd after a 30-day month with n == 7:
                        // firstDay is -3, which resolves to the 27th, so checkFirstDay is 27 and
                        // the counter wraps at 27 - (-3) = 30. The labels then read month+27, 28,
                        // 29, 30, 1, 2, 3.
                        firstDate = 0;
                    }
                }
            }
        } catch (Exception e) {
            // A parse or substring failure only stops the labels where it happened; the entries
            // below are still built from list.
            e.printStackTrace();
        }
        ArrayList<Entry> yVals = new ArrayList<>();

        // A null or empty list leaves the data set with no entries.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                int val = list.get(i);
                yVals.add(new Entry(val, i));
            }
        }

        // Single white line with a filled area and no data set label; the highlight colour is
        // transparent, so a tap shows only the marker view that setupChart attaches.
        LineDataSet set = new LineDataSet(yVals, null);
        set.setLineWidth(1.75f);
        set.setCircleSize(2f);
        set.setColor(Color.WHITE);
        set.setCircleColor(Color.WHITE);
        set.setValueTextColor(Color.WHITE);
        set.setHighlightEnabled(true);
        set.setHighLightColor(Color.TRANSPARENT);
        set.setDrawFilled(true);
        set.setFillColor(Color.rgb(245, 245, 245));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        // Checks the field, not list: when no steps have been loaded, the x labels are dropped so
        // the chart draws no dates.
        if (stepValues == null || stepValues.size() == 0) {
            xVals = new ArrayList<>();
        }

        LineData data = new LineData(xVals, dataSets);
        data.setDrawValues(false);
        return data;
    }

    /**
     * Launches this screen. loadUserInfo reads the three extras back, compares id with the
     * signed-in identity, and uses name in the title of another user's page.
     */
    public static void start(Context context, int id, String name, boolean isFirstPlace) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra("health_main_page_user_id", id);
        intent.putExtra("health_main_page_user_name", name);
        intent.putExtra("health_main_page_is_first_place", isFirstPlace);
        context.startActivity(intent);
    }

    /**
     * Styles both axes and fixes the y scale. Month charts skip 4 labels between drawn ones, so
     * every fifth date shows; week charts show all seven.
     */
    private void configureAxes(LineChart lineChart, LineData data, DateType dateType) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.rgb(255, 255, 255));
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setSpaceBetweenLabels(0);
        if (dateType == DateType.MONTH) {
            xAxis.setLabelsToSkip(4);
        } else {
            xAxis.setLabelsToSkip(0);
        }
        xAxis.setAvoidFirstLastClipping(true);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawLabels(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(Color.WHITE);

        // The limits are reset and the chart is recomputed first, so that getYChartMax reflects
        // the data setupChart just set rather than a cap left from an earlier call.
        yAxis.resetAxisMaxValue();
        rightAxis.resetAxisMaxValue();
        lineChart.notifyDataSetChanged();
        float chartMax = lineChart.getYChartMax();
        // Counts peaking under 20000 are drawn against a fixed top of 20000. For example, a best
        // day of 8000 keeps the scale at 20000, while a best day of 25000 leaves the library's
        // computed maximum in place.
        if (chartMax < 20000) {
            yAxis.setAxisMaxValue(20000);
            rightAxis.setAxisMaxValue(20000);
        }

        // The data is set again after the axis limits change, so the redraw uses them.
        lineChart.setData(data);
        lineChart.invalidate();

        // Dashed reference line at 10000 steps on the right axis, drawn behind the data.
        LimitLine limitLine = new LimitLine(10000f, "1W");
        limitLine.enableDashedLine(10f, 10f, 0f);

        limitLine.setTextSize(8f);
        limitLine.setTextColor(Color.rgb(0x4d, 0xc0, 0x94));

        limitLine.setLineColor(Color.rgb(0x4d, 0xc0, 0x94));
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        rightAxis.addLimitLine(limitLine);
        rightAxis.setDrawLimitLinesBehindData(true);

    }

    /**
     * Configures touch, marker, legend and axes for the given data. Dragging and zooming are off,
     * so the whole range always fits the view.
     */
    private void setupChart(LineChart lineChart, LineData data, DateType dateType, int key) {
        // 边框
        lineChart.setDrawBorders(false);
        // 如果没有数据的时候，会显示这个，类似于listview的emtpyview
        lineChart.setNoDataText(null);
        lineChart.setDescription(null);
        lineChart.setNoDataTextDescription(null);
        // 背景
        lineChart.setDrawGridBackground(false);
        // 网格背景颜色
        lineChart.setGridBackgroundColor(Color.rgb(0x4d, 0xc0, 0x94) & 0x70FFFFFF);
        // 触摸
        lineChart.setTouchEnabled(true);
        // 拖拽
        lineChart.setDragEnabled(false);
        // 缩放
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        // configureAxes calls getYChartMax after notifyDataSetChanged, so the data must already be
        // on the chart at this point.
        lineChart.setData(data);
        // 点击时获得数据
        CustomMarkerView customMarkerView = new CustomMarkerView(this,
                R.layout.custom_main_page_marker_view);
        customMarkerView.setPadding(10, 0, 10, 0);
        // The marker view is what shows a point's value when it is tapped, since the data set
        // highlights in a transparent colour.
        lineChart.setMarkerView(customMarkerView);

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The legend is disabled; the form and text settings below only take effect if it is
        // enabled again.
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);
        // 设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(7f);
        mLegend.setTextColor(Color.WHITE);

        // 设置坐标
        configureAxes(lineChart, data, dateType);
    }

    /**
     * Shows the step count of the last point: x index 29 for the month range and 6 for the week,
     * which is today in the labels built by buildLineData. The month index stays 29 whatever the
     * size of stepValues.
     */
    private void updateSummary(LineData lineData, final DateType dateType) {
        ILineDataSet lineDataSet = lineData.getDataSetByIndex(0);
        if (dateType == DateType.MONTH) {
            stepsText.setText((int) lineDataSet.getYValForXIndex(29) + "");
        } else {
            stepsText.setText((int) lineDataSet.getYValForXIndex(6) + "");
        }
    }

    /**
     * Rebuilds the chart for a range: the week uses the last seven counts from getRecentWeekSteps,
     * and the month passes every loaded count with n equal to their number. It runs after each
     * successful profile load and on every toggle change.
     */
    private void showRange(DateType dateType) {
        LineData data = null;
        if (dateType == DateType.WEEK) {
            List<Integer> weekSteps = getRecentWeekSteps();
            data = buildLineData(7, weekSteps);
        } else if (dateType == DateType.MONTH) {
            data = buildLineData(stepValues.size(), stepValues);
        }

        setupChart(lineChart, data, dateType, -1);
        updateSummary(data, dateType);

    }

    /**
     * The annotation covers ImageView.setImageAlpha, used in the scroll listener, which needs API
     * 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initHeader() {
        // The three views are handed to the scroll view first; the lookups below search its root,
        // zoom and header views, so they only find the widgets after these setters have run.
        View headView = LayoutInflater.from(this).inflate(R.layout.mx_health_main_page_head_view,
                null, false);
        zoomView = LayoutInflater.from(this).inflate(R.layout.mx_health_main_page_zoom_view, null,
                false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.mx_health_main_page_content_view,
                null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        Bitmap heartBeatBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_health_main_page_cover);

        // Blurred copy of the bundled cover for blurImage, while the sharp original goes to
        // originImage; loadMainPage and uploadBackground later replace both images as a pair.
        Bitmap blurBitmap = BitmapBlur.scaleAndBlur(heartBeatBitmap, 10);

        emptyView = scrollView.getRootView().findViewById(R.id.view_empty);
        dateToggle = scrollView.getRootView().findViewById(
                R.id.toggle_mx_health_page_main_page_date);
        mimeStepsText = scrollView.getRootView().findViewById(
                R.id.tv_mx_health_main_page_steps_mime);
        othersStepsText = scrollView.getRootView().findViewById(
                R.id.tv_mx_health_main_page_steps_others);
        blurImage = scrollView.getZoomRootView().findViewById(R.id.activity_main_blur_img);
        originImage = scrollView.getZoomRootView().findViewById(R.id.activity_main_origin_img);
        avatarView = scrollView.getHeaderView().findViewById(R.id.iv_user_head);
        actionButtons = scrollView.getHeaderView().findViewById(R.id.ll_action_button);
        blurImage.setImageBitmap(blurBitmap);
        originImage.setImageBitmap(heartBeatBitmap);

        scrollView.getScrollView()
                .setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        // Fades the sharp cover as the content scrolls: alpha = 255 - (t / 4) *
                        // 2.55, floored at 0. At t = 200 the alpha is 127, and from t = 400 on it
                        // is 0.
                        int Y = t / 4;
                        originImage.setImageAlpha(Math.max(0, (int) (255 - Y * 2.55)));
                    }
                });
    }

    /**
     * Reads the extras written by start and adapts the header to whose page it is. It needs
     * titleText and topContentText from onCreate and the widgets from initHeader. With no cached
     * account or identity, nothing here changes, not even the first-place text.
     */
    private void loadUserInfo() {
        userId = getIntent().getIntExtra("health_main_page_user_id",
                -1);
        String userName = getIntent().getStringExtra(
                "health_main_page_user_name");
        boolean isFirstPlace = getIntent().getBooleanExtra(
                "health_main_page_is_first_place", false);
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {
            int currentId = account.getCurrentIdentity().getId();
            // Own page: the range toggle and the own-steps label are shown, and tapping the cover
            // offers the camera (item 0) or the album (any other item).
            if (userId == currentId) {
                titleText.setText(R.string.mx_chat_health_my_home_page);

                dateToggle.setVisibility(View.VISIBLE);
                mimeStepsText.setVisibility(View.VISIBLE);
                othersStepsText.setVisibility(View.GONE);
                actionButtons.setOnClickListener(null);
                zoomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(MainPageActivity.this)
                                .setTitle(
                                        getString(R.string.mx_chat_health_my_home_page_change_background_image))
                                .setItems(
                                        new String[]{
                                                getString(R.string.mx_chat_health_my_home_page_take_a_picture),
                                                getString(R.string.mx_chat_health_my_home_page_select_from_phone_album)},
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == 0) {
                                                    takePhoto();
                                                } else {
                                                    pickFromGallery(true);
                                                }
                                            }
                                        }).show();
                    }
                });
            } else {
                // Another user's page: the title is the passed name plus a fixed suffix, and the
                // toggle is hidden, so the chart stays on the week range.
                titleText.setText(userName + "的主页");
                dateToggle.setVisibility(View.GONE);
                mimeStepsText.setVisibility(View.GONE);
                othersStepsText.setVisibility(View.VISIBLE);
            }
            // Applies only when the account check above passed.
            if (isFirstPlace) {
                topContentText.setText(R.string.mx_chat_health_my_home_take_cover);
            }
        }
    }

    /**
     * Requests the month profile of userId and fills the chart from it. The toggle listener is
     * registered at once, so toggling before the response draws from whatever stepValues holds at
     * that moment.
     */
    private void loadMainPage() {
        rangeType = "month";
        new HealthApiClient().getMainPage(userId, rangeType, new ErrorToastCallBack(this, true,
                getString(R.string.mx_warning_dialog_title),
                getString(R.string.mx_warning_dialog_in_progress)) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                // On failure the empty view takes the chart's place.
                emptyView.setVisibility(View.VISIBLE);
                lineChart.setVisibility(View.GONE);
            }

            @Override
            public void success(Object data) {
                super.success(data);
                lineChart.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                AccountProfile profile = (AccountProfile) data;
                // A null response leaves stepValues as it was, and the profile null checks below
                // skip the avatar and cover steps.
                if(data!=null){
                    stepValues=profile.getUserIds();
                }
                String avatar_url = profile != null ? profile.getAvatar_url() : null;
                if (avatar_url != null && !"".equals(avatar_url)) {
                    // Avatar paths from the profile are joined to the configured server host.
                    String userAvatar = MXKit.getInstance().getKitConfiguration().getServerHost()
                            + avatar_url;
                    ImageLoader.getInstance().displayImage(userAvatar, avatarView,
                            AppConstants2.avatarDisplayOptions, AppConstants2.defaultImageLoadingListener);
                }
                String image_url = profile != null ? profile.getImage_url() : null;
                if (image_url != null && !"".equals(image_url)) {
                    String serverHost = MXKit.getInstance().getKitConfiguration().getServerHost();
                    UserToken token = null;

                    try {
                        token = PreferenceEngine.getInstance(mContext).getUserToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cover image URL carries the user's access token as the mx_token query
                    // parameter.
                    String url = serverHost + image_url + "?mx_token=" + token.getAccess_token();
                    ImageLoader.getInstance().displayImage(url, originImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Both images are replaced only once loading completes; a failed or
                            // cancelled load keeps the current cover.
                            originImage.setImageBitmap(bitmap);
                            Bitmap blurBitmap = BitmapBlur.scaleAndBlur(bitmap, 10);
                            blurImage.setImageBitmap(blurBitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                }
                // The week range is drawn first after every successful load, whatever state the
                // toggle is in.
                showRange(DateType.WEEK);
                lineChart.invalidate();
            }
        });

        // Checked shows the month range, unchecked the week.
        dateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showRange(DateType.MONTH);
                } else {
                    showRange(DateType.WEEK);
                }
                lineChart.invalidate();
            }
        });
    }

    /**
     * Copies the last seven counts; for example, 30 loaded counts give indices 23 to 29. It
     * returns null when nothing is loaded, which buildLineData treats as no entries. It needs at
     * least seven counts, because the start index is size - 7.
     */
    private List<Integer> getRecentWeekSteps() {
        List<Integer> temp = null;
        if (stepValues != null && stepValues.size() != 0) {
            temp = new ArrayList<>();
            for (int i = stepValues.size() - 7; i < stepValues.size(); i++) {
                temp.add(stepValues.get(i));
            }
        }

        return temp;
    }

    /**
     * Starts the camera flow; the flag is cleared so that a cancelled crop does not reopen the
     * gallery.
     */
    private void takePhoto() {
        pendingGalleryResult = false;
        prepareTargetFile();
        // Stays null when external storage is not mounted and no earlier file exists; the flow
        // then stops without a message.
        if (targetFile == null) {
            return;
        }
        // The target path is stored in ChatSessionState, and onActivityResult reads it back from
        // there for every step of the flow.
        ChatSessionState.getInstance().setConversationName(targetFile.getAbsolutePath());

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image into the target file passed as EXTRA_OUTPUT.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
        startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Starts the album flow with a fresh target file. The flag makes a cancelled crop reopen this
     * picker, and the gallery opens in single-select mode, returning one path as "single_path".
     */
    public void pickFromGallery(boolean needCrop) {
        pendingGalleryResult = true;
        prepareTargetFile();
        if (targetFile == null) {
            return;
        }
        ChatSessionState.getInstance().setConversationName(targetFile.getAbsolutePath());

        Intent galleryIntent = new Intent(this, GalleryGroupActivity.class);
        galleryIntent.putExtra("is_multi_select", false);
        startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Decodes the final image synchronously, uploads the file at path and, on success, shows it
     * with a fresh blurred copy. If decoding fails, nothing is uploaded and no message appears. On
     * upload failure the bitmap is recycled before the callback's own failure handling.
     */
    public void uploadBackground(final String path) {
        final Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + path);
        if (bitmap != null) {
            new HealthApiClient().uploadMainAvatar(path, new ErrorToastCallBack(this, true,
                    getString(R.string.mx_warning_dialog_title),
                    getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                @Override
                public void failure(MXError error) {
                    bitmap.recycle();
                    super.failure(error);
                }

                @Override
                public void success(Object data) {

                    originImage.setImageBitmap(bitmap);
                    Bitmap blurBitmap = BitmapBlur.scaleAndBlur(bitmap, 10);
                    blurImage.setImageBitmap(blurBitmap);

                    CommonUtils.showToast(MainPageActivity.this,
                            getString(R.string.mx_tip_handle_success), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Replaces the target with a new empty file under the cache root, named by the current time in
     * milliseconds, after deleting the old one. It does nothing when external storage is not
     * mounted, leaving the previous target in place. If createNewFile fails, the field still
     * points at the new path.
     */
    public void prepareTargetFile() {
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            if (targetFile != null) {
                targetFile.delete();
            }
            targetFile = new File(MXKit.getInstance().getKitConfiguration().getCacheRoot(), ""
                    + System.currentTimeMillis());

            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the image flow in order: a capture or gallery result, then a square crop written over
     * the same file, then the upload. Every step works on the path stored in ChatSessionState, not
     * on targetFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE || requestCode == REQUEST_CODE_GALLERY
                    || requestCode == Crop.REQUEST_CROP) {

                final String currentPath = ChatSessionState.getInstance().getConversationName();

                if (requestCode == REQUEST_CODE_CAPTURE) {
                    pendingGalleryResult = false;
                    // The captured photo is rotated by the angle readPictureDegree reports for the
                    // file and saved back over it, so the crop starts from the rotated image.
                    Bitmap capturedBitmap = ImageLoader.getInstance().loadImageSync(
                            "file://" + currentPath);
                    // An undecodable file ends the flow here and also skips
                    // super.onActivityResult.
                    if (capturedBitmap == null) {
                        return;
                    }
                    capturedBitmap = UrlUtils.rotateBitmap(capturedBitmap,
                            UrlUtils.readPictureDegree(currentPath));
                    UrlUtils.saveBitmap(capturedBitmap, currentPath);
                    // Source and output are the same file, so the crop overwrites the rotated
                    // image in place.
                    Crop.of(Uri.fromFile(new File(currentPath)),
                            Uri.fromFile(new File(currentPath))).asSquare().start(this);

                }

                if (requestCode == REQUEST_CODE_GALLERY) {
                    // Path picked in the gallery; a null or empty path means nothing was chosen,
                    // and the flow stops without a crop.
                    String sourcePath = data.getStringExtra("single_path");
                    if (sourcePath != null && !"".equals(sourcePath)) {
                        pendingGalleryResult = true;
                        Bitmap capturedBitmap = ImageLoader.getInstance().loadImageSync(
                                "file://" + sourcePath);
                        if (capturedBitmap == null) {
                            return;
                        }
                        // The rotated image is saved into currentPath, leaving the picked file
                        // untouched. The crop reads and writes currentPath, so the upload always
                        // reads the prepared target file.
                        capturedBitmap = UrlUtils.rotateBitmap(capturedBitmap,
                                UrlUtils.readPictureDegree(sourcePath));
                        UrlUtils.saveBitmap(capturedBitmap, currentPath);
                        Crop.of(Uri.fromFile(new File(currentPath)),
                                Uri.fromFile(new File(currentPath))).asSquare().start(this);

                    }
                }

                if (requestCode == Crop.REQUEST_CROP) {
                    // The crop has finished, and the cropped file at currentPath is uploaded.
                    uploadBackground(currentPath);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Only a cancelled crop from the album flow reopens the picker; any other cancellation
            // ends the flow.
            if (requestCode == Crop.REQUEST_CROP && pendingGalleryResult) {
                pickFromGallery(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recomputes the header size, as onCreate does: full screen width and half the screen height.
     * For example, a 1080 by 1920 pixel display gives a 1080 by 960 header.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        scrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight / 2));
    }

    /**
     * Order matters here: initHeader binds the toggle, the step labels and the images, and the
     * header views below bind the title. Only after that can loadUserInfo use them and
     * loadMainPage start the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        initHeader();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        scrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight / 2));

        scrollView.setParallax(false);

        lineChart = (LineChart) findViewById(R.id.lineChart);
        stepsText = (TextView) findViewById(R.id.tv_activity_main_steps);
        leftButton = findViewById(R.id.mx_health_header_left);
        titleText = findViewById(R.id.mx_health_header_title);
        topContentText = findViewById(R.id.tv_activity_main_page_top_content);
        // The back button in the custom header simply finishes the activity.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPageActivity.this.finish();
            }
        });

        loadUserInfo();
        loadMainPage();
    }
}
