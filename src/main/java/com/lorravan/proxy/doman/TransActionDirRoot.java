package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of the transaction directory lists (edugov/rmfw/getWorkServices ...).
 */
public class TransActionDirRoot extends ServerReply<List<TransActionDirResult>> {
}
