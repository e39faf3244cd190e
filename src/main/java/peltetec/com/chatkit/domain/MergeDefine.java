/*
 * Carries one flag, false by default, telling whether the first column merges automatically by row
 * value.
 */
package peltetec.com.chatkit.domain;

/**
 * 该JavaBean用来描述表格特殊标记中的合并部分的样式
 */
public class MergeDefine {
    private boolean firstColumnAutoMergeByRowValue;

    public boolean isFirstColumnAutoMergeByRowValue() {
        return firstColumnAutoMergeByRowValue;
    }

    public void setFirstColumnAutoMergeByRowValue(boolean firstColumnAutoMergeByRowValue) {
        this.firstColumnAutoMergeByRowValue = firstColumnAutoMergeByRowValue;
    }
}
