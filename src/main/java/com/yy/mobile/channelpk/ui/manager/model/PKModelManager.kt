/*
 * Forwards each call to its own MVP, rank and revenge models in that fixed order, so their
 * PluginBus events arrive in that order. Each model keeps its own last state between calls.
 */
package com.yy.mobile.channelpk.ui.manager.model

/**
 * @desc 模式管理类(Mvp,Rank,Revenge)
 */

class PKModelManager: IModelFactory{

    private val mvp = ModelMvp()
    private val rank = ModelRank()
    private val revenge = ModelRevenge()

    /**
     * Each model posts only if its own value changed, so this call can produce zero to three
     * events.
     */
    override fun onModelChange() {
        mvp.onModelChange()
        rank.onModelChange()
        revenge.onModelChange()
    }

    /**
     * Always posts three events, one per model, whatever changed.
     */
    override fun onModelChangeNow() {
        mvp.onModelChangeNow()
        rank.onModelChangeNow()
        revenge.onModelChangeNow()
    }
}
