/*
 * Wraps one Evaluation; the getter returns null until setEvaluation stores one.
 */
package com.lorravan.proxy.doman;

public class EvaluationResult {
    /**
     * 评价参数
     */
    private Evaluation evaluation;
    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }
    public Evaluation getEvaluation() {
        return evaluation;
    }

}
