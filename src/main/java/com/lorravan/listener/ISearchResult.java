/*
 * Callback that receives a Dics search result.
 */
package com.lorravan.listener;

import lorravan.com.componentlibrary.entity.Dics;

public interface ISearchResult {
    void searchResult(Dics data);

    /**
     * Ignores every result it receives.
     */
    class DefaultSearchResult implements ISearchResult {

        @Override
        public void searchResult(Dics data) {

        }
    }
}
