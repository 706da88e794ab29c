/*
 * Callbacks the presenter uses to make the screen redraw the profile's name, status or photo.
 */
package com.selvevik.raven.profile;

public interface ProfileView {

    void refreshName();

    void refreshStatus();

    void refreshPhoto();
}
