package com.lorravan.proxy.doman;

/**
 * Reply of the evaluation query of a matter: its star ratings.
 */
public class EvaluationRoot0 extends ServerReply<EvaluationResult> {
}
