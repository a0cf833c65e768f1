/*
 * Serializable pair of a form's name and its register link. FormsActivityAdapter shows the name as
 * a row label and opens the link as a URI when that row's button is pressed.
 */
package com.pridanex.activities.model;

import java.io.Serializable;

public class FormsActivityModel implements Serializable {
    private String formName;
    private String register_button;

    public FormsActivityModel(String formName, String register_button){
        this.formName = formName;
        this.register_button = register_button;
    }

    public String getFormName (){
        return formName;
    }
    public void setFormName(String formName){
        this.formName = formName;
    }
    public  String getRegister_button (){
        return register_button;
    }
    public void setRegister_button (String register_button1){
        this.register_button = register_button1;
    }
}
