/*
 * Builds, for each PK mode, two String lists of module class names taken from ModuleConstant: one
 * from the add method and one from the remove method of the same mode name. The enum has one
 * constant, INSTANCE, and no fields, so its methods share no state and may be called in any order.
 * Each call allocates a new ArrayList, so a caller can change the returned list without affecting
 * later calls. The remove lists mostly name modules from other modes' add lists, such as the plain
 * modules in removeRevengeModule or the other rank version's svga module in
 * removeRankVersion1Module.
 */
package com.duowan.mobile.channelpk;

import java.util.ArrayList;
import java.util.List;

public enum ModuleFactory {
    INSTANCE;

    /**
     * Returns 16 entries, the same entries in the same order as addNewModule. The two methods
     * build their lists separately, so an edit to one is not carried to the other.
     */
    public List<String> addNorModule(){
        // moduleMap is an ArrayList, so entries keep insertion order and duplicates would not be
        // dropped.
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKTitleModule);
        moduleMap.add(ModuleConstant.PKBroadcastModule);
        moduleMap.add(ModuleConstant.PKBarModule);

        moduleMap.add(ModuleConstant.PKResultModule);

        moduleMap.add(ModuleConstant.PKGiftIconModule);
        moduleMap.add(ModuleConstant.PKEggSmallBarModule);
        moduleMap.add(ModuleConstant.CallOfRevBarModule2);

        moduleMap.add(ModuleConstant.PKLogoSvgaModule);
        moduleMap.add(ModuleConstant.PKEggBloodModule);
        moduleMap.add(ModuleConstant.PKSegmentModule);
        moduleMap.add(ModuleConstant.PKResultAnimModule);
        moduleMap.add(ModuleConstant.PKEggBloodRankModule);
        moduleMap.add(ModuleConstant.CallOfRevTipsModule2);
        moduleMap.add(ModuleConstant.PKFocusModule);
        moduleMap.add(ModuleConstant.FirstBloodModule);
        moduleMap.add(ModuleConstant.PKEggExtrusionModule);

        return moduleMap;
    }

    /**
     * The seat module is the only MVP entry, and removeMvpModule returns an empty list.
     */
    public List<String> addMvpModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKMvpSeatModule);
        return moduleMap;
    }

    /**
     * Version 2 shares only PKRankIconModule with this list; it drops the ticket module and uses
     * PKRankSvgaV2Module in place of PKRankSvgaModule.
     */
    public List<String>  addRankVersion1Module(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKRankTicketModule);
        moduleMap.add(ModuleConstant.PKRankIconModule);
        moduleMap.add(ModuleConstant.PKRankSvgaModule);
        return moduleMap;
    }

    public List<String> addRankVersion2Module(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKRankIconModule);
        moduleMap.add(ModuleConstant.PKRankSvgaV2Module);
        return moduleMap;
    }

    public List<String> addNewModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKTitleModule);
        moduleMap.add(ModuleConstant.PKBroadcastModule);
        moduleMap.add(ModuleConstant.PKBarModule);

        moduleMap.add(ModuleConstant.PKResultModule);

        moduleMap.add(ModuleConstant.PKGiftIconModule);
        moduleMap.add(ModuleConstant.PKEggSmallBarModule);
        moduleMap.add(ModuleConstant.CallOfRevBarModule2);

        moduleMap.add(ModuleConstant.PKLogoSvgaModule);
        moduleMap.add(ModuleConstant.PKEggBloodModule);
        moduleMap.add(ModuleConstant.PKSegmentModule);
        moduleMap.add(ModuleConstant.PKResultAnimModule);
        moduleMap.add(ModuleConstant.PKEggBloodRankModule);
        moduleMap.add(ModuleConstant.CallOfRevTipsModule2);
        moduleMap.add(ModuleConstant.PKFocusModule);
        moduleMap.add(ModuleConstant.FirstBloodModule);
        moduleMap.add(ModuleConstant.PKEggExtrusionModule);

        return moduleMap;
    }

    /**
     * Holds the revenge variants of bar, bar background, result, result svga, result anim and logo
     * svga, and the revenge challenge's dialog, tip and icon modules. removeRevengeModule lists the
     * plain counterparts of several of these.
     */
    public List<String> addRevengeModule(){
        List<String> moduleMap = new ArrayList<>();

        moduleMap.add(ModuleConstant.PKBarBgRevengeModule);
        moduleMap.add(ModuleConstant.PKRevengResultSvgaModule);
        moduleMap.add(ModuleConstant.PKRevengeResultAnimModule);
        moduleMap.add(ModuleConstant.PKRevengeFireModule);
        moduleMap.add(ModuleConstant.PKRevengeBarModule);
        moduleMap.add(ModuleConstant.PKRevengeLogoSvgaModule);
        moduleMap.add(ModuleConstant.PKRevengeResultModule);
        moduleMap.add(ModuleConstant.PKRevengeDialogModule);
        moduleMap.add(ModuleConstant.PKRevengeTipsModule);
        moduleMap.add(ModuleConstant.CallOfRevIconModule);
        moduleMap.add(ModuleConstant.CallOfRevTipsModule);

        return moduleMap;
    }

    /**
     * removeLuckyZoneModule lists PKTitleModule, PKBarModule and PKBroadcastModule, whose lucky
     * zone named entries are added here.
     */
    public List<String> addLuckyZoneModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKLuckyZoneBarModule);
        moduleMap.add(ModuleConstant.PKLuckyZoneBroadcastModule);
        moduleMap.add(ModuleConstant.PKBarBgLuckyZoneModule);
        moduleMap.add(ModuleConstant.PKLuckyZoneTitleModule);
        moduleMap.add(ModuleConstant.PKLuckyZoneSvgaModule);
        moduleMap.add(ModuleConstant.PKLuckyZoneSeatModule);
        moduleMap.add(ModuleConstant.PKLuckyZoneResultSvgaModule);

        return moduleMap;
    }

    /**
     * removeRevengeModule and removeLuckyZoneModule list both of these entries, but
     * removeAtmosphereModule lists only PkAnswerModule.
     */
    public List<String> addAnswerModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkAnswerModule);
        moduleMap.add(ModuleConstant.PKAnswerTipsModule);


        return moduleMap;
    }

    public List<String> addSportModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkSportModule);

        return moduleMap;
    }
    public List<String> addGrabBearModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkGrabBearModule);

        return moduleMap;
    }
    public List<String> addAtmosphereModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkFestivalAtmosphereModule);

        return moduleMap;
    }

    /**
     * The Nor, Mvp and New remove methods return a fresh empty list, not null.
     */
    public List<String> removeNorModule(){
        List<String> moduleMap = new ArrayList<>();
        return moduleMap;
    }
    public List<String> removeMvpModule(){
        List<String> moduleMap = new ArrayList<>();
        return moduleMap;
    }
    /**
     * Each rank version's remove list names only the other version's svga module. PKRankIconModule
     * is in both add lists but in neither remove list.
     */
    public List<String>removeRankVersion1Module(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKRankSvgaV2Module);

        return moduleMap;
    }
    public List<String>removeRankVersion2Module(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKRankSvgaModule);

        return moduleMap;
    }
    public List<String>removeNewModule(){
        List<String> moduleMap = new ArrayList<>();

        return moduleMap;
    }
    /**
     * Lists 11 entries. Eight come from addNorModule: bar, result, egg small bar, logo svga, egg
     * blood, result anim, egg blood rank and first blood. The other three are PkAnswerModule,
     * PKAnswerTipsModule and PkGrabBearModule. The remaining eight addNorModule entries, including
     * PKTitleModule, PKBroadcastModule, CallOfRevBarModule2 and CallOfRevTipsModule2, are not in
     * it.
     */
    public List<String>removeRevengeModule() {
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkAnswerModule);
        moduleMap.add(ModuleConstant.PKBarModule);
        moduleMap.add(ModuleConstant.PKAnswerTipsModule);
        moduleMap.add(ModuleConstant.PkGrabBearModule);
        moduleMap.add(ModuleConstant.PKResultModule);
        moduleMap.add(ModuleConstant.PKEggSmallBarModule);
        moduleMap.add(ModuleConstant.PKLogoSvgaModule);
        moduleMap.add(ModuleConstant.PKEggBloodModule);
        moduleMap.add(ModuleConstant.PKResultAnimModule);
        moduleMap.add(ModuleConstant.PKEggBloodRankModule);
        moduleMap.add(ModuleConstant.FirstBloodModule);

        return moduleMap;
    }
    /**
     * Covers 12 of the 16 addNorModule entries, leaving out PKGiftIconModule, PKSegmentModule,
     * PKFocusModule and PKEggExtrusionModule. It also lists the answer, answer tips, sport and
     * grab bear modules, for 16 entries in all.
     */
    public List<String>removeLuckyZoneModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PKTitleModule);
        moduleMap.add(ModuleConstant.PkAnswerModule);
        moduleMap.add(ModuleConstant.PKBroadcastModule);
        moduleMap.add(ModuleConstant.PkSportModule);
        moduleMap.add(ModuleConstant.PKBarModule);
        moduleMap.add(ModuleConstant.PKAnswerTipsModule);
        moduleMap.add(ModuleConstant.PkGrabBearModule);
        moduleMap.add(ModuleConstant.PKResultModule);
        moduleMap.add(ModuleConstant.PKEggSmallBarModule);
        moduleMap.add(ModuleConstant.CallOfRevBarModule2);
        moduleMap.add(ModuleConstant.PKLogoSvgaModule);
        moduleMap.add(ModuleConstant.PKEggBloodModule);
        moduleMap.add(ModuleConstant.PKResultAnimModule);
        moduleMap.add(ModuleConstant.PKEggBloodRankModule);
        moduleMap.add(ModuleConstant.CallOfRevTipsModule2);
        moduleMap.add(ModuleConstant.FirstBloodModule);

        return moduleMap;
    }
    /**
     * The answer, sport and grab bear remove lists each include PkFestivalAtmosphereModule, and
     * removeAtmosphereModule lists their main modules in return.
     */
    public List<String>removeAnswerModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkFestivalAtmosphereModule);

        return moduleMap;
    }

    /**
     * Besides the atmosphere module this also lists PkGrabBearModule, whereas removeGrabBearModule
     * does not list PkSportModule.
     */
    public List<String>removeSportModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkFestivalAtmosphereModule);
        moduleMap.add(ModuleConstant.PkGrabBearModule);

        return moduleMap;
    }

    public List<String>removeGrabBearModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkFestivalAtmosphereModule);

        return moduleMap;
    }

    /**
     * Of addAnswerModule's two entries only PkAnswerModule is listed here; PKAnswerTipsModule is
     * not.
     */
    public List<String>removeAtmosphereModule(){
        List<String> moduleMap = new ArrayList<>();
        moduleMap.add(ModuleConstant.PkAnswerModule);
        moduleMap.add(ModuleConstant.PkSportModule);
        moduleMap.add(ModuleConstant.PkGrabBearModule);

        return moduleMap;
    }

}
