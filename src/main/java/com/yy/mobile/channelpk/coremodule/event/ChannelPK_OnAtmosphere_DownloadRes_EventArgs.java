package com.yy.mobile.channelpk.coremodule.event;

/**
 * The atmosphere effect file has been downloaded to {@code path}.
 */
public class ChannelPK_OnAtmosphere_DownloadRes_EventArgs {
    private final String path;

    public ChannelPK_OnAtmosphere_DownloadRes_EventArgs(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "ChannelPK_OnAtmosphere_DownloadRes_EventArgs{path=" + path + "}";
    }
}
