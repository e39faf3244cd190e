package com.welbefen.kit;

import com.welbefen.kit.mail.k9.search.SearchSpecification;
import com.welbefen.kit.mail.k9.search.SearchSpecification.ConditionsTreeNode;
import com.welbefen.kit.mail.k9.search.SearchSpecification.SearchCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search of the local mail: a name for display, the accounts and folders it covers, and the
 * conditions on message fields (see SqlQueryBuilder).
 */
public class LocalSearch implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ALL_ACCOUNTS = "allAccounts";

    private final String name;
    private boolean manualSearch;
    private ConditionsTreeNode conditions;
    private final List<String> accountUuids = new ArrayList<String>();
    private final List<String> folderNames = new ArrayList<String>();

    public LocalSearch(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * True for a search the user typed (as opposed to a folder opened).
     */
    public void setManualSearch(boolean manualSearch) {
        this.manualSearch = manualSearch;
    }

    public boolean isManualSearch() {
        return manualSearch;
    }

    public LocalSearch and(SearchCondition condition) {
        ConditionsTreeNode leaf = new ConditionsTreeNode(condition);
        conditions = conditions == null ? leaf : new ConditionsTreeNode(ConditionsTreeNode.Operator.AND, conditions, leaf);
        return this;
    }

    public LocalSearch or(SearchCondition condition) {
        ConditionsTreeNode leaf = new ConditionsTreeNode(condition);
        conditions = conditions == null ? leaf : new ConditionsTreeNode(ConditionsTreeNode.Operator.OR, conditions, leaf);
        return this;
    }

    /**
     * The root of the condition tree, or null when there is no condition.
     */
    public ConditionsTreeNode getConditions() {
        return conditions;
    }

    public void addAccountUuid(String uuid) {
        if (!accountUuids.contains(uuid)) {
            accountUuids.add(uuid);
        }
    }

    public List<String> getAccountUuids() {
        return accountUuids;
    }

    /**
     * True when the search covers every account.
     */
    public boolean searchAllAccounts() {
        return accountUuids.isEmpty() || accountUuids.contains(ALL_ACCOUNTS);
    }

    public void addAllowedFolder(String folderName) {
        if (!folderNames.contains(folderName)) {
            folderNames.add(folderName);
        }
    }

    public List<String> getFolderNames() {
        return folderNames;
    }
}
