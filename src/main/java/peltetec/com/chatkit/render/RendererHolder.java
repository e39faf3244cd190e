package peltetec.com.chatkit.render;

/**
 * Holds the single shared TableCellRenderer instance.
 */
class RendererHolder {
    /**
     * Created once when this class is first loaded. getInstance always returns this object.
     */
    static TableCellRenderer instance = new TableCellRenderer();
}
