/*
 * Holds one option's id, name and value, and picks one of them as its effective value.
 */
package lorravan.com.componentlibrary.entity;

public class CheckForm {

    public String name;
    public String value;
    public String id;

    public CheckForm(String id,String name,String value){
        this.name=name;
        this.value=value;
        this.id=id;
    }

    public String getValue(){

        // This returns value when only value is set, id when only id is set, and name when both
        // are empty. It returns "" when both are set. Both id and value must be non-null.
        if(id.equals("") && !value.equals("")){
            return value;
        }else if(value.equals("")&&!id.equals("")){
            return id;
        }else if(id.equals("")&&value.equals("")){
            return name;
        }
        return "";
    }
}
