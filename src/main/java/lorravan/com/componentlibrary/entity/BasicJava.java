/*
 * Pairs a CheckForm with a checked flag in two public fields, filled directly or through the
 * two-argument constructor.
 */
package lorravan.com.componentlibrary.entity;

public class BasicJava {

    public CheckForm checkForm;
    public boolean isCheck;


    public BasicJava() {

    }

    public BasicJava(CheckForm checkForm, boolean isCheck) {
        this.checkForm = checkForm;
        this.isCheck = isCheck;
    }


}
