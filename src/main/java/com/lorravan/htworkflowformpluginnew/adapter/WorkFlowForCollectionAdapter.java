/*
 * Builds the pages of a tabbed workflow pager from a list of tab kinds, with one page per entry.
 * Most kinds become fragments made by makeModule, which are cached weakly by position. The
 * PDF-sign kind is different: it is an activity started through the local activity manager, and
 * its window's decor view is added straight into the pager container. Each page position indexes
 * both the kind list and, when given, the tab info list. When a form detail page becomes primary,
 * it is registered as the form and image-select callback on the shared ComponentInit instance. The
 * PDF file and the activity manager must be set before a PDF-sign page is instantiated.
 */
package com.lorravan.htworkflowformpluginnew.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorravan.htnativestartformplugin.fragment.StartFormFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowAttachmentFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowFlowFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowFormDetailFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowPictureFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowTextFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowTextViewFragment;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.base.BaseFragment;
import lorravan.com.componentlibrary.entity.InfoTab;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkFlowForCollectionAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private FragmentManager mFm;
    /**
     * Tab kind per page position. Its size is the page count, and every page-specific branch looks
     * the kind up here. It is filled from a copy of the constructor list, so later changes to the
     * caller's list do not change the pages.
     */
    private List<ChildType> mChildIndex = new ArrayList<ChildType>();
    public enum ChildType {
        /** 默认内容 */
        TAB_FORM,
        /** 网址 */
        TAB_TEXT,
        /** 待办附件 */
        TAB_ATTACHMENT,
        /** 流程流转 */
        TAB_FLOW,
        /** 发起流程 */
        TAB_START_FORM,
        /** PDF签章 */
        TAB_AIP,
        /** 页签地址 */
        TAB_URL,
        /** 分布式公文正文 */
        TAB_DOCAIP,
        /** OFD */
        TAB_OFD_DOC,
        /** 分布式httl表单 */
        TAB_OFD_FORM,
        /** 日程html */
        TAB_SCHEDULE_FORM,
        /**pdf-sign签章**/
        TAB_PDF_SIGN,
        /** 多页签图片*/
        TAB_PIC,
    }
    public String app_id;
    /**
     * Mode value taken from the constructor's type argument and handed to each form detail
     * fragment.
     */
    private int com_workflow_mobileconfig_include_options;

    /**
     * Weak cache of built fragments keyed by page position, so getItem can return one that is
     * still reachable without building it again. If a fragment has been collected, a new one is
     * built and overwrites the entry.
     */
    private HashMap<Integer, WeakReference<BaseFragment>> mFragments = new HashMap<Integer, WeakReference<BaseFragment>>();
    private int mChildCount = 0;

    /**
     * Tab info per position, read by getItem. It may be null or shorter than the kind list;
     * positions past its end are built with null tab info.
     */
    public List<InfoTab> tabs;
    private String currentDocId;
    /**
     * Hosts the activity behind the PDF-sign page; getView dereferences it.
     */
    public LocalActivityManager localActivityManager;

    
    /**
     * Sets no tab info, app id or form mode, so every page is built with null tab info.
     */
    public WorkFlowForCollectionAdapter(Context context, FragmentManager fm, List<ChildType> childIndexs,
                          LocalActivityManager localActivityManager) {
        super(fm);
        mChildIndex.addAll(childIndexs);
        mContext = context.getApplicationContext();
        mFm = fm;
        this.localActivityManager = localActivityManager;
    }

    /**
     * Sets tab info, app id and form mode, but not the activity manager.
     */
    public WorkFlowForCollectionAdapter(Context context, FragmentManager fm, List<ChildType> childIndexs,
                                        String docId, List<InfoTab>tabs,String app_id,int type) {
        super(fm);
        mChildIndex.addAll(childIndexs);
        mContext = context.getApplicationContext();
        mFm = fm;
        this.tabs = tabs;
        currentDocId = docId;
        this.app_id = app_id;
        com_workflow_mobileconfig_include_options = type;
    }


    /**
     * Sets tab info, app id, form mode and the activity manager together.
     */
    public WorkFlowForCollectionAdapter(Context context, FragmentManager fm, List<ChildType> childIndexs,
                                        String docId, List<InfoTab>tabs,String app_id,int type,
                                        LocalActivityManager activityManager) {
        super(fm);
        mChildIndex.addAll(childIndexs);
        mContext = context.getApplicationContext();
        mFm = fm;
        this.tabs = tabs;
        currentDocId = docId;
        this.app_id = app_id;
        com_workflow_mobileconfig_include_options = type;
        this.localActivityManager = activityManager;

    }

    public static String Type[] = new String[0];

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item;
        if (mChildIndex.get(position) == ChildType.TAB_PDF_SIGN){
            // Activity id under which the local activity manager starts the PDF viewer.
            String path = "flow";
            if (getPdfSignFile() != null && getPdfSignFile().exists()){
                Uri uri = Uri.fromFile(getPdfSignFile());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName(mContext, "com.example.archivermodule.BookShower");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pdfSignTab = getView(path, intent);
                container.addView(pdfSignTab);
                item = pdfSignTab;
            } else {
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath().toString()+"/blank.pdf"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName(mContext, "com.example.archivermodule.BookShower");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pdfSignTab = getView(path, intent);
                container.addView(pdfSignTab);
                item = pdfSignTab;
            }
        } else {
            item = super.instantiateItem(container, position);
        }

        return item;
    }

    /**
     * View most recently created for the PDF-sign page.
     */
    private View pdfSignTab;

    /**
     * Starts the intent's activity under the given id in the local activity manager and returns
     * its window's root view, ready to be added to a layout.
     */
    public View getView(String id, Intent intent) {
        return localActivityManager.startActivity(id, intent).getDecorView();
    }


    @Override
    public Fragment getItem(int position) {

        if (mFragments.containsKey(position)){
            WeakReference<BaseFragment> fragmentWeakReference = mFragments.get(position);
            if (fragmentWeakReference.get() != null){
                return fragmentWeakReference.get();
            }
        }
        BaseFragment fragment ;
        if ((tabs!=null)&&(position<tabs.size())) {
            fragment = makeModule(position, tabs.get(position));
        } else {
            fragment = makeModule(position,null);
        }
        // A null result is not cached; such a page is left empty, as the pager cannot add a null
        // fragment.
        if (fragment != null) {
            WeakReference<BaseFragment> fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
            mFragments.put(position, fragmentWeakReference);
        }
        
        return fragment != null ? fragment : new Fragment();
    }

    /**
     * Maps the kind at the position to a fragment. TAB_FORM and TAB_FLOW need tab info and yield
     * null without it. TAB_AIP, TAB_DOCAIP, TAB_SCHEDULE_FORM and TAB_PDF_SIGN yield null.
     * TAB_OFD_DOC and TAB_OFD_FORM fall through to the default text fragment. TAB_URL and TAB_PIC
     * read the tab content from the tab info.
     */
    private  BaseFragment makeModule(final int position,InfoTab tabInfo) {
        BaseFragment baseFr = null;

        switch (mChildIndex.get(position)) {
            case TAB_FORM:
                if (tabInfo!=null) {
                    baseFr = new WorkFlowFormDetailFragment(tabInfo, app_id, com_workflow_mobileconfig_include_options);
                }
                break;
            case TAB_TEXT:
                baseFr = new WorkFlowTextFragment(app_id);
                break;
            case TAB_ATTACHMENT:
                baseFr = new WorkFlowAttachmentFragment(app_id);
                break;
            case TAB_FLOW:
                if(tabInfo!=null) {
                    baseFr = new WorkFlowFlowFragment(tabInfo.flowId);
                }
                break;
            case TAB_AIP:
                break;
            case TAB_START_FORM:
                baseFr = new StartFormFragment(tabInfo,app_id);
                break;
            case TAB_DOCAIP:
                break;
            case TAB_SCHEDULE_FORM:
            case TAB_PDF_SIGN:
                break;
            case TAB_URL:
                baseFr = new WorkFlowTextViewFragment(tabInfo.tabContent);
                break;
            case TAB_PIC:
                baseFr = new WorkFlowPictureFragment(tabInfo.tabContent);
                break;
            default:
                baseFr = new WorkFlowTextFragment(app_id);
                break;
        }
        return baseFr;
    }



    public boolean isTabForm(){
        return mChildIndex.contains(ChildType.TAB_FORM);
    }

    /**
     * Returns the index of the first TAB_FORM page, or 0 when there is none. Call isTabForm first
     * to tell that case apart from a form at index 0.
     */
    public int tabFormCount(){
        int position = 0;
        for (int i = 0;i < mChildIndex.size();i++){
            if (mChildIndex.get(i)==ChildType.TAB_FORM)
                return i;
        }
        return position;
    }


    @Override
    public int getCount() {
        return mChildIndex.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof Fragment){
            return ((Fragment) object).getView() == view;
        }else {
            return object == view;
        }
    }

    Fragment currentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (mChildIndex.get(position) == ChildType.TAB_PDF_SIGN) return;
        currentFragment = (Fragment) object;
        if (currentFragment instanceof WorkFlowFormDetailFragment) {
            ComponentInit.getInstance().setmCallbackFormListener((WorkFlowFormDetailFragment) currentFragment);
            ComponentInit.getInstance().setmCallBackImageSelectImpJava((WorkFlowFormDetailFragment) currentFragment);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The PDF view is removed from the container here; the base class would treat the object
        // as a fragment.
        if (mChildIndex.get(position) == ChildType.TAB_PDF_SIGN) {
            container.removeView((View) object);
            return;
        }
        super.destroyItem(container, position, object);
    }

    /**
     * PDF for the PDF-sign page. It is read only in instantiateItem, so it must be set before that
     * page is created.
     */
    public File pdfSignFile;

    public void setPdfSignFile(File pdfSignFile) {
        this.pdfSignFile = pdfSignFile;
    }

    public File getPdfSignFile() {
        return pdfSignFile;
    }
}
