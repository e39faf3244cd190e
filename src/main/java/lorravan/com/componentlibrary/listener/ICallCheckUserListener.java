package lorravan.com.componentlibrary.listener;

import android.widget.TextView;

/**
 * Opens a people / department chooser for a form field; the chosen names are written back into
 * the given text view. The two enums mirror the address book's ChooseWayEnum and ChooseWay by name.
 */
public interface ICallCheckUserListener {

    void getCheckUserListener(TextView textView, IChooseWay chooseWay, Choose choose);

    /** What is chosen: departments, people, or either. */
    enum IChooseWay {
        DEPARTMENTCHOOSE,
        PEOPLECHOOSE,
        FREECHOOSE
    }

    /** How many are chosen. */
    enum Choose {
        NOT_CHECK,
        SINGLE_CHOOSE,
        MORE_CHOOSE
    }
}
