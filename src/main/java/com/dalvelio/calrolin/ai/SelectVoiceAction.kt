/*
 * A Function0 that passes option to liveViewModel.selectVoice each time it is invoked.
 */
package com.dalvelio.calrolin.ai

internal class SelectVoiceAction(
    private val liveViewModel: DalvelioLiveVoiceViewModel,
    private val option: DalvelioLiveVoiceOption,
) : Function0<Unit> {
    override fun invoke() {
        liveViewModel.selectVoice(option)
    }
}
