/*
 * Takes content that an input method commits: the content, the input method's flags and its
 * extras. Returns whether the content was accepted.
 */
package input;

import android.os.Bundle;

import inputcontent.ContentInfoWrapper;

public interface ContentCommitListener {

    boolean commitContent(ContentInfoWrapper inputContentInfo, int flags, Bundle opts);

}
