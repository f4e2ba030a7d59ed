package fastlogin.patternlock

import by.st.dp.views.pattern.PatternView
import j.g.a.c.d

interface FastLoginPatternPresenter : d<FastLoginPatternView>{

    fun showInitialState()

    fun onPatternStarted()

    fun onPatternProgress(pattern : MutableList<PatternView.Cell>?)

    fun onPatternCompleted(pattern : MutableList<PatternView.Cell>?)

    fun onPatternReset()

    fun onContinueClicked()

    fun onBackToLoginClicked()

}
