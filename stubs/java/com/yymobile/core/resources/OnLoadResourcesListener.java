// Stand-in for the host app's resources manager: the callback of one resource request.
package com.yymobile.core.resources;

import java.io.File;

public interface OnLoadResourcesListener {

    void onDownloadSuccess(File file);

    void onDownloadError(String error);
}
