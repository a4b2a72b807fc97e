/*
 * Gives the module lists to mount and unmount for the grab-bear mode, taken from ModuleFactory
 * while M_One reports that mode and empty otherwise.
 */
package com.yy.mobile.channelpk.ui.manager.module.factory

import com.duowan.mobile.channelpk.ModuleFactory
import com.yy.mobile.channelpk.coremodule.M_One

class GrabBearModuleFactory:IModuleFactory {

    override fun mountModule(): List<String> {
        if (M_One.isGrabBearModel()){
            return ModuleFactory.INSTANCE.addGrabBearModule()
        }
        return emptyList()
    }

    override fun getCurrentModel(): String {
        // Gives "10" while the mode is active and "-1" otherwise.
        return if (M_One.isGrabBearModel()) "10" else "-1"
    }

    override fun unmountModule(): List<String> {
        if (M_One.isGrabBearModel()){
            return ModuleFactory.INSTANCE.removeGrabBearModule()
        }
        return emptyList()
    }

}
