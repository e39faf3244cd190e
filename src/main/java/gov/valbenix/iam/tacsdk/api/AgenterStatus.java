/*
 * Authorisation states of an agent, each with a display label and a string code. It also offers
 * checks for which actions each state allows.
 */
package gov.valbenix.iam.tacsdk.api;

public enum AgenterStatus {
    NO_NATURAL("无法授权", "0"),
    UNAUTHORIZED("未授权", "1"),
    WAIT_CONFIRM("待确认", "2"),
    AUTHORIZED("已授权", "3");

    private String label;
    private String code;

    AgenterStatus(String label, String code) {
        this.label = label;
        this.code = code;
    }

    /**
     * A linear match on code: "2" gives WAIT_CONFIRM. Unknown codes return null, and so does null
     * input, because equals(null) is false.
     */
    public static AgenterStatus fromCode(String code) {
        for (AgenterStatus type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    //可否绑定
    public boolean canBind() {
        return this == UNAUTHORIZED;
    }

    //可否解绑
    public boolean canUnbind() {
        return this == WAIT_CONFIRM || this == AUTHORIZED;
    }

    //可否审核
    public boolean canConfirm() {
        return this == WAIT_CONFIRM;
    }

    public String getLabel() {
        return label;
    }

    /**
     * These setters change the shared enum constant, so a new label or code affects every user of
     * that constant for the rest of the process.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "AgenterStatus{" +
                "label='" + label + '\'' +
                ", code='" + code + '\'' +
                "} " + super.toString();
    }
}
