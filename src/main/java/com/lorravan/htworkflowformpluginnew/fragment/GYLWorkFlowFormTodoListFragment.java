package com.lorravan.htworkflowformpluginnew.fragment;

import android.content.Context;
import android.os.Bundle;

import com.lorravan.htworkflowformpluginnew.entity.Doc;

/**
 * The to-do page of the workflow host in batch mode: documents can be checked for a batch action; a
 * title search is above the list.
 */
public class GYLWorkFlowFormTodoListFragment extends WorkFlowFormTodoListFragment {

    /** Counts the checked documents in checkIndex. */
    @Override
    void prepareList(Bundle args, WorkFlowHaveDoneListFragment list) {
        args.putBoolean("IS_GYL", true);
        list.setmWorkFlowAdapterCheck(new WorkFlowHaveDoneListFragment.WorkFlowAdapterCheck() {
            @Override
            public void selectAdapterCheck(Doc doc) {
                checkIndex = Math.max(0, checkIndex + (doc.isCheck() ? 1 : -1));
            }
        });
    }

    /** Loads the list again (e.g. after a document was handled elsewhere). */
    public void initData(String appId, Context context) {
        initDataForPrivew(appId, context);
    }
}
