package com.galbevo.valvivel.entity

/** A row of luck/payDataList (买单: payer, paid amount) or luck/codePlateList (收款: payee, received amount); amounts in cents. */
class IncomeRecordBean(
    var requestNo: String = "",
    var payName: String? = null,
    var reapName: String? = null,
    var mobile: String? = null,
    var payAmt: Long = 0,
    var reapAmt: Long = 0,
    var rwdAmt: Long = 0
)
