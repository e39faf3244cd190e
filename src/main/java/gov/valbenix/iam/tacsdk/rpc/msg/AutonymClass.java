/*
 * Lists real-name verification grades, each pairing a level code with a label and an alternate
 * label, and supports lookup by code and ranking by declaration order.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

public enum AutonymClass {

    CLASS_0("RC00","未实名", "未实名"),
    CLASS_1("RC01","一级", "一级"),
    CLASS_2("RC02","二级", "二级"),
    /**
     * From this constant on, nickLabel differs from label, so callers get different text depending
     * on which getter they use.
     */
    CLASS_3("RC03","三级", "初级"),
    CLASS_4("RC04","四级", "中级"),
    CLASS_5("RC05","五级", "高级");

    private final String level;
    private final String label;
    private final String nickLabel;

    private AutonymClass(String level,String label, String nick)
    {
        this.level = level;
        this.label = label;
        this.nickLabel = nick;
    }

    public String getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public String getNickLabel() {
        return nickLabel;
    }

    /**
     * Scans values() in order; any unmatched or null code falls back to CLASS_0 instead of
     * throwing, so "RC09" yields CLASS_0.
     */
    public static AutonymClass fromLevel(String level)
    {
        AutonymClass autonymClass = CLASS_0;
        for (AutonymClass autonym : values()) {
            if (autonym.getLevel().equals(level)) {
                autonymClass = autonym;
                break;
            }
        }
        return autonymClass;
    }

    /**
     * Rank comes from ordinal(), so CLASS_5.gt(CLASS_3) is true, and reordering the constants
     * would change every comparison.
     */
    public boolean gt (AutonymClass t)  {
        return this.ordinal() > t.ordinal();
    }

    public boolean lt (AutonymClass t)  {
        return this.ordinal() < t.ordinal();
    }
}
