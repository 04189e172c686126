// Stand-in for the Freshchat SDK's FreshchatUser (not served here): the chat user's name.
package com.freshchat.consumer.sdk;

import androidx.annotation.Nullable;

/**
 * Only the name is kept; the Freshchat SDK's user also carries an email and a phone number.
 */
public final class FreshchatUser {
    private String firstName;
    private String lastName;

    FreshchatUser() {
    }

    FreshchatUser(FreshchatUser other) {
        firstName = other.firstName;
        lastName = other.lastName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(@Nullable String firstName) {
        this.firstName = firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    public void setLastName(@Nullable String lastName) {
        this.lastName = lastName;
    }
}
