package com.seltevan.fr.models;

public class Organisation {
    private String name;
    private String phoneNumber;
    private String faxNumber;
    private String firstAddress;
    private String secondAddress;
    private String thirdAddress;
    private String city;
    private String zipCode;
    private String webSite;

    /**
     * Strings start empty: the screens add a row only for a non-empty field.
     */
    public Organisation() {
        this.name = "";
        this.phoneNumber = "";
        this.faxNumber = "";
        this.firstAddress = "";
        this.secondAddress = "";
        this.thirdAddress = "";
        this.city = "";
        this.zipCode = "";
        this.webSite = "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setFirstAddress(String firstAddress) {
        this.firstAddress = firstAddress;
    }

    public void setSecondAddress(String secondAddress) {
        this.secondAddress = secondAddress;
    }

    public void setThirdAddress(String thirdAddress) {
        this.thirdAddress = thirdAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    /**
     * The address on one line: the non-empty address lines, then the zip code and the city,
     * separated by ", ", e.g. "12 rue de la Paix, Bâtiment B, 75002 Paris". Blank or null parts
     * are left out, and the result is "" when every part is.
     */
    public String getFullAddress() {
        StringBuilder zipAndCity = new StringBuilder();
        appendPart(zipAndCity, zipCode, " ");
        appendPart(zipAndCity, city, " ");

        StringBuilder fullAddress = new StringBuilder();
        appendPart(fullAddress, firstAddress, ", ");
        appendPart(fullAddress, secondAddress, ", ");
        appendPart(fullAddress, thirdAddress, ", ");
        appendPart(fullAddress, zipAndCity.toString(), ", ");
        return fullAddress.toString();
    }

    private static void appendPart(StringBuilder builder, String part, String separator) {
        if (part == null || part.trim().isEmpty())
            return;
        if (builder.length() > 0)
            builder.append(separator);
        builder.append(part.trim());
    }
}
