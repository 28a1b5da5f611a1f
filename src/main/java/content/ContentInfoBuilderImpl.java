/*
 * Builds the content payload below API 31, where android.view.ContentInfo is missing: the caller
 * fills clip and source, and build() wraps this builder as the payload.
 */
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import inputcontent.ContentInfoWrapper;

public final class ContentInfoBuilderImpl implements ContentInfoBuilder {

    public ClipData clip;
    public int source;
    private Uri linkUri;
    private Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentInfoWrapper build() {
        return new ContentInfoWrapper(this);
    }

}
