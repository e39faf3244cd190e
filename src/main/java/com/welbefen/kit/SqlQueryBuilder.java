package com.welbefen.kit;

import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.search.SearchSpecification.ConditionsTreeNode;
import com.welbefen.kit.mail.k9.search.SearchSpecification.SearchCondition;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the conditions of a search into the WHERE clause of a query on the mail database's
 * messages table (values go into the argument list).
 */
public class SqlQueryBuilder {

    public static void buildWhereClause(Account account, ConditionsTreeNode node, StringBuilder query, List<String> selectionArgs) {
        if (node == null) {
            return;
        }
        if (node.operator == ConditionsTreeNode.Operator.CONDITION) {
            appendCondition(node.condition, query, selectionArgs);
            return;
        }
        query.append("(");
        buildWhereClause(account, node.left, query, selectionArgs);
        query.append(") ").append(node.operator.name()).append(" (");
        buildWhereClause(account, node.right, query, selectionArgs);
        query.append(")");
    }

    private static void appendCondition(SearchCondition condition, StringBuilder query, List<String> selectionArgs) {
        String column;
        switch (condition.field) {
            case SENDER:
                column = "sender_list";
                break;
            case SUBJECT:
                column = "subject";
                break;
            case TO:
                column = "to_list";
                break;
            case CC:
                column = "cc_list";
                break;
            case BCC:
                column = "bcc_list";
                break;
            case MESSAGE_CONTENTS:
                column = "text_content";
                break;
            case PREVIEW:
                column = "preview";
                break;
            case FOLDER:
                column = "folder_id";
                query.append("folder_id IN (SELECT id FROM folders WHERE name = ?)");
                selectionArgs.add(condition.value);
                return;
            default:
                // the account: a mail database holds one account only
                query.append("1");
                return;
        }
        switch (condition.attribute) {
            case CONTAINS:
                query.append(column).append(" LIKE ?");
                selectionArgs.add("%" + condition.value + "%");
                break;
            default:
                query.append(column).append(" = ?");
                selectionArgs.add(condition.value);
                break;
        }
    }

    /**
     * Puts the prefix (e.g. "messages.") before each bare use of the columns, so the selection
     * works in a query that joins tables with the same column names.
     */
    public static String addPrefixToSelection(String[] columnNames, String prefix, String selection) {
        String result = selection;
        for (String columnName : columnNames) {
            Pattern pattern = Pattern.compile("(?<![.\\w])" + Pattern.quote(columnName) + "(?![\\w(])");
            Matcher matcher = pattern.matcher(result);
            result = matcher.replaceAll(Matcher.quoteReplacement(prefix + columnName));
        }
        return result;
    }
}
