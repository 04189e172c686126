/*
 * Footer row builder; the only setting is a nullable id.
 */
package app.home.epoxy;

import androidx.annotation.Nullable;

public interface HomeFooterBuilder {
    HomeFooterBuilder id(@Nullable CharSequence key);
}
