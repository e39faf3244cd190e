package com.lorravan.emportal.ui.daiban;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.daiban.MineMode.FaQiRequestBean;
import com.lorravan.emportal.ui.daiban.MineMode.MineFaQiResultBean;
import com.lorravan.emportal.ui.daiban.MineMode.Result;
import com.lorravan.emportal.ui.daiban.model.task.GetFaQiListTask;

import java.util.Vector;

/**
 * 我发起的: the documents the user started (GetMobileData/GetMySendFlowList).
 */
public class MineFaQiFragment extends MineDocListFragment {

    @Override
    protected BaseModel createModel(IBaseCallback callback) {
        return new BaseModel(callback) {
            @Override
            protected BaseTaskBody createTask(int taskType, Object params) {
                GetFaQiListTask task = new GetFaQiListTask();
                task.taskType = taskType;
                task.buildRequestParam(params);
                return task;
            }
        };
    }

    @Override
    protected Object buildParams(int start, int end) {
        FaQiRequestBean bean = new FaQiRequestBean();
        bean.context = OAConText.getInstance(getActivity());
        bean.app_id = appId();
        bean.TodoFlag = String.valueOf(todoFlag);
        bean.ModelName = modelName;
        bean.Title = "";
        bean.recordStartIndex = String.valueOf(start);
        bean.recordEndIndex = String.valueOf(end);
        return bean;
    }

    @Override
    protected Vector<Doc> docsOf(Object result) {
        if (!(result instanceof MineFaQiResultBean) || ((MineFaQiResultBean) result).Result == null) {
            return null;
        }
        Vector<Doc> docs = new Vector<Doc>();
        for (Result item : ((MineFaQiResultBean) result).Result) {
            Doc doc = new Doc();
            doc.setDocID(item.DocID);
            doc.setDocTitle(item.DocTitle);
            doc.setDocType(item.DocType);
            doc.setKind(item.Kind);
            doc.setTodoFlag(item.TodoFlag);
            doc.setSendFrom(item.SendFrom);
            doc.setSendDate(item.SendDate);
            doc.setIconId(item.iconId);
            docs.add(doc);
        }
        return docs;
    }
}
