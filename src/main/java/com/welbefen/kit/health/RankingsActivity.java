/*
 * Shows a daily step-count leaderboard with a zooming header and lets the user like other people's
 * entries. onCreate reads a JSON intent parameter that picks a mode ("like", "ranking" or neither)
 * and a date, then binds the views and sends one getRankingPoly request. The response's "me",
 * "like_me" and "ranking" parts are copied into MemberInfo objects, and each becomes an inflated
 * row in one of three LinearLayouts. The first ranked entry supplies the header image, avatar and
 * caption. As the content scrolls, onScrollChanged fades the unblurred header image and shrinks,
 * then fades, the champion block, using thresholds computed once in setupViews.
 */
package com.welbefen.kit.health;

import com.welbefen.kit.internal.BaseActivity;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.MemberInfo;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.health.view.PullToZoomScrollViewEx;
import com.welbefen.kit.MessageExtraInfo;
import com.welbefen.kit.FileInfoBean;
import com.welbefen.kit.HealthApiClient;
import com.welbefen.kit.DateHelper;
import com.welbefen.kit.HealthPreferences;
import com.welbefen.kit.StepRecordUtils;
import com.welbefen.kit.BitmapBlur;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RankingsActivity extends BaseActivity implements PullToZoomScrollViewEx.OnScrollViewChangedListener {

    // ========== 核心数据 ==========
    private HealthApiClient healthApi;
    /**
     * Built only in "ranking" mode from the intent JSON. Index holds "ranking", Path holds
     * "champion_avatar", Height holds "champion_userid", Name holds "date" and Width holds "step".
     * Every read of it is guarded by type being "ranking", so it is non-null wherever it is used.
     */
    private FileInfoBean rankingInfo;
    /**
     * Built only in "like" mode. Url holds "like_username", Desc holds "like_avatar", Count holds
     * "like_userid" and Name holds "like_date". fetchRankings reads Count as the like user id.
     */
    private MessageExtraInfo likeInfo;
    /**
     * Built in onCreate before any avatar load. It caches in memory and on disk, rounds the
     * bitmap, and shows the default avatar for empty or failed URIs.
     */
    private DisplayImageOptions options;
    /**
     * Date string in the resource y-m-d format. It is sent with the ranking request, the praise
     * request and HealthPraiseActivity. It is null until parseIntentParams sets it and is filled
     * with today in fetchRankings if still empty.
     */
    private String currentDate;
    private String rankingParam;
    /**
     * Mode from the intent JSON: "like", "ranking", or null/other when the parameter is missing,
     * malformed or has another value.
     */
    private String type;

    /**
     * Row height in dp, converted with DensityUtils.dip2px for every row added to the three lists.
     */
    private final int itemHeightDp = 75;
    /**
     * Caps how far the champion block shrinks. scrollRatio tops out at 1, so scale goes no lower
     * than 1 - 1/8 = 0.875.
     */
    private final float shrinkFactor = 8.0f;
    private final int thirdDivisor = 3;

    // ========== 列表数据 ==========
    private List<MemberInfo> rankingList = new ArrayList<>();
    /**
     * Filled only in "like" mode. When it stays empty, addLikeItems hides praiseLayout.
     */
    private List<MemberInfo> likeList = new ArrayList<>();
    /**
     * Receives the "me" object. If that object is missing, fillRankingItem leaves it at defaults
     * and addMyRankingItem fills name, avatar and id from the logged-in user.
     */
    private MemberInfo myRanking = new MemberInfo();

    // ========== 视图组件 ==========
    private ImageButton backButton;
    private TextView titleView;
    private PullToZoomScrollViewEx scrollView;
    private LinearLayout firstLayout;
    private RelativeLayout top100Layout;
    private LinearLayout selfLayout;
    private LinearLayout praiseLayout;
    private LinearLayout rankingsLayout;
    private ImageView blurImage;
    private ImageView originImage;
    private ImageView firstAvatar;
    private TextView firstText;
    private ProgressBar progressBar;

    // ========== 动画参数 ==========
    private float lastScaleX = 1.0f, scaleX = 1.0f;
    private float lastScaleY = 1.0f, scaleY = 1.0f;
    private float lastAlpha = 1.0f, alpha = 1.0f;
    /**
     * A third of the screen height, e.g. 640 px on a 1920 px screen. It sets the header height and
     * both thresholds below.
     */
    private int zoomHeight;
    /**
     * Scroll offset where the shrink phase ends and the fade phase starts. Integer math: 640 -
     * 640/3 = 640 - 213 = 427.
     */
    private float zoomThreshold;
    /**
     * Scroll distance over which the champion block fades from 1 to 0 after zoomThreshold. For
     * zoomHeight 640 it is 213 - 213/3 = 213 - 71 = 142.
     */
    private float scrollRange;

    // ========== 动画方法 ==========
    private void animateAlpha(float fromAlpha, float toAlpha) {
        // Used once the shrink phase is over. The fade and a static scale run together, because
        // startAnimation replaces the running scale animation; without the fixed scale (scaleX to
        // scaleX), the block would snap back to scale 1 while fading.
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(100);
        animation.setFillAfter(true);
        // false means each child animation keeps its own interpolator. Duration and fillAfter are
        // also set on the set so the final state stays after 100 ms.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(new ScaleAnimation(scaleX, scaleX, scaleY, scaleY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(animation);
        set.setDuration(100);
        set.setFillAfter(true);
        firstLayout.startAnimation(set);
    }

    private void animateScale(float fromX, float toX, float fromY, float toY) {
        // Scales about the block's centre (0.5, 0.5 relative to itself) from the previous to the
        // new scale. fillAfter keeps the end scale until the next scroll event starts another
        // animation.
        ScaleAnimation animation = new ScaleAnimation(
                fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setDuration(100);
        animation.setFillAfter(true);
        firstLayout.startAnimation(animation);
    }

    // ========== 用户操作 ==========
    private void openUserPage(View clickedView) {
        // The tag is the MemberInfo attached to the row in addMyRankingItem, addLikeItems or
        // addRankingItems. The boolean passed on is true only when getState(), which holds the
        // "ranking" value from fillRankingItem, equals 1.
        MemberInfo member = (MemberInfo) clickedView.getTag();
        boolean isThirdParty = member.getState() == 1;
        MainPageActivity.start(this, member.getUser_id(), member.getDisplayName(), isThirdParty);
    }

    private void praiseUser(final ImageView praiseImage, final TextView praiseNum) {
        // The tag is the MemberInfo set on this praise image when its row was built. praiseImage
        // and praiseNum belong to that same row.
        final MemberInfo member = (MemberInfo) praiseImage.getTag();
        MXCurrentUser currentUser = MXAPI.getInstance(this).currentUser();

        // With no logged-in user the tap does nothing.
        if (currentUser == null) {
            return;
        }

        // 自己不能点赞，跳转到点赞列表
        if (currentUser.getId() == member.getUser_id()) {
            HealthPraiseActivity.start(this, currentDate);
            return;
        }

        // 已点赞则不操作
        if (member.isSelected()) {
            return;
        }

        // Marked selected before the request so that taps made while it is in flight hit the
        // isSelected check and return. failure clears the flag again so the user can retry.
        member.setSelected(true);

        healthApi.praise(member.getUser_id(), currentDate, new ErrorToastCallBack(this) {
            @Override
            public void success(Object data) {
                super.success(data);
                // The server's "like_count" string replaces the shown count. If success arrives
                // with null data, the member stays selected but the image and count are not
                // updated.
                if (data != null) {
                    JSONObject result = (JSONObject) data;
                    String countStr = result.getString("like_count");
                    praiseImage.setSelected(true);
                    praiseNum.setText(countStr);
                    member.setSelected(true);
                }
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
                member.setSelected(false);
                praiseImage.setSelected(false);
            }
        });
    }

    // ========== 数据加载 ==========
    private void loadLikeList(JSONArray likeArray) {
        // Only "like" mode shows people who liked the user. In other modes the list stays empty
        // even when the server returns entries.
        if (likeArray == null || !TextUtils.equals(type, "like") || likeArray.size() == 0) {
            return;
        }

        for (int i = 0; i < likeArray.size(); i++) {
            MemberInfo member = new MemberInfo();
            JSONObject item = likeArray.getJSONObject(i);
            fillRankingItem(member, item);
            likeList.add(member);
        }
    }

    /**
     * Copies one server entry into a MemberInfo. step_count goes into Type, like_count into Level,
     * running_date into Title, has_like into Selected and ranking into State; every row builder
     * relies on this mapping.
     */
    private void fillRankingItem(MemberInfo target, JSONObject source) {
        if (target == null) {
            return;
        }

        // Any exception stops the remaining assignments, so fields after the failing one keep
        // their earlier values. A null source throws on the first getInteger and leaves target
        // unchanged.
        try {
            target.setAccount_id(source.getInteger("account_id"));
            target.setDisplayName(source.getString("user_name"));
            target.setType(source.getInteger("step_count"));
            target.setLevel(source.getInteger("like_count"));
            target.setTitle(source.getString("running_date"));
            target.setAvatar_url(source.getString("avatar_url"));
            target.setSelected(source.getBoolean("has_like"));
            target.setImage_url(source.getString("image_url"));
            target.setUser_id(source.getInteger("user_id"));
            target.setState(source.getInteger("ranking"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params is the JSON string that parseIntentParams reads back. An empty or null value adds no
     * extra, so the screen opens for today's date with no mode.
     */
    public static void launch(Context context, String params) {
        Intent intent = new Intent(context, RankingsActivity.class);
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra("ranking_param", params);
        }
        context.startActivity(intent);
    }

    /**
     * Appends to rankingList without clearing it. The list order is kept, and updateHeader treats
     * element 0 as the champion.
     */
    private void loadRankingList(JSONArray rankingArray) {
        if (rankingArray == null) {
            return;
        }

        for (int i = 0; i < rankingArray.size(); i++) {
            MemberInfo member = new MemberInfo();
            JSONObject item = rankingArray.getJSONObject(i);
            fillRankingItem(member, item);
            rankingList.add(member);
        }
    }

    /**
     * Loads the image into blurImage, then on completion replaces it with a blurred copy and puts
     * the unblurred bitmap in originImage. onScrollChanged then fades originImage. Failure and
     * cancel callbacks do nothing.
     */
    private void loadHeaderImage(String imageUrl) {
        String fullUrl = UrlUtils.resolveUrl(imageUrl);
        ImageLoader.getInstance().displayImage(fullUrl, blurImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap blurredBitmap = BitmapBlur.scaleAndBlur(loadedImage, 10);
                blurImage.setImageBitmap(blurredBitmap);
                originImage.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    // ========== 初始化 ==========
    private void findViewById() {
        // Inside this no-argument overload, calls with an id argument resolve to
        // Activity.findViewById(int), not to this method. It must run after setContentView and
        // before setupViews, which uses scrollView.
        backButton = (ImageButton) findViewById(R.id.mx_health_header_left);
        titleView = (TextView) findViewById(R.id.mx_health_header_title);
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        firstLayout = (LinearLayout) findViewById(R.id.mx_health_first);
        firstAvatar = (ImageView) findViewById(R.id.mx_health_first_avatar);
        firstText = (TextView) findViewById(R.id.mx_health_first_text);
        progressBar = (ProgressBar) findViewById(R.id.mx_health_first_loading);

        titleView.setText(R.string.mx_health_app_rankings);
    }

    private void parseIntentParams() {
        rankingParam = getIntent().getStringExtra("ranking_param");

        // A missing or unparseable parameter falls back to an empty JSONObject. type then stays
        // null and the date defaults to today.
        if (!TextUtils.isEmpty(rankingParam)) {
            JSONObject params = null;
            try {
                params = JSONObject.parseObject(rankingParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (params == null) {
                params = new JSONObject();
            }

            type = params.getString("type");

            if (TextUtils.equals("like", type)) {
                likeInfo = new MessageExtraInfo();
                likeInfo.setUrl(params.getString("like_username"));
                likeInfo.setDesc(params.getString("like_avatar"));
                likeInfo.setCount(params.getInteger("like_userid"));
                likeInfo.setName(params.getString("like_date"));
                // If the JSON lacks the date key, currentDate becomes null here; fetchRankings
                // later replaces an empty date with today.
                currentDate = likeInfo.getName();
            } else if (TextUtils.equals("ranking", type)) {
                rankingInfo = new FileInfoBean();
                rankingInfo.setIndex(params.getInteger("ranking"));
                rankingInfo.setPath(params.getString("champion_avatar"));
                rankingInfo.setHeight(params.getInteger("champion_userid"));
                rankingInfo.setName(params.getString("date"));
                rankingInfo.setWidth(params.getInteger("step"));
                currentDate = rankingInfo.getName();
            } else {
                currentDate = DateHelper.formatNow(new SimpleDateFormat(getResources().getString(R.string.mx_health_date_format_y_m_d)));
            }
        } else {
            currentDate = DateHelper.formatNow(new SimpleDateFormat(getResources().getString(R.string.mx_health_date_format_y_m_d)));
        }
    }

    /**
     * The zoom header and the scroll content are inflated separately and handed to
     * PullToZoomScrollViewEx. The list containers and header images are then looked up inside
     * those inflated views, not in the activity layout.
     */
    private void setupViews() {
        View headerView = View.inflate(this, R.layout.mx_health_main_page_zoom_view, null);
        View contentView = View.inflate(this, R.layout.mx_health_rankings_content_layout, null);

        scrollView.setZoomView(headerView);
        scrollView.setScrollContentView(contentView);

        selfLayout = (LinearLayout) contentView.findViewById(R.id.mx_health_oneself_layout);
        praiseLayout = (LinearLayout) contentView.findViewById(R.id.mx_health_parise_layout);
        rankingsLayout = (LinearLayout) contentView.findViewById(R.id.mx_health_rankings_layout);
        top100Layout = (RelativeLayout) contentView.findViewById(R.id.mx_health_top_100_img);
        blurImage = (ImageView) scrollView.getZoomView().findViewById(R.id.activity_main_blur_img);
        originImage = (ImageView) scrollView.getZoomView().findViewById(R.id.activity_main_origin_img);

        // Registers this activity for onScrollChanged, which drives the header fade and the
        // champion block animation.
        scrollView.getPullRootView()
                .setOnScrollViewChangedListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // E.g. a 1080x1920 display gives a 1080x640 header.
        zoomHeight = screenHeight / 3;

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, zoomHeight);
        scrollView.setHeaderLayoutParams(headerParams);
        scrollView.setParallax(false);

        // Both thresholds are computed with integer division before being stored as floats. See
        // the worked numbers on the fields.
        scrollRange = zoomHeight / 3 - zoomHeight / 3 / 3;
        zoomThreshold = zoomHeight - zoomHeight / 3;
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // ========== 数据获取 ==========
    private void fetchRankings() {
        // Flag sent to getRankingPoly: true only in "ranking" mode, false in "like" mode and the
        // default mode.
        boolean currentUserHasLiked = true;
        String todaySteps = null;
        String likeUserId = null;

        if (TextUtils.isEmpty(currentDate)) {
            currentDate = DateHelper.formatNow(new SimpleDateFormat(getResources().getString(R.string.mx_health_date_format_y_m_d)));
        }

        HealthPreferences store = new HealthPreferences(this);
        MXCurrentUser currentUser = MXAPI.getInstance(this).currentUser();
        String defaultKey = StepRecordUtils.defaultRecord();
        // The stored step record is keyed per user id, with 0 when no one is logged in.
        // StepRecordUtils.parse yields the record's date at index 0 and its step count at index 1;
        // the steps are used only if that date is today.
        String storedStepValue = store.getString("health_sp_today_step" + (currentUser != null ? currentUser.getId() : 0), defaultKey);
        String[] stepInfo = StepRecordUtils.parse(storedStepValue);

        if (TextUtils.equals(stepInfo[0], DateHelper.today())) {
            todaySteps = stepInfo[1];
        }

        if (TextUtils.equals(type, "like")) {
            // In "like" mode the request names the user from the "like_userid" intent value. The
            // code assumes likeInfo was built, which parseIntentParams guarantees whenever type is
            // "like".
            likeUserId = String.valueOf(likeInfo.getCount());
            currentUserHasLiked = false;
        } else if (TextUtils.equals(type, "ranking")) {
            likeUserId = null;
        } else {
            currentUserHasLiked = false;
        }

        // 只有当天的数据才带上本地记录的步数
        if (!TextUtils.equals(currentDate, DateHelper.formatNow(new SimpleDateFormat(getResources().getString(R.string.mx_health_date_format_y_m_d))))) {
            todaySteps = null;
        }

        progressBar.setVisibility(View.VISIBLE);

        healthApi.getRankingPoly(currentDate, todaySteps, likeUserId, currentUserHasLiked, new ErrorToastCallBack(RankingsActivity.this) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void success(Object data) {
                super.success(data);
                progressBar.setVisibility(View.GONE);

                // Order matters here. The three lists are filled before any rows are built.
                // addMyRankingItem runs before updateHeader because it may fill myRanking's
                // display name from the current user, which updateHeader compares with the
                // champion's name.
                if (data != null) {
                    top100Layout.setVisibility(View.VISIBLE);
                    JSONObject result = (JSONObject) data;

                    fillRankingItem(myRanking, result.getJSONObject("me"));
                    loadLikeList(result.getJSONArray("like_me"));
                    loadRankingList(result.getJSONArray("ranking"));

                    addMyRankingItem();
                    addLikeItems();
                    addRankingItems();
                    updateHeader();
                }
            }
        });
    }

    // ========== UI构建 ==========
    private void addMyRankingItem() {
        // An empty display name means the server's "me" entry was missing or incomplete, so the
        // logged-in user's name, avatar and id are used instead.
        if (TextUtils.isEmpty(myRanking.getDisplayName())) {
            MXCurrentUser currentUser = MXAPI.getInstance(this).currentUser();
            if (currentUser != null) {
                myRanking.setAvatar_url(currentUser.getAvatarUrl());
                myRanking.setDisplayName(currentUser.getName());
                myRanking.setUser_id(currentUser.getId());
            }
        }

        View itemView = View.inflate(this, R.layout.mx_health_rankings_item, null);
        TextView rankNum = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_num);
        ImageView avatar = (ImageView) itemView.findViewById(R.id.mx_health_rankings_item_avatar);
        TextView name = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_name);
        TextView rankDesc = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_rank_num);
        LinearLayout praiseLayoutItem = (LinearLayout) itemView.findViewById(R.id.mx_health_rankings_item_praise_layout);
        TextView praiseCount = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_praise_num);
        ImageView praiseBtn = (ImageView) itemView.findViewById(R.id.mx_health_rankings_item_praise_img);
        TextView stepValue = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_step_count);

        praiseBtn.setTag(myRanking);
        itemView.setTag(myRanking);
        // INVISIBLE rather than GONE keeps the rank column's space so this row lines up with the
        // numbered ranking rows.
        rankNum.setVisibility(View.INVISIBLE);

        ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(myRanking.getAvatar_url()), avatar, options);
        name.setText(myRanking.getDisplayName());

        // State 0 means no ranking value was set, so the "ranking number" caption is hidden.
        if (myRanking.getState() == 0) {
            rankDesc.setVisibility(View.GONE);
        } else {
            rankDesc.setVisibility(View.VISIBLE);
            rankDesc.setText(String.format(getString(R.string.mx_health_ranking_num), myRanking.getState()));
        }

        praiseCount.setText(String.valueOf(myRanking.getLevel()));

        // On the user's own row, the heart shows as selected when anyone liked them (like_count >
        // 0), not when they liked someone.
        if (myRanking.getLevel() > 0) {
            praiseBtn.setSelected(true);
        } else {
            praiseBtn.setSelected(false);
        }

        // Counts of 10000 and above use the "bigger" colour; 9999 and below use the "smaller" one.
        if (myRanking.getType() > 9999) {
            stepValue.setTextColor(getResources().getColor(R.color.mx_health_bigger_text_color));
        } else {
            stepValue.setTextColor(getResources().getColor(R.color.mx_health_smaller_text_color));
        }
        stepValue.setText(String.valueOf(myRanking.getType()));

        selfLayout.addView(itemView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, itemHeightDp)
        ));

        // In "ranking" mode the rank and steps from the intent override the server values. This
        // happens after the row is added. If rankDesc was hidden because State was 0, the new text
        // is set but stays hidden.
        if (TextUtils.equals(type, "ranking")) {
            rankDesc.setText(String.format(getString(R.string.mx_health_ranking_num), rankingInfo.getIndex()));
            stepValue.setText(String.valueOf(rankingInfo.getWidth()));
        }

        // Tapping the praise area on the user's own row opens the list of likes for currentDate
        // instead of sending a like.
        praiseLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthPraiseActivity.start(RankingsActivity.this, currentDate);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserPage(v);
            }
        });
    }

    private void addLikeItems() {
        // The whole section is hidden when there is nothing to show, which is always the case
        // outside "like" mode.
        if (likeList.size() == 0) {
            praiseLayout.setVisibility(View.GONE);
            return;
        } else {
            praiseLayout.setVisibility(View.VISIBLE);
        }

        for (final MemberInfo member : likeList) {
            View itemView = View.inflate(this, R.layout.mx_health_rankings_item, null);
            TextView rankNum = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_num);
            ImageView avatar = (ImageView) itemView.findViewById(R.id.mx_health_rankings_item_avatar);
            TextView name = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_name);
            TextView rankDesc = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_rank_num);
            LinearLayout praiseLayoutItem = (LinearLayout) itemView.findViewById(R.id.mx_health_rankings_item_praise_layout);
            // final so the click listener for this row captures this row's own count and image for
            // praiseUser.
            final TextView praiseCount = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_praise_num);
            final ImageView praiseBtn = (ImageView) itemView.findViewById(R.id.mx_health_rankings_item_praise_img);
            TextView stepValue = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_step_count);

            praiseBtn.setTag(member);
            itemView.setTag(member);
            rankNum.setVisibility(View.INVISIBLE);

            ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(member.getAvatar_url()), avatar, options);
            name.setText(member.getDisplayName());

            if (member.getState() == 0) {
                rankDesc.setVisibility(View.GONE);
            } else {
                rankDesc.setVisibility(View.VISIBLE);
                rankDesc.setText(String.format(getString(R.string.mx_health_ranking_num), member.getState()));
            }

            praiseCount.setText(String.valueOf(member.getLevel()));

            // Other people's rows show the heart as selected when the user has already liked them
            // ("has_like").
            if (member.isSelected()) {
                praiseBtn.setSelected(true);
            } else {
                praiseBtn.setSelected(false);
            }

            if (member.getType() > 9999) {
                stepValue.setTextColor(getResources().getColor(R.color.mx_health_bigger_text_color));
            } else {
                stepValue.setTextColor(getResources().getColor(R.color.mx_health_smaller_text_color));
            }
            stepValue.setText(String.valueOf(member.getType()));

            praiseLayout.addView(itemView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(this, itemHeightDp)
            ));

            praiseLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseUser(praiseBtn, praiseCount);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserPage(v);
                }
            });
        }
    }

    private void addRankingItems() {
        for (final MemberInfo member : rankingList) {
            View itemView = View.inflate(this, R.layout.mx_health_rankings_item, null);
            TextView rankNum = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_num);
            ImageView avatar = (ImageView) itemView.findViewById(R.id.mx_health_rankings_item_avatar);
            TextView name = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_name);
            TextView rankDesc = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_rank_num);
            LinearLayout praiseLayoutItem = (LinearLayout) itemView.findViewById(R.id.mx_health_rankings_item_praise_layout);
            final TextView praiseCount = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_praise_num);
            final ImageView praiseBtn = (ImageView) itemView.findViewById(R.id.mx_health_rankings_item_praise_img);
            TextView stepValue = (TextView) itemView.findViewById(R.id.mx_health_rankings_item_step_count);

            praiseBtn.setTag(member);
            itemView.setTag(member);
            // Ranked rows show their position from State in the number column, and the caption is
            // hidden.
            rankNum.setVisibility(View.VISIBLE);
            rankNum.setText(String.valueOf(member.getState()));

            ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(member.getAvatar_url()), avatar, options);
            name.setText(member.getDisplayName());
            rankDesc.setVisibility(View.GONE);
            praiseCount.setText(String.valueOf(member.getLevel()));

            // The own row reflects whether anyone liked the user (Level > 0). Every other row, and
            // all rows when no user is logged in, reflect the user's own like (Selected).
            MXCurrentUser currentUser = MXAPI.getInstance(this).currentUser();
            if (currentUser != null) {
                if (member.getUser_id() == currentUser.getId()) {
                    if (member.getLevel() > 0) {
                        praiseBtn.setSelected(true);
                    } else {
                        praiseBtn.setSelected(false);
                    }
                } else {
                    if (member.isSelected()) {
                        praiseBtn.setSelected(true);
                    } else {
                        praiseBtn.setSelected(false);
                    }
                }
            } else {
                if (member.isSelected()) {
                    praiseBtn.setSelected(true);
                } else {
                    praiseBtn.setSelected(false);
                }
            }

            if (member.getType() > 9999) {
                stepValue.setTextColor(getResources().getColor(R.color.mx_health_bigger_text_color));
            } else {
                stepValue.setTextColor(getResources().getColor(R.color.mx_health_smaller_text_color));
            }
            stepValue.setText(String.valueOf(member.getType()));

            rankingsLayout.addView(itemView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(this, itemHeightDp)
            ));

            praiseLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseUser(praiseBtn, praiseCount);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserPage(v);
                }
            });

            // In "ranking" mode the user's own row shows the step count passed in the intent
            // instead of the server's.
            if (TextUtils.equals(type, "ranking")) {
                if (currentUser != null && member.getUser_id() == currentUser.getId()) {
                    stepValue.setText(String.valueOf(rankingInfo.getWidth()));
                }
            }
        }
    }

    /**
     * Does nothing when the ranking list is empty, so the header keeps whatever its layout shows.
     * Otherwise element 0 supplies the header image, champion avatar and caption.
     */
    private void updateHeader() {
        if (rankingList.size() > 0) {
            loadHeaderImage(rankingList.get(0).getImage_url());
            ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(rankingList.get(0).getAvatar_url()), firstAvatar, options);

            // The champion is matched to the user by display name. A match shows the "我" caption;
            // otherwise the champion's name is formatted into mx_health_first_text.
            if (!TextUtils.isEmpty(myRanking.getDisplayName()) &&
                    myRanking.getDisplayName().equals(rankingList.get(0).getDisplayName())) {
                firstText.setText("我" + getString(R.string.mx_chat_health_my_home_take_cover));
            } else {
                firstText.setText(String.format(getString(R.string.mx_health_first_text), rankingList.get(0).getDisplayName()));
            }
        }
    }

    // ========== 滚动回调 ==========
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t is the new vertical scroll offset. Two phases follow: below zoomThreshold the block
        // shrinks, and at or past it the block fades.
        double scrollRatio;

        // E.g. zoomThreshold 427 and t 200 give a ratio of 0.468. Any t of 427 or more gives 1.
        if (t < zoomThreshold) {
            scrollRatio = (double) t / zoomThreshold;
        } else {
            scrollRatio = 1;
        }
        // Alpha runs from 255 at t 0 to 0 at zoomThreshold. For t 200, 255 - 119.4 gives 135.
        originImage.setImageAlpha((int) (255 - 255 * scrollRatio));

        // For t 200 the ratio is 0.0585, so scaleX and scaleY become about 0.9415. At ratio 1 the
        // scale is 0.875.
        float shrinkRatio = (float) (scrollRatio / shrinkFactor);

        lastScaleX = scaleX;
        lastScaleY = scaleY;
        scaleX = 1 - shrinkRatio;
        scaleY = 1 - shrinkRatio;

        // The ratio reaches 1/8 only when scrollRatio is 1, i.e. t >= zoomThreshold. Only then
        // does the fade phase run, keeping the 0.875 scale.
        if (shrinkRatio >= 1 / shrinkFactor) {
            lastAlpha = alpha;
            // Fades over scrollRange past the threshold. With zoomThreshold 427 and scrollRange
            // 142: t 427 gives 1, t 498 gives 0.5, t 569 gives 0.
            alpha = 1 - (t - zoomThreshold) / scrollRange;
            animateAlpha(lastAlpha, alpha);
        } else {
            animateScale(lastScaleX, scaleX, lastScaleY, scaleY);
        }
    }

    // ========== 生命周期 ==========
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // Recomputes the header as a third of the new screen height, e.g. 1080 px high in
        // landscape gives 360 px.
        zoomHeight = screenHeight / 3;

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, zoomHeight);
        scrollView.setHeaderLayoutParams(headerParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_health_rankings);

        // The image options must exist before fetchRankings' rows and updateHeader load any
        // avatars.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
                .showImageOnFail(R.drawable.mx_default_icon_avatar)
                .displayer(new RoundedBitmapDisplayer(200))
                .build();

        // Order matters. parseIntentParams sets type and currentDate, findViewById and setupViews
        // bind every view, and only then does fetchRankings send the request whose callback fills
        // those views.
        parseIntentParams();
        healthApi = new HealthApiClient();
        findViewById();
        setupViews();
        setupClickListeners();
        fetchRankings();
    }
}
