// Stand-in for Firebase Remote Config's ConfigUpdate (firebase-config is not served here): the keys
// whose fetched values differ from the active ones.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ConfigUpdate {
    private final Set<String> updatedKeys;

    ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = Collections.unmodifiableSet(new HashSet<>(updatedKeys));
    }

    @NonNull
    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
