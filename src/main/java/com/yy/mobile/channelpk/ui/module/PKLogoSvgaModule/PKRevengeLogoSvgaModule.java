/*
 * Runs the PKLogoSvgaModule flow unchanged and only swaps in a revenge SVGA path and its own MP4
 * address through the two path hooks.
 */
package com.yy.mobile.channelpk.ui.module.PKLogoSvgaModule;

public class PKRevengeLogoSvgaModule extends PKLogoSvgaModule {


    private static final String MP4_PATH = "http://cdn.example/93053d35-3de2-47f1-b57a-0acf2134f0a4.mp4";

    @Override
    protected String getStartSVGAPath() {
        return "norsvga/logo-revenge-start.svga";
    }

    @Override
    protected String getStartMP4Path() {
        return MP4_PATH;
    }
}
