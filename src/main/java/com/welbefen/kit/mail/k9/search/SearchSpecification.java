package com.welbefen.kit.mail.k9.search;

/**
 * A mail search: conditions on message fields, combined with AND and OR into a tree.
 */
public interface SearchSpecification {

    enum Attribute {
        CONTAINS,
        EQUALS
    }

    enum Searchfield {
        SENDER,
        SUBJECT,
        TO,
        CC,
        BCC,
        MESSAGE_CONTENTS,
        PREVIEW,
        FOLDER,
        ACCOUNT_UUID
    }

    /**
     * One condition: a field compared with a value.
     */
    class SearchCondition implements java.io.Serializable {
        public final Searchfield field;
        public final Attribute attribute;
        public final String value;

        public SearchCondition(Searchfield field, Attribute attribute, String value) {
            this.field = field;
            this.attribute = attribute;
            this.value = value;
        }
    }

    /**
     * A node of the condition tree: a leaf holding one condition, or AND / OR of two nodes.
     */
    class ConditionsTreeNode implements java.io.Serializable {
        public enum Operator {
            AND, OR, CONDITION
        }

        public final Operator operator;
        public final SearchCondition condition;
        public final ConditionsTreeNode left;
        public final ConditionsTreeNode right;

        public ConditionsTreeNode(SearchCondition condition) {
            this.operator = Operator.CONDITION;
            this.condition = condition;
            this.left = null;
            this.right = null;
        }

        public ConditionsTreeNode(Operator operator, ConditionsTreeNode left, ConditionsTreeNode right) {
            this.operator = operator;
            this.condition = null;
            this.left = left;
            this.right = right;
        }
    }
}
