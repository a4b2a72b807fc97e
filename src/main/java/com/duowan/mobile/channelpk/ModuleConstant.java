/*
 * Holds, as compile-time String constants, the fully qualified class names of the channel PK UI
 * modules, all under com.yy.mobile.channelpk.ui.module. ModuleFactory builds its per-mode lists
 * from these values rather than from class references. Each field name equals the simple class
 * name at the end of its value. Because the values are plain strings, the compiler does not check
 * that a named class exists, so renaming or moving a module class must be mirrored here by hand.
 */
package com.duowan.mobile.channelpk;

/**
 * 附带的所有模块
 *
 */
public class ModuleConstant {
    /**
     * PKResultModule is in addNorModule and addNewModule, and also in removeRevengeModule and
     * removeLuckyZoneModule.
     */
    public static final String PKResultModule = "com.yy.mobile.channelpk.ui.module.PKResultModule.PKResultModule";
    public static final String PKAnswerTipsModule = "com.yy.mobile.channelpk.ui.module.answer.PKAnswerTipsModule";
    public static final String PKBroadcastModule = "com.yy.mobile.channelpk.ui.module.PKBroadcastModule.PKBroadcastModule";
    /**
     * The value sits under the PKEggBloodModule package segment rather than one of its own, as do
     * PKEggBloodRankModule and PKEggSmallBarModule further down.
     */
    public static final String PKEggExtrusionModule = "com.yy.mobile.channelpk.ui.module.PKEggBloodModule.PKEggExtrusionModule";
    public static final String PkGrabBearModule = "com.yy.mobile.channelpk.ui.module.grabbear.PkGrabBearModule";

    public static final String PKBarBgRevengeModule = "com.yy.mobile.channelpk.ui.module.PKBarBgModule.PKBarBgRevengeModule";
    public static final String PKRevengResultSvgaModule = "com.yy.mobile.channelpk.ui.module.PKResultSvgaModule.PKRevengResultSvgaModule";
    public static final String PKRevengeResultAnimModule = "com.yy.mobile.channelpk.ui.module.PKResultModule.PKRevengeResultAnimModule";
    /**
     * Only addAtmosphereModule adds this, while removeAnswerModule, removeSportModule and
     * removeGrabBearModule each list it.
     */
    public static final String PkFestivalAtmosphereModule = "com.yy.mobile.channelpk.ui.module.festivalAtmosphere.PkFestivalAtmosphereModule";
    public static final String PKRevengeFireModule = "com.yy.mobile.channelpk.ui.module.PKRevengeFireModule";
    /**
     * Added by the plain lists and listed by both the revenge and the lucky zone remove lists,
     * while addRevengeModule carries PKRevengeResultAnimModule instead.
     */
    public static final String PKResultAnimModule = "com.yy.mobile.channelpk.ui.module.PKResultModule.PKResultAnimModule";

    public static final String PKBarBgLuckyZoneModule = "com.yy.mobile.channelpk.ui.module.PKBarBgModule.PKBarBgLuckyZoneModule";
    public static final String PKTitleModule = "com.yy.mobile.channelpk.ui.module.PKTitleModule.PKTitleModule";
    /**
     * PKGiftIconModule, PKFocusModule and PKSegmentModule appear only in addNorModule and
     * addNewModule and in no remove list.
     */
    public static final String PKGiftIconModule = "com.yy.mobile.channelpk.ui.module.PKGiftIconModule";
    /**
     * CallOfRevBarModule2 and CallOfRevTipsModule2 live directly under ui.module and are used by
     * the plain lists. CallOfRevIconModule and CallOfRevTipsModule at the end live under souvenir
     * and are added only by addRevengeModule, so the two sets are not interchangeable.
     */
    public static final String CallOfRevBarModule2 = "com.yy.mobile.channelpk.ui.module.CallOfRevBarModule2";
    public static final String PKFocusModule = "com.yy.mobile.channelpk.ui.module.PKFocusModule";
    public static final String FirstBloodModule = "com.yy.mobile.channelpk.ui.module.firstblood.FirstBloodModule";
    public static final String PKBarModule = "com.yy.mobile.channelpk.ui.module.PKBarModule.PKBarModule";
    public static final String PKEggBloodModule = "com.yy.mobile.channelpk.ui.module.PKEggBloodModule.PKEggBloodModule";

    public static final String PkAnswerModule = "com.yy.mobile.channelpk.ui.module.answer.PkAnswerModule";
    public static final String PkSportModule = "com.yy.mobile.channelpk.ui.module.sport.PkSportModule";
    public static final String PKSegmentModule = "com.yy.mobile.channelpk.ui.module.PKSegmentModule.PKSegmentModule";

    public static final String PKRevengeResultModule = "com.yy.mobile.channelpk.ui.module.PKResultModule.PKRevengeResultModule";

    /**
     * PKRankIconModule is in both rank version add lists, while PKRankTicketModule is only in
     * version 1's.
     */
    public static final String PKRankIconModule = "com.yy.mobile.channelpk.ui.module.PKRankIconModule";
    public static final String CallOfRevTipsModule2 = "com.yy.mobile.channelpk.ui.module.CallOfRevTipsModule2";
    public static final String PKRevengeLogoSvgaModule = "com.yy.mobile.channelpk.ui.module.PKLogoSvgaModule.PKRevengeLogoSvgaModule";
    public static final String PKLogoSvgaModule = "com.yy.mobile.channelpk.ui.module.PKLogoSvgaModule.PKLogoSvgaModule";
    public static final String PKLuckyZoneBarModule = "com.yy.mobile.channelpk.ui.module.PKBarModule.PKLuckyZoneBarModule";
    public static final String PKMvpSeatModule = "com.yy.mobile.channelpk.ui.module.PKSeatModule.PKMvpSeatModule";
    public static final String PKLuckyZoneSeatModule = "com.yy.mobile.channelpk.ui.module.PKSeatModule.PKLuckyZoneSeatModule";
    public static final String PKRankTicketModule = "com.yy.mobile.channelpk.ui.module.PKRankTicketModule";
    /**
     * PKRankSvgaModule and PKRankSvgaV2Module below are the single entries of
     * removeRankVersion2Module and removeRankVersion1Module respectively.
     */
    public static final String PKRankSvgaModule = "com.yy.mobile.channelpk.ui.module.PKRankSvgaModule.PKRankSvgaModule";
    public static final String PKEggBloodRankModule = "com.yy.mobile.channelpk.ui.module.PKEggBloodModule.PKEggBloodRankModule";
    public static final String PKEggSmallBarModule = "com.yy.mobile.channelpk.ui.module.PKEggBloodModule.PKEggSmallBarModule";
    public static final String PKLuckyZoneTitleModule = "com.yy.mobile.channelpk.ui.module.PKTitleModule.PKLuckyZoneTitleModule";
    public static final String PKRevengeBarModule = "com.yy.mobile.channelpk.ui.module.PKBarModule.PKRevengeBarModule";
    public static final String PKLuckyZoneResultSvgaModule = "com.yy.mobile.channelpk.ui.module.PKResultSvgaModule.PKLuckyZoneResultSvgaModule";
    public static final String PKLuckyZoneSvgaModule = "com.yy.mobile.channelpk.ui.module.PKLuckyZoneSvgaModule";
    public static final String PKRankSvgaV2Module = "com.yy.mobile.channelpk.ui.module.PKRankSvgaModule.PKRankSvgaV2Module";
    public static final String PKLuckyZoneBroadcastModule = "com.yy.mobile.channelpk.ui.module.PKBroadcastModule.PKLuckyZoneBroadcastModule";
    public static final String PKRevengeDialogModule = "com.yy.mobile.channelpk.ui.module.souvenir.PKRevengeDialogModule";
    public static final String PKRevengeTipsModule = "com.yy.mobile.channelpk.ui.module.souvenir.PKRevengeTipsModule";
    public static final String CallOfRevIconModule = "com.yy.mobile.channelpk.ui.module.souvenir.CallOfRevIconModule";
    public static final String CallOfRevTipsModule = "com.yy.mobile.channelpk.ui.module.souvenir.CallOfRevTipsModule";


}
