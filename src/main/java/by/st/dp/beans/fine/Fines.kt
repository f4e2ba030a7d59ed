package by.st.dp.beans.fine

import j.f.c.a0.b

/**
 * Single list property; fineList pairs with the annotated key "mvdFinesList".
 */
data class Fines(@b("mvdFinesList") val fineList: List<Fine>)
