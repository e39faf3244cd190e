/*
 * Shows a popup listing the portals stored by AppliationCenterDao, sorted by display order, and
 * switches the active portal when a row is tapped. The constructor inflates the layout, sizes the
 * window from the screen height and wires dismissal on the background view and on touches above
 * ll_parent. setView must then be called to load the list and attach the adapter before any row
 * can be picked. A tap runs changePortal, which writes the chosen portal through the DAO, copies
 * its style settings into the BookInit singleton and notifies its callback, and then moves the row
 * highlight to the tapped view.
 */
package com.lorravan.emportal.ui.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.homepage.PortalSwitchAdapter;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.unit.DensityUtil;
import com.welbefen.client.util.ConfigStyleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Description: 门户切换弹出框
 */

public class PortalSwitchPopwindow extends PopupWindow {


    /**
     * The context must be an Activity, because the constructor and the dismiss listener cast it to
     * read display metrics and window attributes; any other Context throws ClassCastException.
     */
    public Context context;
    private final View contentView;
    private final ListView lvSwitch;
    /**
     * The DAO and the portal list stay null until setView runs, and the click handler and
     * changePortal rely on both, so setView has to come before the user can tap a row.
     */
    private AppliationCenterDao mAppliationCenterDao;
    /**
     * The list is sorted in place by setView and given to the adapter, and click positions are
     * used directly as indexes into it.
     */
    private ArrayList<EmpPortal> portalAllList;
    private PortalSwitchAdapter mPortalSwitchAdapter;

    public PortalSwitchPopwindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.portal_switch_popwindow, null);
        // Tapping the tv_background view closes the popup.
        TextView tvBackground=contentView.findViewById(R.id.tv_background);
        tvBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels=dm.widthPixels;
        int screenHeight=dm.heightPixels;
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(screenHeight-DensityUtil.dip2px(context,70));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 点击内容区域以上的位置时关闭弹窗
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The top of ll_parent, in contentView coordinates, is where the panel begins;
                // with a top of 300, lifting a finger at y=120 dismisses, while y=450 does not.
                int height = contentView.findViewById(R.id.ll_parent).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches contentView itself, including
                // DOWN and MOVE, even though only ACTION_UP is acted on.
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the Activity window's alpha back to fully opaque whenever the popup closes,
                // whatever closed it.
                WindowManager.LayoutParams lp = ((Activity) PortalSwitchPopwindow.this.context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) PortalSwitchPopwindow.this.context).getWindow().setAttributes(lp);
            }
        });

        lvSwitch = contentView.findViewById(R.id.lv_portal);
        lvSwitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The global isPortalSwitch flag is set on every tap, before it is known whether
                // the switch succeeds.
                LorravanApplication.isPortalSwitch = true;
                EmpPortal newEmpPortal = null;
                // With an empty or unloaded list, newEmpPortal stays null, changePortal returns
                // false and no highlight changes.
                if (portalAllList != null && portalAllList.size() > 0) {
                    newEmpPortal = portalAllList.get(position);
                }
                boolean isTrue = changePortal(newEmpPortal);

                if (isTrue) {
                    // Clears the selected state on every row currently attached to the ListView,
                    // then selects only the tapped row.
                    for (int i = 0; i < parent.getCount(); i++) {
                        View mView = lvSwitch.getChildAt(i);
                        // 只有可见的行才有子视图
                        if (mView == null) {
                            continue;
                        }
                        TextView tvSelectFlag = mView
                                .findViewById(R.id.tv_select_flag);
                        TextView tvTitle = mView
                                .findViewById(R.id.tv_name);
                        tvSelectFlag.setSelected(false);
                        tvTitle.setSelected(false);
                    }
                    TextView tvSelectFlag = view
                            .findViewById(R.id.tv_select_flag);
                    TextView tvTitle = view
                            .findViewById(R.id.tv_name);
                    tvSelectFlag.setSelected(true);
                    tvTitle.setSelected(true);
                }
            }
        });
    }

    /**
     * 切换门户
     */
    private boolean changePortal(EmpPortal newEmpPortal) {
        // Returns false only when newEmpPortal is null; otherwise it runs the whole switch and
        // returns true.
        boolean isTrue = false;

        if (newEmpPortal != null) {
            // Each portal is written with isCheck false, then the chosen one is written again with
            // isCheck true, so its last write marks it checked.
            for (EmpPortal mEmpPortal : portalAllList) {
                mEmpPortal.isCheck = false;
                mAppliationCenterDao.switchPortal(mEmpPortal);
            }
            newEmpPortal.isCheck = true;
            mAppliationCenterDao.switchPortal(newEmpPortal);


            // Without its own user-defined portal record, the chosen portal's id and style fields
            // are copied onto BookInit's existing record; otherwise its record replaces
            // BookInit's. Either way that record is then saved through the DAO.
            if (newEmpPortal.mApcUserdefinePortal == null) {
                BookInit.getInstance().getmApcUserdefinePortal().portal_id= newEmpPortal.portal_id;
                BookInit.getInstance().getmApcUserdefinePortal().using_apc_style = newEmpPortal.apc_style;
                BookInit.getInstance().getmApcUserdefinePortal().using_home_style = newEmpPortal.home_style;
                BookInit.getInstance().getmApcUserdefinePortal().using_font_style = newEmpPortal.font_style;
                BookInit.getInstance().getmApcUserdefinePortal().using_color_style = newEmpPortal.color_style;
                BookInit.getInstance().getmApcUserdefinePortal().setPortal_id(newEmpPortal.portal_id);
            } else {
                BookInit.getInstance().setmApcUserdefinePortal(newEmpPortal.mApcUserdefinePortal);
            }
            // Appending an empty string turns the app id into a String, whatever its declared
            // type.
            BookInit.getInstance().setMx_appid(newEmpPortal.getMx_appid()+"");
            mAppliationCenterDao.saveUserDefinePortal(BookInit.getInstance().getmApcUserdefinePortal());
            BookInit.getInstance().setApc_style(newEmpPortal.apc_style);
            BookInit.getInstance().setPortalId(newEmpPortal.portal_id);
            BookInit.getInstance().setPortalName(newEmpPortal.portal_name);

            // The style codes are read from the BookInit record updated above and passed to the
            // callback as strings.
            BookInit.getInstance().getmCallbackMX().updatePortalSizeStyle(BookInit.getInstance().getmApcUserdefinePortal().using_home_style
                    +"",BookInit.getInstance().getmApcUserdefinePortal().using_color_style+""
                    ,BookInit.getInstance().getmApcUserdefinePortal().using_font_style +"");
            // The popup is closed only when ConfigStyleUtil calls finishPortalSwitchActivity, not
            // directly by this method.
            ConfigStyleUtil.changeTextSize(context, new ConfigStyleUtil.FinishPortalSwitch() {
                @Override
                public void finishPortalSwitchActivity() {
                    dismiss();
                }
            });

            isTrue = true;
        }
        return isTrue;
    }

    /**
     * Loads all portals through a new DAO, sorts them, builds the adapter with the current portal,
     * marks its row and attaches the adapter; calling it again reloads everything.
     */
    public void setView() {
        mAppliationCenterDao = new AppliationCenterDao(context);
        portalAllList = mAppliationCenterDao.getPortalAll();
        ArrayList<EmpPortal> apcs = new ArrayList<>();

        if (portalAllList != null && portalAllList.size() > 0) {
            // Collections.sort is stable, so portals with the same display_order keep their stored
            // order; orders 3, 1, 2 become 1, 2, 3.
            Collections.sort(portalAllList, new Comparator<EmpPortal>() {
                @Override
                public int compare(EmpPortal o1, EmpPortal o2) {
                    // 按 display_order 升序
                    return Integer.valueOf(o1.getDisplay_order()).compareTo(Integer.valueOf(o2.getDisplay_order()));
                }
            });
        }



        // When the DAO returns no current portal, no row is preselected.
        EmpPortal currentPortal = mAppliationCenterDao.getPortalId();
        mPortalSwitchAdapter = new PortalSwitchAdapter(context, portalAllList, currentPortal, portalAllList);
        // selectIndex is called for every entry whose id equals the current portal's, in list
        // order; a non-null currentPortal must have a non-null portal_id, since equals is called
        // on it.
        for (int i = 0; portalAllList != null && i < portalAllList.size(); i++) {
            if (portalAllList != null && portalAllList.size() > 0) {
                if (currentPortal != null && currentPortal.portal_id.equals(portalAllList.get(i).getPortal_id())) {
                    mPortalSwitchAdapter.selectIndex(i);
                }
            }
        }
        lvSwitch.setAdapter(mPortalSwitchAdapter);
    }


    @Override

    public void showAsDropDown(View anchor) {


        // Only on API level 24 is the height recomputed as the space from the anchor's bottom edge
        // to the screen bottom; a 1920 px screen with the anchor bottom at 300 gives 1620 px.
        // Other levels keep the constructor's height.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);

    }

}
