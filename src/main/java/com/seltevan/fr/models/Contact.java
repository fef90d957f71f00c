/*
 * Data holder for one contact, with a getter and setter per field and no logic. ContactListAdapter
 * joins firstName and lastName for its row and downloads icon as the photo. id, -1 until set, is
 * what a row click passes to open the contact.
 */
package com.seltevan.fr.models;

public class Contact {
    private int id;
    private String firstName;
    private String lastName;
    /**
     * Address of the contact's photo.
     */
    private String icon;
    private String localisation;
    /**
     * Landline and mobile numbers are kept in separate fields, each as plain text.
     */
    private String fixedPhone;
    private String cellPhone;
    private String mail;

    /**
     * Strings start empty: the detail screen adds a row only for a non-empty field.
     */
    public Contact() {
        this.id = -1;
        this.firstName = "";
        this.lastName = "";
        this.icon = "";
        this.localisation = "";
        this.fixedPhone = "";
        this.cellPhone = "";
        this.mail = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLocalisation() {
        return localisation;
    }

    public void setLocalisation(String localisation) {
        this.localisation = localisation;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
