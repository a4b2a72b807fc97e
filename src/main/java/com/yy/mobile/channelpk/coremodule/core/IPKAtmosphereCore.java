package com.yy.mobile.channelpk.coremodule.core;

import com.yymobile.core.IBaseCore;

/**
 * 节日氛围核心: downloads the atmosphere effect and posts ChannelPK_OnAtmosphere_DownloadRes_EventArgs
 * (project bus) with the file's path when it is there.
 */
public interface IPKAtmosphereCore extends IBaseCore {

    void downOfRes(String url);

    /** The downloaded effect file, or null before a download succeeded. */
    String getEffectFilePath();
}
