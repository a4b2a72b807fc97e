package com.yy.mobile.channelpk.coremodule.model

/**
 * A message from the atmosphere effect player (read from JSON).
 */
class AtmosphereReceiveMessageInfo {
    /** 1 when the player's animation has stopped. */
    var usersAnimationStoped: Int = 0
}
