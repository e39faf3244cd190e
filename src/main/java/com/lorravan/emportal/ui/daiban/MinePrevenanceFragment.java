package com.lorravan.emportal.ui.daiban;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.daiban.MineMode.GetGuanZhuModel;
import com.lorravan.emportal.ui.daiban.MineMode.GuanZhuRequestBean;
import com.lorravan.emportal.ui.daiban.MineMode.PrevenanceResult;
import com.lorravan.emportal.ui.daiban.MineMode.PrevenanceResultBean;

import java.util.Vector;

/**
 * 我关注的: the documents the user follows (GetMobileData/GetMyAttentionFlowList).
 */
public class MinePrevenanceFragment extends MineDocListFragment {

    @Override
    protected BaseModel createModel(IBaseCallback callback) {
        return new GetGuanZhuModel(callback);
    }

    @Override
    protected Object buildParams(int start, int end) {
        GuanZhuRequestBean bean = new GuanZhuRequestBean();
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
        if (!(result instanceof PrevenanceResultBean) || ((PrevenanceResultBean) result).Result == null) {
            return null;
        }
        Vector<Doc> docs = new Vector<Doc>();
        for (PrevenanceResult item : ((PrevenanceResultBean) result).Result) {
            Doc doc = new Doc();
            doc.setDocID(item.DocId);
            doc.setDocTitle(item.DocTitle);
            doc.setDocType(item.DocType);
            doc.setKind(item.Kind);
            doc.setSendFrom(item.SendFrom);
            doc.setSendDate(item.SendDate);
            doc.setIconId(item.iconId);
            docs.add(doc);
        }
        return docs;
    }
}
