package com.galbevo.valvivel.entity

/** A row of luck/payDataList and luck/codePlateList; no caller reads a field of it. */
class IncomeRecordBean
