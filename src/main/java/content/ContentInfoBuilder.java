/*
 * Builds the content payload that InputResultHandler hands to the host's ContentReceiver.
 */
package content;

import android.net.Uri;
import android.os.Bundle;

import inputcontent.ContentInfoWrapper;

public interface ContentInfoBuilder {

    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentInfoWrapper build();

}
