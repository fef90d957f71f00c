package com.seltevan.fr.models;

import java.util.Locale;

/**
 * The signed-in user, stored as JSON by SharedPreferencesManager (Gson), so it stays a plain bean.
 */
public class User {
    /**
     * Address of the shared platform's web service. Stand-in value: the real address isn't known
     * here.
     */
    public static final String PLATFORM_URL = "http://localhost:8080/index.php?option=com_ce";

    /**
     * Where a works council's web service runs. getIdType() returns one of these ordinals, so the
     * order must stay fixed.
     */
    public enum IdCeType {
        /** The shared platform, at PLATFORM_URL. */
        MUTUALISE,
        /** The council's own server, whose address is typed in as the CE id. */
        DEDIE
    }

    private int id;
    /**
     * The works council id as typed at sign-in: a code, or the address of a dedicated server.
     */
    private String idCe;
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    /**
     * Web service address; setIdCe sets a first one and the server may send a new one.
     */
    private String URL;
    private String UUID;
    /**
     * An IdCeType ordinal, -1 until setIdCe is called.
     */
    private int idType;

    public User() {
        this.id = -1;
        this.idCe = "";
        this.email = "";
        this.password = "";
        this.firstName = "";
        this.lastName = "";
        this.URL = "";
        this.UUID = "";
        this.idType = -1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdCe() {
        return idCe;
    }

    /**
     * Stores the CE id and derives the server type and the first URL from it. An id starting with
     * "http://" or "https://" (in any case, after trimming) is a dedicated server, reached at that
     * address as typed, trimmed; any other id uses the shared platform at PLATFORM_URL.
     */
    public void setIdCe(String idCe) {
        this.idCe = idCe;

        String trimmed = (idCe == null) ? "" : idCe.trim();
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            this.idType = IdCeType.DEDIE.ordinal();
            this.URL = trimmed;
        } else {
            this.idType = IdCeType.MUTUALISE.ordinal();
            this.URL = PLATFORM_URL;
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public int getIdType() {
        return idType;
    }
}
