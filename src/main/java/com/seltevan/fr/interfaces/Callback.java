package com.seltevan.fr.interfaces;

import com.seltevan.fr.models.Article;
import com.seltevan.fr.models.Contact;
import com.seltevan.fr.models.InfoUI;
import com.seltevan.fr.models.Organisation;
import com.seltevan.fr.models.User;

import java.util.List;

/**
 * Every callback is an empty no-op, so a subclass overrides only the overloads it expects. The
 * caller's static argument type picks the overload, and results nobody overrides are silently
 * dropped.
 */
public abstract class Callback {
    /**
     * Called when the operation was successful
     **/
    public void onSuccess() {}

    /**
     * Called when the operation was successful and produced a single element
     **/
    public void onSuccess(String info) {}
    public void onSuccess(User user) {}
    public void onSuccess(Article article) {}
    public void onSuccess(InfoUI infoUI) {}
    public void onSuccess(Contact contact) {}
    public void onSuccess(Organisation organisation) {}

    /**
     * Called when the operation was successful and produced a list of elements
     **/
    public <T> void onSuccess(List<T> list) {}

    /**
     * Called when the operation was unsuccessful
     **/
    public void onFailure(String info) {}
}
