/*
 * Holds one of the shapes that content takes on its way into the host, in impl: an
 * InputContentInfoImpl as an input method hands it in, a ContentInfo.Builder (API 31 and up) while
 * the payload is built, and a built ContentInfo or a ContentInfoBuilderImpl as the payload that a
 * ContentReceiver takes.
 */
package inputcontent;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import content.ContentInfoBuilder;
import content.ContentInfoBuilderImpl;

public final class ContentInfoWrapper implements ContentInfoBuilder {

    public final Object impl;

    public ContentInfoWrapper(Object impl) {
        this.impl = impl;
    }

    public ContentInfoWrapper(ClipData clip, int source) {
        this(new ContentInfo.Builder(clip, source));
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) impl).setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) impl).setExtras(extras);
    }

    @Override
    public ContentInfoWrapper build() {
        return new ContentInfoWrapper(((ContentInfo.Builder) impl).build());
    }

    /**
     * The payload's clip, on both the ContentInfo and the ContentInfoBuilderImpl path.
     */
    public ClipData getClip() {
        if (impl instanceof ContentInfoBuilderImpl) return ((ContentInfoBuilderImpl) impl).clip;
        return ((ContentInfo) impl).getClip();
    }

}
