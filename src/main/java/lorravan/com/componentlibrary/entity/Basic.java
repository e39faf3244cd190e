/*
 * Pairs a CheckForm with a checked flag, set directly through the public fields or by the
 * two-argument constructor.
 */
package lorravan.com.componentlibrary.entity;

public class Basic {

    public CheckForm checkForm;
    public boolean isCheck;


    public Basic() {

    }

    public Basic(CheckForm checkForm, boolean isCheck) {
        this.checkForm = checkForm;
        this.isCheck = isCheck;
    }


}
